/*
 * Drives the doorman's home through Robolectric. Each test taps the validate area, fakes the
 * scanner app's reply with a QR text and checks the screen that opens. Server data are reset and a
 * doorman main screen is built before each test, so validations and denials never carry over
 * between tests. In these tests, codes ending in #E lead to entry screens and codes ending in #L
 * to list screens. Scanning a code again after acting on it shows a different message from the
 * first scan.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import servidor.Servidor;

/** The doorman: scan a QR from his home, check its data, accept or deny it, or see why it is refused; his validated codes. */
@RunWith(PruebasRunner.class)
public class PorteroTest {

	private PrincipalActivity principal;

	@Before
	public void preparar() {
		// Resetting matters because the validated codes are counted and a rescan's message depends
		// on what was done to that code before.
		Servidor.reiniciarDatos();
		principal = Pruebas.principal("portero");
	}

	/** Taps "validar" on the doorman's home, the scanner app answers with the QR text and the screen it leads to opens. */
	private Activity escanear(String qr) throws ClassNotFoundException {
		principal.findViewById(R.id.LinearLayout1).performClick();
		// The tap must start the scanner for a result, and receiveResult below hands the reply
		// back under this same intent, so the action and request code are pinned here.
		ShadowActivity.IntentForResult escaneo = shadowOf(principal).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", escaneo.intent.getAction());
		assertEquals(49374, escaneo.requestCode);
		// Without clearing, the scanner intent would still be queued and Pruebas.siguiente would
		// pick it instead of the screen that the result opens.
		shadowOf(principal).clearNextStartedActivities();
		shadowOf(principal).receiveResult(escaneo.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
		return Pruebas.siguiente(principal);
	}

	@Test
	public void aceptarUnaEntradaLaValidaYApareceEnSusCodigos() throws Exception {
		Activity info = escanear("1#E");
		assertEquals(ValidarInfoQRActivity.class, info.getClass());
		assertEquals("Sala Luna", texto(info, R.id.textView_tituloentrada));
		assertEquals("Entrada con copa", texto(info, R.id.textView3));
		info.findViewById(R.id.button1).performClick();
		assertEquals("Entrada validada", ShadowToast.getTextOfLatestToast());

		// Once accepted, the same code no longer opens the accept flow; a rescan shows the
		// entrada_valida5 message instead.
		Activity otraVez = escanear("1#E");
		assertEquals(principal.getString(R.string.entrada_valida5), texto(otraVez, R.id.textView1));

		principal.findViewById(R.id.button_footer).performClick();
		Activity codigos = Pruebas.siguiente(principal);
		ListView lista = codigos.findViewById(R.id.listView_miscodigos);
		// The adapter can still be null while the codes load, so the polled condition checks it
		// before counting; two rows are expected at this point.
		Pruebas.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 2);
	}

	@Test
	public void denegarUnSitioDeListaLoDejaDenegado() throws Exception {
		Activity info = escanear("3#L");
		assertEquals(principal.getString(R.string.lista_valida), texto(info, R.id.textView_actionbar_titulo));
		info.findViewById(R.id.button2).performClick();
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		// Denying asks for confirmation first. Idling the main looper lets the work started by the
		// positive button post its toast before the toast is read.
		pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lista denegada", ShadowToast.getTextOfLatestToast());

		// After the denial, the same list code gives the lista_valida6 message.
		assertEquals(principal.getString(R.string.lista_valida6), texto(escanear("3#L"), R.id.textView1));
	}

	@Test
	public void cadaRechazoAbreSuPantallaDeError() throws Exception {
		// Each refused code gets its own message; only the 5#L case is also checked for the action
		// bar title, which becomes lista_no_valida.
		assertEquals(principal.getString(R.string.entrada_valida2), texto(escanear("99#E"), R.id.textView1));
		assertEquals(principal.getString(R.string.entrada_valida3), texto(escanear("3#E"), R.id.textView1));
		Activity fueraDeHora = escanear("5#L");
		assertEquals(principal.getString(R.string.lista_valida3), texto(fueraDeHora, R.id.textView1));
		assertEquals(principal.getString(R.string.lista_no_valida), texto(fueraDeHora, R.id.textView_actionbar_titulo));
	}

	@Test
	public void unEscaneoCanceladoOUnQRAjenoNoValidaNada() throws Exception {
		principal.findViewById(R.id.LinearLayout1).performClick();
		ShadowActivity.IntentForResult escaneo = shadowOf(principal).getNextStartedActivityForResult();
		shadowOf(principal).clearNextStartedActivities();
		// A cancelled scan returns no data intent at all and must start no screen.
		shadowOf(principal).receiveResult(escaneo.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(principal).getNextStartedActivity());

		// a QR of a web page, with an anchor
		shadowOf(principal).receiveResult(escaneo.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://sala.example/#inicio"));
		// The same scan intent is reused for a second reply. A text containing a # that is not one
		// of the app's codes must end in the camera error dialog and start no screen.
		assertEquals("ERROR DE LA CÁMARA", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(principal).getNextStartedActivity());
	}
}
