/*
 * Mutable record with ids, a user id, the fecha_compra and fecha_lista Dates, units, cancel,
 * validated and denied flags, an end hour and minute, a QR image string and names, reached only
 * through getter and setter pairs. With no initializers, every int starts at 0 and every String
 * and Date starts at null.
 */
package lanlafen.mrnox.objetos;

import java.util.Date;

public class MisEntradasListas {
	
	private int id; 
	private int id_usuario; 
	/**
	 * fecha_compra and fecha_lista are separate Dates with no check on their order, and both stay
	 * null until set.
	 */
	private Date fecha_compra; 
	private int unidades;
	/**
	 * cancelada, es_validada and es_denegada start at 0, so a fresh instance looks the same as one
	 * explicitly set to 0.
	 */
	private int cancelada; 
	/**
	 * The end hour and minute are stored unchecked, so any int, including a negative one, is kept
	 * as given.
	 */
	private int hora_fin; 
	private int minutos_fin; 
	private String imagen_qr;
	private String nombre_discoteca;
	private int es_validada; 
	private Date fecha_lista; 
	/**
	 * id_lista defaults to 0 here, while ListasRRPP gives its id_lista a -1 placeholder, so the
	 * two classes use different unset markers for the same id.
	 */
	private int id_lista;
	private int es_denegada;
	private int id_rrpp; 
	private String nombre_rrpp; 
	private String apellidos_rrpp; 
	private int id_discoteca; 
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public int getCancelada() {
		return cancelada;
	}
	public void setCancelada(int cancelada) {
		this.cancelada = cancelada;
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
	public Date getFecha_lista() {
		return fecha_lista;
	}
	public void setFecha_lista(Date fecha_lista) {
		this.fecha_lista = fecha_lista;
	}
	public int getId_lista() {
		return id_lista;
	}
	public void setId_lista(int id_lista) {
		this.id_lista = id_lista;
	}
	public int getEs_denegada() {
		return es_denegada;
	}
	public void setEs_denegada(int es_denegada) {
		this.es_denegada = es_denegada;
	}
	public int getId_rrpp() {
		return id_rrpp;
	}
	public void setId_rrpp(int id_rrpp) {
		this.id_rrpp = id_rrpp;
	}
	public String getNombre_rrpp() {
		return nombre_rrpp;
	}
	public void setNombre_rrpp(String nombre_rrpp) {
		this.nombre_rrpp = nombre_rrpp;
	}
	public String getApellidos_rrpp() {
		return apellidos_rrpp;
	}
	public void setApellidos_rrpp(String apellidos_rrpp) {
		this.apellidos_rrpp = apellidos_rrpp;
	}
	public int getId_discoteca() {
		return id_discoteca;
	}
	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
	}
	
	
	
}
