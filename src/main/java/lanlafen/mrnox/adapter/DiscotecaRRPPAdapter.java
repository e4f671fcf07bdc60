/*
 * Fills a plain list with users, each row showing a name, a profile image loaded asynchronously
 * through Universal Image Loader and a "LISTA" label when the user's list is open. Tapping a row
 * opens VerPerfilActivity for that user, passing the app state as Gson JSON. This happens only
 * when an Aplicacion_sinactivity was supplied and its user type is MrNox or RRPP; otherwise a
 * toast asks the user to register. Helper methods convert Aplicacion_sinactivity to and from JSON
 * for intents and for the "Misdatos" SharedPreferences under the key "aplicacion".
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Usuarios;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class DiscotecaRRPPAdapter  extends BaseAdapter{
    
    private Activity activity;
    private List<Usuarios> lista;
    private LayoutInflater inflater=null;
	private TextView textView1;
	private ImageView imageView;
	Typeface tf;
	private TextView textView2;
	private LinearLayout linearLayout1;
	private ImageView imageViewM;
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private DisplayImageOptions options;
	private RelativeLayout relativeLayout1;

    
    /**
     * Leaves myAplicacion_sinactivity and options null, so with this constructor every row tap
     * shows the registration toast.
     */
    public DiscotecaRRPPAdapter(Activity a, List<Usuarios> r) {
        activity = a;
        lista = r;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getApplicationContext().getAssets(), "Signika-Regular.ttf");
    }
    /**
     * The generic profile picture is shown while loading, for an empty URI and on failure. Images
     * are cached in memory and on disk, and their EXIF orientation is honoured.
     */
    public DiscotecaRRPPAdapter(Activity a, List<Usuarios> u, Aplicacion_sinactivity ap) {
        activity = a;
        lista = u;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getApplicationContext().getAssets(), "Signika-Regular.ttf");
        myAplicacion_sinactivity = ap;
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageForEmptyUri(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageOnFail(R.drawable.foto_perfil_generica) // resource or drawable
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
	    
    }

    /**
     * A null list yields zero rows rather than an exception.
     */
    @Override
    public int getCount() {
    	return lista != null ? lista.size() : 0; 
    }

    /**
     * Returns the boxed position itself, or 0 for a null list, never the Usuarios object; callers
     * must index the list themselves.
     */
    @Override
    public Object getItem(int position) {
        return lista != null ? position : 0;  
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
       
    /**
     * Inflates a new row on every call and stores its views in the adapter's fields, which the
     * next call overwrites. The click handler therefore reads the final position parameter rather
     * than those fields.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.discoteca_detalles_rrpp_item_adapter, null);
        textView1 = (TextView)vi.findViewById(R.id.lblT1);
        textView1.setTypeface(tf);
        textView2 = (TextView)vi.findViewById(R.id.textView2);
        textView2.setTypeface(tf);
        imageView = (ImageView)vi.findViewById(R.id.imageView1);
        imageViewM = (ImageView)vi.findViewById(R.id.imageView2);
        DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// On low and medium densities, text becomes 14 sp and the image sizes are set in raw
		// pixels through the layout params. Other densities keep the sizes from the layout.
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW:
			textView1.setTextSize(14);
			textView2.setTextSize(14);
        	imageView.getLayoutParams().width = 70;
        	imageView.getLayoutParams().height = 55;
        	imageViewM.getLayoutParams().width = 100;
        	imageViewM.getLayoutParams().height = 70;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			textView1.setTextSize(14);
			textView2.setTextSize(14);
         	imageView.getLayoutParams().width = 70;
         	imageView.getLayoutParams().height = 55;
         	imageViewM.getLayoutParams().width = 100;
         	imageViewM.getLayoutParams().height = 70;
			break;
		}
	
        textView1.setText(lista.get(position).getNombre());
        
        linearLayout1 = (LinearLayout)vi.findViewById(R.id.linearLayout1);
        
        // Without an image URL no load is started, and the ImageView keeps the layout's drawable.
        // Because each row is newly inflated, no earlier user's picture can linger there.
        if(lista.get(position).getImagen_perfil() != null){
            ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil(), imageView, options);
        }
        
        // Only the value 1 counts as an open list. INVISIBLE hides the label but keeps its space,
        // so rows stay aligned.
        if(lista.get(position).getLista_abierta() == 1){
            textView2.setText("LISTA");
        }
        else{
        	textView2.setVisibility(View.INVISIBLE);
        }
        
        linearLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing app state, or any user type other than MrNox or RRPP, blocks opening
				// the profile.
				if(myAplicacion_sinactivity == null || (myAplicacion_sinactivity.getTipoUsuario() != TiposUsuario.MrNox && myAplicacion_sinactivity.getTipoUsuario() != TiposUsuario.RRPP)){
					Toast.makeText(activity, "Necesitas registrarte para apuntarte en la lista", Toast.LENGTH_SHORT).show();
				}
				else{
                    // The extras carry the serialised app state, the tapped user's id and a fixed
                    // tipo_usuario of 2.
                    Intent mainIntent = new Intent().setClass(activity, VerPerfilActivity.class);
                    mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
                    mainIntent.putExtra("id_usuario", lista.get(position).getId());
                    mainIntent.putExtra("tipo_usuario", 2);
                    activity.startActivity(mainIntent);
				}
			}
		});
        
        return vi;
    }
    public List<Usuarios> getItemList() {
        return lista;
    }

    /**
     * Replaces the list reference only; the view refreshes after notifyDataSetChanged.
     */
    public void setItemList(List<Usuarios> itemList) {
    	lista = itemList;
    }
    
    /**
     * Serialises the whole object with Gson's default settings; cargarAplicacionParaIntent
     * reverses this.
     */
    public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
    	Gson gson = new Gson();
        String mandar_aplicacion = gson.toJson(aplicacion);
        return mandar_aplicacion;
    }
    
    /**
     * Gson returns null for a null string, so a missing extra yields a null result rather than an
     * exception.
     */
    public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga){
    	Aplicacion_sinactivity aplicacion = null;
    	Gson gson = new Gson();
        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
        aplicacion = gson.fromJson(carga, type);
        return aplicacion;
    }
    
    /**
     * Writes the JSON under "aplicacion" in the private "Misdatos" file; commit blocks until the
     * write finishes, and its result is discarded.
     */
    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity actividad){
    	Gson gson = new Gson();
    	String mandar_aplicacion = gson.toJson(aplicacion);
        //Guardamos los datos en el SharedPreferences
        SharedPreferences preferencias = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("aplicacion",mandar_aplicacion);
        editor.commit();
    }
    
    /**
     * When nothing has been saved, getString returns null, and Gson turns that null into a null
     * result.
     */
    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad){
    	// Recuperamos la Aplicacion guardada en el SharedPreferences
		SharedPreferences preferencias = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		String carga = preferencias.getString("aplicacion", null);
    	Aplicacion_sinactivity aplicacion = null;
    	Gson gson = new Gson();
        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
        aplicacion = gson.fromJson(carga, type);
        return aplicacion;
    }
}
