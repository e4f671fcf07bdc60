/*
 * Routes each sign-in choice to its flow: connect opens LoginActivity_usuario, register opens
 * LoginActivity_registro with a fresh state as Gson JSON, and the Facebook and guest buttons both
 * go through elegirCiudad. The field app carries the Aplicacion_sinactivity state across the
 * dialog callbacks, so it must be set before elegirCiudad or registrarFacebook runs.
 * abrirPrincipal saves that state, then starts PrincipalActivity and finishes this screen.
 */
package lanlafen.mrnox.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Profile;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.CiudadAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.principal.PrincipalActivity;

/**
 * Entry screen when no one is signed in: sign in with user and password, register, sign in with
 * Facebook, or enter as a guest in a chosen city. A guest or Facebook entry stores the state in
 * "Misdatos"/"aplicacion" and opens PrincipalActivity with it in the "aplicacion" extra.
 */
public class LoginActivity extends Activity {

	private Button botonConectar;
	private Button botonRegistro;
	private Button botonFacebook;
	private Button botonInvitado;
	private TextView textView_titulo;

	private Typeface tf, tf_titulo;
	private Activity activity;
	/**
	 * Replaced by the guest and Facebook handlers before the city dialog opens; the dialog reads
	 * its city list and stores the chosen city in it.
	 */
	private Aplicacion_sinactivity app;
	/**
	 * Row chosen in the city dialog, -1 while none is chosen.
	 */
	private int posicionCiudad = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Kept so the anonymous listeners below can pass this Activity as the Context.
		activity = this;

		tf = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
		tf_titulo = Typeface.createFromAsset(getAssets(), "androgyne_tb.otf");

		textView_titulo = (TextView) findViewById(R.id.textView_titulo);
		botonConectar = (Button) findViewById(R.id.button_conectar);
		botonRegistro = (Button) findViewById(R.id.button_registro);
		botonFacebook = (Button) findViewById(R.id.button_facebook);
		botonInvitado = (Button) findViewById(R.id.button_invitado);

		textView_titulo.setTypeface(tf_titulo);
		botonConectar.setTypeface(tf);
		botonRegistro.setTypeface(tf);
		botonFacebook.setTypeface(tf);
		botonInvitado.setTypeface(tf);

		botonConectar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, LoginActivity_usuario.class));
			}
		});

		// LoginActivity_registro needs the state in the "aplicacion" extra.
		botonRegistro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(activity, LoginActivity_registro.class);
				mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(new Aplicacion_sinactivity()));
				startActivity(mainIntent);
			}
		});

		botonFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conectarFacebook();
			}
		});

		botonInvitado.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the guest from a new state whose city list must be loaded before
				// elegirCiudad builds the adapter from getListaCiudades.
				app = new Aplicacion_sinactivity();
				app.cargarListaCiudades(activity);
				elegirCiudad(false);
			}
		});

		// The cast only works while AnalyticsApp is the running Application; any other Application
		// class throws ClassCastException here.
		Tracker t = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Pantalla Login");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * A known Facebook user is signed in; an unknown one first chooses a city and is registered
	 * (registrarFacebook).
	 */
	private void conectarFacebook() {
		Profile perfil = Profile.getCurrentProfile();
		// With no profile the method stops at the toast, before app is replaced.
		if (perfil == null) {
			Toast.makeText(activity, "No se pudo conectar con Facebook", Toast.LENGTH_SHORT).show();
			return;
		}
		app = new Aplicacion_sinactivity();
		// A true result means the Facebook id is already known, so the city dialog is skipped.
		if (app.loginFacebook(perfil.getId(), activity)) {
			abrirPrincipal();
		} else {
			app.cargarListaCiudades(activity);
			elegirCiudad(true);
		}
	}

	private void registrarFacebook(int id_ciudad) {
		Profile perfil = Profile.getCurrentProfile();
		// The && runs loginFacebook only after registration returns true; both must succeed, and
		// either failure gives the same toast.
		if (app.registrarUsuarioFacebook(perfil.getId(), perfil.getFirstName(), perfil.getLastName(), id_ciudad, 1, activity)
				&& app.loginFacebook(perfil.getId(), activity)) {
			abrirPrincipal();
		} else {
			Toast.makeText(activity, "Registro con Facebook incorrecto...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * City list of the loaded state; the chosen row shows the active icon. Aceptar goes on as a
	 * guest, or registers the Facebook user when facebook is true.
	 */
	private void elegirCiudad(final boolean facebook) {
		final CiudadAdapter adapter = new CiudadAdapter(activity, app.getListaCiudades());
		// Cleared so a row chosen in an earlier dialog cannot be taken when Aceptar is pressed
		// without a new choice.
		posicionCiudad = -1;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Elige tu ciudad");
		// -1 starts with no row checked; setCheck moves the adapter's own mark and
		// notifyDataSetChanged redraws it.
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				posicionCiudad = which;
				adapter.setCheck(which);
				adapter.notifyDataSetChanged();
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With nothing chosen only the toast appears; the dialog still closes, because
				// AlertDialog dismisses itself after a button's onClick.
				if (posicionCiudad == -1) {
					Toast.makeText(activity, "Por favor, seleccione una ciudad", Toast.LENGTH_SHORT).show();
					return;
				}
				// posicionCiudad is a row of the same list the adapter shows, so the third row
				// gives getListaCiudades().get(2).getId().
				int id_ciudad = app.getListaCiudades().get(posicionCiudad).getId();
				if (facebook) {
					registrarFacebook(id_ciudad);
				} else {
					app.setCiudad(id_ciudad);
					abrirPrincipal();
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancelar), null);
		builder.show();
	}

	private void abrirPrincipal() {
		// Stored before the start, so the copy in Misdatos matches the extra sent along.
		guardarAplicacionParaPreferences(app, activity);
		Intent mainIntent = new Intent().setClass(activity, PrincipalActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(app));
		startActivity(mainIntent);
		// finish() removes this screen, so Back from PrincipalActivity does not come back to it.
		finish();
	}

	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		Gson gson = new Gson();
		return gson.toJson(aplicacion);
	}

	/**
	 * commit writes synchronously and returns only afterwards, so the stored state exists before
	 * the next screen reads it.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		SharedPreferences preferencias = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putString("aplicacion", json);
		editor.commit();
	}
}
