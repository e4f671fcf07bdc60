/*
 * Holds the signed-in user's session state and cached lists, and sends server operations through
 * JSON helper classes, each built from the calling Activity. Most query and update methods create
 * a fresh helper, call it once, and on JSONException print the stack trace and return a default
 * (false, 0, null, a new result object or a fixed enum constant) instead of throwing. The login
 * methods fill codigoUsuario, usuarioConectado, codigoDiscoteca, usuario, id_ciudad and
 * tipoUsuario. The city-scoped loaders then read id_ciudad, so a login or setCiudad must come
 * before them. Each loader replaces a cached list with the one its helper returns, and the
 * matching getter returns that same list object, which the distance and date comparators sort in
 * place. A wallet recharge runs order generation, the card charge request, a block record and the
 * wallet update, in that order.
 */
package lanlafen.mrnox.objetos;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

import lanlafen.mrnox.enumeraciones.EstadosSolicitudAmistad;
import lanlafen.mrnox.enumeraciones.RespuestaApuntarUsuarioLista;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.enumeraciones.RespuestaRegistro;
import lanlafen.mrnox.enumeraciones.TipoConexion;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.json.JSONActualizarTokenAndroid;
import lanlafen.mrnox.json.JSONAjustesApellidos;
import lanlafen.mrnox.json.JSONAjustesCiudad;
import lanlafen.mrnox.json.JSONAjustesDesactivar;
import lanlafen.mrnox.json.JSONAjustesEmail;
import lanlafen.mrnox.json.JSONAjustesFecha;
import lanlafen.mrnox.json.JSONAjustesNombre;
import lanlafen.mrnox.json.JSONAjustesPass;
import lanlafen.mrnox.json.JSONAjustesPedirPass;
import lanlafen.mrnox.json.JSONAjustesSalir;
import lanlafen.mrnox.json.JSONAjustesSexo;
import lanlafen.mrnox.json.JSONAmigosMrNox;
import lanlafen.mrnox.json.JSONApuntarUsuarioLista;
import lanlafen.mrnox.json.JSONAsistentesEntradaDiscoteca;
import lanlafen.mrnox.json.JSONAvisoNotificaciones;
import lanlafen.mrnox.json.JSONCambiarEstadoAvisoNotificacionesUsuario;
import lanlafen.mrnox.json.JSONCambiarEstadoLista;
import lanlafen.mrnox.json.JSONCambiarEstadoSolicitudAmistad;
import lanlafen.mrnox.json.JSONCambiarNotificacionesUsuario;
import lanlafen.mrnox.json.JSONCambiarPrivacidadUsuario;
import lanlafen.mrnox.json.JSONCancelarCompraEntrada;
import lanlafen.mrnox.json.JSONCanjearPasesRRPP;
import lanlafen.mrnox.json.JSONCiudades;
import lanlafen.mrnox.json.JSONClubs;
import lanlafen.mrnox.json.JSONComprarEntradaDiscoteca;
import lanlafen.mrnox.json.JSONComprobarAmistadUsuario;
import lanlafen.mrnox.json.JSONComprobarListaUsuario;
import lanlafen.mrnox.json.JSONComprobarVotoUsuarioDisco;
import lanlafen.mrnox.json.JSONConsultarCompraEntrada;
import lanlafen.mrnox.json.JSONDiscotecas;
import lanlafen.mrnox.json.JSONDresscodes;
import lanlafen.mrnox.json.JSONEntradasHoy;
import lanlafen.mrnox.json.JSONEstilos;
import lanlafen.mrnox.json.JSONFichaDiscoteca;
import lanlafen.mrnox.json.JSONFichaEntrada;
import lanlafen.mrnox.json.JSONFichaEntradaGenerica;
import lanlafen.mrnox.json.JSONFichaFiesta;
import lanlafen.mrnox.json.JSONFichaUsuario;
import lanlafen.mrnox.json.JSONFiestas;
import lanlafen.mrnox.json.JSONGenerarPedidoTEFPAY;
import lanlafen.mrnox.json.JSONGenerarPedidoTEFPAYVerificado;
import lanlafen.mrnox.json.JSONListasRRPP;
import lanlafen.mrnox.json.JSONLogin;
import lanlafen.mrnox.json.JSONLoginFacebook;
import lanlafen.mrnox.json.JSONMisAmigos;
import lanlafen.mrnox.json.JSONMisCodigosValidados;
import lanlafen.mrnox.json.JSONMisEntradas;
import lanlafen.mrnox.json.JSONMisEntradasCanjeos;
import lanlafen.mrnox.json.JSONMisEntradasListas;
import lanlafen.mrnox.json.JSONMisEntradasPases;
import lanlafen.mrnox.json.JSONMisListas;
import lanlafen.mrnox.json.JSONMisPases;
import lanlafen.mrnox.json.JSONNotificaciones;
import lanlafen.mrnox.json.JSONPublico;
import lanlafen.mrnox.json.JSONRecargarMonedero;
import lanlafen.mrnox.json.JSONRegistro;
import lanlafen.mrnox.json.JSONRegistroFacebook;
import lanlafen.mrnox.json.JSONRepartirPasesAmigos;
import lanlafen.mrnox.json.JSONRepartirPasesRRPP;
import lanlafen.mrnox.json.JSONSaldoActualUsuario;
import lanlafen.mrnox.json.JSONSolicitudAmistad;
import lanlafen.mrnox.json.JSONSpeedysHoy;
import lanlafen.mrnox.json.JSONSumarLikeDiscoteca;
import lanlafen.mrnox.json.JSONUltimoBloqueoUsuario;
import lanlafen.mrnox.json.JSONUsuarios;
import lanlafen.mrnox.json.JSONValidarEntradaDiscoteca;
import lanlafen.mrnox.json.JSONValidarInfoEntradaDiscoteca;
import lanlafen.mrnox.tefpay.EnumeracionCodigoRespuestaTEFPAY;
import lanlafen.mrnox.tefpay.JSONNuevoBloqueoTEFPAY;
import lanlafen.mrnox.tefpay.NuevoBloqueoTEFPAY;
import lanlafen.mrnox.tefpay.RespuestaTefPay;
import lanlafen.mrnox.tefpay.TEFPAYNuevaRecarga;

public class Aplicacion_sinactivity {
	

	/**
	 * Each cached list starts empty rather than null, so getters return an empty list before the
	 * first load. A cargar method swaps in the list its helper returns, and a JSONException leaves
	 * the previous list in place.
	 */
	private List<EntradasHoy> listaEntradasHoy = new ArrayList<EntradasHoy>();
	/**
	 * Uses the same EntradasHoy element type and the same OrdearPorDistancia comparator as
	 * listaEntradasHoy, but is filled by cargarListaSpeedysHoy.
	 */
	private List<EntradasHoy> listaSpeedysHoy = new ArrayList<EntradasHoy>();
	private List<Fiestas> listaFiestas = new ArrayList<Fiestas>();
	private List<Ciudades> listaCiudades = new ArrayList<Ciudades>();
	private List<Clubs> listaClubs = new ArrayList<Clubs>();
	/**
	 * Filled by cargarListasRRPP, which sorts it right away with OrdenarFecha; devolverListasRRPP
	 * returns it.
	 */
	private List<ListasRRPP> listaListas = new ArrayList<ListasRRPP>();
	private List<Actividad> listaActividad = new ArrayList<Actividad>();
	private List<MisEntradas> listaMisEntradas = new ArrayList<MisEntradas>();
	private List<MisAmigos> listaMisAmigos = new ArrayList<MisAmigos>();
	/**
	 * Uses MisAmigos elements like listaMisAmigos, but holds the attendees of a single entrada as
	 * loaded by cargarListaAsistentesEntradaDiscoteca.
	 */
	private List<MisAmigos> listaAsistentes = new ArrayList<MisAmigos>();
	private List<MisCodigosValidados> listaMisCodigosValidados = new ArrayList<MisCodigosValidados>();
	private List<MisListas> listaMisListas = new ArrayList<MisListas>();
	private List<MisPases> listaMisPases = new ArrayList<MisPases>();
	private List<Dresscodes> listaDresscodes = new ArrayList<Dresscodes>();
	private List<Publico> listaPublicos = new ArrayList<Publico>();
	private List<Estilos> listaEstilos = new ArrayList<Estilos>();
    private List<Notificaciones> listaNotificaciones = new ArrayList<Notificaciones>();
    private List<MisEntradasPases> listaMisEntradasPases = new ArrayList<MisEntradasPases>(); 
    private List<MisEntradasCanjeos> listaMisEntradasCanjeos = new ArrayList<MisEntradasCanjeos>(); 
	/**
	 * Written by login, login2 and loginFacebook from the login helper's getID_discoteca, or
	 * directly through setCodigoDiscoteca.
	 */
	private int codigoDiscoteca;
	
	/**
	 * Taken from the loaded usuario at login, or set through setCiudad. cargarListaEntradasHoy,
	 * cargarListaSpeedysHoy, cargarListaClubs and cargarListasRRPP read it instead of taking a
	 * city argument, so it must be set before those calls.
	 */
	private int id_ciudad;
	/**
	 * Comes from the login helper's getID_usuario, which is separate from usuario.getId(); the two
	 * are set from different helper calls.
	 */
	private int codigoUsuario;

	/**
	 * Holds the login helper's isConectado result from the most recent login attempt, including a
	 * failed one.
	 */
	private boolean usuarioConectado;
	/**
	 * Full profile loaded by JSONUsuarios after a successful login check. recargarMonedero and
	 * actulizarUltimoBloqueoUsuario dereference it, so they need a user to have been loaded first.
	 */
	private Usuarios usuario;
	/**
	 * Starts as an empty AmigosMrNox so devolverAmigosMrNox has something to return before
	 * cargarAmigosMrNox runs.
	 */
	private AmigosMrNox amigos_mrnox = new AmigosMrNox();
	private TiposUsuario tipoUsuario;
	/**
	 * latitud and longitud change only through their setters. The ordenarPorDistancia methods take
	 * coordinates as parameters and do not read these fields.
	 */
	private double latitud;
	private double longitud;
	/**
	 * Only loginFacebook sets this, to Facebook. login and login2 never write it, so after those
	 * it keeps whatever was there before.
	 */
	private TipoConexion tipo_conexion;
	/**
	 * Boxed Boolean, so it stays null until setRegistroFacebook is called, and unboxing it before
	 * then throws NullPointerException.
	 */
	private Boolean registroFacebook;
    private boolean mostrarTutorial;
    /**
     * Has no initializer, unlike the other lists, so devolverListaMisEntradasListas returns null
     * until cargarListaMisEntradasListas succeeds.
     */
    private List<MisEntradasListas> listaMisEntradasListas;

	public int getCodigoDiscoteca() {
		return codigoDiscoteca;
	}

	public void setCodigoDiscoteca(int codigoDiscoteca) {
		this.codigoDiscoteca = codigoDiscoteca;
	}

	
	public double getLatitud() {
		return latitud;
	}


	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}


	public double getLongitud() {
		return longitud;
	}


	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}



	
	/**
	 * When the helper throws JSONException, returns NoEsAmigo, so a failed check looks the same to
	 * the caller as "not a friend".
	 */
	public RespuestaComprobarAmistadUsuario comprobarAmistadUsuario(int id_usuario,int id_amigo, Activity actividad)	{
		
		RespuestaComprobarAmistadUsuario res = RespuestaComprobarAmistadUsuario.NoEsAmigo;
	
		JSONComprobarAmistadUsuario j = new JSONComprobarAmistadUsuario(actividad);
		try {
			res = j.comprobarAmistadUsuario(id_usuario,id_amigo);
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return res;
		}
	
	
	/**
	 * On JSONException returns a newly constructed ResultadoSumarLikeDiscoteca with its default
	 * field values instead of the server's answer.
	 */
	public ResultadoSumarLikeDiscoteca sumarLikeDiscoteca(int id_discoteca,int id_usuario, Activity actividad)	{
		
		ResultadoSumarLikeDiscoteca res = new ResultadoSumarLikeDiscoteca();
	
		JSONSumarLikeDiscoteca j = new JSONSumarLikeDiscoteca(actividad);
		try {
			res = j.sumarLikeDiscoteca(id_discoteca,id_usuario);
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return res;
		}
	
	
	public Boolean getRegistroFacebook() {
		return registroFacebook;
	}


	public void setRegistroFacebook(Boolean registroFacebook) {
		this.registroFacebook = registroFacebook;
	}




	/**
	 * Charges a card and credits the wallet. First it asks the server for a payment order sized to
	 * the recharge amount. It then copies the card data into that order and sends it through
	 * TEFPAYNuevaRecarga. Only when the response code maps to Aceptada does it record a block and
	 * call JSONRecargarMonedero. For any other outcome the returned result carries only the mapped
	 * code.
	 */
	public ResultadoRecargaMonedero recargarMonedero(RecargaMonedero datosRecarga, Activity actividad)	{
		
		ResultadoRecargaMonedero result = new ResultadoRecargaMonedero();
		
		JSONRecargarMonedero j = new JSONRecargarMonedero(actividad);
		
		JSONGenerarPedidoTEFPAY jt = new JSONGenerarPedidoTEFPAY(actividad);
		PedidoTEFPAY pedido = new PedidoTEFPAY();
		
		try {
			
			// The order returned here replaces the empty PedidoTEFPAY; if generation throws, the
			// empty one is what the card fields are written into below.
			pedido = jt.generarNuevoPedido(datosRecarga.getSaldo_recarga());
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// The expiry is the year followed by the month, joined with no separator and no padding
		// added here. For example, year 27 and month 11 give "2711".
		pedido.setDs_Expiry(String.valueOf(datosRecarga.getAño_caducidad())+datosRecarga.getMes_caducidad());
		pedido.setDs_Cvv(datosRecarga.getCodigo_seguridad());
		pedido.setDs_Merchant_PanMask(datosRecarga.getNumero_tarjeta());
		
		
		TEFPAYNuevaRecarga peticion = new TEFPAYNuevaRecarga(actividad);

		
		RespuestaTefPay res = new RespuestaTefPay();
		
		try {
			// If this throws, res stays a blank RespuestaTefPay, whose null Ds_Code leads to
			// ErrorDesconocido below.
			res = peticion.nuevaRecarga(pedido);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Default outcome, kept when the code is null or matches none of the listed strings.
		EnumeracionCodigoRespuestaTEFPAY respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ErrorDesconocido;
		
		
		
		// Each if compares the whole code string, so only an exact match such as "201" changes the
		// outcome; "201 " or "2010" stays ErrorDesconocido.
		if(res.getDs_Code()!=null)
		{
			if (res.getDs_Code().contentEquals("100")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.Aceptada;
			if (res.getDs_Code().contentEquals("101")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.Pendiente;
			if (res.getDs_Code().contentEquals("102")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.Autorizada;
	
			if (res.getDs_Code().contentEquals("200")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.EntidadBancariaInaccesible;
			if (res.getDs_Code().contentEquals("201")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.OperaciónDenegada;
			if (res.getDs_Code().contentEquals("202")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ErrorEnAutenticación;
			if (res.getDs_Code().contentEquals("203")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ErrorDelSistema;
			if (res.getDs_Code().contentEquals("204")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ErroDeFormato;
			if (res.getDs_Code().contentEquals("205")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.TarjetaCaducada;
			if (res.getDs_Code().contentEquals("206")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.TarjetaNoVálida;
			if (res.getDs_Code().contentEquals("207")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ErrorDesconocido;
			if (res.getDs_Code().contentEquals("208")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.CanceladoPorElUsuario;
		
			if (res.getDs_Code().contentEquals("300")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.HashIncorrecto;
			if (res.getDs_Code().contentEquals("302")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.TransacciónNoEncontrada;
			if (res.getDs_Code().contentEquals("303")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.NumeroDePedidoNoEncontrado;
			if (res.getDs_Code().contentEquals("305")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.PanIncorrecta;
			if (res.getDs_Code().contentEquals("306")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.TipoDeTransaccionIncorrecta;
			if (res.getDs_Code().contentEquals("307")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ImporteIncorrecto;
			if (res.getDs_Code().contentEquals("308")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.CsvIncorrecto;
			if (res.getDs_Code().contentEquals("309")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.CaducidadIncorrecta;
			if (res.getDs_Code().contentEquals("310")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.FechaIncorrecta;
			if (res.getDs_Code().contentEquals("311")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.NumeroDePedidoIncorrecto;
			if (res.getDs_Code().contentEquals("312")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ComercioIncorrecto;
			if (res.getDs_Code().contentEquals("313")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.UrlsIncorrectas;
			if (res.getDs_Code().contentEquals("315")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.DatosOpcionalesIncorrectos;
			if (res.getDs_Code().contentEquals("316")) respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.TransaccionDeReferenciaIncorrecta;
		}
		else
			respuestaTefpay = EnumeracionCodigoRespuestaTEFPAY.ErrorDesconocido;
		
		result.setCodigoRespesta(respuestaTefpay);
		
		// Only an Aceptada outcome goes on to the block and the wallet update; Pendiente and
		// Autorizada stop here with just the code set.
		if (respuestaTefpay == EnumeracionCodigoRespuestaTEFPAY.Aceptada)
		{
			JSONNuevoBloqueoTEFPAY jb = new JSONNuevoBloqueoTEFPAY(actividad);
			// Stays -1 when nuevoBloqueo throws, and that -1 is then stored on the user and sent
			// with the recharge.
			int id_bloqueo = -1;
			NuevoBloqueoTEFPAY bloqueo = new NuevoBloqueoTEFPAY();
			bloqueo.setId_usuario(this.usuario.getId());
			bloqueo.setBloqueo(res);
			try {
				id_bloqueo = jb.nuevoBloqueo(bloqueo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stores the new block ID on the cached user as well as in the recharge data, so later
			// reads of the user see it without reloading.
			this.usuario.setId_ultimo_bloqueo(id_bloqueo);
			
			datosRecarga.setId_bloqueo(id_bloqueo);
			
			try {
				// The server's result replaces the local object. The next line copies the payment
				// outcome back into it, because the helper's result is not given the code here.
				result = j.recargarMonedero(datosRecarga);
				result.setCodigoRespesta(respuestaTefpay);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
		}
	
	/**
	 * On JSONException returns a new ResultadoSaldoActualUsuario with default fields rather than
	 * null.
	 */
	public ResultadoSaldoActualUsuario consultarSaldoActualUsuario(int id_usuario,Activity actividad)	{
		
		ResultadoSaldoActualUsuario result = new ResultadoSaldoActualUsuario();
	
		JSONSaldoActualUsuario j = new JSONSaldoActualUsuario(actividad);
		try {
			result = j.consultarSaldoUsuario(id_usuario);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
		}

	
	
	/**
	 * The FichaDiscoteca created before the call is thrown away by the assignment. The method
	 * returns whatever the helper gives back, or null after a JSONException, so callers must check
	 * for null.
	 */
	public FichaDiscoteca devolverFichaDiscoteca(int id,Activity actividad) {
		JSONFichaDiscoteca r = new JSONFichaDiscoteca (actividad);
		FichaDiscoteca discoteca = null;
		try {
			discoteca = new FichaDiscoteca();
			discoteca = r.devolverFichaPorID(id);
		} catch (JSONException e) {
			e.printStackTrace();
			discoteca = null;
		}
		return discoteca;
	}
	
	/**
	 * Returns the same list object as getListaClubs; both see the order left by
	 * ordenarPorDistanciaClubs.
	 */
	public List<Clubs> devolverListaClubs() {
		return listaClubs;
	}
	
	public List<MisEntradas> devolverListaMisEntradas() {
		return listaMisEntradas;
	}
	
	 public List<MisEntradasListas> devolverListaMisEntradasListas() {
		return listaMisEntradasListas;
	}
	
	public List<MisCodigosValidados> devolverListaMisCodigosValidados() {
		return listaMisCodigosValidados;
	}
	
	public List<MisAmigos> devolverListaMisAmigos() {
		return listaMisAmigos;
	}
	
	public List<ListasRRPP> devolverListasRRPP() {
		return listaListas;
	}
	
	public List<Actividad> devolverActividad() {
		return listaActividad;
	}
	
	/**
	 * Returns null after a JSONException. Otherwise it returns the helper's cargarPorID result
	 * unchanged.
	 */
	public Discotecas devolverInfoDiscoteca(int id, Activity actividad) {
		JSONDiscotecas r = new JSONDiscotecas (actividad);
		Discotecas discotecas = null;
		try {
			discotecas = new Discotecas();
			discotecas = r.cargarPorID(id);
			
		} catch (JSONException e) {
			e.printStackTrace();
			discotecas = null;
		}
		return discotecas;
	}
	
	/**
	 * Same pattern as devolverFichaDiscoteca: returns null on JSONException, otherwise the
	 * helper's result.
	 */
	public FichaEntrada devolverFichaEntrada(int id, Activity actividad) {
		JSONFichaEntrada r = new JSONFichaEntrada (actividad);
		FichaEntrada entrada = null;
		try {
			entrada = new FichaEntrada();
			entrada = r.devolverFichaPorID(id);
		} catch (JSONException e) {
			e.printStackTrace();
			entrada = null;
		}
		return entrada;
	}
	
	/**
	 * Returns a FichaEntrada built by JSONFichaFiesta.devolverFiestaPorID, so party and ticket
	 * sheets share one type; returns null on JSONException.
	 */
	public FichaEntrada devolverFichaFiesta(int id, Activity actividad) {
		JSONFichaFiesta r = new JSONFichaFiesta (actividad);
		FichaEntrada entrada = null;
		try {
			entrada = new FichaEntrada();
			entrada = r.devolverFiestaPorID(id);
		} catch (JSONException e) {
			e.printStackTrace();
			entrada = null;
		}
		return entrada;
	}
	
      /**
       * Looks up a ticket sheet by discoteca, ticket type and weekday, not by ID. dia_semana is
       * forwarded unchanged. Returns null on JSONException.
       */
      public FichaEntrada devolverFichaEntradaGenerica(int id_discoteca,int id_tipo_entrada,String dia_semana,Activity actividad) {
		JSONFichaEntradaGenerica r = new JSONFichaEntradaGenerica(actividad);
		FichaEntrada entrada = null;
		try {
			entrada = new FichaEntrada();
			entrada = r.devolverFichaGenerica(id_discoteca,id_tipo_entrada,dia_semana);
		} catch (JSONException e) {
			e.printStackTrace();
			entrada = null;
		}
		return entrada;
	}
	
	/**
	 * The local variable usuario shadows the field; this method never changes the session's
	 * usuario. Returns null on JSONException.
	 */
	public FichaUsuario devolverFichaUsuario(int id, Activity actividad) {
		JSONFichaUsuario r = new JSONFichaUsuario (actividad);
		FichaUsuario usuario = null;
		try {
			usuario = new FichaUsuario();
			usuario = r.devolverFichaPorID(id);
		} catch (JSONException e) {
			e.printStackTrace();
			usuario = null;
		}
		return usuario;
	}
	
	public List<Ciudades> getListaCiudades() {
		return listaCiudades;
	}
	
	/**
	 * Replaces listaCiudades with the helper's full list; it takes no city or user filter.
	 */
	public void cargarListaCiudades(Activity actividad) {
		JSONCiudades r = new JSONCiudades(actividad);
		try {
			listaCiudades = r.cargarTodos();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	public TipoConexion getTipo_conexion() {
		return tipo_conexion;
	}

	public void setTipo_conexion(TipoConexion tipo_conexion) {
		this.tipo_conexion = tipo_conexion;
	}	
	
	
	/**
	 * Returns false both when the server rejects the token and when parsing throws.
	 */
	public boolean actualizarTokenAndroid(CambiarTokenAndroid nuevoToken, Activity actividad){
		boolean result = false;
		JSONActualizarTokenAndroid j = new JSONActualizarTokenAndroid(actividad);
		try {
			result = j.ActualizarTokenAndroid(nuevoToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Facebook login. It runs the same sequence as login, except the check takes only the user
	 * string and a successful profile load also marks the connection type as Facebook.
	 */
	public boolean loginFacebook (String usuario, Activity actividad) {
		JSONLoginFacebook l = new JSONLoginFacebook(actividad);
		try {
			// The helper returns the user ID as text, and Integer.valueOf parses it for the
			// profile lookup below.
			String idUsuarioTexto = l.comprobarConexion(usuario);
			// These three fields are written before the profile is loaded, so they keep the
			// check's values even when the method later returns false because the profile is null.
			codigoUsuario = l.getID_usuario();
			usuarioConectado = l.isConectado();
			codigoDiscoteca = l.getID_discoteca();
			if (usuarioConectado)  {
				JSONUsuarios u = new JSONUsuarios(actividad);
				this.usuario = u.cargarPorID(Integer.valueOf(idUsuarioTexto));
				// A connected check with no loadable profile returns false without setting
				// id_ciudad, tipoUsuario or tipo_conexion.
				if (this.usuario == null) return false;
				id_ciudad = this.usuario.getId_ciudad();
				// Type IDs 1, 2 and 3 map to MrNox, RRPP and Portero. Any other ID leaves
				// tipoUsuario at its previous value.
				switch (this.usuario.getId_tipousuario()) {
					case 1: 
						this.tipoUsuario = TiposUsuario.MrNox;
						break;
					case 2: 
						this.tipoUsuario = TiposUsuario.RRPP;
						break;
					case 3:
						this.tipoUsuario = TiposUsuario.Portero;
						break;
				}
				
				this.tipo_conexion = TipoConexion.Facebook;
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		// Reports the helper's connection flag, so after a JSONException thrown past the check it
		// can still return true.
		return l.isConectado();
	}
	
	/**
	 * Returns true only for RegistroCorrecto. Every other RespuestaRegistro value and a
	 * JSONException all give false, so callers cannot tell a duplicate or rejected registration
	 * from a parse failure.
	 */
	public boolean registrarUsuarioFacebook(String usuario,String nombre, String apellidos, int id_ciudad, int tipo_usuario,Activity actividad) {
		JSONRegistroFacebook r = new JSONRegistroFacebook(actividad);
		boolean correcto = false;
		try {
			RespuestaRegistro res;
			res = r.registrarUsuario(usuario,nombre,apellidos,id_ciudad,tipo_usuario);
			if  (res == RespuestaRegistro.RegistroCorrecto) {
				correcto = true;
			}	else {
				correcto = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return correcto;		
	}
	
	/**
	 * Forwards denegada as an int flag to the server along with the purchase, ticket type, doorman
	 * and club. On JSONException returns a new empty ResultadoValidacionEntrada.
	 */
	public ResultadoValidacionEntrada validarEntrada(int id_compra, int tipo_entrada, int id_portero, int id_discoteca, int denegada, Activity actividad) {
		JSONValidarEntradaDiscoteca j = new JSONValidarEntradaDiscoteca(actividad);
		ResultadoValidacionEntrada res = new ResultadoValidacionEntrada();
		try {
			res = j.validarEntrada(id_compra, tipo_entrada, id_portero, id_discoteca, denegada);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	/**
	 * Uses a different helper whose method is also called validarEntrada but takes no denegada
	 * argument. On JSONException returns an empty result.
	 */
	public ResultadoValidacionEntrada validarInfoEntrada(int id_compra, int tipo_compra, int id_portero, int id_discoteca, Activity actividad) {
		JSONValidarInfoEntradaDiscoteca j = new JSONValidarInfoEntradaDiscoteca(actividad);
		ResultadoValidacionEntrada res = new ResultadoValidacionEntrada();
		try {
			res = j.validarEntrada(id_compra, tipo_compra, id_portero, id_discoteca);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public boolean registrarUsuario (String nombre_usuario, String nombre, String apellidos, String password, String email,int id_ciudad, int sexo, int dia, int mes, int año, int tipo_usuario,Activity actividad) {
		JSONRegistro r = new JSONRegistro(actividad);
		// Builds year-month-day without zero padding; año 1990, mes 5, dia 3 gives "1990-5-3".
		String fechasql =String.valueOf(año)+"-"+mes+"-"+dia;
		// The date is sent empty only when all three parts are zero. A partial zero such as dia 0
		// with mes 5 still produces "1990-5-0".
		if (dia==0 && mes==0 && año==0) fechasql = "";
		boolean correcto = false;
		try {
			RespuestaRegistro res;
			res = r.registrarUsuario(nombre_usuario,nombre,apellidos,password,email,id_ciudad,tipo_usuario,sexo,fechasql);
			if  (res == RespuestaRegistro.RegistroCorrecto) {
				correcto = true;
			}	else {
				correcto = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return correcto;
	}
	
	public List<EntradasHoy> getListaSpeedysHoy() {
		return listaSpeedysHoy;
	}
	
	public int getCiudad() {
		return id_ciudad;
	}
	
	public void setCiudad(int id_ciudad) {
		this.id_ciudad = id_ciudad;
	}
	
	public List<Clubs> getListaClubs() {
		return listaClubs;
	}
	
	/**
	 * Unlike the other city loaders, this one takes the city as an argument and ignores the
	 * id_ciudad field.
	 */
	public void cargarListaFiestas(int id_ciudad,Activity actividad) {
		JSONFiestas j = new JSONFiestas(actividad);
		try {
			listaFiestas = j.devolverFiestas(id_ciudad);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<Fiestas> devolverListaFiestas() {
		return listaFiestas;
	}
	
	/**
	 * Uses the id_ciudad field. Call ordenarPorDistanciaListaEntradasHoy only after this, because
	 * it sorts whatever list is loaded.
	 */
	public void cargarListaEntradasHoy(Activity actividad) {
		JSONEntradasHoy r = new JSONEntradasHoy(actividad);
		try {
			listaEntradasHoy = r.devolverEntradasHoy(id_ciudad);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces listaMisEntradas with the purchases of the given user, which need not be the
	 * logged-in one.
	 */
	public void cargarListaMisEntradas(int id_usuario, Activity actividad) {
		JSONMisEntradas r = new JSONMisEntradas(actividad);
		try {
			listaMisEntradas = r.devolverListaComprasPorID(id_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Assigns the field that starts as null, so a JSONException on the first call leaves it null.
	 */
	public void cargarListaMisEntradasListas(int id_usuario, Activity actividad) {
		JSONMisEntradasListas r = new JSONMisEntradasListas(actividad);
		try {
			this.listaMisEntradasListas = r.devolverListaComprasPorID(id_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the previous pass list when the helper throws.
	 */
	public void cargarListaMisEntradasPases(int id_usuario, Activity actividad) {
		JSONMisEntradasPases r = new JSONMisEntradasPases(actividad);
		try {
			this.listaMisEntradasPases = r.devolverPasesComprasPorID(id_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	public List<MisEntradasCanjeos> devolverListaMisEntradasCanjeos() {
		return listaMisEntradasCanjeos;
	}

	/**
	 * Keeps the previous redemption list when the helper throws.
	 */
	public void cargarListaMisEntradasCanjeos(int id_usuario, Activity actividad) {
		JSONMisEntradasCanjeos r = new JSONMisEntradasCanjeos(actividad);
		try {
			this.listaMisEntradasCanjeos = r.devolverCanjeosComprasPorID(id_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<MisEntradasPases> devolverListaMisEntradasPases()	{
		return listaMisEntradasPases;
	}
	
	/**
	 * Replaces listaMisCodigosValidados with the given user's validated codes; keeps the old list
	 * on JSONException.
	 */
	public void cargarListaMisCodigosValidados(int id_usuario, Activity actividad) {
		JSONMisCodigosValidados r = new JSONMisCodigosValidados(actividad);
		try {
			listaMisCodigosValidados = r.devolverListaComprasPorID(id_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes both id_usuario and tu_usuario to the helper, which receives the two IDs in that
	 * order.
	 */
	public void cargarListaMisAmigos(int id_usuario, int tu_usuario, Activity actividad) {
		JSONMisAmigos r = new JSONMisAmigos(actividad);
		try {
			listaMisAmigos = r.cargarPorID_usuario(id_usuario,tu_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<MisAmigos> devolverListaAsistentesEntradaDiscoteca() {
		return listaAsistentes;
	}
	
	
	/**
	 * Loads attendees for one entrada as seen by id_usuario, replacing any earlier entrada's
	 * attendees.
	 */
	public void cargarListaAsistentesEntradaDiscoteca(int id_entrada, int id_usuario, Activity actividad) {
		JSONAsistentesEntradaDiscoteca j = new JSONAsistentesEntradaDiscoteca(actividad);
		try {
			listaAsistentes = j.cargarPorIdEntrada(id_entrada,id_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * On JSONException returns a new RespuestaCompra with default fields; the compra object itself
	 * is passed unchanged to the helper.
	 */
	public RespuestaCompra comprarEntradaDiscoteca(Compras compra, Activity actividad) {
		JSONComprarEntradaDiscoteca r = new JSONComprarEntradaDiscoteca(actividad);
		RespuestaCompra resul = new RespuestaCompra();
		try {
			resul = r.realizarCompra(compra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resul;
	}
	
	/**
	 * Starts at Error, so a JSONException is reported as the Error constant rather than thrown.
	 */
	public RespuestaApuntarUsuarioLista apuntarUsuarioListaRRPP(int id_lista, int id_usuario, Activity actividad) {
		JSONApuntarUsuarioLista r = new JSONApuntarUsuarioLista(actividad);
		RespuestaApuntarUsuarioLista resul = RespuestaApuntarUsuarioLista.Error;
		try {
			resul = r.apuntarUsuarioListaRRPP(id_lista,id_usuario);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resul;
	}
	
	/**
	 * Uses id_ciudad, then sorts the new list by date. If devolverListas throws, the sort is
	 * skipped and the old list stays as it was.
	 */
	public void cargarListasRRPP(Activity actividad) {
		JSONListasRRPP r = new JSONListasRRPP(actividad);
		try {
			listaListas = r.devolverListas(id_ciudad);
			Collections.sort(listaListas,new OrdenarFecha());
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces amigos_mrnox only on success; a JSONException keeps the previous object, or the
	 * initial empty one.
	 */
	public void cargarAmigosMrNox (int id_usuario, Activity actividad) {
		JSONAmigosMrNox j = new JSONAmigosMrNox(actividad);
		try {
			amigos_mrnox = j.cargarPorID_usuario(id_usuario);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public AmigosMrNox devolverAmigosMrNox () {
		return amigos_mrnox;
	}
	
	
	
	
	
	/**
	 * Loads clubs for id_ciudad. ordenarPorDistanciaClubs then works on this list.
	 */
	public void cargarListaClubs(Activity actividad) {
		JSONClubs r = new JSONClubs(actividad);
		try {
			listaClubs = r.devolverClubs(id_ciudad);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public void cargarListaActividad(Activity actividad) {
		
	}
	
	public List<Actividad> devolverListaActividadUsuario (int id, Activity actividad) {
		return null;
	}

	/**
	 * Writes each entry's distance from the given point, then sorts the list nearest first. It
	 * changes the list that getListaEntradasHoy returns.
	 */
	public void ordenarPorDistanciaListaEntradasHoy (double lat, double lon) {
		
		// Location is built with an empty provider name because only its coordinates are used for
		// distanceTo.
		Location loc1 = new Location("");
		loc1.setLatitude(lat);
		loc1.setLongitude(lon);

		for (int i=0;i < listaEntradasHoy.size();i++)
		{
			Location loc2 = new Location("");
			loc2.setLatitude(listaEntradasHoy.get(i).getLatitud());
			loc2.setLongitude(listaEntradasHoy.get(i).getLongitud());
			// distanceTo returns meters, and dividing by 1000 stores kilometers in spite of the
			// variable name; 2500 m becomes 2.5.
			float distanceInMeters =loc1.distanceTo(loc2)/1000;
			listaEntradasHoy.get(i).setDistancia(distanceInMeters);
		}
		
		Collections.sort(listaEntradasHoy, new OrdearPorDistancia());
	}
	
	/**
	 * Same steps as ordenarPorDistanciaListaEntradasHoy, applied to listaSpeedysHoy, with the
	 * stored distance in kilometers.
	 */
	public void ordenarPorDistanciaListaSpeedysHoy (double lat, double lon) {
		Location loc1 = new Location("");
		loc1.setLatitude(lat);
		loc1.setLongitude(lon);
		
		for (int i=0;i < listaSpeedysHoy.size();i++)
		{
			Location loc2 = new Location("");
			loc2.setLatitude(listaSpeedysHoy.get(i).getLatitud());
			loc2.setLongitude(listaSpeedysHoy.get(i).getLongitud());
			float distanceInMeters =loc1.distanceTo(loc2)/1000;
			listaSpeedysHoy.get(i).setDistancia(distanceInMeters);
		}
		
		
	    Collections.sort(listaSpeedysHoy, new OrdearPorDistancia());
	}

	
	/**
	 * Same distance calculation for clubs, sorted with OrdearPorDistanciaClubs because Clubs is a
	 * different element type.
	 */
	public void ordenarPorDistanciaClubs (double lat, double lon) {
		Location loc1 = new Location("");
		loc1.setLatitude(lat);
		loc1.setLongitude(lon);
		
		for (int i=0;i < listaClubs.size();i++)
		{
			Location loc2 = new Location("");
			loc2.setLatitude(listaClubs.get(i).getLatitud());
			loc2.setLongitude(listaClubs.get(i).getLongitud());
			float distanceInMeters =loc1.distanceTo(loc2)/1000;
			listaClubs.get(i).setDistancia(distanceInMeters);
		}
		
		
	    Collections.sort(listaClubs, new OrdearPorDistanciaClubs());
	}



	
	/**
	 * Loads listaSpeedysHoy for id_ciudad; sort it afterwards with
	 * ordenarPorDistanciaListaSpeedysHoy if needed.
	 */
	public void cargarListaSpeedysHoy(Activity actividad) {
		JSONSpeedysHoy r = new JSONSpeedysHoy(actividad);
		try {
			listaSpeedysHoy = r.devolverSpeedysHoy(id_ciudad);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<EntradasHoy> getListaEntradasHoy() {
		return listaEntradasHoy;
	}
	
	public void setTipoUsuario (TiposUsuario tipoUsuario) {
		this.tipoUsuario = tipoUsuario;
	}
	
	public TiposUsuario getTipoUsuario() {
		return tipoUsuario;
	}
	
	public int getCodigoUsuario() {
		return codigoUsuario;
	}
	
	public void setCodigoUsuario(int codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}

	public boolean isUsuarioConectado() {
		return usuarioConectado;
	}

	public void setUsuarioConectado(boolean usuarioConectado) {
		this.usuarioConectado = usuarioConectado;
	}
	
	
	
	public Usuarios getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuarios usuario) {
		this.usuario = usuario;
	}

	
	/**
	 * Returns false when the helper throws, and otherwise its answer unboxed from Boolean.
	 */
	public boolean cambiarPrivacidadUsuario (int id_usuario,int valor, Activity actividad) {
		JSONCambiarPrivacidadUsuario l = new JSONCambiarPrivacidadUsuario(actividad);
		Boolean resultado = false;
		try {
			resultado = l.cambiarPrivacidadUsuario(id_usuario,valor);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}

	
	/**
	 * Sends a request from id_usuario to id_amigo; false covers both refusal and a JSONException.
	 */
	public boolean solicitarAmistad (int id_usuario,int id_amigo, Activity actividad) {
		JSONSolicitudAmistad l = new JSONSolicitudAmistad(actividad);
		Boolean resultado = false;
		try {
			resultado = l.solicitarAmistad(id_usuario,id_amigo);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	/**
	 * Sets the request identified by id_solicitud to the given EstadosSolicitudAmistad value;
	 * false on JSONException.
	 */
	public boolean cambiarEstadoSolicitudAmistad (int id_solicitud,EstadosSolicitudAmistad estado ,Activity actividad) {
		JSONCambiarEstadoSolicitudAmistad l = new JSONCambiarEstadoSolicitudAmistad(actividad);

		Boolean resultado = false;
		try {
			resultado = l.cambiarEstadoSolicitudAmistad(id_solicitud,estado);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	
	
	
	/**
	 * cancelada is forwarded as an int flag. On JSONException returns a new
	 * ResultadoCancelacionCompra with default fields.
	 */
	public ResultadoCancelacionCompra cancelarCompraEntrada (int id_compra,int id_usuario,int cancelada ,Activity actividad) {
		JSONCancelarCompraEntrada l = new JSONCancelarCompraEntrada(actividad);
		ResultadoCancelacionCompra resultado = new ResultadoCancelacionCompra();
		try {
			resultado = l.CancelarCompraEntrada(id_compra,id_usuario,cancelada);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	
	
	/**
	 * Username and password login. It sets the same session fields as loginFacebook but leaves
	 * tipo_conexion untouched.
	 */
	public boolean login (String usuario, String password, Activity actividad) {
		JSONLogin l = new JSONLogin(actividad);
		try {
			String idUsuarioTexto = l.comprobarConexion(usuario, password);
			codigoUsuario = l.getID_usuario();
			usuarioConectado = l.isConectado();
			codigoDiscoteca = l.getID_discoteca();
			if (usuarioConectado)  {
				JSONUsuarios u = new JSONUsuarios(actividad);
				this.usuario = u.cargarPorID(Integer.valueOf(idUsuarioTexto));
				// Returns false when the profile can't be loaded, even though usuarioConectado was
				// already set to true above.
				if (this.usuario == null) return false;
				id_ciudad = this.usuario.getId_ciudad();
				// Maps type IDs 1 to MrNox, 2 to RRPP and 3 to Portero; any other ID keeps the
				// previous tipoUsuario.
				switch (this.usuario.getId_tipousuario()) {
					case 1: 
						this.tipoUsuario = TiposUsuario.MrNox;
						break;
					case 2: 
						this.tipoUsuario = TiposUsuario.RRPP;
						break;
					case 3:
						this.tipoUsuario = TiposUsuario.Portero;
						break;
				}
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		// Returns the helper's connection flag instead of a local success variable.
		return l.isConectado();
	}
	
	/**
	 * Same login flow as login, but it returns the helper's error code instead of a boolean, so
	 * callers can tell failure reasons apart.
	 */
	public int login2 (String usuario, String password, Activity actividad) {
		JSONLogin l = new JSONLogin(actividad);
		try {
			String idUsuarioTexto = l.comprobarConexion(usuario, password);
			codigoUsuario = l.getID_usuario();
			usuarioConectado = l.isConectado();
			codigoDiscoteca = l.getID_discoteca();
			if (usuarioConectado)  {
				JSONUsuarios u = new JSONUsuarios(actividad);
				this.usuario = u.cargarPorID(Integer.valueOf(idUsuarioTexto));
				// Returns 0 when the login check passed but the profile lookup returned null.
				if (this.usuario == null) return 0;
				id_ciudad = this.usuario.getId_ciudad();
				switch (this.usuario.getId_tipousuario()) {
					case 1: 
						this.tipoUsuario = TiposUsuario.MrNox;
						break;
					case 2: 
						this.tipoUsuario = TiposUsuario.RRPP;
						break;
					case 3:
						this.tipoUsuario = TiposUsuario.Portero;
						break;
				}
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		// Whatever getError reports after the check, including after a JSONException.
		return l.getError();
	}
	
	

	/**
	 * Loads lists for one RRPP at one discoteca, replacing listaMisListas; keeps the old lists on
	 * JSONException.
	 */
	public void cargarMisListasMrNox (int id_rrpp, int id_discoteca,Activity actividad) {
		JSONMisListas j = new JSONMisListas(actividad);
		try {
			listaMisListas = j.devolverListaComprasPorID(id_rrpp,id_discoteca);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<MisListas> devolverMisListas() {
		return listaMisListas;
	}
	
	/**
	 * Loads passes by RRPP ID into listaMisPases; keeps the old list on failure.
	 */
	public void cargarMisPasesMrNox(int id_rrpp, Activity actividad) {
		JSONMisPases j = new JSONMisPases(actividad);
		try {
			listaMisPases = j.cargarPorID_usuario(id_rrpp);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<MisPases> devolverMisPases() {
		return listaMisPases;
	}	
	
	/**
	 * Sends the user ID as a string. Only the server changes: the cached usuario is not updated
	 * here.
	 */
	public boolean actualizarAjustesEmail(int id_usuario, String email, Activity actividad){
		boolean result = false;
		JSONAjustesEmail j = new JSONAjustesEmail(actividad);
		try {
			result = j.ajustesEmail(String.valueOf(id_usuario),email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the city as an int. The id_ciudad field and the cached usuario stay unchanged, so the
	 * city loaders keep using the old city until setCiudad is called.
	 */
	public boolean actualizarAjustesCiudad(int id_usuario, int id_ciudad, Activity actividad){
		boolean result = false;
		JSONAjustesCiudad j = new JSONAjustesCiudad(actividad);
		try {
			result = j.ajustesCiudad(id_usuario,id_ciudad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	public boolean actualizarAjustesNombre(int id_usuario, String nombre, Activity actividad){
		boolean result = false;
		JSONAjustesNombre j = new JSONAjustesNombre(actividad);
		try {
			result = j.ajustesNombre(String.valueOf(id_usuario),nombre);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean actualizarAjustesApellidos(int id_usuario, String apellidos, Activity actividad){
		boolean result = false;
		JSONAjustesApellidos j = new JSONAjustesApellidos(actividad);
		try {
			result = j.ajustesApellidos(String.valueOf(id_usuario),apellidos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The password is passed to the helper as given, along with the ID as a string; false on
	 * JSONException.
	 */
	public boolean actualizarAjustesPassword(int id_usuario, String password, Activity actividad){
		boolean result = false;
		JSONAjustesPass j = new JSONAjustesPass(actividad);
		try {
			result = j.ajustesPassword(String.valueOf(id_usuario),password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends only the user ID, as a string; returns false if the helper throws.
	 */
	public boolean actualizarDesactivar(int id_usuario, Activity actividad){
		boolean result = false;
		JSONAjustesDesactivar j = new JSONAjustesDesactivar(actividad);
		try {
			result = j.ajustesDesactivar(String.valueOf(id_usuario));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Server-side logout request. The local session fields such as usuarioConectado are not
	 * cleared by this method.
	 */
	public boolean actualizarSalir(int id_usuario, Activity actividad){
		boolean result = false;
		JSONAjustesSalir j = new JSONAjustesSalir(actividad);
		try {
			result = j.ajustesSalir(String.valueOf(id_usuario));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Identifies the account by email alone, with no user ID, so it can be used before login.
	 */
	public boolean actualizarAjustesPedirPass(String email, Activity actividad){
		boolean result = false;
		JSONAjustesPedirPass j = new JSONAjustesPedirPass(actividad);
		try {
			result = j.ajustesPedirPass(email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sexo is sent as an int, with the user ID also kept as an int.
	 */
	public boolean actualizarAjustesSexo(int id_usuario, int sexo, Activity actividad){
		boolean result = false;
		JSONAjustesSexo j = new JSONAjustesSexo(actividad);
		try {
			result = j.ajustesSexo(id_usuario,sexo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * The date string is forwarded unchanged, unlike registrarUsuario, which builds it from day,
	 * month and year.
	 */
	public boolean actualizarAjustesFecha(int id_usuario, String fecha, Activity actividad){
		boolean result = false;
		JSONAjustesFecha j = new JSONAjustesFecha(actividad);
		try {
			result = j.ajustesFecha(String.valueOf(id_usuario),fecha);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the helper's int result, or 0 when a JSONException is thrown.
	 */
	public int consultarCompraEntrada (int id,int id_usuario,Activity actividad)
	{
		JSONConsultarCompraEntrada l = new JSONConsultarCompraEntrada(actividad);

		int resultado = 0;
		try {
			resultado = l.ConsultarCompraEntrada(id,id_usuario);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}

	/**
	 * Forwards id, id_lista and estado in that order; false on JSONException.
	 */
	public boolean cambiarEstadoLista (int id,int id_lista,int estado,Activity actividad)
	{
		JSONCambiarEstadoLista l = new JSONCambiarEstadoLista(actividad);

		Boolean resultado = false;
		try {
			resultado = l.cambiarEstadoLista(id,id_lista,estado);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
		
	}
	
	
	/**
	 * Asks whether id_usuario is on id_lista; a JSONException gives false, the same as "not on the
	 * list".
	 */
	public boolean comprobarListaUsuario (int id_usuario,int id_lista,Activity actividad)
	{
		JSONComprobarListaUsuario l = new JSONComprobarListaUsuario(actividad);

		Boolean resultado = false;
		try {
			resultado = l.comprobarListaUsuario(id_usuario,id_lista);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	/**
	 * A JSONException gives false, the same answer as "has not voted".
	 */
	public boolean comprobarVotoUsuarioDisco (int id_usuario,int id_disco,Activity actividad)
	{
		JSONComprobarVotoUsuarioDisco l = new JSONComprobarVotoUsuarioDisco(actividad);

		Boolean resultado = false;
		try {
			resultado = l.comprobarVotoUsuarioDisco(id_usuario,id_disco);
			return resultado;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	public List<Dresscodes> getListaDresscodes() {
		return listaDresscodes;
	}
	
	/**
	 * Loads the full dress code catalogue with no city filter; keeps the previous list on failure.
	 */
	public void cargarListaDresscodes(Activity actividad) {
		JSONDresscodes r = new JSONDresscodes(actividad);
		try {
			listaDresscodes = r.cargarTodos();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<Estilos> getListaEstilos() {
		return listaEstilos;
	}
	
	/**
	 * Loads the full style catalogue, same pattern as the dress codes.
	 */
	public void cargarListaEstilos(Activity actividad) {
		JSONEstilos r = new JSONEstilos(actividad);
		try {
			listaEstilos = r.cargarTodos();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	public List<Publico> getListaPublico() {
		return listaPublicos;
	}
	
	/**
	 * Loads the full audience catalogue into listaPublicos, returned by getListaPublico.
	 */
	public void cargarListaPublico(Activity actividad) {
		JSONPublico r = new JSONPublico(actividad);
		try {
			listaPublicos = r.cargarTodos();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

    public List<Notificaciones> getListaNotificaciones() {
        return listaNotificaciones;
    }

    /**
     * Replaces listaNotificaciones with the given user's notifications; keeps the previous list on
     * JSONException.
     */
    public void cargarListaNotificaicones(int id_usuario,Activity actividad) {
        JSONNotificaciones r = new JSONNotificaciones(actividad);
        try {
            listaNotificaciones = r.cargarTodos(id_usuario);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * Sets the user's notification setting to valor; false on JSONException.
     */
    public boolean cambiarNotificacionesUsuario (int id_usuario,int valor,Activity actividad)
    {
        JSONCambiarNotificacionesUsuario l = new JSONCambiarNotificacionesUsuario(actividad);

        Boolean resultado = false;
        try {
            resultado = l.cambiarNotificacionesUsuario(id_usuario,valor);
            return resultado;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultado;
    }


    /**
     * Returns the helper's answer for whether the user has a notification notice; false when
     * parsing fails.
     */
    public boolean avisoNotificaciones (int id_usuario,Activity actividad)
    {
        JSONAvisoNotificaciones l = new JSONAvisoNotificaciones(actividad);

        Boolean resultado = false;
        try {
            resultado = l.avisoNotificaciones(id_usuario);
            return resultado;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * Uses JSONCambiarEstadoAvisoNotificacionesUsuario, whose method is named
     * cambiarNotificacionesUsuario, so it is separate from cambiarNotificacionesUsuario above.
     */
    public boolean cambiarEstadoAvisoNotificaciones (int id_usuario,int valor,Activity actividad)
    {
        JSONCambiarEstadoAvisoNotificacionesUsuario l = new JSONCambiarEstadoAvisoNotificacionesUsuario(actividad);

        Boolean resultado = false;
        try {
            resultado = l.cambiarNotificacionesUsuario(id_usuario,valor);
            return resultado;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultado;
    }
    
    
	
	
	
    /**
     * Orders EntradasHoy by ascending stored distance. Run it after the distances are set; until
     * then every entry compares by whatever getDistancia already holds.
     */
    public class OrdearPorDistancia implements Comparator <EntradasHoy> 
    {
    	public int compare (EntradasHoy o1, EntradasHoy o2)
    	{
    		// Returns 1, 0 or -1 explicitly; entries at 1.2 and 3.4 compare as -1, so the nearer
    		// one sorts first.
    		return (o1.getDistancia() > o2.getDistancia() ? 1 : 
    			(o1.getDistancia() == o2.getDistancia() ? 0 : -1));
    	}
    }
	
    
    /**
     * Same ascending-distance rule as OrdearPorDistancia, written separately because Clubs is not
     * an EntradasHoy.
     */
    public class OrdearPorDistanciaClubs implements Comparator <Clubs> 
    {
    	public int compare (Clubs o1, Clubs o2)
    	{
    		return (o1.getDistancia() > o2.getDistancia() ? 1 : 
    			(o1.getDistancia() == o2.getDistancia() ? 0 : -1));
    	}
    }
   
								
    /**
     * Orders RRPP lists ascending by the value Fecha_ayuda.dameFechaDate returns for each list's
     * fecha.
     */
    public class OrdenarFecha implements Comparator <ListasRRPP> 
    {
		/**
		 * One helper per comparator instance. cargarListasRRPP creates a new comparator on each
		 * load, so the helper is not shared across loads.
		 */
		Fecha_ayuda fecha_ayuda = new Fecha_ayuda();
	
    	public int compare (ListasRRPP o1, ListasRRPP o2)
    	{
    		return fecha_ayuda.dameFechaDate(o1.getFecha()).compareTo(fecha_ayuda.dameFechaDate(o2.getFecha()));
    	}
    }   
    
    
	
	/**
	 * Generates a verified order for the recharge amount, then hands payment off to an external
	 * view. It returns nothing, so the wallet result is not known here.
	 */
	public void recargarMonederoVerificado(RecargaMonedero datosRecarga, Activity actividad)	{
		
		JSONGenerarPedidoTEFPAYVerificado jt = new JSONGenerarPedidoTEFPAYVerificado(actividad);
		PedidoTEFPAY pedido = new PedidoTEFPAY();
		
		try {
			
			// If generation throws, the URL below is built from the empty PedidoTEFPAY's values.
			pedido = jt.generarNuevoPedido(datosRecarga.getSaldo_recarga());
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// Appends amount, orderno, id_usuario and cantidad to the base URL from the
		// url_cobro_verificado string resource, concatenating their string forms.
		intent.setData(Uri.parse(actividad.getResources().getString(lanlafen.mrnox.R.string.url_cobro_verificado)+"?amount="+pedido.getDs_Merchant_Amount()+"&orderno="+pedido.getDs_Merchant_MatchingData()+"&id_usuario="+datosRecarga.getId_usuario()+"&cantidad="+datosRecarga.getSaldo_recarga()));

		// Starts the ACTION_VIEW intent from the calling Activity, so the payment page opens in
		// whatever app handles that URL.
		actividad.startActivity(intent);
		}

	public void actulizarUltimoBloqueoUsuario(int id_usuario, Activity actividad) {
		JSONUltimoBloqueoUsuario r = new JSONUltimoBloqueoUsuario(actividad);
		try {
			int id = r.consultarUltimoBloqueo(id_usuario);
			// The helper returns -1 for "no block", and in that case the cached user's last block
			// ID is left unchanged.
			if (id!=-1)  this.usuario.setId_ultimo_bloqueo(id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Returns false when the helper throws, and otherwise the helper's answer to repartirPases.
	 */
	public boolean repartirPasesRRPP(RepartirPasesRRPP valor ,Activity actividad)
    {
        JSONRepartirPasesRRPP l = new JSONRepartirPasesRRPP(actividad);

        Boolean resultado = false;
        try {
            resultado = l.repartirPases(valor);
            return resultado;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return resultado;
    }

	
	/**
	 * Same flow as repartirPasesRRPP, using the friends helper and a RepartirPasesAmigos payload.
	 */
	public boolean repartirPasesAmigos(RepartirPasesAmigos valor ,Activity actividad)
    {
        JSONRepartirPasesAmigos l = new JSONRepartirPasesAmigos(actividad);

        Boolean resultado = false;
        try {
            resultado = l.repartirPases(valor);
            return resultado;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return resultado;
    }
	
	
    /**
     * Redemption goes through JSONCanjearPasesRRPP, whose method is named repartirPases; false on
     * JSONException.
     */
    public boolean canjeosRRPP(CanjeoRRPP valor ,Activity actividad)
    {
        JSONCanjearPasesRRPP l = new JSONCanjearPasesRRPP(actividad);

        Boolean resultado = false;
        try {
            resultado = l.repartirPases(valor);
            return resultado;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return resultado;
    }
    
    /**
     * Only a local flag, not sent to the server; it starts false until setMostrarTutorial is
     * called.
     */
    public boolean isMostrarTutorial () {
    	return this.mostrarTutorial;
    }
    
    public void setMostrarTutorial (boolean mostrarTutorial) {
    	this.mostrarTutorial = mostrarTutorial;
    }




}
