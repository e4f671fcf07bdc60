/*
 * Shows the user's lists as pages of a ViewPager, one page per list, with a PagerTabStrip of date
 * titles. onCreate restores an Aplicacion_sinactivity from the "aplicacion" Intent extra and
 * starts a worker thread that loads the lists through it. The worker then posts a Runnable to the
 * main-thread handler, which hides the progress wheel and builds the adapter, or a single
 * placeholder page when there are no lists. myListas and tituloStrings are shared between the
 * worker and that Runnable, and the handler has to exist before the thread starts. The Gson
 * helpers at the end match those in MisEntradasValidarQRActivity.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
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
import lanlafen.mrnox.objetos.MisListas;

public class MisListasActivity extends ActionBarActivity
{
	private Activity activity;
	private Aplicacion_sinactivity myApplication;
	/**
	 * Written by the worker thread and read only in the Runnable it posts afterwards.
	 */
	private List<MisListas> myListas;
	/**
	 * Created on the main thread, so the Runnables posted to it run there and can touch views.
	 */
	private Handler handler;
	private Thread thread;
	ViewPager mViewPager;
	// Navigation adapter
	NavigationAdapter NavAdapter;
	// Titulo personalizado del actionbar
	private TextView tituloTextView;
	/**
	 * Parallel to the adapter's fragments: title i belongs to page i.
	 */
	private List<String> tituloStrings;
	private Typeface tf;
	// progress wheel
	private ProgressWheel wheel;
	private int id_discoteca = 0;

	private MisListasFragmentAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_listas_detalles);
		// Relaxes the thread policy for the main thread, so disk or network work done there is not
		// flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		// Fuente por defecto
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		// Activity de esta clase
		activity = this;

		tituloStrings = new ArrayList<String>();
		
		// Actionbar de la activity
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB)
		{
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			LayoutInflater inflator = LayoutInflater.from(this);
			View v = inflator.inflate(R.layout.action_bar_principal, null);
			tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");  
			tituloTextView.setTypeface(font);  
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText(getResources().getString(R.string.mis_listas));
			tituloTextView.setTextSize(20.0f);
			tituloTextView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					MisListasActivity.this.onBackPressed();
					finish();
				}
			});
			getSupportActionBar().setCustomView(v);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
		else
		{
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);

		}
		
		//Progress Wheel
		wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
		// Spins until the posted Runnable hides it, whether or not loading succeeded.
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();	

		// CARGAR APLICACION
		Bundle extras = getIntent().getExtras();
		
		// Without extras myApplication stays null, the worker loads nothing, and the placeholder
		// page is shown.
		if (extras != null)
		{
			myApplication = cargarAplicacionParaIntent(extras.getString("aplicacion"));
		}
		//para que le pongan tipo titulillo  
		PagerTabStrip strip = PagerTabStrip.class.cast(findViewById(R.id.pager_title_strip));
		//para que tenga la linea de abajo del mismo color.
		strip.setDrawFullUnderline(true);
		strip.setTabIndicatorColor(getResources().getColor(R.color.azul));
		
		strip.setBackgroundColor(getResources().getColor(R.color.negro));
		//que se quede un poco centrado
		strip.setTextSpacing(50);
		//que sea un poquito mas grande
		strip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		// Only the TextView children the strip has at this point get the regular font.
		for (int i = 0; i < strip.getChildCount(); ++i)
		{
			View nextChild = strip.getChildAt(i);
			if (nextChild instanceof TextView)
			{
				TextView textViewToConvert = (TextView) nextChild;
				textViewToConvert.setTypeface(tf); // set new font here
			}
		}
		
		// Runs the load off the main thread, then hands the result to the main thread through the
		// handler.
		thread = new Thread()
		{

			@Override
			public void run()
			{

				try
				{
					//Cargar las listas del usuario
					if (myApplication != null)
					{
						// Loads the lists for the user and venue codes held by the application
						// object, then reads them back from that object.
						myApplication.cargarMisListasMrNox(myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(),activity);
						myListas = myApplication.devolverMisListas();
					}
						
				}
				catch (Throwable ex)
				{
					// Every Throwable is caught, so the Runnable below is still posted and the
					// wheel is still hidden after a failure.
					ex.printStackTrace();
	
				}
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
					
						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();

						// For example, three lists give three titles and three fragments, added in
						// the same order so that their indexes match.
						if (myListas != null && myListas.size() > 0)
						{
							Fecha_ayuda fecha_ayuda = new Fecha_ayuda();
							for (int i = 0; i < myListas.size(); i++)
							{
								// Each title is the list's date formatted by FechaListaTitulo,
								// then passed through PrimeraLetraMayuscula.
								tituloStrings.add( fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaListaTitulo(myListas.get(i).getFecha())));
							}
							// The adapter receives the title list before the fragments are added;
							// both are filled in the same order.
							mAdapter = new MisListasFragmentAdapter(getSupportFragmentManager(), tituloStrings);
							//Añadir al adapter todos los que vengan de las listas
							for (int i = 0; i < myListas.size(); i++)
							{
					
								mAdapter.addFragment(MisListasFragmentLista.newInstance(myListas.get(i), activity, myApplication));
							}
						}	

						else
						{
							// A null or empty result still yields one page: this title plus a
							// fragment built from a fresh MisListas.
							tituloStrings.add("No tienes listas activadas");
							mAdapter = new MisListasFragmentAdapter(getSupportFragmentManager(), tituloStrings);
							mAdapter.addFragment(MisListasFragmentLista.newInstance(new MisListas(), activity, myApplication));
						}



						// Set only once all pages have been added.
						mViewPager.setAdapter(mAdapter);
					}
				});
			}

		};

		// Must be assigned before thread.start(), because the worker posts to it when it finishes.
		handler = new Handler();
		// Empezar el hilo que vendria a ser el Thread que carga la información
		thread.start();
		// Inicio GoogleAnalytics
		 Tracker t = ((AnalyticsApp)activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);	
		// Records one screen view under this name each time the activity is created.
		t.setScreenName("Usuario RRPP Mis Listas");		
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		 getMenuInflater().inflate(R.menu.menu_rrpp, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Breaks to the final return true, so the share item is consumed without doing anything.
		case R.id.action_compartir:
			break;
		case android.R.id.home:
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	// ///////////// APLICACION GLOBAL CONTEXTO

	public String guardarAplicacionParaIntent(Aplicacion_sinactivity miapp)
	{

		Gson gson = new Gson();

		String mistring = gson.toJson(miapp);

		return mistring;

	}

	/**
	 * Returns null for a null extra; malformed JSON throws from Gson.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String original)
	{

		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>()
		{
		}.getType();
		Aplicacion_sinactivity laapp = null;
		laapp = gson.fromJson(original, type);
		if (laapp != null)
		{
			return laapp;
		}
		return null;

	}

	/**
	 * Uses the same "Misdatos" file and "aplicacion" key that cargarAplicacionParaPreferences
	 * reads.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity miapp, Activity activity)
	{

		Gson gson = new Gson();

		String mistring = gson.toJson(miapp);

		SharedPreferences misdatos;
		misdatos = activity.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = misdatos.edit();
		editor.putString("aplicacion", mistring);
		editor.commit();// para que espere a guardarlo y luego continua la
						// ejecución
	}

	/**
	 * Returns null when nothing has been stored under "aplicacion".
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity activity)
	{

		SharedPreferences misdatos;
		misdatos = activity.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		String original = misdatos.getString("aplicacion", null);

		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>()
		{
		}.getType();
		Aplicacion_sinactivity laapp = null;
		laapp = gson.fromJson(original, type);
		if (laapp != null)
		{
			return laapp;
		}
		return null;

	}

}
