/*
 * Holds one purchase row: ids for the ticket, user and block, the units bought with total and
 * per-unit prices, and cancellation and validation state. It also carries display fields such as
 * the ticket and venue names, QR image, event date and end time. Every member is a plain field
 * with a getter and setter, and no method derives one value from another.
 */
package lanlafen.mrnox.objetos;

public class Compras {

	private int id;
	private int id_entrada;
	private int es_generica;
	private int id_bloqueo;
	private int id_usuario;
	private String fecha_compra;
	/**
	 * unidades, precio_unidad and precio_total are set separately, and nothing here checks that
	 * the total equals units times unit price; e.g. 3 units at 10.0 could still carry any total.
	 */
	private int unidades;
	/**
	 * Boxed Double, so it starts as null, and unboxing it into a double before a setter runs
	 * throws a NullPointerException; precio_unidad behaves the same.
	 */
	private Double precio_total;
	private int cancelada;
	private String nombre_entrada;
	private String nombre_discoteca;
	/**
	 * Validation appears twice, as this String and as the int validada further down, and the two
	 * are stored without reference to each other.
	 */
	private String es_validado;
	private String imagen_qr;
	private String fecha_evento;
	/**
	 * End time is split into hour and minute ints, each starting at 0.
	 */
	private int hora_fin;
	private int minutos_fin;
	private int tipo_entrada;
	private int validada;
	private Double precio_unidad;
	
	public Double getPrecio_unidad() {
		return precio_unidad;
	}
	public void setPrecio_unidad(Double precio_unidad) {
		this.precio_unidad = precio_unidad;
	}
	public int getHora_fin() {
		return hora_fin;
	}
	public void setHora_fin(int hora_fin) {
		this.hora_fin = hora_fin;
	}
	public int getMinutos_fin() {
		return minutos_fin;
	}
	public void setMinutos_fin(int minutos_fin) {
		this.minutos_fin = minutos_fin;
	}
	public int getTipo_entrada() {
		return tipo_entrada;
	}
	public void setTipo_entrada(int tipo_entrada) {
		this.tipo_entrada = tipo_entrada;
	}
	public int getValidada() {
		return validada;
	}
	public void setValidada(int validada) {
		this.validada = validada;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getEs_generica() {
		return es_generica;
	}
	public void setEs_generica(int es_generica) {
		this.es_generica = es_generica;
	}
	public int getId_entrada() {
		return id_entrada;
	}
	public void setId_entrada(int id_entrada) {
		this.id_entrada = id_entrada;
	}
	public int getId_usuario() {
		return id_usuario;
	}
	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}
	public String getFecha_compra() {
		return fecha_compra;
	}
	public void setFecha_compra(String fecha_compra) {
		this.fecha_compra = fecha_compra;
	}
	public int getUnidades() {
		return unidades;
	}
	public void setUnidades(int unidades) {
		this.unidades = unidades;
	}
	public Double getPrecio_total() {
		return precio_total;
	}
	public void setPrecio_total(Double precio_total) {
		this.precio_total = precio_total;
	}
	public int getCancelada() {
		return cancelada;
	}
	public void setCancelada(int cancelada) {
		this.cancelada = cancelada;
	}
	public String getNombre_entrada() {
		return nombre_entrada;
	}
	public void setNombre_entrada(String nombre_entrada) {
		this.nombre_entrada = nombre_entrada;
	}
	public String getNombre_discoteca() {
		return nombre_discoteca;
	}
	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
	}
	public String getEs_validado() {
		return es_validado;
	}
	public void setEs_validado(String es_validado) {
		this.es_validado = es_validado;
	}
	public String getImagen_qr() {
		return imagen_qr;
	}
	public void setImagen_qr(String qr) {
		this.imagen_qr = qr;
	}
	public String getFecha_evento() {
		return fecha_evento;
	}
	public void setFecha_evento(String fecha_evento) {
		this.fecha_evento = fecha_evento;
	}
	public int getId_bloqueo() {
		return id_bloqueo;
	}
	public void setId_bloqueo(int id_bloqueo) {
		this.id_bloqueo = id_bloqueo;
	}
	
	
}
