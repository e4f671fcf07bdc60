/*
 * Pairs an int resultado, 0 by default, with saldo_actual, which reads -1 until a caller sets the
 * user's balance.
 */
package lanlafen.mrnox.objetos;

public class ResultadoSaldoActualUsuario {

	private int resultado = 0;
	private double saldo_actual = -1;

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
