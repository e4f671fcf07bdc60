/*
 * Shows a list of friends, either the signed-in user's own or those of another user whose id comes
 * in the launching intent. onCreate styles the views and the action bar, starts a spinner and
 * decodes the application state, which arrives as JSON in the intent. A background thread then
 * fills misAmigos through myApplication and posts a runnable through handler. That runnable hides
 * the spinner and shows either the list or an empty panel. handler must exist before the thread
 * starts. The remaining methods convert the application state to and from JSON for intents and
 * shared preferences.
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

public class MisAmigosActivity extends ActionBarActivity {
	private TextView TextView01;

	private Activity activity;

	private MisAmigosAdapter adapter;

	private TextView lblDatosPersonales;
	private TextView lblModificar;
	private TextView lblNotificaciones;
	private TextView lblMonedero;
	private TextView lblDireccionCorreo;
	private TextView lblTituloDireccionCorreo;
	private TextView lblTituloCiudad;
	private TextView lblCiudad;
	private TextView lblTarjeta;
	private TextView lblTarjetaTitulo;
	private TextView lblTituloVincula;
	private TextView lblTituloMonedero;
	private ImageView imageView1;
	private ImageView imageView2;

	private TextView lblAcercade1;
	private TextView lblAcercade2;
	private TextView lblAcercade3;
	private TextView lblAcercade4;
	private TextView lblAcercade5;

	private TextView lblPublicaciones1;
	private TextView lblPublicaciones2;
	/**
	 * Id of the user whose friends are shown. It stays 0 when the intent has no extras or no
	 * "id_usuario" extra, and 0 selects the signed-in user's own list.
	 */
	private int id_usuario;

	private RespuestaComprobarAmistadUsuario res;

	private Typeface tf;
	private Aplicacion_sinactivity myApplication;

	private TextView tituloTextView;

	private Handler handler;

	private Thread thread;

	private ProgressWheel wheel;

	private TextView titulo1;
	private TextView titulo2;
	private TextView titulo3;
	private TextView titulo4;
	private TextView titulo5;

	private ListView list;
	private LinearLayout linearLayout_privado;
	/**
	 * Written by the loader thread and read by the posted UI runnable. It is reset to an empty
	 * list before loading, so the runnable can still call size() if loading throws.
	 */
	private List<MisAmigos> misAmigos;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_amigos);

		// /////////CONEXION INTERNET/////////
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Lifts all StrictMode thread checks for the UI thread, so disk or network calls made on
		// it are not flagged. The friend list itself is loaded on the separate thread below.
		StrictMode.setThreadPolicy(policy);

		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		// fuente

		titulo1 = (TextView) findViewById(R.id.textView1);
		titulo1.setTypeface(tf);

		// fuente

		titulo2 = (TextView) findViewById(R.id.textView2);
		titulo2.setTypeface(tf);

		linearLayout_privado = (LinearLayout) findViewById(R.id.linearLayout_populares);
		list = (ListView) findViewById(R.id.listView_mis_amigos);

		activity = this;

		// conseguimos la densidad de pantalla
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The switch has only a default branch, so this action bar setup runs for every screen
		// density.
		switch (metrics.densityDpi) {
		default:
			// From Honeycomb on, the bar gets a custom title view. On older versions only the
			// colour and basic flags are set and tituloTextView stays null, which the loader's
			// runnable checks before retitling.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayUseLogoEnabled(true);
				getSupportActionBar().setDisplayShowHomeEnabled(true);

				getSupportActionBar().setHomeAsUpIndicator(
						R.drawable.ic_left);
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setDisplayShowTitleEnabled(false);

				getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								R.color.negro)));

				LayoutInflater inflator = LayoutInflater.from(this);
				View v = inflator.inflate(R.layout.action_bar_principal, null);

				tituloTextView = (TextView) v
						.findViewById(R.id.textView_actionbar_titulo);

				Typeface font = Typeface.createFromAsset(getAssets(),
						"Signika-Bold.ttf");
				tituloTextView.setTypeface(font);
				tituloTextView.setTextColor(Color.WHITE);

				tituloTextView.setText(activity.getResources().getString(
						R.string.mis_amigos1)
						+ activity.getResources().getString(
								R.string.app_name_titulo));
				tituloTextView.setTextSize(20);

				// Tapping the title acts like the back button and then finishes the activity.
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
						new ColorDrawable(getResources().getColor(
								R.color.negro)));
				getSupportActionBar().setDisplayUseLogoEnabled(false);
				getSupportActionBar().setDisplayShowHomeEnabled(false);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}

			break;
		}

		// /////CIRCULO CARGA///////
		wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));

		wheel.setVisibility(View.VISIBLE);
		wheel.spin();

		final Bundle extras2 = getIntent().getExtras();
		if (extras2 != null) {
			String aplicacion = extras2.getString("aplicacion");
			// If the extras lack "aplicacion", the JSON string is null and so is myApplication.
			// The loader's call on it then throws inside the try, and the empty list is shown.
			myApplication = cargarAplicacionParaIntent(aplicacion);

			this.id_usuario = extras2.getInt("id_usuario", 0);

		}

		thread = new Thread() {
			public void run() {
				try {

					misAmigos = new ArrayList<MisAmigos>();

					// A non-zero id loads that user's friends, passing the signed-in user's id as
					// the second argument. With id 0, the signed-in user's id is passed for both
					// arguments.
					if (id_usuario != 0) {
						myApplication.cargarListaMisAmigos(id_usuario,
								myApplication.getUsuario().getId(), activity);
						misAmigos = myApplication.devolverListaMisAmigos();
					} else {
						myApplication.cargarListaMisAmigos(myApplication
								.getUsuario().getId(), myApplication
								.getUsuario().getId(), activity);
						misAmigos = myApplication.devolverListaMisAmigos();

					}
				} catch (Throwable t) {
					t.printStackTrace();
				}

				// handler was created on the UI thread, so this runnable changes views on that
				// thread and not on the loader thread.
				handler.post(new Runnable() {

					@Override
					public void run() {

						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();

						// When viewing another user, the title becomes the "usuario" string plus
						// the app title. An empty result also replaces titulo1 with a no-friends
						// message and hides titulo2.
						if (id_usuario != 0) {


							if (tituloTextView != null)
							tituloTextView.setText(activity.getResources()
									.getString(R.string.usuario)
									+ " "
									+ activity.getResources().getString(
											R.string.app_name_titulo));


							if (misAmigos.size() > 0) {
								adapter = new MisAmigosAdapter(activity,
										misAmigos, myApplication);
								list.setAdapter(adapter);
								list.setVisibility(View.VISIBLE);
								linearLayout_privado.setVisibility(View.GONE);

								adapter.notifyDataSetChanged();
							} else {
								linearLayout_privado.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
								titulo1.setText("No tiene amigos "
										+ activity.getResources().getString(
												R.string.app_name_titulo));
								titulo2.setVisibility(View.GONE);

							}


						} else {
							// For the user's own list, an empty result only swaps the list for the
							// panel and keeps the panel's layout texts.
							if (misAmigos.size() > 0) {
								adapter = new MisAmigosAdapter(activity,
										misAmigos, myApplication);
								list.setAdapter(adapter);
								list.setVisibility(View.VISIBLE);
								linearLayout_privado.setVisibility(View.GONE);

								adapter.notifyDataSetChanged();
							} else {
								linearLayout_privado.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);

							}

						}
					}

				});

			}
		};

		// Must be assigned before thread.start(), because the thread posts through it once loading
		// ends. The no-argument Handler binds to this UI thread's looper.
		handler = new Handler();
		thread.start();

		// Obtain the shared Tracker instance.
		AnalyticsApp application = (AnalyticsApp) activity.getApplication();
		Tracker mTracker = application.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		// The screen name is set on the shared tracker, so this app-view hit and later hits from
		// it carry that name.
		mTracker.setScreenName("Pantalla Amigos");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

	}

	/** Atencion con el back y el botón casita */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home/up button behaves like back and then finishes; any other item goes to the
		// default handling.
		case android.R.id.home:
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Serializes the application state to JSON with Gson, the inverse of
	 * cargarAplicacionParaIntent, for use as an intent extra.
	 */
	public String guardarAplicacionParaIntent(
			Aplicacion_sinactivity appliTemp) {
		Gson gson = new Gson();
		String myPassObjectJson = gson.toJson(appliTemp);

		return myPassObjectJson;
	}

	/**
	 * Rebuilds the application state from intent JSON. Gson yields null for a null string, and
	 * null is then returned.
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
	 * Stores the state as JSON under the key "aplicacion" in the private "Misdatos" preferences.
	 * commit() writes synchronously on the calling thread.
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

}
