/*
 * Holds the full detail of one ticket or party: the ticket, its club's name, address and position,
 * the city, the type name and the attending users. Readers can iterate usuarios and read horario
 * with no null checks unless a setter replaced them with null. total_usuarios and usuarios are set
 * by separate setters, and nothing here keeps the two in step.
 */
package lanlafen.mrnox.objetos;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of one ticket or party. usuarios starts empty and horario as new Horario(), because
 * the generic ticket reply sends neither.
 */
public class FichaEntrada {

	private int id;
	private int id_discoteca;
	private int tipo_entrada;
	private String nombre_entrada;
	private String descripcion;
	private String imagen;
	private String fecha;
	private Horario horario = new Horario();
	private int unidades;
	private double precio;
	private double descuento;
	private String nombre_discoteca;
	private String direccion;
	/**
	 * Latitude and longitude default to 0.0 when never set, so an unread position gives the point
	 * 0,0 rather than an error.
	 */
	private double latitud;
	private double longitud;
	private String linea_metro;
	private String nombre_ciudad;
	private String nombre_tipo_entrada;
	/**
	 * Independent of usuarios.size(): a count of 40 can sit beside a list of 10, since each has
	 * its own setter.
	 */
	private int total_usuarios;
	/**
	 * Starting as an empty ArrayList means getUsuarios().size() is 0, not a NullPointerException,
	 * when the reply sent no users.
	 */
	private List<Usuarios> usuarios = new ArrayList<Usuarios>();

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
	public int getTipo_entrada() {
		return tipo_entrada;
	}
	public void setTipo_entrada(int tipo_entrada) {
		this.tipo_entrada = tipo_entrada;
	}
	public String getNombre_entrada() {
		return nombre_entrada;
	}
	public void setNombre_entrada(String nombre_entrada) {
		this.nombre_entrada = nombre_entrada;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getImagen() {
		return imagen;
	}
	/**
	 * Stores url followed directly by the name, as in Discotecas.
	 */
	public void setImagenurl(String imagen, String url) {
		// The only setter for imagen, so any value set carries the base in front: "base/" with
		// "b.png" gives "base/b.png".
		this.imagen = url+imagen;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public Horario getHorario() {
		return horario;
	}
	public void setHorario(Horario horario) {
		this.horario = horario;
	}
	public int getUnidades() {
		return unidades;
	}
	public void setUnidades(int unidades) {
		this.unidades = unidades;
	}
	public double getPrecio() {
		return precio;
	}
	public void setPrecio(double precio) {
		this.precio = precio;
	}
	public double getDescuento() {
		return descuento;
	}
	public void setDescuento(double descuento) {
		this.descuento = descuento;
	}
	public String getNombre_discoteca() {
		return nombre_discoteca;
	}
	public void setNombre_discoteca(String nombre_discoteca) {
		this.nombre_discoteca = nombre_discoteca;
	}
	public String getDireccion() {
		return direccion;
	}
	public void setDireccion(String direccion) {
		this.direccion = direccion;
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
	public String getLinea_metro() {
		return linea_metro;
	}
	public void setLinea_metro(String linea_metro) {
		this.linea_metro = linea_metro;
	}
	public String getNombre_ciudad() {
		return nombre_ciudad;
	}
	public void setNombre_ciudad(String nombre_ciudad) {
		this.nombre_ciudad = nombre_ciudad;
	}
	public String getNombre_tipo_entrada() {
		return nombre_tipo_entrada;
	}
	public void setNombre_tipo_entrada(String nombre_tipo_entrada) {
		this.nombre_tipo_entrada = nombre_tipo_entrada;
	}
	public int getTotal_usuarios() {
		return total_usuarios;
	}
	public void setTotal_usuarios(int total_usuarios) {
		this.total_usuarios = total_usuarios;
	}
	/**
	 * Returns the field's own list, so adding to it changes this object.
	 */
	public List<Usuarios> getUsuarios() {
		return usuarios;
	}
	/**
	 * Replaces the list reference; passing null removes the empty-list default that readers rely
	 * on.
	 */
	public void setUsuarios(List<Usuarios> usuarios) {
		this.usuarios = usuarios;
	}
}
