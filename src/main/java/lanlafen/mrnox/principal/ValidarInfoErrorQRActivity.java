/*
 * Shows why a scanned QR code failed validation. On creation it reads the purchase type and a
 * JSON-encoded validation result from the launching Intent. The purchase type picks a family of
 * title and message strings, and the result's response picks the message within it. The title sits
 * in a custom action bar view that also works as a back button. Helper methods convert the
 * application object and the result to and from JSON, for Intent extras or for the "aplicacion"
 * key in the private "Misdatos" preferences.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import java.lang.reflect.Type;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaValidacionEntrada;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.ResultadoValidacionEntrada;

public class ValidarInfoErrorQRActivity extends ActionBarActivity
{
	private Typeface tf;
    private TextView textView1;
    private ImageView imageView1;
    private TextView tituloTextView;
	/**
	 * myTipoCompra selects the string family: 0 entry, 1 list, 2 pass, 3 exchange. Any other value
	 * keeps the default title.
	 */
	private int myCodigoEntrada, myTipoCompra;
	private String urlString;
	private Aplicacion_sinactivity myApplication;
	private Activity activity;
	private ResultadoValidacionEntrada myRespuestaValidacionEntrada;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entradas_detalles_qr_respuesta);
		
		// createFromAsset fails at startup if the font file is missing from assets.
		tf = Typeface.createFromAsset(getAssets(),"Signika-Regular.ttf");
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView1.setTypeface(tf);
		activity = this;
		//ACTION BAR CONFIGURACION
		if (Build.VERSION.SDK_INT >= 11)
		{
			// On API 11 and above, the action bar shows a custom inflated title view on a black
			// background in place of the stock title.
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			
			//ACTION BAR PERSONALIZADO
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			//	Quitamos el título
			getSupportActionBar().setDisplayShowTitleEnabled(false);

			Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.negro));	
			getSupportActionBar().setBackgroundDrawable(colorDrawable);

				//Inflamos el layout personalizado
			LayoutInflater inflator = LayoutInflater.from(this);
			// Inflated without a parent; setCustomView below attaches it to the action bar.
			View v = inflator.inflate(R.layout.action_bar_principal, null);
			//Configurar boton 1 con texto
			tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font= Typeface.createFromAsset(getAssets(),"Signika-Bold.ttf");
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			// Default title. The switch below replaces it for purchase types 0 to 3.
			tituloTextView.setText(getResources().getString(R.string.entrada_no_valida));
			tituloTextView.setTextSize(20F);
			tituloTextView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(final View v) 
				{		
					// Tapping the title leaves the screen: back navigation, then an explicit
					// finish.
					onBackPressed();
					finish();
				}
			});    
			getSupportActionBar().setCustomView(v);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		} 
		else 
		{
			// Configuración para versiones anteriores a Honeycomb
			getSupportActionBar().setHomeButtonEnabled(false);
			// Older platforms get the plain up indicator and no custom title view.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.negro));	
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			//Hide the action bar title
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// A detached TextView, so the title setText calls in the switch still work but show
			// nothing on screen.
			tituloTextView = new TextView(this);
		}
		
		Bundle extras2 = getIntent().getExtras();
		if(extras2 !=null)
		{
			myCodigoEntrada = extras2.getInt("codigo_compra");
			myTipoCompra = extras2.getInt("tipo_compra");
			// Decoded from the "aplicacion" extra with the same Gson type token as the preferences
			// loader.
			myApplication = cargarAplicacionParaIntent(extras2.getString("aplicacion"));
			myRespuestaValidacionEntrada = cargarResParaIntent(extras2.getString("res"));
			// The "res" extra must decode to a non-null result, since its response is read right
			// away. This text is provisional and is overwritten for types 0 to 3.
			textView1.setText(myRespuestaValidacionEntrada.getRespuesta().toString());
		}
		
		// Without extras the result stays null, and only the layout and action bar are shown.
		if(myRespuestaValidacionEntrada!=null)
		{
			// Example: tipo_compra 1 with response YaValidada sets the title to lista_no_valida
			// and the message to lista_valida5. Type 7 would keep the default title and the
			// provisional text.
			switch(myTipoCompra)
			{
				case 0:									
					tituloTextView.setText(getResources().getString(R.string.entrada_no_valida));
					if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaNoValida)
					{
						String mensaje = getResources().getString(R.string.entrada_valida2);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.FueraDeHoraDeValidez)
					{
						// Outside valid hours and wrong date share the same message within each
						// purchase type.
						String mensaje = getResources().getString(R.string.entrada_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.NoEsLaFecha)
					{
						String mensaje = getResources().getString(R.string.entrada_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.YaValidada)
					{
						String mensaje = getResources().getString(R.string.entrada_valida5);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaDenegada)
					{
						String mensaje = getResources().getString(R.string.entrada_valida6);
						textView1.setText(mensaje);
					}
					else
					{
						// Any response not matched above gets entrada_valida4.
						String mensaje = getResources().getString(R.string.entrada_valida4);
						textView1.setText(mensaje);
					}									
					break;
				case 1:									
					// Same response order as type 0, using the list string resources.
					tituloTextView.setText(getResources().getString(R.string.lista_no_valida));
					if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaNoValida)
					{
						String mensaje = getResources().getString(R.string.lista_valida2);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.FueraDeHoraDeValidez)
					{
						String mensaje = getResources().getString(R.string.lista_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.NoEsLaFecha)
					{
						String mensaje = getResources().getString(R.string.lista_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.YaValidada)
					{
						String mensaje = getResources().getString(R.string.lista_valida5);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaDenegada)
					{
						String mensaje = getResources().getString(R.string.lista_valida6);
						textView1.setText(mensaje);
					}
					else
					{
						// The fallback message is entrada_valida4 for every purchase type, not a
						// list-specific string.
						String mensaje = getResources().getString(R.string.entrada_valida4);
						textView1.setText(mensaje);
					}									
					break;
				case 2:									
					// Same response order, using the pass string resources.
					tituloTextView.setText(getResources().getString(R.string.pase_no_valida));
					if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaNoValida)
					{
						String mensaje = getResources().getString(R.string.pase_valida2);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.FueraDeHoraDeValidez)
					{
						String mensaje = getResources().getString(R.string.pase_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.NoEsLaFecha)
					{
						String mensaje = getResources().getString(R.string.pase_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.YaValidada)
					{
						String mensaje = getResources().getString(R.string.pase_valida5);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaDenegada)
					{
						String mensaje = getResources().getString(R.string.pase_valida6);
						textView1.setText(mensaje);
					}
					else
					{
						String mensaje = getResources().getString(R.string.entrada_valida4);
						textView1.setText(mensaje);
					}									
					break;
				case 3:									
					// Same response order, using the exchange string resources.
					tituloTextView.setText(getResources().getString(R.string.canjeo_no_valida));
					if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaNoValida)
					{
						String mensaje = getResources().getString(R.string.canjeo_valida2);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.FueraDeHoraDeValidez)
					{
						String mensaje = getResources().getString(R.string.canjeo_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.NoEsLaFecha)
					{
						String mensaje = getResources().getString(R.string.canjeo_valida3);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.YaValidada)
					{
						String mensaje = getResources().getString(R.string.canjeo_valida5);
						textView1.setText(mensaje);
					}
					else if(myRespuestaValidacionEntrada.getRespuesta()==RespuestaValidacionEntrada.EntradaDenegada)
					{
						String mensaje = getResources().getString(R.string.canjeo_valida6);
						textView1.setText(mensaje);
					}
					else
					{
						String mensaje = getResources().getString(R.string.entrada_valida4);
						textView1.setText(mensaje);
					}									
					break;
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The home/up item goes back and finishes, returning true to mark it handled. Every other
		// item goes to the superclass.
		boolean retorno;
		int id = item.getItemId();
		switch(id)
		{
		case android.R.id.home:
		{
		    super.onBackPressed();
		    finish();
			retorno = true;
			break;
		}
		default:
			retorno = super.onOptionsItemSelected(item);
		}
		return retorno;
	}
	
	/**
	 * Converts the application object to JSON for passing as a String extra.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
	{
		Gson gson = new Gson();
	    String json = gson.toJson(aplicacion);
	    return json;
	}
	
	 /**
	  * Reverse of guardarAplicacionParaIntent. A null input string gives null, and the same null
	  * is returned.
	  */
	 public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
	 {
	        Gson gson = new Gson();
	        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
	        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
	        Aplicacion_sinactivity aplicacion = null  ;
	        if(obj!=null)
	        {
	        	aplicacion = obj;
	        }
	        return aplicacion;
	}
 
	/**
	 * Stores the JSON under "aplicacion" in the private "Misdatos" file. commit() writes
	 * synchronously before returning.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity actividad)
	{
		Gson gson = new Gson();
	    String json = gson.toJson(aplicacion);	    
	    SharedPreferences preferences = actividad.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("aplicacion", json);
	    editor.commit();
	}
	
	/**
	 * Counterpart of guardarAplicacionParaPreferences. It returns null when nothing has been
	 * stored under "aplicacion".
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad)
	{
		
        Gson gson = new Gson();
        SharedPreferences pref = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
        String carga = pref.getString("aplicacion", null);
        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
        Aplicacion_sinactivity aplicacion = null  ;
        if(obj!=null)
        {
        	aplicacion = obj;
        }
        return aplicacion;
	}
	
	/**
	 * Converts the validation result to JSON, the form this activity expects in its "res" extra.
	 */
	public String guardarResParaIntent(ResultadoValidacionEntrada res)
	{
		Gson gson = new Gson();
	    String json = gson.toJson(res);
	    return json;
	}
	
	 /**
	  * Rebuilds the validation result from the "res" extra. A null string gives null.
	  */
	 public ResultadoValidacionEntrada cargarResParaIntent(String carga)
	 {
	        Gson gson = new Gson();
	        Type type = new TypeToken<ResultadoValidacionEntrada>(){}.getType();
	        ResultadoValidacionEntrada obj = gson.fromJson(carga, type);
	        ResultadoValidacionEntrada aplicacion = null  ;
	        if(obj!=null)
	        {
	        	aplicacion = obj;
	        }
	        return aplicacion;
	}
 
}
