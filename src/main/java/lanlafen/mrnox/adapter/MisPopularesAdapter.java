/*
 * Feeds a list view with popular users (PopularesMrNox), showing name, friend count, photo, an
 * RRPP badge and a friendship button whose icon follows each item's stored friendship state.
 * Tapping the name or the photo opens MiPerfilActivity when the row's id equals getCodigoUsuario,
 * and VerPerfilActivity otherwise, passing the application state as JSON. Only rows for users who
 * are neither the current user, a friend nor awaiting a reply get a button listener. That listener
 * sends a request through solicitarAmistad, marks the item SolicitudPendiente and refreshes the
 * list. The Gson helpers serialize Aplicacion_sinactivity for intents and the "Misdatos"
 * preferences.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.location.Location;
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
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.PopularesMrNox;
import lanlafen.mrnox.principal.MiPerfilActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class MisPopularesAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference; the send-request listener updates items inside this list in place.
	 */
	private List<PopularesMrNox> lista;
	/**
	 * Per instance, so each adapter inflates with its own activity's inflater.
	 */
	private LayoutInflater inflater = null; 
    Typeface tf;
    private TextView textView1;
	private TextView textView2;
	private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
	/**
	 * Set only by the three-argument constructor, and used for the own-row check, request sending
	 * and intent extras.
	 */
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private Location loc1;
	private Location loc2;
	private TextView textView31;
	private TextView textView32;
	private TextView textView4;
	private TextView textView51;
	private TextView textView52;
	private TextView textView53;
	private TextView textView512;
	private Object res;
    private DisplayImageOptions options;
	
	/**
	 * datos is ignored and the list stays null, so getCount returns 0 until setItemList is called.
	 */
	public MisPopularesAdapter (Activity actividad, String [] datos) {
		activity=actividad;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public MisPopularesAdapter (Activity actividad, List<PopularesMrNox> items) {
		activity=actividad;
		lista=items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
	}
	
	public MisPopularesAdapter(Activity actividad, List<PopularesMrNox> items,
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
		// A null list counts as zero rows.
		return lista!=null?lista.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the PopularesMrNox item.
		return lista!=null?position:0;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 	// Reuses the friends row layout and inflates a new row on every call, ignoring
		 	// convertView.
		 	View vi = inflater.inflate(R.layout.mis_amigos_item_adapter, null);
	        textView1=(TextView) vi.findViewById(R.id.textView1);
	        textView2=(TextView) vi.findViewById(R.id.textView2);
	        imageView1=(ImageView) vi.findViewById(R.id.imageView1);  
	        imageView2=(ImageView) vi.findViewById(R.id.imageView2);
	        imageView3=(ImageView) vi.findViewById(R.id.imageView3);
	                
	        //aplico la fuente signika a todos los componentes de texto
	                textView1.setTypeface(tf);
	                textView2.setTypeface(tf);
	                
	                
	                DisplayMetrics metrics = new DisplayMetrics();
	    			((Activity)activity).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    			// Only low and medium densities set sizes; every other density keeps the sizes
	    			// from the layout.
	    			switch(metrics.densityDpi){
	    		    case DisplayMetrics.DENSITY_LOW:
	    		    	textView1.setTextSize(16);
	        		    textView2.setTextSize(12);
	        		    
	    		       break;
	    		    case DisplayMetrics.DENSITY_MEDIUM:
	    		        textView1.setTextSize(16);
	    		        textView2.setTextSize(12);
	    		        break;
	    			}
	                
	        
	        textView1.setText(lista.get(position).getNombre() + " " + lista.get(position).getApellidos());		
	    	// For a count of 12 the text is "12", the amigos string and the app title, joined by
	    	// single spaces.
	    	textView2.setText(lista.get(position).getNumero_amigos() + " " + activity.getResources().getString(R.string.amigos) + " " +  activity.getResources().getString(R.string.app_name_titulo));
	    	
	    		//cargo la imagen de perfil con el Universal ImageLoader
	    	ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil(), imageView1, options); 	    
	    	
	    	//IMAGEN TIPO USUARIO (2: RRPP)
	    	if (lista.get(position).getId_tipo_usuario()==2) {
	    		// Other user types keep the layout's default image; since rows are never recycled,
	    		// no stale badge remains.
	    		imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_rrpp_190x150));
			}
	    	
	    		//IMAGEN AMIGOS O PETICIONES
	    	imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos2));
	    	// The current user's own row hides the button with INVISIBLE, so it still takes its
	    	// space in the row.
	    	if (lista.get(position).getId()==myAplicacion_sinactivity.getCodigoUsuario()) {//si coincide con mi ID no muestro el botón
				imageView3.setVisibility(View.INVISIBLE);
				
			}else if (lista.get(position).getRespuestaComprobarAmistadUsuario()==RespuestaComprobarAmistadUsuario.EsAmigo) {
		    		// Friends and users awaiting a reply get an icon and no click handler, so
		    		// nothing happens when they are tapped.
		    		imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos1));
			}else if(lista.get(position).getRespuestaComprobarAmistadUsuario()==RespuestaComprobarAmistadUsuario.SolicitudPendiente){
				imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos5));//solicitud pendiente
			}else{
		    		// Only this branch attaches a listener; its default icon matches the one set
		    		// before the checks.
		    		imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos2));
		    		imageView3.setOnClickListener(new OnClickListener() {//listener para enviar la solicitud de amistad
							
							private boolean resultado;

							@Override
							public void onClick(View v) {
								//envio la solicitud de amistad
								
								resultado = myAplicacion_sinactivity.solicitarAmistad(myAplicacion_sinactivity.getCodigoUsuario(), lista.get(position).getId(), activity);
								
								// On success the item is marked pending so that, once
								// notifyDataSetChanged rebinds the row, it falls into the pending
								// branch and loses its listener, which blocks a second request.
								if (resultado) {
									//marco el usuario que estoy mostando en el adaptador como peticion a nivel interno
									lista.get(position).setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.SolicitudPendiente);
									((ImageView) v).setImageDrawable(null);
									((ImageView) v).setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos6));//solicitud enviada
									notifyDataSetChanged();
									Toast.makeText(activity, "Solicitud de amistad ENVIADA", 250).show();
								
								}else{
									// On failure the item state and listener stay unchanged, so
									// the user can tap again.
									Toast.makeText(activity, "ERROR Solicitud de amistad ENVIADA", 250).show();
								}
							
							}
						});
		    	
			}
	    	
	    	  //listener del nombre para desplegar el perfil del usuario
	        textView1.setOnClickListener(new OnClickListener() {

				// Opens the user's own profile or another user's, depending on the id check below.
				@Override
				public void onClick(View v) {
					//comprobar el id con mi id
					if (lista.get(position).getId()==myAplicacion_sinactivity.getCodigoUsuario()) {
						//abro el activity de mi perfil
						
						Intent mainIntent = new Intent().setClass(activity,  MiPerfilActivity.class);
						// perfil set to 1 goes with the serialized application when opening the
						// user's own profile.
						mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
						mainIntent.putExtra("perfil", 1);
						((Activity)activity).startActivity(mainIntent);
						
					}else{
					// Other users' profiles get their id and user type so VerPerfilActivity can
					// look them up.
					Intent mainIntent = new Intent().setClass(activity,  VerPerfilActivity.class);
					mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
					mainIntent.putExtra("id_usuario", lista.get(position).getId());
					mainIntent.putExtra("tipo_usuario", lista.get(position).getId_tipo_usuario());				
					activity.startActivity(mainIntent);	
					}
				}
			});
	        
	    	// The photo repeats the name's navigation, so either one opens the same profile
	    	// screen.
	    	imageView1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//comprobar el id con mi id
						if (lista.get(position).getId()==myAplicacion_sinactivity.getCodigoUsuario()) {
							//abro el activity de mi perfil
							
							Intent mainIntent = new Intent().setClass(activity,  MiPerfilActivity.class);
							mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
							mainIntent.putExtra("perfil", 1);
							((Activity)activity).startActivity(mainIntent);
							
						}else{
							Intent mainIntent = new Intent().setClass(activity,  VerPerfilActivity.class);
							mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
							mainIntent.putExtra("id_usuario", lista.get(position).getId());
							mainIntent.putExtra("tipo_usuario", lista.get(position).getId_tipo_usuario());				
							activity.startActivity(mainIntent);	
							
						}
					}
				});
	    	
	    	return vi;
	}

	/**
	 * Replaces the list without a refresh; call notifyDataSetChanged afterwards.
	 */
	public void setItemList(List<PopularesMrNox> itemList)
    {
        lista = itemList;
    }
	
	public List<PopularesMrNox> getItemList()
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
	 * An out-of-range position throws IndexOutOfBoundsException; otherwise only the refresh has
	 * any effect.
	 */
	public void setCheck(int position)
    {
		lista.get(position);
        notifyDataSetChanged();
    }

	
	/**
	 * A null application becomes the JSON literal "null".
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
	 * Null input returns null; invalid JSON throws JsonSyntaxException from Gson.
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
	 * Overwrites the "aplicacion" key in the private "Misdatos" file; commit blocks until it is
	 * written.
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
 * Yields null when nothing has been saved under "aplicacion" yet.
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
