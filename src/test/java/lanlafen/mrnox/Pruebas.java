package lanlafen.mrnox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.principal.PrincipalActivity;

/** Steps the tests share: a signed-in session as the login screen leaves it, and opening the screen an activity started. */
public final class Pruebas {

	private Pruebas() {
	}

	/** Signs the seed user in through the data layer and stores the session where the screens read it. */
	public static Aplicacion_sinactivity sesion(String usuario) {
		Activity actividad = actividad();
		Aplicacion_sinactivity app = new Aplicacion_sinactivity();
		assertEquals(1, app.login2(usuario, "1234", actividad));
		actividad.getSharedPreferences("Misdatos", Activity.MODE_PRIVATE).edit()
				.putString("aplicacion", new Gson().toJson(app)).commit();
		return app;
	}

	/** An intent for the screen with the state in the "aplicacion" extra, as the app passes it. */
	public static Intent intent(Class<? extends Activity> pantalla, Aplicacion_sinactivity app) {
		return new Intent(RuntimeEnvironment.getApplication(), pantalla).putExtra("aplicacion", new Gson().toJson(app));
	}

	/** Opens (create, start, resume) the screen that the activity started last, with the intent it was given. */
	public static Activity siguiente(Activity actividad) throws ClassNotFoundException {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** The main screen as the login leaves it for the seed user (its first-run tutorial already taken off the queue). */
	public static PrincipalActivity principal(String usuario) {
		return principal(sesion(usuario));
	}

	/** Taps a row of the main screen's side menu (0 is the profile header) and opens the screen it starts. */
	public static Activity menu(PrincipalActivity principal, int fila) throws ClassNotFoundException {
		((ListView) principal.findViewById(R.id.lista)).performItemClick(null, fila, fila);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return siguiente(principal);
	}

	/** Runs the main looper, letting the screens' worker threads answer, until the condition holds (10 s at most). */
	public static void esperar(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the screen did not get there", condicion.getAsBoolean());
	}

	/** The row of a list, as its adapter draws it, whose name (textView1) starts with the given text. */
	public static View fila(ListView lista, String nombre) {
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			if (((TextView) fila.findViewById(R.id.textView1)).getText().toString().startsWith(nombre)) return fila;
		}
		throw new AssertionError("no row " + nombre);
	}

	/** Waits until the screen has loaded its data (its progress wheel is gone) and returns it. */
	public static <T extends Activity> T cargada(T pantalla) throws InterruptedException {
		esperar(() -> pantalla.findViewById(R.id.progressWheel1).getVisibility() == View.GONE);
		return pantalla;
	}

	/**
	 * Installs Play services and the Play Store in Robolectric's package manager as GooglePlayServicesUtil (8.4.0)
	 * checks them: its version or newer, enabled, and both signed with the first Google certificate the library holds.
	 */
	public static void instalarPlayServices() throws Exception {
		Field certificados = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
		Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
		certificados.setAccessible(true);
		bytes.setAccessible(true);
		Signature firma = new Signature((byte[]) bytes.invoke(((Object[]) certificados.get(null))[0]));
		for (String paquete : new String[] {"com.google.android.gms", "com.android.vending"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = paquete;
			info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
			info.signatures = new Signature[] {firma};
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = paquete;
			info.applicationInfo.enabled = true;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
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

	/** The state the screens stored in the preferences. */
	public static Aplicacion_sinactivity guardada(Context contexto) {
		return new Gson().fromJson(contexto.getSharedPreferences("Misdatos", Context.MODE_PRIVATE).getString("aplicacion", null), Aplicacion_sinactivity.class);
	}

	/** The text of a TextView in a row or a step's view. */
	public static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of a TextView on the screen. */
	public static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/** A plain activity, for the data-layer calls a test makes to check a result. */
	public static Activity actividad() {
		return Robolectric.buildActivity(Activity.class).create().get();
	}
}
