/*
 * Reports the outcome of a wallet top-up: the EnumeracionCodigoRespuestaTEFPAY response code, null
 * until set, an int resultado starting at 0, and saldo_actual starting at -1.
 */
package lanlafen.mrnox.objetos;

import lanlafen.mrnox.tefpay.EnumeracionCodigoRespuestaTEFPAY;

public class ResultadoRecargaMonedero {

	private EnumeracionCodigoRespuestaTEFPAY codigoRespesta;
	private int resultado = 0;
	/**
	 * A reader sees -1 whenever no setter call has stored a balance.
	 */
	private double saldo_actual = -1;

	public EnumeracionCodigoRespuestaTEFPAY getCodigoRespesta() {
		return codigoRespesta;
	}

	public void setCodigoRespesta(
			EnumeracionCodigoRespuestaTEFPAY codigoRespesta) {
		this.codigoRespesta = codigoRespesta;
	}

	public int getResultado() {
		return resultado;
	}

	public void setResultado(int resultado) {
		this.resultado = resultado;
	}

	public double getSaldo_actual() {
		return saldo_actual;
	}

	public void setSaldo_actual(double saldo_actual) {
		this.saldo_actual = saldo_actual;
	}

}
