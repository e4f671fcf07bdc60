/*
 * Plain holder for one notification, with each field written by its own setter and read by its
 * getter. id_usuario_notificacion is the exception: it can be set but has no getter here, so this
 * class never gives it back.
 */
package lanlafen.mrnox.objetos;

/**
 * One notification. The id_ fields point at what it is about; those that do not apply stay 0.
 */
public class Notificaciones {

	private int id;
	/**
	 * An int, so a type never set reads 0, like the unused ids.
	 */
	private int id_tipo;
	private String texto;
	private int id_usuario;
	/**
	 * Has a setter below but no getter in this class.
	 */
	private int id_usuario_notificacion;
	private int id_amigo;
	private int id_discoteca;
	private int id_entrada;
	private int id_compra;
	private int id_lista_rrpp;
	/**
	 * Kept as the String the setter receives; nothing here parses or checks it as a date.
	 */
	private String fecha;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId_tipo() {
		return id_tipo;
	}
	public void setId_tipo(int id_tipo) {
		this.id_tipo = id_tipo;
	}
	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	public int getId_usuario() {
		return id_usuario;
	}
	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}
	public void setId_usuario_notificacion(int id_usuario_notificacion) {
		this.id_usuario_notificacion = id_usuario_notificacion;
	}
	public int getId_amigo() {
		return id_amigo;
	}
	public void setId_amigo(int id_amigo) {
		this.id_amigo = id_amigo;
	}
	public int getId_discoteca() {
		return id_discoteca;
	}
	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
	}
	public int getId_entrada() {
		return id_entrada;
	}
	public void setId_entrada(int id_entrada) {
		this.id_entrada = id_entrada;
	}
	public int getId_compra() {
		return id_compra;
	}
	public void setId_compra(int id_compra) {
		this.id_compra = id_compra;
	}
	public int getId_lista_rrpp() {
		return id_lista_rrpp;
	}
	public void setId_lista_rrpp(int id_lista_rrpp) {
		this.id_lista_rrpp = id_lista_rrpp;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
}
