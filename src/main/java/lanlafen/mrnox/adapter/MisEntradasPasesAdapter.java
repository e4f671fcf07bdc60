/*
 * Builds the list rows for a user's passes. Each row shows the venue, the RRPP's name, ticket and
 * drink counts, the date and end time, and a status set by whether the pass was validated or has
 * expired. getView reads the list given to a constructor (or later through setItemList) by
 * position, and its click handlers capture that position and read the list again when tapped.
 * Unused, unexpired passes open the QR screen or the venue screen, and the RRPP line of every row
 * opens a profile screen, passing the application state as a Gson JSON string. The remaining
 * helpers convert that state to and from JSON in an intent extra or in the private "Misdatos"
 * preferences under the key "aplicacion".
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
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.MisEntradasPases;
import lanlafen.mrnox.principal.DiscotecaActivity;
import lanlafen.mrnox.principal.MisEntradasPasesValidarQRActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class MisEntradasPasesAdapter extends BaseAdapter{
	 
    private Activity activity;//logica to get resources from activity
    /**
     * Backing rows, held by reference; null only with the String[] constructor, in which case
     * getCount reports 0 and no row is built.
     */
    private List<MisEntradasPases> lista;
  
    /**
     * Each instance holds the inflater set by its own constructor.
     */
    private LayoutInflater inflater=null;
    /**
     * Font loaded from the Signika-Regular.ttf asset by the list constructors and applied to all
     * eleven text views of each row; the String[] constructor leaves it unset.
     */
    Typeface tf;
    /**
     * Application state serialized into the venue and profile intents; only the three-argument
     * constructor sets it, so with the others it stays null.
     */
    private Aplicacion_sinactivity myAplicacion_sinactivity;

    private String[] titulos; 
    /**
     * The row views below are reassigned on every getView call, so they refer only to the most
     * recently built row; the click handlers read lista and position instead of these fields.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView41;
    private TextView textView42;
    private TextView textView43;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private TextView textView8;
    private TextView textView9;
   
    
    /**
     * Stores only the activity and inflater; lista and tf stay null.
     */
    public MisEntradasPasesAdapter(Activity a, String[] d) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    /**
     * Later edits to the same list object show after notifyDataSetChanged;
     * myAplicacion_sinactivity stays null here.
     */
    public MisEntradasPasesAdapter(Activity a, List<MisEntradasPases> d) {
        activity = a;
        lista=d;
        inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
    }
    
    public MisEntradasPasesAdapter(Activity a, List<MisEntradasPases> d, Aplicacion_sinactivity ap) {
        activity = a;
        lista=d;
        inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
        myAplicacion_sinactivity=ap;
        titulos = a.getResources().getStringArray(R.array.tipo_entradasss);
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
     * Inflates a new row from mis_entradas_pases_item_adapter on each call, then styles, fills and
     * wires it for lista.get(position); needs a non-null lista holding at least position+1 items.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.mis_entradas_pases_item_adapter, null);
        imageView1 = (ImageView) vi.findViewById(R.id.imageView1);
        imageView2 = (ImageView) vi.findViewById(R.id.imgPerfil);
        textView1 = (TextView) vi.findViewById(R.id.textView1);
        textView2 = (TextView) vi.findViewById(R.id.textView2);
        textView3 = (TextView) vi.findViewById(R.id.textView3);
        textView41 = (TextView) vi.findViewById(R.id.textView41);
        textView42 = (TextView) vi.findViewById(R.id.textView42);
        textView43 = (TextView) vi.findViewById(R.id.textView43);
        textView5 = (TextView) vi.findViewById(R.id.textView5);
        textView6 = (TextView) vi.findViewById(R.id.textView6);
        textView7 = (TextView) vi.findViewById(R.id.textView7);
        textView8 = (TextView) vi.findViewById(R.id.textView8);
        textView9 = (TextView) vi.findViewById(R.id.textView9);
        
        textView1.setTypeface(tf);
        textView2.setTypeface(tf);
        textView3.setTypeface(tf);
        textView41.setTypeface(tf);
        textView42.setTypeface(tf);
        textView43.setTypeface(tf);
        textView5.setTypeface(tf);
        textView6.setTypeface(tf);
        textView7.setTypeface(tf);
        textView8.setTypeface(tf);
        textView9.setTypeface(tf);
        
        // Text sizes follow the density bucket: low and medium share one set, and high adds 1sp to
        // each view (textView1 goes from 16 to 17). Any other density falls through the switch and
        // keeps the layout's sizes.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch(metrics.densityDpi){
            case DisplayMetrics.DENSITY_LOW:
            	textView1.setTextSize(16f);
            	textView2.setTextSize(16f);
            	textView3.setTextSize(12f);
            	textView41.setTextSize(10f);
            	textView42.setTextSize(10f);
            	textView43.setTextSize(10f);
            	textView5.setTextSize(9f);
            	textView6.setTextSize(10f);
            	textView7.setTextSize(10f);
            	textView8.setTextSize(10f);
            	textView9.setTextSize(12f);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
            	textView1.setTextSize(16f);
            	textView2.setTextSize(16f);
            	textView3.setTextSize(12f);
            	textView41.setTextSize(10f);
            	textView42.setTextSize(10f);
            	textView43.setTextSize(10f);
            	textView5.setTextSize(9f);
            	textView6.setTextSize(10f);
            	textView7.setTextSize(10f);
            	textView8.setTextSize(10f);
            	textView9.setTextSize(12f);
            	break;
            case DisplayMetrics.DENSITY_HIGH:
            	textView1.setTextSize(17f);
            	textView2.setTextSize(17f);
            	textView3.setTextSize(13f);
            	textView41.setTextSize(11f);
            	textView42.setTextSize(11f);
            	textView43.setTextSize(11f);
            	textView5.setTextSize(10f);
            	textView6.setTextSize(11f);
            	textView7.setTextSize(11f);
            	textView8.setTextSize(11f);
            	textView9.setTextSize(13f);
                break;
        }
        
        
        // The header is always the literal "Pase"; textView3 reads "RRPP <nombre> <apellidos>",
        // joined with single spaces.
        textView1.setText("Pase");
        textView2.setText(lista.get(position).getNombre_discoteca());
        textView3.setText("RRPP "+lista.get(position).getNombre_rrpp()+" "+lista.get(position).getApellidos_rrpp());
       
        // Each count picks its wording: 1 gives "1 Entrada", 3 gives "3 Entradas", and 0 hides the
        // view. A negative count matches no branch and leaves the view as the layout set it.
        if(lista.get(position).getTotal_entradas()==1){
			String auxString1 = ""+lista.get(position).getTotal_entradas()+" Entrada";
            textView41.setVisibility(View.VISIBLE);
            textView41.setText(auxString1);
		}
		else if(lista.get(position).getTotal_entradas()>1){
			String auxString1 = ""+lista.get(position).getTotal_entradas()+" Entradas";
            textView41.setVisibility(View.VISIBLE);
            textView41.setText(auxString1);
		}
		else if(lista.get(position).getTotal_entradas()==0){
			textView41.setVisibility(View.GONE);
		}
		
		// Same rule for tickets with a drink: 2 gives "2 Entradas con Consumición".
		if(lista.get(position).getTotal_entradas_copas()==1){
			String auxString2 = ""+lista.get(position).getTotal_entradas_copas()+" Entrada con Consumición";
            textView42.setVisibility(View.VISIBLE);
            textView42.setText(auxString2);
		}
		else if(lista.get(position).getTotal_entradas_copas()>1){
			String auxString2 = ""+lista.get(position).getTotal_entradas_copas()+" Entradas con Consumición";
            textView42.setVisibility(View.VISIBLE);
            textView42.setText(auxString2);
		}
		else if(lista.get(position).getTotal_entradas_copas()==0){
			textView42.setVisibility(View.GONE);
		}
		
		// Same rule for drinks alone: 1 gives "1 Consumición", 4 gives "4 Consumiciones".
		if(lista.get(position).getTotal_copas()==1){
			String auxString3 = ""+lista.get(position).getTotal_copas()+" Consumición";
            textView43.setVisibility(View.VISIBLE);
            textView43.setText(auxString3);
		}
		else if(lista.get(position).getTotal_copas()>1){
			String auxString3 = ""+lista.get(position).getTotal_copas()+" Consumiciones";
            textView43.setVisibility(View.VISIBLE);
            textView43.setText(auxString3);
		}
		else if(lista.get(position).getTotal_copas()==0){
			textView43.setVisibility(View.GONE);
		}
		
        // textView5 gets a click handler only in the usable-pass branch below.
        textView5.setText("MÁS INFO");
        
        java.text.SimpleDateFormat formato1 = new java.text.SimpleDateFormat("dd/MM/yyyy");
        java.text.SimpleDateFormat formato2 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        
        Fecha_ayuda fecha_ayuda = new Fecha_ayuda();
        
        // The pass date is formatted as text with its first letter capitalized. The end time is
        // passed to HoraHHMMampmString as "hora:minutos", so hora 3 and minutos 30 give the input
        // "3:30".
        textView7.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.Devolver_fecha_string2(lista.get(position).getFecha())));
        textView8.setText("hasta las "+fecha_ayuda.HoraHHMMampmString(lista.get(position).getHora_fin()+":"+lista.get(position).getMinutos_fin()));
        
        // Three states. When es_validada is 1 the pass is used: the text is greyed, imageView1 is
        // shown and the QR button is hidden. Otherwise comprobarFecha2Dias on the date picks
        // either expired (greyed, with a "CADUCADA" badge) or usable (QR button and info link
        // active).
        if(lista.get(position).getEs_validada()==1){
        	//QR Validado y Pase usado
        	imageView1.setVisibility(View.VISIBLE);
        	textView9.setVisibility(View.GONE);
        	
        	// Greys every text view except textView9, which is hidden in this state.
        	textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView41.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView42.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView43.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
            
            // The grey variant of the dotted-line drawable marks the row as no longer usable.
            imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris));
        }
        else{
        	//QR NO Validado
        	if(fecha_ayuda.comprobarFecha2Dias(lista.get(position).getFecha())){
				//El pase esta caducado en fecha
				imageView1.setVisibility(View.GONE);
	        	textView9.setVisibility(View.VISIBLE);
	        	textView9.setText("CADUCADA");
	        	textView9.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	        	// Because each row is inflated fresh, no listener can remain on textView9 here, so
	        	// the badge does not respond to taps.
	        	textView9.setBackground(activity.getResources().getDrawable(R.drawable.bordes_redondeados_rrpp3));
	        	
	        	textView1.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView41.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView42.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView43.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView7.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            textView8.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	            
	            imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas_gris));
        	}
        	else{
        		//El pase aun no se ha usado
        		imageView1.setVisibility(View.GONE);
	        	// textView9 keeps its layout text and colour and becomes the button that opens the
	        	// QR screen.
	        	textView9.setVisibility(View.VISIBLE);
	        	
	        	imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.linea_puntos_mis_entradas));
	        	
	        	// The handler reads lista at tap time. If setItemList replaced the list after this
	        	// row was built, position indexes the new list.
	        	textView9.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {  	
		            	Intent intent = new Intent().setClass(activity, MisEntradasPasesValidarQRActivity.class);
		            	// Only the QR image URL is passed; the QR screen receives no application
		            	// state.
		            	intent.putExtra("url_qr", lista.get(position).getImagen_qr());
		            	activity.startActivity(intent);
		            }
		        });
	        	textView5.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {  	
		            	// Opens the venue screen with the serialized state and the venue id from
		            	// this row.
		            	Intent mainIntent = new Intent().setClass(activity, DiscotecaActivity.class);
		            	mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		            	mainIntent.putExtra("id_discoteca", lista.get(position).getId_discoteca());
		            	activity.startActivity(mainIntent);
		            }
		        });
        	}
        }
  
        // Attached in every state, including used and expired passes; the tipo_usuario value 2 is
        // passed as it stands.
        textView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  	
            	Intent mainIntent = new Intent().setClass(activity, VerPerfilActivity.class);
            	mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
            	mainIntent.putExtra("id_usuario", lista.get(position).getId_rrpp());
            	mainIntent.putExtra("tipo_usuario", 2);
            	activity.startActivity(mainIntent);
            }
        });
        return vi;
    }
    
    public List<MisEntradasPases> getItemList() {       
        return lista;
    }
 
    /**
     * Replaces the reference without redrawing; call notifyDataSetChanged afterwards so the
     * ListView rebuilds its rows.
     */
    public void setItemList(List<MisEntradasPases> itemList) {
        this.lista = itemList;
    }
 
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    /**
     * Fetching the item throws IndexOutOfBoundsException for a bad position before any redraw; no
     * selection state is stored.
     */
    public void setCheck(int selectedPosition) {
        MisEntradasPases item = lista.get(selectedPosition);
        notifyDataSetChanged();
    }


	 /**
	  * Gson JSON of the state, sent as the "aplicacion" extra by the venue and profile handlers
	  * above.
	  */
	 public String guardarAplicacionParaIntent(Aplicacion_sinactivity mAplicacion) {
	    	String aplicacionString = null;
	    	Gson gson = new Gson();
		    String json = gson.toJson(mAplicacion);
		    aplicacionString=json;
		    return aplicacionString;
	    }
	    
	    /**
	     * Inverse of guardarAplicacionParaIntent. It returns null when Gson yields null, as for
	     * null input, and malformed JSON makes Gson throw.
	     */
	    public Aplicacion_sinactivity cargarAplicacionParaIntent(String Compressed_String){
	    	Aplicacion_sinactivity mAplicacion = null;
	    	Gson gson = new Gson();
	        // For a non-generic class this TypeToken is equivalent to passing
	        // Aplicacion_sinactivity.class.
	        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();	       
	    	Aplicacion_sinactivity obj2 = gson.fromJson(Compressed_String, type) ;
	    	if(obj2!=null){
	    		mAplicacion=obj2;
	    	}
	    	return mAplicacion;
	    	
	    }
	    
	    /**
	     * commit writes the preference synchronously on the calling thread, so the stored JSON is
	     * on disk when this returns.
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
	     * Reads what guardarAplicacionParaPreferences stored. If nothing was saved, getString
	     * gives null, Gson returns null, and so does this method.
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
