/*
 * Shows the user's lists in the shared mis_entradas layout. onCreate rebuilds an
 * Aplicacion_sinactivity from the JSON string in the "aplicacion" intent extra and starts the
 * progress wheel. A background thread then asks that object to load the MisEntradas list for
 * getCodigoUsuario() and reads the result back. A Handler created on the main thread receives the
 * outcome, hides the wheel, and shows either the list or the empty text in textView1. Tapping an
 * eligible row re-encodes the same object with Gson and passes it, with the row's fields, to
 * DetallesEntradasActivityF. The save and load helpers each pair on the key "aplicacion".
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import lanlafen.mrnox.adapter.MisEntradasAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.analytics.AnalyticsApp.TrackerName;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.MisEntradas;

/**
 * onCreate sets every field. The loader thread writes myEntradas and reads myApplication; the
 * Runnable it posts and the row click listener read both on the main thread.
 */
public class MisEntradasActivity extends ActionBarActivity{
	private TextView tituloTextView,textView1;
	private Thread thread;
	private Handler handler;
	private List<MisEntradas>myEntradas;
	private Aplicacion_sinactivity myApplication;
	private ListView list;
	private MisEntradasAdapter adapter;
	private Typeface tf;
	private Activity activity;
	private ProgressWheel wheel;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mis_entradas);
	        // Lifts every StrictMode check for the main thread, so disk or network work done on it
	        // raises no StrictMode penalty.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	        list=(ListView)findViewById(R.id.listView_misentradas);
	        textView1=(TextView)findViewById(R.id.textView1);
	        tf=Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
	        textView1.setTypeface(tf);
	        activity=this;
	        // The wheel keeps spinning until the posted Runnable hides and stops it, which happens
	        // whether loading succeeded or failed.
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
			tituloTextView.setText("Mis Entradas");
			tituloTextView.setTextSize(20f);
			// Tapping the title leaves the screen the same way the home item does.
			tituloTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				    MisEntradasActivity.this.onBackPressed();
				    MisEntradasActivity.this.finish();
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
			// Without extras myApplication stays null, so the thread skips loading and the empty
			// text is shown.
			if(extras2 != null){
				String carga= extras2.getString("aplicacion");
				myApplication=cargarAplicacionParaIntent(carga);
			}
			
			// Loading runs off the main thread; views are touched only inside the Runnable posted
			// through handler.
			thread = new Thread(){ 
		    	@Override 
		    	public void run(){ 
		    		try
			    		{
		    			if(myApplication!=null){
		    				myEntradas= new ArrayList<MisEntradas>();
			    			myApplication.cargarListaMisEntradas(myApplication.getCodigoUsuario(), activity);
			    			// Actualizamos la lista
					    	myEntradas=myApplication.devolverListaMisEntradas();
		    			}
			    		}catch(Throwable t){
			    			// Failures are only printed. If cargarListaMisEntradas throws,
			    			// myEntradas keeps the empty list assigned just before it, so the
			    			// screen falls through to the empty text instead of crashing.
			    			t.printStackTrace();
			    		}
		    		// handler is assigned before thread.start(), so it is already set when this
		    		// line runs.
		    		handler.post(new Runnable(){
		    			public void run(){
		    				wheel.setVisibility(View.GONE);
		    				wheel.stopSpinning();
		    				// A null list (no application) and an empty list (nothing found or a
		    				// failed load) both hide the list and show textView1.
		    				if(myEntradas!=null && myEntradas.size()>0){
			    				adapter= new MisEntradasAdapter(activity, myEntradas,myApplication);
								list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								list.setVisibility(View.VISIBLE);
								textView1.setVisibility(View.GONE);
								//CUANDO PULSEN UNA ENTRADA ABRIMOS LA ACTIVIDAD RESPECTIVA, SOLO SI NO ESTA VALIDADA Y PASA LA COMPROBACION DE FECHA
								list.setOnItemClickListener(new OnItemClickListener() {
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										Fecha_ayuda fecha_ayuda= new Fecha_ayuda();
										// A row opens details only when getEs_validada() is 0 and
										// comprobarFecha2Dias returns false for its date; any
										// other tap does nothing.
										if(myEntradas.get(position).getEs_validada()==0 && !(fecha_ayuda.comprobarFecha2Dias(myEntradas.get(position).getFecha()))){
											Intent mainIntent = new Intent().setClass(activity, DetallesEntradasActivityF.class);
											mainIntent.putExtra("es_generica", myEntradas.get(position).getEs_generica());
											mainIntent.putExtra("id_entrada", myEntradas.get(position).getId_entrada());
											mainIntent.putExtra("mis_entradas", 2);
											mainIntent.putExtra("codigo_entrada", myEntradas.get(position).getId());
											mainIntent.putExtra("nombre_discoteca", myEntradas.get(position).getNombre_discoteca());
											// Joins getHora_fin() and getMinutos_fin() with a
											// colon, so 23 and 30 become "23:30", and passes the
											// result through HoraHHMM3.
											mainIntent.putExtra("validez", fecha_ayuda.HoraHHMM3(myEntradas.get(position).getHora_fin()+":"+myEntradas.get(position).getMinutos_fin()));
											// The full application object travels as JSON, so the
											// next screen can rebuild it the same way this one
											// does in onCreate.
											mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
											activity.startActivity(mainIntent);
										}
									}
								});
		    				}else{
		    					list.setVisibility(View.GONE);
		    					textView1.setVisibility(View.VISIBLE);
		    				}	
		    			}
		    		}); 
		    	} 
		    }; 

		    // Created on the main thread, so Runnables posted from the loader thread run there.
		    handler = new Handler();
			thread.start();

	        
			// The cast requires the app's Application class to be AnalyticsApp; otherwise it
			// throws ClassCastException. A screen view is then sent under this screen name.
			Tracker t = ((AnalyticsApp) activity.getApplication())
					.getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Pantalla Mis Entradas");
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
				    // The home item goes back and finishes this activity; every other item gets
				    // the default handling.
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
			// Gson turns a null argument into the text "null", which the matching loader turns
			// back into null.
			carga=gson.toJson(myApplication);
	    	return carga;
			  
	    }
	    

	    
	    //load de la aplicacion intent
	      public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {  
			Gson gson = new Gson(); 
			Aplicacion_sinactivity myApplication=null;
			Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
			// Gson returns null for null input, so a missing extra yields null; malformed JSON
			// throws instead of returning.
			Aplicacion_sinactivity extra=gson.fromJson(carga, type);

			if (extra!=null){
				myApplication=extra;
			}
			return myApplication;
		 
	    }
	    
	    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity myApplication,Activity actividad){
	    	Gson gson = new Gson(); 
			String carga=gson.toJson(myApplication);
	        // Writes the same JSON under "aplicacion" in the private "Misdatos" preferences;
	        // commit writes synchronously on the calling thread.
	        SharedPreferences mispreferencias = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editorpreferencias = mispreferencias.edit();
	        editorpreferencias.putString("aplicacion", carga);
	        editorpreferencias.commit();
	    }
	    
	    
	    //load de la aplicacion preferences
	     public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad) {  
	    	 SharedPreferences misdatos = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		     // The null default makes fromJson return null, so this method returns null when
		     // nothing has been saved.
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
