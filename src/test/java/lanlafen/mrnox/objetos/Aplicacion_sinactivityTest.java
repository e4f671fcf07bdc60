package lanlafen.mrnox.objetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import lanlafen.mrnox.PruebasRunner;
import lanlafen.mrnox.enumeraciones.ResultadoCompra;
import lanlafen.mrnox.tefpay.EnumeracionCodigoRespuestaTEFPAY;
import servidor.Servidor;

/** The data layer's rules against the server stand-in, called as the screens call them. */
@RunWith(PruebasRunner.class)
public class Aplicacion_sinactivityTest {

	private Activity actividad;
	private Aplicacion_sinactivity app;

	@Before
	public void preparar() {
		Servidor.reiniciarDatos();
		actividad = Robolectric.buildActivity(Activity.class).create().get();
		app = new Aplicacion_sinactivity();
	}

	@Test
	public void loginDistingueCorrectoNoValidadoEIncorrecto() {
		assertEquals(1, app.login2("usuario", "1234", actividad));
		assertEquals("Ana", app.getUsuario().getNombre());
		assertEquals(2, new Aplicacion_sinactivity().login2("pendiente", "1234", actividad));
		assertEquals(0, new Aplicacion_sinactivity().login2("usuario", "4321", actividad));
	}

	@Test
	public void registroRechazaUnNombreDeUsuarioYaUsado() {
		assertFalse(app.registrarUsuario("usuario", "Otra", "Persona", "1234", "otra@correo.example", 1, 2, 0, 0, 0, 1, actividad));
		assertTrue(app.registrarUsuario("nuevo", "Nueva", "Persona", "1234", "nueva@correo.example", 1, 2, 0, 0, 0, 1, actividad));
	}

	@Test
	public void compraDeUnaEntradaAgotadaSeRechaza() {
		Compras compra = new Compras();
		compra.setId_entrada(4);
		compra.setId_usuario(1);
		compra.setUnidades(1);
		compra.setPrecio_total(25.0);
		assertEquals(ResultadoCompra.StockAgotado, app.comprarEntradaDiscoteca(compra, actividad).getResultado());
	}

	@Test
	public void recargaRechazadaPorLaPasarelaNoSumaSaldo() {
		assertEquals(1, app.login2("usuario", "1234", actividad));
		RecargaMonedero recarga = new RecargaMonedero();
		recarga.setId_usuario(1);
		recarga.setSaldo_recarga(20);
		recarga.setNumero_tarjeta("4111111111111111");
		recarga.setMes_caducidad("12");
		recarga.setAño_caducidad("30");
		recarga.setCodigo_seguridad("123");
		assertNotEquals(EnumeracionCodigoRespuestaTEFPAY.Aceptada, app.recargarMonedero(recarga, actividad).getCodigoRespesta());
		assertEquals(0.0, app.consultarSaldoActualUsuario(1, actividad).getSaldo_actual(), 0.001);
	}
}
