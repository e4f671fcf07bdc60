/*
 * Builds the list rows for today's ticket entries. Each row shows a venue name, ticket type, a
 * validity time, the price split into whole units and cents, an attendee count, a distance or a
 * "no gps" note, and a sold-out marker. getView reads the element at its position from lista,
 * applies the shared typeface to nine TextViews, picks text sizes by screen density, and makes the
 * venue name open DiscotecaActivity. The application object travels as Gson JSON, either as an
 * Intent extra or under the "aplicacion" key of the private "Misdatos" preferences, and the
 * guardar and cargar methods are the paired writers and readers of those two forms.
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
import java.text.SimpleDateFormat;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.principal.DiscotecaActivity;

public class EntradasHoyAdapter extends BaseAdapter {

	/**
	 * Per instance, so each adapter inflates with the inflater of its own activity.
	 */
	private LayoutInflater inflater = null;
	private Activity activity;
	private List<EntradasHoy> lista;
	/**
	 * Each getView call rebinds these to the views of the row it is building, so they only ever
	 * hold the last row built and mean nothing outside getView.
	 */
	private TextView textView1,textView2,textView31,textView32,textView4,textView51,textView512,textView52,textView53;
    /**
     * Loaded from the "Signika-Regular.ttf" asset by the list constructors and applied to every
     * TextView of each row.
     */
    Typeface tf ;
    private Aplicacion_sinactivity myAplicacion_sinactivity;
    private Location loc1,loc2;
    

	/**
	 * Sets only activity and inflater; lista stays null, so getCount reports 0 and no row is ever
	 * built.
	 */
	public EntradasHoyAdapter(Activity actividad, String[] datos) {
		activity = actividad;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Reads the application object back from preferences, so one must already have been stored
	 * with guardarAplicacionParaPreferences, because getView dereferences it for the GPS check.
	 */
	public EntradasHoyAdapter(Activity actividad, List<EntradasHoy> items) {
		activity = actividad;
		lista = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
        myAplicacion_sinactivity = cargarAplicacionParaPreferences(actividad);
	}
	
	/**
	 * getView reads the application object for the GPS check; the two-argument constructor loads
	 * the stored one.
	 */
	public EntradasHoyAdapter(Activity actividad, List<EntradasHoy> items ,Aplicacion_sinactivity aplicacion) {
		activity = actividad;
		lista = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
        myAplicacion_sinactivity = aplicacion;
       
	}

	public int getCount() {		
		// A null list counts as empty.
		return lista != null ? lista.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position itself boxed as an Integer, not the list element, and 0 when there
		// is no list.
		return lista != null ? position : 0;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so nothing set on an
		// earlier row can carry over.
		View vi = inflater.inflate(R.layout.entradas_hoy_item_adapter, null);
		 
		textView1 = (TextView) vi.findViewById(R.id.lblT1);
		textView2 = (TextView) vi.findViewById(R.id.textView2);
		textView31 = (TextView) vi.findViewById(R.id.textView31);
		textView32 = (TextView) vi.findViewById(R.id.textView32);
		textView4 = (TextView) vi.findViewById(R.id.textView4);
		textView51 = (TextView) vi.findViewById(R.id.textView51);
		textView512 = (TextView) vi.findViewById(R.id.textView512);
		textView52 = (TextView) vi.findViewById(R.id.textView52);
		textView53 = (TextView) vi.findViewById(R.id.textView53); 
		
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

		// Only low, medium and high densities get explicit sizes (in sp), and low and medium
		// match; any other density keeps the layout's sizes, and textView512 is never resized
		// here.
		switch(metrics.densityDpi){
					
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
		
		textView2.setText(lista.get(position).getNombre_discoteca());
		textView31.setText(lista.get(position).getNombre_tipo_entrada());
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		
		Fecha_ayuda ayuda = new Fecha_ayuda();
		// The validity value follows the R.string.entradashoy1 label, formatted by
		// Fecha_ayuda.HoraHHMMampm.
		textView32.setText(activity.getResources().getString(R.string.entradashoy1) +" "+ ayuda.HoraHHMMampm(lista.get(position).getValidez()));
		
		// The cast truncates toward zero, so 12.50 shows "12" and -3.25 shows "-3"; the cents use
		// the absolute fraction, so the sign appears only here.
		textView51.setText(String.valueOf( (int) lista.get(position).getPrecio()));
		// parte decimal del precio en céntimos
		int numero = (int) Math.round(Math.abs(lista.get(position).getPrecio() - (int) lista.get(position).getPrecio())*100.0);
		// Example: 12.50 gives round(0.50*100)=50, shown as "50"; 12.00 gives 0 and the cents view
		// is hidden.
		if(numero>0){
			textView512.setText(String.format("%02d",numero));
			textView512.setVisibility(View.VISIBLE);	
		}else {
			textView512.setText(String.format("%02d",numero));
	        textView512.setVisibility(View.GONE);
		}
		
		textView4.setText(String.valueOf(lista.get(position).getAsistentes()));
	
		// Exactly 0.0 for both coordinates is read as no location fix; any other pair shows the
		// distance with one decimal, e.g. 3.14 becomes "3.1", with the default locale's decimal
		// separator.
		if(myAplicacion_sinactivity.getLatitud()==0.0 && myAplicacion_sinactivity.getLongitud()==0.0){
			textView1.setText("no gps");
		}else{
			textView1.setText(activity.getResources().getString(R.string.entradashoy4) +" "+ String.format("%.1f",lista.get(position).getDistancia()) + " Km");
		}
		// Only a count of exactly 0 changes this view; otherwise it keeps the layout's text and
		// colour.
		if(lista.get(position).getUnidades()==0){
			textView53.setText(activity.getResources().getString(R.string.agotadas));
			textView53.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));
		}
		
		// Rows whose id_entrada is -1 get no click handler on the name.
		if(lista.get(position).getId_entrada()!=-1){
			textView2.setOnClickListener(new View.OnClickListener() {
				

				public void onClick(View v) {
					// position is captured but lista is read when the click happens, so after
					// setItemList the index refers to the new list.
					Intent mIntent = new Intent().setClass(activity, DiscotecaActivity.class);
		        	mIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        	mIntent.putExtra("id_discoteca", lista.get(position).getId_discoteca());
					activity.startActivity(mIntent);
				}
			});
		}
		
		
		return vi;
	}
	
	public List<EntradasHoy> getItemList() {
		return lista;
	}

	/**
	 * Replaces the reference without refreshing; callers must call notifyDataSetChanged for the
	 * list to redraw.
	 */
	public void setItemList(List<EntradasHoy> itemList) {
		lista = itemList;
	}
	
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public void setCheck(int position) {
		// lista.get throws for an out-of-range position before any refresh happens.
		EntradasHoy lista2 = lista.get(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Produces the string sent as the "aplicacion" extra; cargarAplicacionParaIntent parses it
	 * back.
	 */
	public String guardarAplicacionParaIntent (Aplicacion_sinactivity aplicacion){
	    
	    //lo convierto en un json
	    Gson gson = new Gson();  
	    String json = gson.toJson(aplicacion);
	    return json;
	}
	
	public Aplicacion_sinactivity cargarAplicacionParaIntent (String carga){
	    Aplicacion_sinactivity aplicacion = null; 
	    //carga el objeto json
	    Gson gson=new Gson();
	    Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	    // Gson returns null for null input, and the method then returns null too.
	    Aplicacion_sinactivity obj = (Aplicacion_sinactivity)gson.fromJson(carga, type);
	    if (obj != null) aplicacion = obj;
	    return aplicacion;
	}
	
	public void guardarAplicacionParaPreferences (Aplicacion_sinactivity aplicacion, Activity actividad){
	    //lo convierto en un json
	    Gson gson = new Gson();  
	    String json = gson.toJson(aplicacion);
	    SharedPreferences datos_x;
	    datos_x = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = datos_x.edit();
	    editor.putString("aplicacion", json);
	    // commit writes synchronously; its boolean result is discarded.
	    editor.commit();
	}
	
	public Aplicacion_sinactivity cargarAplicacionParaPreferences (Activity actividad){
	    String carga;
	    // Cargo las preferencias existentes si las hay
	    SharedPreferences mis_datos;
	    mis_datos = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
	    // With nothing stored this is null, Gson yields null for it, and so does the method.
	    carga = mis_datos.getString("aplicacion", null);
	    Aplicacion_sinactivity aplicacion = null; 
	    //carga el objeto json
	    Gson gson=new Gson();
	    Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
        Aplicacion_sinactivity obj = (Aplicacion_sinactivity)gson.fromJson(carga, type);
	    if (obj != null) aplicacion = obj;
	    return aplicacion;
	}

}
