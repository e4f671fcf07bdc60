/*
 * Maps a numeric id to a dress code text through plain getters and setters.
 */
package lanlafen.mrnox.objetos;

public class Dresscodes {
	private int id;
	private String dresscode;
	
	public String getDresscode() {
		return dresscode;
	}
	public void setDresscode(String dresscode) {
		this.dresscode = dresscode;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
}
