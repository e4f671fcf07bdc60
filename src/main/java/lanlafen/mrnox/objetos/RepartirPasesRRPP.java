/*
 * Records a hand-out of passes from id_jefe_rrpp to id_rrpp on a fecha, with one counter each for
 * entradas, entradas_copa and copas. Fields start at 0 or null, and the getter and setter for
 * id_jefe_rrpp come after the counters. The setters accept any int, so negative counters are kept
 * as given.
 */
package lanlafen.mrnox.objetos;

public class RepartirPasesRRPP {
	private int id_jefe_rrpp;
	private int id_rrpp;
	private String fecha;
	private int contador_entradas;
	private int contador_entradas_copa;
	private int contador_copas;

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

	public int getContador_entradas() {
		return contador_entradas;
	}

	public void setContador_entradas(int contador_entradas) {
		this.contador_entradas = contador_entradas;
	}

	public int getContador_entradas_copa() {
		return contador_entradas_copa;
	}

	public void setContador_entradas_copa(int contador_entradas_copa) {
		this.contador_entradas_copa = contador_entradas_copa;
	}

	public int getContador_copas() {
		return contador_copas;
	}

	public void setContador_copas(int contador_copas) {
		this.contador_copas = contador_copas;
	}

	public int getId_jefe_rrpp() {
		return id_jefe_rrpp;
	}

	public void setId_jefe_rrpp(int id_jefe_rrpp) {
		this.id_jefe_rrpp = id_jefe_rrpp;
	}
	
}
