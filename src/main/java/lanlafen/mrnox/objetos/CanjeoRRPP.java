/*
 * Holds one redemption record for an id_rrpp: a date string, three separate totals, a QR image
 * string and two int status flags. All of these are read and written through plain accessors, with
 * no checks and no derived values.
 */
package lanlafen.mrnox.objetos;

public class CanjeoRRPP {

	private int id_rrpp; 	
	private String fecha;
	private int total_entradas; 	
	/**
	 * Each total is stored independently; nothing here sums them or keeps them consistent with one
	 * another.
	 */
	private int total_entradas_copa;
	private int total_copas;
	private String imagen_qr;
	/**
	 * validada and denegada are two independent ints; the class does not make them exclusive of
	 * each other.
	 */
	private int validada;
	private int denegada;
	
	public int getId_rrpp() {
		return id_rrpp;
	}
	public void setId_rrpp(int id_rrpp) {
		this.id_rrpp = id_rrpp;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public int getTotal_entradas() {
		return total_entradas;
	}
	public void setTotal_entradas(int total_entradas) {
		this.total_entradas = total_entradas;
	}
	public int getTotal_entradas_copa() {
		return total_entradas_copa;
	}
	public void setTotal_entradas_copa(int total_entradas_copa) {
		this.total_entradas_copa = total_entradas_copa;
	}
	public int getTotal_copas() {
		return total_copas;
	}
	public void setTotal_copas(int total_copas) {
		this.total_copas = total_copas;
	}
	public String getImagen_qr() {
		return imagen_qr;
	}
	public void setImagen_qr(String imagen_qr) {
		this.imagen_qr = imagen_qr;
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
	
	
	
	
}
