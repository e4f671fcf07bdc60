/*
 * Shows a user's profile screen and its friend-request action. onCreate styles and sizes the
 * views, builds the action bar, and decodes the shared app-state object from the "aplicacion"
 * Intent extra as JSON. It then starts a worker thread that fetches the profile record and
 * friendship status into fields. The worker posts a runnable to a UI-thread Handler, which reads
 * those fields and fills the name, picture, friend count, activity list and friend button. The
 * layout depends on user type 1 or 2 and on the public flag. The Gson helpers serialize the same
 * state object for outgoing Intents and for SharedPreferences, so later screens receive it.
 */
package lanlafen.mrnox.principal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import lanlafen.mrnox.analytics.AnalyticsApp.TrackerName;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.Actividad;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.FichaUsuario;

/**
 * Holds view references plus the loaded profile data. The background loader writes that data and
 * the UI runnables it posts then read it, so these fields are shared across two threads.
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class VerPerfilActivity extends ActionBarActivity {

	/**
	 * Activity entries taken from the loaded profile; set on the worker thread and read when the
	 * UI runnable decides between the adapter and the empty-state text.
	 */
	private List<Actividad> myActividad;
	/**
	 * App state decoded from the Intent extra; stays null when the Intent has no extras, in which
	 * case the worker loads nothing and only the wheel is stopped.
	 */
	private Aplicacion_sinactivity myApplication;
	/**
	 * Profile record written by the worker; a null value tells the UI runnable that loading
	 * failed, and it returns right after hiding the wheel.
	 */
	private FichaUsuario fichaUsuario;
	private ProgressWheel wheel;
	private Handler handler;
	private Thread thread;
	private ListView list;
	private TextView titulo1;
	private TextView titulo2;
	private TextView titulo3;
	private TextView titulo4;
	private TextView titulo5;
	private ImageView imgPerfil;
	private ImageView imageView1;
	private ImageView imageView2;
	private ActividadAdapter adapter;

	private LinearLayout linearLayout_anadir;
	private LinearLayout linearLayout_privado;
	private LinearLayout linearLayout_amigos;

	private Activity activity;
	private DisplayImageOptions options;

	private Typeface tf;

	/**
	 * onCreateOptionsMenu inflates the profile menu only when this equals 1.
	 */
	private int esPerfil = 0;
	/**
	 * Profile id from the Intent; Bundle.getInt yields 0 when the key is absent. It is also
	 * forwarded as-is to the friends screen.
	 */
	private int id_usuario = 0;
	private int tipo_usuario = 0;
	private TextView tituloTextView;

	/**
	 * Friendship status from the server; stays null if the profile did not load or the check
	 * threw, and then none of the three friend-button branches apply.
	 */
	private RespuestaComprobarAmistadUsuario res;

	private String nombre_disco;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mi_perfil);

		// ****************PERMITIR CONEXIONES A INTERNET*************
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Relaxes the thread policy so network or disk calls made on this thread are not flagged
		// by StrictMode.
		StrictMode.setThreadPolicy(policy);
		// ****************PERMITIR CONEXIONES A INTERNET*************

		this.tf = Typeface.createFromAsset(this.getAssets(),
				"Signika-Regular.ttf");
		// Every header text uses the regular font loaded just above; sizes are only overridden
		// later for low and medium density.
		this.titulo1 = (TextView) findViewById(R.id.textView_header1);
		this.titulo1.setTypeface(this.tf);
		this.titulo2 = (TextView) findViewById(R.id.textView_header2);
		this.titulo2.setTypeface(this.tf);
		this.titulo3 = (TextView) findViewById(R.id.textView1);
		this.titulo3.setTypeface(this.tf);
		this.titulo4 = (TextView) findViewById(R.id.textView2);
		this.titulo4.setTypeface(this.tf);
		this.titulo5 = (TextView) findViewById(R.id.textView3);
		this.titulo5.setTypeface(this.tf);
		this.imgPerfil = (ImageView) findViewById(R.id.imgPerfil);
		this.imageView1 = (ImageView) findViewById(R.id.imageView2);
		this.imageView2 = (ImageView) findViewById(R.id.imageView3);

		// The generic profile drawable is shown while loading, for an empty URI and on a failed
		// download, so imgPerfil always has an image; results are cached in memory and on disk.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.foto_perfil_generica)
				.showImageForEmptyUri(R.drawable.foto_perfil_generica)
				.showImageOnFail(R.drawable.foto_perfil_generica)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		this.linearLayout_anadir = (LinearLayout) findViewById(R.id.linearLayout_anadir);
		this.linearLayout_privado = (LinearLayout) findViewById(R.id.linearLayout_populares);
		this.linearLayout_amigos = (LinearLayout) findViewById(R.id.linearLayout_amigos);
		this.list = (ListView) findViewById(R.id.listView_actividad);

		this.activity = this;

		// *****************************RECUPERAR TAMAÑO Y ADAPTAR WIDGTS
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Only low and medium density get explicit sizes, and both cases use identical values; any
		// other density keeps the layout XML sizes. setTextSize takes sp, while the layout-param
		// widths and heights are raw pixels.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			this.titulo1.setTextSize(18);
			this.titulo2.setTextSize(14);
			this.titulo3.setTextSize(12);
			this.titulo4.setTextSize(12);
			this.imgPerfil.getLayoutParams().width = 120;
			this.imgPerfil.getLayoutParams().height = 70;
			this.imageView1.getLayoutParams().width = 120;
			this.imageView1.getLayoutParams().height = 90;

			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			this.titulo1.setTextSize(18);
			this.titulo2.setTextSize(14);
			this.titulo3.setTextSize(12);
			this.titulo4.setTextSize(12);
			this.imgPerfil.getLayoutParams().width = 120;
			this.imgPerfil.getLayoutParams().height = 70;
			this.imageView1.getLayoutParams().width = 120;
			this.imageView1.getLayoutParams().height = 90;

			break;
		}
		// *****************************RECUPERAR TAMAÑO Y ADAPTAR WIDGTS

		// *********************ACTIONBAR
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.getSupportActionBar().setHomeButtonEnabled(true);
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setDisplayUseLogoEnabled(true);
			this.getSupportActionBar().setDisplayShowHomeEnabled(true);
			this.getSupportActionBar().setHomeAsUpIndicator(
					R.drawable.ic_close);
			this.getSupportActionBar().setDisplayShowCustomEnabled(true);
			this.getSupportActionBar().setDisplayShowTitleEnabled(false);

			this.getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(this.getResources().getColor(
							R.color.negro)));

			LayoutInflater inflator = LayoutInflater.from(this);
			View v = inflator
					.inflate(R.layout.action_bar_principal, null, false);

			this.tituloTextView = (TextView) v
					.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(this.getAssets(),
					"Signika-Bold.ttf");
			this.tituloTextView.setTypeface(font);
			this.tituloTextView.setTextColor(Color.WHITE);
			this.tituloTextView.setText(this.activity.getResources().getString(
					R.string.miperfil));
			this.tituloTextView.setTextSize(20);
			// Tapping the title goes back and then finishes this screen.
			this.tituloTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					VerPerfilActivity.this.onBackPressed();
					VerPerfilActivity.this.finish();
				}
			});
			this.getSupportActionBar().setCustomView(v);
			this.getSupportActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_STANDARD);
		} else {
			this.getSupportActionBar().setHomeButtonEnabled(false);
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// This TextView is never added to the action bar, so titles set on it stay invisible
			// on these older versions.
			this.tituloTextView = new TextView(this);
			this.getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(this.getResources().getColor(
							R.color.negro)));
			this.getSupportActionBar().setDisplayUseLogoEnabled(false);
			this.getSupportActionBar().setDisplayShowHomeEnabled(false);
			this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// *********************ACTIONBAR

		this.wheel = (ProgressWheel) findViewById(R.id.progressWheel1);
		this.wheel.setBarColor(this.getResources().getColor(R.color.azul));
		this.wheel.setRimColor(this.getResources().getColor(
				R.color.gris_fondoazul));

		// The wheel spins until the loader's posted runnable hides it, whether or not the load
		// succeeded.
		this.wheel.setVisibility(View.VISIBLE);
		this.wheel.spin();

		// Without extras, myApplication remains null and id_usuario remains 0.
		Bundle extras2 = this.getIntent().getExtras();
		if (extras2 != null) {
			this.myApplication = this.cargarAplicacionParaIntent(extras2
					.getString("aplicacion"));
			this.id_usuario = extras2.getInt("id_usuario");
			this.tipo_usuario = extras2.getInt("tipo_usuario");
		}

		// The network calls run here, off the UI thread. fichaUsuario, myActividad and res are
		// assigned before handler.post is called, and the posted runnable only reads them.
		this.thread = new Thread() {
			@Override
			public void run() {
				try {
					// If no state object was passed, the loader skips straight to the final post,
					// which just stops the wheel.
					if (VerPerfilActivity.this.myApplication != null) {
						VerPerfilActivity.this.fichaUsuario = VerPerfilActivity.this.myApplication
								.devolverFichaUsuario(
										VerPerfilActivity.this.id_usuario,
										VerPerfilActivity.this.activity);
						// When devolverFichaUsuario returns null, myActividad and res stay unset,
						// and the UI runnable returns early.
						if (VerPerfilActivity.this.fichaUsuario != null) {
							VerPerfilActivity.this.myActividad = new ArrayList<Actividad>();
							VerPerfilActivity.this.myActividad = VerPerfilActivity.this.fichaUsuario
									.getActividad();
							// Checks friendship between the current user's code and the id inside
							// the loaded profile, not id_usuario from the Intent.
							VerPerfilActivity.this.res = VerPerfilActivity.this.myApplication
									.comprobarAmistadUsuario(
											VerPerfilActivity.this.myApplication
													.getCodigoUsuario(),
											VerPerfilActivity.this.fichaUsuario
													.getInfo_usuario().getId(),
											VerPerfilActivity.this.activity);
						}
					}
				} catch (Throwable t) {
					// Throwable is caught so any failure still reaches the final post. The Toast
					// is posted through the handler because it must be shown on the UI thread.
					t.printStackTrace();
					VerPerfilActivity.this.handler.post(new Runnable() {
						public void run() {
							Toast.makeText(VerPerfilActivity.this.activity,
									"Error al cargar el perfil", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				// Reached on success and after any failure, since everything above is caught. The
				// wheel is therefore always stopped, and a profile that did not load ends with
				// only that, plus an error message when loading threw.
				VerPerfilActivity.this.handler.post(new Runnable() {
					public void run() {

						VerPerfilActivity.this.wheel
								.setVisibility(View.GONE);
						VerPerfilActivity.this.wheel.stopSpinning();

						// No se pudo cargar la ficha del usuario
						if (VerPerfilActivity.this.fichaUsuario == null) {
							return;
						}

						// Shows first name and surname joined by one space, e.g. "Ana" and "Ruiz"
						// give "Ana Ruiz".
						VerPerfilActivity.this.titulo1
								.setText(VerPerfilActivity.this.fichaUsuario
										.getInfo_usuario().getNombre()
										+ " "
										+ VerPerfilActivity.this.fichaUsuario
												.getInfo_usuario()
												.getApellidos());
						// Loads the profile picture URL asynchronously into imgPerfil, using the
						// generic-picture options for the loading, empty and failure cases.
						ImageLoader
								.getInstance()
								.displayImage(
										VerPerfilActivity.this.fichaUsuario
												.getInfo_usuario()
												.getImagen_perfil(),
										VerPerfilActivity.this.imgPerfil,
										VerPerfilActivity.this.options);
						// Friend count text, e.g. 5 friends gives "5 " followed by the amigos
						// string. The type 1 and type 2 branches set the same text again.
						VerPerfilActivity.this.titulo3
								.setText(""
										+ String.valueOf(VerPerfilActivity.this.fichaUsuario
												.getAmigos().size())
										+ " "
										+ VerPerfilActivity.this.activity
												.getResources().getString(
														R.string.amigos));

						// Type 1 profiles show the add row and the activity list. A type other
						// than 1 or 2 gets only the name, picture and friend count, plus the
						// friend-button and friends-row handling after these branches.
						if (VerPerfilActivity.this.fichaUsuario
								.getInfo_usuario().getId_tipousuario() == 1) {
							VerPerfilActivity.this.tituloTextView
									.setText(VerPerfilActivity.this.activity
											.getResources().getString(
													R.string.verperfil_usuario)
											+ VerPerfilActivity.this.activity
													.getResources()
													.getString(
															R.string.app_name_titulo));
							VerPerfilActivity.this.linearLayout_anadir
									.setVisibility(View.VISIBLE);
							VerPerfilActivity.this.list
									.setVisibility(View.VISIBLE);

							// A public profile shows the list and hides the private panel. A
							// private one hides the list and shows the private message in titulo5.
							if (VerPerfilActivity.this.fichaUsuario
									.getInfo_usuario().getIsPublico() == 1) {
								VerPerfilActivity.this.titulo2
										.setText(VerPerfilActivity.this.activity
												.getResources().getString(
														R.string.publico));
								VerPerfilActivity.this.linearLayout_privado
										.setVisibility(View.GONE);
								VerPerfilActivity.this.list
										.setVisibility(View.VISIBLE);

							} else {
								VerPerfilActivity.this.titulo2
										.setText(VerPerfilActivity.this.activity
												.getResources().getString(
														R.string.privado));
								VerPerfilActivity.this.linearLayout_privado
										.setVisibility(View.VISIBLE);
								VerPerfilActivity.this.list
										.setVisibility(View.GONE);
								VerPerfilActivity.this.titulo5
										.setText(VerPerfilActivity.this.activity
												.getResources().getString(
														R.string.verperfil_privado));
							}

							VerPerfilActivity.this.titulo3
									.setText(VerPerfilActivity.this.fichaUsuario
											.getAmigos().size()
											+ ""
											+ " "
											+ VerPerfilActivity.this.activity
													.getResources().getString(
															R.string.amigos));

							// With no entries, the private panel is shown with "No hay actividad".
							// For a private profile this replaces the private message, so the
							// empty-state text is what remains. With entries, the adapter is
							// attached even when the list was hidden above.
							if (VerPerfilActivity.this.myActividad.size() > 0) {
								VerPerfilActivity.this.adapter = new ActividadAdapter(
										VerPerfilActivity.this.activity,
										VerPerfilActivity.this.myActividad,
										VerPerfilActivity.this.myApplication, 0);
								VerPerfilActivity.this.list
										.setAdapter(VerPerfilActivity.this.adapter);
								VerPerfilActivity.this.adapter
										.notifyDataSetChanged();
							} else {
								VerPerfilActivity.this.linearLayout_privado
										.setVisibility(View.VISIBLE);
								VerPerfilActivity.this.list
										.setVisibility(View.GONE);
								VerPerfilActivity.this.titulo5
										.setText("No hay actividad");
							}

						} else if (VerPerfilActivity.this.fichaUsuario
								.getInfo_usuario().getId_tipousuario() == 2) {
							VerPerfilActivity.this.imageView1
									.setImageDrawable(VerPerfilActivity.this.activity
											.getResources()
											.getDrawable(
													R.drawable.masc_perfil_rrpp_330x260));

							VerPerfilActivity.this.tituloTextView
									.setText(VerPerfilActivity.this.activity
											.getResources().getString(
													R.string.verperfil_rrpp)
											+ VerPerfilActivity.this.activity
													.getResources()
													.getString(
															R.string.app_name_titulo));
							VerPerfilActivity.this.linearLayout_anadir
									.setVisibility(View.VISIBLE);

							VerPerfilActivity.this.titulo2
									.setText(""
											+ VerPerfilActivity.this.fichaUsuario
													.getInfo_usuario()
													.getId_discoteca());
							VerPerfilActivity.this.titulo5
									.setText(VerPerfilActivity.this.activity
											.getResources().getString(
													R.string.verperfil_norrpp));

							// Same public/private rule as the type 1 branch, which also replaces
							// the titulo2 value just set from getId_discoteca.
							if (VerPerfilActivity.this.fichaUsuario
									.getInfo_usuario().getIsPublico() == 1) {
								VerPerfilActivity.this.titulo2
										.setText(VerPerfilActivity.this.activity
												.getResources().getString(
														R.string.publico));
								VerPerfilActivity.this.linearLayout_privado
										.setVisibility(View.GONE);
								VerPerfilActivity.this.list
										.setVisibility(View.VISIBLE);

							} else {
								VerPerfilActivity.this.titulo2
										.setText(VerPerfilActivity.this.activity
												.getResources().getString(
														R.string.privado));
								VerPerfilActivity.this.linearLayout_privado
										.setVisibility(View.VISIBLE);
								VerPerfilActivity.this.list
										.setVisibility(View.GONE);
								VerPerfilActivity.this.titulo5
										.setText(VerPerfilActivity.this.activity
												.getResources().getString(
														R.string.verperfil_privado));
							}

							VerPerfilActivity.this.titulo3
									.setText(VerPerfilActivity.this.fichaUsuario
											.getAmigos().size()
											+ ""
											+ " "
											+ VerPerfilActivity.this.activity
													.getResources().getString(
															R.string.amigos));

							VerPerfilActivity.this.myActividad = new ArrayList<Actividad>();
							VerPerfilActivity.this.myActividad = VerPerfilActivity.this.fichaUsuario
									.getActividad();
							// Same empty-versus-adapter choice as for type 1: an empty list shows
							// "No hay actividad" in the private panel.
							if (VerPerfilActivity.this.myActividad.size() > 0) {
								VerPerfilActivity.this.adapter = new ActividadAdapter(
										VerPerfilActivity.this.activity,
										VerPerfilActivity.this.myActividad,
										VerPerfilActivity.this.myApplication, 0);
								VerPerfilActivity.this.list
										.setAdapter(VerPerfilActivity.this.adapter);
								VerPerfilActivity.this.adapter
										.notifyDataSetChanged();
							} else {
								VerPerfilActivity.this.linearLayout_privado
										.setVisibility(View.VISIBLE);
								VerPerfilActivity.this.list
										.setVisibility(View.GONE);
								VerPerfilActivity.this.titulo5
										.setText("No hay actividad");
							}

						}

						// The friend button reflects res only for public profiles; a private
						// profile keeps the layout's default image and text and gets no add
						// handler.
						if (VerPerfilActivity.this.fichaUsuario
								.getInfo_usuario().getIsPublico() == 1) {

							// Friends get the friend image and the label "amigo"; no click action
							// is attached.
							if (VerPerfilActivity.this.res == RespuestaComprobarAmistadUsuario.EsAmigo) {
								VerPerfilActivity.this.imageView2
										.setImageDrawable(VerPerfilActivity.this.activity
												.getResources()
												.getDrawable(
														R.drawable.mono_amigos1));
								VerPerfilActivity.this.titulo4.setText("amigo");
							}
							if (VerPerfilActivity.this.res == RespuestaComprobarAmistadUsuario.NoEsAmigo) {
								VerPerfilActivity.this.imageView2
										.setImageDrawable(VerPerfilActivity.this.activity
												.getResources()
												.getDrawable(
														R.drawable.mono_amigos2));
								VerPerfilActivity.this.titulo4
										.setText("añadir");
								// The tap handler is attached only in the not-friends state, so
								// the other states leave linearLayout_anadir without an action.
								// onClick sends the request on a worker thread and shows the
								// result on the UI thread.
								VerPerfilActivity.this.linearLayout_anadir
										.setOnClickListener(new OnClickListener() {
											// Written on the request thread and read in the
											// runnable posted after it, inside this one listener
											// instance.
											private boolean resultado;

											@Override
											public void onClick(View v) {
												// Disabled before the request so repeated taps
												// cannot send duplicates. Only a failed request
												// re-enables it; success leaves it disabled and
												// showing "pendiente".
												VerPerfilActivity.this.linearLayout_anadir
														.setEnabled(false);
												new Thread() {
													@Override
													public void run() {
												// solicitarAmistad sends the request from the
												// current user's code to the profile's id; its
												// boolean result picks the success or error branch
												// below.
												resultado = VerPerfilActivity.this.myApplication
														.solicitarAmistad(
																VerPerfilActivity.this.myApplication
																		.getCodigoUsuario(),
																VerPerfilActivity.this.fichaUsuario
																		.getInfo_usuario()
																		.getId(),
																VerPerfilActivity.this.activity);
												VerPerfilActivity.this.handler.post(new Runnable() {
													public void run() {
												if (resultado) {
													VerPerfilActivity.this.imageView2
															.setImageDrawable(VerPerfilActivity.this.activity
																	.getResources()
																	.getDrawable(
																			R.drawable.mono_amigos6));
													VerPerfilActivity.this.titulo4
															.setText("pendiente");
													Toast toast = Toast
															.makeText(
																	VerPerfilActivity.this.activity,
																	"Solicitud de amistad ENVIADA",
																	250);
													toast.show();
												} else {
													VerPerfilActivity.this.linearLayout_anadir
															.setEnabled(true);
													Toast toast = Toast
															.makeText(
																	VerPerfilActivity.this.activity,
																	"ERROR Solicitud de amistad ENVIADA",
																	250);
													toast.show();
												}
													}
												});
													}
												}.start();
											}
										});
							}

							// A pending request shows its own image and "pendiente" and has no tap
							// action, like the friend state.
							if (VerPerfilActivity.this.res == RespuestaComprobarAmistadUsuario.SolicitudPendiente) {
								VerPerfilActivity.this.imageView2
										.setImageDrawable(VerPerfilActivity.this.activity
												.getResources()
												.getDrawable(
														R.drawable.mono_amigos5));
								VerPerfilActivity.this.titulo4
										.setText("pendiente");
							}

						}

						// Attached for every loaded profile, whatever its type or visibility. It
						// opens MisAmigosActivity with the state re-serialized as JSON and the
						// id_usuario received in the Intent.
						VerPerfilActivity.this.linearLayout_amigos
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent mainIntent = new Intent()
												.setClass(
														VerPerfilActivity.this,
														MisAmigosActivity.class);
										mainIntent
												.putExtra(
														"aplicacion",
														VerPerfilActivity.this
																.guardarAplicacionParaIntent(VerPerfilActivity.this.myApplication));
										mainIntent.putExtra("id_usuario",
												VerPerfilActivity.this.id_usuario);
										VerPerfilActivity.this
												.startActivity(mainIntent);
									}
								});

					}
				});
			}
		};
		// Created here, on the UI thread, so its posts run on the main looper. It must exist
		// before start(), because the worker posts through it, and a fast failure could otherwise
		// reach a null handler.
		this.handler = new Handler();
		this.thread.start();

		// *******************GOOGLE ANALYTICS
		Tracker t = ((AnalyticsApp) this.activity.getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Pantalla Ver Perfil");
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * Builds and returns a fresh list of six Actividad objects with fixed field values;
	 * tipo_actividad runs 2, 3, 2, 1, 3, 1 in insertion order. Nothing is read from the network or
	 * from instance state.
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
		actividad.setNombre_rrpp("Pablo");
		actividad
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad.setNombre_discoteca("Sala Aurora");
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
		actividad1.setNombre_rrpp("Pablo");
		actividad1
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad1.setNombre_discoteca("Sala Aurora");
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
		actividad2.setNombre_rrpp("Pablo");
		actividad2
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad2.setNombre_discoteca("Sala Aurora");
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
		actividad3.setNombre_rrpp("Pablo");
		actividad3
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad3.setNombre_discoteca("Sala Aurora");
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
		actividad4.setNombre_rrpp("Pablo");
		actividad4
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad4.setNombre_discoteca("Sala Aurora");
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
		actividad5
				.setImagen_perfil_rrpp("C:\\inetpub\\wwwroot\\mrnox\\mrnox\\media\\breezingforms\\uploads\\rrpp3.jpg");
		actividad5.setNombre_discoteca("Sala Aurora");
		actividad5.setNombre_entrada("acceso_dos_copas");
		actividad5.setNombre_amigro("Luis");
		aux.add(actividad5);

		return aux;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The profile menu, and with it the settings item, is added only when esPerfil is 1; the
		// superclass result is returned either way.
		if (this.esPerfil == 1) {
			// ACTIONBAR
			this.getMenuInflater().inflate(R.menu.menu_miperfil, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	// ACTIONBAR
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back and finishes this screen. Settings opens AjustesActivity with the state
		// passed as JSON under "aplicacion". Any other item is left to the superclass.
		boolean toreturn = false;
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			this.finish();
			toreturn = true;
			break;

		case R.id.action_ajustes:
			Intent mainIntent = new Intent().setClass(this,
					AjustesActivity.class);
			mainIntent.putExtra("aplicacion",
					this.guardarAplicacionParaIntent(this.myApplication));
			this.startActivity(mainIntent);
			toreturn = true;
			break;

		default:
			toreturn = super.onOptionsItemSelected(item);
			break;
		}
		return toreturn;
	}

	// FUNCION PARA QUE NO SE PIERDAN LOS DATOS DE LA APLICACION
	public String guardarAplicacionParaIntent(
			Aplicacion_sinactivity aplicacion_sinactivity1) {
		// Gson turns the state object into the JSON string that cargarAplicacionParaIntent reads
		// back on the receiving screen; a null argument is written as the JSON text null.
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion_sinactivity1);
		return json;
	}

	// FUNCION PARA QUE NO SE PIERDAN LOS DATOS DE LA APLICACION
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String cargar) {
		// Returns the decoded object, or null when the input is null. Malformed JSON makes Gson
		// throw, which is not caught here, so onCreate would fail.
		Aplicacion_sinactivity aplicacion_sinactivity1 = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity aplicacion_sinactivity2 = gson.fromJson(cargar,
				type);
		if (aplicacion_sinactivity2 != null) {
			aplicacion_sinactivity1 = aplicacion_sinactivity2;
		}
		return aplicacion_sinactivity1;
	}

	// FUNCION PARA QUE NO SE PIERDAN LOS DATOS DE LA APLICACION
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity act) {
		// Reads the JSON stored by guardarAplicacionParaPreferences under the same file and key. A
		// missing key yields null, so the method then returns null.
		String cargar = act.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE)
				.getString("aplicacion", null);
		Aplicacion_sinactivity aplicacion_sinactivity1 = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity aplicacion_sinactivity2 = gson.fromJson(cargar,
				type);
		if (aplicacion_sinactivity2 != null) {
			aplicacion_sinactivity1 = aplicacion_sinactivity2;
		}
		return aplicacion_sinactivity1;
	}

	// FUNCION PARA QUE NO SE PIERDAN LOS DATOS DE LA APLICACION
	public void guardarAplicacionParaPreferences(
			Aplicacion_sinactivity aplicacion_sinactivity1, Activity act) {
		// Stores the state as JSON under the key that cargarAplicacionParaPreferences reads.
		// commit writes synchronously on the calling thread.
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion_sinactivity1);
		SharedPreferences datos = act.getSharedPreferences("Misdatos",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = datos.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}

}
