/*
 * Shows the notifications of the user held in the app object that arrives as JSON in the launching
 * intent. onCreate rebuilds that object and starts a background thread that loads the notification
 * list through it while a progress wheel spins. The thread posts back through a Handler made on
 * the UI thread, which fills the list with MisNotificacionesAdapter or shows the empty-list text.
 * When any notifications load, the user's notification notice is set to 0. The Gson helpers turn
 * the app object into JSON and back, for intent extras and for the "Misdatos" shared preferences
 * under the key "aplicacion".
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
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisNotificacionesAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Notificaciones;

public class NotificacionesActivity extends ActionBarActivity {
	private TextView tituloTextView,textView1;
	private ProgressWheel wheel;
	private Thread thread;
	private Handler handler;
	private MisNotificacionesAdapter adapter;
	private Activity activity;
	private Aplicacion_sinactivity myApplication;
	private List<Notificaciones> myNotificaciones;
	private ListView list1;
	private ListView list2;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private Typeface tf;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificaciones);
		// Permits every operation on the main thread, so calls made from this activity's UI thread
		// don't trip StrictMode checks.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The regular face goes on the empty-list message; the bold face is loaded separately for
		// the action bar title.
		tf = Typeface.createFromAsset(this.getAssets(),"Signika-Regular.ttf");
		this.activity=this;
		list1=(ListView) this.findViewById(R.id.listView_peticiones);
		textView1=(TextView) this.findViewById(R.id.textView1);
		textView1.setTypeface(tf);
		wheel=(ProgressWheel) this.findViewById(R.id.progressWheel1);
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		// The wheel keeps spinning until the runnable posted by the loading thread hides it.
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();
	
		// From Honeycomb on, the action bar gets a custom view with a tappable title; older
		// versions only get the up arrow and the black background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			View v = LayoutInflater.from(this).inflate(R.layout.action_bar_principal, null);
			tituloTextView=(TextView) v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(getAssets(),"Signika-Bold.ttf");
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText("Notificaciones");
			tituloTextView.setTextSize(20);
			// Tapping the title acts like the home button: it goes back and finishes the activity.
			tituloTextView.setOnClickListener(new View.OnClickListener() {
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
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// Without extras, or without an "aplicacion" string, myApplication stays null, the thread
		// loads nothing, and the empty message appears.
		Bundle extras2 = getIntent().getExtras();
		if(extras2!=null){
			myApplication=cargarAplicacionParaIntent(extras2.getString("aplicacion"));
		}
		
		
		thread=new Thread() {
			@Override public void run() {
					try {
						if(myApplication!=null){
							myNotificaciones=new ArrayList<Notificaciones>();
							// Fills the app object's list for the user code, then reads it back;
							// any failure here is caught below so the UI step still runs.
							myApplication.cargarListaNotificaicones(myApplication.getCodigoUsuario(), activity);
							myNotificaciones=myApplication.getListaNotificaciones();
							// The notice is cleared only when at least one notification arrived,
							// both through the app object and on its cached user.
							if(myNotificaciones.size()>0){
								myApplication.cambiarEstadoAvisoNotificaciones(myApplication.getCodigoUsuario(), 0, activity);
								myApplication.getUsuario().setNotificacion_aviso(0);
							}
						}		
					}catch (Throwable t) {t.printStackTrace();}
					// Posted outside the try, so the wheel stops even after an exception.
					handler.post(new Runnable() {public void run() {
						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();
							// A null list (no app object) and an empty one both lead to the "no
							// notifications" text view.
							if(myNotificaciones!=null && myNotificaciones.size()>0){
								adapter=new MisNotificacionesAdapter(activity, myNotificaciones,myApplication);	
								list1.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								list1.setVisibility(View.VISIBLE);
								textView1.setVisibility(View.GONE);
							}else{
								list1.setVisibility(View.GONE);
								textView1.setVisibility(View.VISIBLE);
							}
					}});
				}};
		// The thread dereferences handler, so it must exist before start(); creating it here binds
		// it to the UI thread's looper, so the posted runnable touches views there.
		handler = new Handler();thread.start();
		Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Pantalla Notificaciones");
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=false;
		switch (item.getItemId()) {
		// The up/home item goes back, finishes, and returns true as handled.
		case android.R.id.home:
			super.onBackPressed();
			result=true;
			finish();
			break;
		default:
			result=super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	
	/**
	 * Guarda la aplicacion para pasarla por un intent, una notificacion...
	 * @return aplicacion en formato String
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
		// Inverse of cargarAplicacionParaIntent; this JSON is what onCreate expects under the
		// "aplicacion" extra.
		Gson gson = new Gson();
		String json=gson.toJson(aplicacion);
		return json;
	}
	/**
	 * Carga la aplicacion para recibirla por un intent
	 */
	public  Aplicacion_sinactivity cargarAplicacionParaIntent(String carga){
		Aplicacion_sinactivity aplicacion=null;
			Gson gson = new Gson();
			Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
			// Gson returns null for a null string, so a missing extra yields null rather than an
			// exception.
			Aplicacion_sinactivity obj = gson.fromJson(carga, type);
			if(obj!=null){aplicacion=obj;}
		return aplicacion;
	}
	
	/**
	 * Guarda la aplicacion en preferences
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion,Activity a){
		Gson gson = new Gson();
		String json=gson.toJson(aplicacion);
		// Written to the private "Misdatos" file under "aplicacion", the key
		// cargarAplicacionParaPreferences reads; commit() writes synchronously.
		SharedPreferences prefs = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}
	/**
	 * Carga la aplicacion desde preferences
	 */
	public  Aplicacion_sinactivity  cargarAplicacionParaPreferences(Activity a){
		SharedPreferences prefs = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		// Null when nothing was saved, which makes fromJson return null as well.
		String carroJSON = prefs.getString("aplicacion", null);
		Aplicacion_sinactivity aplicacion=null;
			Gson gson = new Gson();
			Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
			Aplicacion_sinactivity obj = gson.fromJson(carroJSON, type);
			if(obj!=null){aplicacion=obj;}
		return aplicacion;
	}
}
