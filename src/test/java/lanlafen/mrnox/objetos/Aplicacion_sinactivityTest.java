/*
 * Calls the data layer directly, with no screen driving it, and checks that buying one unit of a
 * ticket that is sold out in the reset data returns StockAgotado. A plain activity from Pruebas
 * serves as the context the call requires.
 */
package lanlafen.mrnox.objetos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import lanlafen.mrnox.Pruebas;
import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.enumeraciones.ResultadoCompra;
import servidor.Servidor;

/** The data layer's rules against the server stand-in, called as the screens call them. */
@RunWith(PruebasRunner.class)
public class Aplicacion_sinactivityTest {

	private Activity actividad;
	private Aplicacion_sinactivity app;

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
		actividad = Pruebas.actividad();
		app = new Aplicacion_sinactivity();
	}

	@Test
	public void compraDeUnaEntradaAgotadaSeRechaza() {
		Compras compra = new Compras();
		// Ticket 4 is the sold-out one; ClubsTest opens the same id from a club's tickets tab.
		compra.setId_entrada(4);
		compra.setId_usuario(1);
		compra.setUnidades(1);
		compra.setPrecio_total(25.0);
		assertEquals(ResultadoCompra.StockAgotado, app.comprarEntradaDiscoteca(compra, actividad).getResultado());
	}
}
