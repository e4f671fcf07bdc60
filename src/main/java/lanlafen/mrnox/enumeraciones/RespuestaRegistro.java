/*
 * Declares three plain constants, whose ordinals follow declaration order from zero.
 */
package lanlafen.mrnox.enumeraciones;

public enum RespuestaRegistro {
	ErrorFaltanParametros,
	ErrorUsuarioYaExiste,
	RegistroCorrecto
}
