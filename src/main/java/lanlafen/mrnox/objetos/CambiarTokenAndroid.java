/*
 * Pairs a user id with an Android token string; both fields are stored and returned as given, with
 * no checks.
 */
package lanlafen.mrnox.objetos;

public class CambiarTokenAndroid {
	
	private int id_usuario;
    private String token_id_android;
    
	public int getId_usuario() {
		return id_usuario;
	}
	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}
	public String getToken_id_android() {
		return token_id_android;
	}
	public void setToken_id_android(String token_id_android) {
		this.token_id_android = token_id_android;
	} 
    

}
