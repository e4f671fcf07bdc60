/*
 * Describes a hand-out of passes from an rrpp id to a friend id on a given fecha, with one counter
 * each for entradas, entradas_copa and copas. The fields have no initializers, so the ids and
 * counters read as 0 and fecha as null until set. The accessors do no checking.
 */
package lanlafen.mrnox.objetos;

public class RepartirPasesAmigos {
	private int id_rrpp;
	private int id_amigo;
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

	public int getId_amigo() {
		return id_amigo;
	}

	public void setId_amigo(int id_amigo) {
		this.id_amigo = id_amigo;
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

}
