/*
 * Flattens one ticket offer and the club that sells it into a single record for a list of today's
 * tickets. The constructors copy fields from an EntradasDiscotecas and one or two Discotecas
 * objects. The ticket's type number decides which of the club's two validity dates is copied: the
 * Speedy type takes getValidezSpeedy, any other type takes getValidezEntradaAcceso. After
 * construction the object is a plain holder, and no getter or setter checks or recomputes a value.
 */
package lanlafen.mrnox.objetos;

import java.util.Date;

import lanlafen.mrnox.enumeraciones.TiposEntradasDiscotecas;

public class EntradasHoy {

	/**
	 * No constructor assigns this field, so it stays 0 until setAsistentes is called.
	 */
	private int asistentes;
	private int id_discoteca;
	private String nombre_discoteca;
	private double latitud;
	private double longitud;
	private Horario horario;
	private int id_tipoentrada;
	private String nombre_tipo_entrada;
	private String linea_metro;
	private Date validez;
	private double precio;
	private double descuento;
	private int generica;
	private int unidades;
	private String dia_semana;
	private int id_entrada;
	private float distancia;
	
	public int getAsistentes() {
		return asistentes;
	}
	public void setAsistentes(int asistentes) {
		this.asistentes = asistentes;
	}
	
	/**
	 * Builds an empty record with marker values instead of data: generica -1, unidades -10 and
	 * id_entrada -1, null strings, a new Horario and validez set to the moment of construction.
	 */
	public EntradasHoy()
	{
		
		this.id_discoteca=0;
		this.nombre_discoteca =null;
		this.latitud =0;
		this.longitud =0;
		this.horario = new Horario();
		this.id_tipoentrada =0;
		this.nombre_tipo_entrada = null;
		this.linea_metro = null;
		this.validez =  new Date();
		this.precio=0;
		this.descuento=0;
		this.generica=-1;
		this.unidades=-10;
		this.dia_semana = null;
		this.id_entrada = -1;
		this.distancia=0;
		
		
	}
	/**
	 * Everything about the club comes from auxd and everything about the offer comes from aux;
	 * both must be non-null, because their getters are called without a check.
	 */
	public EntradasHoy(EntradasDiscotecas aux, Discotecas auxd)
	{
		this.id_discoteca =auxd.getId();
		this.nombre_discoteca = auxd.getNombre();
		this.latitud=auxd.getLatitud();
		this.longitud=auxd.getLongitud();
		this.horario=aux.getHorario();
		this.id_tipoentrada=aux.getTipo_entrada();
		this.nombre_tipo_entrada = aux.getNombre();
		this.linea_metro=auxd.getLinea_metro();
		
		// Enum ordinals start at 0 while stored type numbers are compared as ordinal plus one, so
		// if Speedy were declared first (ordinal 0) it would match tipo_entrada 1. Reordering the
		// enum constants changes which type receives the Speedy date.
		if(aux.getTipo_entrada() == TiposEntradasDiscotecas.Speedy.ordinal()+1)
		{
			this.validez=auxd.getValidezSpeedy();
		}
		else
		{
			this.validez=auxd.getValidezEntradaAcceso();
		}
		
		this.precio=aux.getPrecio();
		this.descuento=aux.getDescuento();
		this.generica=aux.getGenerica();
		this.unidades = aux.getUnidades();
		this.dia_semana = auxd.getDia_semana();
		this.id_entrada = aux.getId();
		this.distancia = auxd.getDistancia();
			
		
	}
	
	
/**
 * Same as the two-argument constructor, except that only the validity date is read from auxd2;
 * identity, location, metro line, day and distance still come from auxd.
 */
public EntradasHoy(EntradasDiscotecas aux, Discotecas auxd,Discotecas auxd2 )
	{
		this.id_discoteca =auxd.getId();
		this.nombre_discoteca = auxd.getNombre();
		this.latitud=auxd.getLatitud();
		this.longitud=auxd.getLongitud();
		this.horario=aux.getHorario();
		this.id_tipoentrada=aux.getTipo_entrada();
		this.nombre_tipo_entrada = aux.getNombre();
		this.linea_metro=auxd.getLinea_metro();
		
		// The same Speedy test as above, but the chosen date is read from auxd2.
		if(aux.getTipo_entrada() == TiposEntradasDiscotecas.Speedy.ordinal()+1)
		{
			this.validez=auxd2.getValidezSpeedy();
		}
		else
		{
			this.validez=auxd2.getValidezEntradaAcceso();
		}
		
		this.precio=aux.getPrecio();
		this.descuento=aux.getDescuento();
		this.generica=aux.getGenerica();
		this.unidades = aux.getUnidades();
		this.dia_semana = auxd.getDia_semana();
		this.id_entrada = aux.getId();
		this.distancia = auxd.getDistancia();
			
		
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
	public String getDia_semana() {
		return dia_semana;
	}
	public void setDia_semana(String dia_semana) {
		this.dia_semana = dia_semana;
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
	
	public String getNombre_discoteca() {
		return nombre_discoteca;
	}
	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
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
	public int getId_discoteca() {
		return id_discoteca;
	}
	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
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
