/*
 * Gathers everything a club detail screen reads: the club record, today's schedule, a list of
 * Usuarios, four separate lists of EntradasDiscotecas, six prices for today and a distance. The
 * constructor gives every reference field an empty object or list, so getters return non-null
 * values until a setter stores null. The distance is kept both here and in the club record.
 * setDistancia writes both, but setInfo_discoteca does not copy this distance into the new club,
 * so set the club before the distance.
 */
package lanlafen.mrnox.objetos;

import java.util.ArrayList;
import java.util.List;

public class FichaDiscoteca {

	/**
	 * The constructor does not assign the six prices, so they stay 0.0 until a setter is called.
	 */
	private double precio_acceso_botella_hoy;
	private double precio_acceso_copa_hoy;
	private double precio_acceso_dos_copas_hoy;
	private double precio_acceso_hoy;
	private double precio_especial_evento_hoy;
	private double precio_speedy_hoy;
	private Discotecas info_discoteca;
	private List<Usuarios> lista_rrpps;
	private List<EntradasDiscotecas> listaEntradasHoy;
	private List<EntradasDiscotecas> listaEntradasSemana;
	private List<EntradasDiscotecas> listaEntradasMastarde;
	private List<EntradasDiscotecas> listaEntradasHoyGenericas;
	private Horario horarioHoy;
	/**
	 * Kept equal to info_discoteca's distance only through setDistancia.
	 */
	private float distancia;
	
	/**
	 * Starts every collection empty and the club and schedule as new default objects.
	 */
	public FichaDiscoteca()
	{
		 this.info_discoteca = new Discotecas();
		 this.lista_rrpps = new ArrayList<Usuarios>();
		 this.listaEntradasHoy = new ArrayList<EntradasDiscotecas>();
		 this.listaEntradasSemana= new ArrayList<EntradasDiscotecas>();
		 this.listaEntradasMastarde = new ArrayList<EntradasDiscotecas>();
		 this.listaEntradasHoyGenericas = new ArrayList<EntradasDiscotecas>();
		 this.horarioHoy = new Horario();
		 this.distancia=0;
		 
	}
	public Horario getHorarioHoy() {
		return horarioHoy;
	}
	public void setHorarioHoy(Horario horarioHoy) {
		this.horarioHoy = horarioHoy;
	}
	public Discotecas getInfo_discoteca() {
		return info_discoteca;
	}
	public void setInfo_discoteca(Discotecas info_discoteca) {
		this.info_discoteca = info_discoteca;
	}
	public List<Usuarios> getRrpps() {
		return lista_rrpps;
	}
	public void setRrpps(List<Usuarios> lista_rrpps) {
		this.lista_rrpps = lista_rrpps;
	}
	public double getPrecio_acceso_hoy() {
		return precio_acceso_hoy;
	}
	public void setPrecio_acceso_hoy(double precio_acceso_hoy) {
		this.precio_acceso_hoy = precio_acceso_hoy;
	}
	public double getPrecio_acceso_botella_hoy() {
		return precio_acceso_botella_hoy;
	}
	public void setPrecio_acceso_botella_hoy(double precio_acceso_botella_hoy) {
		this.precio_acceso_botella_hoy = precio_acceso_botella_hoy;
	}
	public double getPrecio_acceso_copa_hoy() {
		return precio_acceso_copa_hoy;
	}
	public void setPrecio_acceso_copa_hoy(double precio_acceso_copa_hoy) {
		this.precio_acceso_copa_hoy = precio_acceso_copa_hoy;
	}
	public double getPrecio_acceso_dos_copas_hoy() {
		return precio_acceso_dos_copas_hoy;
	}
	public void setPrecio_acceso_dos_copas_hoy(double precio_acceso_dos_copas_hoy) {
		this.precio_acceso_dos_copas_hoy = precio_acceso_dos_copas_hoy;
	}
	public double getPrecio_especial_evento_hoy() {
		return precio_especial_evento_hoy;
	}
	public void setPrecio_especial_evento_hoy(double precio_especial_evento_hoy) {
		this.precio_especial_evento_hoy = precio_especial_evento_hoy;
	}
	public double getPrecio_speedy_hoy() {
		return precio_speedy_hoy;
	}
	public void setPrecio_speedy_hoy(double precio_speedy_hoy) {
		this.precio_speedy_hoy = precio_speedy_hoy;
	}
	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this
	 * object's list; the same holds for every list getter here.
	 */
	public List<EntradasDiscotecas> getListaEntradasHoy() {
		return listaEntradasHoy;
	}
	public void setListaEntradasHoy(List<EntradasDiscotecas> listaEntradasHoy) {
		this.listaEntradasHoy = listaEntradasHoy;
	}
	public List<EntradasDiscotecas> getListaEntradasSemana() {
		return listaEntradasSemana;
	}
	public void setListaEntradasSemana(
			List<EntradasDiscotecas> listaEntradasSemana) {
		this.listaEntradasSemana = listaEntradasSemana;
	}
	public List<EntradasDiscotecas> getListaEntradasMastarde() {
		return listaEntradasMastarde;
	}
	public void setListaEntradasMastarde(
			List<EntradasDiscotecas> listaEntradasMastarde) {
		this.listaEntradasMastarde = listaEntradasMastarde;
	}
	public List<EntradasDiscotecas> getListaEntradasHoyGenericas() {
		return listaEntradasHoyGenericas;
	}
	public void setListaEntradasHoyGenericas(
			List<EntradasDiscotecas> listaEntradasHoyGenericas) {
		this.listaEntradasHoyGenericas = listaEntradasHoyGenericas;
	}
	public float getDistancia() {
		return distancia;
	}
	/**
	 * Writes the distance into both this object and the current club object, so info_discoteca
	 * must not be null when this is called.
	 */
	public void setDistancia(float distancia) {
		this.distancia = distancia;
		this.info_discoteca.setDistancia(distancia);
		
	}	
	
}
