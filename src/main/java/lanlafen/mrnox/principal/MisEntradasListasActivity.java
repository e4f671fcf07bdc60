/*
 * Shows the user's lists (MisEntradasListas) using the same mis_entradas layout and view ids as
 * the entries screen. onCreate decodes an Aplicacion_sinactivity from the "aplicacion" extra,
 * spins the progress wheel, and starts a thread. That thread calls cargarListaMisEntradasListas
 * for getCodigoUsuario() and reads the list back with devolverListaMisEntradasListas. It then
 * posts to a main-thread Handler that stops the wheel and shows either the rows or the text "No
 * tienes listas". Rows have no click action here. The Gson helpers encode and decode the same
 * object for intents and for the "Misdatos" preferences.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisEntradasListasAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.analytics.AnalyticsApp.TrackerName;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.MisEntradasListas;

/**
 * The loader thread writes myEntradasListas; the posted Runnable reads it on the main thread after
 * the load attempt has finished.
 */
public class MisEntradasListasActivity extends ActionBarActivity{
	private TextView tituloTextView,textView1;
	private Thread thread;
	private Handler handler;
	private List<MisEntradasListas>myEntradasListas;
	private Aplicacion_sinactivity myApplication;
	private ListView list;
	private MisEntradasListasAdapter adapter;
	private Typeface tf;
	private Activity activity;
	private ProgressWheel wheel;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mis_entradas);
	        // Removes all StrictMode thread checks for the main thread, so blocking work done on
	        // it is not flagged.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	        list=(ListView)findViewById(R.id.listView_misentradas);
	        textView1=(TextView)findViewById(R.id.textView1);
	        tf=Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
	        textView1.setTypeface(tf);
	        activity=this;
	        wheel= (ProgressWheel)findViewById(R.id.progressWheel1);
			wheel.setBarColor(getResources().getColor(R.color.negro));
			wheel.setRimColor(getResources().getColor(R.color.gris_fondonegro));
			wheel.setVisibility(View.VISIBLE);
			wheel.spin();
			//ActionBar
		  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			//Customizamos el action bar
			View v= LayoutInflater.from(this).inflate(R.layout.action_bar_principal, null);
			tituloTextView = (TextView)v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(this.getAssets(), "Signika-Bold.ttf");    
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText("Mis Listas");
			tituloTextView.setTextSize(20f);
			tituloTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				    MisEntradasListasActivity.this.onBackPressed();
				    MisEntradasListasActivity.this.finish();
				}
			});
			getSupportActionBar().setCustomView(v);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	   }else{
		   getSupportActionBar().setHomeButtonEnabled(false);
		   //Activamos el botón de volver atrás
		   getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		   getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
		   getSupportActionBar().setDisplayUseLogoEnabled(false);
		   getSupportActionBar().setDisplayShowHomeEnabled(false);

		   getSupportActionBar().setDisplayShowTitleEnabled(false);
	   }
			//Recogemos el intent
			Bundle extras2 = getIntent().getExtras();
			// With no extras, myApplication stays null and the "No tienes listas" text is shown
			// after the thread finishes.
			if(extras2 != null){
				String carga= extras2.getString("aplicacion");
				myApplication=cargarAplicacionParaIntent(carga);
			}
			
			// Everything that touches views is posted back through handler rather than run on this
			// thread.
			thread = new Thread(){ 
		    	@Override 
		    	public void run(){ 
		    		try
			    		{
		    			if(myApplication!=null){
		    				myEntradasListas= new ArrayList<MisEntradasListas>();
			    			myApplication.cargarListaMisEntradasListas(myApplication.getCodigoUsuario(), activity);
			    			// Actualizamos la lista
					    	myEntradasListas=myApplication.devolverListaMisEntradasListas();
		    			}
			    		}catch(Throwable t){
			    			// Errors are only printed. A throw inside cargarListaMisEntradasListas
			    			// leaves the empty list assigned just before it, so the empty-state
			    			// text appears.
			    			t.printStackTrace();
			    		}
		    		// This relies on handler being assigned before thread.start() below.
		    		handler.post(new Runnable(){
		    			public void run(){
		    				wheel.setVisibility(View.GONE);
		    				wheel.stopSpinning();
		    				// A null list and an empty list are handled alike: the list is hidden
		    				// and the fixed message replaces the layout's default text.
		    				if(myEntradasListas!=null && myEntradasListas.size()>0){
			    				adapter= new MisEntradasListasAdapter(activity, myEntradasListas,myApplication);
								list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								list.setVisibility(View.VISIBLE);
								textView1.setVisibility(View.GONE);

		    				}else{
		    					list.setVisibility(View.GONE);
		    					textView1.setVisibility(View.VISIBLE);
		    					textView1.setText("No tienes listas");
		    				}	
		    			}
		    		}); 
		    	} 
		    }; 

		    // Must stay before start(): the Handler binds to the main thread's Looper, and the
		    // thread reads this field.
		    handler = new Handler();
			thread.start();

	        
			// Requires the Application to be AnalyticsApp, or the cast throws; then records a
			// screen view under this name.
			Tracker t = ((AnalyticsApp) activity.getApplication())
					.getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Pantalla Mis Listas");
			t.send(new HitBuilders.AppViewBuilder().build());
		
	  }
	    
	  
	    @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return super.onCreateOptionsMenu(menu);
		}
	    
	    @Override
	    protected void onResume() {
	        super.onResume();
	    }
	    
	    @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				    // The home/up item goes back and finishes; other items fall through to the
				    // default handling.
				    case android.R.id.home:
				        // app icon in action bar clicked; go back
				    	super.onBackPressed();
				    	finish();
				        return true;
				    default:
				        return super.onOptionsItemSelected(item);
		        }
		}
	    
	 //-----------------------------------------------------------------------------------------------------------------	    

	    //save de la aplicacion intent
	    public String guardarAplicacionParaIntent(Aplicacion_sinactivity myApplication) {  
	    	String carga="";
			Gson gson = new Gson(); 
			// Gson encodes a null object as the text "null", which decodes back to null.
			carga=gson.toJson(myApplication);
	    	return carga;
			  
	    }
	    

	    
	    //load de la aplicacion intent
	      public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {  
			Gson gson = new Gson(); 
			Aplicacion_sinactivity myApplication=null;
			Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
			// A null string decodes to null and bad JSON throws, so callers get either a decoded
			// object, null, or an exception.
			Aplicacion_sinactivity extra=gson.fromJson(carga, type);

			if (extra!=null){
				myApplication=extra;
			}
			return myApplication;
		 
	    }
	    
	    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity myApplication,Activity actividad){
	    	Gson gson = new Gson(); 
			String carga=gson.toJson(myApplication);
	        // Same key and preferences file as the loader below; commit blocks until the write
	        // completes.
	        SharedPreferences mispreferencias = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editorpreferencias = mispreferencias.edit();
	        editorpreferencias.putString("aplicacion", carga);
	        editorpreferencias.commit();
	    }
	    
	    
	    //load de la aplicacion preferences
	     public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad) {  
	    	 SharedPreferences misdatos = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		     // If nothing was saved, the null default leads fromJson to return null.
		     String carga= misdatos.getString("aplicacion", null);
		     Gson gson = new Gson(); 
			Aplicacion_sinactivity myApplication=null;
			Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
			Aplicacion_sinactivity extra=gson.fromJson(carga, type);

			if (extra!=null){
				myApplication=extra;
			}
			return myApplication;
		 
	    }
	
}
