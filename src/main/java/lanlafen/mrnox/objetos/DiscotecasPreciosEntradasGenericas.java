/*
 * Keeps a venue's generic ticket prices as six parallel double arrays, one per ticket kind, each
 * created with seven slots set to 0.0. It also holds a row id and the venue id.
 */
package lanlafen.mrnox.objetos;

public class DiscotecasPreciosEntradasGenericas {
	
	private int id,id_discoteca;
	/**
	 * Getters return these arrays themselves, so writing into a returned array changes the stored
	 * prices.
	 */
	private double precioAcceso[]=new double[7];
	private double precioAccesoCopa[]=new double[7];
	private double precioAcceso2Copas[]=new double[7];
	private double precioEspecialEvento[]=new double[7];
	private double precioAccesoBotella[]=new double[7];
	private double precioSpeedy[]=new double[7];
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId_discoteca() {
		return id_discoteca;
	}
	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
	}
	public double[] getPreciosAcceso() {
		return precioAcceso;
	}
	/**
	 * Replaces the array reference without checking its length, so an array shorter or longer than
	 * seven can be stored; the other price setters do the same.
	 */
	public void setPreciosAcceso(double preciosAcceso[]) {
		this.precioAcceso = preciosAcceso;
	}
	public double[] getPreciosAccesoCopa() {
		return precioAccesoCopa;
	}
	public void setPreciosAccesoCopa(double preciosAccesoCopa[]) {
		this.precioAccesoCopa = preciosAccesoCopa;
	}
	public double[] getPreciosAcceso2Copas() {
		return precioAcceso2Copas;
	}
	public void setPreciosAcceso2Copas(double preciosAcceso2Copas[]) {
		this.precioAcceso2Copas = preciosAcceso2Copas;
	}
	public double[] getPreciosEspecialEvento() {
		return precioEspecialEvento;
	}
	public void setPreciosEspecialEvento(double preciosEspecialEvento[]) {
		this.precioEspecialEvento = preciosEspecialEvento;
	}
	public double[] getPreciosAccesoBotella() {
		return precioAccesoBotella;
	}
	public void setPreciosAccesoBotella(double preciosAccesoBotella[]) {
		this.precioAccesoBotella = preciosAccesoBotella;
	}
	public double[] getPreciosSpeedy() {
		return precioSpeedy;
	}
	public void setPreciosSpeedy(double preciosSpeedy[]) {
		this.precioSpeedy = preciosSpeedy;
	}

}
