/*
 * Exercises the home screen's rows with the user placed at a fixed location. Each test resets the
 * server data and opens one row of the home through abrir, which keeps the PrincipalActivity in a
 * field so that ficha can follow the detail screen a tapped row starts. The tests then check the
 * order, text and taps of the list that row loads, for a logged-in user and for a guest session
 * without one.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import servidor.Servidor;

/** The home's rows of today's tickets, today's speedys, the city's parties and the RRPP guest lists. */
@RunWith(PruebasRunner.class)
public class HoyTest {

	/**
	 * Set by abrir and read by ficha and by the started-activity checks, so abrir must run first
	 * in each test.
	 */
	private PrincipalActivity principal;

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
		// A fixed location makes the distances shown on the rows, and so the order checked below,
		// the same in every run.
		Pruebas.ubicar(40.457, -3.689); // beside Teatro Norte, 4.4 km from Club Aurora and 4.6 km from Sala Luna
	}

	/** The list that a row of the home opens, once loaded. */
	private ListView abrir(Aplicacion_sinactivity app, int filaHome, int lista) throws InterruptedException {
		principal = Pruebas.principal(app);
		principal.findViewById(filaHome).performClick();
		return Pruebas.lista(principal, lista);
	}

	/** Taps a row and opens the detail screen it starts, once its ficha is shown. */
	private Activity ficha(ListView lista, int fila) throws Exception {
		// The list's own item click runs the adapter's listener, as a tap would.
		lista.performItemClick(null, fila, fila);
		Activity d = Pruebas.siguiente(principal);
		// The title view appears once the detail has loaded.
		Pruebas.esperar(() -> d.findViewById(R.id.textView_tituloentrada) != null);
		return d;
	}

	@Test
	public void entradasDeHoyMasCercanasPrimeroYAgotadas() throws Exception {
		ListView lista = abrir(Pruebas.sesion("usuario"), R.id.LinearLayout1, R.id.listView_entradashoy);
		// Starts at 0, so the first distance only has to be non-negative.
		double anterior = 0;
		int agotada = -1;
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			// Everything but digits and dots is stripped, so a label like "4.4 km" parses as 4.4.
			double km = Double.parseDouble(texto(fila, R.id.lblT1).replaceAll("[^0-9.]", ""));
			// Distances must not decrease down the list, so the nearest ticket comes first.
			assertTrue(km >= anterior);
			anterior = km;
			if (texto(fila, R.id.textView53).equals("AGOTADAS")) {
				// A second sold-out row would fail here, as agotada would no longer be -1.
				assertEquals(-1, agotada);
				agotada = i;
				assertEquals("Sala Luna", texto(fila, R.id.textView2));
			}
		}
		String club = texto(lista.getAdapter().getView(0, null, lista), R.id.textView2);
		Activity d = ficha(lista, 0);
		// The detail of the first row must belong to that row's club.
		assertEquals(club, texto(d.findViewById(android.R.id.content), R.id.textView_tituloentrada));

		// the sold out ticket's detail says so and its button starts no purchase
		DetallesEntradasActivityF agotadaFicha = (DetallesEntradasActivityF) ficha(lista, agotada);
		assertEquals("Noche especial", texto(agotadaFicha.findViewById(android.R.id.content), R.id.textView3));
		assertEquals("AGOTADAS", texto(agotadaFicha.findViewById(android.R.id.content), R.id.button1));
		// On a sold-out ticket the button reads AGOTADAS and, once the looper is idled, must not
		// have opened the units step.
		agotadaFicha.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(agotadaFicha.getSupportFragmentManager().findFragmentByTag("menu_compra1"));
	}

	@Test
	public void speedysDeHoyAbrenSuFicha() throws Exception {
		// The speedy row reuses the same list view id as today's tickets.
		ListView lista = abrir(Pruebas.sesion("usuario"), R.id.LinearLayout2, R.id.listView_entradashoy);
		// At least two rows are required, since two clubs have dated speedys.
		assertTrue(lista.getAdapter().getCount() >= 2); // the dated speedys of Sala Luna and Club Aurora
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			assertEquals("Speedy: entra sin colas", texto(lista.getAdapter().getView(i, null, lista), R.id.textView31));
		Activity d = ficha(lista, 0);
		assertEquals("Club Aurora", texto(d.findViewById(android.R.id.content), R.id.textView_tituloentrada));
	}

	@Test
	public void fiestasDeLaCiudadPorFechaAbrenSuFicha() throws Exception {
		ListView lista = abrir(Pruebas.sesion("usuario"), R.id.LinearLayout5, R.id.listView_fiestas);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("Fiesta de primavera", texto(lista.getAdapter().getView(0, null, lista), R.id.textView2));
		assertEquals("Noche blanca", texto(lista.getAdapter().getView(1, null, lista), R.id.textView2));
		Activity d = ficha(lista, 1);
		// A party row opens DetallesFiestasActivityF rather than the ticket detail.
		assertEquals(DetallesFiestasActivityF.class, d.getClass());
		assertEquals("Noche blanca", texto(d.findViewById(android.R.id.content), R.id.textView3));
	}

	@Test
	public void listasRRPPApuntarseYPedirAmistad() throws Exception {
		ListView lista = abrir(Pruebas.sesion("usuario"), R.id.LinearLayout4, R.id.listView_rrpp);
		assertEquals(3, lista.getAdapter().getCount());
		View[] filas = new View[3];
		// Each row is inflated separately with a null convertView, so later checks re-fetch a row
		// to see any changes.
		for (int i = 0; i < 3; i++) filas[i] = lista.getAdapter().getView(i, null, lista);
		// Carlos (a friend, list 1), Elena (not a friend, list 3 full), a list whose RRPP's account is gone (no friendship state)
		assertEquals("Carlos", texto(filas[0], R.id.textView1));
		assertEquals("Elena", texto(filas[1], R.id.textView1));
		// The third row has no friendship state, so its friend icon is hidden.
		assertEquals(View.INVISIBLE, filas[2].findViewById(R.id.imageView3).getVisibility());

		// a row without friendship state leaves the other rows' taps working, and opens nothing itself
		filas[0].findViewById(R.id.textView2).performClick();
		Intent club = shadowOf(principal).getNextStartedActivity();
		assertEquals(DiscotecaActivity.class.getName(), club.getComponent().getClassName());
		assertEquals(1, club.getIntExtra("id_discoteca", 0));
		filas[2].findViewById(R.id.textView2).performClick();
		// A row without friendship state starts nothing, and the tap on the first row before it
		// still worked.
		assertNull(shadowOf(principal).getNextStartedActivity());

		filas[0].findViewById(R.id.textView5).performClick();
		assertEquals("Apuntado en la lista", ShadowToast.getTextOfLatestToast());
		// Signing up changes the row's text to APUNTADO once the row is inflated again.
		assertEquals("APUNTADO", texto(lista.getAdapter().getView(0, null, lista), R.id.textView5));
		filas[1].findViewById(R.id.textView5).performClick();
		assertEquals("Aforo completo, la lista está llena", ShadowToast.getTextOfLatestToast());

		filas[1].findViewById(R.id.imageView3).performClick();
		assertEquals("Solicitud de amistad ENVIADA", ShadowToast.getTextOfLatestToast());
		// After a friend request the icon changes to mono_amigos5.
		assertEquals(R.drawable.mono_amigos5, shadowOf(((ImageView) lista.getAdapter().getView(1, null, lista)
				.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unInvitadoNoSeApuntaNiPideAmistad() throws Exception {
		// A guest session with only a city set and no user code.
		Aplicacion_sinactivity invitado = new Aplicacion_sinactivity();
		invitado.setCiudad(1);
		ListView lista = abrir(invitado, R.id.LinearLayout4, R.id.listView_rrpp);
		View fila = lista.getAdapter().getView(1, null, lista);
		fila.findViewById(R.id.textView5).performClick();
		// Signing up and sending a friend request are both refused without a registered session.
		assertEquals("Necesitas registrarte para apuntarte en la listas", ShadowToast.getTextOfLatestToast());
		fila.findViewById(R.id.imageView3).performClick();
		assertEquals("Necesitas registrarte para hacer amigos", ShadowToast.getTextOfLatestToast());
	}
}
