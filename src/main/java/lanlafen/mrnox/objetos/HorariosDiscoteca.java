/*
 * Stores a club's week as seven Horario slots and seven int flags, one pair for each day from
 * lunes to domingo. A flag and its Horario have separate setters and nothing links them, so a flag
 * of 1 beside a null Horario can occur. A caller that picks a day must read both fields of that
 * day and handle a null Horario.
 */
package lanlafen.mrnox.objetos;

/**
 * A club's weekly hours. Each abre_ day is 1 when the club opens that day; its Horario stays null
 * until set.
 */
public class HorariosDiscoteca {

	/**
	 * Each day's Horario pairs with the abre_ flag of the same day name below; they are set apart.
	 */
	private Horario lunes;
	private Horario martes;
	private Horario miercoles;
	private Horario jueves;
	private Horario viernes;
	private Horario sabado;
	private Horario domingo;
	/**
	 * Flags are ints defaulting to 0, so a day never set reads as not opening.
	 */
	private int abre_lunes;
	private int abre_martes;
	private int abre_miercoles;
	private int abre_jueves;
	private int abre_viernes;
	private int abre_sabado;
	private int abre_domingo;

	public Horario getLunes() {
		return lunes;
	}
	public void setLunes(Horario lunes) {
		this.lunes = lunes;
	}
	public Horario getMartes() {
		return martes;
	}
	public void setMartes(Horario martes) {
		this.martes = martes;
	}
	public Horario getMiercoles() {
		return miercoles;
	}
	public void setMiercoles(Horario miercoles) {
		this.miercoles = miercoles;
	}
	public Horario getJueves() {
		return jueves;
	}
	public void setJueves(Horario jueves) {
		this.jueves = jueves;
	}
	public Horario getViernes() {
		return viernes;
	}
	public void setViernes(Horario viernes) {
		this.viernes = viernes;
	}
	public Horario getSabado() {
		return sabado;
	}
	public void setSabado(Horario sabado) {
		this.sabado = sabado;
	}
	public Horario getDomingo() {
		return domingo;
	}
	public void setDomingo(Horario domingo) {
		this.domingo = domingo;
	}
	/**
	 * Named like a boolean getter but returns the int; compare it with 1.
	 */
	public int isAbre_lunes() {
		return abre_lunes;
	}
	public void setAbre_lunes(int abre_lunes) {
		this.abre_lunes = abre_lunes;
	}
	public int isAbre_martes() {
		return abre_martes;
	}
	public void setAbre_martes(int abre_martes) {
		this.abre_martes = abre_martes;
	}
	public int isAbre_miercoles() {
		return abre_miercoles;
	}
	public void setAbre_miercoles(int abre_miercoles) {
		this.abre_miercoles = abre_miercoles;
	}
	public int isAbre_jueves() {
		return abre_jueves;
	}
	public void setAbre_jueves(int abre_jueves) {
		this.abre_jueves = abre_jueves;
	}
	public int isAbre_viernes() {
		return abre_viernes;
	}
	public void setAbre_viernes(int abre_viernes) {
		this.abre_viernes = abre_viernes;
	}
	public int isAbre_sabado() {
		return abre_sabado;
	}
	public void setAbre_sabado(int abre_sabado) {
		this.abre_sabado = abre_sabado;
	}
	public int isAbre_domingo() {
		return abre_domingo;
	}
	public void setAbre_domingo(int abre_domingo) {
		this.abre_domingo = abre_domingo;
	}
}
