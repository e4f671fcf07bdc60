package lanlafen.mrnox.adapter;

/**
 * Only ever declared, never created.
 */
public class ImageLoaderQR {
}
