package lanlafen.mrnox.objetos;

/**
 * One pending friend request: the user who sent it, with the same data as a friend, and
 * id_peticion, the request id.
 */
public class PeticionesAmistad extends MisAmigos {

	private int id_peticion;

	public int getId_peticion() {
		return id_peticion;
	}
	public void setId_peticion(int id_peticion) {
		this.id_peticion = id_peticion;
	}
}
