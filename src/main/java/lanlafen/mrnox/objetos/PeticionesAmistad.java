package lanlafen.mrnox.objetos;

/**
 * One pending friend request: the user who sent it and id_peticion, the request id.
 */
public class PeticionesAmistad {

	private int id;
	private String nombre_usuario;
	private String nombre;
	private String apellidos;
	private String imagen_perfil;
	private int numero_amigos;
	private int id_tipo_usuario;
	private int id_peticion;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNombre_usuario(String nombre_usuario) {
		this.nombre_usuario = nombre_usuario;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getApellidos() {
		return apellidos;
	}
	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}
	public String getImagen_perfil() {
		return imagen_perfil;
	}
	/**
	 * Stores url followed directly by the name, as in Discotecas.
	 */
	public void setImagen_perfilurl(String imagen_perfil, String url) {
		this.imagen_perfil = url+imagen_perfil;
	}
	public int getNumero_amigos() {
		return numero_amigos;
	}
	public void setNumero_amigos(int numero_amigos) {
		this.numero_amigos = numero_amigos;
	}
	public int getId_tipo_usuario() {
		return id_tipo_usuario;
	}
	public void setId_tipo_usuario(int id_tipo_usuario) {
		this.id_tipo_usuario = id_tipo_usuario;
	}
	public int getId_peticion() {
		return id_peticion;
	}
	public void setId_peticion(int id_peticion) {
		this.id_peticion = id_peticion;
	}
}
