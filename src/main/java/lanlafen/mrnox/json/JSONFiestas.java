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
import lanlafen.mrnox.objetos.Fiestas;
import lanlafen.mrnox.objetos.Horario;

/**
 * Clase que obtiene la lista de fiestas de una ciudad.
 * 
 */
public class JSONFiestas {
	/**
	 * One list is reused for every call: each load clears and refills this same instance, which is
	 * also what devolverFiestas returns, so a list a caller kept from an earlier call changes too.
	 */
	private List<Fiestas> listaFiestas = new ArrayList<Fiestas>();
	private JSONObject jObject;
	private Activity activity;

	private String passwordAux;
	private String nombreUsuarioAux;

	private int id_ciudad;
	
	private int id_usuario = 0;
	private boolean conectado = false;

	private Runnable runReadAndParseJSON;
	private Runnable returnRes = new Runnable(){
		@Override
		public void run() {
			
		}
	};
	
	public JSONFiestas(Activity activity){
		this.activity = activity;
	}

	/**************************** METODOS GETTER ***********************************/

	public int getID_usuario() {
		return id_usuario;
	}

	public boolean isConectado() {
		return conectado;
	}
	
	/**
	 * Metodo que devuelve todas las fiestas de una ciudad.
	 * 
	 * @param id_ciudad
	 *            - id de la ciudad donde se buscan fiestas.
	 * @return Lista de todas las fiestas de la ciudad pasada por parametro.
	 * @throws JSONException
	 */
	public List<Fiestas> devolverFiestas(int id_ciudad) throws JSONException {

		devolverEntradasHoyAsync asyncTask = new devolverEntradasHoyAsync();
		this.id_ciudad = id_ciudad;
		String idCiudadString = "";
		// The id goes to the task as text, e.g. 28 becomes "28", and is appended to the query
		// string as it is.
		idCiudadString += id_ciudad;

		try {
			// get() waits for the background read, so the list is complete on return; if the wait
			// fails, the earlier list is returned.
			listaFiestas = asyncTask.execute(idCiudadString).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return listaFiestas;
	}

	/**
	 * Metodo que lee el JSON con todas las fiestas.
	 * 
	 * @param id_ciudad
	 *            - id de la ciudad donde se buscan las fiestas.
	 * @throws JSONException
	 */
	private void leerEntradasHoy(String id_ciudad) throws JSONException {
		String url = activity.getResources().getString(R.string.url_webservices)+"service.fiestas.php?id_ciudad=" + id_ciudad;
		jObject = JSONManager.getJSONfromURL(url);
		// With no response the list is neither cleared nor refilled. A response without 'fiestas'
		// throws, and doInBackground catches it and empties the list.
		if (jObject != null) {
			parseloginJSON(jObject.getJSONArray("fiestas"));
		}
	}

	/**
	 * Metodo que recorre el JSON y almacena las fiestas en la lista de fiestas.
	 * 
	 * @param fiestas
	 *            - JSONArray con todas fiestas.
	 * @throws JSONException
	 */
	private void parseloginJSON(JSONArray fiestas) throws JSONException {
		// Clearing here, after a response has arrived, keeps the previous fiestas when the request
		// returns nothing.
		listaFiestas.clear();

		for (int i = 0; i < fiestas.length(); i++) {
			Fiestas fiesta = new Fiestas();

			if (!fiestas.getJSONObject(i).isNull("id_empresa")) {
				fiesta.setId_empresa(fiestas.getJSONObject(i).getInt(
						"id_empresa"));
			}
			if (!fiestas.getJSONObject(i).isNull("nombre_empresa")) {
				fiesta.setNombre_empresa(fiestas.getJSONObject(i).getString(
						"nombre_empresa"));
			}
			if (!fiestas.getJSONObject(i).isNull("nombre_evento")) {
				fiesta.setNombre_evento(fiestas.getJSONObject(i).getString(
						"nombre_evento"));
			}
			if (!fiestas.getJSONObject(i).isNull("linea_metro")) {
				fiesta.setLinea_metro(fiestas.getJSONObject(i)
						.getString("linea_metro"));
			}
			if (!fiestas.getJSONObject(i).isNull("latitud")) {
				fiesta
						.setLatitud(fiestas.getJSONObject(i)
								.getDouble("latitud"));
			}
			if (!fiestas.getJSONObject(i).isNull("longitud")) {
				fiesta.setLongitud(fiestas.getJSONObject(i).getDouble(
						"longitud"));
			}

			Horario horario = new Horario();
			// A missing hour or minute counts as 0, so an absent range reads as 00:00.
			int horaDesde = 0;
			int horaHasta = 0;
			int minutosDesde = 0;
			int minutosHasta = 0;
			if (!fiestas.getJSONObject(i).isNull("hora_desde")) {
				horaDesde = fiestas.getJSONObject(i).getInt("hora_desde");
			}
			if (!fiestas.getJSONObject(i).isNull("hora_hasta")) {
				horaHasta = fiestas.getJSONObject(i).getInt("hora_hasta");
			}
			if (!fiestas.getJSONObject(i).isNull("minutos_desde")) {
				minutosDesde = fiestas.getJSONObject(i).getInt("minutos_desde");
			}
			if (!fiestas.getJSONObject(i).isNull("minutos_hasta")) {
				minutosHasta = fiestas.getJSONObject(i).getInt("minutos_hasta");
			}

			// Each getTime() returns a new Date, so desde, hasta and validez can be changed
			// separately. All take today's date and the current seconds and milliseconds; only
			// hour and minute are replaced, and a span like 23:00 to 06:00 moves hasta to the next
			// day.
			Calendar calendario = GregorianCalendar.getInstance();
			Date desde = calendario.getTime();
			Date hasta = calendario.getTime();
			desde.setHours(horaDesde);
			desde.setMinutes(minutosDesde);
			hasta.setHours(horaHasta);
			hasta.setMinutes(minutosHasta);
			if (hasta.before(desde)) {
				hasta.setDate(hasta.getDate() + 1);
			}

			horario.setDesde(desde);
			horario.setHasta(hasta);

			fiesta.setHorario(horario);
			
			Date validez = calendario.getTime();
			int horaFin = 0;
			int minutosFin = 0;
			if (!fiestas.getJSONObject(i).isNull("hora_fin_entrada_hoy")) {
				horaFin = fiestas.getJSONObject(i).getInt("hora_fin_entrada_hoy");
			}
			if (!fiestas.getJSONObject(i).isNull("minutos_fin_entrada_hoy")) {
				minutosFin = fiestas.getJSONObject(i).getInt("minutos_fin_entrada_hoy");
			}

			// Ticket validity is also today at the given time, or 00:00 when both fields are
			// absent.
			validez.setHours(horaFin);
			validez.setMinutes(minutosFin);
			
			fiesta.setValidez(validez);
			
			if (!fiestas.getJSONObject(i).isNull("id_tipo_entrada_hoy")) {
				fiesta.setId_tipoentrada(fiestas.getJSONObject(i).getInt(
						"id_tipo_entrada_hoy"));
			}
			if (!fiestas.getJSONObject(i).isNull("nombre_tipo_entrada")) {
				fiesta.setNombre_tipo_entrada(fiestas.getJSONObject(i)
						.getString("nombre_tipo_entrada"));
			}
			if (!fiestas.getJSONObject(i).isNull("precio")) {
				fiesta.setPrecio(fiestas.getJSONObject(i).getDouble("precio"));
			}
			if (!fiestas.getJSONObject(i).isNull("descuento")) {
				fiesta.setDescuento(fiestas.getJSONObject(i).getDouble(
						"descuento"));
			}
			if (!fiestas.getJSONObject(i).isNull("generica")) {
				fiesta.setGenerica(fiestas.getJSONObject(i).getInt("generica"));
			}
			if (!fiestas.getJSONObject(i).isNull("unidades")) {
				fiesta.setUnidades(fiestas.getJSONObject(i).getInt("unidades"));
			}
			if (!fiestas.getJSONObject(i).isNull("fecha")) {
				fiesta.setFecha(fiestas.getJSONObject(i).getString("fecha"));
			}
			if (!fiestas.getJSONObject(i).isNull("id_entrada")) {
				fiesta.setId_entrada(fiestas.getJSONObject(i).getInt(
						"id_entrada"));
			}
			if (!fiestas.getJSONObject(i).isNull("asistentes")) {
				fiesta.setAsistentes(fiestas.getJSONObject(i).getInt(
						"asistentes"));
			}
			listaFiestas.add(fiesta);
		}
	}
	
	public class devolverEntradasHoyAsync extends AsyncTask<String, Void, List<Fiestas>>{

		@Override
		protected List<Fiestas> doInBackground(String... params) {
			try {
				leerEntradasHoy(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONFiestas: "+e.toString());
				listaFiestas.clear();
			}
			return listaFiestas;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected void onPostExecute(List<Fiestas> result) {
			super.onPostExecute(result);
		}
	}
}
