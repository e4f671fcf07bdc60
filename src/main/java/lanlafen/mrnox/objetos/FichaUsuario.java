package lanlafen.mrnox.objetos;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile page: the user, the friends and the activity feed. Nothing starts null, so a
 * partly read reply can still be shown.
 */
public class FichaUsuario {

	private Usuarios info_usuario = new Usuarios();
	private List<Usuarios> amigos = new ArrayList<Usuarios>();
	private List<Actividad> actividad = new ArrayList<Actividad>();

	public Usuarios getInfo_usuario() {
		return info_usuario;
	}
	public void setInfo_usuario(Usuarios info_usuario) {
		this.info_usuario = info_usuario;
	}
	public List<Usuarios> getAmigos() {
		return amigos;
	}
	public void setAmigos(List<Usuarios> amigos) {
		this.amigos = amigos;
	}
	public List<Actividad> getActividad() {
		return actividad;
	}
	public void setActividad(List<Actividad> actividad) {
		this.actividad = actividad;
	}
}
