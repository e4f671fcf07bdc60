/*
 * Shows a user profile screen: a header with name, photo and public/private status, a friend
 * count, and a list of activity entries. Application state arrives as JSON in the "aplicacion"
 * intent extra, or is read from the "Misdatos" preferences when there are no extras. onCreate
 * starts a progress wheel and a background thread that fetches the user's FichaUsuario, then posts
 * back to the main thread to fill the list. onResume reloads state from preferences and refreshes
 * the header. The esPerfil flag, read from the "perfil" extra, decides between own-profile mode
 * and the mode with the add panel visible.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.Menu;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.ActividadAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.objetos.Actividad;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.FichaUsuario;

public class MiPerfilActivity extends ActionBarActivity {
	/**
	 * 1 selects own-profile mode (add panel hidden, settings menu shown); any other value,
	 * including the default 0 used when no extras arrive, shows the add panel instead.
	 */
	private int esPerfil = 0;
	private Aplicacion_sinactivity myApplication;
	private Activity activity;
	private Typeface tf;
	/**
	 * tituloTextView is assigned only on the API 11+ action bar path, so on older builds it stays
	 * null.
	 */
	private TextView titulo1, titulo2, titulo3, titulo4,titulo5, tituloTextView;
	private ImageView imgPerfil, imageView1,imageView2;
	private LinearLayout linearLayout_privado, linearLayout_amigos,
			linearLayout_anadir;
	private ActividadAdapter adapter;
	private ProgressWheel wheel;
	/**
	 * The worker thread writes myUsuario and myActividad, and the Runnable it posts through
	 * handler reads them on the main thread.
	 */
	private Thread thread;
	private Handler handler;
	private FichaUsuario myUsuario;
	private ListView list;
	// ----------Actividad del usuario
	private List<Actividad> myActividad;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mi_perfil);
		// permitAll lifts the StrictMode thread policy so network or disk work on the main thread
		// is not flagged or penalised.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// ---------------SET FUENTE BOTONES
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		// ---------------SET TEXTVIEW
		titulo1 = (TextView) findViewById(R.id.textView_header1);
		titulo1.setTypeface(tf);
		titulo2 = (TextView) findViewById(R.id.textView_header2);
		titulo2.setTypeface(tf);
		titulo3 = (TextView) findViewById(R.id.textView1);
		titulo3.setTypeface(tf);
		titulo4 = (TextView) findViewById(R.id.textView2);
		titulo4.setTypeface(tf);
		titulo5 = (TextView) findViewById(R.id.textView3);
		titulo5.setTypeface(tf);
		imgPerfil = (ImageView) findViewById(R.id.imgPerfil);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);

		// display options for the image loader

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.foto_perfil_generica)
				.showImageForEmptyUri(R.drawable.foto_perfil_generica)
				.showImageOnFail(R.drawable.foto_perfil_generica)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		// ---------------Linearlayout a que llama el onclick
		linearLayout_anadir = (LinearLayout) findViewById(R.id.linearLayout_anadir);
		linearLayout_privado = (LinearLayout) findViewById(R.id.linearLayout_populares);
		linearLayout_amigos = (LinearLayout) findViewById(R.id.linearLayout_amigos);
		// ---------------ListView
		list = (ListView) findViewById(R.id.listView_actividad);

		activity = MiPerfilActivity.this;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only low and medium densities are adjusted, with fixed text sizes and image sizes in
		// pixels; high, xhigh and any other density keep the sizes from the layout.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			titulo1.setTextSize(18);
			titulo2.setTextSize(14);
			titulo3.setTextSize(12);
			titulo4.setTextSize(12);
			imgPerfil.getLayoutParams().width = 120;
			imgPerfil.getLayoutParams().height = 70;
			imageView2.getLayoutParams().width = 120;
			imageView2.getLayoutParams().height = 90;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			titulo1.setTextSize(18);
			titulo2.setTextSize(14);
			titulo3.setTextSize(12);
			titulo4.setTextSize(12);
			imgPerfil.getLayoutParams().width = 120;
			imgPerfil.getLayoutParams().height = 70;
			imageView2.getLayoutParams().width = 120;
			imageView2.getLayoutParams().height = 90;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			break;
		}
		// On API 11 and above the action bar gets a custom title view; the else branch only sets a
		// black background and hides the title and logo.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// --------ACTIONBAR
			// Enabling Home button
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
			// Enabling Custom Actionbar
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			ColorDrawable colorDrawable = new ColorDrawable(getResources()
					.getColor(R.color.negro));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
			View v = LayoutInflater.from(this).inflate(
					R.layout.action_bar_principal, null);
			// titulo
			tituloTextView = (TextView) v
					.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(getAssets(),
					"Signika-Bold.ttf");
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText(activity.getResources().getString(
					R.string.miperfil));
			tituloTextView.setTextSize(20);
			// Tapping the custom title acts like the back button and then finishes this screen.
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
		// Progressdialog
		wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();

		Bundle extras = getIntent().getExtras();
		// --------------CARGAMOS LA APLICACION
		if (extras != null) {
			myApplication = cargarAplicacionParaIntent(extras
					.getString("aplicacion"));
			// Bundle.getInt returns 0 when "perfil" is absent, so only an explicit 1 turns on
			// own-profile mode.
			esPerfil = extras.getInt("perfil");
			if (myApplication.isUsuarioConectado()) {
				titulo1.setText(myApplication.getUsuario().getNombre() + " "
						+ myApplication.getUsuario().getApellidos());
				ImageLoader.getInstance().displayImage(
						myApplication.getUsuario().getImagen_perfil(),
						imgPerfil, options);
				// A MrNox user gets the user banner; an RRPP user gets the RRPP banner and the
				// RRPP title; other types keep the layout's image.
				if (myApplication.getTipoUsuario() == TiposUsuario.MrNox) {
					imageView2.setImageDrawable(getResources().getDrawable(
							R.drawable.masc_perfil_usuario_330x260));
				} else {
					if (myApplication.getTipoUsuario() == TiposUsuario.RRPP) {
						imageView2.setImageDrawable(getResources().getDrawable(
								R.drawable.masc_perfil_rrpp_330x260));
						// tituloTextView is non-null here only if the API 11+ branch above ran.
						tituloTextView.setText(activity.getResources()
								.getString(R.string.miperfilrrpp));
					}

				}
			}

		} else {
			myApplication = cargarAplicacionParaPreferences(MiPerfilActivity.this);
		}

		// -------------CLICKS----------------------
		linearLayout_amigos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent mainIntent = new Intent().setClass(MiPerfilActivity.this,
						MisAmigosActivity.class);
				mainIntent.putExtra("aplicacion",
						guardarAplicacionParaIntent(myApplication));
				startActivity(mainIntent);

			}
		});
		// --------Actualizar actividad

		thread = new Thread() {
			@Override
			public void run() {
				try {
					// Any Throwable, such as a failed fetch or a null user, is caught, so the post
					// below still runs and the wheel always stops.
					myUsuario = myApplication.devolverFichaUsuario(
							myApplication.getUsuario().getId(),
							MiPerfilActivity.this.activity);
					// If getActividad is reached, it replaces this empty list; if the fetch
					// returns null, the next line throws and myActividad stays this empty list.
					// Example: fetch returns null, so myActividad is empty, size is 0, and the "No
					// hay actividad" branch runs.
					myActividad = new ArrayList<Actividad>();
					myActividad = myUsuario.getActividad();

				} catch (Throwable t) {
					t.printStackTrace();
				}

				// handler was created on the main thread, so this Runnable runs there and can
				// touch views.
				handler.post(new Runnable() {
					public void run() {
						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();

						// When the fetch failed, myUsuario stays null and the status and
						// friend-count texts are left unchanged.
						if (myUsuario != null) {
							if (esPerfil == 1) {
								linearLayout_anadir.setVisibility(View.INVISIBLE);
								// ListView de actividad
								list.setVisibility(View.VISIBLE);
								// linearlayout informartivo de perfil privado
								linearLayout_privado.setVisibility(View.GONE);
								// getIsPublico equal to 1 shows the public label; any other value
								// shows private.
								if (myApplication.getUsuario().getIsPublico() == 1)
									titulo2.setText(activity.getResources()
											.getString(R.string.publico));
								else
									titulo2.setText(activity.getResources()
											.getString(R.string.privado));
								// Friend count text is the list size, a space and the localized
								// word, for example 12 friends gives "12 " followed by that word.
								titulo3.setText(myUsuario.getAmigos().size()
										+ " "
										+ activity.getResources().getString(
												R.string.amigos));
							} else {
								// This else branch is reached only when tituloTextView is
								// non-null, which holds on the API 11+ path.
								tituloTextView
										.setText(activity.getResources()
												.getString(R.string.miperfil)
												+ " "
												+ activity
														.getResources()
														.getString(
																R.string.app_name_titulo));
								linearLayout_anadir
										.setVisibility(View.VISIBLE);
								titulo3.setText(myUsuario.getAmigos().size()
										+ " "
										+ activity.getResources().getString(
												R.string.amigos));

							}

						}
						// An adapter is built only for a non-empty list; a null or empty list
						// shows the info panel and the empty message instead.
						if (myActividad != null && myActividad.size() > 0) {

							adapter = new ActividadAdapter(activity,
									myActividad, myApplication, esPerfil);
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						} else {
							linearLayout_privado.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);

							titulo5.setText("No hay actividad");
							titulo5.setVisibility(View.VISIBLE);
						}

					}
				});

			}
		};
		// handler must be assigned before thread.start(), because run() reads this field, and
		// creating it here binds it to the main thread's looper.
		handler = new Handler();

		thread.start();
		// ----------------Analytics--------
		Tracker t = ((AnalyticsApp) activity.getApplication())
				.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		// Each creation of this screen sends one screen-view hit under this name.
		t.setScreenName("Pantalla Mi Perfil");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Builds a fixed in-memory list of six Actividad entries sharing the same ids and names and
	 * differing only in activity type, entry id, entry name and date.
	 */
	public List<Actividad> CrearActividad() {
		List<Actividad> aux = new ArrayList<Actividad>();
		Actividad actividad = new Actividad();
		actividad.setTipo_actividad(2);
		actividad.setId_lista(1);
		actividad.setId_discoteca(2);
		actividad.setId_rrpp(23);
		actividad.setId_entrada(2);
		actividad.setId_amigo(32);
		actividad.setFecha("2014-11-15");
		actividad.setAforo(0);
		actividad.setNombre_rrpp("Mario");
		actividad
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad.setNombre_discoteca("Joy Slava");
		actividad.setNombre_entrada("acceso_dos_copas");
		actividad.setNombre_amigro("Luis");
		aux.add(actividad);
		Actividad actividad1 = new Actividad();
		actividad1.setTipo_actividad(3);
		actividad1.setId_lista(1);
		actividad1.setId_discoteca(2);
		actividad1.setId_rrpp(23);
		actividad1.setId_entrada(2);
		actividad1.setId_amigo(32);
		actividad1.setFecha("2014-11-18");
		actividad1.setAforo(0);
		actividad1.setNombre_rrpp("Mario");
		actividad1
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad1.setNombre_discoteca("Joy Slava");
		actividad1.setNombre_entrada("acceso_dos_copas");
		actividad1.setNombre_amigro("Luis");
		aux.add(actividad1);
		Actividad actividad2 = new Actividad();
		actividad2.setTipo_actividad(2);
		actividad2.setId_lista(1);
		actividad2.setId_discoteca(2);
		actividad2.setId_rrpp(23);
		actividad2.setId_entrada(1);
		actividad2.setId_amigo(32);
		actividad2.setFecha("2014-11-16");
		actividad2.setAforo(0);
		actividad2.setNombre_rrpp("Mario");
		actividad2
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad2.setNombre_discoteca("Joy Slava");
		actividad2.setNombre_entrada("acceso_copa");
		actividad2.setNombre_amigro("Luis");
		aux.add(actividad2);
		Actividad actividad3 = new Actividad();
		actividad3.setTipo_actividad(1);
		actividad3.setId_lista(1);
		actividad3.setId_discoteca(2);
		actividad3.setId_rrpp(23);
		actividad3.setId_entrada(2);
		actividad3.setId_amigo(32);
		actividad3.setFecha("2014-11-20");
		actividad3.setAforo(0);
		actividad3.setNombre_rrpp("Mario");
		actividad3
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad3.setNombre_discoteca("Joy Slava");
		actividad3.setNombre_entrada("acceso_dos_copas");
		actividad3.setNombre_amigro("Luis");
		aux.add(actividad3);
		Actividad actividad4 = new Actividad();
		actividad4.setTipo_actividad(3);
		actividad4.setId_lista(1);
		actividad4.setId_discoteca(2);
		actividad4.setId_rrpp(23);
		actividad4.setId_entrada(2);
		actividad4.setId_amigo(32);
		actividad4.setFecha("2014-11-29");
		actividad4.setAforo(0);
		actividad4.setNombre_rrpp("Mario");
		actividad4
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad4.setNombre_discoteca("Joy Slava");
		actividad4.setNombre_entrada("acceso_dos_copas");
		actividad4.setNombre_amigro("Luis");
		aux.add(actividad4);
		Actividad actividad5 = new Actividad();
		actividad5.setTipo_actividad(1);
		actividad5.setId_lista(1);
		actividad5.setId_discoteca(2);
		actividad5.setId_rrpp(23);
		actividad5.setId_entrada(2);
		actividad5.setId_amigo(32);
		actividad5.setFecha("2014-11-21");
		actividad5.setAforo(0);
		actividad5.setNombre_rrpp("Mario");
		actividad5
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad5.setNombre_discoteca("Joy Slava");
		actividad5.setNombre_entrada("acceso_dos_copas");
		actividad5.setNombre_amigro("Luis");
		aux.add(actividad5);
		
		return aux;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads state from preferences on every resume, so changes saved by screens opened from
		// here, such as settings, show in the header.
		myApplication = cargarAplicacionParaPreferences(MiPerfilActivity.this);
		if (myApplication.isUsuarioConectado()) {
			titulo1.setText(myApplication.getUsuario().getNombre() + " "
					+ myApplication.getUsuario().getApellidos());
			ImageLoader.getInstance().displayImage(
					myApplication.getUsuario().getImagen_perfil(), imgPerfil,
					options);
			if (myApplication.getUsuario().getIsPublico() == 1)
				titulo2.setText(activity.getResources().getString(
						R.string.publico));
			else
				titulo2.setText(activity.getResources().getString(
						R.string.privado));
			if (myApplication.getTipoUsuario() == TiposUsuario.MrNox) {
				imageView2.setImageDrawable(getResources().getDrawable(
						R.drawable.masc_perfil_usuario_330x260));
			} else {
				if (myApplication.getTipoUsuario() == TiposUsuario.RRPP) {
					imageView2.setImageDrawable(getResources().getDrawable(
							R.drawable.masc_perfil_rrpp_330x260));
					tituloTextView.setText(activity.getResources().getString(
							R.string.miperfilrrpp));
				}

			}
		}
		// Repeats the esPerfil layout choice from the background callback, so visibility stays
		// correct whenever the screen comes back.
		if (esPerfil == 1) {
			linearLayout_anadir.setVisibility(View.INVISIBLE);
			// ListView de actividad
			list.setVisibility(View.VISIBLE);
			// linearlayout informartivo de perfil privado
			linearLayout_privado.setVisibility(View.GONE);
			if (myApplication.getUsuario().getIsPublico() == 1)
				titulo2.setText(activity.getResources()
						.getString(R.string.publico));
			else
				titulo2.setText(activity.getResources().getString(
						R.string.privado));
		}
		else{
			// Guards the API 10 and lower path, where no custom title view was created.
			if (tituloTextView != null)
			tituloTextView
			.setText(activity.getResources()
					.getString(R.string.miperfil)
					+ " "
					+ activity.getResources().getString(
							R.string.app_name_titulo));
			linearLayout_anadir.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The settings menu is inflated only in own-profile mode; other modes show no menu items.
		if(esPerfil==1){
		getMenuInflater().inflate(R.menu.menu_miperfil, menu);
		}
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow behaves like back and then finishes this screen.
			super.onBackPressed();
			finish();
			break;
		//---------ajustes
		case R.id.action_ajustes:
			Intent mainIntent = new Intent().setClass(this,
					AjustesActivity.class);
			mainIntent.putExtra("aplicacion",
					guardarAplicacionParaIntent(myApplication));
			startActivity(mainIntent);
			break;
		default:
			ok = super.onOptionsItemSelected(item);
			break;
		}

		return ok;
	}
	

	/**
	 * Serializes the whole state object with Gson; this is the string form passed between screens
	 * in the "aplicacion" extra.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);

		return json;
	}

	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {

		Gson gson = new Gson();
		Aplicacion_sinactivity aplicacion = null;
		// TypeToken supplies the runtime Type that Gson needs to deserialize the JSON.
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);

		// Both branches return the value Gson produced, so a null input string comes back as null.
		if (obj != null)
			aplicacion = obj;
		else
			aplicacion = null;
		return aplicacion;
	}

	public void guardarAplicacionParaPreferences(
			Aplicacion_sinactivity aplicacion, Activity a) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		// Uses the same "Misdatos" file and "aplicacion" key that cargarAplicacionParaPreferences
		// reads.
		SharedPreferences preferences = a.getSharedPreferences(
				"Misdatos", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("aplicacion", json);
		// commit writes synchronously before returning, so a later read in the same process sees
		// the new JSON.
		editor.commit();
	}
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {
		SharedPreferences settings = a.getSharedPreferences(
				"Misdatos", Context.MODE_PRIVATE);
		// Returns null when nothing has been saved yet, and Gson then yields a null state object.
		String carga = settings.getString("aplicacion", null);
		Gson gson = new Gson();
		Aplicacion_sinactivity aplicacion = null;
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);
		if (obj != null)
			aplicacion = obj;
		else
			aplicacion = null;
		return aplicacion;
	}
}
