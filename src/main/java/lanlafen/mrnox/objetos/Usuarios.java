/*
 * Holds one user's account fields. Each plain setter stores its argument unchanged and each getter
 * returns the stored value. imagen_perfil has no plain setter and is written only through
 * setImagen_perfilurl, which joins two strings. Nothing is checked or converted here, so any
 * validation rests with whoever fills or reads the object.
 */
package lanlafen.mrnox.objetos;

/**
 * A user account as the server sends it. Numbers start at 0 and strings at null until set.
 */
public class Usuarios {

	private int id;
	private String nombre_usuario;
	private String nombre;
	private String apellidos;
	private int sexo;
	/**
	 * fecha_nacimiento and fecha_alta are plain strings, stored and returned without parsing, so
	 * no format is enforced here.
	 */
	private String fecha_nacimiento;
	private String imagen_perfil;
	private int id_ciudad;
	private String fecha_alta;
	private String email;
	private String password;
	private int id_tipousuario;
	private int id_discoteca;
	/**
	 * isPublico and the int fields after it are kept as raw ints, not booleans, so any value can
	 * be stored; this class gives none of them a meaning.
	 */
	private int isPublico;
	private int notificacion_activada;
	private int notificacion_aviso;
	private int id_ultimo_bloqueo;
	private int registro_facebook;
	private int lista_abierta;
	/**
	 * A double, so decimal amounts are held as binary approximations; for example 0.1 + 0.2 is
	 * stored as 0.30000000000000004.
	 */
	private double saldo_monedero;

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
	/**
	 * sexo is a raw int with no range check; this class does not define which values are valid.
	 */
	public int getSexo() {
		return sexo;
	}
	public void setSexo(int sexo) {
		this.sexo = sexo;
	}
	public String getFecha_nacimiento() {
		return fecha_nacimiento;
	}
	public void setFecha_nacimiento(String fecha_nacimiento) {
		this.fecha_nacimiento = fecha_nacimiento;
	}
	public String getImagen_perfil() {
		return imagen_perfil;
	}
	/**
	 * Stores url followed directly by the name, as in Discotecas.
	 */
	public void setImagen_perfilurl(String imagen_perfil, String url) {
		// No separator is added: url "fotos/" and name "p1.jpg" give "fotos/p1.jpg", but url
		// "fotos" gives "fotosp1.jpg". A null url or null name is joined as the text "null".
		this.imagen_perfil = url+imagen_perfil;
	}
	public int getId_ciudad() {
		return id_ciudad;
	}
	public void setId_ciudad(int id_ciudad) {
		this.id_ciudad = id_ciudad;
	}
	public String getFecha_alta() {
		return fecha_alta;
	}
	public void setFecha_alta(String fecha_alta) {
		this.fecha_alta = fecha_alta;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getId_tipousuario() {
		return id_tipousuario;
	}
	public void setId_tipousuario(int id_tipousuario) {
		this.id_tipousuario = id_tipousuario;
	}
	public int getId_discoteca() {
		return id_discoteca;
	}
	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
	}
	public int getIsPublico() {
		return isPublico;
	}
	public void setIsPublico(int isPublico) {
		this.isPublico = isPublico;
	}
	public int getNotificacion_activada() {
		return notificacion_activada;
	}
	public void setNotificacion_activada(int notificacion_activada) {
		this.notificacion_activada = notificacion_activada;
	}
	public int getNotificacion_aviso() {
		return notificacion_aviso;
	}
	public void setNotificacion_aviso(int notificacion_aviso) {
		this.notificacion_aviso = notificacion_aviso;
	}
	public int getId_ultimo_bloqueo() {
		return id_ultimo_bloqueo;
	}
	public void setId_ultimo_bloqueo(int id_ultimo_bloqueo) {
		this.id_ultimo_bloqueo = id_ultimo_bloqueo;
	}
	public int getRegistro_facebook() {
		return registro_facebook;
	}
	public void setRegistro_facebook(int registro_facebook) {
		this.registro_facebook = registro_facebook;
	}
	public int getLista_abierta() {
		return lista_abierta;
	}
	public void setLista_abierta(int lista_abierta) {
		this.lista_abierta = lista_abierta;
	}
	public void setSaldo_monedero(double saldo_monedero) {
		this.saldo_monedero = saldo_monedero;
	}
}
