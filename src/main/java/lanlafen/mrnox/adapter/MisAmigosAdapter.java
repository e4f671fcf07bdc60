/*
 * Feeds a list of MisAmigos entries to an Android list view, building each row from scratch with
 * the person's name, friend count, profile picture and a friendship icon. The icon's picture and
 * tap behaviour depend on whether the row is the signed-in user, an existing friend, a pending
 * request or neither; a tap on it sends a friend request through the shared Aplicacion_sinactivity
 * object and marks the entry pending. Tapping the name opens a profile screen and passes that
 * object along as a Gson JSON string. The same object can be saved to or loaded from shared
 * preferences, which the two-argument constructor uses to obtain it.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import lanlafen.mrnox.objetos.MisAmigos;
import lanlafen.mrnox.principal.MiPerfilActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class MisAmigosAdapter extends BaseAdapter {

	private Activity activity;
	private List<MisAmigos> lista;
	/**
	 * Each instance holds the inflater of its own activity, set by the constructor.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Row widgets are reassigned on every getView call, so these fields only ever point at the
	 * most recently built row; the click listeners use position and the clicked view instead.
	 */
	private ImageView imageView1,imageView2,imageView3;
	private TextView textView1,textView2,textView31,textView32,textView4,textView51,textView52,textView512,textView53;
	Typeface tf;
	private DisplayImageOptions options;
	private Location loc1,loc2;
	private Object res;
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	
	public MisAmigosAdapter(Activity a, String[] d) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public MisAmigosAdapter(Activity a, List<MisAmigos> l) {
		activity = a;
		lista = l;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
		// Reads the object last saved under file "Misdatos", key "aplicacion"; it is null if
		// nothing has been saved yet.
		myAplicacion_sinactivity = cargarAplicacionParaPreferences(a);
	}

	/**
	 * The only constructor that sets the image options that getView reads. The two-argument one
	 * loads the stored application object.
	 */
	public MisAmigosAdapter(Activity a, List<MisAmigos> l,
			Aplicacion_sinactivity aplicacion) {
		activity = a;
		lista = l;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
		myAplicacion_sinactivity = aplicacion;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.foto_perfil_generica)
				.showImageForEmptyUri(R.drawable.foto_perfil_generica)
				.showImageOnFail(R.drawable.foto_perfil_generica)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	public int getCount() {
		// A null list yields zero rows, which is what the String[] constructor produces since it
		// never sets lista.
		return lista != null ? lista.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the MisAmigos entry, and 0 when there is no
		// list.
		return lista != null ? position : 0;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each call
		// attaches fresh listeners; with a null root the layout params of the XML root are not
		// applied.
		final View vi = inflater.inflate(R.layout.mis_amigos_item_adapter, null);
		
		textView1 = (TextView) vi.findViewById(R.id.textView1); // nombre y apellidos
		textView2 = (TextView) vi.findViewById(R.id.textView2); // amigos
		imageView1 = (ImageView) vi.findViewById(R.id.imageView1); // imagen perfil
		imageView2 = (ImageView) vi.findViewById(R.id.imageView2); // tipo de usuario
		imageView3 = (ImageView) vi.findViewById(R.id.imageView3); // mono de amigos
		
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Only low and medium density screens get explicit sizes (16 and 12); every other density
		// keeps the sizes from the layout.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			textView1.setTextSize(16);
			textView2.setTextSize(12);
			
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			textView1.setTextSize(16);
			textView2.setTextSize(12);
			
			break;
		}

		textView1.setText(lista.get(position).getNombre() + " " + lista.get(position).getApellidos()); // nombre y apellidos
		textView2.setText(lista.get(position).getNumero_amigos() + " " + activity.getResources().getString(R.string.amigos) + " " + activity.getResources().getString(R.string.app_name_titulo)); // amigos
		
		ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil(), imageView1, options);

		// Type 2 is the RRPP type (see the tipo_usuario extra below); other types leave imageView2
		// with whatever the layout sets.
		if (lista.get(position).getId_tipo_usuario() == 2) { // rrpp
			imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_rrpp_190x150));
		}
		
		imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos2)); // por defecto no es amigo y boton para hacerse amigo

		// Hiding with INVISIBLE rather than GONE keeps the icon's space, so the signed-in user's
		// own row stays aligned with the others.
		if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
			imageView3.setVisibility(View.INVISIBLE);
		}
		else if (lista.get(position).getRespuestaComprobarAmistadUsuario() == RespuestaComprobarAmistadUsuario.EsAmigo){
			imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos1)); // ok
		}
		else if (lista.get(position).getRespuestaComprobarAmistadUsuario() == RespuestaComprobarAmistadUsuario.SolicitudPendiente){
			imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos5)); // solicitud pendiente
		}
		else {
			
			// Only this "not a friend" branch gets a click listener, so friend, pending and own
			// rows ignore taps on the icon.
			imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos2));
			
			imageView3.setOnClickListener(new View.OnClickListener() { 
				private boolean resultado;

				@Override
				public void onClick(View v) {
					/** ENVIAR SOLICITUD AMISTAD **/
	            	resultado = myAplicacion_sinactivity.solicitarAmistad(myAplicacion_sinactivity.getCodigoUsuario(), lista.get(position).getId(), activity);
	            	// solicitarAmistad reports success as a boolean; only on success does the
	            	// entry change state.
	            	if (resultado){
	            		
	            		// Marking the entry SolicitudPendiente means that once
	            		// notifyDataSetChanged makes the list redraw, getView takes the pending
	            		// branch and shows mono_amigos5 instead of the grey image set here.
	            		lista.get(position).setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.SolicitudPendiente);
	            		((ImageView) v).setImageDrawable(null);
	            		((ImageView) v).setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos6)); // gris
	            		notifyDataSetChanged(); 
	            		
	                	Toast.makeText(activity, "Solicitud de amistad ENVIADA", 250).show();
	            		
	            	}else{
	            		
	                	Toast.makeText(activity, "ERROR Solicitud de amistad ENVIADA", 250).show();
	            		
	            	}
	            	
	            	
				}
			});

			
		}
		
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comparing the row id with getCodigoUsuario picks the destination: the user's own
				// profile with perfil 1, or another user's profile with their id and type.
				if(lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){ // si eres tu, entonces vas a tu perfil
					Intent mainIntent = new Intent()
					.setClass(activity, MiPerfilActivity.class);
					// The receiving activity gets the application object only as JSON text, so it
					// needs cargarAplicacionParaIntent or an equivalent Gson call to rebuild it.
					mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
					mainIntent.putExtra("perfil", 1);
					activity.startActivity(mainIntent);
				}
				else{ // si no eres tu, puedes ir a su perfil
					Intent mainIntent = new Intent()
					.setClass(activity, VerPerfilActivity.class);
					mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
					mainIntent.putExtra("id_usuario",lista.get(position).getId());
					mainIntent.putExtra("tipo_usuario",lista.get(position).getId_tipo_usuario());
					// indica si es de tipo usuario (1) o RRPP (2)
					activity.startActivity(mainIntent);
				}
			}
		});
		

		return vi;

	}
	

	public List<MisAmigos> getItemList() {
		return lista;
	}

	public void setItemList(List<MisAmigos> itemList) {
		this.lista = itemList;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setCheck(int position) {
		lista.get(position);
		notifyDataSetChanged();
	}
	
     public String guardarAplicacionParaIntent (Aplicacion_sinactivity aplicacion_sinactivity){
    	 String carga;
    	 Gson gson = new Gson();
    	 // Gson writes the object's fields as JSON; cargarAplicacionParaIntent turns this string
    	 // back into an Aplicacion_sinactivity.
    	 carga = gson.toJson(aplicacion_sinactivity);
    	 return carga;
     }
     
     public Aplicacion_sinactivity cargarAplicacionParaIntent (String carga){
    	 Aplicacion_sinactivity aplicacion_sinactivity = null;
    	 Gson gson = new Gson();
    	 Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
 		 // Gson returns null for a null or empty string, which leaves the result null instead of
 		 // causing a failed cast.
 		 Object obj = gson.fromJson(carga, type);
 		 
 		 if (obj != null){
 			aplicacion_sinactivity = (Aplicacion_sinactivity) obj;
 		 }

    	 return aplicacion_sinactivity;
     }
	 
     //guardamos el objeto aplicación en el preferences
	 public void guardarAplicacionParaPreferences (Aplicacion_sinactivity aplicacion_sinactivity, Activity activity){
	    	
			Gson gson = new Gson();
			// The whole object is stored as one JSON string, so it is read back with the same Gson
			// type in cargarAplicacionParaPreferences.
			String carga = gson.toJson(aplicacion_sinactivity);
					// creamos el fichero, le damos el nombre, y como no queremos
					// compartirlo con otras aplicaciones lo definimos como privado
			SharedPreferences settings = activity.getSharedPreferences(
					"Misdatos", Context.MODE_PRIVATE);
					// definimos un editor para modificarlo
			SharedPreferences.Editor editor = settings.edit();
					// asignamos el titulo y el valor
			editor.putString("aplicacion", carga);
					// confirmamos los cambios
			editor.commit();

		}
	 
	  //cargar objeto aplicación del storage del móvil
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(
				Activity activity) {
			Aplicacion_sinactivity aplicacion_sinactivity = null;
			SharedPreferences settings = activity.getSharedPreferences("Misdatos",
					Context.MODE_PRIVATE);
			// The null default is passed to Gson, which returns null, so the method returns null
			// until something has been saved.
			String carga = settings.getString("aplicacion", null);

			Gson gson = new Gson();
			Type type = new TypeToken<Aplicacion_sinactivity>() {
			}.getType();
			Object obj = gson.fromJson(carga, type);

			if (obj != null) {
				aplicacion_sinactivity = (Aplicacion_sinactivity) obj;
			}

			return aplicacion_sinactivity;
	}
}
