/*
 * Fetches today's ticket entries for a city from the web service and turns them into EntradasHoy
 * objects, blocking the caller until an AsyncTask has downloaded and parsed them.
 * devolverEntradasHoy starts the task and waits on get(); doInBackground calls leerEntradasHoy,
 * which builds the URL and passes the "entradas_hoy" array to parseloginJSON. All three share the
 * listaEntradas field, which is cleared and refilled on every load, so the list handed back is the
 * same object the next call resets. Opening hours and ticket validity become Date values for
 * today.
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

public class JSONEntradasHoy {

	private Activity activity;
	private int id_ciudad;

	private Runnable runReadAndParseJSON;
	private JSONObject jObject;

	private List<EntradasHoy> listaEntradas;

	private String nombreUsuarioAux;
	private String passwordAux;
	private int id_usuario = 0;
	private boolean conectado = false;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};

	/**
	 * The activity is kept only to read the url_webservices string resource when the request URL
	 * is built.
	 */
	public JSONEntradasHoy(Activity activity) {
		this.activity = activity;
		listaEntradas = new ArrayList<EntradasHoy>();
	}

	public int getID_usuario() {
		return id_usuario;
	}

	public boolean isConectado() {
		return conectado;
	}

	/**
	 * Blocks the calling thread until the download finishes. The city id goes to the task as text,
	 * so 7 becomes "7" and the request ends in "service.entradas_hoy.php?id_ciudad=7".
	 */
	public List<EntradasHoy> devolverEntradasHoy(int id_ciudad) throws JSONException {
		devolverEntradasHoyAsync entradasHoyAsync = new devolverEntradasHoyAsync();

		this.id_ciudad= id_ciudad; 
		String id_ciudadString = "";
		id_ciudadString += id_ciudad;

		try {
			// doInBackground returns the listaEntradas field itself, so this assignment keeps the
			// same list object. If get() is interrupted or fails, the field keeps whatever it held
			// before.
			listaEntradas = entradasHoyAsync.execute(id_ciudadString).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return listaEntradas;
	}

	public class devolverEntradasHoyAsync extends
	AsyncTask<String, Void, List<EntradasHoy>> {

		@Override
		protected List<EntradasHoy> doInBackground(String... params) {
			try {
				// Any failure is printed and the list comes back empty, also when parsing
				// stops midway.
				leerEntradasHoy(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONEntradasHoy: " + e.toString());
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

	} // End AsyncTask

	private void leerEntradasHoy(String id_ciudad) throws JSONException {

		// Clearing before the request means a null response or an early exception leaves an empty
		// list instead of the previous city's entries.
		listaEntradas.clear();
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + 
				"service.entradas_hoy.php?id_ciudad=" + id_ciudad);

		// A null response skips parsing, so an empty list comes back.
		if (jObject != null) {
			parseloginJSON(jObject.getJSONArray("entradas_hoy"));
		}
	}

	/**
	 * Each key is read only when isNull reports it present and non-null, so missing fields keep
	 * EntradasHoy's defaults. A value of the wrong type, such as text where getInt is used, throws
	 * and ends the whole parse.
	 */
	private void parseloginJSON(JSONArray entradasArray) throws JSONException {
		listaEntradas.clear();
		for (int i = 0; i < entradasArray.length(); i++) {
			EntradasHoy ciudad = new EntradasHoy();
			if (!entradasArray.getJSONObject(i).isNull("id_discoteca")) {
				ciudad.setId_discoteca(entradasArray.getJSONObject(i).getInt("id_discoteca"));
			}
			if (!entradasArray.getJSONObject(i).isNull("nombre")) {
				ciudad.setNombre_discoteca(entradasArray.getJSONObject(i).getString("nombre"));
			}
			if (!entradasArray.getJSONObject(i).isNull("linea_metro")) {
				ciudad.setLinea_metro(entradasArray.getJSONObject(i).getString("linea_metro"));
			}
			if (!entradasArray.getJSONObject(i).isNull("latitud")) {
				ciudad.setLatitud(entradasArray.getJSONObject(i).getDouble("latitud"));
			}
			if (!entradasArray.getJSONObject(i).isNull("longitud")) {
				ciudad.setLongitud(entradasArray.getJSONObject(i).getDouble("longitud"));
			}


			Horario h = new Horario();
			
			// Missing times default to 0. With all four missing, desde and hasta are both 00:00
			// today, hasta is not before desde, and no day is added.
			int  hora_d = 0, hora_h = 0, min_d = 0, min_h = 0;
			
			if (!entradasArray.getJSONObject(i).isNull("hora_desde")) {
				hora_d = entradasArray.getJSONObject(i).getInt("hora_desde");
			}

			if (!entradasArray.getJSONObject(i).isNull("hora_hasta")) {
				hora_h = entradasArray.getJSONObject(i).getInt("hora_hasta");
			}
			
			if (!entradasArray.getJSONObject(i).isNull("minutos_desde")) {
				min_d = entradasArray.getJSONObject(i).getInt("minutos_desde");
			}

			if (!entradasArray.getJSONObject(i).isNull("minutos_hasta")) {
				min_h = entradasArray.getJSONObject(i).getInt("minutos_hasta");
			}
			
			
			Calendar calendario = GregorianCalendar.getInstance();
			
			// Each getTime() gives a separate Date with today's date and the current seconds. Only
			// hour and minute are replaced. When hasta would fall before desde, as with 23:00 to
			// 06:00, hasta moves to the next day.
			Date desde = calendario.getTime();
			Date hasta = calendario.getTime();
			
			desde.setHours(hora_d);
			desde.setMinutes(min_d);
			
			hasta.setHours(hora_h);
			hasta.setMinutes(min_h);
			
			// For 23:00 to 06:00, hasta starts as 06:00 today, which is before 23:00, so it moves
			// to 06:00 tomorrow. Date is lenient, so day 31 plus one rolls into the next month.
			if (hasta.before(desde)) {
				hasta.setDate(hasta.getDate() + 1);
			}
			
			h.setDesde(desde);
			h.setHasta(hasta);
			
			ciudad.setHorario(h);

			// validez is a third separate Date and is never moved to the next day. A closing time
			// of 02:00 stays at 02:00 today even when the opening hour is 23:00.
			Date validez = calendario.getTime();
			
			int horavalidez=0, minutosvalidez=0;
			
			
			if (!entradasArray.getJSONObject(i).isNull("hora_fin_entrada_hoy")) {
				horavalidez= entradasArray.getJSONObject(i).getInt("hora_fin_entrada_hoy");
			}
			if (!entradasArray.getJSONObject(i).isNull("minutos_fin_entrada_hoy")) {
				minutosvalidez= entradasArray.getJSONObject(i).getInt("minutos_fin_entrada_hoy");
			}
			
			// When both validity fields are missing, validez becomes 00:00 today.
			validez.setHours(horavalidez);
			validez.setMinutes(minutosvalidez);
			
			ciudad.setValidez(validez);
			
			if (!entradasArray.getJSONObject(i).isNull("id_tipo_entrada_hoy")) {
				ciudad.setId_tipoentrada(entradasArray.getJSONObject(i).getInt("id_tipo_entrada_hoy"));
			}
			if (!entradasArray.getJSONObject(i).isNull("nombre_tipo_entrada")) {
				ciudad.setNombre_tipo_entrada(entradasArray.getJSONObject(i).getString("nombre_tipo_entrada"));
			}


			if (!entradasArray.getJSONObject(i).isNull("precio")) {
				ciudad.setPrecio(entradasArray.getJSONObject(i).getDouble("precio"));
			}
			if (!entradasArray.getJSONObject(i).isNull("descuento")) {
				ciudad.setDescuento(entradasArray.getJSONObject(i).getDouble("descuento"));
			}
			if (!entradasArray.getJSONObject(i).isNull("generica")) {
				ciudad.setGenerica(entradasArray.getJSONObject(i).getInt("generica"));
			}
			if (!entradasArray.getJSONObject(i).isNull("unidades")) {
				ciudad.setUnidades(entradasArray.getJSONObject(i).getInt("unidades"));
			}
			
			if (!entradasArray.getJSONObject(i).isNull("dia_semana")) {
				ciudad.setDia_semana(entradasArray.getJSONObject(i).getString("dia_semana"));
			}
			
			if (!entradasArray.getJSONObject(i).isNull("id_entrada")) {
				ciudad.setId_entrada(entradasArray.getJSONObject(i).getInt("id_entrada"));
			}
			if (!entradasArray.getJSONObject(i).isNull("asistentes")) {
				ciudad.setAsistentes(entradasArray.getJSONObject(i).getInt("asistentes"));
			}
			
			
			// Entries are appended in the order the service returned them.
			listaEntradas.add(ciudad);
		}
	}
}
