/*
 * Declares six plain constants; Ok sits fifth, so its ordinal is four.
 */
package lanlafen.mrnox.enumeraciones;

public enum RespuestaValidacionEntrada {
	EntradaNoValida,
	YaValidada,
	NoEsLaFecha,
	FueraDeHoraDeValidez, 
	Ok,
	EntradaDenegada
}
