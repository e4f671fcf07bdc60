/*
 * Holds a title, an int icon value and two int flags; only the four-argument constructor sets the
 * flags.
 */
package lanlafen.mrnox.objetos;

public class Item_objct {
	
    private String titulo;
    private int icono;

    private int isNotificacion;
    private int isAvisoNotificacion;
     
     
    /**
     * isNotificacion and isAvisoNotificacion keep Java's default of 0 with this constructor.
     */
    public Item_objct(String title, int icon){
        this.titulo = title;
        this.icono = icon;
    }

	/**
	 * Assigns the two flags through their setters, so any logic placed in those setters also runs
	 * here.
	 */
	public Item_objct(String title, int icon, int notificacion, int aviso) {
        this.titulo = title;
        this.icono = icon;
        this.setIsNotificacion(notificacion);
        this.setIsAvisoNotificacion(aviso);
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getIcono() {
        return icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

	public int getIsNotificacion() {
		return isNotificacion;
	}

	public void setIsNotificacion(int isNotificacion) {
		this.isNotificacion = isNotificacion;
	}

	public int getIsAvisoNotificacion() {
		return isAvisoNotificacion;
	}

	public void setIsAvisoNotificacion(int isAvisoNotificacion) {
		this.isAvisoNotificacion = isAvisoNotificacion;
	}
    
	

}
