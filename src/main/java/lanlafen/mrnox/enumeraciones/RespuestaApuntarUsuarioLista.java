/*
 * Declares six bare constants, from ListaCerrada to YaApuntado, without members.
 */
package lanlafen.mrnox.enumeraciones;

public enum RespuestaApuntarUsuarioLista {
	ListaCerrada,
	AforoSuperado,
	FueraDeHora,
	Ok,
	Error,
	YaApuntado
}
