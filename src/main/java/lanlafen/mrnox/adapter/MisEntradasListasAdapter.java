/*
 * Builds the rows of a list where each row shows one MisEntradasListas: the discoteca name, the
 * RRPP's name, a headcount, a date and an end time. getView reads the entry at a position from the
 * list field, which the constructors or setItemList fill. It then picks one of three looks:
 * validated, expired by the Fecha_ayuda date check, or active. Click handlers on row views start
 * other activities. Some of them pass the shared Aplicacion_sinactivity as a Gson JSON string, and
 * the same object can also be saved to and loaded from SharedPreferences.
 */
package lanlafen.mrnox.adapter;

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

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.MisEntradasListas;
import lanlafen.mrnox.principal.DiscotecaActivity;
import lanlafen.mrnox.principal.MisEntradasListasValidarQRActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class MisEntradasListasAdapter extends BaseAdapter {

	private Activity activity;
	private List<MisEntradasListas> lista;

	/**
	 * The inflater comes from the activity in every constructor, so getView can run whichever
	 * constructor was used.
	 */
	private LayoutInflater inflater=null;
	/**
	 * These view fields are reassigned on every getView call, so after rendering they point at the
	 * last row built; the click handlers never read them.
	 */
	private ImageView imageView1;
	private ImageView imageView2;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	/**
	 * Only the three-argument constructor sets this; otherwise it stays null and the click extras
	 * carry Gson's "null" string.
	 */
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private String[] titulos;	
	/**
	 * Set by both list constructors from the Signika asset; the String[] constructor leaves it
	 * null.
	 */
	Typeface tf;
	
	
	
	/**
	 * Ignores datos and leaves lista null, so getCount reports 0 and no row is built until
	 * setItemList supplies data.
	 */
	public MisEntradasListasAdapter(Activity actividad, String[] datos) {
		activity = actividad;		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}	 
	
		
	public MisEntradasListasAdapter(Activity actividad, List<MisEntradasListas> lista) {
		activity = actividad;
		this.lista = lista;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf=Typeface.createFromAsset(actividad.getAssets(),"Signika-Regular.ttf"); 
	}


	public MisEntradasListasAdapter(Activity actividad, List<MisEntradasListas> lista,Aplicacion_sinactivity aplicacion) {
		activity = actividad;
		this.lista = lista;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf=Typeface.createFromAsset(actividad.getAssets(),"Signika-Regular.ttf"); 
		myAplicacion_sinactivity=aplicacion;
		// Loads the tipo_entradasss string array into titulos; only this constructor fills it.
		titulos= actividad.getResources().getStringArray(R.array.tipo_entradasss); 
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, which keeps getView from being called with no data to
		// read.
		return lista != null ? lista.size() : 0;
	}
    
	@Override
	public Object getItem(int position) {
	     // Returns the position itself, boxed, not the MisEntradasListas at it, and 0 when the
	     // list is null.
	     return lista != null ? position : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not reused, so every view starts
		// from the layout's defaults before the state branches below restyle it.
		View vi = inflater.inflate(R.layout.mis_entradas_lista_item_adapter, null);
		 
		imageView1=(ImageView) vi.findViewById(R.id.imageView1);
		imageView2=(ImageView) vi.findViewById(R.id.imgPerfil);
		
		textView1=(TextView) vi.findViewById(R.id.textView1);
		textView2=(TextView) vi.findViewById(R.id.textView2);
		textView3=(TextView) vi.findViewById(R.id.textView3);
		textView4=(TextView) vi.findViewById(R.id.textView4);
		textView5=(TextView) vi.findViewById(R.id.textView5);
		textView6=(TextView) vi.findViewById(R.id.textView6);
		textView7=(TextView) vi.findViewById(R.id.textView7);
		textView8=(TextView) vi.findViewById(R.id.textView8);
		textView9=(TextView) vi.findViewById(R.id.textView9);		
		
		textView1.setTypeface(tf);		
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf);
		textView5.setTypeface(tf);
		textView6.setTypeface(tf);
		textView7.setTypeface(tf);
		textView8.setTypeface(tf);
		textView9.setTypeface(tf);
		

		//Tamaño del texto según la densidad de la pantalla
		 DisplayMetrics metrics = new DisplayMetrics();
		 activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 // Sizes passed to setTextSize(float) are in sp; low and medium use the same set, high
		 // adds 1 sp to each view (16 becomes 17, 9 becomes 10), and any other density keeps the
		 // sizes from the layout.
		 int densidad=metrics.densityDpi; 
		 switch(densidad){
		 case DisplayMetrics.DENSITY_LOW: 
			 textView1.setTextSize(16.0f);
			 textView2.setTextSize(16.0f);  
			 textView3.setTextSize(12.0f);
			 textView4.setTextSize(10.0f);
			 textView5.setTextSize(9.0f);
			 textView6.setTextSize(10.0f);
			 textView7.setTextSize(10.0f);
			 textView8.setTextSize(10.0f);
			 textView9.setTextSize(12.0f);
			 break;
		 case DisplayMetrics.DENSITY_MEDIUM:
			 textView1.setTextSize(16.0f); 
			 textView2.setTextSize(16.0f);  
			 textView3.setTextSize(12.0f);
			 textView4.setTextSize(10.0f);
			 textView5.setTextSize(9.0f);
			 textView6.setTextSize(10.0f);
			 textView7.setTextSize(10.0f);
			 textView8.setTextSize(10.0f);
			 textView9.setTextSize(12.0f);
         	break;
		 case DisplayMetrics.DENSITY_HIGH:
			 textView1.setTextSize(17.0f);   
			 textView2.setTextSize(17.0f);
			 textView3.setTextSize(13.0f);
			 textView4.setTextSize(11.0f);
			 textView5.setTextSize(10.0f);
			 textView6.setTextSize(11.0f);
			 textView7.setTextSize(11.0f);
			 textView8.setTextSize(11.0f);
			 textView9.setTextSize(13.0f);
            break;
		 default:       
           break;       
    }   
		
		
		
		// textView6 gets no text here and keeps its layout text, though the grey branches still
		// recolor it.
		textView1.setText("Lista");
		textView2.setText(lista.get(position).getNombre_discoteca());
		
		textView3.setText("RRPP "+lista.get(position).getNombre_rrpp()+" "+lista.get(position).getApellidos_rrpp());
		// The unit count is joined to a fixed word, e.g. 3 gives "3 Persona".
		textView4.setText(lista.get(position).getUnidades()+" Persona");
		textView5.setText("MÁS INFO");
		
		
		SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");  
		SimpleDateFormat sdff= new SimpleDateFormat("yyyy-MM-dd");  
		Fecha_ayuda myFecha_ayuda=new Fecha_ayuda();
		// Fecha_ayuda formats the stored list date and then uppercases its first letter; the exact
		// wording comes from that helper.
		textView7.setText(myFecha_ayuda.PrimeraLetraMayuscula(myFecha_ayuda.Devolver_fecha_string2( lista.get(position).getFecha_lista())));
     	// Hour and minute values are joined with a colon before formatting, e.g. 23 and 30 become
     	// "23:30" and then go through HoraHHMMampmString.
     	textView8.setText("hasta las "+ myFecha_ayuda.HoraHHMMampmString(lista.get(position).getHora_fin()+":"+lista.get(position).getMinutos_fin())); 
		
     	// The three states are tested in order, so a validated entry (es_validada equal to 1) is
     	// never labeled CADUCADA even when its date check would be true.
     	if(lista.get(position).getEs_validada()==1)
		{
     		imageView1.setVisibility(View.VISIBLE);
		    textView9.setVisibility(View.GONE);
		    //EL TEXTO PASA A GRIS
		     textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView4.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro)); 
			 textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris)); 
		}
		else if(myFecha_ayuda.comprobarFecha2Dias(lista.get(position).getFecha_lista()))
		{
		    imageView1.setVisibility(View.GONE);	
      	    textView9.setVisibility(View.VISIBLE);
		    textView9.setText("CADUCADA");
		    textView9.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
		    textView9.setBackground(activity.getResources().getDrawable(R.drawable.bordes_redondeados_rrpp3));
		    //EL TEXTO PASA A GRIS
		     textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView4.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro)); 
			 textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			 imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris)); 
		
		}
    	 else 
    	 {	
    		 imageView1.setVisibility(View.GONE);	
             textView9.setVisibility(View.VISIBLE);
             imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas));
    	     
    	     textView9.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {						
						// The clicked row's position is captured, and lista is read at click time,
						// so the handler uses whatever list the adapter holds when tapped.
						Intent mainIntent = new Intent().setClass(activity, MisEntradasListasValidarQRActivity.class);
						mainIntent.putExtra("url_qr",lista.get(position).getImagen_qr());
				    	activity.startActivity(mainIntent);     				
					}
				});
    	     
    	     textView5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {						
						Intent mainIntent = new Intent().setClass(activity, DiscotecaActivity.class);
				    	// The application object travels as a JSON string under "aplicacion", next
				    	// to the discoteca id.
				    	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
						mainIntent.putExtra("id_discoteca",lista.get(position).getId_discoteca());
				    	activity.startActivity(mainIntent);     				
					}
				});
    	 }
    	 
    	 // This handler is attached in all three states, so the RRPP profile opens even from
    	 // validated or expired rows.
    	 textView3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent().setClass(activity, VerPerfilActivity.class);
		    	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity)); 
		    	mainIntent.putExtra("id_usuario",lista.get(position).getId_rrpp());
		    	mainIntent.putExtra("tipo_usuario",2);
		    	activity.startActivity(mainIntent); 				
			}
		});
    	 
		return vi;     
   }
	
	

		
	
	public  List<MisEntradasListas> getItemList() {
		return lista;
	}

	
	/**
	 * Does not refresh the view by itself; call notifyDataSetChanged afterwards so the list asks
	 * for getCount and getView again.
	 */
	public void setItemList(List<MisEntradasListas> itemList) {
		lista= itemList;
	}

	public  void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	
	/**
	 * The looked-up item is not used further; position must be in range for the list, or get
	 * throws before the refresh runs.
	 */
	public void setCheck(int position){
		MisEntradasListas item = lista.get(position);
		notifyDataSetChanged();
	}
	



	
	/**
	 * Serializes with a new Gson instance; a null argument gives the string "null".
	 */
	public 	String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
		String jsonMovie="";
		Gson gson1 = new Gson();
		jsonMovie = gson1.toJson(aplicacion);
		return jsonMovie;
	}
	
	
	/**
	 * Reverses guardarAplicacionParaIntent through a TypeToken; a null input or the string "null"
	 * gives null, and the conditional return passes the parsed value through unchanged.
	 */
	public 	Aplicacion_sinactivity cargarAplicacionParaIntent(String carga){
		 Gson gson = new Gson();
		 Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
		 Aplicacion_sinactivity DatosGenerales = gson.fromJson(carga, type);
		 return DatosGenerales = DatosGenerales != null ? DatosGenerales : null;		 
	}
	
	
	
	 /**
	  * Stores the JSON under key "aplicacion" in the private "Misdatos" file; commit writes
	  * synchronously, and its success flag is not checked.
	  */
	 public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion,Activity actividad){
			String jsonMovie="";
		 	Gson gson = new Gson();
			jsonMovie = gson.toJson(aplicacion);
			SharedPreferences sharedPreferences =actividad. getSharedPreferences("Misdatos", Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = sharedPreferences.edit(); 
			editor.putString("aplicacion",jsonMovie ); 
			editor.commit();		 		
		}
	 
	 
	 /**
	  * A missing key makes getString return null, which Gson turns into a null result instead of
	  * throwing.
	  */
	 public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad){
			String carga="";
		    SharedPreferences sharedPreferences =actividad. getSharedPreferences("Misdatos", Context.MODE_PRIVATE); 
		    carga= sharedPreferences.getString("aplicacion", null);
			 Gson gson = new Gson();
			 Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
			 Aplicacion_sinactivity DatosGenerales = gson.fromJson(carga, type);
			 return DatosGenerales = DatosGenerales != null ? DatosGenerales : null;		 
		}

	
}
