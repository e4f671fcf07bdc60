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

	private Context mContext;

	public PhotoUtils(Context context) {
		mContext = context;
	}

	/**
	 * Decodes the picture at uri (content:// or file://); null when it cannot be read or is no
	 * picture.
	 */
	public Bitmap getImage(Uri uri) {
		try {
			InputStream entrada = mContext.getContentResolver().openInputStream(uri);
			Bitmap imagen = BitmapFactory.decodeStream(entrada);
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
