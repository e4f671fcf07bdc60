/*
 * Describes one venue. It holds ids for the city, dress codes, audience and styles, text fields
 * such as name, phone, address and photos, coordinates, two validity dates, an opening schedule
 * object, a like count and a distance. Accessors are plain except three photo setters that prefix
 * a base string to the file name. distancia is stored as given; nothing here computes it from
 * latitud and longitud.
 */
package lanlafen.mrnox.objetos;

import java.util.Date;

public class Discotecas {

	/**
	 * Several ints share one declaration, so all start at 0; the String and Date fields on the
	 * next lines start as null.
	 */
	private int id,id_ciudad,id_dresscode1,id_dresscode2,id_publico,id_estilo1,id_estilo2,id_estilo3,aforo;
    private String nombre,telefono,descripcion,logo,foto1,foto2,foto3,direccion,dia_semana,linea_metro;
	private double latitud,longitud;
	/**
	 * Date is mutable and the getters return the stored object itself, so changing a returned Date
	 * also changes this venue.
	 */
	private Date validezEntradaAcceso,validezSpeedy;
	private HorariosDiscoteca horario;
	/**
	 * Declared as long, so a like count beyond the int range still fits.
	 */
	private long likes;
	/**
	 * Stays at 0 until setDistancia stores a value.
	 */
	private float distancia=0;
	
    
    public Date getValidezEntradaAcceso() {
		return validezEntradaAcceso;
	}


	public void setValidezEntradaAcceso(Date validezEntradaAcceso) {
		this.validezEntradaAcceso = validezEntradaAcceso;
	}


	public Date getValidezSpeedy() {
		return validezSpeedy;
	}


	public void setValidezSpeedy(Date validezSpeedy) {
		this.validezSpeedy = validezSpeedy;
	}


	public String getLinea_metro() {
		return linea_metro;
	}


	public void setLinea_metro(String linea_metro) {
		this.linea_metro = linea_metro;
	}


	public int getId_dresscode1() {
		return id_dresscode1;
	}


	public void setId_dresscode1(int id_dresscode1) {
		this.id_dresscode1 = id_dresscode1;
	}


	public int getId_dresscode2() {
		return id_dresscode2;
	}


	public void setId_dresscode2(int id_dresscode2) {
		this.id_dresscode2 = id_dresscode2;
	}


	public int getId_publico() {
		return id_publico;
	}


	public void setId_publico(int id_publico) {
		this.id_publico = id_publico;
	}


	public int getId_estilo1() {
		return id_estilo1;
	}


	public void setId_estilo1(int id_estilo1) {
		this.id_estilo1 = id_estilo1;
	}


	public int getId_estilo2() {
		return id_estilo2;
	}


	public void setId_estilo2(int id_estilo2) {
		this.id_estilo2 = id_estilo2;
	}


	public int getId_estilo3() {
		return id_estilo3;
	}


	public void setId_estilo3(int id_estilo3) {
		this.id_estilo3 = id_estilo3;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getNombre() {
		return nombre;
	}


	public void setNombre(String nombre) {
		this.nombre = nombre;
	}


	public String getDescripcion() {
		return descripcion;
	}


	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}


	public String getLogo() {
		return logo;
	}


	public void setLogo(String logo) {
		this.logo = logo;
	}


	public String getFoto1() {
		return foto1;
	}


	public void setFoto1(String foto1) {
		this.foto1 = foto1;
	}
	/**
	 * Stores url immediately followed by the file name with no separator added, e.g. "base/" and
	 * "f.jpg" give "base/f.jpg".
	 */
	public void setFoto1url(String foto1,String url) {
		this.foto1 = url+foto1;
	}


	public String getFoto2() {
		return foto2;
	}


	public void setFoto2(String foto2) {
		this.foto2 = foto2;
	}
	/**
	 * The parameter is named foto1, but its value, prefixed by url, goes into foto2.
	 */
	public void setFoto2url(String foto1,String url) {
		this.foto2 = url+foto1;
	}

	public String getFoto3() {
		return foto3;
	}


	public void setFoto3(String foto3) {
		this.foto3 = foto3;
	}
	/**
	 * Likewise, the foto1 parameter prefixed by url is written to foto3, and foto1 itself is left
	 * untouched.
	 */
	public void setFoto3url(String foto1,String url) {
		this.foto3 = url+foto1;
	}


	public int getAforo() {
		return aforo;
	}


	public void setAforo(int aforo) {
		this.aforo = aforo;
	}


	public String getTelefono() {
		return telefono;
	}


	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}


	public String getDireccion() {
		return direccion;
	}


	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}


	public int getId_ciudad() {
		return id_ciudad;
	}


	public void setId_ciudad(int id_ciudad) {
		this.id_ciudad = id_ciudad;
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


	/**
	 * Returns the HorariosDiscoteca reference held by this venue, not a separate object.
	 */
	public HorariosDiscoteca getHorario() {
		return horario;
	}


	public void setHorario(HorariosDiscoteca horario) {
		this.horario = horario;
	}

	public long getLikes() {
		return likes;
	}


	public void setLikes(long likes) {
		this.likes = likes;
	}


	public String getDia_semana() {
		return dia_semana;
	}


	public void setDia_semana(String dia_semana) {
		this.dia_semana = dia_semana;
	}


	public float getDistancia() {
		return distancia;
	}


	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}


	
	
}
