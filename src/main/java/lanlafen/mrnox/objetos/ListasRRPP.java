/*
 * Record holding list, discoteca and person ids, a date string, aforo, end hour and minute, names,
 * image paths, coordinates, an apuntado value and a friendship-check result. The no-argument
 * constructor gives every field except the enum a placeholder value, so a fresh instance carries
 * usable values, including a message text in nombre_discoteca. The profile image path can be
 * stored as given or with a prefix through setImagen_perfil_rrppurl.
 */
package lanlafen.mrnox.objetos;

import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;

@SuppressWarnings("unused")
public class ListasRRPP {
	
	private int id_lista;
	private int id_discoteca;
	private int id_rrpp;
	private String fecha;
	private int aforo;
	private int hora_fin;
	private int minutos_fin;
	private String nombre_rrpp;
	private String imagen_perfil_rrpp;
	private String imagen_discoteca;
	
	private int apuntado;
	
	private String nombre_discoteca;
	private double latitud;
	private double longitud;
	
	private RespuestaComprobarAmistadUsuario respuestaComprobarAmistadUsuario;
	
	/**
	 * Ids, aforo, end time and coordinates become -1, text fields become empty strings, and
	 * nombre_discoteca gets a readable message; respuestaComprobarAmistadUsuario is left null.
	 */
	public ListasRRPP(){
		this.id_lista = -1;
		this.id_discoteca = -1;
		this.id_rrpp = -1;
		this.fecha = "";
		this.aforo = -1;
		this.hora_fin = -1;
		this.minutos_fin = -1;
		this.nombre_rrpp = "";
		this.imagen_perfil_rrpp = "";
		this.imagen_discoteca = "";
		this.nombre_discoteca = "No hay listas de RRPP...";
		// -1 lies inside the valid ranges for latitude and longitude, so a range check alone
		// cannot tell these placeholders from a real coordinate.
		this.latitud = -1;
		this.longitud = -1;
		
		// apuntado starts at 0, not at the -1 the constructor gives the other ints.
		this.setApuntado(0);
		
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

	public String getNombre_discoteca() {
		return nombre_discoteca;
	}

	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
	}

	public int getId_lista() {
		return id_lista;
	}

	public void setId_lista(int id_lista) {
		this.id_lista = id_lista;
	}

	public int getId_discoteca() {
		return id_discoteca;
	}

	public void setId_discoteca(int id_discoteca) {
		this.id_discoteca = id_discoteca;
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

	public int getAforo() {
		return aforo;
	}

	public void setAforo(int aforo) {
		this.aforo = aforo;
	}

	public int getHora_fin() {
		return hora_fin;
	}

	public void setHora_fin(int hora_fin) {
		this.hora_fin = hora_fin;
	}

	public int getMinutos_fin() {
		return minutos_fin;
	}

	public void setMinutos_fin(int minutos_fin) {
		this.minutos_fin = minutos_fin;
	}

	public String getNombre_rrpp() {
		return nombre_rrpp;
	}

	public void setNombre_rrpp(String nombre_rrpp) {
		this.nombre_rrpp = nombre_rrpp;
	}

	public String getImagen_perfil_rrpp() {
		return imagen_perfil_rrpp;
	}

	public void setImagen_perfil_rrpp(String imagen_perfil_rrpp) {
		this.imagen_perfil_rrpp = imagen_perfil_rrpp;
	}
	
	/**
	 * Stores url followed directly by the given name with no separator added; for example, url
	 * "img/" and name "p.png" give "img/p.png".
	 */
	public void setImagen_perfil_rrppurl(String imagen_perfil_rrpp, String url) {
		this.imagen_perfil_rrpp = url + imagen_perfil_rrpp;
	}

	public String getImagen_discoteca() {
		return imagen_discoteca;
	}

	public void setImagen_discoteca(String imagen_discoteca) {
		this.imagen_discoteca = imagen_discoteca;
	}

	/**
	 * Returns null until the setter is called, because the constructor does not assign this field.
	 */
	public RespuestaComprobarAmistadUsuario getRespuestaComprobarAmistadUsuario() {
		return respuestaComprobarAmistadUsuario;
	}

	public void setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario respuestaComprobarAmistadUsuario) {
		this.respuestaComprobarAmistadUsuario = respuestaComprobarAmistadUsuario;
	}

	public int getApuntado() {
		return apuntado;
	}

	public void setApuntado(int apuntado) {
		this.apuntado = apuntado;
	}
	
	
	
	
}
