/*
 * Holds one record of entry passes tied to a user, a venue and a date, with a QR image string, an
 * end time and three totals. Every field is set and read through a plain getter and setter pair
 * with no checks, so values arrive exactly as callers supply them. Fields start at Java defaults:
 * ints at 0, and the strings and the date at null.
 */
package lanlafen.mrnox.objetos;

import java.util.Date;

public class MisEntradasPases {
	private int id;
	private int id_usuario;
	/**
	 * The end time is split across hora_fin and minutos_fin. Nothing combines them or limits their
	 * range, so 25 or 75 would be kept as given.
	 */
	private int hora_fin;
	private int minutos_fin;
	private String imagen_qr;
	private String nombre_discoteca;
	/**
	 * Both flags are plain ints rather than booleans, and no rule here stops es_validada and
	 * es_denegada from being nonzero together.
	 */
	private int es_validada;
	private int es_denegada;
	private int id_rrpp;
	private String nombre_rrpp;
	private String apellidos_rrpp;
	private int id_discoteca;
	private Date fecha;
	private int total_entradas;
	private int total_entradas_copas;
	private int total_copas;
	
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
	/**
	 * Returns the stored Date instance itself, so changing it through the returned reference also
	 * changes this record's fecha.
	 */
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
	public int getTotal_entradas() {
		return total_entradas;
	}
	public void setTotal_entradas(int total_entradas) {
		this.total_entradas = total_entradas;
	}
	public int getTotal_entradas_copas() {
		return total_entradas_copas;
	}
	public void setTotal_entradas_copas(int total_entradas_copas) {
		this.total_entradas_copas = total_entradas_copas;
	}
	public int getTotal_copas() {
		return total_copas;
	}
	public void setTotal_copas(int total_copas) {
		this.total_copas = total_copas;
	}
	
}
