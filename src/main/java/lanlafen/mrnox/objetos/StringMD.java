package lanlafen.mrnox.objetos;

/**
 * Only ever created, never called.
 */
public class StringMD {
}
