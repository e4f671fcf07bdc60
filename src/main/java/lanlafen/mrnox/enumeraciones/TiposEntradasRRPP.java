/*
 * Declares three constants, Entrada, EntradaCopa and Lista, carrying no extra data.
 */
package lanlafen.mrnox.enumeraciones;

public enum TiposEntradasRRPP {
	Entrada,
	EntradaCopa,
	Lista
}
