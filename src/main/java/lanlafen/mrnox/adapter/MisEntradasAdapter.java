/*
 * Builds one list row per purchased ticket held in lista, filling it with the ticket's type title,
 * name, venue, unit count, total price, date and end time. Each row is styled by one of three
 * states: validated, past the date check, or still active. Only active rows get tap handlers,
 * which open the QR screen or the detail screen. The row detail handler passes the
 * Aplicacion_sinactivity object along as a Gson JSON string. Matching Gson helpers turn that
 * object into JSON and back, for intents and for the "Misdatos" preferences file.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.MisEntradas;
import lanlafen.mrnox.principal.DetallesEntradasActivityF;
import lanlafen.mrnox.principal.MisEntradasValidarQRActivity;

public class MisEntradasAdapter extends BaseAdapter {
 
    private Activity activity;
    private List<MisEntradas> lista;
 
    /**
     * Each instance holds the inflater of the activity it was built with.
     */
    private LayoutInflater inflater=null;
    /**
     * Ticket type titles read from resources by the two list constructors. The String[]
     * constructor leaves this field null.
     */
    private String[] titulos;
    /**
     * Set only by the three-argument constructor. With the other constructors it stays null, and
     * the detail tap then sends Gson's form of null.
     */
    private Aplicacion_sinactivity myAplicacion_sinactivity;
    
    /**
     * Shared by all rows: each getView call rebinds these fields to the row it just inflated, so
     * afterwards they point at the last row built. The click handlers do not read them.
     */
    private ImageView imageView1, imageView2;
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9;
    
    Typeface tf;
    /**
     * Stores only the activity and the inflater; lista stays null, so getCount reports 0 rows.
     */
    public MisEntradasAdapter(Activity actividad, String[] datos) { 
        activity = actividad;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
    }
    
    public MisEntradasAdapter(Activity actividad, List<MisEntradas> lista) { 
        activity = actividad;
        this.lista=lista; 
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
        titulos = actividad.getResources().getStringArray(R.array.tipo_entradasss);
    }
    public MisEntradasAdapter(Activity actividad, List<MisEntradas> lista, Aplicacion_sinactivity miApp) { 
        activity = actividad;
        this.lista=lista; 
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
        myAplicacion_sinactivity=miApp;
        // The list constructors fill titulos, which getView reads as titulos[tipo - 1] for ticket
        // types 1 to 6.
        titulos = actividad.getResources().getStringArray(R.array.tipo_entradasss);
        
    }
    
    /**
     * A null list counts as an empty list rather than throwing.
     */
    public int getCount() {
    	if(lista!=null)
        return lista.size();
    	else
    		return 0;
    }
 
    /**
     * Returns the position itself as a boxed Integer, not the MisEntradas element, and 0 when
     * there is no list.
     */
    public Object getItem(int position) {
    	if(lista!=null)
        return position;
    	else
    		return 0;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    /**
     * Inflates a fresh row on every call and overwrites convertView, so no colour, visibility or
     * listener left on a recycled row carries into this one.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        	vi = inflater.inflate(R.layout.mis_entradas_item_adapter, null);
 
        imageView1 = (ImageView)vi.findViewById(R.id.imageView1);
        imageView2 = (ImageView) vi.findViewById(R.id.imgPerfil);
        textView1 = (TextView)vi.findViewById(R.id.textView1);
        textView2 = (TextView)vi.findViewById(R.id.textView2);
        textView3 = (TextView)vi.findViewById(R.id.textView3);
        textView4 = (TextView)vi.findViewById(R.id.textView4);
        textView5 = (TextView)vi.findViewById(R.id.textView5);
        
        textView6 = (TextView)vi.findViewById(R.id.textView6);
        textView7 = (TextView)vi.findViewById(R.id.textView7);
        textView8 = (TextView)vi.findViewById(R.id.textView8);
        
        textView9 = (TextView)vi.findViewById(R.id.textView9);
        
        textView1.setTypeface(tf);
        textView2.setTypeface(tf);
        textView3.setTypeface(tf);
        textView4.setTypeface(tf);
        textView5.setTypeface(tf);
        textView6.setTypeface(tf);
        textView7.setTypeface(tf);
        textView8.setTypeface(tf);
        textView9.setTypeface(tf);
        
        DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	 
		// Only low, medium and high densities change sizes; any other density keeps the sizes set
		// in the layout. Low and medium share one set of sizes, and high adds 1 sp to each, for
		// example 16 becomes 17.
		switch(metrics.densityDpi){
		    case DisplayMetrics.DENSITY_LOW:  //120
		    	textView1.setTextSize(16);
		    	textView2.setTextSize(16);
		    	textView3.setTextSize(12);
		    	textView4.setTextSize(10);
		    	textView5.setTextSize(9);
		    	textView6.setTextSize(10);
		    	textView7.setTextSize(10);
		    	textView8.setTextSize(10);
		    	textView9.setTextSize(12);
		    	
		    break;
		    case DisplayMetrics.DENSITY_MEDIUM: //160
		    	textView1.setTextSize(16);
		    	textView2.setTextSize(16);
		    	textView3.setTextSize(12);
		    	textView4.setTextSize(10);
		    	textView5.setTextSize(9);
		    	textView6.setTextSize(10);
		    	textView7.setTextSize(10);
		    	textView8.setTextSize(10);
		    	textView9.setTextSize(12);
		    break;
		    case DisplayMetrics.DENSITY_HIGH: //240
		    	textView1.setTextSize(17);
		    	textView2.setTextSize(17);
		    	textView3.setTextSize(13);
		    	textView4.setTextSize(11);
		    	textView5.setTextSize(10);
		    	textView6.setTextSize(11);
		    	textView7.setTextSize(11);
		    	textView8.setTextSize(11);
		    	textView9.setTextSize(13);
		    break;
		}
		
		
		textView2.setText(lista.get(position).getNombre_entrada());
		
		// Maps type 1 to 6 onto the title array by offset, so type 4 shows titulos[3]. Any other
		// value, such as 0 or 7, shows the fixed text "Otra fiesta".
		switch(lista.get(position).getTipo_entrada()){
        case 1:
        	textView1.setText(titulos[0]);
        	break;
        case 2:
        	textView1.setText(titulos[1]);
        	break;
        case 3:
        	textView1.setText(titulos[2]);
        	break;
        case 4:
        	textView1.setText(titulos[3]);
        	break;
        case 5:
        	textView1.setText(titulos[4]);
        	break;
        case 6:
        	textView1.setText(titulos[5]);
        	break;
        default :
        	textView1.setText("Otra fiesta");
        	break;
        }
		
		textView3.setText(lista.get(position).getNombre_discoteca());
		
		// The unit count is turned into text by concatenation, so 3 shows as "3 Entradas".
		String uni=lista.get(position).getUnidades()+"";
		textView4.setText(uni+" Entradas");
		
		// Formats with the device's default locale, so 12.5 shows as "12.50" or as "12,50"
		// depending on the locale's decimal separator.
		String pre=String.format("%.2f",lista.get(position).getPrecio_total());
		textView5.setText(pre+"€ (COMPRAR MÁS)");
		
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat formato2 = new SimpleDateFormat("yyyy-MM-dd");
		
		Fecha_ayuda f_a=new Fecha_ayuda();
		// Fecha_ayuda turns the ticket date into display text, and then its first letter is
		// capitalised.
		String n_m_a=f_a.Devolver_fecha_string2(lista.get(position).getFecha());
		n_m_a=f_a.PrimeraLetraMayuscula(n_m_a);
		textView7.setText(n_m_a);
		
		
		// Hour and minutes are joined without zero padding, so hour 5 and minute 0 are passed as
		// "5:0".
		String hora_string_amPM=f_a.HoraHHMMampmString(lista.get(position).getHora_fin()+":"+lista.get(position).getMinutos_fin());
		textView8.setText("hasta las "+hora_string_amPM);
		
		
		// States are checked in priority order. A validated ticket is greyed even if the date
		// check would also match, and the date check is only reached for tickets that are not
		// validated. Neither branch attaches listeners, so tapping those rows opens nothing.
		if(lista.get(position).getEs_validada()==1){
			// Entrada ya validada: se muestra la marca y se atenúa el texto
			imageView1.setVisibility(View.VISIBLE);
			textView9.setVisibility(View.GONE);
			
			textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView4.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			
			imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris));
		}else if(f_a.comprobarFecha2Dias(lista.get(position).getFecha())){
			textView9.setVisibility(View.VISIBLE);
			textView9.setText("CADUCADA");
			textView9.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView9.setBackground(activity.getResources().getDrawable(R.drawable.bordes_redondeados_rrpp3));
			imageView1.setVisibility(View.GONE);
			
			textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView4.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris));
		}else{
			// Active row: textView9 stays visible with its layout text and the coloured
			// dotted-line image.
			imageView1.setVisibility(View.GONE);
			textView9.setVisibility(View.VISIBLE);
			
			imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas));
			
			// Both handlers capture the final position and read lista only when tapped. If
			// setItemList swaps the list before a tap, they read the new list's element at that
			// index.
			textView9.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View midrawable) {
	            	Intent mainIntent = new Intent().setClass(activity, MisEntradasValidarQRActivity.class);
		    	    mainIntent.putExtra("url_qr", lista.get(position).getImagen_qr());
		    	    activity.startActivity(mainIntent); 
            	}
    	    });
			
			// Tapping the price opens the detail screen with these extras: es_generica,
			// id_entrada, the flag mis_entradas = 1, the venue name, the end time from HoraHHMM3
			// as validez, and the app object as JSON.
			textView5.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View midrawable) {
	            	Intent mainIntent = new Intent().setClass(activity, DetallesEntradasActivityF.class);
		    	    mainIntent.putExtra("es_generica", lista.get(position).getEs_generica());
		    	    
		    	    mainIntent.putExtra("id_entrada", lista.get(position).getId_entrada());
		    	    mainIntent.putExtra("mis_entradas", 1);
		    	    mainIntent.putExtra("nombre_discoteca", lista.get(position).getNombre_discoteca());
		    	    
		    	    mainIntent.putExtra("validez",f_a.HoraHHMM3(lista.get(position).getHora_fin()+":"+lista.get(position).getMinutos_fin()));
		    	    // Extras cannot carry the object directly here, so it travels as a Gson
		    	    // string. The receiver can rebuild it with cargarAplicacionParaIntent.
		    	    mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
		    	    activity.startActivity(mainIntent); 
            	}
    	    });
		}
			
		
        return vi;
    }
    
    public List<MisEntradas> getItemList() {
		return lista;
	}
	/**
	 * Replaces only the reference. The caller has to call notifyDataSetChanged for the list view
	 * to redraw.
	 */
	public void setItemList(List<MisEntradas> itemList) {
		this.lista = itemList;
	}
	
    @Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
    
    /**
     * Reads the element at index and then refreshes without changing anything. An index out of
     * range, or a null list, throws before the refresh happens.
     */
    public void setCheck(int index) {
		@SuppressWarnings("unused")
		MisEntradas item;
		item = getItemList().get(index);
		notifyDataSetChanged();
	}
    
  //------------- Rescatar Aplicación Intent------------------------------
 	public String guardarAplicacionParaIntent(Aplicacion_sinactivity miApp) {
 		Gson gson = new Gson(); 
 		String json = gson.toJson(miApp);
 		return json;
 	}

 	/**
 	 * Parses the JSON back with Gson. A null input or the text "null" gives null, and that null is
 	 * returned unchanged.
 	 */
 	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
 		Aplicacion_sinactivity miApp = null;
 		Gson gson = new Gson();
 		Type type = new TypeToken<Aplicacion_sinactivity>() {
 		}.getType();
 		Aplicacion_sinactivity arrayPackageList2 = (Aplicacion_sinactivity) gson
 				.fromJson(carga, type);
 		if (arrayPackageList2 != null) {
 			miApp = arrayPackageList2;
 		}

 		return miApp;
 	}
 	
 	/**
 	 * Writes the object's JSON under key "aplicacion" in the private "Misdatos" preferences. It
 	 * uses commit, which writes synchronously, and its boolean result is ignored.
 	 */
 	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity miApp, Activity actividad) {
 		
 		Gson gson = new Gson();

 		String json = gson.toJson(miApp);
 		
 		SharedPreferences settings;
 		
 		settings = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
 		SharedPreferences.Editor editor = settings.edit();
 		editor.putString("aplicacion", json);
 		editor.commit();
 	}
 	
 	/**
 	 * Reads the same "aplicacion" key. If the key was never saved the string is null, Gson returns
 	 * null, and so does this method.
 	 */
 	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad) {
 		
 		SharedPreferences settings;
 		
 		settings = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
 		
 		String carga = settings.getString("aplicacion", null);
 		Aplicacion_sinactivity miApp = null;
 		Gson gson = new Gson();
 		Type type = new TypeToken<Aplicacion_sinactivity>() {
 		}.getType();
 		Aplicacion_sinactivity arrayPackageList2 = (Aplicacion_sinactivity) gson
 				.fromJson(carga, type);
 		if (arrayPackageList2 != null) {
 			miApp = arrayPackageList2;
 		}
 		
 		return miApp;
 	}
 	//--------------------------------------------------------------
}
