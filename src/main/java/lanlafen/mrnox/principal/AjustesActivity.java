/*
 * Drives the settings screen: it shows the signed-in user's email, city, wallet balance,
 * notification and privacy switches, app version and profile photo, and lets the user change them.
 * A JSON-serialized Aplicacion_sinactivity arrives in the "aplicacion" intent extra and is held in
 * myApplication, which every listener reads and updates. After each successful change the object
 * is written back as JSON to the "Misdatos" shared preferences. A photo picked from the gallery is
 * decoded into the shared bounds bitmap, uploaded as multipart JPEG by UploadFileTask on a
 * background thread, and then shown and saved on the UI thread.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

import lanlafen.mrnox.R;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.PhotoUtils;
import lanlafen.mrnox.objetos.ResultadoSaldoActualUsuario;
import lanlafen.mrnox.tutorial.ScreenSlidePagerActivity;

public class AjustesActivity extends ActionBarActivity {

	private TextView titulo1, titulo2,titulo3,titulo4,titulo5;
	private TextView lblDatosPersonales, lblModificar;
	private TextView lblTituloDireccionCorreo, lblDireccionCorreo;
	private TextView lblTituloCiudad, lblCiudad;
	private TextView lblTarjetaTitulo, lblTarjeta;
	private TextView lblTituloMonedero, lblMonedero;
	private TextView lblTituloVincula, lblNotificaciones;	
	private TextView lblPublicaciones1, lblPublicaciones2;
	private TextView lblAcercade1, lblAcercade2, lblAcercade3, lblAcercade4, lblAcercade5, lblAcercade6, lblAcercade71, lblAcercade72;
	private ImageView imageView1, imageView2;
	private LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, linearLayout9, linearLayout10, linearLayout11, linearLayout12, linearLayout13, linearLayout14, linearLayout15;	
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Session and user state decoded from the launching intent, or replaced by a result from the
	 * personal-data screen; null if the intent had no extras.
	 */
	private Aplicacion_sinactivity myApplication;
	/**
	 * Holds the server id of the city picked in the city dialog, not its position in the city
	 * list.
	 */
	private int ciudadSeleccionada;
	private Typeface tf;
	private TextView tituloTextView;
	/**
	 * Assigned to this partway through onCreate; the click listeners created before that point
	 * only read it when clicked, by which time it is set.
	 */
	private Activity activity;
	/**
	 * Domain parts allow letters, digits and hyphens, and subdomains after "@" are accepted.
	 */
	private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
	
	//FOTOS PERFIL
	private LinearLayout linearLayout_imagen1;
	private TextView TextView01;
	private TextView textView_imagen1,textView_imagen2;
	private ImageView imageView_imagen1,imageView_imagen2;
	/**
	 * Request code for the gallery pick; onActivityResult uses it to tell a picked image apart
	 * from the personal-data screen, which is started with request code 1.
	 */
	private static final int ACTIVITY_SELECT_IMAGE = 1040;
	private DisplayImageOptions options;
	private PhotoUtils photoUtils;
	private Uri mImageUri;
	private String foto;
	/**
	 * bounds holds the picked image: getImage writes it on the UI thread and UploadFileTask
	 * compresses it in the background.
	 */
	private Bitmap bounds,bitmap;
	private Uri output;
	private File file;
	private boolean subirImagen = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajustes);
		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		// Every label on the screen gets the Signika-Regular typeface loaded from assets just
		// above.
		titulo1=(TextView)findViewById(R.id.lblT1);
		titulo1.setTypeface(tf);	
		titulo2=(TextView)findViewById(R.id.lblT2);
		titulo2.setTypeface(tf);	
		titulo3=(TextView)findViewById(R.id.lblT3);
		titulo3.setTypeface(tf);	
		titulo4=(TextView)findViewById(R.id.lblT4);
		titulo4.setTypeface(tf);	
		titulo5=(TextView)findViewById(R.id.lblT5);
		titulo5.setTypeface(tf);
		
		lblDatosPersonales=(TextView)findViewById(R.id.lblDatosPersonales);
		lblDatosPersonales.setTypeface(tf);
		lblModificar=(TextView) findViewById(R.id.lblModificar);
		lblModificar.setTypeface(tf);		
		lblTituloDireccionCorreo=(TextView)findViewById(R.id.lblTituloDireccionCorreo);
		lblTituloDireccionCorreo.setTypeface(tf);
		lblDireccionCorreo=(TextView) findViewById(R.id.lblDireccionCorreo);
		lblDireccionCorreo.setTypeface(tf);		
		lblTituloCiudad=(TextView)findViewById(R.id.lblTituloCiudad);
		lblTituloCiudad.setTypeface(tf);
		lblCiudad=(TextView) findViewById(R.id.lblCiudad);
		lblCiudad.setTypeface(tf);	
		lblTarjetaTitulo=(TextView)findViewById(R.id.lblTarjetaTitulo);
		lblTarjetaTitulo.setTypeface(tf);
		lblTarjeta=(TextView) findViewById(R.id.lblTarjeta);
		lblTarjeta.setTypeface(tf);	
		lblTituloMonedero=(TextView)findViewById(R.id.lblTituloMonedero);
		lblTituloMonedero.setTypeface(tf);
		lblMonedero=(TextView) findViewById(R.id.lblMonedero);
		lblMonedero.setTypeface(tf);	
		lblTituloVincula=(TextView)findViewById(R.id.lblTituloVincula);
		lblTituloVincula.setTypeface(tf);
		lblNotificaciones=(TextView) findViewById(R.id.lblNotificaciones);
		lblNotificaciones.setTypeface(tf);	
		TextView01=(TextView)findViewById(R.id.TextView01);
		TextView01.setTypeface(tf);
		lblPublicaciones1=(TextView) findViewById(R.id.lblPublicaciones1);
		lblPublicaciones1.setTypeface(tf);	
		lblPublicaciones2=(TextView) findViewById(R.id.lblPublicaciones2);
		lblPublicaciones2.setTypeface(tf);	

		lblAcercade1=(TextView) findViewById(R.id.lblAcercade1);
		lblAcercade1.setTypeface(tf);	
		lblAcercade2=(TextView) findViewById(R.id.lblAcercade2);
		lblAcercade2.setTypeface(tf);	
		lblAcercade3=(TextView) findViewById(R.id.lblAcercade3);
		lblAcercade3.setTypeface(tf);	
		lblAcercade4=(TextView) findViewById(R.id.lblAcercade4);
		lblAcercade4.setTypeface(tf);
		lblAcercade5=(TextView) findViewById(R.id.lblAcercade5);
		lblAcercade5.setTypeface(tf);
		lblAcercade6=(TextView) findViewById(R.id.lblAcercade6);
		lblAcercade6.setTypeface(tf);	
		
		
		imageView1=(ImageView) findViewById(R.id.ImageView06);
		imageView2=(ImageView) findViewById(R.id.ImageView07);
		
		linearLayout1=(LinearLayout)findViewById(R.id.cmdDatosPersonales);
		linearLayout2=(LinearLayout)findViewById(R.id.cmdCorrero);
		linearLayout3=(LinearLayout)findViewById(R.id.cmdCiudad);
		linearLayout4=(LinearLayout)findViewById(R.id.cmdTarjeta);
		linearLayout5=(LinearLayout)findViewById(R.id.cmdMonedero);
		linearLayout6=(LinearLayout)findViewById(R.id.cmdCuentas);
		linearLayout7=(LinearLayout)findViewById(R.id.cmdNotificaciones);
		linearLayout8=(LinearLayout)findViewById(R.id.cmdPublicaciones);
		linearLayout9=(LinearLayout)findViewById(R.id.cmdAcercade1);
		linearLayout10=(LinearLayout)findViewById(R.id.cmdAcercade2);
		linearLayout11=(LinearLayout)findViewById(R.id.cmdAcercade3);
		linearLayout12=(LinearLayout)findViewById(R.id.cmdAcercade4);
		linearLayout13=(LinearLayout)findViewById(R.id.cmdAcercade5);
		linearLayout14=(LinearLayout)findViewById(R.id.cmdAcercade6);
		linearLayout15=(LinearLayout)findViewById(R.id.cmdAcercade7);
		
		lblAcercade71= (TextView) findViewById(R.id.lblAcercade71);
		lblAcercade71.setTypeface(tf);	
		lblAcercade72= (TextView) findViewById(R.id.lblAcercade72);
		lblAcercade72.setTypeface(tf);	
		PackageManager manager = this.getPackageManager();
		String nombre = "";
		String version = "";
		int codigoversion = 0;
		// If the package lookup fails, the name and version stay empty and the code stays 0, so
		// the label reads "<app name> v - 0".
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			nombre = info.packageName;
			codigoversion= info.versionCode;
			version = info.versionName;
		} catch (NameNotFoundException e) {}

		// With version name "1.2" and version code 7, the label reads "<app name> v1.2 - 7".
		lblAcercade71.setText(getResources().getString(R.string.app_name)+" v"+version+" - "+codigoversion);
		
		linearLayout15.setOnClickListener(new OnClickListener()	{
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example")));
			}
		});
	

		// Toggles the notification flag: 0 switches it to 1, and any other value switches it to 0.
		// The icon and text change first, then the server is told, then the whole state is
		// persisted. Nothing happens when no state was passed in.
		imageView1.setOnClickListener(new OnClickListener()	{
			public void onClick(View v) {				
				if (myApplication!=null){
					if (myApplication.getUsuario().getNotificacion_activada()==0){
						imageView1.setImageResource(R.drawable.icono_activo_96);
						lblNotificaciones.setText(activity.getResources().getString(R.string.aviso_activadas));
						myApplication.getUsuario().setNotificacion_activada(1);
						myApplication.cambiarNotificacionesUsuario(myApplication.getUsuario().getId(), 1, activity);
					} else{
						imageView1.setImageResource(R.drawable.icono_inactivo_96);
						lblNotificaciones.setText(activity.getResources().getString(R.string.aviso_desactivadas));
						myApplication.getUsuario().setNotificacion_activada(0);
						myApplication.cambiarNotificacionesUsuario(myApplication.getUsuario().getId(), 0, activity);
					}
					guardarAplicacionParaPreferences(myApplication,activity);
				}
			}
		});	
		
		// Same toggle pattern as the notification switch, applied to the user's public/private
		// flag through cambiarPrivacidadUsuario.
		imageView2.setOnClickListener(new OnClickListener()	{
			public void onClick(View v) {				
				if (myApplication!=null){
					if (myApplication.getUsuario().getIsPublico()==0){
						imageView2.setImageResource(R.drawable.icono_activo_96);
						lblPublicaciones1.setText(activity.getResources().getString(R.string.avisopublic));
						myApplication.getUsuario().setIsPublico(1);
						myApplication.cambiarPrivacidadUsuario(myApplication.getUsuario().getId(), 1, activity);
						
					}else{
						imageView2.setImageResource(R.drawable.icono_inactivo_96);
						lblPublicaciones1.setText(activity.getResources().getString(R.string.avisopublic2));
						myApplication.getUsuario().setIsPublico(0);
						myApplication.cambiarPrivacidadUsuario(myApplication.getUsuario().getId(), 0, activity);
					}
					guardarAplicacionParaPreferences(myApplication,activity);
				}
			}
		});

		activity = this;

		// Reads the display density; each case of the switch below does nothing, so no setting
		// depends on it.
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			break;
		case DisplayMetrics.DENSITY_560: case DisplayMetrics.DENSITY_XXXHIGH: default:
			break;
		}

		// Set up the action bar.
		if (Build.VERSION.SDK_INT >= 11) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));

			View v = LayoutInflater.from(this).inflate(R.layout.action_bar_principal, null);
			tituloTextView = (TextView) v.findViewById(R.id.textView_actionbar_titulo);
			Typeface font = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
			tituloTextView.setTypeface(font);
			tituloTextView.setTextColor(Color.WHITE);
			tituloTextView.setText(this.activity.getResources().getString(R.string.ajustes));
			tituloTextView.setTextSize(20);
			
			tituloTextView.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					 // Clicking the title behaves like the home button in onOptionsItemSelected:
					 // back navigation, then finish.
					 onBackPressed();
					 finish();
    			}
			});		       

			getSupportActionBar().setCustomView(v);
			// navegacion estandar
			getSupportActionBar().setNavigationMode(0);
		} else {
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.negro)));
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}				
		
		// Everything in this block depends on the "aplicacion" extra; without extras the labels
		// keep their layout defaults and myApplication stays null.
		Bundle extras2 = getIntent().getExtras();
	    if(extras2 !=null)
	    {
	    	myApplication= this.cargarAplicacionParaIntent(extras2.getString("aplicacion"));
			// The balance is fetched synchronously for the user's id and printed with two decimals
			// in the default locale; a balance of 12.5 shows as "12.50€" or "12,50€" depending on
			// that locale.
			ResultadoSaldoActualUsuario res=myApplication.consultarSaldoActualUsuario(myApplication.getUsuario().getId(), activity);
	    	lblMonedero.setText(activity.getResources().getString(R.string.visualizamone) + " " + String.format("%.2f", res.getSaldo_actual()) + "€");
	    	
	    	if (myApplication.isUsuarioConectado()){
		    	lblDireccionCorreo.setText(myApplication.getUsuario().getEmail());		    	
		    	// A stored email whose text reads "null" is replaced by the placeholder "Sin
		    	// especificar".
		    	if (lblDireccionCorreo.getText().toString().contentEquals("null")){
		    		lblDireccionCorreo.setText("Sin especificar");
		    	}
		    	// Relies on city ids starting at 1 and matching list order: city id 3 is looked up
		    	// at position 2 of the city list.
		    	lblCiudad.setText(myApplication.getListaCiudades().get(myApplication.getUsuario().getId_ciudad()-1).getCiudad());	
	    	}
	    	// On screen, only a value of exactly 1 counts as public and, below, as notifications
	    	// on; every other value shows the inactive icon.
	    	if (myApplication.getUsuario().getIsPublico()==1){
	    		imageView2.setImageResource(R.drawable.icono_activo_96);
	    		lblPublicaciones1.setText(activity.getResources().getString(R.string.avisopublic));
	    	}else{
	    		imageView2.setImageResource(R.drawable.icono_inactivo_96);
	    		lblPublicaciones1.setText(activity.getResources().getString(R.string.avisopublic2));
	    	}	    	
	    	if (myApplication.getUsuario().getNotificacion_activada()==1){
	    		imageView1.setImageResource(R.drawable.icono_activo_96);
	    		lblNotificaciones.setText(activity.getResources().getString(R.string.aviso_activadas));
	    	}else{
	    		imageView1.setImageResource(R.drawable.icono_inactivo_96);
	    		lblNotificaciones.setText(activity.getResources().getString(R.string.aviso_desactivadas));
	    	}  	
	    	
	    	
	    }
		
		
		//Cuadro de dialogo DATOS PERSONALES
		linearLayout1.setOnClickListener(new OnClickListener() {
			// Opens the personal-data screen with the current state as JSON under request code 1;
			// onActivityResult reads the updated state back from the "app" extra.
			public void onClick(View v) {
				Intent mainIntent = new Intent().setClass(AjustesActivity.this,AjustesDatosActivity.class);					
				mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
				startActivityForResult(mainIntent,1);			
			}
		});
		
		
		//Cuadro de dialogo CORREO ELECTRONICO
		linearLayout2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				final AlertDialog.Builder alertDialog;
				if (Build.VERSION.SDK_INT >= 11) {
					alertDialog = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Panel);
				} else {
					alertDialog = new AlertDialog.Builder(activity);
				}

				// The input starts with the email currently shown, including the placeholder text
				// when none is set.
				final EditText input = new EditText(activity);
				input.setText(lblDireccionCorreo.getText());
				input.setTextColor(activity.getResources().getColor(R.color.blanco));
				input.setSingleLine();
				input.setImeOptions(EditorInfo.IME_ACTION_DONE);
			    alertDialog.setView(input); 				
				
				alertDialog.setTitle(activity.getResources().getString(R.string.diremail));
				alertDialog.setMessage(activity.getResources().getString(R.string.diremail1));				
				alertDialog.setPositiveButton(activity.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Editable value = input.getText();						
						
						// Only a well-formed address is sent to the server. On success the trimmed
						// value goes to the label, the user object and preferences; on server
						// failure nothing local changes.
						if (comprobarEmail(value.toString())){
							Boolean aux =myApplication.actualizarAjustesEmail(myApplication.getCodigoUsuario(), value.toString().trim(), activity);
							if (aux){
								Toast.makeText(activity, activity.getResources().getString(R.string.diremail3), 250).show();
								lblDireccionCorreo.setText(value.toString().trim());
								myApplication.getUsuario().setEmail(value.toString().trim());
								guardarAplicacionParaPreferences(myApplication,activity);
							}else{
								Toast.makeText(activity, activity.getResources().getString(R.string.diremail4), 250).show();
							}
						}else{
							Toast.makeText(activity, activity.getResources().getString(R.string.diremail2), 250).show();							
						}																																																											
			  }				
			});
				
			  alertDialog.setNegativeButton(activity.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {			 
			  public void onClick(DialogInterface dialog, int which) {
			  }
			  });
			  alertDialog.show();
								
			}
		});
		
		//Cuadro de dialogo CIUDAD
		linearLayout3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dialog items are built in list order, so the clicked position maps back to the
				// same entry of getListaCiudades.
				final String[] items=new String[myApplication.getListaCiudades().size()];
				
				for (int con=0; con<myApplication.getListaCiudades().size();con++){
					items[con]=myApplication.getListaCiudades().get(con).getCiudad();
				}				
				
				AlertDialog.Builder builder;
				if (Build.VERSION.SDK_INT >= 11) {
					builder = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Panel);
				} else {
					builder = new AlertDialog.Builder(activity);
				}
				builder.setTitle("Elige tu ciudad")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						
						// The label is updated optimistically before the server call, and then set
						// again or reverted depending on the result.
						lblCiudad.setText(myApplication.getListaCiudades().get(item).getCiudad());
						ciudadSeleccionada=myApplication.getListaCiudades().get(item).getId();
						
						Boolean aux =myApplication.actualizarAjustesCiudad(myApplication.getCodigoUsuario(), ciudadSeleccionada, activity);
						if (aux){
							Toast.makeText(activity, activity.getResources().getString(R.string.ciudad1), 250).show();
							lblCiudad.setText(myApplication.getListaCiudades().get(item).getCiudad());		
							// On success the new city id is stored both as the app-level city and
							// on the user, then everything is persisted.
							myApplication.setCiudad(ciudadSeleccionada);
							myApplication.getUsuario().setId_ciudad(ciudadSeleccionada);
							guardarAplicacionParaPreferences(myApplication,activity);
						}else{
							// On failure the label returns to the user's current city, again using
							// the id-1 list position.
							lblCiudad.setText(myApplication.getListaCiudades().get(myApplication.getUsuario().getId_ciudad()-1).getCiudad());
							Toast.makeText(activity, activity.getResources().getString(R.string.ciudad2), 250).show();							
						}																																
					}
				});				
				builder.setNegativeButton("Cancelar", null);
				builder.show();				
			}
		});
		
		//TARJETA (sin accion)
		linearLayout4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
			}
		});
		
		
		//MONEDERO VIRTUAL (sin accion)
		linearLayout5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {								
			}
		});	
		
		
		
		linearLayout9.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {				
				// Builds a mail to the support address with the user's name and surname in the
				// subject; the message/rfc822 type limits the chooser to mail apps.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setData(Uri.parse("mailto:"));	
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"soporte@app.example"});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, myApplication.getUsuario().getNombre() + " "+ myApplication.getUsuario().getApellidos() + " APP Demo");
				emailIntent.setType("message/rfc822");

				startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.acerca1)));					
			}
		});
		
		linearLayout10.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
								
				final AlertDialog.Builder alertDialogBuilder;
				if (Build.VERSION.SDK_INT >= 11) {
					alertDialogBuilder = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Panel);
				} else {
					alertDialogBuilder = new AlertDialog.Builder(activity);
				}				
				String alert_title = activity.getResources().getString(R.string.acerca2);
				String alert_description = getResources().getString(R.string.politica);
				alertDialogBuilder.setTitle(alert_title);
				alertDialogBuilder
					.setMessage(alert_description)
					.setCancelable(true)
					.setPositiveButton("De acuerdo",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {							
							dialog.cancel();
						}
					});				
				AlertDialog alertDialog = alertDialogBuilder.create();					
				alertDialog.show();
				// The message view is looked up only after show(), because the dialog's content
				// views exist from that point on; it is then shrunk to 10sp italic for the long
				// policy text.
				TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
				textView.setTextSize(10);
				textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			}
		});
	
		linearLayout11.setOnClickListener(new OnClickListener() {
			public void onClick(View v)	{
				
				AlertDialog.Builder alertDialog2;
				if (Build.VERSION.SDK_INT >= 11) {
					alertDialog2 = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Panel);
				} else {
					alertDialog2 = new AlertDialog.Builder(activity);
				}
				
				alertDialog2.setTitle(activity.getResources().getString(R.string.acerca3));
								
				alertDialog2.setMessage(activity.getResources().getString(R.string.acerca51));				
				// Both buttons of this dialog only dismiss it.
				alertDialog2.setPositiveButton(activity.getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}	
				});				
				alertDialog2.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}	
				});				
				alertDialog2.show();
			}
		});
		
		
		linearLayout12.setOnClickListener(new OnClickListener() {
			public void onClick(View v)	{				
				Intent mainIntent = new Intent().setClass(AjustesActivity.this,ScreenSlidePagerActivity.class);					
				startActivity(mainIntent);				
			}
		});
		
		// Account deactivation needs two confirmations: the first dialog opens a second one, and
		// only the second one's yes button calls the server.
		linearLayout13.setOnClickListener(new OnClickListener() {
			public void onClick(View v)	{
				
				AlertDialog.Builder alertDialog;
				if (Build.VERSION.SDK_INT >= 11) {
					alertDialog = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Panel);
				} else {
					alertDialog = new AlertDialog.Builder(activity);
				}
				
				alertDialog.setTitle(activity.getResources().getString(R.string.acerca5));				
				alertDialog.setMessage(activity.getResources().getString(R.string.acerca51));				
				alertDialog.setPositiveButton(activity.getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						AlertDialog.Builder alertDialog2;
						if (Build.VERSION.SDK_INT >= 11) {
							alertDialog2 = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Panel);
						} else {
							alertDialog2 = new AlertDialog.Builder(activity);
						}
						
						alertDialog2.setTitle(activity.getResources().getString(R.string.acerca5));
						alertDialog2.setMessage(activity.getResources().getString(R.string.acerca52));
						alertDialog2.setPositiveButton(activity.getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog, int which) {
								  Boolean aux =myApplication.actualizarDesactivar(myApplication.getCodigoUsuario(), activity);
								  if (aux){
										Toast.makeText(activity, activity.getResources().getString(R.string.acerca53), 250).show();									
										// The local session is cleared, and the login screen
										// opened, only when the user was marked connected or has
										// no user object; otherwise the screen stays open after
										// the toast.
										if (myApplication.isUsuarioConectado()||myApplication.getUsuario()==null){
											myApplication.setUsuarioConectado(false);											
											guardarAplicacionParaPreferences(myApplication,activity);

											Intent mainIntent = new Intent().setClass(AjustesActivity.this,LoginActivity.class);
											// CLEAR_TOP together with finish() removes this screen
											// so back navigation does not return to settings after
											// logout.
											mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mainIntent);
											finish();
										}
								  }else{
									  Toast.makeText(activity, activity.getResources().getString(R.string.acerca54), 250).show();
								  }
							  }
						});
						alertDialog2.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}	
						});				
						alertDialog2.show();
					}	
				});				
				alertDialog.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}	
				});				
				alertDialog.show();				
			}
		});
		
		
		linearLayout14.setOnClickListener(new OnClickListener() {
			public void onClick(View v)	{
				
				AlertDialog.Builder alertDialog;
				if (Build.VERSION.SDK_INT >= 11) {
					alertDialog = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Panel);
				} else {
					alertDialog = new AlertDialog.Builder(activity);
				}
				alertDialog.setTitle(activity.getResources().getString(R.string.acerca6));
				alertDialog.setMessage(activity.getResources().getString(R.string.acerca61));
				alertDialog.setPositiveButton(activity.getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// Logout follows the same path as deactivation, through actualizarSalir
						// and with a single confirmation.
						Boolean aux =myApplication.actualizarSalir(myApplication.getCodigoUsuario(), activity);
						  if (aux){
								Toast.makeText(activity, activity.getResources().getString(R.string.acerca62), 250).show();
								if (myApplication.isUsuarioConectado()||myApplication.getUsuario()==null){
									myApplication.setUsuarioConectado(false);
									guardarAplicacionParaPreferences(myApplication,activity);

									Intent mainIntent = new Intent().setClass(AjustesActivity.this,LoginActivity.class);
									mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mainIntent);
									finish();
								}
						  }else{
							  Toast.makeText(activity, activity.getResources().getString(R.string.acerca63), 250).show();
						  }
					
					}	
				});
				
				alertDialog.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}	
				});				
				alertDialog.show();				
			
			}
		});
		
		
		// Sends one screen-view hit named "Pantalla Ajustes" through the app-wide tracker each
		// time the screen is created.
		AnalyticsApp aplication = (AnalyticsApp) activity.getApplication();
		Tracker t = aplication.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);

		t.setScreenName("Pantalla Ajustes");
		
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		//FOTO DE PERFIL
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.foto_perfil_generica)
		.showImageForEmptyUri(R.drawable.foto_perfil_generica)
		.showImageOnFail(R.drawable.foto_perfil_generica)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

		photoUtils = new PhotoUtils(activity);	
		textView_imagen1=(TextView) findViewById(R.id.lblImagenPerfil);
		textView_imagen1.setTypeface(tf);
		textView_imagen2=(TextView) findViewById(R.id.lblImagenPerfilModificar);
		textView_imagen2.setTypeface(tf);		

		imageView_imagen1=(ImageView)findViewById(R.id.imageViewPerfil1);
		imageView_imagen2=(ImageView)findViewById(R.id.imageViewPerfil2);
			
		ImageLoader.getInstance().displayImage(myApplication.getUsuario().getImagen_perfil(), imageView_imagen1,options);
		// User type 2 gets a different overlay drawable on top of the profile photo.
		if (myApplication.getUsuario().getId_tipousuario()==2){
			imageView_imagen2.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_rrpp_190x150));
		}

		linearLayout_imagen1 = (LinearLayout) findViewById(R.id.linearImagenPerfil);
		// Tapping the photo row starts the pick, upload and refresh sequence: dialogPhoto,
		// onActivityResult, getImage, UploadFileTask.
		linearLayout_imagen1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialogPhoto();
			}
		});	



	}	
	
	//Abre la galeria para elegir la foto de perfil
	private void dialogPhoto() {	
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		startActivityForResult(galleryIntent,ACTIVITY_SELECT_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){		
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or sub-screen does nothing. Any other successful result, such as
		// request code 1 from the personal-data screen, replaces the whole state with the JSON in
		// its "app" extra.
		if (requestCode ==ACTIVITY_SELECT_IMAGE && resultCode==RESULT_OK)   {
			mImageUri = data.getData();
			getImage(mImageUri);						
		}else if(resultCode==RESULT_OK){
			myApplication = cargarAplicacionParaIntent(data.getStringExtra("app"));
		}					
	}

	public void getImage(final Uri fileUri) {			
		// PhotoUtils decodes the URI into a bitmap, which is stored in the shared field so the
		// upload task can compress it later; a null bitmap only shows an error toast.
		bounds=photoUtils.getImage(fileUri);
		
		if (bounds!=null){
			try {					
				Random r = new Random();						
				// The upload name joins the user id with a random number from 0 to 100098: user 42
				// with draws 1234 and 56 gets "img_42_1290.jpg". The task takes only this name;
				// the image itself comes from bounds.
				new UploadFileTask(this).execute(new String[] {"img_"+String.valueOf(myApplication.getUsuario().getId())+"_"+ String.valueOf(r.nextInt(100000)+r.nextInt(100))+".jpg"});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}else{
			Toast.makeText(activity, "Imagen ERROR", Toast.LENGTH_SHORT).show();
		}	
	}
	
	
	/**
	 * Inner class, so it reads the outer activity's bounds, myApplication, imageView_imagen1 and
	 * options directly; doInBackground runs off the UI thread and onPostExecute runs back on it.
	 */
	class UploadFileTask extends AsyncTask<String, Void, String>
	{
		private Activity activity;

		// constructor
		public UploadFileTask(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... archivo)
		{
			// Stays null on any exception, including the HttpResponseException thrown for a
			// non-2xx status, which onPostExecute treats as a failed upload.
			String result = null;

			try
			{		
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				// The File is used only to get the name part of the generated string; nothing is
				// read from disk.
				File file = new File(archivo[0]);
				// The target URL comes from a string resource, with the file name and the UTF-8
				// URL-encoded user name added as query parameters.
				HttpPost httppost = new HttpPost(this.activity.getResources().getString(R.string.url_webservices_imagenes)+"?nombre="+file.getName()+"&nombre_usuario="+URLEncoder.encode(String.valueOf(myApplication.getUsuario().getNombre_usuario()), "UTF-8"));

				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				// Re-encodes the bitmap as JPEG at quality 70 into memory, so the uploaded bytes
				// never depend on the original file's format.
				bounds.compress(CompressFormat.JPEG, 70, bos);
				
				byte[] byteData = bos.toByteArray();
				// The bytes are sent as the multipart part "archivo", with MIME type image/jpeg
				// and file name "image".
				ByteArrayBody byteArrayBody = new ByteArrayBody(byteData, "image/jpeg","image");

				MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
				multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				multipartEntity.addPart("archivo", byteArrayBody);

				httppost.setEntity(multipartEntity.build());

				// The handler throws for a non-2xx status, so the next line runs only after a
				// successful upload.
				result = (String) httpclient.execute(httppost, new FileUploadResponseHandler());		
				
				// The server's response text is dropped; the result becomes the generated file
				// name that the profile URL is built from.
				result=file.getName();

			}catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		// method onPostExecute() to show a Toast
		protected void onPostExecute(String feed) {
			
			// feed is null when the upload failed. The stored profile image is then left as it was.
			if (feed == null) {
				Toast.makeText(activity, "Imagen ERROR", Toast.LENGTH_SHORT).show();
				return;
			}
			// Records the uploaded name together with the base URL from resources as the user's
			// profile image, reloads the picture from that URL, and persists the new state.
			myApplication.getUsuario().setImagen_perfilurl(feed,activity.getResources().getString(R.string.urlImagenAjustesPerfil));
			ImageLoader.getInstance().displayImage(myApplication.getUsuario().getImagen_perfil(), imageView_imagen1,options);
			Toast t =Toast.makeText(activity,
					"Imagen de perfil acutializada", 1000);
			t.show();							
			guardarAplicacionParaPreferences(myApplication,activity);			
		}
	}

	// Class to handle the server's response after uploading the file
	class FileUploadResponseHandler implements ResponseHandler {

		@Override
		public Object handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException
		{
			HttpEntity r_entity = response.getEntity();
			String responseString = EntityUtils.toString(r_entity);
			Log.d("UPLOAD", responseString);
			int status = response.getStatusLine().getStatusCode();
			if (status < 200 || status >= 300) {
				throw new HttpResponseException(status, responseString);
			}
			return responseString;
		}

	}

	
	//METODO PARA COMPROBAR EL FORMATO DE EMAIL AL CAMBIAR LA DIRECCION
	private boolean comprobarEmail(String e){		
		if (!e.trim().matches(emailPattern) || e.length()<=0)
		{
			return false;		
		}else{
			return true;
		}	
	}

	//ACTION BAR
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up/home button goes back and finishes; any other item falls through to the default
		// handling.
		switch(item.getItemId()){ 
		case android.R.id.home:
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Serializes the full state with Gson; this JSON is what the other screens and the preferences
	 * receive.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
	{
			//Vamos a serializar y guardar
			final String json;
			Gson gson = new Gson();
			json = gson.toJson(aplicacion);
			return json;
	}
	
	/**
	 * Inverse of guardarAplicacionParaIntent; Gson returns null for null input, so a missing extra
	 * yields a null state.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(final String carga)
	{
	        final Aplicacion_sinactivity aplicacion;
	        final Gson gson = new Gson();
	        final Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
	        aplicacion = gson.fromJson(carga, type);
	        return aplicacion==null?null:aplicacion;		        
	}
	
	/**
	 * Stores the state as JSON under key "aplicacion" in the private "Misdatos" preferences;
	 * commit() writes synchronously on the calling thread, here always the UI thread.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity activity)
	{
			//Vamos a serializar y guardar
			final String json;
			Gson gson = new Gson();
			json = gson.toJson(aplicacion);
			
			SharedPreferences preferences = activity.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("aplicacion", json);
			editor.commit();
	}

	
}
