/*
 * Runs the user login screen. It applies a font from assets to the labels, fields and button,
 * fills the first field from an optional "usuario" extra, and sends a screen view to the app
 * tracker. Pressing the button passes both fields to Aplicacion_sinactivity.login2. On success it
 * starts a worker thread that reuses or requests a GCM registration id and sends it as the user's
 * token, while PrincipalActivity is launched with the login object as JSON and this screen
 * finishes. Tapping textView5 asks for an email and requests a password reset. The cached id is
 * only reused when it was stored under the current versionCode.
 */
package lanlafen.mrnox.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.NavigationAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.gcm.RegisterApp;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.CambiarTokenAndroid;
import lanlafen.mrnox.principal.PrincipalActivity;

@SuppressLint("NewApi") public class LoginActivity_usuario extends Activity {
	
	private EditText editText1;
	private EditText editText2;
	private Button botonConectar;
	/**
	 * The button only acts while this stays false.
	 */
	private Boolean isConectado = false;
	
	private Typeface tf; 
	private Activity activity;
	/**
	 * Username taken from the launching intent's "usuario" extra, if one was supplied.
	 */
	private String usuario; 
	private TextView textView3;
	private TextView textView5;
	
	
	NavigationAdapter NavAdapter;
	
    
    private final static String TAG = "GCMRelated";
    
    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String regid;
    
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Preference keys for the cached id and the versionCode it was saved under; getRegistrationId
     * and storeRegistrationId must use the same keys.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play Services error dialog so its result can be told apart.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_usuario);
			
		// One Typeface instance is shared by every styled view, so the font file must be present
		// in assets.
		tf = Typeface.createFromAsset(this.getAssets(), "Signika-Regular.ttf");
		textView3=(TextView)this.findViewById(R.id.lblTitulo1);
		textView5 = (TextView)this.findViewById(R.id.textView5);
		
		textView3.setTypeface(tf);
		textView5.setTypeface(tf);
		
		editText1 = (EditText) findViewById(R.id.txtNombreUsuario);
		editText2 = (EditText) findViewById(R.id.txtEmail);  
	    
		editText1.setTypeface(tf);
		editText2.setTypeface(tf);
		
		// getExtras() is null when the screen is opened without extras, and then the first field
		// is left as it is.
		Bundle extras2 = getIntent().getExtras();
        if (extras2 != null) {
            usuario = extras2.getString("usuario");
            editText1.setText(usuario);
        }
		
		// Kept so the anonymous listeners and the worker thread can reach this Activity instead of
		// their own "this".
		activity=this;
		
		//** Boton  SignIn ** //
		botonConectar = (Button) findViewById(R.id.button1);	
		botonConectar.setTypeface(tf);

		botonConectar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (isConectado==false) {

					// Both fields must be non-empty before any login request is made; otherwise
					// each empty field is reported below.
					if ((editText1.getText().length()!=0) && (editText2.getText().length()!=0)) { 

						
						Aplicacion_sinactivity app = new Aplicacion_sinactivity();
						// The branches below read the result as 1 for success, 2 for an email that
						// is not yet validated, and any other value for a wrong user or password.
						int c = app.login2(editText1.getText().toString(), editText2.getText().toString(), activity);
						if (c==1) { 

							String msg = null;
							// Play services are checked here, as they may show a dialog. The registration and
							// the token update wait on the network, so they run on a worker thread.
							final boolean conPlayServices = checkPlayServices();
							new Thread() {
								@Override
								public void run() {
									//** Obtener o registrar el id de GCM **//
									if (conPlayServices) {
								
							            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
							            regid = getRegistrationId(getApplicationContext());

							            // An empty id means nothing is stored locally for this app
							            // version, so a new registration is requested.
							            if (regid.isEmpty()) {
							                try {
												// get() blocks the worker thread until RegisterApp
												// finishes. If it is interrupted or fails, the
												// assignment never happens, so regid keeps the ""
												// from getRegistrationId and the token update below
												// is skipped.
												regid = new RegisterApp(getApplicationContext(), gcm, getAppVersion(getApplicationContext())).execute().get();
											} catch (InterruptedException e) {
												e.printStackTrace();
											} catch (ExecutionException e) {
												e.printStackTrace();
											}
							            Log.i(TAG, "UPDATE GCM:" + regid + ", " + msg);
							            }

							        } else {
							            Log.i(TAG, "No valid Google Play Services APK found.");
							        }
							
									// The same app object that login2 was called on supplies the
									// user code, so the token is attached to the user who just
									// logged in.
									if (!"".equals(regid)) {
										CambiarTokenAndroid nuevoToken = new CambiarTokenAndroid();
										nuevoToken.setId_usuario(app.getCodigoUsuario());
										nuevoToken.setToken_id_android(regid);
										app.actualizarTokenAndroid(nuevoToken, activity);
									}
								}
							}.start();
							
							
							Intent mainIntent = new Intent().setClass(LoginActivity_usuario.this,PrincipalActivity.class);
							// Together with finish() below, this keeps Back on the main screen
							// from returning to the login screen.
							mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							// The login object travels as a JSON string under "aplicacion";
							// cargarAplicacionParaIntent performs the reverse conversion.
							mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(app));
							startActivity(mainIntent);
			                
			                LoginActivity_usuario.this.finish();
						}
						else if (c==2) {
							Toast t = Toast.makeText(activity, "Email no validado, por favor revise su correo", 1000);
							t.show();
						} else {
							Toast t = Toast.makeText(activity, "Usuario o contraseña incorrecto", 1000);
							t.show();
						}
					}
					else {
						// The two checks are independent, so two toasts are shown in turn when
						// both fields are empty.
						if ((editText1.getText().length()==0)) {

							Toast t = Toast.makeText(v.getContext(), "Por favor, introduce usuario", 1000);
							t.show();
						}
						if ((editText2.getText().length()==0)) {
							Toast t = Toast.makeText(v.getContext(), "Por favor, introduce password", 1000);
							t.show();
						}
					}
				}
			}
		});
		
		//** Boton reset password ** //
		textView5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 AlertDialog.Builder alertDialog;

				 // The Holo panel theme only exists from API 11, so older devices get the default
				 // dialog style.
				 if (android.os.Build.VERSION.SDK_INT >= 11)
				 {
					 alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Panel);
				 }
				 else
				 {
					 alertDialog = new AlertDialog.Builder(activity);
				 }

				 // Single-line input whose keyboard shows a Done action, used as the dialog's only
				 // field.
				 final EditText input = new EditText(activity);
				 input.setHint(activity.getResources().getString(R.string.diremail));
				 input.setTextColor(activity.getResources().getColor(R.color.blanco));
				 input.setSingleLine();
				 input.setImeOptions(EditorInfo.IME_ACTION_DONE);
				 alertDialog.setView(input);

				 alertDialog.setTitle(activity.getResources().getString(R.string.diremail));
				 alertDialog.setMessage(activity.getResources().getString(R.string.diremail5));

				 alertDialog.setPositiveButton(activity.getResources().getString(R.string.aceptar),
				 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog,int which) {

						 Editable value = input.getText();


						 // The address is validated locally first, so a malformed one never
						 // reaches the reset request.
						 if (comprobarEmail(value.toString())) {

							 Aplicacion_sinactivity app = new Aplicacion_sinactivity();
							 // true shows the diremail6 message; false shows diremail4, the case
							 // the code marks as an unknown user.
							 Boolean aux = app.actualizarAjustesPedirPass(value.toString(), activity);

							 if (aux) {

								 Toast.makeText(activity, activity.getResources().getString(R.string.diremail6), 250).show();

							 } else { //** Usuario incorrecto mostrar Toast ** //
								 Toast.makeText(activity, activity.getResources().getString(R.string.diremail4), 250).show();

							 }

						 } else { //** Email no valido mostrar Toast ** //
							 Toast.makeText(activity, activity.getResources().getString(R.string.diremail2), 250).show();

						 }

					 }
				 });

				 alertDialog.setNegativeButton(activity.getResources().getString(R.string.cancelar),
						 new DialogInterface.OnClickListener() {
					 // Nothing to do here; the dialog still closes when the button is pressed.
					 public void onClick(DialogInterface dialog, int which) {
						 //** Cancelado ha clicado ** //
					 }
				 });

				 alertDialog.show();
			}
		});
		
	    // The cast requires the application class declared for the app to be AnalyticsApp, or it
	    // throws ClassCastException.
	    Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
	    t.setScreenName("Pantalla Login Usuario");
	    t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Serialises the whole object's fields with Gson so it can be passed as a string intent extra.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		
		String json = null;
		//** Almacenamos en un string el objeto aplicacion en formato Json ** //
		Gson gson = new Gson();
	    json = gson.toJson(aplicacion);
	    return json;
	    
	}
	
	/**
	 * Inverse of guardarAplicacionParaIntent; returns null whenever Gson yields null for the given
	 * string.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
		
		Aplicacion_sinactivity aplicacion = null;
		//** Cargamos en un objeto Aplicacion el json contenido en el string** //
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
		Aplicacion_sinactivity obj = gson.fromJson(carga, type);
		if (obj != null) {
			aplicacion = obj;
		}
	    return aplicacion;
	    
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	
	}

	@Override 
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();

	}
	
	@Override
	public void onBackPressed() {

	  super.onBackPressed();

	}
	/**
	 * Returns true only when Play Services reports SUCCESS. A recoverable error shows the error
	 * dialog, and an unrecoverable one closes this activity; both of these return false.
	 */
	@SuppressLint("NewApi") private boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, this,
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
	 * Returns the stored id, or "" when none is stored for the current app version. It never
	 * returns null.
	 */
	private String getRegistrationId(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    if (registrationId.isEmpty()) {
	        Log.i(TAG, "Registration not found.");
	        return "";
	    }
	    // A missing version falls back to Integer.MIN_VALUE, so an id stored without a version is
	    // discarded unless versionCode equals that value.
	    int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(getApplicationContext());
	    if (registeredVersion != currentVersion) {
	        Log.i(TAG, "App version changed.");
	        return "";
	    }
	    return registrationId;
	}
	
	/**
	 * The preference file is named after PrincipalActivity's simple name and shared with
	 * storeRegistrationId, which opens the same file.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
	    return getSharedPreferences(PrincipalActivity.class.getSimpleName(),
	            Context.MODE_PRIVATE);
	}
	
	/**
	 * Reads versionCode from the package manager. A lookup failure for the app's own package is
	 * rethrown unchecked, so callers need no checked handling.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	private void storeRegistrationId(Context ctx, String regid, int appVersion) {
	    // Mode 0 is Context.MODE_PRIVATE, the same mode used by getGCMPreferences.
	    SharedPreferences prefs = ctx.getSharedPreferences(PrincipalActivity.class.getSimpleName(), 0);
	    Log.i(TAG, "Saving regId on app version " + appVersion);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, regid);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    // commit() writes synchronously, so the id and version are on disk when this returns.
	    editor.commit();
	}
	
	private boolean comprobarEmail (String e) {
		   // Only the trimmed text is matched, so surrounding spaces are accepted; an empty string
		   // fails the pattern because it needs at least one character on each side of "@".
		   return ((e.trim().matches(emailPattern)) && e.length() > 0) ? true : false;
	}
}
