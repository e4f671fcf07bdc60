/*
 * Shows the details of one scanned entry (a ticket, a list place, a pass or an exchange) and lets
 * the operator validate it or, after a confirmation dialog, deny it. onCreate reads the codes and
 * two Gson JSON strings from the launching Intent, decodes them with cargarAplicacionParaIntent
 * and cargarResParaIntent, and uses tipo_compra to choose which of four screen variants to fill.
 * In every variant, button1 calls validarEntrada with flag 0 and the dialog behind button2 calls
 * it with flag 1, and both then leave the screen through onBackPressed. The Gson helpers at the
 * end also write and read the application object in the "Misdatos" SharedPreferences file.
 */
package lanlafen.mrnox.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.ImageLoaderQR;
import lanlafen.mrnox.enumeraciones.RespuestaValidacionEntrada;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.ResultadoValidacionEntrada;

/**
 * NewApi lint warnings are suppressed because the code itself guards newer calls with
 * Build.VERSION.SDK_INT checks.
 */
@SuppressLint("NewApi")
public class ValidarInfoQRActivity extends ActionBarActivity {

	/**
	 * onCreate binds each of these to a layout id. textView1 holds the venue name, textView2 the
	 * validity time, textView3 the date, textView4 the holder name and textView5 the type label.
	 * textView6 and textView7 hold the unit word and count, and textView8 to textView10 hold the
	 * pass and exchange totals.
	 */
	private TextView tituloTextView, textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,textView9,textView10;
	/**
	 * Signika-Regular is loaded from assets once in onCreate and applied to all ten text views and
	 * both buttons.
	 */
	private Typeface tf;
	private ImageView imageView1;
	private Object myFichaEntrada;

	/**
	 * Filled from R.array.tipo_entradasss and indexed with tipo_entrada minus one for values 1 to
	 * 6, so the array needs at least six items.
	 */
	private String [] titulos;

	/**
	 * Decoded from the "aplicacion" extra. Every button handler uses it for the user code, the
	 * venue code and the validarEntrada call, and it stays null when the Intent carries no extras.
	 */
	private Aplicacion_sinactivity myApplication;
	/**
	 * Holds the data shown on screen. When it is null, onCreate fills no fields and sets no button
	 * listeners.
	 */
	private ResultadoValidacionEntrada myRespuestaValidacionEntrada;
	/**
	 * Both come from Intent extras and are 0 when a key is missing, because Bundle.getInt defaults
	 * to 0. myTipoCompra picks the screen variant, and both are passed back unchanged to
	 * validarEntrada.
	 */
	private int myTipoCompra, myCodigoEntrada;
	/**
	 * Keeps a reference to this Activity so the anonymous listeners can use it as the Context for
	 * toasts, dialogs and validarEntrada.
	 */
	private Activity activity;

	private ImageLoaderQR imageLoader; 
	private String urlString;
	/**
	 * button1 validates straight away, while button2 first asks for confirmation and then sends
	 * the deny request.
	 */
	private Button button1,button2;



	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, otherwise they return null.
		setContentView(R.layout.entradas_detalles_qr);		
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		// The layout id imageView4 is bound to the field imageView1, so the field names do not
		// follow the ids.
		imageView1 = (ImageView) findViewById(R.id.imageView4);
		textView1 = (TextView) findViewById(R.id.textView_tituloentrada);
		textView2 = (TextView) findViewById(R.id.lblT1);
		textView3 = (TextView) findViewById(R.id.textView2);
		textView4 = (TextView) findViewById(R.id.textView3);
		textView5 = (TextView) findViewById(R.id.textView4);
		textView6 = (TextView) findViewById(R.id.textView5);
		textView7 = (TextView) findViewById(R.id.textView51);
		textView8 = (TextView) findViewById(R.id.textView6);
		textView9 = (TextView) findViewById(R.id.textView7);
		textView10= (TextView) findViewById(R.id.textView8);
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf);
		textView5.setTypeface(tf);
		textView6.setTypeface(tf);
		textView7.setTypeface(tf);
		textView8.setTypeface(tf);
		textView9.setTypeface(tf);
		textView10.setTypeface(tf);
		button1= (Button) findViewById(R.id.button1);
		button1.setTypeface(tf);
		button2= (Button) findViewById(R.id.button2);
		button2.setTypeface(tf);

		// Loaded before the tipo_compra switch, which reads it by index.
		titulos = getResources().getStringArray(R.array.tipo_entradasss);	
		activity = this;

		// On API 11 and above, the action bar shows a custom view that contains its own title
		// TextView and no up arrow. On older versions it uses the standard up arrow, which
		// onOptionsItemSelected handles as android.R.id.home.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			
			// The layout is inflated with a null root because setCustomView attaches it to the
			// action bar afterwards.
			LayoutInflater inflator = LayoutInflater.from(this);
			View v = inflator.inflate(R.layout.action_bar_principal, null);
			tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText(getResources().getString(R.string.entrada_valida));
			tituloTextView.setTextSize(20);
			// Tapping the title works like the back key, so on newer APIs it replaces the disabled
			// up arrow.
			tituloTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
					finish();
				}
			});
			getSupportActionBar().setCustomView(v);

			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		} else{
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// This TextView is never added to any layout. It exists so the branches below can call
			// setText on tituloTextView at every API level without a null check, and on old APIs
			// that text is simply not shown.
			tituloTextView = new TextView(this);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro))); 
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		// The expected extras are "codigo_compra", "tipo_compra", "aplicacion" (JSON) and "res"
		// (JSON). Without extras, every field stays at its default.
		Bundle extras2 = getIntent().getExtras();
		if (extras2 != null) 
		{
			myCodigoEntrada = extras2.getInt("codigo_compra");
			myTipoCompra = extras2.getInt("tipo_compra");
			// The JSON strings are decoded with Gson. A null or empty string gives null, and
			// malformed JSON makes Gson throw.
			myApplication = cargarAplicacionParaIntent(extras2.getString("aplicacion"));
			myRespuestaValidacionEntrada = cargarResParaIntent(extras2.getString("res"));
		}

		if(myRespuestaValidacionEntrada != null)
		{

			// Fecha_ayuda provides the time and date formatting helpers that all four branches use
			// on getValidez and getFecha.
			Fecha_ayuda fecha_ayuda = new Fecha_ayuda();

			// The values mean 0 for tickets, 1 for lists, 2 for passes and 3 for exchanges. Any
			// other value leaves the layout as inflated and the buttons without listeners.
			switch (myTipoCompra) {
			case 0:	
				tituloTextView.setText(getResources().getString(R.string.entrada_valida));		
				textView1.setText(myRespuestaValidacionEntrada.getNombre_disco());
				// The entradasdetalles6 string is used as a prefix, followed directly by the
				// formatted validity time.
				textView2.setText(getResources().getString(R.string.entradasdetalles6) + fecha_ayuda.HoraHHMMampmString(myRespuestaValidacionEntrada.getValidez()));
				textView3.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaCompleta(myRespuestaValidacionEntrada.getFecha())));
				textView7.setText(String.valueOf(myRespuestaValidacionEntrada.getUnidades()));
				// Only exactly 1 takes the singular word. For example, 3 units shows "3" in
				// textView7 and the unidades string in textView6, and so does 0.
				if(myRespuestaValidacionEntrada.getUnidades()==1)
				{
					textView6.setText(getResources().getString(R.string.unidad));
				}
				else
				{
					textView6.setText(getResources().getString(R.string.unidades));
				}
				textView4.setText(myRespuestaValidacionEntrada.getNombre());	

				// Values 1 to 6 pick titulos[0] to titulos[5] and a matching icon. For example,
				// tipo 3 shows titulos[2] with icono_copa_entradas2, and any other value falls
				// back to the general icon and the literal "Otra fiesta".
				switch (myRespuestaValidacionEntrada.getTipo_entrada()) 
				{
				case 1:
					textView5.setText(titulos[0]);
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.icono_general_entrada));
					break;
				case 2:
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.icono_copa_entradas));
					textView5.setText(titulos[1]);
					break;
				case 3:
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.icono_copa_entradas2));
					textView5.setText(titulos[2]);
					break;
				case 4:
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.home_usuarios_fiestas_icono));
					textView5.setText(titulos[3]);
					break;
				case 5:
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.icono_vip_entrada));
					textView5.setText(titulos[4]);
					break;	
				case 6:
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.home_usuarios_speedy_icono));
					textView5.setText(titulos[5]);
					break;
				default:
					imageView1.setImageDrawable(getResources().getDrawable(R.drawable.icono_general_entrada));
					textView5.setText("Otra fiesta");
					break;
				}

				// Sends the validate request (flag 0). Either way the screen closes, and the
				// result only decides which toast text appears.
				button1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The call returns its result directly on the UI thread, and only
						// RespuestaValidacionEntrada.Ok counts as success.
						ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 0, activity);
						if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
						{
							Toast.makeText(activity, "Entrada validada", 250).show();
							onBackPressed();
						}
						else
						{
							Toast.makeText(activity, "ERROR al validar", 250).show();
							onBackPressed();
						}
					}
				});

				// Denying needs confirmation. The request goes out only from the positive button
				// of this dialog.
				button2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDialog;
						// The AlertDialog.Builder constructor that takes a theme exists from API
						// 11, so older devices get the default dialog style.
						if (Build.VERSION.SDK_INT >= 11)
						{
							alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Panel);  
						}
						else
						{
							alertDialog = new AlertDialog.Builder(activity);
						}
						alertDialog.setTitle(activity.getResources().getString(R.string.entrada_valida7)); 
						alertDialog.setMessage(activity.getResources().getString(R.string.entrada_valida1));
						alertDialog.setPositiveButton(activity.getResources().getString(R.string.entrada_valida_si), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Flag 1 is the deny request, and it sends the same entry code,
								// type, user code and venue code as the validate path.
								ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 1, activity);
								if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
								{
									// Here Ok means the denial was recorded, so the toast reports
									// the entry as denied.
									Toast.makeText(activity, "Entrada denegada", 250).show();
									onBackPressed();
								}
								else
								{
									Toast.makeText(activity, "ERROR al validar", 250).show();
									onBackPressed();
								}
								onBackPressed();
							}
						});
						// The negative button has no action of its own. The dialog closes and the
						// detail screen stays open.
						alertDialog.setNegativeButton(activity.getResources().getString(R.string.entrada_valida_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertDialog.show();
					}
				});
				break;
			// Lists use a fixed blue list icon and count persons instead of units, with the same
			// singular-or-plural rule (1 gives persona, anything else personas).
			case 1:	

				///CARGO LISTAS//
				tituloTextView.setText(getResources().getString(R.string.lista_valida));
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.icono_listasrrpp_azul));
				textView1.setText(myRespuestaValidacionEntrada.getNombre_disco());
				textView2.setText(getResources().getString(R.string.entradasdetalles6) + fecha_ayuda.HoraHHMMampmString(myRespuestaValidacionEntrada.getValidez()));
				textView3.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaCompleta(myRespuestaValidacionEntrada.getFecha())));
				textView7.setText(String.valueOf(myRespuestaValidacionEntrada.getUnidades()));
				if(myRespuestaValidacionEntrada.getUnidades()==1)
				{
					textView6.setText(getResources().getString(R.string.persona));
				}
				else
				{
					textView6.setText(getResources().getString(R.string.personas));
				}
				textView4.setText(myRespuestaValidacionEntrada.getNombre());	

				// For lists, tipo_entrada changes only the label and never the icon, and unknown
				// values show the literal "Lista".
				switch (myRespuestaValidacionEntrada.getTipo_entrada()) 
				{
				case 1:
					textView5.setText(titulos[0]);
					break;
				case 2:
					textView5.setText(titulos[1]);
					break;
				case 3:
					textView5.setText(titulos[2]);
					break;
				case 4:
					textView5.setText(titulos[3]);
					break;
				case 5:
					textView5.setText(titulos[4]);
					break;
				case 6:
					textView5.setText(titulos[5]);
					break;
				default:
					textView5.setText("Lista");
					break;
				}

				// The validate and deny handlers for lists match the ticket ones and differ only
				// in their toast texts.
				button1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 0, activity);
						if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
						{
							Toast.makeText(activity, "Lista validada", 250).show();
							onBackPressed();
						}
						else
						{
							Toast.makeText(activity, "ERROR al validar", 250).show();
							onBackPressed();
						}
					}
				});

				button2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDialog;
						if (Build.VERSION.SDK_INT >= 11)
						{
							alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Panel);  
						}
						else
						{
							alertDialog = new AlertDialog.Builder(activity);
						}
						alertDialog.setTitle(activity.getResources().getString(R.string.entrada_valida7)); 
						alertDialog.setMessage(activity.getResources().getString(R.string.entrada_valida1));
						alertDialog.setPositiveButton(activity.getResources().getString(R.string.entrada_valida_si), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 1, activity);
								if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
								{
									Toast.makeText(activity, "Lista denegada", 250).show();
									onBackPressed();
								}
								else
								{
									Toast.makeText(activity, "ERROR al validar", 250).show();
									onBackPressed();
								}
								onBackPressed();
							}
						});
						alertDialog.setNegativeButton(activity.getResources().getString(R.string.entrada_valida_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertDialog.show();
					}
				});
				break;
			// Passes hide the unit count and show up to three totals in textView8 to textView10.
			case 2:	
				///CARGO PASES//
				tituloTextView.setText(getResources().getString(R.string.pase_valida));
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.home_usuarios_pases_icono));
				textView1.setText(myRespuestaValidacionEntrada.getNombre_disco());
				textView2.setText(getResources().getString(R.string.entradasdetalles6) + fecha_ayuda.HoraHHMMampmString(myRespuestaValidacionEntrada.getValidez()));
				textView3.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaCompleta(myRespuestaValidacionEntrada.getFecha())));
				// INVISIBLE keeps the hidden views' space in the layout. The totals below use
				// GONE, which removes a line completely.
				textView7.setVisibility(View.INVISIBLE);
				textView6.setVisibility(View.INVISIBLE);

				String auxString;

				// Each total follows the same rule. For example, 1 gives "1 Entrada", 4 gives "4
				// Entradas" and 0 hides the line, while a negative value matches no case and
				// leaves the view as inflated.
				if(myRespuestaValidacionEntrada.getTotal_entradas()==1)
				{
					auxString = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas()) + " Entrada";
					textView8.setVisibility(View.VISIBLE);
					textView8.setText(auxString);
				}
				else if(myRespuestaValidacionEntrada.getTotal_entradas()>1)
				{
					auxString = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas()) + " Entradas";
					textView8.setVisibility(View.VISIBLE);
					textView8.setText(auxString);
				}else if(myRespuestaValidacionEntrada.getTotal_entradas()==0)
				{
					textView8.setVisibility(View.GONE);
				}

				// The same rule applied to tickets that include a drink: 2 gives "2 Entradas con
				// Consumición".
				if(myRespuestaValidacionEntrada.getTotal_entradas_copas()==1)
				{
					auxString = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas_copas()) + " Entrada con Consumición";
					textView9.setVisibility(View.VISIBLE);
					textView9.setText(auxString);
				}
				else if(myRespuestaValidacionEntrada.getTotal_entradas_copas()>1)
				{
					auxString = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas_copas()) + " Entradas con Consumición";
					textView9.setVisibility(View.VISIBLE);
					textView9.setText(auxString);
				}else if(myRespuestaValidacionEntrada.getTotal_entradas_copas()==0)
				{
					textView9.setVisibility(View.GONE);
				}

				// The same rule applied to drinks alone: 1 gives "1 Consumición" and 5 gives "5
				// Consumiciones".
				if(myRespuestaValidacionEntrada.getTotal_copas()==1)
				{
					auxString = String.valueOf(myRespuestaValidacionEntrada.getTotal_copas()) + " Consumición";
					textView10.setVisibility(View.VISIBLE);
					textView10.setText(auxString);
				}
				else if(myRespuestaValidacionEntrada.getTotal_copas()>1)
				{
					auxString = String.valueOf(myRespuestaValidacionEntrada.getTotal_copas()) + " Consumiciones";
					textView10.setVisibility(View.VISIBLE);
					textView10.setText(auxString);
				}else if(myRespuestaValidacionEntrada.getTotal_copas()==0)
				{
					textView10.setVisibility(View.GONE);
				}

				textView4.setText(myRespuestaValidacionEntrada.getNombre());	
				// The type label is the fixed text "Pase", whatever tipo_entrada holds.
				textView5.setText("Pase");

				// The pass handlers send the same requests as the other variants and differ only
				// in their toast texts.
				button1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 0, activity);
						if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
						{
							Toast.makeText(activity, "Pase validado", 250).show();
							onBackPressed();
						}
						else
						{
							Toast.makeText(activity, "ERROR al validar", 250).show();
							onBackPressed();
						}
					}
				});

				button2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDialog;
						if (Build.VERSION.SDK_INT >= 11)
						{
							alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Panel);  
						}
						else
						{
							alertDialog = new AlertDialog.Builder(activity);
						}
						alertDialog.setTitle(activity.getResources().getString(R.string.entrada_valida7)); 
						alertDialog.setMessage(activity.getResources().getString(R.string.entrada_valida1));
						alertDialog.setPositiveButton(activity.getResources().getString(R.string.entrada_valida_si), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 1, activity);
								if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
								{
									Toast.makeText(activity, "Pase denegado", 250).show();
									onBackPressed();
								}
								else
								{
									Toast.makeText(activity, "ERROR al validar", 250).show();
									onBackPressed();
								}
								onBackPressed();
							}
						});
						alertDialog.setNegativeButton(activity.getResources().getString(R.string.entrada_valida_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertDialog.show();
					}
				});
				break;
			// Exchanges reuse the pass display completely, including the pass icon and the "Pase"
			// label. Only the action bar title and the toast texts differ.
			case 3:	
				///CARGO CANJEOS//
				tituloTextView.setText(getResources().getString(R.string.canjeo_valida));
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.home_usuarios_pases_icono));
				textView1.setText(myRespuestaValidacionEntrada.getNombre_disco());
				textView2.setText(getResources().getString(R.string.entradasdetalles6) + fecha_ayuda.HoraHHMMampmString(myRespuestaValidacionEntrada.getValidez()));
				textView3.setText(fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaCompleta(myRespuestaValidacionEntrada.getFecha())));
				textView7.setVisibility(View.INVISIBLE);
				textView6.setVisibility(View.INVISIBLE);

				String auxString2;

				if(myRespuestaValidacionEntrada.getTotal_entradas()==1)
				{
					auxString2 = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas()) + " Entrada";
					textView8.setVisibility(View.VISIBLE);
					textView8.setText(auxString2);
				}
				else if(myRespuestaValidacionEntrada.getTotal_entradas()>1)
				{
					auxString2 = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas()) + " Entradas";
					textView8.setVisibility(View.VISIBLE);
					textView8.setText(auxString2);
				}else if(myRespuestaValidacionEntrada.getTotal_entradas()==0)
				{
					textView8.setVisibility(View.GONE);
				}

				if(myRespuestaValidacionEntrada.getTotal_entradas_copas()==1)
				{
					auxString2 = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas_copas()) + " Entrada con Consumición";
					textView9.setVisibility(View.VISIBLE);
					textView9.setText(auxString2);
				}
				else if(myRespuestaValidacionEntrada.getTotal_entradas_copas()>1)
				{
					auxString2 = String.valueOf(myRespuestaValidacionEntrada.getTotal_entradas_copas()) + " Entradas con Consumición";
					textView9.setVisibility(View.VISIBLE);
					textView9.setText(auxString2);
				}else if(myRespuestaValidacionEntrada.getTotal_entradas_copas()==0)
				{
					textView9.setVisibility(View.GONE);
				}

				if(myRespuestaValidacionEntrada.getTotal_copas()==1)
				{
					auxString2 = String.valueOf(myRespuestaValidacionEntrada.getTotal_copas()) + " Consumición";
					textView10.setVisibility(View.VISIBLE);
					textView10.setText(auxString2);
				}
				else if(myRespuestaValidacionEntrada.getTotal_copas()>1)
				{
					auxString2 = String.valueOf(myRespuestaValidacionEntrada.getTotal_copas()) + " Consumiciones";
					textView10.setVisibility(View.VISIBLE);
					textView10.setText(auxString2);
				}else if(myRespuestaValidacionEntrada.getTotal_copas()==0)
				{
					textView10.setVisibility(View.GONE);
				}

				textView4.setText(myRespuestaValidacionEntrada.getNombre());	
				textView5.setText("Pase");

				// Validate path for exchanges (flag 0), with the same return-on-both-outcomes
				// behaviour.
				button1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 0, activity);
						if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
						{
							Toast.makeText(activity, "Canjeo validado", 250).show();
							onBackPressed();
						}
						else
						{
							Toast.makeText(activity, "ERROR al validar", 250).show();
							onBackPressed();
						}
					}
				});

				// Confirmation and deny path for exchanges (flag 1), built in the same way as the
				// other three variants.
				button2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDialog;
						if (Build.VERSION.SDK_INT >= 11)
						{
							alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Panel);  
						}
						else
						{
							alertDialog = new AlertDialog.Builder(activity);
						}
						alertDialog.setTitle(activity.getResources().getString(R.string.entrada_valida7)); 
						alertDialog.setMessage(activity.getResources().getString(R.string.entrada_valida1));
						alertDialog.setPositiveButton(activity.getResources().getString(R.string.entrada_valida_si), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ResultadoValidacionEntrada res = myApplication.validarEntrada(myCodigoEntrada, myTipoCompra, myApplication.getCodigoUsuario(), myApplication.getCodigoDiscoteca(), 1, activity);
								if(res.getRespuesta()==RespuestaValidacionEntrada.Ok)
								{
									Toast.makeText(activity, "Canjeo denegado", 250).show();
									onBackPressed();
								}
								else
								{
									Toast.makeText(activity, "ERROR al validar", 250).show();
									onBackPressed();
								}
								onBackPressed();
							}
						});
						alertDialog.setNegativeButton(activity.getResources().getString(R.string.entrada_valida_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alertDialog.show();
					}
				});
				break;
			// Unknown purchase types leave the buttons without listeners, so tapping them does
			// nothing.
			default:
				break;
			}	
		}
	}


	/**
	 * No menu resource is inflated, so the action bar shows no extra menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		switch (itemId) {
		// This handles the up arrow enabled on pre-API 11 devices. It goes back and then finishes,
		// just as tapping the title does on newer devices.
		case android.R.id.home:
			super.onBackPressed();
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}


	/**
	 * Turns the object into the JSON form that cargarAplicacionParaIntent reads back, suited to
	 * the "aplicacion" Intent extra.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) 
	{		
		Gson gson = new Gson();
		//transform your object to string using gson.
		String json = gson.toJson(aplicacion);
		return json;
	}  

	/**
	 * The anonymous TypeToken subclass captures the target type for Gson. Null or empty input
	 * returns null rather than an object, and malformed JSON throws from fromJson.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) 
	{
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
		Object obj = gson.fromJson(carga, type);
		Aplicacion_sinactivity aplicacion =null;
		if (obj != null) {
			aplicacion = (Aplicacion_sinactivity) obj;
		}
		return aplicacion;
	}  

	/**
	 * Stores the JSON under the key "aplicacion" in the private "Misdatos" preferences file.
	 * commit writes synchronously before returning.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity actividad) 
	{		
		Gson gson = new Gson();
		//transform your object to string using gson.
		String json = gson.toJson(aplicacion);
		SharedPreferences preferences;
		String key = "Misdatos";
		preferences = actividad.getSharedPreferences(key,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}  

	/**
	 * Reads back what guardarAplicacionParaPreferences stored. When the key is absent, getString
	 * returns null, Gson turns that into null, and the method returns null.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad) 
	{
		SharedPreferences preferences;
		String key = "Misdatos";
		preferences = actividad.getSharedPreferences(key,Context.MODE_PRIVATE);
		String carga = preferences.getString("aplicacion", null);

		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
		Object obj = gson.fromJson(carga, type);
		Aplicacion_sinactivity aplicacion =null;
		if (obj != null) {
			aplicacion = (Aplicacion_sinactivity) obj;
		}
		return aplicacion;
	} 

	/**
	 * Produces the JSON form of a validation result that cargarResParaIntent expects in the "res"
	 * extra.
	 */
	public String guardarResParaIntent(ResultadoValidacionEntrada res) 
	{		
		Gson gson = new Gson();
		//transform your object to string using gson.
		String json = gson.toJson(res);
		return json;
	}  

	/**
	 * Decodes the "res" extra in the same way as cargarAplicacionParaIntent. Null input gives
	 * null, which makes onCreate skip filling the screen.
	 */
	public ResultadoValidacionEntrada cargarResParaIntent(String carga) 
	{
		Gson gson = new Gson();
		Type type = new TypeToken<ResultadoValidacionEntrada>(){}.getType();
		Object obj = gson.fromJson(carga, type);
		ResultadoValidacionEntrada aplicacion =null;
		if (obj != null) {
			aplicacion = (ResultadoValidacionEntrada) obj;
		}
		return aplicacion;
	}  

}
