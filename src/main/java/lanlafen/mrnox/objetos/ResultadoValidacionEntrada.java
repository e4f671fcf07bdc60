/*
 * Carries the answer to an entry validation: a RespuestaValidacionEntrada value plus details of
 * the entry, such as its type, name, units, date, venue name, validity text, purchase type and
 * three totals. Each field has a plain getter and setter, so the object holds only what the caller
 * filled in. Unset fields read as null or 0.
 */
package lanlafen.mrnox.objetos;

import lanlafen.mrnox.enumeraciones.RespuestaValidacionEntrada;

public class ResultadoValidacionEntrada {
	private RespuestaValidacionEntrada respuesta;
	private int tipo_entrada;
	private String nombre;
	private int unidades;
	/**
	 * fecha and validez are kept as strings, so the caller chooses any date format and nothing
	 * here parses it.
	 */
	private String fecha;
	/**
	 * es_generica is an int flag like tipo_entrada and tipo_compra, and no fixed set of values is
	 * enforced here.
	 */
	private int es_generica;
	private String nombre_disco;
	private String validez;
	private int tipo_compra;
	private int total_entradas;
	private int total_entradas_copas;
	private int total_copas;

	public RespuestaValidacionEntrada getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(RespuestaValidacionEntrada respuesta) {
		this.respuesta = respuesta;
	}

	public int getTipo_entrada() {
		return tipo_entrada;
	}

	public void setTipo_entrada(int tipo_entrada) {
		this.tipo_entrada = tipo_entrada;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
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

	public int getEs_generica() {
		return es_generica;
	}

	public void setEs_generica(int es_generica) {
		this.es_generica = es_generica;
	}

	public String getNombre_disco() {
		return nombre_disco;
	}

	public void setNombre_disco(String nombre_disco) {
		this.nombre_disco = nombre_disco;
	}

	public String getValidez() {
		return validez;
	}

	public void setValidez(String validez) {
		this.validez = validez;
	}

	public int getTipo_compra() {
		return tipo_compra;
	}

	public void setTipo_compra(int tipo_compra) {
		this.tipo_compra = tipo_compra;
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
