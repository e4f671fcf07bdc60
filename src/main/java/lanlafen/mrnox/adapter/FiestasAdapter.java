/*
 * Builds list rows for party events, showing event name, ticket type, the getNombre_empresa value,
 * the price split into whole units and cents, the attendee count and a formatted date. getView
 * reuses convertView when the ListView passes one, so every value and visibility it sets must be
 * set on each call, or a recycled row would show the previous item's data. Text sizes follow the
 * same density switch. The same Gson helpers write or read the application object as an Intent
 * extra or under "aplicacion" in the "Misdatos" preferences.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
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
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.Fiestas;

public class FiestasAdapter extends BaseAdapter {

	/**
	 * Per instance; every constructor sets it to its own activity's inflater.
	 */
	private LayoutInflater inflater = null;
	private Activity activity;
	private List<Fiestas> lista;
	/**
	 * Rebound by every getView call to the row being built, so they only describe the last row.
	 */
	private TextView textView1,textView2,textView31,textView32,textView4,textView51,textView512,textView52,textView53;
    Typeface tf ;
    private Aplicacion_sinactivity myAplicacion_sinactivity;
    private Location loc1,loc2;
    

	/**
	 * Leaves lista null, so getCount returns 0.
	 */
	public FiestasAdapter(Activity actividad, String[] datos) {
		activity = actividad;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Leaves myAplicacion_sinactivity null; getView never reads it, so rows still render.
	 */
	public FiestasAdapter(Activity actividad, List<Fiestas> items) {
		activity = actividad;
		lista = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
	}
	
	public FiestasAdapter(Activity actividad, List<Fiestas> items,Aplicacion_sinactivity aplicacion) {
		activity = actividad;
		lista = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
		myAplicacion_sinactivity = aplicacion;
	}

	public int getCount() {		
		return lista != null ? lista.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the element, and 0 without a list.
		return lista != null ? position : 0;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;
        // A recycled row keeps the values and listeners of its earlier item until they are
        // overwritten below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.fiestas_item_adapter, null);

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

		// Low and medium share sizes; other densities keep the layout's sizes and textView512 is
		// never resized.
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
			
		textView2.setText(lista.get(position).getNombre_evento());
		textView31.setText(lista.get(position).getNombre_tipo_entrada());
		textView32.setText(lista.get(position).getNombre_empresa());
		
		// Truncation example: 8.99 shows "8", and the cents are round(0.99*100)=99, shown as "99".
		textView51.setText(String.valueOf( (int) lista.get(position).getPrecio()));
		// parte decimal del precio en céntimos
		int numero = (int) Math.round(Math.abs(lista.get(position).getPrecio() - (int) lista.get(position).getPrecio())*100.0);
		if(numero>0){
			textView512.setText(String.format("%02d",numero));
			textView512.setVisibility(View.VISIBLE);	
		}else {
			// Both branches set text and visibility, so a recycled row never keeps the previous
			// price's cents.
			textView512.setText(String.format("%02d",numero));
	        textView512.setVisibility(View.GONE);
		}
		
		Fecha_ayuda ayuda = new Fecha_ayuda();		
		
		textView4.setText(String.valueOf(lista.get(position).getAsistentes()));
		// The date passes through Fecha_ayuda.FechaCompleta, then PrimeraLetraMayuscula on that
		// result.
		textView1.setText(ayuda.PrimeraLetraMayuscula(ayuda.FechaCompleta(lista.get(position).getFecha())));
		
		if(lista.get(position).getId_entrada()!=-1){
			textView2.setOnClickListener(new View.OnClickListener() {
				

				public void onClick(View v) {
				}
			});
		}
		
		
		return vi;
	}
	
	public List<Fiestas> getItemList() {
		return lista;
	}

	public void setItemList(List<Fiestas> itemList) {
		// No refresh happens here; call notifyDataSetChanged afterwards.
		lista = itemList;
	}
	
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public void setCheck(int position) {
		// Throws for an out-of-range position before notifying.
		Fiestas lista2 = lista.get(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Output is meant for an Intent extra and is read back by cargarAplicacionParaIntent.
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
	    // A null string gives null from Gson and from this method.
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
	    // Synchronous write; the success flag is ignored.
	    editor.commit();
	}
	
	public Aplicacion_sinactivity cargarAplicacionParaPreferences (Activity actividad){
	    String carga;
	    // Cargo las preferencias existentes si las hay
	    SharedPreferences mis_datos;
	    mis_datos = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
	    // Missing key gives null here, and the method then returns null.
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
