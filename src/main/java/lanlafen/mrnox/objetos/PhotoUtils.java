package lanlafen.mrnox.objetos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers for the profile photo.
 */
public class PhotoUtils {

	/**
	 * A decoded picture's longer side is halved until it is at most this many pixels.
	 */
	private static final int LADO_MAXIMO = 800;

	private Context mContext;

	public PhotoUtils(Context context) {
		mContext = context;
	}

	/**
	 * Decodes the picture at uri (content:// or file://) scaled down; null when it cannot be
	 * read or is no picture.
	 */
	public Bitmap getImage(Uri uri) {
		try {
			BitmapFactory.Options opciones = new BitmapFactory.Options();
			opciones.inJustDecodeBounds = true;
			InputStream entrada = mContext.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(entrada, null, opciones);
			entrada.close();
			opciones.inSampleSize = 1;
			while (Math.max(opciones.outWidth, opciones.outHeight) / opciones.inSampleSize > LADO_MAXIMO)
				opciones.inSampleSize *= 2;
			opciones.inJustDecodeBounds = false;
			entrada = mContext.getContentResolver().openInputStream(uri);
			Bitmap imagen = BitmapFactory.decodeStream(entrada, null, opciones);
			entrada.close();
			return imagen;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A new empty file in the app's external cache folder, e.g. for the camera's output.
	 */
	public static File createTemporaryFile(String part, String ext, Context context) throws Exception {
		return File.createTempFile(part, ext, context.getExternalCacheDir());
	}
}
