package lanlafen.mrnox.objetos;

import lanlafen.mrnox.enumeraciones.ResultadoCompra;

/**
 * The server's answer to a purchase. resultado starts as Error, so a purchase with no answer is not
 * shown as done.
 */
public class RespuestaCompra {

	private int id;
	private ResultadoCompra resultado = ResultadoCompra.Error;

	public void setId(int id) {
		this.id = id;
	}
	public ResultadoCompra getResultado() {
		return resultado;
	}
	public void setResultado(ResultadoCompra resultado) {
		this.resultado = resultado;
	}
}
