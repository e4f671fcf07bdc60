/*
 * Declares two plain constants, Email and Facebook, without fields or methods.
 */
package lanlafen.mrnox.enumeraciones;

public enum TipoConexion {
	Email,
	Facebook
}
