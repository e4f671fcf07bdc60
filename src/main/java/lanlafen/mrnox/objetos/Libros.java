package lanlafen.mrnox.objetos;

/**
 * Only ever declared, never created.
 */
public class Libros {
}
