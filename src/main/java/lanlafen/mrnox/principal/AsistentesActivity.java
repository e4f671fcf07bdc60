/*
 * Shows the attendees of one entry. onCreate reads the serialized application object and an entry
 * id from the launching intent, then spins a progress wheel. It starts a background thread that
 * asks the application object to load the attendees and passes them back to the UI thread through
 * a Handler. The UI thread then fills the ListView with a MisAmigosAdapter, or shows the
 * empty-state layout when there are no attendees. The Gson helpers turn the application object
 * into JSON for intents and shared preferences, and back again.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisAmigosAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.MisAmigos;

public class AsistentesActivity extends ActionBarActivity {

	private ImageView imageView1;
	private ImageView imageView2;
	private TextView TextView01;
	private Activity activity;
	private TextView lblAcercade5;
	private TextView lblTituloVincula;
	private TextView lblAcercade4;
	private TextView lblCiudad;
	private TextView lblTituloCiudad;
	private TextView lblAcercade3;
	private TextView lblTituloDireccionCorreo;
	private TextView lblDireccionCorreo;
	private TextView lblMonedero;
	private TextView lblTarjeta;
	private TextView lblTituloMonedero;
	private TextView lblAcercade1;
	private TextView lblDatosPersonales;
	private TextView lblAcercade2;
	private TextView lblNotificaciones;
	private TextView lblModificar;
	private TextView lblTarjetaTitulo;
	private ProgressWheel wheel;
	private Thread thread;
	/**
	 * Bound to the UI thread when created in onCreate, so the loader thread uses it to run its
	 * view updates there.
	 */
	private Handler handler;
	private Aplicacion_sinactivity myApplication;
	private RespuestaComprobarAmistadUsuario res;
	/**
	 * Written by the loader thread and read by the posted Runnable on the UI thread.
	 */
	private List<MisAmigos> misAmigos;
	private ListView list;
	/**
	 * Entry whose attendees are loaded; it stays 0 when the intent has no id_entrada extra.
	 */
	private int id_entrada;
	private MisAmigosAdapter adapter;
	private TextView titulo1;
	private TextView titulo2;
	private Typeface tf;
	private LinearLayout linearLayout_privado;
	private TextView tituloTextView;
	private TextView lblPublicaciones2;
	private TextView lblPublicaciones1;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_amigos);

		// Lifts all StrictMode thread checks for the UI thread, so disk or network calls made on
		// it are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// cargamos la fuente desdes del assets
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		titulo1 = (TextView) findViewById(R.id.textView1);
		titulo1.setTypeface(tf);
		titulo2 = (TextView) findViewById(R.id.textView2);
		titulo2.setTypeface(tf);
		linearLayout_privado = (LinearLayout) findViewById(R.id.linearLayout_populares);
		list = (ListView) findViewById(R.id.listView_mis_amigos);
		activity=this;		
		
		
		   DisplayMetrics metrics = new DisplayMetrics();
         activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

         // The switch has only a default branch, so this block runs for every screen density.
         switch(metrics.densityDpi){
             default:
                     // A partir de Honeycomb se usa una vista propia como titulo del action bar
                     if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
     					getSupportActionBar().setHomeButtonEnabled(true);
     					getSupportActionBar().setDisplayHomeAsUpEnabled(false);
     					getSupportActionBar().setDisplayUseLogoEnabled(true);
     					getSupportActionBar().setDisplayShowHomeEnabled(true);
     					getSupportActionBar().setDisplayShowCustomEnabled(true);
     					getSupportActionBar().setDisplayShowTitleEnabled(false);
     					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.negro)));
     								
     					// The custom title view is inflated without a parent and attached later
     					// through setCustomView; tapping it goes back and finishes, like the home
     					// button does.
     					View v = LayoutInflater.from(this).inflate(R.layout.action_bar_principal, null);
     					
     					tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
     					Typeface font=Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
     					tituloTextView.setTypeface(font);
     					tituloTextView.setTextColor(Color.WHITE);
     					tituloTextView.setText("Asistentes "+activity.getResources().getString(R.string.app_name_titulo));
     					tituloTextView.setTextSize(20);
     					tituloTextView.setOnClickListener(new View.OnClickListener() {
     						
     						@Override
     						public void onClick(View v) {
     							onBackPressed();
     			     			finish();
     						}
     					});
     					
     					getSupportActionBar().setCustomView(v);
     					getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
     								
     				
     				} 
     				else{
     					
     					// Before Honeycomb the stock up indicator is used instead of the custom
     					// title, so back navigation goes through onOptionsItemSelected.
     					getSupportActionBar().setHomeButtonEnabled(false);
     				    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
     			        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.negro)));
     			       getSupportActionBar().setDisplayUseLogoEnabled(false);
     				    getSupportActionBar().setDisplayShowHomeEnabled(false);
     				    getSupportActionBar().setDisplayShowTitleEnabled(false);
     				}        			
             }
         
         wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
 		wheel.setBarColor(getResources().getColor(R.color.azul));
 		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
 		wheel.setVisibility(View.VISIBLE);
 		wheel.spin();
 		
 		// If no extras arrive, myApplication stays null and id_entrada stays 0; the load then
 		// throws inside the thread's try block, and the empty layout is shown.
 		Bundle extras2 = getIntent().getExtras();
 		if (extras2 != null) {
 			// Rebuilds the application object from the JSON string under the aplicacion key, in
 			// the format guardarAplicacionParaIntent writes.
 			myApplication= cargarAplicacionParaIntent(extras2.getString("aplicacion"));
 			id_entrada= extras2.getInt("id_entrada", 0);
 			
 		}
 		
		 thread = new Thread() {
              public void run() { 
           	 
           	       try{ 
           	    	   // Assigned before the load so that a thrown error still leaves an empty,
           	    	   // non-null list for the UI step.
           	    	   misAmigos=new ArrayList<MisAmigos>();
           	    	   
           	    	// Loading takes two calls: this one fills the application object's attendee
           	    	// list for this entry and the current user, and the next call returns that
           	    	// list.
           	    	myApplication.cargarListaAsistentesEntradaDiscoteca(id_entrada, myApplication.getCodigoUsuario(),activity);
           	    	
           	    	   misAmigos= myApplication.devolverListaAsistentesEntradaDiscoteca();
           
               
           	       }catch (Throwable t) {
                      t.printStackTrace();
           	       }

               // Runs after the try block whether or not the load failed, and moves the view
               // updates back to the UI thread, the only thread allowed to touch views.
               handler.post(new Runnable(){
                   public void run() {

                  	 wheel.setVisibility(View.GONE);
          			wheel.stopSpinning();
                 	 
                    // Example: three attendees give a filled list and hide the empty panel, while
                    // zero attendees hide the list and show linearLayout_privado instead.
                    if (misAmigos.size() > 0) { 	  
                              		 adapter = new MisAmigosAdapter(activity, misAmigos, myApplication);	

                   				list.setAdapter(adapter);
                   				list.setVisibility(View.VISIBLE);
                   				linearLayout_privado.setVisibility(View.GONE);
                            
                   				adapter.notifyDataSetChanged();
                    }else{
                    	
                    	linearLayout_privado.setVisibility(View.VISIBLE);
                    	list.setVisibility(View.GONE);
          				
                    	
                    }  	                 		    
                    
                       }
               });
               }
 		};
        // Created here on the UI thread so posted Runnables run on it; it must be assigned before
        // thread.start(), or the thread could reach handler.post while handler is still null.
        handler = new Handler();
        thread.start();
		
        // Reports one screen view named Pantalla Asistentes to the app tracker.
        Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(
				AnalyticsApp.TrackerName.APP_TRACKER);
			t.setScreenName("Pantalla Asistentes");
			t.send(new HitBuilders.AppViewBuilder().build());
         
         
        
		
	}
	

	

	/** Coger el boton home del actionbar. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home item goes back and finishes this activity; any other item gets the
		// default handling.
		switch (item.getItemId()) {
		case android.R.id.home:			
			super.onBackPressed();	
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	
	/**
	 * Serializes the application object to JSON so it can travel as a string extra;
	 * cargarAplicacionParaIntent reverses it.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		String json = null;
		
		Gson gson = new Gson();

		json = gson.toJson(aplicacion);
		return json;

	}

	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
		Aplicacion_sinactivity aplicacion = null;
		
		Gson gson = new Gson();
		// The TypeToken gives Gson the target type; a null input string makes fromJson return
		// null.
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		aplicacion = gson.fromJson(carga, type);
		return aplicacion;
	}
	
	/**
	 * Stores the JSON under the key aplicacion in the private Misdatos preferences. commit writes
	 * synchronously, and ClubsFragment_lista.cargarAplicacionParaPreferences reads back the same
	 * key.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a) {
		 String json = null;
		
		Gson gson = new Gson();

		json = gson.toJson(aplicacion);
		SharedPreferences preferences = a.getSharedPreferences("Misdatos", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}
}
