/*
 * Builds the rows of a notifications list, each showing a notification's text and its date and
 * time. For each position, getView inflates notificaciones_item_adapter, applies the Signika font
 * and a density-based text size, and reads lista by position; no click handlers are attached. The
 * remaining helpers convert the application state to and from Gson JSON for an intent extra or for
 * the private "Misdatos" preferences under "aplicacion".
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.Notificaciones;

public class MisNotificacionesAdapter extends BaseAdapter{
	 
    private Activity activity;//logica to get resources from activity
    /**
     * Held by reference; null only with the String[] constructor, which makes getCount report 0.
     */
    private List<Notificaciones> lista;
    private LayoutInflater inflater=null;
    Typeface tf;
    private ImageLoaderPerfil imageLoader; //Logica to store and load images
    private DisplayImageOptions options;
    private Aplicacion_sinactivity myAplicacion_sinactivity;

    private ImageView imageView1;
    private ImageView imageView2;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    
    /**
     * Stores only the activity and inflater; lista and tf stay null.
     */
    public MisNotificacionesAdapter(Activity a, String[] d) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    public MisNotificacionesAdapter(Activity a, List<Notificaciones> d) {
        activity = a;
        lista=d;
        inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
    }
    
    /**
     * Only this constructor sets the application state and builds the image display options.
     */
    public MisNotificacionesAdapter(Activity a, List<Notificaciones> d, Aplicacion_sinactivity ap) {
        activity = a;
        lista=d;
        inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
        myAplicacion_sinactivity=ap;
        
        // Shows foto_perfil_generica while loading, for an empty URI and on failure, caches in
        // memory and on disk, and honours EXIF orientation.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.foto_perfil_generica)
		.showImageForEmptyUri(R.drawable.foto_perfil_generica)
		.showImageOnFail(R.drawable.foto_perfil_generica)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    }

    
    @Override
    public int getCount() {
        if(lista!=null)
            return lista.size();
        else
            return 0;
    }
 
    @Override
    public Object getItem(int position) {
        if(lista!=null)
            return position;
        else
            return 0;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    /**
     * Inflates a new row on each call and fills it from lista.get(position); needs a non-null
     * lista with at least position+1 items.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.notificaciones_item_adapter, null);
        // Field names and layout ids differ: textView1 holds R.id.textView2 (the notification
        // text) and textView2 holds R.id.textView4 (the date line).
        textView1 = (TextView) vi.findViewById(R.id.textView2);
        textView2 = (TextView) vi.findViewById(R.id.textView4);
                
        imageView1 = (ImageView) vi.findViewById(R.id.imageView2);
        
        textView1.setTypeface(tf);
        textView2.setTypeface(tf);
        
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The text stays 16sp in all three listed buckets while the date grows from 12sp to 14sp
        // on high density; other densities keep the layout's sizes.
        switch(metrics.densityDpi){
            case DisplayMetrics.DENSITY_LOW:
            	textView1.setTextSize(16f);
            	textView2.setTextSize(12f);
            	
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
            	textView1.setTextSize(16f);
            	textView2.setTextSize(12f);
            	
                break;
            case DisplayMetrics.DENSITY_HIGH:
            	textView1.setTextSize(16f);
            	textView2.setTextSize(14f);
            	
                break;
        }
        Fecha_ayuda fecha_ayuda = new Fecha_ayuda();
        textView1.setText(lista.get(position).getTexto());
        // Date and time both come from the same getFecha value; the two formatted parts are joined
        // with a space, then the first letter is capitalized.
        textView2.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaCompleta(lista.get(position).getFecha())+" "+fecha_ayuda.FechaCompletaampmString(lista.get(position).getFecha())));
        
        
  
        
        return vi;
    }
    
    public List<Notificaciones> getItemList() {       
        return lista;
    }
 
    public void setItemList(List<Notificaciones> itemList) {
        // Replaces the reference without redrawing; call notifyDataSetChanged afterwards.
        this.lista = itemList;
    }
 
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    public void setCheck(int selectedPosition) {
        // Fetching the item throws IndexOutOfBoundsException for a bad position before any redraw;
        // no selection state is stored.
        Notificaciones item = lista.get(selectedPosition);
        notifyDataSetChanged();
    }


	 public String guardarAplicacionParaIntent(Aplicacion_sinactivity mAplicacion) {
	    	String aplicacionString = null;
	    	Gson gson = new Gson();
		    String json = gson.toJson(mAplicacion);
		    aplicacionString=json;
		    return aplicacionString;
	    }
	    
	    /**
	     * Returns null when Gson yields null, as for null input; malformed JSON makes Gson throw.
	     */
	    public Aplicacion_sinactivity cargarAplicacionParaIntent(String Compressed_String){
	    	Aplicacion_sinactivity mAplicacion = null;
	    	Gson gson = new Gson();
	        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();	       
	    	Aplicacion_sinactivity obj2 = gson.fromJson(Compressed_String, type) ;
	    	if(obj2!=null){
	    		mAplicacion=obj2;
	    	}
	    	return mAplicacion;
	    	
	    }
	    
	    /**
	     * commit writes synchronously on the calling thread, replacing any earlier value under
	     * "aplicacion".
	     */
	    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity mAplicacion, Activity actividad) {
	    	Gson gson = new Gson();
	        String json = gson.toJson(mAplicacion);
	        SharedPreferences mSharedPreferences = actividad.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE);
	        SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("aplicacion", json);
			editor.commit();
	    }
	    
	    /**
	     * If nothing was saved, getString gives null, Gson returns null, and so does this method.
	     */
	    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad){

		    SharedPreferences settings=actividad.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE);
		    String aplicacion_string = settings.getString("aplicacion", null);
	    	Aplicacion_sinactivity mAplicacion = null;
	    	Gson gson = new Gson();
	        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
		    
	    	Aplicacion_sinactivity obj2 = gson.fromJson(aplicacion_string, type) ;
	    	if(obj2!=null){
	    			mAplicacion=obj2;
	    	}
	    	return mAplicacion;
	    }

 
}
