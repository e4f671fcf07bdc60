/*
 * Shows a ticket's QR image, loaded from a URL built from a string resource plus the "url_qr"
 * Intent extra, under a black action bar titled "Mis Entradas". onCreate picks one of two action
 * bar setups by API level, and both back paths (title tap and home item) call onBackPressed and
 * then finish. The four Gson helpers at the end convert an Aplicacion_sinactivity to and from
 * JSON, for an Intent extra or for SharedPreferences; none of them is called from this class.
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

//Muestra la imagen QR de una entrada
public class MisEntradasValidarQRActivity extends ActionBarActivity
{

	private TextView textView1;
	private Activity activity;
	private Aplicacion_sinactivity myApplication;

	//Titulo personalizado del actionbar
	private TextView tituloTextView;

	private Typeface tf;
	private ImageView imageView1;
	/**
	 * Stays null when the Intent has no "url_qr" extra, and then no image is requested.
	 */
	private String urlString;

	/**
	 * Built once in onCreate; the same placeholder drawable is shown while loading, for an empty
	 * URI and on failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mis_entradas_qr);
		// The API level chooses between a custom title view (Honeycomb and later) and the stock up
		// arrow (older devices).
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_porteros_validar).showImageForEmptyUri(R.drawable.home_porteros_validar).showImageOnFail(R.drawable.home_porteros_validar)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		// Fuente por defecto
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		// Activity de esta clase
		activity = this;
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
			// Inflated with no parent because the view is handed to setCustomView below.
			View v = inflator.inflate(R.layout.action_bar_principal, null);
			tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf"); 
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText("Mis Entradas");
			tituloTextView.setTextSize(20.0f);
			// The title doubles as a back button.
			tituloTextView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					MisEntradasValidarQRActivity.this.onBackPressed();
					finish();

				}
			});
			getSupportActionBar().setCustomView(v);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
		else
		{
			// On older devices the up arrow reports android.R.id.home, which onOptionsItemSelected
			// handles.
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// URL de la imagen QR
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			urlString = extras.getString("url_qr");
		}
		if (urlString != null)
		{
			// The resource string and the extra are joined with nothing added between them, so the
			// extra must carry whatever follows the resource text.
			ImageLoader.getInstance().displayImage(activity.getResources().getString(R.string.urlImagenQR) + urlString, imageView1, options);
		}

	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Handles the home item enabled in onCreate with the same back-then-finish sequence as the
		// title tap.
		case android.R.id.home:
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// ///////////// APLICACION GLOBAL CONTEXTO

		public String guardarAplicacionParaIntent(Aplicacion_sinactivity miapp)
		{

			// Serialises the whole object, including its nested fields, so
			// cargarAplicacionParaIntent can rebuild it on the receiving side.
			Gson gson = new Gson();

			String mistring = gson.toJson(miapp);

			return mistring;

		}

		/**
		 * Gson returns null for a null string, so a missing extra gives null; malformed JSON makes
		 * Gson throw instead.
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
		 * The file name "Misdatos" and key "aplicacion" must match those read in
		 * cargarAplicacionParaPreferences.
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
		 * When the key is absent the stored string is null, Gson returns null, and so does this
		 * method.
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
