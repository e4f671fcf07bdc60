/*
 * Displays a QR image fetched from a base URL plus a path. The base comes from the
 * urlImagenQRCanjeos string resource and the path from the "url_qr" intent extra. onCreate builds
 * the image options and sets up the action bar as the list screens do. It then hands the URL to
 * the shared ImageLoader, which loads the image into imageView1 without blocking. When the extra
 * is missing, no load is started. The Gson helpers at the end convert an Aplicacion_sinactivity to
 * and from JSON for intents and for the "Misdatos" preferences.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;

public class MisCanjeosValidarQRActivity extends ActionBarActivity{

	private Activity activity;
	private ImageView imageView1;
	private Aplicacion_sinactivity myApplication;
	private TextView textView1;
    private Typeface tf;
    private String urlString;
    private DisplayImageOptions options;
    private TextView tituloTextView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_entradas_qr);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		
		// One drawable is shown while loading, for an empty URI and on failure, so imageView1 is
		// never blank. Results are cached in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_porteros_validar)
		.showImageForEmptyUri(R.drawable.home_porteros_validar)
		.showImageOnFail(R.drawable.home_porteros_validar)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
		tf = Typeface.createFromAsset(this.getAssets(),
				"Signika-Regular.ttf");
		
		activity = this;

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
			tituloTextView.setText("Mis Canjeos");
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
		if (extras != null) {
			// Left null when there are no extras or the key is absent, which skips the image load
			// below.
			urlString = extras.getString("url_qr");
		}
		
		if (urlString != null) {
			// The resource string and the extra are joined with no separator, so any slash must
			// already be in one of them. The shared ImageLoader must already be configured with
			// init before this call.
			ImageLoader.getInstance().displayImage(
					activity.getResources().getString(R.string.urlImagenQRCanjeos)
							+ urlString, imageView1, options);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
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
		// Gson returns null for a null string, and malformed JSON makes fromJson throw instead of
		// returning.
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
			// replacing any earlier value. commit writes synchronously.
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
			// With no saved value the key yields null, which Gson turns into a null result.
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
