/*
 * Declares six constants in fixed order, from Acceso through Speedy, ordinals zero–five.
 */
package lanlafen.mrnox.enumeraciones;

public enum TiposEntradasDiscotecas {
	Acceso,
	AccesoCopa,
	Acceso2Copas,
	EspecialEvento,
	AccesoBotella,
	Speedy
}
