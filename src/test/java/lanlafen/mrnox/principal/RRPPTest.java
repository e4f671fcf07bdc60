/*
 * Exercises the RRPP's list and pass screens from his home against reset server data, working on
 * view pager pages found through the activity's fragments. Pages are found by what they show: a
 * list page by its state button text, today's pass page by its "Te quedan 13" line. After acting
 * through the UI, the tests read results back from the server with fresh Aplicacion_sinactivity
 * loaders. For passes they also check the redeem and receiver screens of other users. The server
 * helpers use the principal field as context, so abrir must run before them.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.MisListas;
import lanlafen.mrnox.objetos.MisPases;
import servidor.Servidor;

/** The RRPP's lists (publish, close) and passes (hand out to his team and friends, redeem for himself), from his home. */
@RunWith(PruebasRunner.class)
public class RRPPTest {

	private PrincipalActivity principal;

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
	}

	/** Opens the RRPP home's "mis pases" (LinearLayout1) or "mis listas" (LinearLayout2) and waits for its pages. */
	private Activity abrir(String rrpp, int opcion, int paginas) throws Exception {
		principal = Pruebas.principal(rrpp);
		principal.findViewById(opcion).performClick();
		Activity pantalla = Pruebas.cargada(Pruebas.siguiente(principal));
		// Pages are created asynchronously, so the test waits until exactly the expected number of
		// fragments have views before touching any of them.
		Pruebas.esperar(() -> paginas(pantalla).size() == paginas);
		return pantalla;
	}

	/** The views of the pager's pages. */
	private static List<View> paginas(Activity pantalla) {
		List<View> vistas = new ArrayList<>();
		for (Fragment f : ((FragmentActivity) pantalla).getSupportFragmentManager().getFragments())
			if (f != null && f.getView() != null) vistas.add(f.getView());
		return vistas;
	}

	/** The state button (textView3) of the list page that shows this text. */
	private static TextView boton(Activity listas, int texto) {
		for (View p : paginas(listas)) {
			TextView b = p.findViewById(R.id.textView3);
			// The match is on the button's shown text against the resource, so a page is found by
			// its state, for example the open list through R.string.cerrar.
			if (b.getText().toString().equals(listas.getString(texto))) return b;
		}
		throw new AssertionError("no page with " + listas.getString(texto));
	}

	private List<MisListas> listasEnElServidor(int rrpp) {
		Aplicacion_sinactivity app = new Aplicacion_sinactivity();
		// A new loader for each call reads the current server state; the first argument is the
		// rrpp's server id.
		app.cargarMisListasMrNox(rrpp, 1, principal);
		return app.devolverMisListas();
	}

	private MisPases pasesDeHoy(int rrpp) {
		Aplicacion_sinactivity app = new Aplicacion_sinactivity();
		app.cargarMisPasesMrNox(rrpp, principal);
		// Index 0 is taken as today's passes.
		return app.devolverMisPases().get(0);
	}

	@Test
	public void cerrarUnaListaAbiertaYPublicarUnaCreada() throws Exception {
		Activity listas = abrir("rrpp", R.id.LinearLayout2, 2);
		// Closing the open list turns its button to cerrada. Publishing the created list then
		// turns that list's button to cerrar.
		boton(listas, R.string.cerrar).performClick();
		assertEquals("Lista cerrada", ShadowToast.getTextOfLatestToast());
		boton(listas, R.string.cerrada);
		boton(listas, R.string.publicar).performClick();
		assertEquals("Lista publicada en tu perfil", ShadowToast.getTextOfLatestToast());
		boton(listas, R.string.cerrar);
		// On the server these actions leave abierta at 2 for the first list and 1 for the second.
		assertEquals(2, listasEnElServidor(3).get(0).getAbierta());
		assertEquals(1, listasEnElServidor(3).get(1).getAbierta());
	}

	@Test
	public void unaListaCerradaOCompletaNoCambia() throws Exception {
		Activity listas = abrir("rrpp2", R.id.LinearLayout2, 2);
		boton(listas, R.string.cerrada).performClick();
		boton(listas, R.string.completa).performClick();
		// Neither tap may post any toast, so no toast exists at all.
		assertNull(ShadowToast.getLatestToast());
		List<MisListas> suyas = listasEnElServidor(5);
		// Both states stay at 3 and 2; they are joined into one string so that a failure shows
		// both.
		assertEquals("3 2", suyas.get(0).getAbierta() + " " + suyas.get(1).getAbierta());
	}

	/** Today's page (the first) of the passes: its rows and its "what is left" text. */
	private static View hoy(Activity pases) {
		for (View p : paginas(pases))
			if (texto(p, R.id.textView2).startsWith("Te quedan 13")) return p;
		throw new AssertionError();
	}

	/** Chooses a type (area 1, 2 or 3) on a row, adds as many as asked with "+" and returns the row as drawn then. */
	private static View elegir(ListView lista, String nombre, int area, int cuantas) {
		// Choosing a type redraws the list, so the row is looked up again before "+" is tapped on
		// the view that is now shown.
		Pruebas.fila(lista, nombre).findViewById(area).performClick();
		View fila = Pruebas.fila(lista, nombre);
		for (int i = 0; i < cuantas; i++) fila.findViewById(R.id.imageView10).performClick();
		return fila;
	}

	@Test
	public void repartirAMiEquipoYAUnAmigoYCanjearParaMi() throws Exception {
		Activity pases = abrir("rrpp", R.id.LinearLayout1, 2);
		View hoy = hoy(pases);
		ListView lista = hoy.findViewById(R.id.listView_apuntados);

		// Elena gets 2 from area 1, Ana 1 from area 2 and "Yo" 3 from area 3; the toast names
		// which of the three kinds of send was made.
		elegir(lista, "Elena", R.id.linearLayout1, 2).findViewById(R.id.textView2).performClick();
		assertEquals("Mis pases repartidos a mi equipo OK", ShadowToast.getTextOfLatestToast());
		Pruebas.fila(lista, "Elena").findViewById(R.id.textView2).performClick(); // a second tap sends nothing more
		elegir(lista, "Ana", R.id.linearLayout2, 1).findViewById(R.id.textView2).performClick();
		assertEquals("Mis pases repartidos a mis amigos OK", ShadowToast.getTextOfLatestToast());
		elegir(lista, "Yo", R.id.linearLayout3, 3).findViewById(R.id.textView2).performClick();
		assertEquals("Mis pases canjeados OK", ShadowToast.getTextOfLatestToast());

		// Worked example: 13 entries minus Elena's 2 leaves 11, 9 entries with drink minus Ana's 1
		// leaves 8, and the 3 drinks redeemed for himself leave 7.
		assertEquals("Te quedan 11 entradas, 8 entradas con copa y 7 copas", texto(hoy, R.id.textView2));
		MisPases mios = pasesDeHoy(3);
		assertEquals("9 2 3", mios.getContador_entradas() + " " + mios.getContador_entradas_copa() + " " + mios.getContador_copas());
		assertEquals(7, pasesDeHoy(5).getTotal_entradas());

		principal.findViewById(R.id.button_footer).performClick();
		ListView canjeos = Pruebas.cargada(Pruebas.siguiente(principal)).findViewById(R.id.listView_misentradas);
		// The RRPP's redeem screen from the footer lists two rows after these sends.
		assertEquals(2, canjeos.getAdapter().getCount());

		PrincipalActivity ana = Pruebas.principal("usuario");
		ana.findViewById(R.id.button_footer_pases).performClick();
		ListView suyos = Pruebas.cargada(Pruebas.siguiente(ana)).findViewById(R.id.listView_misentradas);
		// On the receiving side, Ana, the usuario account, sees two rows in her footer pass
		// screen.
		assertEquals(2, suyos.getAdapter().getCount());
	}

	@Test
	public void elMasPideUnTipoYNoPasaDeLoQueQueda() throws Exception {
		ListView lista = hoy(abrir("rrpp", R.id.LinearLayout1, 2)).findViewById(R.id.listView_apuntados);
		Pruebas.fila(lista, "Laura").findViewById(R.id.imageView10).performClick();
		// Tapping "+" before choosing a type is refused with a toast.
		assertEquals("Tienes que seleccionar el tipo", ShadowToast.getTextOfLatestToast());

		// Ten taps on the with-drink area stop at 9, the number left, and the tap past the limit
		// warns that they are exhausted.
		View fila = elegir(lista, "Laura", R.id.linearLayout2, 10);
		assertEquals("Entradas con Consumición ya agotadas", ShadowToast.getTextOfLatestToast());
		assertEquals("9", texto(fila, R.id.textView6));
	}
}
