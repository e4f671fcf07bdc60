/*
 * Binds a list of EntradasHoy records to rows built from the entradas_hoy_item_adapter layout.
 * getView inflates a fresh row on every call and applies the Signika typeface and text sizes that
 * depend on screen density. It then fills in the name, validity time, price split into whole units
 * and cents, attendee count, distance and sold-out state. When a row's entry id is not -1, tapping
 * the name opens DiscotecaActivity with the venue id and the shared Aplicacion_sinactivity encoded
 * as Gson JSON. Gson helpers write that object to intents and to the "Misdatos" preferences under
 * key "aplicacion", and read it back.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.principal.DiscotecaActivity;

/**
 * List adapter for today's entries. Each instance holds the inflater set by its constructor.
 */
public class SpeedyHoyAdapter extends BaseAdapter {

	private Activity activity;
	private List<EntradasHoy> lista;
	private LayoutInflater inflater = null;

	private Aplicacion_sinactivity myAplicacion_sinactivity;

	/**
	 * These are reassigned on every getView call, so they only ever point at the most recently
	 * built row; the click listener does not use them.
	 */
	private TextView textView1,textView2,textView31,textView32,textView4, textView51, textView512,textView52, textView53;
	
	private Location loc1;
	private Location loc2;
	
	/**
	 * Loaded once per adapter by the list constructors so that every row reuses the same font
	 * object.
	 */
	Typeface tf;
	
	public SpeedyHoyAdapter(Activity actividad, String[] data) {
        this.activity = actividad;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SpeedyHoyAdapter(Activity actividad,  List<EntradasHoy> datos) {
	    this.activity = actividad;
	    this.lista = datos;
	    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");  
	    // Reads whatever guardarAplicacionParaPreferences last committed; yields null when nothing
	    // is stored under the key.
	    myAplicacion_sinactivity = cargarAplicacionParaPreferences(actividad);
	}
	/**
	 * Sets the given myAplicacion_sinactivity, which getView() and the click handler both read;
	 * the two-argument constructor loads the stored one.
	 */
	public SpeedyHoyAdapter(Activity actividad, List<EntradasHoy> datos, Aplicacion_sinactivity aplicacion) {
	    this.activity = actividad;
	    this.lista = datos;
	    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");  
	    this.myAplicacion_sinactivity = aplicacion;
	    
	    
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return lista != null ? this.lista.size() : 0;
        
        
	}

	@Override
	public Object getItem(int posicion) {
        // Returns the boxed position, not the EntradasHoy record; use getItemList().get(position)
        // to get the record.
        return lista != null ? Integer.valueOf(posicion) : Integer.valueOf(0);
	}

	@Override
	public long getItemId(int posicion) {
		return posicion;
	}

	public View getView(final int posicion, View convertView, ViewGroup parent) {
		View vi;
		// convertView is ignored, so each call builds a new row and no state carries over from a
		// recycled one. Passing a null root means the parent's layout params are not applied to
		// the row's root.
		vi = inflater.inflate(R.layout.entradas_hoy_item_adapter, null);
		
		textView1 = (TextView) vi.findViewById(R.id.lblT1);
		textView2 = (TextView) vi.findViewById(R.id.textView2);
		textView31 = (TextView) vi.findViewById(R.id.textView31);
		textView32 = (TextView) vi.findViewById(R.id.textView32);
		textView4 = (TextView) vi.findViewById(R.id.textView4);
		textView51 = (TextView) vi.findViewById(R.id.textView51);
		textView512 = (TextView) vi.findViewById(R.id.textView512);
		textView52 = (TextView) vi.findViewById(R.id.textView52);
		textView53 = (TextView) vi.findViewById(R.id.textView53);
		
		
		//Cambiando fuente
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView31.setTypeface(tf);
		textView32.setTypeface(tf);
		textView4.setTypeface(tf);
		textView51.setTypeface(tf);
		textView512.setTypeface(tf);
		textView52.setTypeface(tf);
		textView53.setTypeface(tf);
		
		
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// tamaños de letra segun la densidad de pantalla
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			textView2.setTextSize(16);
			textView31.setTextSize(12);
			textView1.setTextSize(10);
			textView32.setTextSize(10);
			textView4.setTextSize(10);
			textView51.setTextSize(22);
			textView52.setTextSize(18);
			textView53.setTextSize(14);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			textView2.setTextSize(16);
			textView31.setTextSize(12);
			textView1.setTextSize(10);
			textView32.setTextSize(10);
			textView4.setTextSize(10);
			textView51.setTextSize(22);
			textView52.setTextSize(18);
			textView53.setTextSize(14);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			textView2.setTextSize(18);
			textView31.setTextSize(13);
			textView1.setTextSize(11);
			textView32.setTextSize(10);
			textView4.setTextSize(10);
			textView51.setTextSize(22);
			textView52.setTextSize(22);
			textView53.setTextSize(13);
			break;
		}
		 
		textView2.setText(lista.get(posicion).getNombre_discoteca());

		textView31.setText(activity.getResources().getString(R.string.speedyhoy2));
		
		Fecha_ayuda fecha_ayuda = new Fecha_ayuda();
		textView32.setText(activity.getResources().getString(R.string.entradashoy1)+" "+fecha_ayuda.HoraHHMMampm(lista.get(posicion).getValidez()));
		
	    // The int cast truncates toward zero, so 12.75 shows "12".
	    textView51.setText(String.valueOf((int) lista.get(posicion).getPrecio()));
        int entero = (int) lista.get(posicion).getPrecio();
        // centimos del precio
        int resto = (int) Math.round(Math.abs(lista.get(posicion).getPrecio() - entero) * 100.0);
        // When there are no cents the field is hidden, so 15.0 shows only "15".
        if(resto>0){
            textView512.setText(String.format("%02d", resto));
            textView512.setVisibility(View.VISIBLE);
        }else{
            textView512.setText(String.format("%02d", resto));
            textView512.setVisibility(View.GONE);;
        }
	    textView4.setText(String.valueOf(lista.get(posicion).getAsistentes()));// asistentes
	    
	    loc2 = new Location("");
	    loc2.setLatitude(lista.get(posicion).getLatitud());
        loc2.setLongitude(lista.get(posicion).getLongitud());

        // An exact 0,0 position counts as no GPS fix. The two-argument constructor loads the stored
        // myAplicacion_sinactivity.
        if(myAplicacion_sinactivity.getLatitud() == 0 && myAplicacion_sinactivity.getLongitud() == 0){
            textView1.setText("no gps");
        }else{
            // getDistancia() is read precomputed from the record. "%.1f" uses the default locale,
            // so 3.46 becomes "3.5" or "3,5".
            textView1.setText(activity.getResources().getString(R.string.entradashoy4)+ " " + String.format("%.1f",lista.get(posicion).getDistancia()) + " Km");
        }
        // No reset branch is needed, because the row is freshly inflated and otherwise keeps the
        // layout's text and colour.
        if(lista.get(posicion).getUnidades()== 0){
            textView53.setText(activity.getResources().getString(R.string.agotadas));
            textView53.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));
        }
        // Rows whose id equals -1 get no listener, so tapping their name does nothing.
        if(lista.get(posicion).getId_entrada() != -1){
        	
        	// posicion is captured as final, and lista is read at tap time. If setItemList swaps
        	// the list before the tap, the venue id comes from the new list at that index.
        	textView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		              Intent mainIntent = new Intent().setClass(
		                      activity, DiscotecaActivity.class);
		              // The current myAplicacion_sinactivity travels as JSON under "aplicacion";
		              // the receiver can rebuild it with cargarAplicacionParaIntent.
		              mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
		              mainIntent.putExtra("id_discoteca", lista.get(posicion).getId_discoteca());
		              activity.startActivity(mainIntent);
		          }
			});
        }

        return vi;
	}
	public List<EntradasHoy> getItemList() {
        return this.lista;
    }
	
	   /**
	    * Replaces the reference only; call notifyDataSetChanged afterwards so the view redraws.
	    */
	   public void setItemList(List<EntradasHoy> list) {
	        this.lista = list;
	    }

	    @Override
	    public void notifyDataSetChanged() {
	        super.notifyDataSetChanged();
	    }
	    /**
	     * Triggers a redraw. The get call only validates the index and throws
	     * IndexOutOfBoundsException for an out-of-range position.
	     */
	    public void setCheck(int position) {
	    	this.getItemList().get(position);
	    	
	        this.notifyDataSetChanged();
	    }
	    public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
	        String json;
	        Gson gson = new Gson();
	        json = gson.toJson(aplicacion);
	        
	        return json;
	    }
	    public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga){
	        Aplicacion_sinactivity aux;
	        Gson gson = new Gson();
	        java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();     
	        
	        // A null string returns null, and malformed JSON throws JsonSyntaxException.
	        aux = gson.fromJson(carga, type);
	        if(aux == null){
	            aux = null;
	        }     
	        return aux;
	    }
	    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity actividad){
	        String json;
	        Gson gson = new Gson();
	        json = gson.toJson(aplicacion);

	        SharedPreferences settings;
	        SharedPreferences.Editor editor;
	        // This is the same private file and key that cargarAplicacionParaPreferences reads, so
	        // the two methods form a save/load pair.
	        settings = actividad.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);        
	        editor = settings.edit();
	        editor.putString("aplicacion", json);
	        // commit writes synchronously on the calling thread; its boolean result is discarded.
	        editor.commit();
	    }
	    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad){
	        SharedPreferences settings;
	        String carga;
	        Aplicacion_sinactivity aux;
	        settings = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
	        // The null default makes fromJson return null when the key was never saved.
	        carga = settings.getString("aplicacion", null);
	        Gson gson = new Gson();
	        java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();     
	        
	        aux = gson.fromJson(carga, type);
	        if(aux == null){
	            aux = null;
	        }     
	        return  aux;
	    }

}
