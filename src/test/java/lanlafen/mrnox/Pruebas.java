package lanlafen.mrnox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.principal.PrincipalActivity;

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

	/** Runs the main looper until the condition holds (the screens load on their own threads); fails after about 10 s. */
	public static void esperar(BooleanSupplier hecho) throws InterruptedException {
		for (int i = 0; i < 200 && !hecho.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(hecho.getAsBoolean());
	}

	/** The phone's GPS on, at this place. */
	public static void ubicar(double latitud, double longitud) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitud);
		l.setLongitude(longitud);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The main screen with this session in its intent, the tutorial of the first start left aside. */
	public static PrincipalActivity principal(Aplicacion_sinactivity app) {
		PrincipalActivity p = Robolectric.buildActivity(PrincipalActivity.class, intent(PrincipalActivity.class, app)).setup().get();
		shadowOf(p).getNextStartedActivity();
		return p;
	}

	/** The list of the screen once its loader has given it an adapter. */
	public static ListView lista(Activity actividad, int id) throws InterruptedException {
		esperar(() -> actividad.findViewById(id) instanceof ListView && ((ListView) actividad.findViewById(id)).getAdapter() != null);
		return (ListView) actividad.findViewById(id);
	}

	/** A plain activity, for the data-layer calls a test makes to check a result. */
	public static Activity actividad() {
		return Robolectric.buildActivity(Activity.class).create().get();
	}
}
