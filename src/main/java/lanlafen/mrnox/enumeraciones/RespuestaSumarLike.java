/*
 * Declares two constants, YaVotado then Ok, so Ok has ordinal one.
 */
package lanlafen.mrnox.enumeraciones;

public enum RespuestaSumarLike {
	YaVotado,
	Ok
}
