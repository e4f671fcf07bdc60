/*
 * Drives the ticket and party purchase flow end to end through the real screens. Helpers log a
 * user in, open a detail screen from a home list or from the purchased-tickets list, and then step
 * through the purchase fragments, which are looked up by their tags menu_compra1 to menu_compra6
 * after the main looper has been idled. Every test starts from reset server data. Tests that need
 * charges approved assign a lambda to the static Servidor.pasarela, and the gateway saved before
 * the test is put back after it. The app field is set by whichever helper last opened a session,
 * and saldo() reads the balance through it.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.EntradasHoyAdapter;
import lanlafen.mrnox.adapter.MisEntradasAdapter;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.MisEntradas;
import servidor.Servidor;

/** A ticket's and a party's detail; buying with the wallet and its top-up, cancelling, and leaving a purchase half way. */
@RunWith(PruebasRunner.class)
public class CompraTest {

	/**
	 * The gateway present right after the data reset, kept so restaurar can put it back; a lambda
	 * assigned to the static field by one test would otherwise carry over to the tests run after
	 * it.
	 */
	private Servidor.Pasarela pasarela;
	/**
	 * Session opened by ficha, misEntradas or nocheBlanca; saldo and the server-side checks read
	 * through it, so they must run after one of those helpers.
	 */
	private Aplicacion_sinactivity app;
	/**
	 * Set by misEntradas so that abierta can find the detail screen this activity starts.
	 */
	private MisEntradasActivity misEntradas;
	/**
	 * Set by misEntradas together with misEntradas, so a test can tap the row index the helper
	 * returned.
	 */
	private ListView lista;

	@Before
	public void preparar() {
		// Reset first so the balances, units left and purchases asserted below start from the same
		// data in every test.
		Servidor.reiniciarDatos();
		pasarela = Servidor.pasarela;
	}

	@After
	public void restaurar() {
		// Runs even when a test fails, so an approving gateway set by one test never leaks into
		// the next.
		Servidor.pasarela = pasarela;
	}

	/** The detail of one of today's dated tickets, opened from the "Entradas HOY" list. */
	private DetallesEntradasActivityF ficha(String usuario, int idEntrada) throws Exception {
		// The LinearLayout1 row of the home opens today's tickets; only dated rows (getGenerica()
		// == 0) are compared by id, so a generic ticket that shares the id is never tapped.
		app = Pruebas.sesion(usuario);
		PrincipalActivity p = Pruebas.principal(app);
		p.findViewById(R.id.LinearLayout1).performClick();
		ListView lista = Pruebas.lista(p, R.id.listView_entradashoy);
		List<EntradasHoy> filas = ((EntradasHoyAdapter) lista.getAdapter()).getItemList();
		for (int i = 0; i < filas.size(); i++)
			if (filas.get(i).getGenerica() == 0 && filas.get(i).getId_entrada() == idEntrada) lista.performItemClick(null, i, i);
		// Pruebas.siguiente gives the activity the tap started; waiting for the title view means
		// the detail has been laid out before tests look into it.
		DetallesEntradasActivityF d = (DetallesEntradasActivityF) Pruebas.siguiente(p);
		Pruebas.esperar(() -> d.findViewById(R.id.textView_tituloentrada) != null);
		return d;
	}

	/** The view of the screen on top of the detail (the ficha, or the purchase step shown). */
	private static View arriba(FragmentActivity d) {
		// Idling runs pending fragment transactions, so the fragment in entradas_detallesFragment
		// is the one the last tap committed, not the one it replaced.
		shadowOf(Looper.getMainLooper()).idle();
		return d.getSupportFragmentManager().findFragmentById(R.id.entradas_detallesFragment).getView();
	}

	/** The purchase step with this tag, shown. */
	private static View paso(FragmentActivity d, String etiqueta) {
		shadowOf(Looper.getMainLooper()).idle();
		// Looking a step up by its tag lets a test require that exact step; the assertion message
		// names the tag when the flow stopped before reaching it.
		Fragment f = d.getSupportFragmentManager().findFragmentByTag(etiqueta);
		assertNotNull(etiqueta, f);
		return f.getView();
	}

	private static void pulsar(View pantalla) {
		// The ficha, every purchase step and the result screen all move on with the same button1
		// id.
		pantalla.findViewById(R.id.button1).performClick();
	}

	/** Pays the top-up with a well-formed card. */
	private static void pagar(View tarjeta) {
		((EditText) tarjeta.findViewById(R.id.editText1)).setText("4111-1111-1111-1111");
		((EditText) tarjeta.findViewById(R.id.editText2)).setText("07/29");
		((EditText) tarjeta.findViewById(R.id.editText3)).setText("123");
		// Whether the charge then goes through depends on the current Servidor.pasarela, not on
		// the card data.
		pulsar(tarjeta);
	}

	private double saldo() {
		// Read from the server for the logged-in user rather than from a screen, so it reflects
		// top-ups, payments and refunds once they are stored.
		return app.consultarSaldoActualUsuario(app.getCodigoUsuario(), Pruebas.actividad()).getSaldo_actual();
	}

	@Test
	public void comprarConRecargaDelMonederoPorTarjeta() throws Exception {
		// Approves every charge, so the top-up below succeeds.
		Servidor.pasarela = (pedido, importe) -> true;
		DetallesEntradasActivityF d = ficha("usuario", 1); // Entrada general, 10 EUR, 100 left
		// The ticket is not yet bought, so the ficha button opens the units step directly, with no
		// dialog.
		pulsar(arriba(d));
		View unidades = paso(d, "menu_compra1");
		unidades.findViewById(R.id.imageView1).performClick(); // two
		// Two units at 10 EUR each give the 20.00€ total.
		assertEquals("20.00€", texto(unidades, R.id.textView3));
		pulsar(unidades);
		pulsar(paso(d, "menu_compra2")); // the wallet is empty
		View importe = paso(d, "menu_compra3");
		((EditText) importe.findViewById(R.id.editText1)).setText("25");
		// 25 is above the 15 EUR minimum, so the card step follows.
		pulsar(importe);
		pagar(paso(d, "menu_compra4"));
		View resumen = paso(d, "menu_compra5");
		assertEquals("5.00€", texto(resumen, R.id.textView6)); // 25 topped up, 20 to pay
		pulsar(resumen);
		View resultado = paso(d, "menu_compra6");
		assertEquals("¡Compra realizada! Ya tienes tu entrada.", texto(resultado, R.id.textView1));
		// The result button closes the whole purchase and leaves the ficha on top.
		pulsar(resultado);
		assertEquals("Entrada general", texto(arriba(d), R.id.textView3)); // back on the ficha
		// The result step must be removed from the fragment manager, not just hidden behind the
		// ficha.
		assertNull(d.getSupportFragmentManager().findFragmentByTag("menu_compra6"));

		// 25 topped up minus 20 paid leaves 5.
		assertEquals(5, saldo(), 0.001);
		// 100 units before minus the 2 bought gives 98.
		assertEquals(98, app.devolverFichaEntrada(1, d).getUnidades());
		app.cargarListaMisEntradas(app.getCodigoUsuario(), d);
		// The newest purchase is taken as the last row of the reloaded list; it must record ticket
		// 1 with both units in a single purchase.
		MisEntradas comprada = app.devolverListaMisEntradas().get(app.devolverListaMisEntradas().size() - 1);
		assertEquals(1, comprada.getId_entrada());
		assertEquals(2, comprada.getUnidades());
	}

	@Test
	public void laRecargaPideUnImporteMinimoYUnaTarjetaQueLaPasarelaAcepte() throws Exception {
		// No gateway is assigned here, so the one saved in preparar handles the charge below and
		// refuses it.
		DetallesEntradasActivityF d = ficha("usuario", 1);
		pulsar(arriba(d));
		pulsar(paso(d, "menu_compra1"));
		pulsar(paso(d, "menu_compra2"));
		View importe = paso(d, "menu_compra3");
		// Pressed with the field still empty.
		pulsar(importe);
		assertEquals("No has introducido ningún importe", ShadowToast.getTextOfLatestToast());
		((EditText) importe.findViewById(R.id.editText1)).setText("14,99");
		// A decimal comma is accepted as input, and 14,99 is still refused for being under 15.
		pulsar(importe);
		assertEquals("Importe mínimo de 15,00 €", ShadowToast.getTextOfLatestToast());
		((EditText) importe.findViewById(R.id.editText1)).setText("10");
		pulsar(importe);
		assertEquals("Importe mínimo de 15,00 €", ShadowToast.getTextOfLatestToast());
		// After the refused amounts, no card step has been opened.
		assertNull(d.getSupportFragmentManager().findFragmentByTag("menu_compra4"));
		((EditText) importe.findViewById(R.id.editText1)).setText("15");
		// 15 is exactly the minimum and is accepted.
		pulsar(importe);
		View tarjeta = paso(d, "menu_compra4");
		((EditText) tarjeta.findViewById(R.id.editText1)).setText("4111-1111-1111");
		// Twelve digits are refused by the app itself, before any charge is attempted.
		pulsar(tarjeta);
		assertTrue(ShadowToast.showedToast("ERROR número de tarjeta no válido"));
		pagar(tarjeta); // the gateway stand-in refuses
		assertTrue(ShadowToast.showedToast("ERROR Recarga OperaciónDenegada"));
		// The refusal shows two toasts: showedToast finds the first anywhere in the toast history,
		// while the latest one is checked directly.
		assertEquals("DATOS NO válidos", ShadowToast.getTextOfLatestToast());
		assertNull(d.getSupportFragmentManager().findFragmentByTag("menu_compra5"));
		// Nothing was charged or stored, so the empty wallet stays at 0.
		assertEquals(0, saldo(), 0.001);
	}

	@Test
	public void recargaDeMasDe50VerificadaEnLaPaginaDelBanco() throws Exception {
		// Approves every charge, as the top-up must succeed.
		Servidor.pasarela = (pedido, importe) -> true;
		DetallesEntradasActivityF d = ficha("usuario", 1);
		pulsar(arriba(d));
		pulsar(paso(d, "menu_compra1"));
		pulsar(paso(d, "menu_compra2"));
		View importe = paso(d, "menu_compra3");
		((EditText) importe.findViewById(R.id.editText1)).setText("60");
		// 60 is above 50, so the card step asks for verification instead of showing card fields.
		pulsar(importe);
		View verificar = paso(d, "menu_compra4");
		assertEquals("VERIFICAR TARJETA", texto(verificar, R.id.button1));
		assertEquals(View.GONE, verificar.findViewById(R.id.editText1).getVisibility());
		pulsar(verificar);
		// The tap starts an activity whose data is the bank page's URL; the test fetches that page
		// and reads it as ISO-8859-1 to find the confirmation text.
		String banco = shadowOf(d).getNextStartedActivity().getDataString(); // the browser opens the bank's page
		try (InputStream pagina = new URL(banco).openStream()) {
			assertTrue(new String(pagina.readAllBytes(), "ISO-8859-1").contains("Pago realizado"));
		}
		// A second press after the page continues to the summary.
		pulsar(verificar); // back in the app
		pulsar(paso(d, "menu_compra5"));
		assertEquals("¡Compra realizada! Ya tienes tu entrada.", texto(paso(d, "menu_compra6"), R.id.textView1));
		// The units step was passed with its default of one unit, so 60 topped up minus 10 paid
		// leaves 50.
		assertEquals(50, saldo(), 0.001);
	}

	@Test
	public void yaCompradaElDialogoCancelaLaCompraYDevuelveElDinero() throws Exception {
		DetallesEntradasActivityF d = ficha("usuario", 2); // bought yesterday: purchase 1, 15 EUR
		pulsar(arriba(d));
		// A ticket the user already bought opens this dialog instead of the units step.
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Entrada comprada", shadowOf(dialogo).getTitle().toString());
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // "Comprar entrada": buy more
		paso(d, "menu_compra1");
		// Back on the first step cancels the whole purchase, not just that step.
		d.onBackPressed();
		assertEquals("Proceso de compra cancelado", ShadowToast.getTextOfLatestToast());

		// The ficha is on top again, so the same button reopens the dialog.
		pulsar(arriba(d));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Cancelar entrada"
		// Idles so the cancellation finishes, with its toast and refund, before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ENTRADA Cancelada", ShadowToast.getTextOfLatestToast());
		assertEquals(14, saldo(), 0.001); // 15 EUR back less the 1 EUR fee
		// The cancelled unit goes back to the ticket's stock.
		assertEquals(51, app.devolverFichaEntrada(2, d).getUnidades());

		// the ticket is no longer bought: no dialog, the purchase starts; 14 EUR don't pay 15, so the wallet step shows
		DetallesEntradasActivityF otra = ficha("usuario", 2);
		pulsar(arriba(otra));
		// The ticket is no longer bought, so the button starts the units step directly, and one
		// unit is kept by default.
		pulsar(paso(otra, "menu_compra1"));
		// Finding the wallet step proves that the 14 EUR balance was judged short of the 15 EUR
		// price.
		paso(otra, "menu_compra2");
	}

	@Test
	public void dejarLaCompraAMitadVuelveALaFicha() throws Exception {
		DetallesEntradasActivityF d = ficha("usuario", 1);
		pulsar(arriba(d));
		pulsar(paso(d, "menu_compra1"));
		// Confirms the purchase has reached the wallet step before going back.
		paso(d, "menu_compra2");
		// Back from the second step pops only that step.
		d.onBackPressed();
		assertNotNull(arriba(d).findViewById(R.id.numberPicker1)); // back on the units
		// Back from the first step closes the purchase and restores the ficha.
		d.onBackPressed();
		assertEquals("Proceso de compra cancelado", ShadowToast.getTextOfLatestToast());
		assertEquals("Entrada general", texto(arriba(d), R.id.textView3));
		// The detail activity stays open; only the purchase fragments are removed.
		assertFalse(d.isFinishing());

		// Up from a step closes the whole purchase too
		pulsar(arriba(d));
		pulsar(paso(d, "menu_compra1"));
		// Clears the earlier cancellation toast, so the check below can only see the toast the Up
		// press shows.
		ShadowToast.reset();
		// android.R.id.home is the action bar's Up item.
		shadowOf(d).clickMenuItem(android.R.id.home);
		assertEquals("Proceso de compra cancelado", ShadowToast.getTextOfLatestToast());
		assertEquals("Entrada general", texto(arriba(d), R.id.textView3));
		assertFalse(d.isFinishing());
	}

	/** "Mis entradas" as the drawer's footer opens it; returns the row of the purchase of that ticket. */
	private int misEntradas(String usuario, int idEntrada) throws Exception {
		app = Pruebas.sesion(usuario);
		PrincipalActivity p = Pruebas.principal(app);
		// The drawer footer button opens the user's purchased tickets.
		p.findViewById(R.id.button_footer).performClick();
		misEntradas = (MisEntradasActivity) Pruebas.siguiente(p);
		lista = Pruebas.lista(misEntradas, R.id.listView_misentradas);
		List<MisEntradas> filas = ((MisEntradasAdapter) lista.getAdapter()).getItemList();
		// The first row whose ticket id matches is returned.
		for (int i = 0; i < filas.size(); i++)
			if (filas.get(i).getId_entrada() == idEntrada) return i;
		// A missing purchase fails the test, so calling the helper also asserts that the purchase
		// exists.
		throw new AssertionError("no purchase of " + idEntrada);
	}

	/** The ticket's detail that Mis entradas opened, once its ficha is shown. */
	private DetallesEntradasActivityF abierta() throws Exception {
		// The detail screen that the tap on the purchases list started.
		DetallesEntradasActivityF d = (DetallesEntradasActivityF) Pruebas.siguiente(misEntradas);
		Pruebas.esperar(() -> d.findViewById(R.id.textView_tituloentrada) != null);
		return d;
	}

	@Test
	public void cancelarDesdeMisEntradasDevuelveElDinero() throws Exception {
		int fila = misEntradas("usuario", 2);
		// Tapping a bought ticket opens its detail, whose button offers cancelling instead of
		// buying.
		lista.performItemClick(null, fila, fila);
		DetallesEntradasActivityF d = abierta();
		View ficha = arriba(d);
		assertEquals("Sala Luna", texto(ficha, R.id.textView_tituloentrada));
		assertEquals("Válida hasta las 06:00", texto(ficha, R.id.lblT1));
		assertEquals("Cancelar compra", texto(ficha, R.id.button1));
		pulsar(ficha);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ENTRADA Cancelada", ShadowToast.getTextOfLatestToast());
		// 15 EUR refunded less the 1 EUR fee gives 14, as in the dialog test.
		assertEquals(14, saldo(), 0.001);
		// Reopening for ticket 13 asserts that purchase is still there and reloads the list; one
		// row left means the cancelled purchase was removed.
		misEntradas("usuario", 13);
		assertEquals(1, lista.getAdapter().getCount()); // the cancelled purchase is gone
	}

	@Test
	public void comprarMasDesdeMisEntradasAbreLaFichaConSuDiscoteca() throws Exception {
		int fila = misEntradas("usuario", 2);
		// getView with a null convertView inflates a fresh row, so the adapter's listener on this
		// text is hit without the list laying out any rows.
		lista.getAdapter().getView(fila, null, lista).findViewById(R.id.textView5).performClick(); // "COMPRAR MÁS"
		View ficha = arriba(abierta());
		assertEquals("Entrada con copa", texto(ficha, R.id.textView3));
		assertEquals("Sala Luna", texto(ficha, R.id.textView_tituloentrada));
		assertEquals("Válida hasta las 06:00", texto(ficha, R.id.lblT1));

		// a generic ticket bought is opened by its id
		fila = misEntradas("marta", 1000111);
		// A plain tap on the generic ticket's row opens its detail the same way as for a dated
		// ticket.
		lista.performItemClick(null, fila, fila);
		ficha = arriba(abierta());
		assertEquals("Acceso", texto(ficha, R.id.textView3));
		assertEquals("Sala Luna", texto(ficha, R.id.textView_tituloentrada));
	}

	/** The share menu item of a detail screen opens the chooser with the app's text. */
	private static void compartir(FragmentActivity d) {
		// Clicks the item through the shadow menu and reads the chooser it starts; only the fixed
		// prefix of the shared text is checked.
		shadowOf(d).clickMenuItem(R.id.action_compartir);
		Intent selector = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Compra tus entradas de discoteca desde el móvil: "));
	}

	@Test
	public void fichaDeEntradaConSusAsistentesYCompartir() throws Exception {
		DetallesEntradasActivityF d = ficha("usuario", 9); // Entrada Aurora: rrpp2, laura, pablo and marta go
		View ficha = arriba(d);
		// All four attendee slots must be visible, and textView14 shows the attendee count as
		// "+4".
		for (int id : new int[]{R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4})
			assertEquals(View.VISIBLE, ficha.findViewById(id).getVisibility());
		assertEquals("+4", texto(ficha, R.id.textView14));
		ficha.findViewById(R.id.relativeLayout2).performClick();
		// The second slot opens a profile, passing the user id in "id_usuario"; the default 0
		// would mean the extra is missing.
		assertEquals(6, shadowOf(d).getNextStartedActivity().getIntExtra("id_usuario", 0)); // laura's profile
		ficha.findViewById(R.id.relativeLayout4).performClick();
		// The fourth slot opens the full attendee list, which must have 4 rows.
		AsistentesActivity asistentes = (AsistentesActivity) Pruebas.siguiente(d);
		ListView lista = Pruebas.lista(asistentes, R.id.listView_mis_amigos);
		assertEquals(4, lista.getAdapter().getCount());
		assertTrue(texto(lista.getAdapter().getView(1, null, lista), R.id.textView1).startsWith("Laura"));
		compartir(d);
	}

	/** The detail of the party Noche blanca (18 EUR; usuario bought two), opened from the parties list. */
	private DetallesFiestasActivityF nocheBlanca() throws Exception {
		app = Pruebas.sesion("usuario");
		PrincipalActivity p = Pruebas.principal(app);
		p.findViewById(R.id.LinearLayout5).performClick();
		// The party is the second row (index 1) of the city's parties list.
		Pruebas.lista(p, R.id.listView_fiestas).performItemClick(null, 1, 1);
		DetallesFiestasActivityF d = (DetallesFiestasActivityF) Pruebas.siguiente(p);
		Pruebas.esperar(() -> d.findViewById(R.id.textView_tituloentrada) != null);
		return d;
	}

	@Test
	public void fiestaYaCompradaElDialogoCancelaLaCompra() throws Exception {
		DetallesFiestasActivityF d = nocheBlanca();
		// The party is already bought, so the button shows the dialog.
		pulsar(arriba(d));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Cancelar entrada"
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ENTRADA Cancelada", ShadowToast.getTextOfLatestToast());
		// Two entries at 18 EUR are refunded less the 1 EUR fee: 36 − 1 = 35 in the wallet.
		assertEquals(35, saldo(), 0.001);
	}

	@Test
	public void fichaDeFiestaYComprarUnaEntrada() throws Exception {
		// Approves every charge, as the top-up must succeed.
		Servidor.pasarela = (pedido, importe) -> true;
		DetallesFiestasActivityF d = nocheBlanca();
		View ficha = arriba(d);
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.relativeLayout1).getVisibility());
		ficha.findViewById(R.id.relativeLayout1).performClick();
		// The first attendee slot is the logged-in user, so it opens MiPerfilActivity rather than
		// a public profile.
		assertEquals(MiPerfilActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName()); // his own picture
		compartir(d);

		pulsar(ficha);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // already bought: buy more
		pulsar(paso(d, "menu_compra1"));
		pulsar(paso(d, "menu_compra2"));
		View importe = paso(d, "menu_compra3");
		((EditText) importe.findViewById(R.id.editText1)).setText("20");
		pulsar(importe);
		pagar(paso(d, "menu_compra4"));
		pulsar(paso(d, "menu_compra5"));
		pulsar(paso(d, "menu_compra6"));
		assertEquals("Noche blanca", texto(arriba(d), R.id.textView3));
		// 20 topped up minus 18 paid leaves 2.
		assertEquals(2, saldo(), 0.001);
		// Buying one entry takes a single unit from the party's stock.
		assertEquals(99, app.devolverFichaFiesta(13, d).getUnidades());
	}
}
