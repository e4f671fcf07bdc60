package lanlafen.mrnox.adapter;

import android.content.Context;

/**
 * Shows club logos for the map, as ImageLoaderDiscoteca does.
 */
public class ImageLoaderMapa extends ImageLoaderDiscoteca {

	public ImageLoaderMapa(Context context) {
		super(context);
	}
}
