/*
 * Feeds a list view with pending friend requests, one row per PeticionesAmistad, and lets the user
 * open the requester's profile, accept the request or cancel it. Every getView call inflates a
 * fresh row, styles its four text views with the shared Signika typeface and density-based sizes,
 * loads the photo through the Universal Image Loader singleton with options built once in the
 * constructor, and attaches the click listeners. Accept and cancel ask the shared
 * Aplicacion_sinactivity to change the request state. On success the entry is removed from the
 * list, the view is refreshed, and an emptied list makes the host MisAmigosLateralActivity reload.
 * The Gson helpers turn an Aplicacion_sinactivity into JSON for intent extras or the "Misdatos"
 * preferences, and back.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.EstadosSolicitudAmistad;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.PeticionesAmistad;
import lanlafen.mrnox.principal.MisAmigosLateralActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class MisPeticionesAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Stored by reference, so removals made by the accept and cancel listeners change the caller's
	 * own list object.
	 */
	private List<PeticionesAmistad> lista;
	/**
	 * Per instance, so each adapter inflates with its own activity's inflater.
	 */
	private LayoutInflater inflater = null; 
	/**
	 * These view fields are overwritten on every getView call and so only ever hold the views of
	 * the row built last.
	 */
	private ImageView imageView1;
    private ImageView imageView2;
    Typeface tf;
    private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	/**
	 * Set only by the three-argument constructor; the accept, cancel and profile listeners all
	 * need it.
	 */
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private ImageLoaderPerfil imageLoader;
	private DisplayImageOptions options;
	
	
	/**
	 * datos is not stored, and the list, typeface, application and image options stay unset, so
	 * getCount reports 0 until setItemList supplies a list.
	 */
	public MisPeticionesAdapter (Activity actividad, String [] datos) {
		activity=actividad;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public MisPeticionesAdapter (Activity actividad, List<PeticionesAmistad> items) {
		activity=actividad;
		lista=items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
	}
	
	public MisPeticionesAdapter(Activity actividad, List<PeticionesAmistad> items,
			Aplicacion_sinactivity aplicacion) {
		activity=actividad;
		lista=items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
		myAplicacion_sinactivity=aplicacion;	
		//creo el DisplayOption una sola vez para todas las imagenes
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.foto_perfil_generica) // Display Stub Image
			.showImageForEmptyUri(R.drawable.foto_perfil_generica)          // If Empty image found
			.showImageOnFail(R.drawable.foto_perfil_generica)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return lista!=null?lista.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the PeticionesAmistad, and 0 when the list is
		// null.
		return lista!=null?position:0;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so after a removal every later row takes the id of the row before
		// it.
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time; with a null parent the
		// root's layout_* attributes are not applied.
		View vi = inflater.inflate(R.layout.mis_peticiones_item_adapter, null);
        textView1=(TextView) vi.findViewById(R.id.textView1);
        textView2=(TextView) vi.findViewById(R.id.textView2);  
        textView3=(TextView) vi.findViewById(R.id.textView3);  
        textView4=(TextView) vi.findViewById(R.id.textView4);
        imageView1=(ImageView) vi.findViewById(R.id.imageView1); 
        // A new ImageLoaderPerfil is made for every row, while the photo below is loaded through
        // the ImageLoader singleton.
        imageLoader = new ImageLoaderPerfil(activity);
        imageView2=(ImageView) vi.findViewById(R.id.imageView2);  
        
                //aplico la fuente signika a todos los componentes de texto
                textView1.setTypeface(tf);
                textView2.setTypeface(tf);
                textView3.setTypeface(tf);
                textView4.setTypeface(tf);
                
                DisplayMetrics metrics = new DisplayMetrics();
    			((Activity)activity).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    			// Sizes are in sp; densities not listed here (xhdpi and above) keep the layout's
    			// sizes. On a high-density screen: name 16, friend count 14, both action labels
    			// 12.
    			switch(metrics.densityDpi){
    		    case DisplayMetrics.DENSITY_HIGH:
    		        textView1.setTextSize(16);
    		        textView2.setTextSize(14);
    		        textView3.setTextSize(12);
    		        textView4.setTextSize(12);
    		        break;
    		    case DisplayMetrics.DENSITY_LOW:
    		    	textView1.setTextSize(16);
        		    textView2.setTextSize(12);
        		    textView3.setTextSize(12);
        		    textView4.setTextSize(12);
    		       break;
    		    case DisplayMetrics.DENSITY_MEDIUM:
    		        textView1.setTextSize(16);
    		        textView2.setTextSize(12);
    		        textView3.setTextSize(12);
    		        textView4.setTextSize(12);
    		       break;
    			}
                
    			
    	
        textView1.setText(lista.get(position).getNombre() + " " + lista.get(position).getApellidos());		
    	// A count of 5 yields "5", the amigos string and the app title string, joined by single
    	// spaces.
    	textView2.setText(lista.get(position).getNumero_amigos() + " " + activity.getResources().getString(R.string.amigos) + " " +  activity.getResources().getString(R.string.app_name_titulo));
        
    	//cargo la imagen de perfil con el Universal ImageLoader
    	ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil(), imageView1, options); 	    
    	
    	// 2: tipo de usuario RRPP
    	if (lista.get(position).getId_tipo_usuario()==2) {
    		// Other user types keep the layout's default image, and because rows are never
    		// recycled no badge carries over from another request.
    		imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_rrpp_190x150));
		}
    	
    	  //listener del nombre para desplegar el perfil de la peticion
        textView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The requester's id and user type go as extras next to the application state
				// serialized to JSON.
				Intent mainIntent = new Intent().setClass(activity,  VerPerfilActivity.class);
				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
				mainIntent.putExtra("id_usuario", lista.get(position).getId());
				mainIntent.putExtra("tipo_usuario", lista.get(position).getId_tipo_usuario());
				activity.startActivity(mainIntent);
			}
		});
    	   
        
        //listener de ACEPTAR
        textView3.setOnClickListener(new OnClickListener() {
			
			// Holds the outcome of the most recent tap on this row's accept label.
			private boolean resultado;

			@Override
			public void onClick(View v) {
				//cambio el estado de la peticion de amistad
				
				resultado = myAplicacion_sinactivity.cambiarEstadoSolicitudAmistad(lista.get(position).getId_peticion(), EstadosSolicitudAmistad.Aceptada, activity);
				// A false result leaves the request in the list so the user can try again.
				if (resultado) {
					Toast.makeText(activity, "Solicitud de amistad ACEPTADA", 250).show();
				
				//quito el objeto de la lista 
				lista.remove(position);
				// position was captured when the row was bound; the refresh rebinds the rows so
				// later taps use the shifted positions.
				notifyDataSetChanged();
				// The cast requires the adapter to live inside MisAmigosLateralActivity, or a
				// ClassCastException is thrown once the last request is handled.
				if (lista.size()==0) {
					((MisAmigosLateralActivity)activity).ActualizarPeticiones();
				}
				
				}else{
					Toast.makeText(activity, "ERROR Solicitud de amistad ACEPTADA", 250).show();
				}
			
			}
		});
        
        //listener de CANCELAR
        textView4.setOnClickListener(new OnClickListener() {
			
			private boolean resultado;

			@Override
			public void onClick(View v) {
				//cambio el estado de la peticion de amistad
				
				resultado = myAplicacion_sinactivity.cambiarEstadoSolicitudAmistad(lista.get(position).getId_peticion(), EstadosSolicitudAmistad.Cancelada, activity);
				// Same flow as accept, but with the Cancelada state and its own messages.
				if (resultado) {
					Toast.makeText(activity, "Solicitud de amistad CANCELADA", 250).show();
				//quito el objeto de la lista 
				lista.remove(position);
				notifyDataSetChanged();
				if (lista.size()==0) ((MisAmigosLateralActivity)activity).ActualizarPeticiones();
				}else{
					Toast.makeText(activity, "ERROR Solicitud de amistad CANCELADA", 250).show();
				}
			
			}
		});
        
		return vi;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setItemList(List<PeticionesAmistad> itemList)
    {
        lista = itemList;
    }
	
	public List<PeticionesAmistad> getItemList()
    {
        return lista;
    }

	@Override
    public void notifyDataSetChanged()
    {
        // refresh the ListView and apply the changes.
        super.notifyDataSetChanged();
    }
	
	/**
	 * The lookup changes nothing, but a position outside the list throws IndexOutOfBoundsException
	 * before the refresh.
	 */
	public void setCheck(int position)
    {
        lista.get(position);
        notifyDataSetChanged();
    }
	
	/**
	 * Gson writes the object's non-transient fields; a null argument gives the string "null".
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
		String listaLoca = null;
		/*Pasamos la aplicacion a json*/
		Gson gson = new Gson();    	
    	String json = gson.toJson(aplicacion);  
		
		listaLoca = json ;
		
		
		return listaLoca;
	}

	/**
	 * Null input yields null; malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga){
		Aplicacion_sinactivity aplicacion =null;
		/*Pasamos de json a objeto*/
		
		Gson gson = new Gson(); 
	    Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	    Aplicacion_sinactivity obj = gson.fromJson(carga, type);
	    if (obj!=null) {
			aplicacion=obj;
		}
		
		return aplicacion;
	}
	

	/**
	 * commit writes synchronously on the calling thread, and its boolean result is ignored.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion , Activity actividad) {
		
		/*Pasamos la aplicacion a json*/
		Gson gson = new Gson();    	
    	String json = gson.toJson(aplicacion);      	

		//guardo el json en sharedpreferences
		SharedPreferences pref = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
	    Editor edit = pref.edit();
		edit.putString("aplicacion", json);
		edit.commit();
	
	}
	
/**
 * Returns null when the "aplicacion" key is missing, because Gson turns a null string into null.
 */
public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad) {
		String aplicacionLoca = null;
		Aplicacion_sinactivity aplicacion =null;
		/*Leemos el json guardado*/
		SharedPreferences pref = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		aplicacionLoca = pref.getString("aplicacion", null);
		
		/*Pasamos de json a objeto*/
		Gson gson = new Gson(); 
	    Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	    Aplicacion_sinactivity obj = gson.fromJson(aplicacionLoca, type);
	    if (obj!=null) {
			aplicacion=obj;
		}
		
		
		return aplicacion;
	}
	
}
