/*
 * Groups the inputs of a wallet top-up: a user id, an id_bloqueo, a card number, the expiry month
 * and year as strings, a security code, and the amount as a double. The accessors store and return
 * values unchanged. Ints read as 0, strings as null and the amount as 0.0 until set.
 */
package lanlafen.mrnox.objetos;

public class RecargaMonedero {

	private int id_bloqueo;
	private String numero_tarjeta;
	private String mes_caducidad;
	/**
	 * The identifier contains ñ, so the compiler must read the source in a matching encoding.
	 */
	private String año_caducidad;
	private String codigo_seguridad;
	private int id_usuario;
	private double saldo_recarga;

	public int getId_bloqueo() {
		return id_bloqueo;
	}

	public void setId_bloqueo(int id_bloqueo) {
		this.id_bloqueo = id_bloqueo;
	}

	public String getNumero_tarjeta() {
		return numero_tarjeta;
	}

	public void setNumero_tarjeta(String numero_tarjeta) {
		this.numero_tarjeta = numero_tarjeta;
	}

	public String getMes_caducidad() {
		return mes_caducidad;
	}

	public void setMes_caducidad(String mes_caducidad) {
		this.mes_caducidad = mes_caducidad;
	}

	public String getAño_caducidad() {
		return año_caducidad;
	}

	public void setAño_caducidad(String año_caducidad) {
		this.año_caducidad = año_caducidad;
	}

	public String getCodigo_seguridad() {
		return codigo_seguridad;
	}

	public void setCodigo_seguridad(String codigo_seguridad) {
		this.codigo_seguridad = codigo_seguridad;
	}

	public int getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}

	public double getSaldo_recarga() {
		return saldo_recarga;
	}

	public void setSaldo_recarga(double saldo_recarga) {
		this.saldo_recarga = saldo_recarga;
	}

}
