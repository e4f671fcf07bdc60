package lanlafen.mrnox.tefpay;

/**
 * A gateway reply to send to the server, with the user it belongs to.
 */
public class NuevoBloqueoTEFPAY {

	private int id_usuario;
	private RespuestaTefPay bloqueo;

	public int getId_usuario() {
		return id_usuario;
	}
	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}
	public RespuestaTefPay getBloqueo() {
		return bloqueo;
	}
	public void setBloqueo(RespuestaTefPay bloqueo) {
		this.bloqueo = bloqueo;
	}
}
