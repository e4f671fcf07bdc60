/*
 * Carries pass data for one rrpp id on one date: three totals, each paired with a counter, plus
 * three lists of Equipo. Every field has an explicit starting value: -1 for both ids, an empty
 * fecha, zero for totals and counters, and empty lists. A fresh instance therefore returns no null
 * from its getters until a setter stores one.
 */
package lanlafen.mrnox.objetos;

import java.util.ArrayList;
import java.util.List;

public class MisPases {
	private int id = -1;
	private int id_rrpp = -1;
	private String fecha = "";
	/**
	 * Totals and counters come in pairs (entradas, entradas_copa, copas). Nothing here ties a
	 * counter to its total, so a counter above its total is stored as given.
	 */
	private int total_entradas = 0;
	private int contador_entradas = 0;

	private int total_entradas_copa = 0;
	private int contador_entradas_copa = 0;

	private int total_copas = 0;
	private int contador_copas = 0;
	
	private List<Equipo> myEquipo = new ArrayList<Equipo>();
	private List<Equipo> myAmigos = new ArrayList<Equipo>();
	private List<Equipo> myCanjeos = new ArrayList<Equipo>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getContador_entradas() {
		return contador_entradas;
	}

	public void setContador_entradas(int contador_entradas) {
		this.contador_entradas = contador_entradas;
	}

	public int getTotal_entradas_copa() {
		return total_entradas_copa;
	}

	public void setTotal_entradas_copa(int total_entradas_copa) {
		this.total_entradas_copa = total_entradas_copa;
	}

	public int getContador_entradas_copa() {
		return contador_entradas_copa;
	}

	public void setContador_entradas_copa(int contador_entradas_copa) {
		this.contador_entradas_copa = contador_entradas_copa;
	}

	public int getTotal_copas() {
		return total_copas;
	}

	public void setTotal_copas(int total_copas) {
		this.total_copas = total_copas;
	}

	public int getContador_copas() {
		return contador_copas;
	}

	public void setContador_copas(int contador_copas) {
		this.contador_copas = contador_copas;
	}

	/**
	 * The list getters hand back the stored list itself, so adding to it alters this object. The
	 * setters keep whatever list is passed, null included.
	 */
	public List<Equipo> getMyEquipo() {
		return myEquipo;
	}

	public void setMyEquipo(List<Equipo> myEquipo) {
		this.myEquipo = myEquipo;
	}

	public List<Equipo> getMyAmigos() {
		return myAmigos;
	}

	public void setMyAmigos(List<Equipo> myAmigos) {
		this.myAmigos = myAmigos;
	}

	public List<Equipo> getMyCanjeos() {
		return myCanjeos;
	}

	public void setMyCanjeos(List<Equipo> myCanjeos) {
		this.myCanjeos = myCanjeos;
	}

}
