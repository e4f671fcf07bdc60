/*
 * Shows one QR image for a list entry. The "url_qr" intent extra is appended to a base address
 * taken from string resources and passed to the shared ImageLoader, which fills imageView1 using
 * the options built at the start of onCreate. The action bar is black, with a tappable title on
 * API 11 and later or an up arrow below that, and both routes go back and finish. The last four
 * methods turn an Aplicacion_sinactivity into JSON and back, either as a string for an intent
 * extra or stored in the private "Misdatos" preferences.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;

public class MisEntradasListasValidarQRActivity extends ActionBarActivity{
	private TextView textView1;
	private ImageView imageView1;
	private Typeface tf;
	private Activity activity;
	private Aplicacion_sinactivity myApplication;
	private DisplayImageOptions options;
	private TextView tituloTextView;
	private String urlString;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_entradas_qr);
		
		imageView1 = (ImageView)this.findViewById(R.id.imageView1);
		// One drawable covers loading, an empty URI and a failed download, so the view is never
		// blank while the QR is fetched. Memory and disk caching let a reopened screen reuse the
		// downloaded image.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_porteros_validar)//RECURSO PARA MOSTRAR MIENTRAS SE DESCARGA LA IMAGEN
	              .showImageForEmptyUri(R.drawable.home_porteros_validar)//RECURSO PARA MOSTRAR CUANDO ES UNA IMAGEN INVALIDA
	              .showImageOnFail(R.drawable.home_porteros_validar)//RECURSO PARA MOSTRAR CUANDO HAY UNA FALLA
	              .cacheInMemory(true)//PERMITE GUARDAR LA IMAGEN EN MEMORIA CACHE
	              .cacheOnDisk(true)//PERMITE GUARDAR LA IMAGEN EN MEMORIA DISCO
	              .considerExifParams(true)
	              .build();//BUILDEAR LAS OPCIONES

		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		activity = this;
		
		// From Honeycomb (API 11) up, a custom title view replaces the default title. Older
		// versions take the else branch, whose up arrow raises the android.R.id.home item handled
		// in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {																																																       
		        getSupportActionBar().setHomeButtonEnabled(true);
		        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setDisplayUseLogoEnabled(true);			
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.negro)));
	
				LayoutInflater mInflater = LayoutInflater.from(this);
				// Inflated with no parent, so the layout params of the XML root are not applied.
				View v = mInflater.inflate(R.layout.action_bar_principal,null );
								
				tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
				Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
				tituloTextView.setTypeface(font);
				tituloTextView.setTextColor(Color.WHITE);
				tituloTextView.setText("Mis Listas");
				tituloTextView.setTextSize(20);
				
				tituloTextView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the title acts like the back button and then finishes this
						// screen.
						MisEntradasListasValidarQRActivity.this.onBackPressed();
						MisEntradasListasValidarQRActivity.this.finish();
					}
	     		});
				getSupportActionBar().setCustomView(v);	
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			}else{
			    getSupportActionBar().setHomeButtonEnabled(false);
			    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.negro)));
			    getSupportActionBar().setDisplayUseLogoEnabled(false);
			    getSupportActionBar().setDisplayShowHomeEnabled(false);
			    getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		
		// With no extras, or no "url_qr" key, urlString stays null and no image is requested.
		Bundle extras2 = getIntent().getExtras();
		if (extras2 !=null){
			urlString = extras2
					.getString("url_qr");									
		}
		
		if (urlString != null){
			// The address is the base resource followed directly by the extra, with no separator
			// added. For example, an extra of "42.png" is appended as is, so the extra must hold
			// any path part the base lacks.
			ImageLoader.getInstance().displayImage((activity.getResources().getString(R.string.urlImagenQRListas)+urlString), imageView1, options);
		}
				
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {		        
	        // Only the home item is handled here; every other id goes to the superclass.
	        case android.R.id.home:
	        	//FINISHEAR A ESTA ACTIVIDAD CONCATENARLA CON LA ACTIVIDA QUE ME LLAMO
	    		super.onBackPressed();
	    		this.finish();
	    		return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * GUARDO AL OBJETO EN FORMATO JSON
	 * @param aplicacion
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
		Gson gson = new Gson();		
		String json = gson.toJson(aplicacion);
		return json;
	}
	
	/**
	 * LEEO EL OBJETO DESDE EL FORMATO JSON
	 * @param carga
	 */
	public  Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
		// Gson returns null for null or empty input, so this returns null in those cases;
		// malformed JSON makes Gson throw instead.
		Aplicacion_sinactivity aplicacion = null;		
	    Gson gson = new Gson(); 	   	    
	    java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	    //LEO EL OBJETO DESDE EL JSON
	    Aplicacion_sinactivity obj = gson.fromJson(carga, type);
	    if (obj!=null){
	    	aplicacion = obj;
	    }
		return aplicacion;
	}
	
	/**
	 * GUARDO AL OBJETO EN FORMATO JSON
	 * @param aplicacion
	 * @param a
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a){
		Gson gson = new Gson();		
		String json = gson.toJson(aplicacion);
		// Writes the same file and key that cargarAplicacionParaPreferences reads. commit writes
		// synchronously, and its success flag is ignored.
		SharedPreferences e = a.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = e.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}
	
	/**
	 * LEEO EL OBJETO DESDE EL FORMATO JSON
	 * @param a
	 */
	public  Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {
		
		SharedPreferences carga = a.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE);
		// A missing key gives null here, which Gson turns into a null result rather than an
		// exception.
		String json = carga.getString("aplicacion", null);		
		Aplicacion_sinactivity obj = null;
	    Gson gson = new Gson(); 	   	    
	    java.lang.reflect.Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	    //LEO EL OBJETO DESDE EL JSON	    
	    obj = gson.fromJson(json, type);
		
		return obj;
	}




}
