/*
 * Checks the settings screen reached from a signed-in user's profile menu, and the personal-data
 * screen it starts for a result. Most changes are made through a dialog and checked several ways:
 * the toast, the label on screen, the value the server returns when login2 signs in again, and the
 * session the app keeps. The photo upload goes through a faked content URI and is fetched back
 * over HTTP. Deactivation and sign-out both return to the entry screen with no session. The last
 * test checks that edits made on the data screen survive its close and a later save from settings.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Usuarios;
import lanlafen.mrnox.tutorial.ScreenSlidePagerActivity;
import servidor.Servidor;

/** Settings (from my profile's menu) and the personal data screen they open. */
@RunWith(PruebasRunner.class)
public class AjustesTest {

	/**
	 * Rebuilt in preparar from freshly reset server data, so no test sees another's edits.
	 */
	private Activity ajustes;

	@Before
	public void preparar() throws Exception {
		Servidor.reiniciarDatos();
		// Settings are reached as a user reaches them: the main screen, then the profile, then its
		// settings action.
		Activity perfil = Pruebas.menu(Pruebas.principal("usuario"), 0);
		shadowOf(perfil).clickMenuItem(R.id.action_ajustes);
		ajustes = Pruebas.siguiente(perfil);
	}

	/** The user as the server has him now, read by signing in as the app does. */
	private Usuarios enElServidor(String usuario, String clave) {
		Aplicacion_sinactivity app = new Aplicacion_sinactivity();
		// A separate data-layer object signs in again so the values come from the server, not from
		// the session the screen edited; 1 means accepted, and the deactivation test expects 0
		// once the account is gone.
		assertEquals(1, app.login2(usuario, clave, ajustes));
		return app.getUsuario();
	}

	/** Taps a row, writes the text in the dialog it opens and accepts. */
	private static void escribir(Activity pantalla, int fila, String valor) {
		pantalla.findViewById(fila).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialogo).getView()).setText(valor);
		aceptar(dialogo);
	}

	private static void aceptar(AlertDialog dialogo) {
		// Idling after the positive button lets the dialog's save and its toast run before the
		// caller checks them.
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void muestraElSaldoYCambiaCorreoYCiudad() {
		// The wallet label joins a string resource, a space, the balance with two decimals and a
		// euro sign; a fresh account shows 0.00.
		assertEquals(ajustes.getString(R.string.visualizamone) + " " + String.format("%.2f", 0.0) + "€", texto(ajustes, R.id.lblMonedero));

		escribir(ajustes, R.id.cmdCorrero, "ana@otro.example");
		assertEquals(ajustes.getString(R.string.diremail3), ShadowToast.getTextOfLatestToast());
		assertEquals("ana@otro.example", texto(ajustes, R.id.lblDireccionCorreo));
		assertEquals("ana@otro.example", enElServidor("usuario", "1234").getEmail());
		// An address without a top-level domain is rejected with diremail2, and the server keeps
		// the previous one.
		escribir(ajustes, R.id.cmdCorrero, "ana@correo");
		assertEquals(ajustes.getString(R.string.diremail2), ShadowToast.getTextOfLatestToast());
		assertEquals("ana@otro.example", enElServidor("usuario", "1234").getEmail());
		escribir(ajustes, R.id.cmdCorrero, "ana@mail.sala-2.example "); // a sub-domain, a hyphen, a digit and a trailing space
		// The stored value has the trailing space removed.
		assertEquals("ana@mail.sala-2.example", enElServidor("usuario", "1234").getEmail());

		ajustes.findViewById(R.id.cmdCiudad).performClick();
		// Row 1 is Barcelona, city id 2, which must reach both the server and the session.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ajustes.getString(R.string.ciudad1), ShadowToast.getTextOfLatestToast());
		assertEquals("Barcelona", texto(ajustes, R.id.lblCiudad));
		assertEquals(2, enElServidor("usuario", "1234").getId_ciudad());
		assertEquals(2, Pruebas.guardada(ajustes).getUsuario().getId_ciudad());
	}

	@Test
	public void losInterruptoresDeAvisosYPrivacidadLleganAlServidor() {
		// ImageView06 toggles notifications and ImageView07 privacy; one tap on each turns both to
		// 0 on the server and in the session.
		ajustes.findViewById(R.id.ImageView06).performClick();
		ajustes.findViewById(R.id.ImageView07).performClick();
		assertEquals(ajustes.getString(R.string.aviso_desactivadas), texto(ajustes, R.id.lblNotificaciones));
		assertEquals(ajustes.getString(R.string.avisopublic2), texto(ajustes, R.id.lblPublicaciones1));
		Usuarios usuario = enElServidor("usuario", "1234");
		assertEquals(0, usuario.getNotificacion_activada());
		assertEquals(0, usuario.getIsPublico());
		assertEquals(0, Pruebas.guardada(ajustes).getUsuario().getIsPublico());

		// A second tap turns privacy back to 1.
		ajustes.findViewById(R.id.ImageView07).performClick();
		assertEquals(1, enElServidor("usuario", "1234").getIsPublico());
	}

	@Test
	public void laFotoDeLaGaleriaSeSubeYSeMuestra() throws Exception {
		// A 120x90 PNG is encoded in memory; the supplier gives a new stream over the same bytes
		// on each request.
		BufferedImage imagen = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(imagen, "png", png);
		Uri foto = Uri.parse("content://media/external/images/media/7");
		shadowOf(ajustes.getContentResolver()).registerInputStreamSupplier(foto, () -> new ByteArrayInputStream(png.toByteArray()));

		ajustes.findViewById(R.id.linearImagenPerfil).performClick();
		ShadowActivity.IntentForResult galeria = shadowOf(ajustes).getNextStartedActivityForResult();
		// Here the picker is started with ACTION_GET_CONTENT, while registration uses ACTION_PICK.
		assertEquals(Intent.ACTION_GET_CONTENT, galeria.intent.getAction());
		shadowOf(ajustes).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(foto));
		// The test waits for the success toast, matched exactly as the app shows it, before
		// reading the new address.
		Pruebas.esperar(() -> "Imagen de perfil acutializada".equals(ShadowToast.getTextOfLatestToast()));

		String url = Pruebas.guardada(ajustes).getUsuario().getImagen_perfil();
		// The saved address must name an img_1_ file with a numeric suffix under the server's
		// image path, and the server must hold the same address.
		assertTrue(url, url.matches("http://localhost:8089/mrnox/imagenes/img_1_\\d+\\.jpg"));
		assertEquals(url, enElServidor("usuario", "1234").getImagen_perfil());
		HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
		// Fetching the address must answer 200 with a non-empty body, so the file was stored and
		// is served.
		assertEquals(200, conexion.getResponseCode());
		assertTrue(conexion.getInputStream().readAllBytes().length > 0);
	}

	@Test
	public void correoDeSoportePrivacidadYTutorial() throws Exception {
		ajustes.findViewById(R.id.cmdAcercade1).performClick();
		// The support action wraps the email intent in EXTRA_INTENT, as a chooser does; the
		// subject is the user's full name plus a fixed suffix.
		Intent correo = shadowOf(ajustes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("soporte@app.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Ana García López APP Demo", correo.getStringExtra(Intent.EXTRA_SUBJECT));

		ajustes.findViewById(R.id.cmdAcercade2).performClick();
		assertEquals(ajustes.getString(R.string.politica), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ajustes.findViewById(R.id.cmdAcercade4).performClick();
		// cmdAcercade4 starts the tutorial pager.
		assertEquals(ScreenSlidePagerActivity.class, Pruebas.siguiente(ajustes).getClass());
	}

	@Test
	public void desactivarLaCuentaVuelveAlLoginSinSesionYElServidorYaNoLaAdmite() throws Exception {
		ajustes.findViewById(R.id.cmdAcercade5).performClick();
		// Deactivation asks twice, so two dialogs are accepted in turn.
		aceptar(ShadowAlertDialog.getLatestAlertDialog());
		aceptar(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ajustes.getString(R.string.acerca53), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, Pruebas.siguiente(ajustes).getClass());
		assertTrue(ajustes.isFinishing());
		assertFalse(Pruebas.guardada(ajustes).isUsuarioConectado());
		assertEquals(0, new Aplicacion_sinactivity().login2("usuario", "1234", ajustes));
	}

	@Test
	public void salirVuelveAlLoginSinSesion() throws Exception {
		ajustes.findViewById(R.id.cmdAcercade6).performClick();
		// Sign-out asks only once.
		aceptar(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ajustes.getString(R.string.acerca62), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, Pruebas.siguiente(ajustes).getClass());
		assertTrue(ajustes.isFinishing());
		assertFalse(Pruebas.guardada(ajustes).isUsuarioConectado());
	}

	@Test
	public void losDatosPersonalesLleganAlServidorYSeQuedanAlCerrarConLaX() {
		ajustes.findViewById(R.id.cmdDatosPersonales).performClick();
		ShadowActivity.IntentForResult peticion = shadowOf(ajustes).getNextStartedActivityForResult();
		// The data screen is built by hand from the intent settings started; its result is handed
		// back by hand further down.
		Activity datos = Robolectric.buildActivity(AjustesDatosActivity.class, peticion.intent).setup().get();

		// This screen reuses ids from settings: cmdDatosPersonales edits the name, cmdCorrero the
		// surname, cmdTarjeta the password and cmdMonedero the birth date.
		escribir(datos, R.id.cmdDatosPersonales, "Anita");
		assertEquals(datos.getString(R.string.datosper13), ShadowToast.getTextOfLatestToast());
		escribir(datos, R.id.cmdCorrero, "Gil");
		assertEquals(datos.getString(R.string.datosper23), ShadowToast.getTextOfLatestToast());

		// A new password opens a second dialog to repeat it; a mismatch gives datosper42 and a
		// match gives datosper46.
		escribir(datos, R.id.cmdTarjeta, "secreta");
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("otra");
		aceptar(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(datos.getString(R.string.datosper42), ShadowToast.getTextOfLatestToast());
		escribir(datos, R.id.cmdTarjeta, "secreta");
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("secreta");
		aceptar(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(datos.getString(R.string.datosper46), ShadowToast.getTextOfLatestToast());

		datos.findViewById(R.id.cmdMonedero).performClick();
		DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January: the label shows 15/1/1990 without padding, while the server stores
		// 1990-01-15.
		fecha.updateDate(1990, 0, 15);
		fecha.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(datos.getString(R.string.datosper52), ShadowToast.getTextOfLatestToast());
		assertEquals("15/1/1990", texto(datos, R.id.lblMonedero));

		datos.findViewById(R.id.cmdAcercade1).performClick();
		// Row 0 of the sex dialog is Masculino, which the server stores as 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Masculino", texto(datos, R.id.lblAcercade1t));

		// Signing in with the new password shows it reached the server along with the other
		// fields.
		Usuarios servidor = enElServidor("usuario", "secreta");
		assertEquals("Anita Gil 1990-01-15 1", servidor.getNombre() + " " + servidor.getApellidos() + " " + servidor.getFecha_nacimiento() + " " + servidor.getSexo());

		// The X closes the screen; settings then save again (here the privacy switch) and must keep what was edited.
		datos.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(datos.isFinishing());
		// Settings receive the data screen's result code and intent directly, as they would when
		// it closes.
		shadowOf(ajustes).receiveResult(peticion.intent, shadowOf(datos).getResultCode(), shadowOf(datos).getResultIntent());
		ajustes.findViewById(R.id.ImageView07).performClick();
		Usuarios guardado = Pruebas.guardada(ajustes).getUsuario();
		// The session keeps the date unpadded as 1990-1-15 while the server has 1990-01-15; the
		// check pins both forms.
		assertEquals("Anita Gil 1990-1-15 1", guardado.getNombre() + " " + guardado.getApellidos() + " " + guardado.getFecha_nacimiento() + " " + guardado.getSexo());
	}
}
