/*
 * Holds one tutorial page's title, subtitle and numeric type.
 */
package lanlafen.mrnox.tutorial;

public class PaginaTutorial {
	String titulo,subtitulo;
	int tipo;
}
