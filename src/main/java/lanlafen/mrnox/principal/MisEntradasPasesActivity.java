/*
 * Lists the user's passes. onCreate rebuilds an Aplicacion_sinactivity from the JSON "aplicacion"
 * intent extra, starts a progress wheel and launches a worker thread that asks that object to load
 * and return the passes for its user code. When the worker ends, whether or not the load
 * succeeded, it posts back through a Handler made on the UI thread. That post stops the wheel and
 * shows either the list, through MisEntradasPasesAdapter, or a "No tienes pases." message.
 * myEntradasListas is the state the two threads share. The screen view is reported to Google
 * Analytics, and the closing helpers convert Aplicacion_sinactivity to and from JSON for intents
 * and the private "Misdatos" preferences.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisEntradasPasesAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.MisEntradasPases;

public class MisEntradasPasesActivity extends ActionBarActivity{
	private ListView list;
	private Typeface tf;
	private Aplicacion_sinactivity myApplication;
	private List<MisEntradasPases>myEntradasListas;
	private TextView textView1;
	private Thread thread;
	private Handler handler;
	private ProgressWheel wheel;	
	private Activity activity;
	private MisEntradasPasesAdapter adapter;
	private TextView tituloTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_entradas);
	
		// Lifts every StrictMode check for this thread, so disk or network work done on it is
		// neither reported nor penalised.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
				
		list = (ListView)this.findViewById(R.id.listView_misentradas);
		textView1 = (TextView)this.findViewById(R.id.textView1);		
		
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		textView1.setTypeface(tf);
		activity = this;
		//SPIN PARA LA CARGA
		wheel = (ProgressWheel)this.findViewById(R.id.progressWheel1);
		//CAMBIAR COLOR DE LOS BORDES Y DEL CIRCULO
  	    wheel.setBarColor(getResources().getColor(R.color.negro));
  	    // The wheel is visible and spinning from the start; only the posted runnable below hides
  	    // and stops it.
  	    wheel.setRimColor(getResources().getColor(R.color.gris_fondonegro));	
  	    	    
  	    //MUESTRO EL SPIN
  	    wheel.setVisibility(View.VISIBLE);			
     	//LANZO EL SPIN PARA LA CARGA
     	wheel.spin();

		
		// From API 11 up, a custom "Mis Pases" title view is shown. Older versions get the up
		// arrow instead, which raises android.R.id.home in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {																																																       
		        getSupportActionBar().setHomeButtonEnabled(true);
		        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setDisplayUseLogoEnabled(true);			
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.negro)));
	
				LayoutInflater mInflater = LayoutInflater.from(this);
				View v = mInflater.inflate(R.layout.action_bar_principal,null );
								
				tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
				Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
				tituloTextView.setTypeface(font);
				tituloTextView.setTextColor(Color.WHITE);
				tituloTextView.setText("Mis Pases");
				tituloTextView.setTextSize(20);
				
				tituloTextView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the title behaves like back and then finishes the screen.
						MisEntradasPasesActivity.this.onBackPressed();
						MisEntradasPasesActivity.this.finish();
					}
	     		});
				getSupportActionBar().setCustomView(v);	
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			}else{
			    getSupportActionBar().setHomeButtonEnabled(false);
			    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.negro)));
			    getSupportActionBar().setDisplayUseLogoEnabled(false);
			    getSupportActionBar().setDisplayShowHomeEnabled(false);
			    getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		
		Bundle extras2 = getIntent().getExtras();
		if (extras2 !=null){
			// If the extra is absent, myApplication stays null, the worker skips loading and the
			// empty message appears.
			myApplication = cargarAplicacionParaIntent(extras2.getString("aplicacion"));						
		}
		
		// The worker reads handler only at the end of run, which relies on handler being assigned
		// before thread.start below.
		thread = new Thread() {
			@Override
			public void run() {
				try{				
	
				if (myApplication != null){
						// The list is set empty before loading, so if the load throws it stays
						// empty and the no-passes branch runs.
						myEntradasListas =  new ArrayList<MisEntradasPases>();
						// Passes the object's own user code and this activity; the loaded list is
						// then read back with devolverListaMisEntradasPases.
						myApplication.cargarListaMisEntradasPases(myApplication.getCodigoUsuario(), activity);
						//DEVUELVO VALOR
						myEntradasListas = myApplication.devolverListaMisEntradasPases();		
					}
				}catch (Throwable t) {
			     	// Any Throwable, errors included, is only printed, so the UI update below
			     	// still runs.
			     	t.printStackTrace();
			     }
				//SALIR DEL PROCESO PESADO
				handler.post(new Runnable(){
						// Runs on the UI thread because handler was created there, and views may
						// only be changed from that thread.
						@Override
						public void run() {
							//OCULTO SPIN PARA LA CARGA
				        	wheel.setVisibility(View.GONE);
				        	//DETENGO SPIN PARA LA CARGA
				        	wheel.stopSpinning();
							
							// Null covers a missing application object, and size 0 covers an empty
							// or failed load. For example, three passes fill the list and hide
							// textView1, while none shows the message instead.
							if (myEntradasListas != null && myEntradasListas.size()> 0){
								adapter = new MisEntradasPasesAdapter(activity,myEntradasListas,myApplication);
								list.setAdapter(adapter);
								adapter.notifyDataSetChanged();		
								list.setVisibility(View.VISIBLE);	
								textView1.setVisibility(View.GONE);
							}else{
								//MOSTRAR QUE NO TIENE PASES
								list.setVisibility(View.GONE);
								textView1.setVisibility(View.VISIBLE);
								textView1.setText("No tienes pases.");
							}
												
						}});}};
		
		// Must come before start. Made on the UI thread, it binds to that thread's looper, and the
		// worker uses it when done.
		handler = new Handler();
		thread.start();
		
		//ENVIAR A GOOGLE ANALYTICS LA PANTALLA ABIERTA
				Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(
						AnalyticsApp.TrackerName.APP_TRACKER);
				// Seteamos el nombre de la pantalla que queremos enviar en el parámetro
				t.setScreenName("Pantalla Mis Pases");
				// Enviamos un HitBuilders.AppViewBuilder
				t.send(new HitBuilders.AppViewBuilder().build());
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	protected void onResume() {
		// Adds nothing to the default resume behaviour.
		super.onResume();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {		        
	        // Handles the up arrow shown on versions below API 11; other ids go to the superclass.
	        case android.R.id.home:
	        	//FINISHEAR A ESTA ACTIVIDAD CONCATENARLA CON LA ACTIVIDA QUE ME LLAMO
	    		super.onBackPressed();
	    		this.finish();
	    		return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * GUARDO AL OBJETO EN FORMATO JSON
	 * @param aplicacion
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
		Gson gson = new Gson();		
		String json = gson.toJson(aplicacion);
		return json;
	}
	
	/**
	 * LEEO EL OBJETO DESDE EL FORMATO JSON
	 * @param carga
	 */
	public  Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
		// Stays null when carga is null or empty, because Gson returns null for such input;
		// malformed JSON throws.
		Aplicacion_sinactivity aplicacion = null;		
	    Gson gson = new Gson(); 	   	    
	    java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	    //LEO EL OBJETO DESDE EL JSON
	    Aplicacion_sinactivity obj = gson.fromJson(carga, type);
	    if (obj!=null){
	    	aplicacion = obj;
	    }
		return aplicacion;
	}
	
	/**
	 * GUARDO AL OBJETO EN FORMATO JSON
	 * @param aplicacion
	 * @param a
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a){
		Gson gson = new Gson();		
		String json = gson.toJson(aplicacion);
		// Uses the same file and key that cargarAplicacionParaPreferences reads. commit is
		// synchronous, and its result is ignored.
		SharedPreferences e = a.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = e.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}
	
	/**
	 * LEEO EL OBJETO DESDE EL FORMATO JSON
	 * @param a
	 */
	public  Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {
		
		SharedPreferences carga = a.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE);
		// A missing key yields null here, and Gson then returns null instead of throwing.
		String json = carga.getString("aplicacion", null);		
		Aplicacion_sinactivity obj = null;
	    Gson gson = new Gson(); 	   	    
	    java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	    //LEO EL OBJETO DESDE EL JSON	    
	    obj = gson.fromJson(json, type);
		
		return obj;
	}


}
