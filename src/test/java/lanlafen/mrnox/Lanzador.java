package lanlafen.mrnox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its host would: the manifest's launcher activity under Robolectric, then the screen it opens,
 * and reports which screen came up. Run on its own (README): mvn test -Dtest=Lanzador
 */
@RunWith(PruebasRunner.class)
public class Lanzador {

	@Test
	public void arrancar() throws ClassNotFoundException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("lanlafen.mrnox");
		Activity pantalla = null;
		while (intent != null) {
			Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			pantalla = Robolectric.buildActivity(clase, intent).setup().get();
			System.out.println("Pantalla: " + clase.getSimpleName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			intent = pantalla.isFinishing() ? shadowOf(pantalla).getNextStartedActivity() : null;
		}
		System.out.println("En pantalla: " + pantalla.getClass().getName());
	}
}
