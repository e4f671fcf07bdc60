package lanlafen.mrnox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.robolectric.Robolectric;

import lanlafen.mrnox.objetos.Aplicacion_sinactivity;

/** Steps the tests share: a signed-in session as the login screen leaves it, and opening the screen an activity started. */
public final class Pruebas {

	private Pruebas() {
	}

	/** Signs the seed user in through the data layer and stores the session where the screens read it. */
	public static Aplicacion_sinactivity sesion(String usuario) {
		Activity actividad = Robolectric.buildActivity(Activity.class).create().get();
		Aplicacion_sinactivity app = new Aplicacion_sinactivity();
		assertEquals(1, app.login2(usuario, "1234", actividad));
		actividad.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE).edit()
				.putString("aplicacion", new Gson().toJson(app)).commit();
		return app;
	}

	/** An intent for the screen with the state in the "aplicacion" extra, as the app passes it. */
	public static Intent intent(Class<? extends Activity> pantalla, Aplicacion_sinactivity app) {
		return new Intent(Robolectric.buildActivity(Activity.class).get(), pantalla).putExtra("aplicacion", new Gson().toJson(app));
	}

	/** Opens (create, start, resume) the screen that the activity started last, with the intent it was given. */
	public static Activity siguiente(Activity actividad) throws ClassNotFoundException {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(clase, intent).setup().get();
	}
}
