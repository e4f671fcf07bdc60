/*
 * Loads the list of today's entries for a city and converts each JSON object into an EntradasHoy.
 * Each item carries a schedule and validity time built on the current date. devolverSpeedysHoy
 * turns the city id into text and runs devolverEntradasHoyAsync. That task calls leerEntradasHoy,
 * which fetches the JSON through JSONManager and passes the entradas_hoy array to parseloginJSON.
 * parseloginJSON fills the shared listaEntradas, which the task returns and the caller receives
 * through a blocking get(). On any exception in the task, the list is cleared so the caller gets
 * an empty list.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.Horario;

public class JSONSpeedysHoy {

	private Activity activity;
	private JSONObject jObject; // JSON total
	private int id_usuario = 0;
	public int getID_usuario(){return id_usuario;}
	private String nombreUsuarioAux;

	public boolean isConectado() {
		return conectado;
	}

	private boolean conectado = false;
	private String passwordAux;
	private Runnable runReadAndParseJSON;
	/**
	 * One list object is cleared and refilled by every call, so a list returned earlier changes
	 * when the next request runs.
	 */
	private List<EntradasHoy> listaEntradas = new ArrayList<EntradasHoy>();
	private int id_ciudad;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};

	// Constructor de la clase
	public JSONSpeedysHoy(Activity actividad) {

		activity = actividad;
	}

	public List<EntradasHoy> devolverSpeedysHoy(int id_ciudad)
			throws JSONException {

		devolverEntradasHoyAsync task = new devolverEntradasHoyAsync();
		this.id_ciudad = id_ciudad;
		String ciudad = "";
		// Concatenation turns the int into decimal text, so 7 becomes "7", which fits the task's
		// String parameter.
		ciudad = ciudad + id_ciudad;
		try {
			// Blocks until the task ends. On interruption or failure, the method prints the error
			// and returns the list in its current state.
			listaEntradas = task.execute(ciudad).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return listaEntradas;
	}

	private void leerEntradasHoy(String id_ciudad) throws JSONException {
		String URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.speedys_hoy.php?id_ciudad=" + id_ciudad;
		URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.speedys_hoy.php?id_ciudad=" + id_ciudad;
		// Cleared before the fetch so that a null response yields an empty list rather than the
		// previous city's entries.
		listaEntradas.clear();
		jObject = JSONManager.getJSONfromURL(URL);
		if (jObject != null) {
			// getJSONArray throws if entradas_hoy is absent, and the task answers that with an
			// empty list.
			parseloginJSON(jObject.getJSONArray("entradas_hoy"));
		}

	}

	private void parseloginJSON(JSONArray entradas) throws JSONException {
		listaEntradas.clear();
		for (int i = 0; i < entradas.length(); i++) {
			EntradasHoy ciudad = new EntradasHoy();
			// isNull is true for both missing and null keys, so each setter runs only when a value
			// exists. Otherwise EntradasHoy keeps its own default.
			if (!entradas.getJSONObject(i).isNull("id_discoteca")) {
				ciudad.setId_discoteca(entradas.getJSONObject(i).getInt(
						"id_discoteca"));
			}if (!entradas.getJSONObject(i).isNull("nombre")) {
				ciudad.setNombre_discoteca(entradas.getJSONObject(i).getString(
						"nombre"));
			}if (!entradas.getJSONObject(i).isNull("linea_metro")) {
				ciudad.setLinea_metro(entradas.getJSONObject(i).getString(
						"linea_metro"));
			}
			if (!entradas.getJSONObject(i).isNull("latitud")) {
				ciudad.setLatitud(entradas.getJSONObject(i).getDouble(
						"latitud"));
			}
			if (!entradas.getJSONObject(i).isNull("longitud")) {
				ciudad.setLongitud(entradas.getJSONObject(i).getDouble(
						"longitud"));
			}
			Horario h = new Horario();

			// A missing hour or minute counts as 0, so an absent schedule becomes 00:00.
			int HORA_DESDE = 0;
			int HORA_HASTA = 0;

			int MINUTOS_DESDE = 0;
			int MINUTOS_HASTA = 0;

			if (!entradas.getJSONObject(i).isNull("hora_desde")) {
				HORA_DESDE = entradas.getJSONObject(i).getInt("hora_desde");
			}
			if (!entradas.getJSONObject(i).isNull("hora_hasta")) {
				HORA_HASTA = entradas.getJSONObject(i).getInt("hora_hasta");
			}

			if (!entradas.getJSONObject(i).isNull("minutos_desde")) {
				MINUTOS_DESDE = entradas.getJSONObject(i).getInt(
						"minutos_desde");
			}
			if (!entradas.getJSONObject(i).isNull("minutos_hasta")) {
				MINUTOS_HASTA = entradas.getJSONObject(i).getInt(
						"minutos_hasta");
			}

			// Every getTime call returns a separate Date for the same current instant. desde,
			// hasta and validez therefore share today's date and the current seconds, and only
			// hours and minutes are overwritten.
			Calendar calendario = GregorianCalendar.getInstance();
			Date desde = calendario.getTime();
			Date hasta = calendario.getTime();
			desde.setHours(HORA_DESDE);
			desde.setMinutes(MINUTOS_DESDE);
			hasta.setHours(HORA_HASTA);
			hasta.setMinutes(MINUTOS_HASTA);
			// An end before the start means the window crosses midnight. For example, desde 23:00
			// and hasta 04:00 moves hasta to tomorrow, giving 23:00 today to 04:00 tomorrow.
			if (hasta.before(desde)) {
				hasta.setDate(hasta.getDate() + 1);
			}

			h.setDesde(desde);
			h.setHasta(hasta);
			ciudad.setHorario(h);
			// Unlike hasta, validez gets no next-day adjustment. It is today at
			// hora_fin_entrada_hoy:minutos_fin_entrada_hoy, or 00:00 when both are missing.
			Date validez = calendario.getTime();
			int hora_fin_entrada = 0;
			int minutos_fin_entrada = 0;
			if (!entradas.getJSONObject(i).isNull("hora_fin_entrada_hoy")) {
				hora_fin_entrada = entradas.getJSONObject(i).getInt(
						"hora_fin_entrada_hoy");
			}
			if (!entradas.getJSONObject(i).isNull("minutos_fin_entrada_hoy")) {
				minutos_fin_entrada = entradas.getJSONObject(i).getInt(
						"minutos_fin_entrada_hoy");
			}
			validez.setHours(hora_fin_entrada);
			validez.setMinutes(minutos_fin_entrada);
			ciudad.setValidez(validez);
			
			if (!entradas.getJSONObject(i).isNull("id_tipo_entrada_hoy")){
				ciudad.setId_tipoentrada(entradas.getJSONObject(i).getInt("id_tipo_entrada_hoy"));
			}
			if (!entradas.getJSONObject(i).isNull("nombre_tipo_entrada")){
				ciudad.setNombre_tipo_entrada(entradas.getJSONObject(i).getString("nombre_tipo_entrada"));
			}
			if (!entradas.getJSONObject(i).isNull("precio")){
				ciudad.setPrecio(entradas.getJSONObject(i).getDouble("precio"));
			}
			if (!entradas.getJSONObject(i).isNull("descuento")){
				ciudad.setDescuento(entradas.getJSONObject(i).getDouble("descuento"));
			}
			if (!entradas.getJSONObject(i).isNull("generica")){
				ciudad.setGenerica(entradas.getJSONObject(i).getInt("generica"));
			}
			if (!entradas.getJSONObject(i).isNull("unidades")){
				ciudad.setUnidades(entradas.getJSONObject(i).getInt("unidades"));
			}

			if (!entradas.getJSONObject(i).isNull("dia_semana")){
				ciudad.setDia_semana(entradas.getJSONObject(i).getString("dia_semana"));
			}
			if (!entradas.getJSONObject(i).isNull("id_entrada")){
				ciudad.setId_entrada(entradas.getJSONObject(i).getInt("id_entrada"));
			}
			
			if (!entradas.getJSONObject(i).isNull("asistentes")){
				ciudad.setAsistentes(entradas.getJSONObject(i).getInt("asistentes"));
			}
			// Entries are added in the array's order.
			this.listaEntradas.add(ciudad);
		}
	}

	/**
	 * Non-static inner class, so doInBackground can call the enclosing instance's methods and
	 * share its list.
	 */
	public class devolverEntradasHoyAsync extends
			AsyncTask<String, Void, List<EntradasHoy>> {

		@Override
		protected List<EntradasHoy> doInBackground(String... params) {

			try {

				leerEntradasHoy(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONSpeedysHoy: " + e.toString());
				// Removes any entries parsed before the error so the caller never receives a
				// partial list.
				listaEntradas.clear();
			}
			return listaEntradas;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<EntradasHoy> result) {

			super.onPostExecute(result);

		}

	}
}
