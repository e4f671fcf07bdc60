package lanlafen.mrnox;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import servidor.Servidor;

/**
 * Robolectric runner of the app's tests. The server stand-in (package servidor) stays outside Robolectric's sandboxes,
 * so that every test talks to the one server of this JVM, which is started here when nothing listens on its port yet.
 */
public class PruebasRunner extends RobolectricTestRunner {

	public PruebasRunner(Class<?> clase) throws InitializationError {
		super(clase);
		Servidor.arrancarSiHaceFalta();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod metodo) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(metodo))
				.doNotAcquirePackage("servidor").build();
	}
}
