package lanlafen.mrnox.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.principal.PrincipalActivity;
import servidor.Servidor;

/** The launch: the splash opens the entry screen, or the main screen when a signed-in session is stored. */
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
		assertTrue(splash.isFinishing());
		return Pruebas.siguiente(splash);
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
}
