/*
 * Mutable holder for one user's profile data and three pairs of total and counter values for
 * tickets, drink tickets and drinks. Every field starts at a marker value: -1 for the numbers and
 * the four-letter text "null" for the strings. Nothing here keeps a counter within its total; the
 * setters store whatever they receive.
 */
package lanlafen.mrnox.objetos;

public class Equipo {

	private int id =-1;
	/**
	 * The default is the text "null", not a null reference, so a null check cannot tell that a
	 * string field was never set; only a comparison with "null" can.
	 */
	private String nombre_usuario = "null";
	private String nombre= "null";
	private String apellidos= "null";
	private String imagen_perfil= "null";
	private int id_tipo_usuario= -1;
	private int total_entradas = -1;
	private int contador_entradas = -1;
	private int total_entradas_copa = -1;
	private int contador_entradas_copa = -1;
	private int total_copas = -1;
	private int contador_copas = -1;
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNombre_usuario() {
		return nombre_usuario;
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
	public void setImagen_perfil(String imagen_perfil) {
		this.imagen_perfil = imagen_perfil;
	}
	/**
	 * Joins url and image name by plain concatenation with no separator, so url "base/" with
	 * "a.png" gives "base/a.png", but url "base" gives "basea.png". A null argument becomes the
	 * text "null" at that position.
	 */
	public void setImagen_perfilurl(String imagen_perfil, String url) {
		this.imagen_perfil = url+imagen_perfil;
	}
	public int getId_tipo_usuario() {
		return id_tipo_usuario;
	}
	public void setId_tipo_usuario(int id_tipo_usuario) {
		this.id_tipo_usuario = id_tipo_usuario;
	}
	public int getTotal_entradas() {
		return total_entradas;
	}
	public void setTotal_entradas(int total_entradas) {
		this.total_entradas = total_entradas;
	}
	public int getContador_entradas() {
		return contador_entradas;
	}
	public void setContador_entradas(int contador_entradas) {
		this.contador_entradas = contador_entradas;
	}
	public int getTotal_entradas_copa() {
		return total_entradas_copa;
	}
	public void setTotal_entradas_copa(int total_entradas_copa) {
		this.total_entradas_copa = total_entradas_copa;
	}
	public int getContador_entradas_copa() {
		return contador_entradas_copa;
	}
	public void setContador_entradas_copa(int contador_entradas_copa) {
		this.contador_entradas_copa = contador_entradas_copa;
	}
	public int getTotal_copas() {
		return total_copas;
	}
	public void setTotal_copas(int total_copas) {
		this.total_copas = total_copas;
	}
	public int getContador_copas() {
		return contador_copas;
	}
	public void setContador_copas(int contador_copas) {
		this.contador_copas = contador_copas;
	}
	
	
	
	
}
