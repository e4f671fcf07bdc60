/*
 * Holds one club ticket as plain fields filled through setters, with int flags compared against 1.
 * Two setters write imagen: setImagen keeps the value as given and setImagenurl puts a base in
 * front. So whether getImagen carries a prefix depends on which setter the caller used.
 */
package lanlafen.mrnox.objetos;

/**
 * One ticket of a club. publicada and cancelable are 1 for yes. horario starts as new Horario()
 * because the club page does not send hours for its tickets.
 */
public class EntradasDiscotecas {

	private int id;
	private int id_discoteca;
	private int tipo_entrada;
	private String nombre;
	private String descripcion;
	private String imagen;
	private String fecha;
	/**
	 * Because of this default, getHorario() can be used without a null check; only
	 * setHorario(null) removes that guarantee.
	 */
	private Horario horario = new Horario();
	private int unidades;
	private double precio;
	private double descuento;
	private int generica;
	private int asistentes;
	private int publicada;
	private int cancelable;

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
	public String getImagen() {
		return imagen;
	}
	/**
	 * Keeps the name exactly as given, with no base added, unlike setImagenurl below.
	 */
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	/**
	 * Stores url followed directly by the name, as in Discotecas.
	 */
	public void setImagenurl(String imagen, String url) {
		// No separator is inserted: url "base/" with imagen "a.jpg" gives "base/a.jpg", so the url
		// must end with its own slash.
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
	public int getGenerica() {
		return generica;
	}
	public void setGenerica(int generica) {
		this.generica = generica;
	}
	public int getAsistentes() {
		return asistentes;
	}
	public void setAsistentes(int asistentes) {
		this.asistentes = asistentes;
	}
	/**
	 * Named like a boolean getter but returns the raw int, so callers test it with == 1.
	 */
	public int isPublicada() {
		return publicada;
	}
	public void setPublicada(int publicada) {
		this.publicada = publicada;
	}
	/**
	 * Same int convention as isPublicada: 1 for yes, and 0 when never set.
	 */
	public int isCancelable() {
		return cancelable;
	}
	public void setCancelable(int cancelable) {
		this.cancelable = cancelable;
	}
}
