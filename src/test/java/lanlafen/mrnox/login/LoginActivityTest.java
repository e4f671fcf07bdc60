/*
 * Drives the entry screen under Robolectric along its three routes. A Facebook profile already on
 * the server goes straight to the main screen in its stored city. An unknown profile must pick a
 * city and is created with it. A guest picks a city and then gets a sign-up toast at every
 * account-only control. Server data is reset before each test and the current Facebook profile is
 * cleared after it, and the helper pulsar builds the screen, taps, optionally answers the city
 * dialog and drains the main looper before the next activity is read.
 */
package lanlafen.mrnox.login;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.facebook.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.principal.PrincipalActivity;
import servidor.Servidor;

/** The entry screen: Facebook sign-in (known and new user) and the guest entry with a city. */
@RunWith(PruebasRunner.class)
public class LoginActivityTest {

	@Before
	public void preparar() {
		// Resetting here keeps an account created by one test, such as the new Facebook user, from
		// changing what another test sees.
		Servidor.reiniciarDatos();
	}

	@After
	public void terminar() {
		// The SDK keeps the current profile in static state, so a profile set in one test would
		// otherwise count as already signed in for the next.
		Profile.setCurrentProfile(null);
	}

	/** Taps the button of the entry screen and, if a city is given, picks that row of the city dialog and accepts. */
	private LoginActivity pulsar(int boton, int ciudad) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(boton).performClick();
		// A negative city index answers no dialog, which the known Facebook user and the first
		// guest attempt rely on.
		if (ciudad >= 0) {
			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			// Rows are zero-based and in these tests row i is stored as city id i + 1: row 2
			// becomes id_ciudad 3 (Valencia), row 1 becomes Barcelona.
			shadowOf(dialogo).clickOnItem(ciudad);
			// Picking a row does not submit the choice; the positive button does.
			dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Idling runs the posted work, so the started activity and any toast exist before the
		// caller inspects them.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	@Test
	public void facebookConocidoEntraEnSuCiudad() throws Exception {
		Profile.setCurrentProfile(new Profile("fb1001", "Sofía", "Vidal"));
		// No city dialog is answered: the known profile already has a city on the server, and the
		// title shows it.
		PrincipalActivity principal = (PrincipalActivity) Pruebas.siguiente(pulsar(R.id.button_facebook, -1));
		assertEquals("Sofía Vidal", texto(principal, R.id.textView_header1));
		assertEquals("Mr. Nox Barcelona", texto(principal, R.id.textView_actionbar_titulo));
	}

	@Test
	public void facebookNuevoSeRegistraConLaCiudadElegida() throws Exception {
		Profile.setCurrentProfile(new Profile("fb2002", "Nuevo", "Usuario Facebook"));
		PrincipalActivity principal = (PrincipalActivity) Pruebas.siguiente(pulsar(R.id.button_facebook, 2));
		assertEquals("3", Servidor.campo("fb2002", "id_ciudad"));
		// No birth date: the app's session holds it as the text "null", as it reads a missing value
		assertEquals("null", Pruebas.guardada(principal).getUsuario().getFecha_nacimiento());
		assertEquals("Nuevo Usuario Facebook", texto(principal, R.id.textView_header1));
		assertEquals("Mr. Nox Valencia", texto(principal, R.id.textView_actionbar_titulo));
	}

	@Test
	public void invitadoEntraConSuCiudadYNoTieneCuenta() throws Exception {
		// First guest attempt: the city dialog is accepted with no row picked, which must only
		// raise the select-a-city toast.
		pulsar(R.id.button_invitado, -1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Por favor, seleccione una ciudad", ShadowToast.getTextOfLatestToast());
		// Clearing the toast record makes the counts below start from zero.
		ShadowToast.reset();

		PrincipalActivity principal = (PrincipalActivity) Pruebas.siguiente(pulsar(R.id.button_invitado, 1));
		assertEquals("Invitado", texto(principal, R.id.textView_header1));
		assertEquals("Mr. Nox Barcelona", texto(principal, R.id.textView_actionbar_titulo));
		ListView lista = (ListView) principal.findViewById(R.id.lista);
		// Rows 3 and 4 of the home list and the header's second text are account-only, so these
		// three taps give the three toasts counted below.
		lista.performItemClick(null, 3, 3);
		lista.performItemClick(null, 4, 4);
		principal.findViewById(R.id.textView_header2).performClick();
		// Advancing the clock 200 ms lets work scheduled by these taps run before the toasts are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("No eres usuario registrado", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Each footer button has its own sign-up text; the last one tapped is the latest toast.
		principal.findViewById(R.id.button_footer).performClick();
		principal.findViewById(R.id.button_footer_pases).performClick();
		principal.findViewById(R.id.button_footer_desconectar).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Necesitas registrarte para ver tus entradas"));
		assertTrue(ShadowToast.showedToast("Necesitas registrarte para ver tus pases"));
		assertEquals("Necesitas registrarte para ver tus listas", ShadowToast.getTextOfLatestToast());
	}
}
