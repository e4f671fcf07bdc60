package lanlafen.mrnox.adapter;

import android.content.Context;

/**
 * Shows QR screen pictures, as ImageLoaderDiscoteca does.
 */
public class ImageLoaderQR extends ImageLoaderDiscoteca {

	public ImageLoaderQR(Context context) {
		super(context);
	}
}
