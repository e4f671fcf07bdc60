/*
 * Adapter that turns a list of MisEntradasCanjeos into rows showing a redemption card: the venue,
 * the RRPP's name, the counts of entries, entries with a drink and drinks, and the date and end
 * time. getView builds each row and picks one of three states. A validated item is greyed out with
 * imageView1 shown. An item for which Fecha_ayuda.comprobarFecha2Dias returns true is greyed out
 * and labelled "CADUCADA". Any other item gets tap targets that open the QR screen and the venue
 * screen. The Aplicacion_sinactivity object is passed between screens as Gson JSON; the helpers
 * below can also save it to and load it from SharedPreferences.
 */
package lanlafen.mrnox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.MisEntradasCanjeos;
import lanlafen.mrnox.principal.DiscotecaActivity;
import lanlafen.mrnox.principal.MisCanjeosValidarQRActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class MisEntradasCanjeosAdapter extends BaseAdapter{
	private Activity activity;
	private String[] titulos;
	private List<MisEntradasCanjeos> lista;
	/**
	 * Taken from the host activity's system service in every constructor, so getView can inflate
	 * rows without a Context argument.
	 */
	private LayoutInflater inflater=null;
	/**
	 * Set only by the list-based constructors; the array-based constructor leaves it null.
	 */
	Typeface tf;
	/**
	 * These widget fields are shared by every call to getView and point at the most recently built
	 * row only, so click listeners must not read them.
	 */
	private ImageView imageView1;
	private ImageView imageView2;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView41;
	private TextView textView42;
	private TextView textView43;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	/**
	 * Serialized into the "aplicacion" extra of the venue and profile intents; it is null unless
	 * the three-argument constructor was used.
	 */
	private Aplicacion_sinactivity myAplicacion_sinactivity;


	/**
	 * The array d is not stored, so lista stays null and getCount reports 0 rows until setItemList
	 * supplies a list.
	 */
	public MisEntradasCanjeosAdapter(Activity a, String[] d) {
		activity = a;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Builds a list adapter without an Aplicacion_sinactivity, so the intents opened from rows
	 * carry the JSON form of null.
	 */
	public MisEntradasCanjeosAdapter(Activity a, List<MisEntradasCanjeos> l) {
		activity = a;
		lista=l;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(a.getAssets(),
				"Signika-Regular.ttf");
	}
	public MisEntradasCanjeosAdapter(Activity a, List<MisEntradasCanjeos> l, Aplicacion_sinactivity aplicacion) {
		activity = a;
		lista=l;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(a.getAssets(),
				"Signika-Regular.ttf");
		myAplicacion_sinactivity=aplicacion;

		// Loaded from resources when the adapter is built; no method shown here reads titulos.
		titulos = a.getResources().getStringArray(R.array.tipo_entradasss);
	}

	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of throwing.
		return (lista!=null)?lista.size():0;
	}

	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the MisEntradasCanjeos at
		// that position; with a null list it returns 0.
		return (lista!=null)?position:0;
	}

	public long getItemId(int position) {
		return position;
	}


	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row starts from
		// the layout's default texts, colours and visibility, and no state leaks from a recycled
		// row.
		View vi=inflater.inflate(R.layout.mis_entradas_pases_item_adapter, null);

		imageView1=(ImageView)vi.findViewById(R.id.imageView1);
		imageView2=(ImageView)vi.findViewById(R.id.imgPerfil);
		textView1=(TextView)vi.findViewById(R.id.textView1);
		textView2=(TextView)vi.findViewById(R.id.textView2);
		textView3=(TextView)vi.findViewById(R.id.textView3);
		textView41=(TextView)vi.findViewById(R.id.textView41);
		textView42=(TextView)vi.findViewById(R.id.textView42);
		textView43=(TextView)vi.findViewById(R.id.textView43);
		textView5=(TextView)vi.findViewById(R.id.textView5);
		textView6=(TextView)vi.findViewById(R.id.textView6);
		textView7=(TextView)vi.findViewById(R.id.textView7);
		textView8=(TextView)vi.findViewById(R.id.textView8);
		textView9=(TextView)vi.findViewById(R.id.textView9);

		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView41.setTypeface(tf);
		textView42.setTypeface(tf);
		textView43.setTypeface(tf);
		textView5.setTypeface(tf);
		textView6.setTypeface(tf);
		textView7.setTypeface(tf);
		textView8.setTypeface(tf);
		textView9.setTypeface(tf);

		// Tamaño del texto según la densidad de pantalla
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Low and medium density use the same sp sizes; high density adds 1 sp to each. Any other
		// density keeps the sizes set in the layout XML.
		switch(metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				textView1.setTextSize(16);
				textView2.setTextSize(16);
				textView3.setTextSize(12);
				textView41.setTextSize(10);
				textView42.setTextSize(10);
				textView43.setTextSize(10);
				textView5.setTextSize(9);
				textView6.setTextSize(10);
				textView7.setTextSize(10);
				textView8.setTextSize(10);
				textView9.setTextSize(12);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				textView1.setTextSize(16);
				textView2.setTextSize(16);
				textView3.setTextSize(12);
				textView41.setTextSize(10);
				textView42.setTextSize(10);
				textView43.setTextSize(10);
				textView5.setTextSize(9);
				textView6.setTextSize(10);
				textView7.setTextSize(10);
				textView8.setTextSize(10);
				textView9.setTextSize(12);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				textView1.setTextSize(17);
				textView2.setTextSize(17);
				textView3.setTextSize(13);
				textView41.setTextSize(11);
				textView42.setTextSize(11);
				textView43.setTextSize(11);
				textView5.setTextSize(10);
				textView6.setTextSize(11);
				textView7.setTextSize(11);
				textView8.setTextSize(11);
				textView9.setTextSize(13);
				break;
			default:
				break;
		}
		textView1.setText("Canjeo");

		textView2.setText(lista.get(position).getNombre_discoteca());

		textView3.setText("RRPP "+lista.get(position).getNombre_rrpp()+" "+lista.get(position).getApellidos_rrpp());

		// Singular or plural label from the count: 1 gives "1 Entrada", 3 gives "3 Entradas", and
		// 0 hides the view. A negative count matches no branch and leaves the layout default in
		// place.
		if(lista.get(position).getTotal_entradas()==1){
			String auxString1=lista.get(position).getTotal_entradas()+" Entrada";
			textView41.setVisibility(View.VISIBLE);
			textView41.setText(auxString1);
		} else if(lista.get(position).getTotal_entradas()>1){
			String auxString1=lista.get(position).getTotal_entradas()+" Entradas";
			textView41.setVisibility(View.VISIBLE);
			textView41.setText(auxString1);
		} else if(lista.get(position).getTotal_entradas()==0){
			textView41.setVisibility(View.GONE);

		}

		// Same rule for entries that include a drink: 1 gives "1 Entrada con Consumición", 2 gives
		// "2 Entradas con Consumición".
		if(lista.get(position).getTotal_entradas_copas()==1){
			String auxString2=lista.get(position).getTotal_entradas_copas()+" Entrada con Consumición";
			textView42.setVisibility(View.VISIBLE);
			textView42.setText(auxString2);
		} else if(lista.get(position).getTotal_entradas_copas()>1){
			String auxString2=lista.get(position).getTotal_entradas_copas()+" Entradas con Consumición";
			textView42.setVisibility(View.VISIBLE);
			textView42.setText(auxString2);
		} else if(lista.get(position).getTotal_entradas_copas()==0){
			textView42.setVisibility(View.GONE);

		}

		// Same rule for drinks alone: 1 gives "1 Consumición", 4 gives "4 Consumiciones".
		if(lista.get(position).getTotal_copas()==1){
			String auxString3=lista.get(position).getTotal_copas()+" Consumición";
			textView43.setVisibility(View.VISIBLE);
			textView43.setText(auxString3);
		} else if(lista.get(position).getTotal_copas()>1){
			String auxString3=lista.get(position).getTotal_copas()+" Consumiciones";
			textView43.setVisibility(View.VISIBLE);
			textView43.setText(auxString3);
		} else if(lista.get(position).getTotal_copas()==0){
			textView43.setVisibility(View.GONE);

		}
		textView5.setText("MÁS INFO");


		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat old_format = new SimpleDateFormat("yyyy-MM-dd");

		Fecha_ayuda fecha_ayuda=new Fecha_ayuda();

		// The item's date string is formatted by Fecha_ayuda, and its first letter is then
		// capitalised.
		textView7.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.Devolver_fecha_string2(lista.get(position).getFecha())));
		// Hour and minutes are joined with a colon before formatting, so hour 3 and minutes 30 are
		// passed as "3:30"; the result is prefixed with "hasta las ".
		textView8.setText("hasta las "+fecha_ayuda.HoraHHMMampmString(lista.get(position).getHora_fin()+":"+lista.get(position).getMinutos_fin()));


		// Validation is tested before the date, so a validated item whose date also passes
		// comprobarFecha2Dias is still drawn as validated. In this state and the expired one, no
		// listener is set on textView9 or textView5, so tapping them does nothing.
		if(lista.get(position).getEs_validada()==1){
			imageView1.setVisibility(View.VISIBLE);
			textView9.setVisibility(View.GONE);
			textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView41.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView42.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView43.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris));



		} else if(fecha_ayuda.comprobarFecha2Dias(lista.get(position).getFecha())==true){
			imageView1.setVisibility(View.GONE);
			textView9.setVisibility(View.VISIBLE);
			textView9.setText("CADUCADA");
			textView9.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView9.setBackground(activity.getResources().getDrawable(R.drawable.bordes_redondeados_rrpp3));
			textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView41.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView42.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView43.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris));


		} else {
			// Active state: textView9 keeps the layout's own text and colours and becomes the
			// button that opens the QR screen.
			imageView1.setVisibility(View.GONE);
			textView9.setVisibility(View.VISIBLE);
			imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas));
			textView9.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent mainIntent = new Intent().setClass(activity, MisCanjeosValidarQRActivity.class);
					// The item is read from lista when the tap happens, not when the row is built,
					// so replacing the list without a refresh can open a different item's QR.
					mainIntent.putExtra("url_qr",lista.get(position).getImagen_qr());
					activity.startActivity(mainIntent);
				}
			});
			textView5.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent mainIntent = new Intent().setClass(activity, DiscotecaActivity.class);
					// The venue screen receives the application object as JSON plus the venue id.
					// The receiver can rebuild the object with cargarAplicacionParaIntent.
					mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
					mainIntent.putExtra("id_discoteca",lista.get(position).getId_discoteca());
					activity.startActivity(mainIntent);
				}
			});
		}


		// Attached in every state, so the RRPP line always opens that user's profile, even on
		// validated or expired rows.
		textView3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent mainIntent = new Intent().setClass(activity, VerPerfilActivity.class);
				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
				mainIntent.putExtra("id_usuario",lista.get(position).getId_rrpp());
				// The profile screen is opened with user type 2 alongside the RRPP's id.
				mainIntent.putExtra("tipo_usuario",2);
				activity.startActivity(mainIntent);

			}
		});

		return vi;
	}

	/**
	 * Devuelve la lista de elementos
	 *
	 * @return List
	 */
	public List<MisEntradasCanjeos> getItemList() {

		// Returns the adapter's own list reference, so changes made by the caller show up on the
		// next redraw.
		return lista;
	}

	/**
	 * Sustituye la lista de elementos.
	 */
	public void setItemList(List<MisEntradasCanjeos> itemList) {

		// Does not refresh the view by itself; call notifyDataSetChanged afterwards so getCount
		// and getView see the new list.
		this.lista = itemList;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Accede al elemento indicado y refresca la lista
	 */
	public void setCheck(int position) {
		// List.get throws for a position outside the list, and for a null list, before the refresh
		// runs.
		MisEntradasCanjeos item = lista.get(position);
		notifyDataSetChanged();
	}

	public String guardarAplicacionParaIntent(final Aplicacion_sinactivity aplicacion){
		final Gson gson = new Gson();
		// Produces the string that the row click listeners put in the "aplicacion" extra;
		// cargarAplicacionParaIntent reverses it.
		final String json = gson.toJson(aplicacion);
		return json;
	}
	public Aplicacion_sinactivity cargarAplicacionParaIntent(final String carga){
		final Gson gson = new Gson();
		final java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
		// Gson returns null when carga is null, so a missing extra yields a null
		// Aplicacion_sinactivity.
		Aplicacion_sinactivity response = gson.fromJson(carga,type);
		if(response == null){
			response = null;
		}
		return response;
	}

	public void guardarAplicacionParaPreferences(final Aplicacion_sinactivity aplicacion, final Activity activity){
		final Gson gson = new Gson();
		final String json = gson.toJson(aplicacion);
		// Stored under the key "aplicacion" in the private "Misdatos" preferences file, the same
		// key and file cargarAplicacionParaPreferences reads.
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor1 = sharedPreferences.edit();
		editor1.putString("aplicacion", json);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// discarded.
		editor1.commit();
	}
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(final Activity activity){
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		// A missing key yields a null string, which Gson turns into a null result, so callers must
		// handle null before the first save.
		final String carga = sharedPreferences.getString("aplicacion", null);
		final Gson gson = new Gson();
		final java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
		Aplicacion_sinactivity response = gson.fromJson(carga,type);
		if(response == null){
			response = null;
		}
		return response;
	}
}
