/*
 * Runs the app's main screen: a navigation drawer whose header, footer and menu depend on the user
 * type, plus a content frame that shows one home or list fragment at a time. The shared state
 * object, myApplication, comes from the "aplicacion" intent extra (or from SharedPreferences on a
 * notification launch). It is written back to the "Misdatos" preferences under the same key and
 * reloaded from there in every onResume. It also travels as Gson JSON to each launched activity.
 * In onCreate, myApplication and its city list must be loaded before any title update, because
 * every title indexes that list. QR scan results are validated here, and the push-messaging token
 * is refreshed on a worker thread.
 */
package lanlafen.mrnox.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.NavigationAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.enumeraciones.RespuestaValidacionEntrada;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.gcm.RegisterApp;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.CambiarTokenAndroid;
import lanlafen.mrnox.objetos.Ciudades;
import lanlafen.mrnox.objetos.Item_objct;
import lanlafen.mrnox.objetos.ResultadoValidacionEntrada;
import lanlafen.mrnox.qr.IntentIntegrator;
import lanlafen.mrnox.qr.IntentResult;
import lanlafen.mrnox.tutorial.ScreenSlidePagerActivity;

/**
 * Lint's NewApi check is silenced for the whole class; the only explicit version check is the
 * HONEYCOMB branch in onCreate.
 */
@SuppressLint("NewApi")
public class PrincipalActivity extends ActionBarActivity{
	/***Aplicacion***/
	private Aplicacion_sinactivity myApplication;
	    
	private ImageView tituloLogoImageView;
	/**
	 * Title view that every screen change writes to; from HONEYCOMB on it sits in the custom
	 * action bar, below that it is a TextView never added to a layout, so writes to it are not
	 * shown.
	 */
	private TextView tituloTextView;
	
	/**
	 * Drawer container; opening and closing it go through NavList, which is the drawer's child
	 * view.
	 */
	private DrawerLayout NavDrawerLayout;
	/**
	 * Drawer list; the header view takes position 0, so the first menu entry is position 1 in the
	 * click listener and in setItemChecked.
	 */
	private ListView NavList;
	/**
	 * Menu rows, rebuilt from scratch by each RecargarMenuLateral call and then wrapped in a new
	 * NavigationAdapter.
	 */
	private ArrayList<Item_objct> NavItms;
	/**
	 * Icon array for the current menu, replaced on every menu rebuild; icon i pairs with title i.
	 */
	private TypedArray NavIcons;
	/**
	 * Titles of the current menu; MostrarFragment also reads it for the "not implemented" toast,
	 * so it must be set before that branch can run.
	 */
	private String[] titulos;
	NavigationAdapter NavAdapter;
	/**
	 * Drives the drawer indicator; it must see onPostCreate, onConfigurationChanged and option
	 * taps to stay in step with the drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private  CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private int donde = 0;
	private int id_usuario = 0;
	/**
	 * Header profile picture; filled by ImageLoader in onCreate and again in every onResume, or
	 * set to a fixed drawable for Portero and guest users.
	 */
	private ImageView imageViewPerfil;

	/**
	 * True only between the onDrawerOpened and onDrawerClosed callbacks, so while the drawer is
	 * still sliding it keeps its old value and a tap then may skip closeDrawer.
	 */
	private boolean lateralAbierto = false;
	/**
	 * Image options for the profile picture: the generic profile drawable is shown while loading,
	 * for a null or empty URL and on failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * Regular font, applied to both header texts and all three footer buttons.
	 */
	private Typeface tf;

	/**
	 * Reference to this activity, handed to the preferences helpers, the fragments and the GPS
	 * tracker as their context.
	 */
	private Activity activity;
	
	/**
	 * Value of the "noti" extra; 1 means the launch came from a notification and the state is read
	 * from preferences instead of the intent.
	 */
	private int noti;
	
	private boolean doubleBackToExitPressedOnce;
	
	/********/
	GoogleCloudMessaging gcm;
	/**
	 * Registration id for push messages, written on the worker thread started by ActualizarToken.
	 */
	String regid;
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Key of the registration id in the preferences file returned by getGCMPreferences.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Key of the versionCode saved with the registration id; a mismatch with the running
     * versionCode makes getRegistrationId discard the stored id.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "GCMRelated";
    String SENDER_ID = "503567560775";
    AtomicInteger msgId = new AtomicInteger();
    
    /**GPS**/
	public double latitud;
	/**
	 * Last location read from the GPS tracker; both values are also copied into myApplication so
	 * that they are persisted and passed to other screens.
	 */
	public double longitud;
	/**
	 * Created in onCreate only when myApplication is non-null; onActivityResult reads it when
	 * request 1 returns result 1.
	 */
	public GPSTracker gps;
	
	private SharedPreferences prefs;
	
	private int dondeaux;
	
	private Thread thread; 
	
	private Handler handler;
	private ProgressWheel wheel;
	
	/**
	 * Builds the drawer, header and footer first, then the action bar, then loads myApplication,
	 * and only then picks the menu and the home fragment, because those steps need the loaded
	 * state and its city list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
    	// Loaded before the header is inflated, since the header and footer views take this
    	// typeface as soon as they are found.
    	tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
    	
    	activity = this;
    	
    	// ImageLoader must be initialised before any displayImage call here or in onResume; worker
    	// threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, the newest request is served first
    	// (LIFO), and disk files are named by MD5 within a 50 MB cap.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
         .threadPriority(Thread.NORM_PRIORITY - 2)
         .denyCacheImageMultipleSizesInMemory()
         .diskCacheFileNameGenerator(new Md5FileNameGenerator())
         .diskCacheSize(50 * 1024 * 1024) // 50 Mb
         .tasksProcessingOrder(QueueProcessingType.LIFO)
         .writeDebugLogs()
         .build();
     // Initialize ImageLoader with configuration.
     ImageLoader.getInstance().init(config);
	    
	    NavDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    NavList = (ListView) findViewById(R.id.lista);
	    // The header is inflated without a parent, so its layout params come only from the header
	    // layout itself.
	    View header = (View)getLayoutInflater().inflate(R.layout.header_mono,null);
	    LinearLayout layout = (LinearLayout)header.findViewById(R.id.linearLayout1);
	    TextView textView_header1 = (TextView)header.findViewById(R.id.textView_header1);
	    TextView textView_header2 = (TextView)header.findViewById(R.id.textView_header2);
	    textView_header1.setTypeface(tf);
	    textView_header2.setTypeface(tf);
	    // Mask image drawn over the profile picture; it is swapped for each user type further
	    // down.
	    ImageView imageViewMascara = (ImageView)header.findViewById(R.id.imageView2);
	    // Kept as a field because onResume reloads the profile picture into this view.
	    imageViewPerfil = (ImageView)header.findViewById(R.id.imgPerfil);
	    // UIL
	  	options = new DisplayImageOptions.Builder()
	  		.showImageOnLoading(R.drawable.foto_perfil_generica)
	  		.showImageForEmptyUri(R.drawable.foto_perfil_generica)
	  		.showImageOnFail(R.drawable.foto_perfil_generica)
	  		.cacheInMemory(true)
	  		.cacheOnDisk(true)
	  		.considerExifParams(true)
	  		.build();
	    
	    // The second header text passes 0, which for a Portero user means log out; tapping the
	    // picture passes 1, which does nothing for Portero.
	    textView_header2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MostrarMiPerfilActivity(0);
			}
	    });
	    
	    imageViewPerfil.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MostrarMiPerfilActivity(1);
			}
	    });
	    // On older Android releases a header must be added before setAdapter, and every setAdapter
	    // call in this class comes later.
	    NavList.addHeaderView(header);	
	    
	    View footer = (View)getLayoutInflater().inflate(R.layout.footer,null);
	    Button button_footer = (Button)footer.findViewById(R.id.button_footer);
	    button_footer.setTypeface(tf);
	    // Footer main button: MrNox opens MisEntradasActivity, RRPP opens MisCanjeosActivity,
	    // Portero opens MisCodigosValidadosActivity, and any other type gets the registration
	    // toast.
	    button_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen opens when the user is connected or there is no user object at all; a
				// user object that is present but not connected gets no screen and no message.
				if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
						Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MisEntradasActivity.class);
			    		// The whole state goes along as JSON under "aplicacion", the same key that
			    		// onCreate reads back from its own intent.
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			            startActivity(mainIntent);
						// Closes the drawer only if it has fully opened, as tracked by
						// lateralAbierto.
						if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
	  				}
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MisCanjeosActivity.class);
		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            startActivity(mainIntent);
					if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MisCodigosValidadosActivity.class);
		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            startActivity(mainIntent);
					if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
				}
				else
				{
					Toast.makeText(activity, "Necesitas registrarte para ver tus entradas", Toast.LENGTH_SHORT).show();
				}
			}
		});
	    // Passes button: only MrNox users reach MisEntradasPasesActivity; it is hidden for RRPP
	    // and Portero later in onCreate.
	    Button button_pases = (Button)footer.findViewById(R.id.button_footer_pases);
	    button_pases.setTypeface(tf);
	    button_pases.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
						Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MisEntradasPasesActivity.class);
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			            startActivity(mainIntent);
						if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
	  				}
					}
					else
					{
						Toast.makeText(activity, "Necesitas registrarte para ver tus pases", Toast.LENGTH_SHORT).show();
					}
				
			}
		});
	    // For MrNox users this opens MisEntradasListasActivity; it is hidden for RRPP and Portero
	    // and made visible for guests.
	    Button button_footer_desconectar = (Button)footer.findViewById(R.id.button_footer_desconectar);
	    button_footer_desconectar.setTypeface(tf);
	    button_footer_desconectar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
						Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MisEntradasListasActivity.class);
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			            startActivity(mainIntent);
						if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
	  				}
				}
				else
				{
					Toast.makeText(activity, "Necesitas registrarte para ver tus listas", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	    // Added before setAdapter, for the same reason as the header.
	    NavList.addFooterView(footer);
	    
	    //PARCHE DENSIDAD
	    
	    DisplayMetrics metrics = new DisplayMetrics();
	    // Only ldpi and mdpi screens get fixed pixel sizes: mask 120x90 and picture 120x70; every
	    // other density keeps the sizes from the layout, since the switch has no default case.
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    switch (metrics.densityDpi) {
	        case DisplayMetrics.DENSITY_LOW:
	        	imageViewMascara.getLayoutParams().width = (int)((double)120);
	    		imageViewMascara.getLayoutParams().height = (int)((double)90);
	    		imageViewPerfil.getLayoutParams().width = (int)((double)120);
	    		imageViewPerfil.getLayoutParams().height = (int)((double)70);
	            break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	        	imageViewMascara.getLayoutParams().width = (int)((double)120);
	    		imageViewMascara.getLayoutParams().height = (int)((double)90);
	    		imageViewPerfil.getLayoutParams().width = (int)((double)120);
	    		imageViewPerfil.getLayoutParams().height = (int)((double)70);

	            break;

	    }
	    
	    // The drawer callbacks also keep lateralAbierto in step, which every close-if-open check
	    // in this class relies on.
	    mDrawerToggle = new ActionBarDrawerToggle(this, NavDrawerLayout, R.drawable.ic_menu_white, R.string.app_name, R.string.app_name){
	    	@Override
	    	public void onDrawerClosed(View view){
	    		super.onDrawerClosed(view);
	    		Log.e("Cerrado completo","!!");
	    		lateralAbierto = false;
	    	}
	    	
	    	@Override
	    	public void onDrawerOpened(View drawerView){
	    		super.onDrawerOpened(drawerView);
	    		Log.e("Apertura completa","!!");
	    		lateralAbierto = true;
	    	}
	    };
	    
	    // Registering the toggle as the listener is what makes its onDrawerOpened and
	    // onDrawerClosed overrides run.
	    NavDrawerLayout.setDrawerListener(mDrawerToggle);
	    
	    // Only this branch inflates the custom action bar and shows tituloTextView, the view
	    // that all later title updates write to.
	    if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB)
	    {
	    	getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			
			// Black bar background, set in both branches.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
    		LayoutInflater inflator = LayoutInflater.from(this);
    		
            // Custom bar layout whose title text replaces the built-in title, which is switched
            // off just above.
            View v = inflator.inflate(R.layout.action_bar_principal, null);
            tituloTextView = (TextView) v.findViewById (R.id.textView_actionbar_titulo);
            Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
            tituloTextView.setTypeface(font);
            tituloTextView.setTextColor(Color.WHITE);
            tituloTextView.setText(getResources().getString(R.string.app_name_titulo));
            tituloTextView.setTextSize(20f);
            // Tapping the title toggles the drawer using lateralAbierto, so a tap during the slide
            // animation acts on the old state.
            tituloTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
					else{NavDrawerLayout.openDrawer(NavList);}
					

				}
			});
            getSupportActionBar().setCustomView(v);
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    }
	    else
	    {
	    	// Pre-HONEYCOMB path: no custom view is set, and tituloTextView becomes a detached
	    	// TextView so the later setText calls do not fail.
	    	getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			tituloTextView = new TextView(this);
	    	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
	    	getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
	    }
	    
	    // Positions are shifted by the header: 0 is the header (profile), and 1 to 4 are menu rows
	    // whose meaning depends on the user type; for example, for RRPP row 2 opens the friends
	    // screen, while for MrNox it opens the clubs list.
	    NavList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header tap: same profile action as the header text, so for Portero it logs out.
				if(position == 0){
					MostrarMiPerfilActivity();
				}
				else if(position == 1){
					if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
						MostrarFragment(1, 1,true);
					}
					else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
						MostrarFragment(1, 2);
					}
					else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
						MostrarFragment(1, 3);
					}
					else if(myApplication.getCiudad() !=1){
						MostrarFragment(1, 1,false);
					}
					else{
						MostrarFragment(1, 1,true);
					}					
				}
				else if(position == 2){
					if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
						MostrarFragmentClubs();
					}
					else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
						MostrarMisAmigosLateralActivity();
					}
					else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
						MostrarNotificacionesActivity();
					}
					else{
						MostrarFragmentClubs();
					}					
				}
				else if(position == 3){
					if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
						MostrarMisAmigosLateralActivity();
					}
					else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
						MostrarNotificacionesActivity();
					}
					else if(myApplication.getTipoUsuario() != TiposUsuario.Portero){
						Toast.makeText(activity, "No eres usuario registrado", Toast.LENGTH_SHORT).show();
					}
				}
				else if(position == 4){
					if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
						MostrarNotificacionesActivity();
					}
					else if(myApplication.getTipoUsuario() != TiposUsuario.RRPP && myApplication.getTipoUsuario() != TiposUsuario.Portero){
						Toast.makeText(activity, "No eres usuario registrado", Toast.LENGTH_SHORT).show();
					}
				}
				// Runs after every branch; the delayed helpers also close the drawer themselves
				// before their post.
				if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
			} 
	    });
	    
	    // With no extras at all, myApplication stays null and the error menu is built further
	    // down.
	    Bundle extras2 = getIntent().getExtras();
        if (extras2 != null) {
        	noti = extras2.getInt("noti",0);
            // Normal launch: the state comes from the intent extra and is persisted at once, so
            // onResume and later notification launches can reload it.
            if(noti != 1){
            	//non es unha notificacion, carga polo intent
            	String aplicacion = extras2.getString("aplicacion");
                // Returns null when the extra is missing, and then the code falls through to the
                // error menu below.
                myApplication = cargarAplicacionParaIntent(aplicacion);
                guardarAplicacionParaPreferences(myApplication, this);
            }
            else{
            	//è unha notificacion, carga por preferences
            	myApplication = cargarAplicacionParaPreferences(activity);
            	// On this path the home fragment is shown here and again by the user-type block
            	// below, so two replace transactions are committed.
            	if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
					MostrarFragment(1, 1,true);
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					MostrarFragment(1, 2);
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					MostrarFragment(1, 3);
				}
				else if(myApplication.getCiudad() !=1){
					MostrarFragment(1, 1,false);
				}
				else{
					MostrarFragment(1, 1,true);
				}	
            }
        }  
        
	    
	    // Everything below dereferences myApplication, so it is kept apart from the null case.
	    if(myApplication != null)
	    {
	    	// Only connected users get their full name in the header and a token refresh.
	    	if(myApplication.isUsuarioConectado()){
	    		textView_header1.setText(myApplication.getUsuario().getNombre() +" "+myApplication.getUsuario().getApellidos());
		    	ActualizarToken();
	    	}
	    	else{
	    		textView_header1.setText("Invitado");
	    	}
			
			
			/** Primera vez que arranca la aplicación **/
			if (cargarTutorialPreferences(activity)) 
			{
				// cargarTutorialPreferences returns true until a value is stored, so the tutorial
				// opens on the first run, and saving false stops it from opening again.
				Intent mainIntent = new Intent().setClass(this, ScreenSlidePagerActivity.class);
				startActivity(mainIntent);
				guardarTutorialPreferences(activity, false);
			}
			
			/**GPS**/
			gps = new GPSTracker(activity);
			// Location is read only for MrNox users; if it cannot be obtained, the tracker's
			// settings alert is shown instead.
			if(myApplication.getTipoUsuario() == TiposUsuario.MrNox)
			{
				if (!gps.canGetLocation()) {
					gps.showSettingsAlert();
				} else {
					gps.getLocation2();
					latitud = gps.getLatitude();
					longitud = gps.getLongitude();
					myApplication.setLatitud(latitud);
					myApplication.setLongitud(longitud);
				}
			}
			
			// The city list must be loaded before the title is built; getCiudad() is 1-based, so
			// city 1 reads index 0 and city 3 reads index 2.
			myApplication.cargarListaCiudades(activity);
			// Persisting here stores the fresh location and city list for onResume and for
			// notification launches.
			guardarAplicacionParaPreferences(myApplication, activity);
	    	tituloTextView.setText(getResources().getString(R.string.app_name_titulo)+ " " + myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
			// MrNox: user mask, the remote picture if its URL is non-null, a menu whose
			// notifications row carries the user's aviso value, and the home fragment with flag
			// true.
			if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
				imageViewMascara.setImageDrawable(getResources().getDrawable(R.drawable.masc_perfil_usuario_330x260));
				if(myApplication.getUsuario().getImagen_perfil() != null){
					ImageLoader.getInstance().displayImage(myApplication.getUsuario().getImagen_perfil(), imageViewPerfil , options);
					
				}
				else{
					imageViewPerfil.setImageDrawable(getResources().getDrawable(R.drawable.foto_perfil));
				}
				NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(1,myApplication.getUsuario().getNotificacion_aviso()));
	    		NavList.setAdapter(NavAdapter);
	    		MostrarFragment(1, 1,true);
			}
			else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
				button_footer_desconectar.setVisibility(View.GONE);
				button_pases.setVisibility(View.GONE);
				imageViewMascara.setImageDrawable(getResources().getDrawable(R.drawable.masc_perfil_rrpp_330x260));
				button_footer.setText(getResources().getString(R.string.mis_canjeos));
				if(myApplication.getUsuario().getImagen_perfil() != null){
					ImageLoader.getInstance().displayImage(myApplication.getUsuario().getImagen_perfil(), imageViewPerfil , options);
				}
				else{
					imageViewPerfil.setImageDrawable(getResources().getDrawable(R.drawable.foto_perfil));
				}
				NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(2,myApplication.getUsuario().getNotificacion_aviso()));
	    		NavList.setAdapter(NavAdapter);
	    		MostrarFragment(1, 2);
			}
			else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
				button_footer_desconectar.setVisibility(View.GONE);
				button_pases.setVisibility(View.GONE);
				imageViewMascara.setImageDrawable(getResources().getDrawable(R.drawable.masc_perfil_portero_grande));
				textView_header2.setText(getResources().getString(R.string.desconectarse));
				button_footer_desconectar.setVisibility(View.GONE);
				button_footer.setText(getResources().getString(R.string.codigos_validados));
				imageViewPerfil.setImageDrawable(getResources().getDrawable(R.drawable.foto_perfil_portero));
				NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(3,myApplication.getUsuario().getNotificacion_aviso()));
	    		NavList.setAdapter(NavAdapter);
	    		MostrarFragment(1, 3);
			}
			else{
				button_footer_desconectar.setVisibility(View.VISIBLE);
				imageViewMascara.setImageDrawable(getResources().getDrawable(R.drawable.masc_perfil_usuario_330x260));
				imageViewPerfil.setImageDrawable(getResources().getDrawable(R.drawable.foto_perfil_generica));
				imageViewPerfil.setVisibility(View.VISIBLE);
				NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(1));
	    		NavList.setAdapter(NavAdapter);
	    		MostrarFragment(1, 1,true);
			}
	    	
	    	
	    }
	    else
	    {
	    	// No state at all: only the error menu is shown, and no fragment is placed in the
	    	// content frame.
	    	NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(0));
    		NavList.setAdapter(NavAdapter);
	    }
		

		// Every onCreate sends a screen view named for the main screen that also starts a new
		// analytics session.
		Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(
				AnalyticsApp.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Pantalla Principal");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().setNewSession().build());
	    
	}
	

	
	@Override
	protected void onStart() {
		super.onStart();
		
		
	}
	
	/**
	 * Builds a new custom bar view with the regular font; its local title view shadows the field,
	 * so later title updates still go to the field's view and not to this one.
	 */
	private void RecargarActionBar(String titulo){
		View v = LayoutInflater.from(this).inflate(R.layout.action_bar_principal, null);
        TextView tituloTextView = (TextView) v.findViewById (R.id.textView_actionbar_titulo);
        Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
        tituloTextView.setTypeface(font);
        tituloTextView.setTextColor(Color.WHITE);
        tituloTextView.setText(titulo);
        tituloTextView.setTextSize(20f);
        getSupportActionBar().setCustomView(v);
	}
	
	/**
	 * Builds the menu rows for an option: 1 is the user menu, 2 RRPP, 3 Portero, and anything else
	 * the error menu. Each title becomes one row with the icon at the same index (-1 if it has
	 * none). The notifications row (index 3, 2 or 1 for options 1, 2, 3) gets 1,1 as its last two
	 * values instead of 0,0.
	 */
	private ArrayList<Item_objct> RecargarMenuLateral(int opcion)
	{
		// A new list on each call, so the adapter built from it never shares rows with an earlier
		// menu.
		NavItms = new ArrayList<Item_objct>();
		//Recogemos los iconos del strings 
		switch(opcion){
			case 1:
					NavIcons = getResources().obtainTypedArray(R.array.nav_usuario_iconos);
					titulos = getResources().getStringArray(R.array.nav_usuario);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						if(i != 3)
						{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
						}
						else{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),1,1));
						}
						
					}
					break;
			case 2: 
					NavIcons = getResources().obtainTypedArray(R.array.nav_rrpp_iconos);
					titulos = getResources().getStringArray(R.array.nav_rrpp);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						if(i != 2)
						{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
						}
						else{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),1,1));
						}
						
					}
					break;
			case 3:
					NavIcons = getResources().obtainTypedArray(R.array.nav_porteros_iconos);
					titulos = getResources().getStringArray(R.array.nav_porteros);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						if(i != 1)
						{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
						}
						else{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),1,1));
						}
						
					}
					break;
			default:
					NavIcons = getResources().obtainTypedArray(R.array.nav_error_iconos);
			
					titulos = getResources().getStringArray(R.array.nav_error);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
					}
					break;
		}
		
		return NavItms;
	}
	
	/**
	 * Same rows as the one-argument version, except that the notifications row carries aviso as
	 * its last value; onResume passes 1 or 0 here.
	 */
	private ArrayList<Item_objct> RecargarMenuLateral(int opcion, int aviso)
	{
		NavItms = new ArrayList<Item_objct>();
		//Recogemos los iconos del strings 
		switch(opcion){
			case 1:
					NavIcons = getResources().obtainTypedArray(R.array.nav_usuario_iconos);
					titulos = getResources().getStringArray(R.array.nav_usuario);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						if(i != 3)
						{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
						}
						else{
							// The only place where the user's aviso value reaches a menu row.
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),1,aviso));
						}
						
					}
					break;
			case 2: 
					NavIcons = getResources().obtainTypedArray(R.array.nav_rrpp_iconos);
					titulos = getResources().getStringArray(R.array.nav_rrpp);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						if(i != 2)
						{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
						}
						else{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),1,aviso));
						}
						
					}
					break;
			case 3:
					NavIcons = getResources().obtainTypedArray(R.array.nav_porteros_iconos);
					titulos = getResources().getStringArray(R.array.nav_porteros);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						if(i != 1)
						{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
						}
						else{
							NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),1,aviso));
						}
						
					}
					break;
			default:
					NavIcons = getResources().obtainTypedArray(R.array.nav_error_iconos);
			
					titulos = getResources().getStringArray(R.array.nav_error);
					
					for (int i = 0 ; i < titulos.length ; i++)
					{
						//Añadimos los items al array de items
						NavItms.add(new Item_objct(titulos[i], NavIcons.getResourceId(i, -1),0,0));
					}
					break;
		}
		
		return NavItms;
	}
	
	/**
	 * Shows the home fragment for a user type: 1 is HomeFragment with flag false, 2 is the RRPP
	 * home, 3 is the Portero home, and any other value falls back to type 1. Every call in this
	 * class passes position 1, and position 0 would be treated as 1. The transaction is not added
	 * to the back stack, so the home screen is the bottom of the fragment history.
	 */
	private void MostrarFragment(int position,int tipousuario){
		if(position == 0){position  = 1;}
        switch(position){
        case 1:
              Fragment fragment = null;
              switch(tipousuario)
            {
              	case 1: 
            	  fragment = new HomeFragment(0,false);
            	  break;
              	case 2: 
            	  fragment = new HomeFragment_rrpp(0);
            	  break;
              	case 3:
            	  fragment = new HomeFragment_porteros(0,PrincipalActivity.this);
            	  break;
              	default:
              	  fragment = new HomeFragment(0,false);
            	  break;
            	  
            	  
            }
            // Needs a non-null myApplication whose city list is loaded, and getCiudad() between 1
            // and the list size.
            tituloTextView.setText(getResources().getString(R.string.app_name_titulo)+ " " + myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
            
            if(fragment != null){
                  FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                  // Replacing without addToBackStack discards the fragments that the
                  // MostrarFragment* helpers stacked, since a back press only pops recorded
                  // transactions.
                  transaction.replace(R.id.content_frame, fragment);
                  //Set transition anime
                  transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                    // Checks list row 1, which is the first menu row, because the header holds
                    // position 0.
                    NavList.setItemChecked(position, true);
                    NavDrawerLayout.closeDrawer(NavList);
            }else{
                  Log.e("Error  ", "MostrarFragment"+position);
            }
            break;
        default:
              // Reached only for positions above 1; for position 2 it would name titulos[1] in the
              // toast.
              Toast.makeText(getApplicationContext(),"Opción "+titulos[position-1]+" no implementada!", Toast.LENGTH_SHORT).show();
        break;
        }
	}
	
	/**
	 * Same as the two-argument version, except that for type 1 the fiesta flag is passed on to
	 * HomeFragment; the default case still passes false.
	 */
	private void MostrarFragment(int position,int tipousuario, boolean fiesta){
		if(position == 0){position  = 1;}
        switch(position){
        case 1:
              Fragment fragment = null;
              switch(tipousuario)
            {
              	case 1: 
            	  fragment = new HomeFragment(0,fiesta);
            	  break;
              	case 2: 
            	  fragment = new HomeFragment_rrpp(0);
            	  break;
              	case 3:
            	  fragment = new HomeFragment_porteros(0,PrincipalActivity.this);
            	  break;
              	default:
              	  fragment = new HomeFragment(0,false);
            	  break;
            }
            tituloTextView.setText(getResources().getString(R.string.app_name_titulo)+ " " + myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
            
            if(fragment != null){
                  FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                  transaction.replace(R.id.content_frame, fragment);
                  //Set transition anime
                  transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                    NavList.setItemChecked(position, true);
                    NavDrawerLayout.closeDrawer(NavList);
            }else{
                  Log.e("Error  ", "MostrarFragment"+position);
            }
            break;
        default:
              Toast.makeText(getApplicationContext(),"Opción "+titulos[position-1]+" no implementada!", Toast.LENGTH_SHORT).show();
        break;
        }
	}
	
	//****************************************************************//
	//																  //
	//		Funcionas generales(Tamaño de pantalla, menu opciones)	  //	
	//																  //
	//****************************************************************//
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{	
		// The toggle consumes the home/up tap and opens or closes the drawer; other items go to
		// the default handling.
		if(mDrawerToggle.onOptionsItemSelected(item))
		{
			Log.e("mDrawerToggle pushed","x");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	// get the height of screen
	private static int getHeightScreenResolution(Context context) {
		// Reads the default display's metrics and returns the height in pixels; a 1080x1920
		// portrait screen gives 1920.
		WindowManager wm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		return height;
	}
	
	// get the width of screen
	private static int getWidthScreenResolution(Context context) {
		// Same metrics read as the height helper, but returns the width in pixels; a 1080x1920
		// portrait screen gives 1080.
		WindowManager wm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		return width;
	}
	
	/**
	 * Resolves the theme's actionBarSize attribute into pixels, or -1 when it yields no dimension;
	 * the TypedArray is recycled before returning.
	 */
	private int obtainActionBarHeight()
	{
		int[] textSizeAttr = new int[] { android.R.attr.actionBarSize };
		TypedValue typedValue = new TypedValue();
		TypedArray a = obtainStyledAttributes(typedValue.data,
				textSizeAttr);
		int textSize = a.getDimensionPixelSize(0, -1);
		a.recycle();
		return textSize;
	}
	
	/**
	 * Syncing after the restored state is applied makes the drawer indicator match whether the
	 * drawer is open.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	      super.onPostCreate(savedInstanceState);
	      mDrawerToggle.syncState();
	}

	/**
	 * The toggle must be told about configuration changes so that its indicator is reloaded for
	 * the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	    mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs after onCreate and on every return from another screen. It replaces myApplication with
	 * the copy in preferences, so changes that a launched screen persisted are picked up here. It
	 * then rebuilds the menu with a fresh notification flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Overwrites the field, including the state built in onCreate, with whatever is in
		// "Misdatos"; a missing key gives null.
		myApplication = cargarAplicacionParaPreferences(activity);
		// Without a user object nothing is refreshed, and the menu built in onCreate stays.
		if(myApplication != null && myApplication.getUsuario() != null)
		{
			// A null picture URL makes ImageLoader show the generic profile drawable set in
			// options.
			ImageLoader.getInstance().displayImage(myApplication.getUsuario().getImagen_perfil(), imageViewPerfil , options);
			// A true result sets aviso to 1, which RecargarMenuLateral puts on the notifications
			// row; a false result sets it to 0 in the branch below.
			if(myApplication.avisoNotificaciones(myApplication.getCodigoUsuario(), activity)){
				myApplication.getUsuario().setNotificacion_aviso(1);
				if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(1,myApplication.getUsuario().getNotificacion_aviso()));
		    		NavList.setAdapter(NavAdapter);
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(2,myApplication.getUsuario().getNotificacion_aviso()));
		    		NavList.setAdapter(NavAdapter);
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(3,myApplication.getUsuario().getNotificacion_aviso()));
		    		NavList.setAdapter(NavAdapter);
				}
				else{
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(1));
		    		NavList.setAdapter(NavAdapter);
				}
			}
		    else{
		    	myApplication.getUsuario().setNotificacion_aviso(0);
		    	if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(1,myApplication.getUsuario().getNotificacion_aviso()));
		    		NavList.setAdapter(NavAdapter);
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(2,myApplication.getUsuario().getNotificacion_aviso()));
		    		NavList.setAdapter(NavAdapter);
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(3,myApplication.getUsuario().getNotificacion_aviso()));
		    		NavList.setAdapter(NavAdapter);
				}
				else{
					NavAdapter = new NavigationAdapter(this, RecargarMenuLateral(1));
		    		NavList.setAdapter(NavAdapter);
				}
		    }
		}
		
		
	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	/**
	 * Serialises the state to JSON for an intent extra; cargarAplicacionParaIntent reads it back.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
	{
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		return json;
	}
	
	/**
	 * Parses the JSON back into a state object; a null string gives null, and malformed JSON makes
	 * Gson throw.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
	{
		Aplicacion_sinactivity aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);
		if(obj != null)
		{
			aplicacion = obj;
		}
		return aplicacion;
	}
	
	/**
	 * Stores the state JSON under "aplicacion" in the private "Misdatos" file, the same file that
	 * also holds the tutorial flag.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a)
	{
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		SharedPreferences preferences = a.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("aplicacion",json);
		// commit writes synchronously, so a screen started right after this call already finds the
		// new value.
		editor.commit();
	}
	
	/**
	 * Inverse of guardarAplicacionParaPreferences; a missing key passes null to Gson, so the
	 * result is null.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a)
	{
		Aplicacion_sinactivity aplicacion = null;
		
		/* Cargamos los datos de la aplicación */
		SharedPreferences preferences = a.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
		String carga = preferences.getString("aplicacion",null);
		
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);
		if(obj != null)
		{
			aplicacion = obj;
		}
		return aplicacion;
	}
	
	
	@Override
	public void onBackPressed() {
		// An open drawer absorbs the back press; otherwise the default handling pops a stacked
		// fragment or finishes the activity.
		if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
		else{
			super.onBackPressed();
			// After a pop, the title goes back to the home title with the city name, because the
			// stacked helpers had set their own titles.
			tituloTextView.setText(getResources().getString(R.string.app_name_titulo)+ " " + myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
		}
	      
	}
	
	/**
	 * Shows today's entries list on top of the current fragment; the transaction goes on the back
	 * stack, so back returns to the previous screen and onBackPressed restores the home title.
	 */
	public void MostrarFragmentEntradas()
	{
		Fragment fragment = new EntradasFragment_hoy(myApplication,activity);
        if(fragment != null){
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              transaction.replace(R.id.content_frame, fragment);
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.addToBackStack(null);
                transaction.commit();
                // Title is "Entradas HOY" followed by the current city name, with the same 1-based
                // lookup as elsewhere.
                tituloTextView.setText("Entradas HOY "+myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
        }
	}
	
	/**
	 * Shows today's Speedy list as a back-stack entry and titles it with the city name.
	 */
	public void MostrarFragmentSpeedy()
	{
		Fragment fragment = new SpeedyFragment_hoy(myApplication,activity);
        if(fragment != null){
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              transaction.replace(R.id.content_frame, fragment);
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.addToBackStack(null);
                transaction.commit();
                tituloTextView.setText("Speedy HOY "+myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
        }
	}
	
	/**
	 * Clubs list for the current city as a back-stack entry; drawer row 2 opens it for MrNox users
	 * and for users with no type.
	 */
	public void MostrarFragmentClubs()
	{
		Fragment fragment = new ClubsFragment_lista(myApplication,activity);
        if(fragment != null){
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              transaction.replace(R.id.content_frame, fragment);
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.addToBackStack(null);
                transaction.commit();
                tituloTextView.setText("CLUBS "+myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
        }
	}
	
	/**
	 * RRPP list for the current city, pushed onto the back stack like the other helpers.
	 */
	public void MostrarFragmentRRPP()
	{
		Fragment fragment = new RRPPFragment_lista(myApplication,activity);
        if(fragment != null){
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              transaction.replace(R.id.content_frame, fragment);
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.addToBackStack(null);
                transaction.commit();
                tituloTextView.setText("Lista RRPP "+myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
        }
	}
	
	/**
	 * Special events for today, pushed onto the back stack and titled with the city name.
	 */
	public void MostrarFragmentFiestas()
	{
		Fragment fragment = new FiestasFragment_hoy(myApplication,activity);
        if(fragment != null){
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              transaction.replace(R.id.content_frame, fragment);
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.addToBackStack(null);
                transaction.commit();
                tituloTextView.setText("Eventos Especiales "+myApplication.getListaCiudades().get(myApplication.getCiudad()-1).getCiudad());
        }
	}
	
	/**
	 * Map fragment, pushed onto the back stack; unlike the other helpers, its title has no city
	 * name.
	 */
	public void MostrarFragmentMapa()
	{
		Fragment fragment = new HomeMapaFragment(myApplication,activity);
        if(fragment != null){
              FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
              transaction.replace(R.id.content_frame, fragment);
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.addToBackStack(null);
                transaction.commit();
                tituloTextView.setText("Mapa");
        }
	}
	
	/**
	 * Closes the drawer, then after 100 ms acts by user type. MrNox and RRPP persist the state and
	 * open MiPerfilActivity with perfil 1. For Portero, any value other than 1 logs out. A user
	 * with no type gets a toast.
	 */
	private void MostrarMiPerfilActivity(int pulsadoImagen)
    {
        if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
 
        // Run the action after a short delay
        Handler mDrawerHandler = new Handler();
 
        // The Handler is tied to the main thread, so run() executes on the UI thread and reads
        // myApplication as it is after the 100 ms, not at the time of the tap.
        mDrawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
            		if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
    				{
            			// Persisting before launch means that onResume, on the way back, reloads
            			// the same state unless the profile screen changed it.
            			guardarAplicacionParaPreferences(myApplication,activity);
    		            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MiPerfilActivity.class);
    		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    		    		mainIntent.putExtra("perfil",1);
    		            startActivity(mainIntent);
    				}
    				
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
		            	guardarAplicacionParaPreferences(myApplication,activity);
			            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MiPerfilActivity.class);
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			    		mainIntent.putExtra("perfil",1);
			            startActivity(mainIntent);
	  				}
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					// The picture tap passes 1, so for Portero only the header text (0) leads to
					// logout.
					if(pulsadoImagen != 1){
						if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
		  				{
			            	// The disconnected flag is persisted before the login screen opens,
			            	// and finish removes this screen so back does not return to it.
			            	myApplication.setUsuarioConectado(false);
			            	guardarAplicacionParaPreferences(myApplication,activity);
		  					Intent mainIntent = new Intent().setClass(PrincipalActivity.this, LoginActivity.class);
		    	            startActivity(mainIntent);
		    	            finish();
		  				}
					}
				}
				else{
					Toast.makeText(getApplicationContext(), "No eres usuario registrado", Toast.LENGTH_SHORT).show();
				}
            }
        }, 100);
    }
	
	/**
	 * Same as the one-argument version, but used for the header row click, and a Portero user
	 * always logs out.
	 */
	private void MostrarMiPerfilActivity()
    {
		if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
    	
 
        // Run the action after a short delay
        Handler mDrawerHandler = new Handler();
 
        mDrawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
            		if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
    				{
            			guardarAplicacionParaPreferences(myApplication,activity);
    		            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MiPerfilActivity.class);
    		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    		    		mainIntent.putExtra("perfil",1);
    		            startActivity(mainIntent);
    				}
    				
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
		            	guardarAplicacionParaPreferences(myApplication,activity);
			            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MiPerfilActivity.class);
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			    		mainIntent.putExtra("perfil",1);
			            startActivity(mainIntent);
	  				}
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
		            	myApplication.setUsuarioConectado(false);
		            	guardarAplicacionParaPreferences(myApplication,activity);
	  					Intent mainIntent = new Intent().setClass(PrincipalActivity.this, LoginActivity.class);
	    	            startActivity(mainIntent);
	    	            finish();
	  				}
				}
				else{
					Toast.makeText(getApplicationContext(), "No eres usuario registrado", Toast.LENGTH_SHORT).show();
				}
            }
        }, 100);
    }
	
	/**
	 * Opens MisAmigosLateralActivity after the same 100 ms delay for MrNox and RRPP; a Portero
	 * user gets no screen and no message, and any other type gets the toast.
	 */
	private void MostrarMisAmigosLateralActivity()
    {
		if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
    	
 
        // Run the action after a short delay
        Handler mDrawerHandler = new Handler();
 
        mDrawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
            		if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
    				{
            			guardarAplicacionParaPreferences(myApplication,activity);
    		            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MisAmigosLateralActivity.class);
    		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    		            startActivity(mainIntent);
    				}
    				
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
		            	guardarAplicacionParaPreferences(myApplication,activity);
			            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, MisAmigosLateralActivity.class);
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			            startActivity(mainIntent);
	  				}
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
	  				}
				}
				else{
					Toast.makeText(getApplicationContext(), "No eres usuario registrado", Toast.LENGTH_SHORT).show();
				}
            }
        }, 100);
    }
	
	/**
	 * Runs at once, with no delay: only RRPP users get MisListasActivity; MrNox and Portero get
	 * nothing, and users with no type get the toast.
	 */
	public void MostrarMisListasActivity()
    {
		if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
    		if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
			{
			}
			
		}
		else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
			if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
  				{
	            	guardarAplicacionParaPreferences(myApplication,activity);
		            Intent mainIntent = new Intent().setClass(this, MisListasActivity.class);
		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            startActivity(mainIntent);
  				}
		}
		else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
			if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
  				{
  				}
		}
		else{
			Toast.makeText(getApplicationContext(), "No eres usuario registrado", Toast.LENGTH_SHORT).show();
		}
    	
    	// The drawer is closed after the launch decision, unlike the delayed helpers, which close
    	// it first.
    	if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
    }

	/**
	 * Same pattern as MostrarMisListasActivity, but for MisPasesActivity: only RRPP users get a
	 * screen.
	 */
	public void MostrarMisPasesActivity()
    {
		if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
    		if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
			{
			}
			
		}
		else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
			if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
  				{
	            	guardarAplicacionParaPreferences(myApplication,activity);
		            Intent mainIntent = new Intent().setClass(this, MisPasesActivity.class);
		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            startActivity(mainIntent);
  				}
		}
		else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
			if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
  				{
  				}
		}
		else{
			Toast.makeText(getApplicationContext(), "No eres usuario registrado", Toast.LENGTH_SHORT).show();
		}
    	
    	if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
    }
	
	/**
	 * Opens NotificacionesActivity after 100 ms for MrNox, RRPP and Portero alike, each after
	 * persisting the state.
	 */
	private void MostrarNotificacionesActivity()
    {
		if(lateralAbierto){NavDrawerLayout.closeDrawer(NavList);}
    	
 
        // Run the action after a short delay
        Handler mDrawerHandler = new Handler();
 
        mDrawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(myApplication.getTipoUsuario() == TiposUsuario.MrNox){
            		if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
    				{
            			guardarAplicacionParaPreferences(myApplication,activity);
    		            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, NotificacionesActivity.class);
    		    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    		            startActivity(mainIntent);
    				}
    				
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.RRPP){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
		            	guardarAplicacionParaPreferences(myApplication,activity);
			            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, NotificacionesActivity.class);
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			            startActivity(mainIntent);
	  				}
				}
				else if(myApplication.getTipoUsuario() == TiposUsuario.Portero){
					if (myApplication.isUsuarioConectado() || myApplication.getUsuario() == null)
	  				{
		            	guardarAplicacionParaPreferences(myApplication,activity);
			            Intent mainIntent = new Intent().setClass(PrincipalActivity.this, NotificacionesActivity.class);
			    		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
			            startActivity(mainIntent);
	  				}
				}
				else{
					Toast.makeText(getApplicationContext(), "No eres usuario registrado", Toast.LENGTH_SHORT).show();
				}
            }
        }, 100);
    }
	
	
	/**
	 * Two independent checks: a location refresh for request 1, and QR parsing for the scanner's
	 * request code when result data is present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1 is a value of its own, not RESULT_OK (which is -1), so a plain OK result
		// does not refresh the location.
		if(resultCode == 1)
		{	
			switch(requestCode)
			{
			
				// Needs gps and myApplication from onCreate; the new location is persisted at once
				// so that onResume, which runs next, keeps it.
				case 1: //Obtenemos la localización
					gps.getLocation2();
					latitud = gps.getLatitude();
					longitud = gps.getLongitude();
					myApplication.setLatitud(latitud);
					myApplication.setLongitud(longitud);
					guardarAplicacionParaPreferences(myApplication, activity);
				break;	
			}
		}
		
		//QR
		if (requestCode == IntentIntegrator.REQUEST_CODE && data != null) {
			// The parsed result goes to handleResult, which shows the camera error dialog when it
			// is null.
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			handleResult(scanResult);
		}
		
	}
	
	/**
	 * Expects scan contents of the form "<purchase code>#<letter>", e.g. "1234#L" gives
	 * codigoCompra 1234 and tipoCompra 1. Any split into other than exactly two parts shows the
	 * camera error dialog, and so do a non-numeric code and a null scan result.
	 */
	private void handleResult(IntentResult scanResult) {
        if (scanResult != null) {
            // Handle successful scan. Los valores pueden acceder mediante scanResult.getContents() y scanResult.getFormatName()
        	String auxString[] = scanResult.getContents().split("#");
        	
        	if(auxString.length == 2)
        	{
        		// Parsing is done before anything else, so a non-numeric code such as "12a#L"
        		// shows the dialog and returns before any validation.
        		int codigoCompra;
        		try {
        			codigoCompra = Integer.parseInt(auxString[0]);
        		} catch (NumberFormatException e) {
        			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        			dlg.setMessage("ERROR DE LA CÁMARA");
        			dlg.show();
        			return;
        		}
    			// L gives 1, E gives 0, P gives 2, C gives 3; any other letter keeps 0, so "55#X"
    			// is handled exactly like "55#E".
    			int tipoCompra = 0;
    			
    			if(auxString[1].contentEquals("L"))
    			{tipoCompra = 1;}
    			else if(auxString[1].contentEquals("E"))
    			{tipoCompra = 0;}
    			else if(auxString[1].contentEquals("P"))
    			{tipoCompra = 2;}
    			else if(auxString[1].contentEquals("C"))
    			{tipoCompra = 3;}
    			
    			// The empty result is replaced at once by the one validarInfoEntrada returns.
    			ResultadoValidacionEntrada res = new ResultadoValidacionEntrada();
    			// Validation runs on the calling UI thread with the user code and the discoteca
    			// code from the state; its response alone decides which screen opens.
    			res = myApplication.validarInfoEntrada(codigoCompra,tipoCompra,myApplication.getCodigoUsuario(),myApplication.getCodigoDiscoteca(),this);
    			
    			// Ok opens the success screen; each of the five known failure responses below
    			// opens the error screen with the same four extras, and any other response opens
    			// nothing.
    			if(res.getRespuesta() == RespuestaValidacionEntrada.Ok){
    				Intent mainIntent = new Intent().setClass(this, ValidarInfoQRActivity.class);
    				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    				mainIntent.putExtra("codigo_compra",codigoCompra);
    				mainIntent.putExtra("tipo_compra",tipoCompra);
    				mainIntent.putExtra("res",guardarResParaIntent(res));
    				startActivity(mainIntent);
    			}
    			
    			// Every failure screen receives the state JSON, the purchase code, the purchase
    			// type and the result JSON; the error screen reads the reason from "res".
    			if(res.getRespuesta() == RespuestaValidacionEntrada.EntradaNoValida)
    			{
    				Intent mainIntent = new Intent().setClass(this, ValidarInfoErrorQRActivity.class);
    				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    				mainIntent.putExtra("codigo_compra",codigoCompra);
    				mainIntent.putExtra("tipo_compra",tipoCompra);
    				mainIntent.putExtra("res",guardarResParaIntent(res));
    				startActivity(mainIntent);
    			}
    			
    			if(res.getRespuesta() == RespuestaValidacionEntrada.FueraDeHoraDeValidez)
    			{
    				Intent mainIntent = new Intent().setClass(this, ValidarInfoErrorQRActivity.class);
    				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    				mainIntent.putExtra("codigo_compra",codigoCompra);
    				mainIntent.putExtra("tipo_compra",tipoCompra);
    				mainIntent.putExtra("res",guardarResParaIntent(res));
    				startActivity(mainIntent);
    			}
    			
    			if(res.getRespuesta() == RespuestaValidacionEntrada.NoEsLaFecha)
    			{
    				Intent mainIntent = new Intent().setClass(this, ValidarInfoErrorQRActivity.class);
    				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    				mainIntent.putExtra("codigo_compra",codigoCompra);
    				mainIntent.putExtra("tipo_compra",tipoCompra);
    				mainIntent.putExtra("res",guardarResParaIntent(res));
    				startActivity(mainIntent);
    			}
    			
    			if(res.getRespuesta() == RespuestaValidacionEntrada.YaValidada)
    			{
    				Intent mainIntent = new Intent().setClass(this, ValidarInfoErrorQRActivity.class);
    				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    				mainIntent.putExtra("codigo_compra",codigoCompra);
    				mainIntent.putExtra("tipo_compra",tipoCompra);
    				mainIntent.putExtra("res",guardarResParaIntent(res));
    				startActivity(mainIntent);
    			}
    			if(res.getRespuesta() == RespuestaValidacionEntrada.EntradaDenegada)
    			{
    				Intent mainIntent = new Intent().setClass(this, ValidarInfoErrorQRActivity.class);
    				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
    				mainIntent.putExtra("codigo_compra",codigoCompra);
    				mainIntent.putExtra("tipo_compra",tipoCompra);
    				mainIntent.putExtra("res",guardarResParaIntent(res));
    				startActivity(mainIntent);
    			}
        	}
        	else
        	{
        		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
				dlg.setMessage("ERROR DE LA CÁMARA");
				dlg.show();
        	}
        	
        } else {
            // Handle cancel
        	AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setMessage("ERROR DE LA CÁMARA");
			dlg.show();
        }
    }
	
	
	/**
	 * Play services are checked on the calling thread, which may show their dialog; the rest runs
	 * on a worker thread. A stored registration id is reused. When it is empty, RegisterApp is run
	 * and get() waits on that worker for its result. The token update is sent once a registration
	 * id is available.
	 */
	public void ActualizarToken(){
		final boolean conPlayServices = checkPlayServices();
		// checkPlayServices ran before this point on the UI thread; from here on, gcm and regid
		// are written from the worker thread.
		new Thread() {
			@Override
			public void run() {
				if(conPlayServices){
			        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
			        regid = getRegistrationId(getApplicationContext());

			        if (regid.isEmpty()) {
			        	try {
			        		// get() blocks this worker until registration finishes; if it throws,
			        		// the stack trace is printed, regid keeps the empty string from
			        		// getRegistrationId, and the check below returns.
			        		regid = new RegisterApp(getApplicationContext(), gcm, getAppVersion(getApplicationContext())).execute().get();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (ExecutionException e) {
							e.printStackTrace();
						}
			            Log.i(TAG, "UPDATE GCM:" + regid);
			            // Without a registration id there is nothing to send, so the token update
			            // is skipped.
			            if (regid.isEmpty()) {
			            	return;
			            }
			        }
			    } else {
			    	Log.i(TAG, "No valid Google Play Services APK found.");
			    	return;
			    }
				// The update pairs the user code with the registration id and is sent from the
				// worker thread, with this activity as its context.
				CambiarTokenAndroid nuevoToken = new CambiarTokenAndroid();
				nuevoToken.setId_usuario(myApplication.getCodigoUsuario());
				nuevoToken.setToken_id_android(regid);
				myApplication.actualizarTokenAndroid(nuevoToken,activity);
			}
		}.start();
	}
	
	/**
	 * SUCCESS returns true. A user-recoverable error shows the Play Services dialog with request
	 * code 9000 and returns false. Any other error logs, finishes this activity and returns false.
	 */
	private boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog (resultCode, this,
	                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        } else {
	            Log.i(TAG, "This device is not supported.");
	            finish();
	        }
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Returns the stored id only if it was saved under the current versionCode; otherwise it
	 * returns an empty string, which makes ActualizarToken register again.
	 */
	private String getRegistrationId(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    if (registrationId.isEmpty()) {
	        Log.i(TAG, "Registration not found.");
	        return "";
	    }
	    // Integer.MIN_VALUE as the default means a missing version cannot equal any real, positive
	    // versionCode, so it counts as a mismatch.
	    int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(getApplicationContext());
	    if (registeredVersion != currentVersion) {
	        Log.i(TAG, "App version changed.");
	        return "";
	    }
	    return registrationId;
	}
	
	/**
	 * A separate preferences file named after this class, apart from "Misdatos"; renaming the
	 * class changes the file name and loses the stored id.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
	    return getSharedPreferences(PrincipalActivity.class.getSimpleName(),
	            Context.MODE_PRIVATE);
	}
	
	/**
	 * versionCode of this package; failing to find its own package is turned into a
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	@SuppressWarnings("unused")
	private void storeRegistrationId(Context ctx, String regid, int appVersion) {
	    final SharedPreferences prefs = ctx.getSharedPreferences(
	            PrincipalActivity.class.getSimpleName(),
	            Context.MODE_PRIVATE);
	    Log.i(TAG, "Saving regId on app version " + appVersion);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, regid);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    editor.commit();
	}
	
	/**
	 * JSON of a validation result for the "res" extra that handleResult sends.
	 */
	public String guardarResParaIntent(ResultadoValidacionEntrada res)
	{
		Gson gson = new Gson();
		String json = gson.toJson(res);
		return json;
	}
	
	/**
	 * Inverse of guardarResParaIntent; a null string gives null.
	 */
	public ResultadoValidacionEntrada cargarResParaIntent(String carga)
	{
		ResultadoValidacionEntrada aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<ResultadoValidacionEntrada>(){}.getType();
		ResultadoValidacionEntrada obj = gson.fromJson(carga, type);
		if(obj != null)
		{
			aplicacion = obj;
		}
		return aplicacion;
	}
	
	/**TUTORIAL**/
	public void guardarTutorialPreferences(Activity a, Boolean aux)
	{
		// Stores the tutorial flag in "Misdatos" next to the state JSON; onCreate stores false
		// after opening the tutorial once.
		SharedPreferences preferences = a.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("tutorial",aux);
		editor.commit();
	}
	
	/**
	 * Defaults to true when no flag is stored, which is what makes the tutorial appear on the
	 * first run.
	 */
	public Boolean cargarTutorialPreferences(Activity a)
	{
		Boolean carga;
		
		SharedPreferences preferences = a.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
		carga = preferences.getBoolean("tutorial",true);
		
		return carga;
	}
}
