/*
 * Shows the user's passes as swipeable pages, one per pass, titled by date under a tab strip.
 * onCreate rebuilds the application object from a JSON intent extra and starts a spinner. It then
 * loads the passes on a background thread and posts the result to a Handler, which builds the
 * pager adapter on the main thread. Other methods handle action bar actions and convert the
 * application object to and from JSON, for intents or for SharedPreferences.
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
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.NavigationAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.MisPases;

public class MisPasesActivity  extends ActionBarActivity {
	NavigationAdapter NavAdapter;    
	private Thread thread;
	private Activity activity;
	private Aplicacion_sinactivity myApplication;
	private List<MisPases> myListas;
	private Handler handler;
	private TextView tituloTextView;
	private ProgressWheel wheel;
	ViewPager mViewPager;
    private List<String> tituloStrings;
	private Typeface tf;
	private MisPasesFragmentAdapter mAdapter;
	/**
	 * Set only when the background load throws, and it chooses the error title over the no-passes
	 * title for the placeholder page.
	 */
	private boolean errorCarga;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_pases_detalles);
		// Lifts every StrictMode thread restriction for the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		tf = Typeface.createFromAsset(getAssets(),
				"Signika-Regular.ttf");
		
		activity=this;
		
		tituloStrings=new ArrayList<String>();
		
		// On API 11 and above, a custom title view in bold font replaces the default title, and
		// tapping it acts as back. Older versions use the standard up affordance instead.
		if (Build.VERSION.SDK_INT >= 11) {
			getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	        getSupportActionBar().setDisplayUseLogoEnabled(true);
	        getSupportActionBar().setDisplayShowHomeEnabled(true);
	        getSupportActionBar().setDisplayShowCustomEnabled(true);
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
	        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
	        LayoutInflater inflator = LayoutInflater.from(this);
	        
	        View v = inflator.inflate(R.layout.action_bar_principal, null);
	        tituloTextView = (TextView)v.findViewById(R.id.textView_actionbar_titulo);
	        Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
	        tituloTextView.setTypeface(font);
	        tituloTextView.setTextColor(Color.WHITE);
	        tituloTextView.setText(getResources().getString(R.string.mis_pases));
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
		}else {
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	    
		wheel=(ProgressWheel) findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();
		
		
		Bundle extras2 = getIntent().getExtras();
		// Without extras myApplication stays null, the thread then loads nothing, and the
		// placeholder "no passes" page is shown.
		if (extras2 != null) {
			myApplication =cargarAplicacionParaIntent(extras2.getString("aplicacion"));
			
		}
		
		PagerTabStrip pagerTabStrip = (PagerTabStrip) PagerTabStrip.class.cast(findViewById(R.id.pager_title_strip));
        pagerTabStrip.setDrawFullUnderline(true);
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.azul));
        pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.negro));
        pagerTabStrip.setTextSpacing(50);
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		
        mViewPager = (ViewPager)findViewById(R.id.pager);
        
        // Applies the typeface only to TextView children the strip already has at this point.
        for(int i=0;i<pagerTabStrip.getChildCount();++i) {
        	  View nextChild = pagerTabStrip.getChildAt(i);
        	  if(nextChild instanceof TextView){
        	    TextView textViewToConvert = (TextView)nextChild;
        	    textViewToConvert.setTypeface(tf);
        	  }
        	}
        
        // Loading runs off the main thread, while all view and adapter work is posted back through
        // the handler, because views may only be touched on the main thread.
        thread = new Thread(){
			
    		@Override
    		public void run() {
    			try {
    				if(myApplication!=null){
    					myApplication.cargarMisPasesMrNox(myApplication.getCodigoUsuario(),activity);
    					myListas=myApplication.devolverMisPases();
    				}
    			} catch (Throwable t) {
    				t.printStackTrace();
    				errorCarga=true;
    			}
    			handler.post(new Runnable()
    			{
    				public void run()
    				{
    					wheel.setVisibility(View.GONE);
    					wheel.stopSpinning();
    					if(myListas!=null && myListas.size()>0){
        					Fecha_ayuda myFecha_ayuda=new Fecha_ayuda();
        					// Titles are added in the same order as the fragments below, so tab i
        					// names pass i.
        					for(int i=0;i<myListas.size();i++){
    		    				tituloStrings.add(myFecha_ayuda.PrimeraLetraMayuscula(myFecha_ayuda.FechaListaTitulo(myListas.get(i).getFecha())));
    		    			}
        		    				
    		    			mAdapter = new MisPasesFragmentAdapter(getSupportFragmentManager(),tituloStrings);
    		    		    
    		    			for(int i=0;i<myListas.size();i++){
    		    				// The last three numeric arguments are what is left of each
    		    				// allowance, total minus used, e.g. 10 entries with 3 used passes
    		    				// 7.
    		    				mAdapter.addFragment(MisPasesFragmentLista.newInstance(myListas.get(i),activity, myApplication,myListas.get(i).getTotal_entradas()-myListas.get(i).getContador_entradas(),myListas.get(i).getTotal_entradas_copa()-myListas.get(i).getContador_entradas_copa(),myListas.get(i).getTotal_copas()-myListas.get(i).getContador_copas(),myListas.get(i).getFecha()));
    		    			}
    					}else{
    						// A single placeholder page with an empty MisPases, zero counts and an
    						// empty date stands in when the load failed or returned nothing.
    						tituloStrings.add(errorCarga ? "Error al cargar los pases" : "No tienes pases activados");
    						mAdapter = new MisPasesFragmentAdapter(getSupportFragmentManager(),tituloStrings);
    						mAdapter.addFragment(MisPasesFragmentLista.newInstance(new MisPases(),activity, myApplication,0,0,0,""));
    					}
        		    	mViewPager.setAdapter(mAdapter);
    				}
    			});
    		}
    	};
    	
    	// Must be assigned before thread.start so that run() never sees a null handler. Creating
    	// it here on the main thread binds it to the main looper, so posted work runs on the UI
    	// thread.
    	handler = new Handler();
		thread.start();
				
		// Records a screen view with the app tracker each time the activity is created.
		Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Usuario RRPP Mis Pases");
		t.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_rrpp, menu);
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Home acts as back and also finishes the activity.
            case android.R.id.home: {
                super.onBackPressed();
                finish();
            }
            break;
            // The share item is consumed without any action.
            case R.id.action_compartir:
            	break;
            default:
            	return super.onOptionsItemSelected(item);
        }

        return true;
    }

	public String guardarAplicacionParaIntent(Aplicacion_sinactivity myAplicacion){
		Gson gson = new Gson();  
		String jsonInString = gson.toJson(myAplicacion);
		return jsonInString;
	}
	
	/**
	 * Gson returns null for null input, so a missing extra yields a null application object.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String jsonInString){
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
		Aplicacion_sinactivity myAplicacion = null;
		Aplicacion_sinactivity test = gson.fromJson(jsonInString, type);
		
		if(test!=null){
			myAplicacion = test;
		}
		return myAplicacion;
	}
	
	
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity myAplicacion, Activity activity){
		Gson gson = new Gson();
		String jsonInString = gson.toJson(myAplicacion);
		// Mode 0 is MODE_PRIVATE. commit writes synchronously, and its success result is ignored
		// here.
		SharedPreferences settings = activity.getSharedPreferences("Misdatos", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("aplicacion", jsonInString);
		editor.commit();
	}
	
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity activity){
		SharedPreferences prefs = activity.getSharedPreferences("Misdatos", 0);
		// With no saved entry the JSON is null, which Gson turns into a null result.
		String jsonInString = prefs.getString("aplicacion", null);
		Gson gson = new Gson();
		Type type2 = new TypeToken<Aplicacion_sinactivity>() {}.getType();
		Aplicacion_sinactivity myAplicacion=null;
		Aplicacion_sinactivity test = gson.fromJson(jsonInString, type2);
		
		if(test!=null){
			myAplicacion = test;
		}
		return myAplicacion;
		
	}

}
