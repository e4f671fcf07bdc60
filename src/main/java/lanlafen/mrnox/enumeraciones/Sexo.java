/*
 * Declares two plain constants, Masculino and Femenino, without fields or methods.
 */
package lanlafen.mrnox.enumeraciones;

public enum Sexo {
	Masculino,
	Femenino
}
