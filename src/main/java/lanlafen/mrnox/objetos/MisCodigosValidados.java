/*
 * Mutable record of ids, int flags, counts, names, date text and total counters. Every int starts
 * at -1 and every String at the text "null", except total_entradas_copas, which starts at 1, so a
 * default instance is marked as unset rather than zero. Values move in and out only through getter
 * and setter pairs, with no checks.
 */
package lanlafen.mrnox.objetos;

public class MisCodigosValidados {

	private int  id =-1; 
	private int  id_compra =-1; 
	private int  id_discoteca =-1; 
	/**
	 * Dates are kept as text, not Date, and start as the word "null" rather than a null reference,
	 * so an unset value passes a null check.
	 */
	private String fecha_portero ="null";
	private int  id_entrada =-1; 
	private int  unidades =-1; 
	/**
	 * cancelada, es_generica, validada and denegada are ints starting at -1, so a test such as
	 * value != 0 is true on an unset instance.
	 */
	private int  cancelada =-1; 
	private int  es_generica =-1; 
	private int  validada =-1; 
	private int  denegada=-1; 
	private String nombre_discoteca ="null"; 
	private String fecha_entrada ="null";
	private String nombre_entrada ="null";
	private int  tipo_entrada =-1; 
	/**
	 * Text here, while Fiestas keeps validez as a Date, so copying between the two needs parsing
	 * or formatting.
	 */
	private String validez ="null";
	private int  tipo_compra =-1; 
	
	private int total_copas= -1; 
	private int total_entradas= -1; 
	/**
	 * The only field with a positive default: getTotal_entradas_copas returns 1 on a fresh
	 * instance, while getTotal_copas and getTotal_entradas return -1.
	 */
	private int total_entradas_copas= 1; 
	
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
	public int getTipo_entrada() {
		return tipo_entrada;
	}
	public void setTipo_entrada(int tipo_entrada) {
		this.tipo_entrada = tipo_entrada;
	}
	public String getNombre_discoteca() {
		return nombre_discoteca;
	}
	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
	}
	public int getId_compra() {
		return id_compra;
	}
	public void setId_compra(int id_compra) {
		this.id_compra = id_compra;
	}
	public int getId_discoteca() {
		return id_discoteca;
	}
	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
	}
	public String getFecha_portero() {
		return fecha_portero;
	}
	public void setFecha_portero(String fecha_portero) {
		this.fecha_portero = fecha_portero;
	}
	public int getValidada() {
		return validada;
	}
	public void setValidada(int validada) {
		this.validada = validada;
	}
	public int getDenegada() {
		return denegada;
	}
	public void setDenegada(int denegada) {
		this.denegada = denegada;
	}
	public String getFecha_entrada() {
		return fecha_entrada;
	}
	public void setFecha_entrada(String fecha_entrada) {
		this.fecha_entrada = fecha_entrada;
	}
	public String getNombre_entrada() {
		return nombre_entrada;
	}
	public void setNombre_entrada(String nombre_entrada) {
		this.nombre_entrada = nombre_entrada;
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
