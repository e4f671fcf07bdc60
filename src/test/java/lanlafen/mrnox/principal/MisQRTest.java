package lanlafen.mrnox.principal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import servidor.Servidor;

/**
 * My tickets, list places and passes (user) and my redemptions (RRPP), each opened from the side menu's footer, and
 * the QR screen of a row, whose image (made by the server) must read as the code the doorman's scan expects.
 */
@RunWith(PruebasRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MisQRTest {

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
	}

	/** Opens the list behind a footer button, taps the QR of its first row and reads the QR that screen shows. */
	private static String qrDeLaPrimeraFila(String usuario, int boton) throws Exception {
		PrincipalActivity principal = Pruebas.principal(usuario);
		principal.findViewById(boton).performClick();
		Activity mias = Pruebas.cargada(Pruebas.siguiente(principal));
		ListView lista = mias.findViewById(R.id.listView_misentradas);
		lista.getAdapter().getView(0, null, lista).findViewById(R.id.textView9).performClick();
		ImageView imagen = Pruebas.siguiente(mias).findViewById(R.id.imageView1);
		String[] texto = new String[1];
		Pruebas.esperar(() -> (texto[0] = leer(imagen.getDrawable())) != null);
		return texto[0];
	}

	private static String leer(Drawable imagen) {
		if (!(imagen instanceof BitmapDrawable)) return null;
		Bitmap b = ((BitmapDrawable) imagen).getBitmap();
		int[] pixeles = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixeles, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixeles))),
					Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void misEntradas() throws Exception {
		assertEquals("1#E", qrDeLaPrimeraFila("usuario", R.id.button_footer));
	}

	@Test
	public void misListas() throws Exception {
		assertEquals("4#L", qrDeLaPrimeraFila("usuario", R.id.button_footer_desconectar));
	}

	@Test
	public void misPases() throws Exception {
		assertEquals("1#P", qrDeLaPrimeraFila("usuario", R.id.button_footer_pases));
	}

	@Test
	public void misCanjeosDeRRPP() throws Exception {
		assertEquals("2#C", qrDeLaPrimeraFila("rrpp", R.id.button_footer));
	}
}
