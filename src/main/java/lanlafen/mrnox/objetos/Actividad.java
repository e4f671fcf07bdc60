/*
 * Holds one activity record as a flat set of fields, grouped by the comments into values common to
 * every activity, values for guest lists and values for tickets. Most accessors are plain get/set
 * pairs. Two setters build image paths by prefixing a base string, and one extra pair reaches the
 * same friend-name field under a second name. Every String field starts as the four-letter text
 * "null" and every int as 0, so an unset field reads back as that text or as zero rather than as a
 * Java null.
 */
package lanlafen.mrnox.objetos;

public class Actividad {

	/**
	 * Kind of activity; the class stores it as given and never checks it against which field
	 * groups are filled.
	 */
	private int tipo_actividad=0;
	//Comunes
	private int id_lista=0;
	private int id_discoteca=0;
	private int id_rrpp=0;
	private int id_entrada=0;
	private int id_amigo=0;
	/**
	 * Holds the literal text "null", not a null reference, so a caller comparing with null will
	 * not detect an unset date; the string fields below start the same way.
	 */
	private String fecha="null";
	//Listas
	private int aforo=0;
	/**
	 * Start time is kept as two separate ints, e.g. 23 and 30 for half past eleven; no range check
	 * is made on either.
	 */
	private int hora_inicio=0;
	private int minutos_inicio=0;
	private String nombre_rrpp="null";
	private String imagen_perfil_rrpp="null";
	private String nombre_discoteca="null";
	//Entradas
	private String nombre_entrada="null";
	private String nombre_amigo="null";
	private String nombre_usuario_amigo="null";
	private String apellidos_amigo="null";
	private String imagen_perfil_amigo="null";
	private int tipo_entrada=0;
	private String fecha_entrada="null";
	private String nombre_usuario_rrpp="null";
	private String apellidos_rrpp="null";
	private String fecha_lista="null";
	
	
	
	public String getNombre_usuario_rrpp() {
		return nombre_usuario_rrpp;
	}

	public void setNombre_usuario_rrpp(String nombre_usuario_rrpp) {
		this.nombre_usuario_rrpp = nombre_usuario_rrpp;
	}

	public String getApellidos_rrpp() {
		return apellidos_rrpp;
	}

	public void setApellidos_rrpp(String apellidos_rrpp) {
		this.apellidos_rrpp = apellidos_rrpp;
	}

	public String getFecha_lista() {
		return fecha_lista;
	}

	public void setFecha_lista(String fecha_lista) {
		this.fecha_lista = fecha_lista;
	}

	public String getFecha_entrada() {
		return fecha_entrada;
	}

	public void setFecha_entrada(String fecha_entrada) {
		this.fecha_entrada = fecha_entrada;
	}

	public String getNombre_amigo() {
		return nombre_amigo;
	}

	public void setNombre_amigo(String nombre_amigo) {
		this.nombre_amigo = nombre_amigo;
	}

	public String getNombre_usuario_amigo() {
		return nombre_usuario_amigo;
	}

	public void setNombre_usuario_amigo(String nombre_usuario_amigo) {
		this.nombre_usuario_amigo = nombre_usuario_amigo;
	}

	public String getApellidos_amigo() {
		return apellidos_amigo;
	}

	public void setApellidos_amigo(String apellidos_amigo) {
		this.apellidos_amigo = apellidos_amigo;
	}

	public String getImagen_perfil_amigo() {
		return imagen_perfil_amigo;
	}

	public void setImagen_perfil_amigo(String imagen_perfil_amigo) {
		this.imagen_perfil_amigo = imagen_perfil_amigo;
	}
	/**
	 * Stores url followed directly by the file name with no separator added, so "base/" and
	 * "a.png" give "base/a.png" while "base" gives "basea.png"; a null argument becomes the text
	 * "null" through string concatenation.
	 */
	public void setImagen_perfil_amigourl(String imagen_perfil_amigo,String url) {
		this.imagen_perfil_amigo = url+imagen_perfil_amigo;
	}
	public int getTipo_entrada() {
		return tipo_entrada;
	}

	public void setTipo_entrada(int tipo_entrada) {
		this.tipo_entrada = tipo_entrada;
	}

	public String getNombre_discoteca() {
		return nombre_discoteca;
	}

	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
	}

	public int getId_lista() {
		return id_lista;
	}

	public void setId_lista(int id_lista) {
		this.id_lista = id_lista;
	}

	public int getId_discoteca() {
		return id_discoteca;
	}

	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
	}

	public int getId_rrpp() {
		return id_rrpp;
	}

	public void setId_rrpp(int id_rrpp) {
		this.id_rrpp = id_rrpp;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public int getAforo() {
		return aforo;
	}

	public void setAforo(int aforo) {
		this.aforo = aforo;
	}

	public int getHora_inicio() {
		return hora_inicio;
	}

	public void setHora_inicio(int hora_inicio) {
		this.hora_inicio = hora_inicio;
	}

	public int getMinutos_inicio() {
		return minutos_inicio;
	}

	public void setMinutos_inicio(int minutos_inicio) {
		this.minutos_inicio = minutos_inicio;
	}

	public String getNombre_rrpp() {
		return nombre_rrpp;
	}

	public void setNombre_rrpp(String nombre_rrpp) {
		this.nombre_rrpp = nombre_rrpp;
	}

	public String getImagen_perfil_rrpp() {
		return imagen_perfil_rrpp;
	}

	public void setImagen_perfil_rrpp(String imagen_perfil_rrpp) {
		this.imagen_perfil_rrpp = imagen_perfil_rrpp;
	}
	/**
	 * Same prefixing rule as the friend image setter: the result is url immediately followed by
	 * imagen_perfil_rrpp.
	 */
	public void setImagen_perfil_rrppurl(String imagen_perfil_rrpp,String url) {
		this.imagen_perfil_rrpp = url+imagen_perfil_rrpp;
	}
	public int getTipo_actividad() {
		return tipo_actividad;
	}

	public void setTipo_actividad(int tipo_actividad) {
		this.tipo_actividad = tipo_actividad;
	}

	public int getId_entrada() {
		return id_entrada;
	}

	public void setId_entrada(int id_entrada) {
		this.id_entrada = id_entrada;
	}

	public int getId_amigo() {
		return id_amigo;
	}

	public void setId_amigo(int id_amigo) {
		this.id_amigo = id_amigo;
	}

	public String getNombre_entrada() {
		return nombre_entrada;
	}

	public void setNombre_entrada(String nombre_entrada) {
		this.nombre_entrada = nombre_entrada;
	}

	/**
	 * Reads the same nombre_amigo field as getNombre_amigo, so either getter returns whatever
	 * either setter last stored.
	 */
	public String getNombre_amigro() {
		return nombre_amigo;
	}

	/**
	 * Writes nombre_amigo, overwriting any value set through setNombre_amigo.
	 */
	public void setNombre_amigro(String nombre_amigro) {
		this.nombre_amigo = nombre_amigro;
	}
	
	
	
	
}
