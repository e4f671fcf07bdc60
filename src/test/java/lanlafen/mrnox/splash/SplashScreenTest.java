package lanlafen.mrnox.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.login.LoginActivity;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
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
		Intent siguiente = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		Class<? extends Activity> pantalla = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(pantalla, siguiente).setup().get();
	}

	@Test
	public void sinSesionAbreLogin() throws Exception {
		assertEquals(LoginActivity.class, arrancar().getClass());
	}

	@Test
	public void conSesionGuardadaAbrePrincipal() throws Exception {
		Activity actividad = Robolectric.buildActivity(Activity.class).create().get();
		Aplicacion_sinactivity app = new Aplicacion_sinactivity();
		assertEquals(1, app.login2("usuario", "1234", actividad));
		actividad.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE).edit()
				.putString("aplicacion", new Gson().toJson(app)).commit();
		assertEquals(PrincipalActivity.class, arrancar().getClass());
	}
}
