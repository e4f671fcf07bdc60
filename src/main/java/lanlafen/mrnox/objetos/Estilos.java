package lanlafen.mrnox.objetos;

/**
 * An id and music style pair, like Dresscodes.
 */
public class Estilos {

	private int id;
	private String estilo;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getEstilo() {
		return estilo;
	}
	public void setEstilo(String estilo) {
		this.estilo = estilo;
	}
}
