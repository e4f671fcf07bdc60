/*
 * Binds a list of MisCodigosValidados records to list rows, and also turns an
 * Aplicacion_sinactivity into Gson JSON and back, either as a plain string or stored under the key
 * "aplicacion" in the private "Misdatos" preferences. A constructor keeps the activity and
 * inflater and, depending on the overload, the list, the Signika font and the tipo_entradasss
 * title array. For each row, getView inflates a layout, sets text sizes from the screen density
 * and fills the fields according to the record's tipo_compra. The view fields are shared between
 * calls and only point at the row built last. getView reads titulos for tipo_compra 0, so rows of
 * that type need the three-argument constructor.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.MisCodigosValidados;

public class MisCodigosValidadosAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * Per instance, so each adapter inflates with its own activity's inflater.
	 */
	private LayoutInflater inflater =null;
	/**
	 * Backing list read by getCount and getView; when it is null, getCount reports zero rows.
	 */
	private List<MisCodigosValidados> lista;

	/**
	 * Reassigned on every getView call, so after a call they refer only to the row built in that
	 * call.
	 */
	private TextView 	textView1;
	private TextView 	textView2;
	private TextView 	textView3;
	private TextView 	textView4;
	private TextView 	textView41;
	private TextView 	textView42;
	private TextView 	textView43;
	private TextView 	textView5;
	private TextView 	textView6;
	private TextView 	textView7;
	private TextView 	textView8;
	private TextView 	textView9;

	private ImageView 	imageView1;
	private ImageView 	imageView2;
	
	/**
	 * Names from R.array.tipo_entradasss, indexed by tipo_entrada minus one in getView; only the
	 * three-argument constructor sets it.
	 */
	private String [] titulos;
	/**
	 * Signika font applied to every text view of a row; only the list constructors load it.
	 */
	Typeface tf;
	
	private Aplicacion_sinactivity myAplicacion_sinactivity;


	//Constructor con array de datos
	public MisCodigosValidadosAdapter(Activity actividad, String[] datos) {
		activity = actividad;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//Contructor con la lista de objetos
	public MisCodigosValidadosAdapter(Activity actividad, List<MisCodigosValidados> listado){
		activity= actividad;
		lista= listado;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The font is loaded once per adapter rather than once per row.
		tf = Typeface.createFromAsset(actividad.getAssets(),"Signika-Regular.ttf");

	}


	public MisCodigosValidadosAdapter(Activity actividad, List<MisCodigosValidados> listado,Aplicacion_sinactivity aplicacion) {

		activity = actividad;
		lista= listado;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(actividad.getAssets(),"Signika-Regular.ttf");
		myAplicacion_sinactivity=aplicacion;
		// Needs at least six entries so that tipo_entrada 1 to 6 all map to an index.
		titulos=actividad.getResources().getStringArray(R.array.tipo_entradasss);
	}

	@Override
	public int getCount() {
		// With a null list the widget sees zero rows and never asks getView for one.
		return (lista!=null) ? lista.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the list element; returns
		// 0 when the list is null.
		return (lista!=null) ? position : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		View vi=null;
		
		// A new row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row carries over.
		vi = inflater.inflate(R.layout.mis_codigos_validados_item_adapter, null);

		
		imageView2= (ImageView) vi.findViewById(R.id.imgPerfil);
		textView1= (TextView) vi.findViewById(R.id.textView1);
		textView2= (TextView) vi.findViewById(R.id.textView2);
		textView3= (TextView) vi.findViewById(R.id.textView3);
		textView4= (TextView) vi.findViewById(R.id.textView4);
		textView6= (TextView) vi.findViewById(R.id.textView6);
		textView7= (TextView) vi.findViewById(R.id.textView7);
		textView8= (TextView) vi.findViewById(R.id.textView8);
		textView41= (TextView) vi.findViewById(R.id.textView41);
		textView42= (TextView) vi.findViewById(R.id.textView42);
		textView43= (TextView) vi.findViewById(R.id.textView43);


		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf);
		textView6.setTypeface(tf);
		textView7.setTypeface(tf);
		textView8.setTypeface(tf);
		textView41.setTypeface(tf);
		textView42.setTypeface(tf);
		textView43.setTypeface(tf);


		// Sizes are chosen by exact density bucket: 240 dpi gets the larger set, 160 and 120 dpi
		// share a smaller set, and any other density, such as 320 or 480, keeps the sizes from the
		// layout.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		switch (metrics.densityDpi) {

		case DisplayMetrics.DENSITY_HIGH: //240dpi
		{
			textView1.setTextSize(18.0F);
			textView2.setTextSize(18.0F);
			textView3.setTextSize(14.0F);
			textView4.setTextSize(12.0F);
			textView6.setTextSize(12.0F);
			textView7.setTextSize(12.0F);
			textView8.setTextSize(12.0F);
			textView41.setTextSize(11.0F);
			textView42.setTextSize(11.0F);
			textView43.setTextSize(11.0F);

		}
		break;

		case DisplayMetrics.DENSITY_MEDIUM: //160dpi
		{
			textView1.setTextSize(16.0F);
			textView2.setTextSize(16.0F);
			textView3.setTextSize(12.0F);
			textView4.setTextSize(10.0F);
			textView6.setTextSize(10.0F);
			textView7.setTextSize(10.0F);
			textView8.setTextSize(10.0F);
			textView41.setTextSize(10.0F);
			textView42.setTextSize(10.0F);
			textView43.setTextSize(10.0F);

			
		}
		break;//MEDIUM

		case DisplayMetrics.DENSITY_LOW: //120dpi
		{
			textView1.setTextSize(16.0F);
			textView2.setTextSize(16.0F);
			textView3.setTextSize(12.0F);
			textView4.setTextSize(10.0F);
			textView6.setTextSize(10.0F);
			textView7.setTextSize(10.0F);
			textView8.setTextSize(10.0F);
			textView41.setTextSize(10.0F);
			textView42.setTextSize(10.0F);
			textView43.setTextSize(10.0F);
		}
		break;//LOW
		
		}//switch
		
			
			textView2.setText(lista.get(position).getNombre_entrada());

			
			String auxString1;
			String auxString2;
			String auxString3;



			// tipo_compra picks the row format: 0 and 1 show a title and a count line in textView4
			// and hide the three total lines, while 2 and 3 hide textView4 and show each nonzero
			// total. Any other value leaves the title and totals as the layout defines them.
			switch (lista.get(position).getTipo_compra())
			{
			case 0:

				textView41.setVisibility(View.GONE);
				textView42.setVisibility(View.GONE);
				textView43.setVisibility(View.GONE);


				// tipo_entrada 1 to 6 maps to titulos[0] to titulos[5], so 3 shows titulos[2]; any
				// other value shows the fixed text.
				switch (lista.get(position).getTipo_entrada())
				{
				case 1:
					textView1.setText(titulos[0]);
					break;

				case 2:
					textView1.setText(titulos[1]);
					break;

				case 3:
					textView1.setText(titulos[2]);
					break;

				case 4:
					textView1.setText(titulos[3]);
					break;

				case 5:
					textView1.setText(titulos[4]);
					break;

				case 6:
					textView1.setText(titulos[5]);
					break;

				default:
					textView1.setText("Otra fiesta");
					break;
				}//switch anidado


				// The singular resource is used only for exactly one unit: 1 uses R.string.unidad,
				// while 0 or 5 use R.string.unidades.
				if( lista.get(position).getUnidades()==1)
				{
					textView4.setText(String.valueOf(lista.get(position).getUnidades())+" "+activity.getResources().getString(R.string.unidad));
				}else
				{
					textView4.setText(String.valueOf(lista.get(position).getUnidades())+" "+activity.getResources().getString(R.string.unidades));
				}

				break;

			case 1: //comprada en Lista

				textView41.setVisibility(View.GONE);
				textView42.setVisibility(View.GONE);
				textView43.setVisibility(View.GONE);


				textView1.setText("Lista");
				// Same singular and plural rule as case 0, but counting people: 1 uses
				// R.string.persona and any other value uses R.string.personas.
				if( lista.get(position).getUnidades()==1)
				{
					textView4.setText(String.valueOf(lista.get(position).getUnidades())+" "+activity.getResources().getString(R.string.persona));
				}else
				{
					textView4.setText(String.valueOf(lista.get(position).getUnidades())+" "+activity.getResources().getString(R.string.personas));
				}

				break;

			case 2:
				textView1.setText("Pases");
				textView4.setVisibility(View.GONE);




				// Each total line shows only for values of one or more, in the singular at exactly
				// 1. For example, total_entradas 2 gives "2 Entradas" and 0 hides the line. A
				// negative value matches no branch and leaves the visibility as inflated.
				if( lista.get(position).getTotal_entradas()==1)
				{
					auxString1=lista.get(position).getTotal_entradas()+" Entrada";
					textView41.setVisibility(View.VISIBLE);
					textView41.setText(String.valueOf(auxString1));

				}else if( lista.get(position).getTotal_entradas()>1)
				{
					auxString1=lista.get(position).getTotal_entradas()+" Entradas";
					textView41.setVisibility(View.VISIBLE);
					textView41.setText(String.valueOf(auxString1));

				}else if( lista.get(position).getTotal_entradas()==0)
				{
					textView41.setVisibility(View.GONE);
				}


				if( lista.get(position).getTotal_entradas_copas()==1)
				{
					auxString2=lista.get(position).getTotal_entradas_copas()+" Entrada con Consumición";
					textView42.setVisibility(View.VISIBLE);
					textView42.setText(String.valueOf(auxString2));

				}else if( lista.get(position).getTotal_entradas_copas()>1)
				{
					auxString2=lista.get(position).getTotal_entradas_copas()+" Entradas con Consumición";
					textView42.setVisibility(View.VISIBLE);
					textView42.setText(String.valueOf(auxString2));

				}else if( lista.get(position).getTotal_entradas_copas()==0)
				{
					textView42.setVisibility(View.GONE);
				}


				if( lista.get(position).getTotal_copas()==1)
				{
					auxString3=lista.get(position).getTotal_copas()+" Consumición";
					textView43.setVisibility(View.VISIBLE);
					textView43.setText(String.valueOf(auxString3));

				}else if( lista.get(position).getTotal_copas()>1)
				{
					auxString3=lista.get(position).getTotal_copas()+" Consumiciones";
					textView43.setVisibility(View.VISIBLE);
					textView43.setText(String.valueOf(auxString3));

				}else if( lista.get(position).getTotal_copas()==0)
				{
					textView43.setVisibility(View.GONE);
				}


				break;


			// Same three total lines as case 2; only the title text differs.
			case 3: //comprada Canjeo
				textView1.setText("Canjeos");
				textView4.setVisibility(View.GONE);



				if( lista.get(position).getTotal_entradas()==1)
				{
					auxString1=lista.get(position).getTotal_entradas()+" Entrada";
					textView41.setVisibility(View.VISIBLE);
					textView41.setText(String.valueOf(auxString1));

				}else if( lista.get(position).getTotal_entradas()>1)
				{
					auxString1=lista.get(position).getTotal_entradas()+" Entradas";
					textView41.setVisibility(View.VISIBLE);
					textView41.setText(String.valueOf(auxString1));

				}else if( lista.get(position).getTotal_entradas()==0)
				{
					textView41.setVisibility(View.GONE);
				}


				if( lista.get(position).getTotal_entradas_copas()==1)
				{
					auxString2=lista.get(position).getTotal_entradas_copas()+" Entrada con Consumición";
					textView42.setVisibility(View.VISIBLE);
					textView42.setText(String.valueOf(auxString2));

				}else if( lista.get(position).getTotal_entradas_copas()>1)
				{
					auxString2=lista.get(position).getTotal_entradas_copas()+" Entradas con Consumición";
					textView42.setVisibility(View.VISIBLE);
					textView42.setText(String.valueOf(auxString2));

				}else if( lista.get(position).getTotal_entradas_copas()==0)
				{
					textView42.setVisibility(View.GONE);
				}


				if( lista.get(position).getTotal_copas()==1)
				{
					auxString3=lista.get(position).getTotal_copas()+" Consumición";
					textView43.setVisibility(View.VISIBLE);
					textView43.setText(String.valueOf(auxString3));

				}else if( lista.get(position).getTotal_copas()>1)
				{
					auxString3=lista.get(position).getTotal_copas()+" Consumiciones";
					textView43.setVisibility(View.VISIBLE);
					textView43.setText(String.valueOf(auxString3));

				}else if( lista.get(position).getTotal_copas()==0)
				{
					textView43.setVisibility(View.GONE);
				}

				break; //comprada Canjeo

			default:

				break;
			}


			textView3.setText(lista.get(position).getNombre_discoteca());


			// The date is formatted from fecha_entrada with its first letter capitalised, and the
			// end time comes from validez behind the prefix "hasta las ".
			Fecha_ayuda fecha_ayuda= new Fecha_ayuda();
			String fecha1= fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaActividad2(lista.get(position).getFecha_entrada()));
			textView7.setText(fecha1);
			String hora="hasta las "+fecha_ayuda.HoraHHMMampmString(lista.get(position).getValidez());
			textView8.setText(hora);


			return vi;
	}//fin de getView

	public List<MisCodigosValidados> getItemList() {
		return lista;
	}

	/**
	 * The widget shows the new list only after notifyDataSetChanged is called.
	 */
	public void setItemList(List<MisCodigosValidados> itemList) {
		this.lista = itemList;
	}


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setCheck(int id) {

		// An id outside the list throws IndexOutOfBoundsException here, before any redraw is
		// requested.
		lista.get(id);
		notifyDataSetChanged();
	}


	/**
	 * Serialises with a default Gson; cargarAplicacionParaIntent rebuilds the object from the same
	 * string.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
	{
		Gson gson = new Gson();

		String json= gson.toJson(aplicacion);



		return json;
	}

	// Metodo para cargar la aplicacion en el intent

	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
	{
		Aplicacion_sinactivity aplicacion=null;
		Gson gson = new Gson();
		// The TypeToken describes the plain class, so this gives the same result as passing
		// Aplicacion_sinactivity.class.
		Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();

		// Gson returns null for null input, and the method then returns null.
		Aplicacion_sinactivity obj= gson.fromJson(carga, type);

		if (obj != null)
		{
			aplicacion=obj;
		}
		return aplicacion;
	}


	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion,Activity actividad)
	{
		Gson gson = new Gson();

		String json= gson.toJson(aplicacion);

		// The file name and key must match the ones read in cargarAplicacionParaPreferences.
		// commit writes synchronously and blocks until the value is stored.
		SharedPreferences preferences= actividad.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= preferences.edit();
		editor.putString("aplicacion",json);
		editor.commit();

	}


	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad)
	{
		Aplicacion_sinactivity aplicacion=null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();

		SharedPreferences preferences= actividad.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
		// With nothing stored, the default null goes to Gson, which returns null, so the method
		// returns null.
		String carga= preferences.getString("aplicacion", null);

		Aplicacion_sinactivity obj= gson.fromJson(carga, type);

		if (obj != null)
		{
			aplicacion=obj;
		}
		return aplicacion;
	}



}//fin de la clase principal
