/*
 * Builds PrincipalActivity for each user type against freshly reset server data and checks what
 * each one sees and where each tap leads. Helpers read the drawer rows through the list's header
 * wrapper, and they follow a tap to the next started intent after a short idle. Other tests cover
 * the tutorial on first launch only, push registration and a received GCM message that reopens the
 * main screen, the map's club markers, and the doorman's sign-out, which finishes the screen and
 * clears the stored session.
 */
package lanlafen.mrnox.principal;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.gcm.GcmIntentService;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.objetos.Item_objct;
import lanlafen.mrnox.tutorial.ScreenSlidePagerActivity;
import servidor.Servidor;

/** The main screen per user type: drawer, header, footer, unread mark, tutorial, push, map and the doorman's sign-out. */
@RunWith(PruebasRunner.class)
public class PrincipalActivityTest {

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
	}

	/** Titles of the drawer rows, and whether each row shows the unread mark. */
	private static List<String> filas(PrincipalActivity principal) {
		ListView lista = (ListView) principal.findViewById(R.id.lista);
		// The drawer list has header views, so its adapter is a HeaderViewListAdapter. Rows are
		// read from the wrapped adapter so that a header is never cast to Item_objct.
		Adapter adapter = ((HeaderViewListAdapter) lista.getAdapter()).getWrappedAdapter();
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated with a null convertView, so the mark reflects the item itself
			// and not a recycled view; a marked row reads like "Notificaciones *".
			boolean aviso = adapter.getView(i, null, lista).findViewById(R.id.aviso_item).getVisibility() == View.VISIBLE;
			filas.add(((Item_objct) adapter.getItem(i)).getTitulo() + (aviso ? " *" : ""));
		}
		return filas;
	}

	/** Taps the view and returns the class name of the screen that opens. */
	private static String pulsar(PrincipalActivity principal, View vista) {
		vista.performClick();
		// Screens open after a delay, so 200 ms of main looper time is run before the started
		// intent is read. Every screen opened through this helper must carry the aplicacion extra.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent intent = shadowOf(principal).getNextStartedActivity();
		assertTrue(intent.hasExtra("aplicacion"));
		// Short class names are relative to the package, for example
		// .principal.MisEntradasActivity.
		return intent.getComponent().getShortClassName();
	}

	@Test
	public void usuarioVeSuMenuSuPieYElAviso() {
		PrincipalActivity principal = Pruebas.principal("usuario");
		assertEquals("Ana García López", texto(principal, R.id.textView_header1));
		assertEquals(Arrays.asList("Inicio", "Clubs", "Mis amigos", "Notificaciones *"), filas(principal));
		assertEquals(".principal.MisEntradasActivity", pulsar(principal, principal.findViewById(R.id.button_footer)));
		assertEquals(".principal.MisEntradasPasesActivity", pulsar(principal, principal.findViewById(R.id.button_footer_pases)));
		assertEquals(".principal.MisEntradasListasActivity", pulsar(principal, principal.findViewById(R.id.button_footer_desconectar)));
		assertEquals(".principal.MiPerfilActivity", pulsar(principal, principal.findViewById(R.id.textView_header2)));
		ListView lista = (ListView) principal.findViewById(R.id.lista);
		// ListView positions count header views, so position 4 reaches Notificaciones, the fourth
		// row in filas; the assertion below confirms that it opens NotificacionesActivity.
		lista.performItemClick(null, 4, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(NotificacionesActivity.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rrppYPorteroVenSuMenuYSuPie() {
		PrincipalActivity principal = Pruebas.principal("rrpp");
		// The rrpp menu has no Clubs row. Only the first footer button stays visible, relabelled
		// Mis canjeos, while the other two are GONE.
		assertEquals(Arrays.asList("Inicio", "Mis amigos", "Notificaciones"), filas(principal));
		assertEquals("Mis canjeos", texto(principal, R.id.button_footer));
		assertEquals(View.GONE, principal.findViewById(R.id.button_footer_pases).getVisibility());
		assertEquals(View.GONE, principal.findViewById(R.id.button_footer_desconectar).getVisibility());
		assertEquals(".principal.MisCanjeosActivity", pulsar(principal, principal.findViewById(R.id.button_footer)));

		principal = Pruebas.principal("portero");
		assertEquals(Arrays.asList("Inicio", "Notificaciones"), filas(principal));
		// For the doorman, the header's second line is the sign-out action instead of the profile
		// link.
		assertEquals("Desconectarse", texto(principal, R.id.textView_header2));
		assertEquals("Códigos validados", texto(principal, R.id.button_footer));
		assertEquals(".principal.MisCodigosValidadosActivity", pulsar(principal, principal.findViewById(R.id.button_footer)));
	}

	@Test
	public void elTutorialSaleSoloEnElPrimerArranque() throws Exception {
		Intent intent = Pruebas.intent(PrincipalActivity.class, Pruebas.sesion("usuario"));
		PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
		ScreenSlidePagerActivity tutorial = (ScreenSlidePagerActivity) Pruebas.siguiente(principal);
		assertEquals(4, ((ViewPager) tutorial.findViewById(R.id.pager)).getAdapter().getCount());
		// A second launch with the same intent and stored session starts nothing. Whatever marks
		// the tutorial as seen therefore outlives the first activity instance.
		principal = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
		assertNull(shadowOf(principal).getNextStartedActivity());
	}

	@Test
	public void registraElTokenYLaNotificacionAbreLaPantalla() throws Exception {
		// This is done before Pruebas.principal, so the screen already finds Play services when it
		// is created.
		Pruebas.instalarPlayServices();
		PrincipalActivity principal = Pruebas.principal("rrpp");
		assertFalse(principal.isFinishing());
		// The registration and the token update run off the UI thread.
		Pruebas.esperar(() -> {
			String id = RuntimeEnvironment.getApplication().getSharedPreferences("PrincipalActivity", Context.MODE_PRIVATE).getString("registration_id", "");
			// Both the locally stored registration_id and the server's token for rrpp must be set
			// and equal. The empty default makes a missing id fail the check.
			return !id.isEmpty() && id.equals(Servidor.campo("rrpp", "token"));
		});
		String token = principal.getSharedPreferences("PrincipalActivity", Context.MODE_PRIVATE).getString("registration_id", "");
		assertFalse(token.isEmpty());
		assertEquals(token, Servidor.campo("rrpp", "token"));

		// A GCM message, handed as the system would to the receiver the manifest declares for it.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("lanlafen.mrnox").setPackage("lanlafen.mrnox")
				.putExtra("id_titulo", "Nueva lista en Sala Luna");
		// The receiver is looked up from the manifest rather than named, so the test follows
		// whichever class is registered for this action, category and package.
		String receptor = principal.getPackageManager().queryBroadcastReceivers(gcm, 0).get(0).activityInfo.name;
		((BroadcastReceiver) Class.forName(receptor).newInstance()).onReceive(principal.getApplicationContext(), gcm);
		// The receiver passes the message on by starting a service. That intent is then run
		// through GcmIntentService directly, which posts notification 1.
		Intent mensaje = shadowOf(principal.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GcmIntentService.class, mensaje).create().handleIntent();
		Notification aviso = shadowOf((NotificationManager) principal.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Nueva lista en Sala Luna", aviso.extras.getString(Notification.EXTRA_TEXT));

		// The notification's pending intent is replayed as a launch. It must carry enough to
		// restore the rrpp session, shown by his name and the rrpp home fragment.
		Intent toque = shadowOf(aviso.contentIntent).getSavedIntent();
		principal = Robolectric.buildActivity(PrincipalActivity.class, toque).setup().get();
		assertEquals("Carlos Ruiz", texto(principal, R.id.textView_header1));
		assertEquals(HomeFragment_rrpp.class, principal.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
	}

	@Test
	public void elMapaMarcaLosClubsYAbreElElegido() {
		PrincipalActivity principal = Pruebas.principal("usuario");
		shadowOf(principal).clickMenuItem(R.id.action_mapa);
		shadowOf(Looper.getMainLooper()).idle();
		HomeMapaFragment mapa = (HomeMapaFragment) principal.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		GoogleMap google = ((SupportMapFragment) mapa.getChildFragmentManager().findFragmentById(R.id.mapa_fragment)).getMap();
		List<String> titulos = new ArrayList<String>();
		// Markers are read in the order they were added, one for each club in the reset data.
		for (Marker marcador : google.getMarcadores()) {
			titulos.add(marcador.getTitle());
		}
		assertEquals(Arrays.asList("Sala Luna", "Club Aurora", "Teatro Norte"), titulos);
		// Tapping the info window of the second marker, Club Aurora, must open DiscotecaActivity
		// with id_discoteca 2; a missing extra would read as the default 0.
		google.getOnInfoWindowClickListener().onInfoWindowClick(google.getMarcadores().get(1));
		Intent club = shadowOf(principal).getNextStartedActivity();
		assertEquals(DiscotecaActivity.class.getName(), club.getComponent().getClassName());
		assertEquals(2, club.getIntExtra("id_discoteca", 0));
	}

	@Test
	public void elPorteroSeDesconectaDesdeLaCabecera() throws Exception {
		PrincipalActivity principal = Pruebas.principal("portero");
		principal.findViewById(R.id.textView_header2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Signing out both finishes the main screen and opens login, and the stored session is
		// left marked as not connected.
		assertTrue(principal.isFinishing());
		assertEquals(LoginActivity.class, Pruebas.siguiente(principal).getClass());
		assertFalse(Pruebas.guardada(principal).isUsuarioConectado());
	}
}

