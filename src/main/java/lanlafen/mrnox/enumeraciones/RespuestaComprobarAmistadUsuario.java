/*
 * Declares three plain constants, NoEsAmigo, SolicitudPendiente and EsAmigo, nothing more.
 */
package lanlafen.mrnox.enumeraciones;

public enum RespuestaComprobarAmistadUsuario {
	NoEsAmigo,
	SolicitudPendiente,
	EsAmigo
}
