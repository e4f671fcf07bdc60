/*
 * Shows the list of validated codes for the user whose Aplicacion_sinactivity arrives as JSON in
 * the "aplicacion" intent extra. onCreate prepares the views and the action bar, decodes the extra
 * and starts a worker thread that loads the list through that object. The result is posted through
 * handler to the main thread, which shows either an adapter-backed list or textView1. The
 * activity, handler and list fields are shared by onCreate, the thread and the posted Runnable.
 * The Gson helpers at the end convert that object to and from JSON for intents and for the
 * "Misdatos" preferences.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisCodigosValidadosAdapter;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.MisCodigosValidados;

public class MisCodigosValidadosActivity extends ActionBarActivity {

	private Activity activity;
	private ListView list;
	private MisCodigosValidadosAdapter adapter;
	private Aplicacion_sinactivity myApplication;
	private List<MisCodigosValidados> myEntradas;
	private TextView textView1;
    private Typeface tf;
    private ProgressWheel wheel;
    private Thread thread;
    private Handler handler;
    private TextView tituloTextView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_codigos_validados);

		list = (ListView) findViewById(R.id.listView_miscodigos);
		textView1 = (TextView) findViewById(R.id.textView1);
		tf = Typeface.createFromAsset(this.getAssets(),
				"Signika-Regular.ttf");
		textView1.setTypeface(tf);
		// Kept as a field because inside the anonymous Thread and Runnable below, this refers to
		// those objects and not to the activity.
		activity = this;
		
		wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.negro));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondonegro));
		wheel.setVisibility(View.VISIBLE);
		// The wheel keeps spinning until the posted Runnable hides and stops it, whether or not
		// loading succeeded.
		wheel.spin();
		
		// Barra de accion con vista de titulo propia a partir de API 11
				if (android.os.Build.VERSION.SDK_INT >= 11) {
		        	getSupportActionBar().setHomeButtonEnabled(true);
		    		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		    		getSupportActionBar().setDisplayUseLogoEnabled(true);
		    		getSupportActionBar().setDisplayShowHomeEnabled(true);
		    		getSupportActionBar().setDisplayShowCustomEnabled(true);
					getSupportActionBar().setDisplayShowTitleEnabled(false);
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
					
					View v =  LayoutInflater.from(this).inflate(R.layout.action_bar_principal, null);
					
					tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
					Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
					tituloTextView.setTypeface(font);
					tituloTextView.setTextColor(Color.WHITE);
					tituloTextView.setText(getResources().getString(R.string.codigos_validados2));
					tituloTextView.setTextSize(20);
					
					// Tapping the title acts as a back press and then finishes the activity.
					tituloTextView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							onBackPressed();
							finish();
						}
					});
					
					getSupportActionBar().setCustomView(v);
					getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			    } else {
			    	//---> ACTIVAMOS BARRA SUPERIOR EN PARTE SUPERIOR DE NUESTRA APLICACION
			    	getSupportActionBar().setHomeButtonEnabled(false);
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
					getSupportActionBar().setDisplayUseLogoEnabled(false);
					getSupportActionBar().setDisplayShowHomeEnabled(false);
					getSupportActionBar().setDisplayShowTitleEnabled(false);
			    }
		
		Bundle extras = getIntent().getExtras();
		// Without extras, myApplication stays null. The thread then leaves myEntradas null, so
		// textView1 is shown.
		if (extras != null) {
			String carga = extras.getString("aplicacion");
			myApplication = cargarAplicacionParaIntent(carga);
		}
		
		thread = new Thread() {

			@Override
			public void run() {

				try {
					if (myApplication != null) {
						// Starts empty so that if the load below throws, the main thread sees size
						// 0 and shows textView1 instead of an empty list.
						myEntradas = new ArrayList<MisCodigosValidados>();
						// Runs on the worker thread. It fills the object's internal list for the
						// user's code, and devolverListaMisCodigosValidados then returns that
						// list.
						myApplication.cargarListaMisCodigosValidados(
								myApplication.getCodigoUsuario(), activity);
						myEntradas = myApplication
								.devolverListaMisCodigosValidados();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Posting to handler moves the view updates onto the main thread, which created
				// handler and owns the views.
				handler.post(new Runnable() {

					@Override
					public void run() {
						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();
						// For example, a null list and a list of size 0 both take the else branch.
						// Three entries would build the adapter and show all three rows.
						if (myEntradas != null && myEntradas.size() > 0) {
							adapter = new MisCodigosValidadosAdapter(activity,
									myEntradas, myApplication);
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							list.setVisibility(View.VISIBLE);
							textView1.setVisibility(View.GONE);
						} else {
							list.setVisibility(View.GONE);
							// No text is set here, so textView1 shows whatever text its layout
							// gives it.
							textView1.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		};
		// Created on the main thread so its posts run there. It is assigned before thread.start()
		// because run() reads handler and would hit null otherwise.
		handler = new Handler();
		thread.start();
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

		// Reached from the up arrow enabled below API 11. It goes back and finishes the activity.
		case android.R.id.home:
			// Funcion de boton atras
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	//---> CAMBIAMOS DE APPLICACION_OBJECT A STRING
	// Utilizaremos este metodo para guardar el objeto en el intent
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) 
	{
		// Serializes the whole object to a JSON string in the form that cargarAplicacionParaIntent
		// reads back.
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		return json;			
	}
	
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
	{
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
		// Gson returns null for a null string, so a missing extra yields null. Malformed JSON
		// makes fromJson throw instead of returning.
		Aplicacion_sinactivity aplicacion = gson.fromJson(carga, type);
		if (aplicacion != null) {
			return aplicacion;
		} else {
			return null;
		}
	}
	
	//---> CAMBIAMOS DE APPLICACION_OBJECT A STRING
	// Utilizaremos este metodo para guardar el objeto en shared preferences
		public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a) 
		{
			Gson gson = new Gson();
			String json = gson.toJson(aplicacion);
			// Stores the JSON under key "aplicacion" in the private "Misdatos" preferences,
			// replacing any earlier value. commit writes synchronously before returning.
			SharedPreferences settings = a.getSharedPreferences("Misdatos",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("aplicacion", json);
			// Guardamos el cambio
			editor.commit();
		}
		
		//---> CAMBIAMOS DE STRING A APPLICACION_OBJECT
		// Utilizaremos este metodo para cargar el objeto que tenemos en el shared preferences
		public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a)
		{
			SharedPreferences settings = a.getSharedPreferences("Misdatos",
					Context.MODE_PRIVATE);
			// A missing key yields null, and Gson maps a null string to null, so this returns null
			// when nothing has been saved.
			String carga = settings.getString("aplicacion", null);
			Gson gson = new Gson();
			Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
			Aplicacion_sinactivity aplicacion = gson.fromJson(carga, type);
			if (aplicacion != null) {
				return aplicacion;
			} else {
				return null;
			}
		}
		//--------------FIN COMO CARGAR OBJETO DE UN ACTIVITY A OTRO----------//
}
