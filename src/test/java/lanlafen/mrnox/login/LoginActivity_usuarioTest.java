/*
 * Exercises the name-and-password form that the entry screen's connect button opens. A good
 * sign-in finishes the form and starts the main screen. With Play Services installed, it also
 * saves a device registration id in preferences, and that id must reach the server as the user's
 * token. Each of three account kinds lands on its own home fragment. Wrong credentials, an
 * unvalidated email and empty fields each raise a toast and start nothing, and the
 * forgotten-password dialog answers known, unknown and malformed addresses with different strings.
 */
package lanlafen.mrnox.login;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.principal.HomeFragment;
import lanlafen.mrnox.principal.HomeFragment_porteros;
import lanlafen.mrnox.principal.HomeFragment_rrpp;
import lanlafen.mrnox.principal.PrincipalActivity;
import servidor.Servidor;

/** Sign-in with name and password, and the forgotten password, from the form the entry screen opens. */
@RunWith(PruebasRunner.class)
public class LoginActivity_usuarioTest {

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
	}

	/** The form as the entry screen opens it. */
	private LoginActivity_usuario abrir() throws ClassNotFoundException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.button_conectar).performClick();
		return (LoginActivity_usuario) Pruebas.siguiente(login);
	}

	/** Opens the form, fills it and taps "conectar". */
	private LoginActivity_usuario entrar(String usuario, String password) throws ClassNotFoundException {
		// On this form the txtEmail field receives the password, despite its id.
		LoginActivity_usuario formulario = abrir();
		((EditText) formulario.findViewById(R.id.txtNombreUsuario)).setText(usuario);
		((EditText) formulario.findViewById(R.id.txtEmail)).setText(password);
		formulario.findViewById(R.id.button1).performClick();
		return formulario;
	}

	@Test
	public void entraYEnviaElTokenDelDispositivo() throws Exception {
		// Play Services are installed in the test environment so the device registration can yield
		// an id.
		Pruebas.instalarPlayServices();
		LoginActivity_usuario formulario = entrar("usuario", "1234");
		// The registration and the token update run off the UI thread.
		Pruebas.esperar(() -> {
			// The wait needs both parts: a non-empty id saved in preferences and the same value
			// stored as the user's token on the server.
			String id = formulario.getSharedPreferences("PrincipalActivity", Context.MODE_PRIVATE).getString("registration_id", "");
			return !id.isEmpty() && id.equals(Servidor.campo("usuario", "token"));
		});
		String token = formulario.getSharedPreferences("PrincipalActivity", Context.MODE_PRIVATE).getString("registration_id", "");
		assertFalse(token.isEmpty());
		assertEquals(token, Servidor.campo("usuario", "token"));
		// The form finishes itself once the user is signed in.
		assertTrue(formulario.isFinishing());
		PrincipalActivity principal = (PrincipalActivity) Pruebas.siguiente(formulario);
		assertEquals("Ana García López", texto(principal, R.id.textView_header1));
	}

	@Test
	public void cadaTipoDeUsuarioLlegaASuInicio() throws Exception {
		// usuarios and inicios are paired by index; each account kind must show the fragment at
		// the same position in content_frame.
		String[] usuarios = {"usuario", "rrpp", "portero"};
		Class<?>[] inicios = {HomeFragment.class, HomeFragment_rrpp.class, HomeFragment_porteros.class};
		for (int i = 0; i < usuarios.length; i++) {
			PrincipalActivity principal = (PrincipalActivity) Pruebas.siguiente(entrar(usuarios[i], "1234"));
			assertEquals(inicios[i], principal.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
		}
	}

	@Test
	public void avisaDeLosErrores() throws Exception {
		// A wrong password must only show a toast; no next activity is started.
		LoginActivity_usuario formulario = entrar("usuario", "12345");
		assertEquals("Usuario o contraseña incorrecto", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(formulario).getNextStartedActivity());

		// This account has the right password but an unvalidated email.
		entrar("pendiente", "1234");
		assertEquals("Email no validado, por favor revise su correo", ShadowToast.getTextOfLatestToast());

		// Both empty fields are reported, user first and password last, so the earlier toast is
		// checked with showedToast and the later one as the latest.
		formulario = entrar("", "");
		assertTrue(ShadowToast.showedToast("Por favor, introduce usuario"));
		assertEquals("Por favor, introduce password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(formulario).getNextStartedActivity());
	}

	/** Opens the forgotten-password dialog, writes the address and accepts; returns the toast. */
	private String pedirPassword(LoginActivity_usuario formulario, String email) {
		formulario.findViewById(R.id.textView5).performClick();
		// The dialog's custom view is the single EditText for the address.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialogo).getView()).setText(email);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the request's result post its toast before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pidePasswordOlvidada() throws Exception {
		LoginActivity_usuario formulario = abrir();
		// Three answers from one form: a known address, an unknown one, and one without a
		// top-level domain, each with its own string resource.
		assertEquals(formulario.getString(R.string.diremail6), pedirPassword(formulario, "usuario@correo.example"));
		assertEquals(formulario.getString(R.string.diremail4), pedirPassword(formulario, "nadie@correo.example"));
		assertEquals(formulario.getString(R.string.diremail2), pedirPassword(formulario, "usuario@correo"));
	}
}
