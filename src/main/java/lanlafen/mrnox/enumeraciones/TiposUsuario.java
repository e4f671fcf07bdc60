/*
 * Declares three constants; MrNox comes first, so values() returns it at index zero.
 */
package lanlafen.mrnox.enumeraciones;

public enum TiposUsuario {
	MrNox,
	RRPP,
	Portero
}
