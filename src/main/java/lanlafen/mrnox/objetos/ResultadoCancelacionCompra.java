/*
 * Returns the outcome of cancelling a purchase: a success flag, false by default, and the wallet
 * balance as a double, 0.0 until set.
 */
package lanlafen.mrnox.objetos;

public class ResultadoCancelacionCompra {

	private boolean resultado;
	private double saldo_monedero;

	public boolean isResultado() {
		return resultado;
	}

	public void setResultado(boolean resultado) {
		this.resultado = resultado;
	}

	public double getSaldo_monedero() {
		return saldo_monedero;
	}

	public void setSaldo_monedero(double saldo_monedero) {
		this.saldo_monedero = saldo_monedero;
	}

}
