/*
 * Exercises the profile and people screens reached from the home's side menu, using the positions
 * 0 for the own profile, 3 for people and 4 for notifications. Each test resets the server data,
 * opens a screen and walks from a tapped row to the next screen through perfilDe. After taps that
 * change a friendship, amistad asks the server directly, so the stored state is checked as well as
 * the screen. The notifications test builds the home with an ActivityController so it can pause
 * and resume it.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Item_objct;
import servidor.Servidor;

/** My profile, other users' profiles, friends, the people screen and the notifications. */
@RunWith(PruebasRunner.class)
public class PerfilesTest {

	@Before
	public void preparar() {
		// Reset so friend counts, requests and notifications start from the same data in every
		// test.
		Servidor.reiniciarDatos();
	}

	/** Taps the name on a row and opens the profile it starts. */
	private static Activity perfilDe(Activity pantalla, int lista, String nombre) throws Exception {
		// Finds the row by the name it shows, taps the name view and waits for the profile it
		// starts to load.
		Pruebas.fila(Pruebas.lista(pantalla, lista), nombre).findViewById(R.id.textView1).performClick();
		return Pruebas.cargada(Pruebas.siguiente(pantalla));
	}

	/** The "no requests" text beside the requests list (the rows hold views with the same id). */
	private static View sinPeticiones(Activity gente) {
		// Only direct children of the list's parent are searched, because a plain findViewById
		// would find the same id inside the rows first.
		ViewGroup padre = (ViewGroup) gente.findViewById(R.id.listView_peticiones).getParent();
		for (int i = 0; i < padre.getChildCount(); i++)
			if (padre.getChildAt(i).getId() == R.id.textView3) return padre.getChildAt(i);
		throw new AssertionError();
	}

	private static RespuestaComprobarAmistadUsuario amistad(Activity pantalla, int yo, int otro) {
		// Each call uses a new application object and passes the screen as context, so the answer
		// comes from the server's stored state.
		return new Aplicacion_sinactivity().comprobarAmistadUsuario(yo, otro, pantalla);
	}

	@Test
	public void miPerfilMuestraMisAmigosYMiActividad_yElPerfilPublicoDeUnaAmigaSuActividadYSusAmigos() throws Exception {
		Activity perfil = Pruebas.cargada(Pruebas.menu(Pruebas.principal("usuario"), 0));
		// The friend count text is the number followed by the localized "amigos" string.
		assertEquals("2 " + perfil.getString(R.string.amigos), texto(perfil, R.id.textView1));
		assertEquals(5, Pruebas.lista(perfil, R.id.listView_actividad).getAdapter().getCount());
		// Finds the activity row about the user's sign-up to a guest list.
		View apuntada = Pruebas.fila(Pruebas.lista(perfil, R.id.listView_actividad), "Elena"); // her sign-up to Elena's list
		assertEquals(perfil.getString(R.string.meapunto1), texto(apuntada, R.id.textView6));

		perfil.findViewById(R.id.linearLayout_amigos).performClick();
		Activity amigos = Pruebas.cargada(Pruebas.siguiente(perfil));
		assertEquals(2, Pruebas.lista(amigos, R.id.listView_mis_amigos).getAdapter().getCount());

		Activity laura = perfilDe(amigos, R.id.listView_mis_amigos, "Laura");
		assertEquals("Laura Pérez", texto(laura, R.id.textView_header1));
		// A public friend's profile shows its activity list.
		assertEquals(View.VISIBLE, laura.findViewById(R.id.listView_actividad).getVisibility());
		assertEquals(6, Pruebas.lista(laura, R.id.listView_actividad).getAdapter().getCount());
		assertEquals("amigo", texto(laura, R.id.textView2));

		laura.findViewById(R.id.linearLayout_amigos).performClick();
		Activity suyos = Pruebas.cargada(Pruebas.siguiente(laura));
		assertEquals(2, Pruebas.lista(suyos, R.id.listView_mis_amigos).getAdapter().getCount());
		// Finding the row is the check: the lookup fails the test when no row shows that name.
		Pruebas.fila(Pruebas.lista(suyos, R.id.listView_mis_amigos), "Ana");

		Activity carlos = perfilDe(suyos, R.id.listView_mis_amigos, "Carlos");
		View publicada = Pruebas.fila(Pruebas.lista(carlos, R.id.listView_actividad), "Sala Luna"); // a list he published
		assertEquals(carlos.getString(R.string.publicolista), texto(publicada, R.id.textView6));
		// On a published list the "YO TAMBIÉN" option is visible.
		assertEquals(View.VISIBLE, publicada.findViewById(R.id.textView4).getVisibility()); // "YO TAMBIÉN"
	}

	@Test
	public void unPerfilPrivadoNoMuestraSuActividad_yDesdeUnoPublicoSePideAmistad() throws Exception {
		Activity gente = Pruebas.cargada(Pruebas.menu(Pruebas.principal("usuario"), 3));
		Activity marta = perfilDe(gente, R.id.listView_populares, "Marta");
		// A private profile hides its activity list entirely and shows the private-profile text.
		assertEquals(View.GONE, marta.findViewById(R.id.listView_actividad).getVisibility());
		assertEquals(marta.getString(R.string.verperfil_privado), texto(marta, R.id.textView3));

		Activity luis = perfilDe(gente, R.id.listView_populares, "Luis");
		assertEquals("añadir", texto(luis, R.id.textView2));
		luis.findViewById(R.id.linearLayout_anadir).performClick();
		// The request goes through asynchronously, so the test waits for its toast before reading
		// the profile's status text.
		Pruebas.esperar(() -> "Solicitud de amistad ENVIADA".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("pendiente", texto(luis, R.id.textView2));
		// The server must store the request from user 1 to user 2 as pending.
		assertEquals(RespuestaComprobarAmistadUsuario.SolicitudPendiente, amistad(luis, 1, 2));
	}

	@Test
	public void enGenteSePideAmistadAUnPopular() throws Exception {
		Activity gente = Pruebas.cargada(Pruebas.menu(Pruebas.principal("usuario"), 3));
		Pruebas.fila(Pruebas.lista(gente, R.id.listView_populares), "Elena").findViewById(R.id.imageView3).performClick();
		assertEquals("Solicitud de amistad ENVIADA", ShadowToast.getTextOfLatestToast());
		// A request sent from a people row is stored as pending just like one sent from a profile.
		assertEquals(RespuestaComprobarAmistadUsuario.SolicitudPendiente, amistad(gente, 1, 5));
	}

	@Test
	public void aceptarLaUnicaPeticionLaQuitaYMuestraQueNoHayMas() throws Exception {
		Activity gente = Pruebas.cargada(Pruebas.menu(Pruebas.principal("usuario"), 3));
		Pruebas.fila(Pruebas.lista(gente, R.id.listView_peticiones), "Pablo").findViewById(R.id.textView3).performClick();
		assertEquals("Solicitud de amistad ACEPTADA", ShadowToast.getTextOfLatestToast());
		// With no requests left, the list is hidden and the "no requests" text is shown instead.
		assertEquals(View.GONE, gente.findViewById(R.id.listView_peticiones).getVisibility());
		assertEquals(View.VISIBLE, sinPeticiones(gente).getVisibility());
		assertEquals(RespuestaComprobarAmistadUsuario.EsAmigo, amistad(gente, 1, 7));
	}

	@Test
	public void rechazarLaUnicaPeticionLaQuitaYMuestraQueNoHayMas() throws Exception {
		Activity gente = Pruebas.cargada(Pruebas.menu(Pruebas.principal("marta"), 3));
		Pruebas.fila(Pruebas.lista(gente, R.id.listView_peticiones), "Ana").findViewById(R.id.textView4).performClick();
		assertEquals("Solicitud de amistad CANCELADA", ShadowToast.getTextOfLatestToast());
		// After rejecting, the requests list has no rows and the "no requests" text is visible.
		assertEquals(0, Pruebas.lista(gente, R.id.listView_peticiones).getAdapter().getCount());
		assertEquals(View.VISIBLE, sinPeticiones(gente).getVisibility());
		// A rejected request leaves the two users as non-friends.
		assertEquals(RespuestaComprobarAmistadUsuario.NoEsAmigo, amistad(gente, 8, 1));
	}

	@Test
	public void abrirLasNotificacionesLasMuestraYQuitaElAviso() throws Exception {
		// Built with a controller, unlike the other tests, so the home can be paused and resumed
		// later.
		ActivityController<PrincipalActivity> principal = Robolectric.buildActivity(PrincipalActivity.class,
				Pruebas.intent(PrincipalActivity.class, Pruebas.sesion("usuario"))).setup();
		ListView menu = Pruebas.lista(principal.get(), R.id.lista);
		// Item 4 of the side menu carries the notifications flag, set to 1 before they are opened.
		assertEquals(1, ((Item_objct) menu.getItemAtPosition(4)).getIsAvisoNotificacion());

		Activity notificaciones = Pruebas.cargada(Pruebas.menu(principal.get(), 4));
		assertEquals(3, Pruebas.lista(notificaciones, R.id.listView_peticiones).getAdapter().getCount());
		// Opening the notifications clears the server's notice flag for user 1.
		assertFalse(new Aplicacion_sinactivity().avisoNotificaciones(1, notificaciones));

		principal.pause().resume();
		// Pausing and resuming the home refreshes the side menu, so item 4's flag reads 0.
		assertEquals(0, ((Item_objct) menu.getItemAtPosition(4)).getIsAvisoNotificacion());
	}
}
