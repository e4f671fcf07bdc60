package lanlafen.mrnox.objetos;

/**
 * An id and city name pair, like Dresscodes.
 */
public class Ciudades {

	private int id;
	private String ciudad;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCiudad() {
		return ciudad;
	}
	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}
}
