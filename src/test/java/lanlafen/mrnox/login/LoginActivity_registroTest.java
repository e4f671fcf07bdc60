/*
 * Walks the registration screen opened from the entry screen. City and sex come from list dialogs,
 * the birth date from a date picker and the profile photo from a faked gallery result; the test
 * then submits and checks what the server stored. After a successful registration the screen
 * finishes and hands over to the sign-in form prefilled with the new user name, and once the email
 * is validated on the server, signing in there reaches the main screen. The second test submits
 * again and again to walk the form's checks in order: city, name, matching passwords, then the
 * server's refusal.
 */
package lanlafen.mrnox.login;

import static lanlafen.mrnox.Pruebas.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.R;
import lanlafen.mrnox.principal.PrincipalActivity;
import servidor.Servidor;

/** Registration from the entry screen: city, sex, birth date and gallery photo, then sign-in as the new user. */
@RunWith(PruebasRunner.class)
public class LoginActivity_registroTest {

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
	}

	private LoginActivity_registro abrir() throws ClassNotFoundException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.button_registro).performClick();
		// The registration screen is the activity the entry screen starts next, read from the
		// started intent.
		return (LoginActivity_registro) Pruebas.siguiente(login);
	}

	/** Picks a row of the list dialog that the button opens. */
	private static void elegir(Activity pantalla, int boton, int fila) {
		pantalla.findViewById(boton).performClick();
		// Selecting a row of these list dialogs is enough; no positive button is pressed, unlike
		// the entry screen's city dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(fila);
	}

	/** Fills the text fields in layout order: nombre, apellidos, email, usuario, password, repeated password. */
	private static void rellenar(Activity pantalla, String... textos) {
		int[] campos = {R.id.txtNombre, R.id.txtApellidos, R.id.txtEmail, R.id.txtNombreUsuario, R.id.txtPassword, R.id.txtPassword1};
		// Only as many fields as texts given are set, so a shorter call leaves the later fields as
		// they were; more than six texts throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < textos.length; i++) {
			((EditText) pantalla.findViewById(campos[i])).setText(textos[i]);
		}
	}

	private static InputStream abrirFichero(File fichero) {
		try {
			return new FileInputStream(fichero);
		} catch (FileNotFoundException e) {
			// The supplier lambda cannot throw a checked exception, so a missing file is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void registraConFotoYElNuevoUsuarioEntra() throws Exception {
		LoginActivity_registro registro = abrir();
		elegir(registro, R.id.buttonCiudad, 1);
		// Row 1 of each dialog is checked below as stored value 2, for both id_ciudad and sexo.
		elegir(registro, R.id.buttonSexo, 1);
		registro.findViewById(R.id.buttonFechanacimiento).performClick();
		DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so (2000, 0, 31) is 31 January 2000, stored on the server as
		// 2000-01-31.
		fecha.updateDate(2000, 0, 31);
		fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The gallery answers with a MediaStore entry whose DATA column is the photo's file.
		File foto = new File(registro.getCacheDir(), "foto.jpg");
		// A real 20x20 JPEG is written so the screen has an actual image file to read; the server
		// is expected to record its file name.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", foto);
		Uri imagen = Uri.parse("content://galeria/imagenes/7");
		// The cursor answers every column lookup with index 0 and every string read with the file
		// path, and moveToFirst always finds the one row, so any query on the image URI resolves
		// to the photo.
		shadowOf(registro.getContentResolver()).setCursor(imagen, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String columna) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int columna) {
				return foto.getPath();
			}

			@Override
			public void close() {
			}
		});
		// The supplier opens a new stream on each request, so the photo can be read more than
		// once.
		shadowOf(registro.getContentResolver()).registerInputStreamSupplier(imagen, () -> abrirFichero(foto));
		registro.findViewById(R.id.imgPerfil).performClick();
		// Tapping the photo must start ACTION_PICK for a result; the reply is delivered as if the
		// gallery returned the image URI.
		ShadowActivity.IntentForResult galeria = shadowOf(registro).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
		shadowOf(registro).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(imagen));

		rellenar(registro, "Irene", "Soler Díaz", "irene@correo.example", "irene", "abcd", "abcd");
		registro.findViewById(R.id.button1).performClick();
		// The test waits until the screen is finishing, which marks the end of a successful
		// registration, before reading the toast and the stored fields.
		Pruebas.esperar(registro::isFinishing);
		assertEquals("Registro correcto, por favor revisa tu email", ShadowToast.getTextOfLatestToast());
		assertEquals("foto.jpg", Servidor.campo("irene", "imagen_perfil"));
		assertEquals("2000-01-31", Servidor.campo("irene", "fecha_nacimiento"));
		assertEquals("Soler Díaz", Servidor.campo("irene", "apellidos"));
		assertEquals("2", Servidor.campo("irene", "id_ciudad"));
		assertEquals("2", Servidor.campo("irene", "sexo"));

		// The finished registration screen starts the sign-in form with the new user name already
		// in place.
		LoginActivity_usuario formulario = (LoginActivity_usuario) Pruebas.siguiente(registro);
		assertEquals("irene", ((EditText) formulario.findViewById(R.id.txtNombreUsuario)).getText().toString());
		// Sign-in is refused for an account whose email is not validated, so the test validates it
		// first; on this form txtEmail is the field that takes the password.
		Servidor.validarEmail("irene");
		((EditText) formulario.findViewById(R.id.txtEmail)).setText("abcd");
		formulario.findViewById(R.id.button1).performClick();
		PrincipalActivity principal = (PrincipalActivity) Pruebas.siguiente(formulario);
		assertEquals("Irene Soler Díaz", texto(principal, R.id.textView_header1));
	}

	@Test
	public void avisaDeLoQueFaltaOFalla() throws Exception {
		LoginActivity_registro registro = abrir();
		// An empty form stops at the first check, the city.
		registro.findViewById(R.id.button1).performClick();
		assertEquals("Por favor, seleccione una ciudad", ShadowToast.getTextOfLatestToast());
		elegir(registro, R.id.buttonCiudad, 0);
		registro.findViewById(R.id.button1).performClick();
		assertEquals("Por favor, introduce nombre", ShadowToast.getTextOfLatestToast());
		// The two passwords differ in their last character, so this attempt stops at the match
		// check.
		rellenar(registro, "Ana", "García", "otra@correo.example", "usuario", "abcd", "abce");
		registro.findViewById(R.id.button1).performClick();
		assertEquals("Por favor, la contraseña no coincide", ShadowToast.getTextOfLatestToast());
		// All local checks now pass, so the message comes from the server refusing this
		// registration.
		rellenar(registro, "Ana", "García", "otra@correo.example", "usuario", "abcd", "abcd");
		registro.findViewById(R.id.button1).performClick();
		assertEquals("Registro incorrecto...", ShadowToast.getTextOfLatestToast());
	}
}
