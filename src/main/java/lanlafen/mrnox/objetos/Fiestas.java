/*
 * Mutable data holder grouping naming, company, location, schedule, ticket and pricing values for
 * one record. Values move in and out only through matching getter and setter pairs, with no
 * validation and no derived values, so the code that fills an instance must keep the fields
 * consistent with each other. Defaults differ from field to field, and several are non-zero
 * markers, so a fresh instance is not all zeros.
 */
package lanlafen.mrnox.objetos;

import java.util.Date;

public class Fiestas {
		
	private String nombre_evento;
	private int asistentes;	
	private int id_empresa =0;
	private String nombre_empresa=null;
	private double latitud=0;
	private double longitud=0;
	/**
	 * Each new instance gets its own Horario from the no-argument constructor, so getHorario
	 * returns null only if setHorario was given null.
	 */
	private Horario horario = new Horario ();
	private int id_tipoentrada =0;
	private String nombre_tipo_entrada=null;
	private String linea_metro=null;
	/**
	 * Defaults to the moment the object is created, not to null.
	 */
	private Date validez = new Date();
	
	private double precio=0;
	private double descuento=0;
	/**
	 * generica and id_entrada start at -1 and unidades at -10, so a value that was never set
	 * differs from a real zero.
	 */
	private int generica=-1;
	private int unidades=-10;
	/**
	 * Holds the four-letter text "null", not a null reference, until setFecha is called, so a null
	 * check will not catch an unset date.
	 */
	private String fecha = "null";
	private int id_entrada = -1;
	/**
	 * float, unlike the double coordinates, so a distance computed as a double needs an explicit
	 * cast before it is passed to setDistancia.
	 */
	private float distancia = 0;
	
	public String getNombre_evento() {
		return nombre_evento;
	}
	public void setNombre_evento(String nombre_evento) {
		this.nombre_evento = nombre_evento;
	}
	public int getAsistentes() {
		return asistentes;
	}
	public void setAsistentes(int asistentes) {
		this.asistentes = asistentes;
	}
	public double getDescuento() {
		return descuento;
	}
	public void setDescuento(double descuento) {
		this.descuento = descuento;
	}
	public int getGenerica() {
		return generica;
	}
	public void setGenerica(int generica) {
		this.generica = generica;
	}
	public int getUnidades() {
		return unidades;
	}
	public void setUnidades(int unidades) {
		this.unidades = unidades;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public int getId_entrada() {
		return id_entrada;
	}
	public void setId_entrada(int id_entrada) {
		this.id_entrada = id_entrada;
	}
	public Date getValidez() {
		return validez;
	}
	public void setValidez(Date validez) {
		this.validez = validez;
	}
	public String getLinea_metro() {
		return linea_metro;
	}
	public void setLinea_metro(String linea_metro) {
		this.linea_metro = linea_metro;
	}
	public String getNombre_empresa() {
		return nombre_empresa;
	}
	public void setNombre_empresa(String nombre_empresa) {
		this.nombre_empresa = nombre_empresa;
	}
	public double getLatitud() {
		return latitud;
	}
	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}
	public double getLongitud() {
		return longitud;
	}
	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}
	public Horario getHorario() {
		return horario;
	}
	public void setHorario(Horario horario) {
		this.horario = horario;
	}
	
	public String getNombre_tipo_entrada() {
		return nombre_tipo_entrada;
	}
	public void setNombre_tipo_entrada(String nombre_tipo_entrada) {
		this.nombre_tipo_entrada = nombre_tipo_entrada;
	}
	public int getId_empresa() {
		return id_empresa;
	}
	public void setId_empresa(int id_empresa) {
		this.id_empresa = id_empresa;
	}
	
	public int getId_tipoentrada() {
		return id_tipoentrada;
	}
	public void setId_tipoentrada(int id_tipoentrada) {
		this.id_tipoentrada = id_tipoentrada;
	}
	public double getPrecio() {
		return precio;
	}
	public void setPrecio(double precio) {
		this.precio = precio;
	}
	public float getDistancia() {
		return distancia;
	}
	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}
	
	
}
