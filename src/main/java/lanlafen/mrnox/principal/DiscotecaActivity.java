/*
 * Shows one venue's detail screen: it rebuilds a shared application object from JSON passed in the
 * launching intent, then loads that venue's record, its info, three lookup lists and the current
 * user's vote state on a worker thread. When loading ends, a runnable posted through the
 * main-thread handler hides the spinner and fills the views: a three-photo carousel with dot
 * indicators, the distance in kilometres, today's opening hours, the like count with its like
 * buttons, and a two-page pager. Worker and UI steps share state only through fields, and the
 * handler must exist before the thread starts. The remaining methods open a map for the venue and
 * convert the application object to and from JSON for intents or SharedPreferences.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.NavigationAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.circulo.RoundedImageView;
import lanlafen.mrnox.enumeraciones.RespuestaSumarLike;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Discotecas;
import lanlafen.mrnox.objetos.FichaDiscoteca;
import lanlafen.mrnox.objetos.Item_objct;
import lanlafen.mrnox.objetos.ResultadoSumarLikeDiscoteca;

/**
 * Screen state lives in fields because the worker thread, the posted UI runnable and the click
 * listeners all read and write the same values.
 */
public class DiscotecaActivity extends ActionBarActivity {

	private String[] titulos;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout NavDrawerLayout;
	private ListView NavList;
	private ArrayList<Item_objct> NavItms;
	private TypedArray NavIcons;

	NavigationAdapter NavAdapter;
	
	/**
	 * Filled by the worker thread; if it stays null, because the application object was missing or
	 * loading failed, the UI runnable returns right after hiding the spinner.
	 */
	private FichaDiscoteca myFichaDiscoteca;

	private ProgressWheel wheel;

	/**
	 * Started once at the end of onCreate; the handler field is assigned on the main thread just
	 * before that, so its posted runnables run where views may be touched.
	 */
	private Thread thread;
	private Handler handler;

	/**
	 * Also read by the map menu item, which does nothing while this is still null.
	 */
	private Discotecas myDiscoteca;

	private Typeface tf;

	private boolean doubleBackToExitPressedOnce;
	
	private Aplicacion_sinactivity myApplication;

	public GPSTracker gps;
	public double longitud;
	public double latitud;

	private Activity activity;
	
	ViewPager mViewPager;
	private DiscotecaFragmentAdapter mAdapter;

	private int donde=0;
	
	private int id_usuario=0;
	
	/**
	 * Stays 0 when the intent has no extras; the like call in sumarLike sends this id.
	 */
	private int id_discoteca=0;
	
	private TextView tituloTextView;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private ImageView imageViewReloj;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	
	private DisplayImageOptions options_disco;

	private RoundedImageView imagePerfil;

	/**
	 * Index of the photo in imagePerfil: 0 is foto1, 1 is foto2, 2 is foto3; the three dot views
	 * show a white dot at this index and blue dots elsewhere.
	 */
	private int numFoto=0;
	
	private int dondeaux=0;

	/**
	 * 1 when the current user has already liked this venue, else 0; it picks the selected or plain
	 * like icon and is set to 1 after a successful vote.
	 */
	private int es_votado=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoteca_detalles);

		// Permits every operation on the main thread, so StrictMode does not flag disk or network
		// work there. The sumarLikeDiscoteca calls from the like click handlers below run on a
		// worker thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Cargamos tipografia
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		
		textView1=(TextView) findViewById(R.id.lblT1);
		textView1.setTypeface(tf);
		
		textView2=(TextView) findViewById(R.id.textView2);
		textView2.setTypeface(tf);
		
		textView3=(TextView) findViewById(R.id.textView3);
		textView3.setTypeface(tf);
		
		imagePerfil = (RoundedImageView) findViewById(R.id.imgPerfil);

		// A single placeholder drawable covers loading, an empty URI and a failed load; images are
		// cached in memory and on disk, so moving back through the carousel reuses them.
		this.options_disco = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageForEmptyUri(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageOnFail(R.drawable.home_usuarios_entradas) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		imageViewReloj=(ImageView) findViewById(R.id.imageView2);
		
		imageView1=(ImageView) findViewById(R.id.imageView5);
		imageView2=(ImageView) findViewById(R.id.imageView6);
		imageView3=(ImageView) findViewById(R.id.imageView7);
		
		imageView4=(ImageView) findViewById(R.id.imageView1);
		

		this.activity = this;
		// Preparamos ActionBar
		if (Build.VERSION.SDK_INT >= 11) {
			getSupportActionBar().setHomeButtonEnabled(true);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left);

			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);

			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.negro)));

			View v = LayoutInflater.from(this).inflate(
					R.layout.action_bar_principal, null);

			tituloTextView = (TextView) v
					.findViewById(R.id.textView_actionbar_titulo);

			Typeface font = Typeface.createFromAsset(getAssets(),
					"Signika-Bold.ttf");
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText(activity.getResources().getString(
					R.string.app_name_titulo));
			tituloTextView.setTextSize(20);

			// Tapping the title leaves the screen, the same as the up button handled in
			// onOptionsItemSelected.
			tituloTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
					finish();
				}
			});

			getSupportActionBar().setCustomView(v);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		} else {
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.negro)));
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		
		// wheel
		
		wheel=(ProgressWheel) findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();
		
		// Cargamos extras
		Bundle extras2 = getIntent().getExtras();
		if (extras2 != null) {
			myApplication = cargarAplicacionParaIntent(extras2
					.getString("aplicacion"));

			id_discoteca = extras2.getInt("id_discoteca");
			
		}
				

		PagerTabStrip strip = (PagerTabStrip)PagerTabStrip.class.cast(findViewById(R.id.pager_title_strip));    
		strip.setDrawFullUnderline(true);
		strip.setTabIndicatorColor(this.getResources().getColor(R.color.azul));
		strip.setBackgroundColor(this.getResources().getColor(R.color.negro));
		strip.setTextSpacing(50);
		strip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		// Only TextView children that exist on the strip at this point get the regular font.
		for(int i=0;i<strip.getChildCount();++i) {
			View nextChild = strip.getChildAt(i);
			if(nextChild instanceof TextView) {
				TextView textViewToConvert = (TextView) nextChild;
				textViewToConvert.setTypeface(tf);
			}
		}

		
		// The worker loads in a fixed order: record, venue info, then the three lists, then the
		// vote check, which needs the venue info for its id.
		thread = new Thread() {

			@Override
			public void run() {
				try {

					if(myApplication!= null) {

						myFichaDiscoteca=myApplication.devolverFichaDiscoteca(id_discoteca, activity);
						
						myDiscoteca=myApplication.devolverInfoDiscoteca(id_discoteca,activity);
						
						myApplication.cargarListaPublico(activity);
						myApplication.cargarListaEstilos(activity);
						myApplication.cargarListaDresscodes(activity);
						
						if(myApplication.comprobarVotoUsuarioDisco(myApplication.getCodigoUsuario(), myDiscoteca.getId(), activity)) {
							es_votado=1;
						} else {
							es_votado=0;
						}
						
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}

				// Views may only be changed on the main thread, so the results are handed over
				// through the handler created in onCreate.
				handler.post(new Runnable() {

					@Override
					public void run() {

						// Ocultamos el progressbar
						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();

						if (myFichaDiscoteca == null) {
							return;
						}

						// Pintamos los datos
						
						if (myFichaDiscoteca.getInfo_discoteca().getFoto1() != null) {
							ImageLoader.getInstance().displayImage(
									myFichaDiscoteca.getInfo_discoteca().getFoto1(),
									imagePerfil, options_disco);
							
							numFoto=0;
							
							imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_blanco));
							imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
							imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
						}
						
						// Each tap moves to the next photo and wraps from the third back to the
						// first: 0 to 1 to 2 to 0. If the next photo is null the tap does nothing,
						// so with foto2 missing the carousel stays on photo 0.
						imagePerfil.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(numFoto==0) { // esta en foto 1
									
									if (myFichaDiscoteca.getInfo_discoteca().getFoto2() != null) {
										ImageLoader.getInstance().displayImage(
												myFichaDiscoteca.getInfo_discoteca().getFoto2(),
												imagePerfil, options_disco);
										numFoto++;
										
										imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
										imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_blanco));
										imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
									}
								} else if(numFoto==1) { // esta en foto 2
									
									if (myFichaDiscoteca.getInfo_discoteca().getFoto3() != null) {
										ImageLoader.getInstance().displayImage(
												myFichaDiscoteca.getInfo_discoteca().getFoto3(),
												imagePerfil, options_disco);
										numFoto++;
										
										imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
										imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
										imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_blanco));
									}
								} else if(numFoto==2) { // va a la foto 1 siempre
							
									
									if (myFichaDiscoteca.getInfo_discoteca().getFoto1() != null) {
										ImageLoader.getInstance().displayImage(
												myFichaDiscoteca.getInfo_discoteca().getFoto1(),
												imagePerfil, options_disco);
										numFoto=0;
										
										imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_blanco));
										imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
										imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
									}
								}
								
							}
						});

						// Calculamos distancia
						Location loc1 = new Location("");
						loc1.setLatitude(myApplication.getLatitud());
						loc1.setLongitude(myApplication.getLongitud());

						Location loc2 = new Location("");
						loc2.setLatitude(myFichaDiscoteca.getInfo_discoteca().getLatitud());
						loc2.setLongitude(myFichaDiscoteca.getInfo_discoteca().getLongitud());

						float distanceInMeters = loc1.distanceTo(loc2)/1000; // kilometros

						// The kilometre value is stored on the record even when no position is
						// known, before the "no gps" check below.
						myFichaDiscoteca.setDistancia(distanceInMeters);

						// A stored position of exactly 0,0 is read as no location, so the text
						// shows "no gps" instead of a distance measured from that point.
						if(myApplication.getLatitud()==0 && myApplication.getLongitud()==0) {
							textView3.setText("no gps");
						} else {
							textView3.setText(activity.getResources().getString(R.string.entradashoy4) +" "+ String.format("%.1f",distanceInMeters)+" Km");
						}

						tituloTextView.setText(myFichaDiscoteca.getInfo_discoteca().getNombre());
						
						// 24-hour format, so an 18:30 opening shows as "18:30", not "6:30".
						DateFormat df = new SimpleDateFormat("HH:mm");
						
						// A schedule whose start and end are both 00:00 counts as closed: the text
						// reads "cerrado" and the clock icon is hidden, so a real
						// midnight-to-midnight span cannot be shown.
						if(myFichaDiscoteca.getHorarioHoy().getDesde().getHours()==0 && myFichaDiscoteca.getHorarioHoy().getDesde().getMinutes()==0 && myFichaDiscoteca.getHorarioHoy().getHasta().getHours()==0 && myFichaDiscoteca.getHorarioHoy().getHasta().getMinutes()==0) {
							
							textView2.setText("cerrado");
							imageViewReloj.setVisibility(View.GONE);
						} else {
							
							textView2.setText(df.format(myFichaDiscoteca.getHorarioHoy().getDesde())+"-"+df.format(myFichaDiscoteca.getHorarioHoy().getHasta()));
							
						}
						
						textView1.setText(String.valueOf(myFichaDiscoteca.getInfo_discoteca().getLikes()));
						
						// The count text and the heart icon run the same check: only MrNox and
						// RRPP user types may vote, and every other type gets a toast asking them
						// to register.
						textView1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if (myApplication.getTipoUsuario() != TiposUsuario.MrNox && myApplication.getTipoUsuario() != TiposUsuario.RRPP) {
									
									Toast.makeText(activity, "Necesitas registrarte para votar una discoteca", Toast.LENGTH_SHORT).show();
									
								} else {
									
									sumarLike();

								}
							}
						});
						
						if(es_votado==1) {
							imageView4.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_like_selec_96));
						} else {
							imageView4.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_like_96));
						}
						
						imageView4.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if (myApplication.getTipoUsuario() != TiposUsuario.MrNox && myApplication.getTipoUsuario() != TiposUsuario.RRPP) {
									
									Toast.makeText(activity, "Necesitas registrarte para votar una discoteca", Toast.LENGTH_SHORT).show();
									
								} else {
									
									sumarLike();

								}
							}
						});
						
						// Pages go in the order added, tickets first and info second, and each
						// fragment gets the same record, application and venue objects.
						mAdapter = new DiscotecaFragmentAdapter(
								getSupportFragmentManager());
						
						mAdapter.addFragment(DiscotecaFragmentEntradas.newInstance(myFichaDiscoteca,activity,myApplication,myDiscoteca));
						mAdapter.addFragment(DiscotecaFragmentInfo
								.newInstance(myFichaDiscoteca,activity,myApplication,myDiscoteca));

						mViewPager.setAdapter(mAdapter);
						
						// The analytics screen name includes the venue name, so each venue is
						// reported as a separate screen view.
						Tracker t = ((AnalyticsApp)activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
	    				t.setScreenName("Ficha Discoteca "+myFichaDiscoteca.getInfo_discoteca().getNombre());
	    				t.send(new HitBuilders.AppViewBuilder().build());
					}
				});
			}
		};

		handler = new Handler();
		
		thread.start();

	}
	
	/**
	 * Sends the vote on a worker thread and shows its result on the UI thread.
	 */
	private void sumarLike() {
		new Thread() {
			@Override
			public void run() {
				// The request uses the venue id from the intent and the logged-in user's id; it
				// runs off the main thread, and its result is handed back through the handler.
				final ResultadoSumarLikeDiscoteca resSumar=myApplication.sumarLikeDiscoteca(id_discoteca, myApplication.getUsuario().getId(),activity);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(resSumar.getResultado()==RespuestaSumarLike.YaVotado) {
							
							Toast.makeText(activity, "Ya votado", 250).show();
							
						} else if (resSumar.getResultado()==RespuestaSumarLike.Ok) {
							
							Toast.makeText(activity, "Votado", 250).show();
							textView1.setText(String.valueOf(resSumar.getNum_likes()));
							
							es_votado=1;
							
							imageView4.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_like_selec_96));
							
						}
					}
				});
			}
		}.start();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_discoteca, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		// Returns true for the two items handled here, and the superclass answer for anything
		// else.
		switch (item.getItemId()) {

		case R.id.action_mapa:

			if(myDiscoteca != null) {

				String label = myDiscoteca.getNombre();
				// The URI has the form geo:lat,lng?q=<encoded "lat,lng(name)">&z=16; for 40.4,
				// -3.7 and name Sala it becomes geo:40.4,-3.7?q=40.4%2C-3.7(Sala)&z=16, since
				// Uri.encode escapes the comma but leaves parentheses, and z=16 sets the zoom
				// level.
				String uriBegin = "geo:" + myDiscoteca.getLatitud() + "," + myDiscoteca.getLongitud();
				String query =  myDiscoteca.getLatitud() + "," + myDiscoteca.getLongitud() + "(" + label + ")";
				String encodedQuery = Uri.encode(query);
				String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
				Uri uri = Uri.parse(uriString);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			
			break;
			
			// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// The up button leaves the same way as the title tap in onCreate: back navigation
			// followed by finish.
			super.onBackPressed();
			finish();
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;
	}


	/**
	 * Produces the JSON string that cargarAplicacionParaIntent turns back into an object, as
	 * onCreate does with the "aplicacion" extra.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		return json;
	}

	/**
	 * Gson returns null for a null string, so a missing extra yields a null application; this is
	 * the case the worker thread checks before loading.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
		Aplicacion_sinactivity aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);
		if (obj != null)
			aplicacion = (Aplicacion_sinactivity) obj;
		return aplicacion;
	}

	/**
	 * Writes the JSON under key "aplicacion" in the private "Misdatos" preferences file; commit
	 * writes synchronously, so a later read returns this value.
	 */
	public void guardarAplicacionParaPreferences(
			Aplicacion_sinactivity aplicacion, Activity activity) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);

		SharedPreferences preferences = activity.getSharedPreferences(
				"Misdatos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("aplicacion", json);
		editor.commit();
	}

	/**
	 * Reads back what guardarAplicacionParaPreferences stored; when the key is absent the default
	 * null passes through Gson and the method returns null.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(
			Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"Misdatos", Context.MODE_PRIVATE);

		String carga = preferences.getString("aplicacion", null);
		Aplicacion_sinactivity aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);
		if (obj != null)
			aplicacion = (Aplicacion_sinactivity) obj;
		return aplicacion;
	}
	
}
