package lanlafen.mrnox.objetos;

/**
 * One row of the club list: name, photo, logo, position, today's hours and likes. abrehoy and
 * es_votado are 1 for yes; horarioHoy stays null until set.
 */
public class Clubs {

	private int id;
	private String nombre;
	private String foto1;
	private String logo;
	private double latitud;
	private double longitud;
	private int abrehoy;
	private Horario horarioHoy;
	private int num_likes;
	private float distancia;
	private int es_votado;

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
	public String getFoto1() {
		return foto1;
	}
	/**
	 * Stores url followed directly by the name, as in Discotecas.
	 */
	public void setFoto1url(String foto1, String url) {
		this.foto1 = url+foto1;
	}
	public String getLogo() {
		return logo;
	}
	/**
	 * Stores url followed directly by the name, as in Discotecas.
	 */
	public void setLogo(String logo, String url) {
		this.logo = url+logo;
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
	public int getAbrehoy() {
		return abrehoy;
	}
	public void setAbrehoy(int abrehoy) {
		this.abrehoy = abrehoy;
	}
	public Horario getHorarioHoy() {
		return horarioHoy;
	}
	public void setHorarioHoy(Horario horarioHoy) {
		this.horarioHoy = horarioHoy;
	}
	public int getNum_likes() {
		return num_likes;
	}
	public void setNum_likes(int num_likes) {
		this.num_likes = num_likes;
	}
	public float getDistancia() {
		return distancia;
	}
	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}
	public int getEs_votado() {
		return es_votado;
	}
	public void setEs_votado(int es_votado) {
		this.es_votado = es_votado;
	}
}
