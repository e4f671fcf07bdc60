package lanlafen.mrnox.objetos;

/**
 * An id and audience label pair, like Dresscodes.
 */
public class Publico {

	private int id;
	private String publico;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPublico() {
		return publico;
	}
	public void setPublico(String publico) {
		this.publico = publico;
	}
}
