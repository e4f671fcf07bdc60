package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.MisCodigosValidados;

/**
 * Downloads the validated codes for one id and turns each entry of the "porteros" array into a
 * MisCodigosValidados.
 */
public class JSONMisCodigosValidados {

	// Contexto
	private Activity activity;

	// Control de tareas asíncronas
	private Runnable runReadAndParseJSON;

	// JSONObjects
	private JSONObject jObject;

	// Lista de datos
	private List<MisCodigosValidados> listaCompras = new ArrayList<MisCodigosValidados>();

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};

	/**
	 * The activity is only used to read the base URL from the app resources, so it must stay
	 * usable while a download runs.
	 */
	public JSONMisCodigosValidados(Activity activity) {
		this.activity = activity;
	}

	/*
	 * Lanza la tarea asíncrona que descarga los códigos validados del usuario
	 * y espera a que termine para devolver la lista resultante
	 */

	public List<MisCodigosValidados> devolverListaComprasPorID(int id)
			throws org.json.JSONException {
		devolverFichaEntradaAsync uploadManager = new devolverFichaEntradaAsync();
		listaCompras = new ArrayList<MisCodigosValidados>();

		try {
			// get() blocks the caller until doInBackground returns. The task hands back this same
			// listaCompras object, so the reassignment keeps the filled list.
			listaCompras = uploadManager.execute(id).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// If the wait is interrupted or fails, whatever listaCompras already held is returned,
		// which starts as an empty list on every call.
		return listaCompras;
	}

	private void readJSON(int id) throws org.json.JSONException {

		// The id goes into the query as a plain decimal, so id 42 ends the URL with "?id=42".
		final String postURL = activity.getResources().getString(R.string.url_webservices)+"service.codigos_porteros.php?id="+id;

		jObject = JSONManager.getJSONfromURL(postURL);

		// A null response leaves the list untouched, so the caller gets an empty list rather than
		// an exception.
		if (jObject != null) {
			parseJSON(jObject);
		}

	}

	/*
	 * parseJSON: vuelca cada elemento del array "porteros" en un
	 * objeto MisCodigosValidados y lo añade a la lista
	 */

	private void parseJSON(JSONObject jObject)
			throws org.json.JSONException {

		int con = 0;
		// Throws if "porteros" is missing or is not an array, which ends the whole parse.
		JSONArray entradas_url = jObject.getJSONArray("porteros");

		while (con < entradas_url.length()) {

			// Each field is copied only when its key is present and not JSON null; otherwise the
			// object keeps its default. A wrong-typed value makes getInt throw, which stops the
			// loop and keeps only the earlier entries.
			MisCodigosValidados miCompra = new MisCodigosValidados();

			// ID
			if (!entradas_url.getJSONObject(con).isNull("id")) {
				miCompra.setId(entradas_url.getJSONObject(con).getInt("id"));
			}

			// id_compra
			if (!entradas_url.getJSONObject(con).isNull("id_compra")) {
				miCompra.setId_compra(entradas_url.getJSONObject(con).getInt(
						"id_compra"));
			}

			// id_discoteca
			if (!entradas_url.getJSONObject(con).isNull("id_discoteca")) {
				miCompra.setId_discoteca(entradas_url.getJSONObject(con)
						.getInt("id_discoteca"));
			}

			// fecha_portero
			if (!entradas_url.getJSONObject(con).isNull("fecha_portero")) {
				miCompra.setFecha_portero(entradas_url.getJSONObject(con)
						.getString("fecha_portero"));
			}

			// id_entrada
			if (!entradas_url.getJSONObject(con).isNull("id_entrada")) {
				miCompra.setId_entrada(entradas_url.getJSONObject(con).getInt(
						"id_entrada"));
			}

			// unidades
			if (!entradas_url.getJSONObject(con).isNull("unidades")) {
				miCompra.setUnidades(entradas_url.getJSONObject(con).getInt(
						"unidades"));
			}

			// cancelada
			if (!entradas_url.getJSONObject(con).isNull("cancelada")) {
				miCompra.setCancelada(entradas_url.getJSONObject(con).getInt(
						"cancelada"));
			}

			// es_generica
			if (!entradas_url.getJSONObject(con).isNull("es_generica")) {
				miCompra.setEs_generica(entradas_url.getJSONObject(con).getInt(
						"es_generica"));
			}

			// es_validada
			if (!entradas_url.getJSONObject(con).isNull("validada")) {
				miCompra.setValidada(entradas_url.getJSONObject(con).getInt(
						"validada"));
			}

			// es_denegada
			if (!entradas_url.getJSONObject(con).isNull("denegada")) {
				miCompra.setDenegada(entradas_url.getJSONObject(con).getInt(
						"denegada"));
			}

			// nombre_discoteca
			if (!entradas_url.getJSONObject(con).isNull("nombre_discoteca")) {
				miCompra.setNombre_discoteca(entradas_url.getJSONObject(con)
						.getString("nombre_discoteca"));
			}

			// fecha_entrada
			if (!entradas_url.getJSONObject(con).isNull("fecha_entrada")) {
				miCompra.setFecha_entrada(entradas_url.getJSONObject(con)
						.getString("fecha_entrada"));
			}

			// nombre_entrada
			if (!entradas_url.getJSONObject(con).isNull("nombre_entrada")) {
				miCompra.setNombre_entrada(entradas_url.getJSONObject(con)
						.getString("nombre_entrada"));
			}

			// tipo_entrada
			if (!entradas_url.getJSONObject(con).isNull("tipo_entrada")) {
				miCompra.setTipo_entrada(entradas_url.getJSONObject(con)
						.getInt("tipo_entrada"));
			}

			// validez de la entrada
			if (!entradas_url.getJSONObject(con).isNull("hora_fin")
					&& !entradas_url.getJSONObject(con).isNull("minutos_fin")) {
				// Set only when both parts are present. getString turns numbers into text without
				// padding, so hora_fin 23 and minutos_fin 5 give "23:5".
				miCompra.setValidez(entradas_url.getJSONObject(con).getString(
						"hora_fin")
						+ ":"
						+ entradas_url.getJSONObject(con).getString(
								"minutos_fin"));
			}

			// Tipo de la compra original
			if (!entradas_url.getJSONObject(con).isNull("tipo_compra")) {
				miCompra.setTipo_compra(entradas_url.getJSONObject(con).getInt(
						"tipo_compra"));
			}

			// Total de entradas
			if (!entradas_url.getJSONObject(con).isNull("total_entradas")) {
				miCompra.setTotal_entradas(entradas_url.getJSONObject(con)
						.getInt("total_entradas"));
			}

			// Total de entradas con copa
			if (!entradas_url.getJSONObject(con).isNull("total_entradas_copas")) {
				miCompra.setTotal_entradas_copas(entradas_url.getJSONObject(con)
						.getInt("total_entradas_copas"));
			}

			// Total de copas
			if (!entradas_url.getJSONObject(con).isNull("total_copas")) {
				miCompra.setTotal_copas(entradas_url.getJSONObject(con).getInt(
						"total_copas"));
			}

			// Each call of devolverListaComprasPorID starts from a new list, so only the entries
			// of this download are returned.
			listaCompras.add(miCompra);
			con++;

		}

	}

	/*
	 * Tarea asíncrona que descarga y procesa los datos fuera del hilo
	 * principal
	 */

	private class devolverFichaEntradaAsync extends
			AsyncTask<Integer, Void, List<MisCodigosValidados>> {

		/**
		 * Every exception is caught here and the list is still returned, so get() never reports a
		 * network or parse error; the list just ends up empty.
		 */
		@Override
		protected List<MisCodigosValidados> doInBackground(Integer... params) {

			try {
				readJSON(params[0]);

			} catch (Exception e) {
				System.out.println("ERROR cargarPorIDCodigosValidados: " + e.toString());
				listaCompras.clear();
			}

			return listaCompras;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MisCodigosValidados> result) {
			super.onPostExecute(result);

		}

	}

}
