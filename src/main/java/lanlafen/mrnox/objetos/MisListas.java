package lanlafen.mrnox.objetos;

import java.util.ArrayList;
import java.util.List;

/**
 * An unset list has id, hora_fin, minutos_fin and abierta at -1, fecha and nombre_discoteca at "",
 * and aforo and unidades at 0.
 */
public class MisListas {

	private int id;
	private String fecha;
	private int aforo;
	private int hora_fin;
	private int minutos_fin;
	private int abierta;
	private String nombre_discoteca;
	private int unidades;

	private List<MisAmigos> misAmigosApuntados = new ArrayList<MisAmigos>();

	/**
	 * These fields default to -1 rather than 0, so a stored 0 still differs from the unset value.
	 */
	public MisListas() {
		this.id = -1;
		this.fecha = "";
		this.aforo = 0;
		this.hora_fin = -1;
		this.minutos_fin = -1;
		this.abierta = -1;
		this.nombre_discoteca = "";
		this.unidades = 0;
		// The field initializer has already built a list, and this assigns a fresh one again;
		// either way, each new instance starts with its own empty, non-null list.
		this.misAmigosApuntados = new ArrayList<MisAmigos>();
	}

	/**
	 * @return el id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            el id a establecer
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return el fecha
	 */
	public String getFecha() {
		return fecha;
	}

	/**
	 * @param fecha
	 *            el fecha a establecer
	 */
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	/**
	 * @return el aforo
	 */
	public int getAforo() {
		return aforo;
	}

	/**
	 * @param aforo
	 *            el aforo a establecer
	 */
	public void setAforo(int aforo) {
		this.aforo = aforo;
	}

	/**
	 * @return el hora_fin
	 */
	public int getHora_fin() {
		return hora_fin;
	}

	/**
	 * @param hora_fin
	 *            el hora_fin a establecer
	 */
	public void setHora_fin(int hora_fin) {
		this.hora_fin = hora_fin;
	}

	/**
	 * @return el minutos_fin
	 */
	public int getMinutos_fin() {
		return minutos_fin;
	}

	/**
	 * @param minutos_fin
	 *            el minutos_fin a establecer
	 */
	public void setMinutos_fin(int minutos_fin) {
		this.minutos_fin = minutos_fin;
	}

	/**
	 * @return el abierta
	 */
	public int getAbierta() {
		return abierta;
	}

	/**
	 * @param abierta
	 *            el abierta a establecer
	 */
	public void setAbierta(int abierta) {
		this.abierta = abierta;
	}

	/**
	 * @return el nombre_discoteca
	 */
	public String getNombre_discoteca() {
		return nombre_discoteca;
	}

	/**
	 * @param nombre_discoteca
	 *            el nombre_discoteca a establecer
	 */
	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
	}

	/**
	 * @return el misAmigosApuntados
	 */
	public List<MisAmigos> getMisAmigosApuntados() {
		// Returns the list itself, not a copy, so adding or removing entries through it changes
		// this object.
		return misAmigosApuntados;
	}

	/**
	 * @param misAmigosApuntados
	 *            el misAmigosApuntados a establecer
	 */
	public void setMisAmigosApuntados(List<MisAmigos> misAmigosApuntados) {
		// Keeps the list that is passed in; after a null argument, getMisAmigosApuntados returns
		// null.
		this.misAmigosApuntados = misAmigosApuntados;
	}

	public int getUnidades() {
		return unidades;
	}

	public void setUnidades(int unidades) {
		this.unidades = unidades;
	}

}
