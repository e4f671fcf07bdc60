/*
 * Shows two lists for the signed-in user: pending friend requests and popular people. onCreate
 * styles the views and the action bar, starts a spinner and decodes the application state from the
 * intent's "aplicacion" JSON. A background thread then loads an AmigosMrNox object through
 * myApplication and posts a runnable via handler. That runnable hides the spinner and, for each
 * list, shows either the list or its empty-state text. ActualizarPeticiones repeats the
 * request-list part and needs ami already loaded, while the remaining methods move the state to
 * and from JSON in intents and shared preferences.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisPeticionesAdapter;
import lanlafen.mrnox.adapter.MisPopularesAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.AmigosMrNox;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.PeticionesAmistad;

public class MisAmigosLateralActivity extends ActionBarActivity {

	private Activity activity;


	private RespuestaComprobarAmistadUsuario res;


	private Typeface tf;

	private Aplicacion_sinactivity myApplication;

	private TextView tituloTextView;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4; 

	private Handler handler;

	private Thread thread;

	private ProgressWheel wheel;

	private ListView list1;
	private ListView list2; 
	private MisPeticionesAdapter adapter;
	private MisPopularesAdapter adapter2; 
	/**
	 * Holds both lists after loading. It is null until the loader thread sets it, and stays null
	 * when myApplication is null.
	 */
	private AmigosMrNox ami; 
	private List<PeticionesAmistad> myPeticionesAmistads;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_amigos_lateral);

		// /////////CONEXION INTERNET/////////
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Lifts all StrictMode thread checks for the UI thread. The loading itself runs on the
		// thread started below.
		StrictMode.setThreadPolicy(policy);

		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");

		activity = this;
		
		list1 = (ListView) findViewById(R.id.listView_peticiones);
		list2 = (ListView) findViewById(R.id.listView_populares);
		// textView3 and textView4 are the empty-state texts for list1 and list2. After loading,
		// exactly one view of each pair is visible.
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3); 
		textView4 = (TextView) findViewById(R.id.textView4); 
		
		// fuente

		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf); 

		// /////CIRCULO CARGA///////
		wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));

		wheel.setVisibility(View.VISIBLE);
		wheel.spin();

		// ACTION BAR
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 

				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayUseLogoEnabled(true);
				getSupportActionBar().setDisplayShowHomeEnabled(true);

				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left);
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setDisplayShowTitleEnabled(false);

				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));

				LayoutInflater inflator = LayoutInflater.from(this);
				View v = inflator.inflate(R.layout.action_bar_principal, null);

				tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);

				Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
				tituloTextView.setTypeface(font);
				tituloTextView.setTextColor(Color.WHITE);

				tituloTextView.setText("Gente "+ activity.getResources().getString(R.string.app_name_titulo));
				tituloTextView.setTextSize(20);

				// Tapping the title behaves like back and then finishes the activity.
				tituloTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
						finish();
					}
				});

				getSupportActionBar().setCustomView(v);
				getSupportActionBar().setNavigationMode(
						ActionBar.NAVIGATION_MODE_STANDARD);
			} else {
				getSupportActionBar().setHomeButtonEnabled(false);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(R.color.negro)));
				getSupportActionBar().setDisplayUseLogoEnabled(false);
				getSupportActionBar().setDisplayShowHomeEnabled(false);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}

		final Bundle extras2 = getIntent().getExtras();
		if (extras2 != null) {
			String aplicacion = extras2.getString("aplicacion");
			// A missing "aplicacion" extra makes this null. The loader then skips loading
			// entirely, so both lists show their empty texts.
			myApplication = cargarAplicacionParaIntent(aplicacion);  
		} 

		thread = new Thread() {
			public void run() {
				try {

					// Without application state nothing is loaded and ami stays null.
					if(myApplication!=null){
						// Preset before the load so that an exception inside cargarAmigosMrNox still
						// leaves a non-null ami. Otherwise the returned object replaces it, null when
						// the load failed.
						ami = new AmigosMrNox();
						myApplication.cargarAmigosMrNox(myApplication.getCodigoUsuario(), activity);

						ami = myApplication.devolverAmigosMrNox();
					}
				} catch (Throwable t) {
					t.printStackTrace();
				} 

				// handler belongs to the UI thread, so the view changes below happen there.
				handler.post(new Runnable() { 
					@Override
					public void run() {
					 
						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();

						// Each list is decided on its own: a null ami or an empty list hides the
						// list and shows its text. For example, two requests and zero popular
						// users show list1 and textView4.
						if(ami != null && ami.getListaPeticiones().size()>0){ 
							adapter = new MisPeticionesAdapter(activity, ami.getListaPeticiones(), myApplication);
							list1.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							list1.setVisibility(View.VISIBLE); 
							textView3.setVisibility(View.GONE); 
						}else{
							list1.setVisibility(View.GONE); 
							textView3.setVisibility(View.VISIBLE); 
						} 
						
						if(ami != null && ami.getListaPopulares().size()>0){ 
							adapter2 = new MisPopularesAdapter(activity, ami.getListaPopulares(), myApplication);
							list2.setAdapter(adapter2);
							adapter2.notifyDataSetChanged();
							
							list2.setVisibility(View.VISIBLE); 
							textView4.setVisibility(View.GONE); 
						}else{
							list2.setVisibility(View.GONE); 
							textView4.setVisibility(View.VISIBLE); 
						} 
					}

				});

			}
		};

		// Assigned before thread.start() because the thread posts through it. The no-argument
		// Handler uses this UI thread's looper.
		handler = new Handler();
		thread.start();

		// Obtain the shared Tracker instance.
		AnalyticsApp application = (AnalyticsApp) activity.getApplication();
		Tracker mTracker = application.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		// The screen name is set on the shared tracker, then one app-view hit is sent.
		mTracker.setScreenName("Pantalla Gente Mr.NOX");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

	} 
	
	@Override
	protected void onResume() { 
		super.onResume();
		
		
	}
	
	// Refresca la lista de peticiones de amistad
	public void ActualizarPeticiones(){ 
		if(ami.getListaPeticiones().size()>0){ 
			adapter = new MisPeticionesAdapter(activity, ami.getListaPeticiones(), myApplication);
			list1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			list1.setVisibility(View.VISIBLE); 
			textView3.setVisibility(View.GONE); 
		}else{
			list1.setVisibility(View.GONE); 
			textView3.setVisibility(View.VISIBLE); 
		} 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/** Atencion con el back y el botón casita */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home/up acts like back and then finishes; other items use the default handling.
		case android.R.id.home:
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Serializes the state to JSON with Gson, the counterpart of cargarAplicacionParaIntent.
	 */
	public String guardarAplicacionParaIntent(
			Aplicacion_sinactivity appliTemp) {
		Gson gson = new Gson();
		String myPassObjectJson = gson.toJson(appliTemp);

		return myPassObjectJson;
	}

	/**
	 * Parses intent JSON back into the state; a null string gives null.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String jsonParam) {

		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();

		Aplicacion_sinactivity appliTemp = ((Aplicacion_sinactivity) gson
				.fromJson(jsonParam, type));
		if (appliTemp != null) {
			return appliTemp;
		} else
			return null;

	}

	/**
	 * Saves the JSON under "aplicacion" in the private "Misdatos" preferences; commit() is
	 * synchronous.
	 */
	public void guardarAplicacionParaPreferences(
			Aplicacion_sinactivity appliTemp, Activity actividarActual) {

		Gson gson = new Gson();
		String myPassObjectJson = gson.toJson(appliTemp);

		String key = "aplicacion";

		SharedPreferences preferencias = actividarActual
				.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		Editor objetoMisPreferencia = preferencias.edit();

		objetoMisPreferencia.putString(key, myPassObjectJson);
		objetoMisPreferencia.commit();
	}

	/**
	 * Reads the key written by guardarAplicacionParaPreferences. When nothing was stored,
	 * getString returns null, Gson turns that into null, and null is returned.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(
			Activity actividarActual) {

		String key = "aplicacion";

		SharedPreferences preferencias = actividarActual
				.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		String appliTemp = preferencias.getString(key, null);

		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();

		Aplicacion_sinactivity appliTemp2 = ((Aplicacion_sinactivity) gson
				.fromJson(appliTemp, type));
		if (appliTemp2 != null) {
			return appliTemp2;
		} else
			return null;

	}

}
