/*
 * Mutable pair of Date values bounding a span; the no-argument constructor fills both with the
 * current time, and the getters return the stored Date objects themselves.
 */
package lanlafen.mrnox.objetos;

import java.util.Date;

public class Horario {
	
	private Date desde;
	private Date hasta;
	
	public Horario(){	
		desde = new Date();
		hasta = new Date();	
	}
	
	public Horario(Date desde, Date hasta) {
		super();
		this.desde = desde;
		this.hasta = hasta;
	}
	
	
	@SuppressWarnings("deprecation")
	public Date getDesde() {
		return desde;
	}
	public void setDesde(Date desde) {
		this.desde = desde;
	}
	
	@SuppressWarnings("deprecation")
	public Date getHasta() {
		return hasta;
	}
	public void setHasta(Date hasta) {
		this.hasta = hasta;
	}
	
	

}
