/*
 * Declares three bare constants, EnEspera, Aceptada and Cancelada, without members.
 */
package lanlafen.mrnox.enumeraciones;

public enum EstadosSolicitudAmistad {
	EnEspera,
	Aceptada,
	Cancelada
}
