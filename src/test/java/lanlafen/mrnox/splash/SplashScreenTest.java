/*
 * Launches SplashScreen under Robolectric with reset server data, runs the main looper clock past
 * its delay, and checks which screen it started, if any. arrancar expects the splash to finish and
 * opens the next screen through Pruebas.siguiente. A session stored beforehand with Pruebas.sesion
 * decides between the login screen and the main screen. With no network the splash shows a toast
 * and stays. Backing out before the delay ends must start nothing even after the time has passed.
 */
package lanlafen.mrnox.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.principal.PrincipalActivity;
import servidor.Servidor;

/** The launch: without connection the splash warns and stays; with one it opens the entry screen, or the main screen when a signed-in session is stored. */
@RunWith(PruebasRunner.class)
public class SplashScreenTest {

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
	}

	/** Starts the splash, lets its delay pass, opens the screen it asks for and returns it. */
	private Activity arrancar() throws ClassNotFoundException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The splash must finish itself once it has started the next screen.
		assertTrue(splash.isFinishing());
		return Pruebas.siguiente(splash);
	}

	@Test
	public void sinConexionAvisaYSeQueda() {
		ConnectivityManager conexiones = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the Wi-Fi and the mobile entries are cleared, so no connection is reported;
		// clearing only one would leave the other available.
		shadowOf(conexiones).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(conexiones).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Two seconds is longer than the one second the launch tests need, so the splash stays
		// because there is no network, not because of timing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("No hay conexión a internet.", ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void sinSesionAbreLogin() throws Exception {
		assertEquals(LoginActivity.class, arrancar().getClass());
	}

	@Test
	public void conSesionGuardadaAbrePrincipal() throws Exception {
		Pruebas.sesion("usuario");
		assertEquals(PrincipalActivity.class, arrancar().getClass());
	}

	@Test
	public void volverAtrasAntesDeTiempoNoAbreNada() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		splash.get().onBackPressed();
		// The activity is taken all the way to destroyed before the clock runs, so any start still
		// pending after the delay would show in the next assertion.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
