/*
 * Mutable record of ids, int flags, a unit count, prices, an end hour and minute, a QR image
 * string, names and two Dates, read and written through plain getter and setter pairs. Ints start
 * at 0, Dates at null, Strings at the text "null", and both prices at a boxed 0.0.
 */
package lanlafen.mrnox.objetos;

import java.util.Date;

public class MisEntradas {
	
	private int  id =0; 
	private int  es_generica =0; 
	private int  id_entrada =0; 
	private int  id_usuario =0; 
	/**
	 * fecha_compra and fecha start null, so callers must check them before formatting or
	 * comparing.
	 */
	private Date fecha_compra = null; 
	private int  unidades =0; 
	/**
	 * Boxed Double, so the setter accepts null, and unboxing a null value into a double throws
	 * NullPointerException.
	 */
	private Double precio_total =0.0;
	private int  cancelada =0; 
	private int  tipo_entrada =0; 
	/**
	 * The end time is split into hour and minute ints with no range check, so values such as 25 or
	 * 70 are stored as given.
	 */
	private int  hora_fin =0; 
	private int  minutos_fin =0; 
	/**
	 * Starts as the four-letter text "null", not a null reference, as do nombre_discoteca and
	 * nombre_entrada.
	 */
	private String imagen_qr="null";
	private String nombre_discoteca="null";
	private Date fecha = null;
	/**
	 * Nothing here derives precio_total from precio_unidad and unidades; each price is set on its
	 * own, so the two can disagree.
	 */
	private Double precio_unidad =0.0;
	private int  es_validada =0;
	private String nombre_entrada ="null";
	
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
	public Double getPrecio_unidad() {
		return precio_unidad;
	}
	public void setPrecio_unidad(Double precio_unidad) {
		this.precio_unidad = precio_unidad;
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
	public Date getFecha_compra() {
		return fecha_compra;
	}
	public void setFecha_compra(Date fecha_compra) {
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
	public int getTipo_entrada() {
		return tipo_entrada;
	}
	public void setTipo_entrada(int tipo_entrada) {
		this.tipo_entrada = tipo_entrada;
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
	public String getImagen_qr() {
		return imagen_qr;
	}
	public void setImagen_qr(String imagen_qr) {
		this.imagen_qr = imagen_qr;
	}
	public String getNombre_discoteca() {
		return nombre_discoteca;
	}
	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
	}
	public int getEs_validada() {
		return es_validada;
	}
	public void setEs_validada(int es_validada) {
		this.es_validada = es_validada;
	}
	public String getNombre_entrada() {
		return nombre_entrada;
	}
	public void setNombre_entrada(String nombre_entrada) {
		this.nombre_entrada = nombre_entrada;
	}
	
	
	
	
}
