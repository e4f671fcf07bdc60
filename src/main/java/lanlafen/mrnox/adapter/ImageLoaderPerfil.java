package lanlafen.mrnox.adapter;

import android.content.Context;

/**
 * Shows profile pictures, as ImageLoaderDiscoteca does.
 */
public class ImageLoaderPerfil extends ImageLoaderDiscoteca {

	public ImageLoaderPerfil(Context context) {
		super(context);
	}
}
