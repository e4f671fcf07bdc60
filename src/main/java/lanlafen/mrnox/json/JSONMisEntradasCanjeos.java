package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.MisEntradasCanjeos;

/**
 * Downloads the redemptions of one id and turns each entry of the "canjeos" array into a
 * MisEntradasCanjeos.
 */
public class JSONMisEntradasCanjeos {

	// Contexto
	private Activity activity;

	// Control de tareas asíncronas
	private Runnable runReadAndParseJSON;

	// JSONObjects
	private JSONObject jObject;

	// Lista de datos
	private List<MisEntradasCanjeos> listaCompras = new ArrayList<MisEntradasCanjeos>();

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};

	public JSONMisEntradasCanjeos(Activity activity) {
		this.activity = activity;
	}

	/*
	 * Lanza la tarea asíncrona que descarga los canjeos del usuario y espera
	 * a que termine para devolver la lista resultante
	 */

	public List<MisEntradasCanjeos> devolverCanjeosComprasPorID(int id)
			throws org.json.JSONException {
		devolverFichaEntradaAsync uploadManager = new devolverFichaEntradaAsync();

		try {
			// get() blocks the caller until doInBackground returns. The result is this same
			// listaCompras, which is cleared only when a load fails, so repeated calls on one
			// instance accumulate entries.
			listaCompras = uploadManager.execute(id).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// If the wait is interrupted or fails, the list collected so far is returned.
		return listaCompras;
	}

	private void readJSON(int id) throws org.json.JSONException {

		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(
				R.string.url_webservices)
				+ "service.canjeos_usuario.php?id=" + id);

		// A null response leaves the list untouched.
		if (jObject != null) {
			parseJSON(jObject);
		}

	}

	/*
	 * parseJSON: vuelca cada elemento del array "canjeos" en un
	 * objeto MisEntradasCanjeos y lo añade a la lista
	 */

	private void parseJSON(JSONObject jObject)
			throws org.json.JSONException {

		int con = 0;
		// A missing or non-array "canjeos" throws here. doInBackground swallows the exception and
		// the result stays empty.
		JSONArray entradas_url = jObject.getJSONArray("canjeos");

		//Nos recorremos todas ellas
		while (con < entradas_url.length()) {

			//Creamos un objeto para el canjeo
			MisEntradasCanjeos miCompra = new MisEntradasCanjeos();

			//Comprobamos si el campo no viene nulo entonces recogemos uno a uno y lo vamos metiendo en nuestro objeto
			
			// ID
			if (!entradas_url.getJSONObject(con).isNull("id")) {
				miCompra.setId(entradas_url.getJSONObject(con).getInt("id"));
			}

			// id_rrpp
			if (!entradas_url.getJSONObject(con).isNull("id_rrpp")) {
				miCompra.setId_rrpp(entradas_url.getJSONObject(con).getInt(
						"id_rrpp"));
			}

			// Fecha

			if (!entradas_url.getJSONObject(con).isNull("fecha")) {
				
				// Unlike the other loaders, this field expects a date followed by a time. A value
				// that does not match leaves fecha unset, and the entry is still added.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				try {
							
					miCompra.setFecha(sdf.parse(entradas_url.getJSONObject(con).getString("fecha")));
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			// total entradas
			if (!entradas_url.getJSONObject(con).isNull("total_entradas")) {
				miCompra.setTotal_entradas(entradas_url.getJSONObject(con)
						.getInt("total_entradas"));
			}

			// total entradas con copa
			if (!entradas_url.getJSONObject(con)
					.isNull("total_entradas_copa")) {
				// The key here is total_entradas_copa, singular, while the validated-codes loader
				// reads total_entradas_copas. The server key must match exactly or the field keeps
				// its default.
				miCompra.setTotal_entradas_copas(entradas_url.getJSONObject(
						con).getInt("total_entradas_copa"));
			}

			// total copas
			if (!entradas_url.getJSONObject(con).isNull("total_copas")) {
				miCompra.setTotal_copas(entradas_url.getJSONObject(con).getInt(
						"total_copas"));
			}

			// Imagen qr
			if (!entradas_url.getJSONObject(con).isNull("imagen_qr")) {
				miCompra.setImagen_qr(entradas_url.getJSONObject(con).getString(
						"imagen_qr"));
			}

			// Validada
			if (!entradas_url.getJSONObject(con).isNull("validada")) {
				miCompra.setEs_validada(entradas_url.getJSONObject(con).getInt(
						"validada"));
			}

			// Denegada
			if (!entradas_url.getJSONObject(con).isNull("denegada")) {
				miCompra.setEs_denegada(entradas_url.getJSONObject(con).getInt(
						"denegada"));
			}

			// hora fin
			if (!entradas_url.getJSONObject(con).isNull("hora_fin")) {
				// hora_fin and minutos_fin are stored as separate ints, each only when present.
				miCompra.setHora_fin(entradas_url.getJSONObject(con).getInt(
						"hora_fin"));
			}

			// minutos fin
			if (!entradas_url.getJSONObject(con).isNull("minutos_fin")) {
				miCompra.setMinutos_fin(entradas_url.getJSONObject(con).getInt(
						"minutos_fin"));
			}

			// Nombre de rrpp
			if (!entradas_url.getJSONObject(con).isNull("nombre_rrpp")) {
				miCompra.setNombre_rrpp(entradas_url.getJSONObject(con)
						.getString("nombre_rrpp"));
			}

			// Apellidos de rrpp
			if (!entradas_url.getJSONObject(con).isNull("apellidos_rrpp")) {
				miCompra.setApellidos_rrpp(entradas_url.getJSONObject(con)
						.getString("apellidos_rrpp"));
			}

			// id discoteca
			if (!entradas_url.getJSONObject(con).isNull("id_discoteca")) {
				miCompra.setId_discoteca(entradas_url.getJSONObject(con).getInt(
						"id_discoteca"));
			}

			// Nombre de la discoteca
			if (!entradas_url.getJSONObject(con).isNull("nombre_discoteca")) {
				miCompra.setNombre_discoteca(entradas_url.getJSONObject(con)
						.getString("nombre_discoteca"));
			}
			
			//Añadimos el objeto a la lista
			listaCompras.add(miCompra);
			// The loop advances only after the entry is added. A JSONException inside the loop
			// stops it, so only the earlier entries are kept.
			con++;

		}

	}

	/*
	 * Tarea asíncrona que descarga y procesa los datos fuera del hilo
	 * principal
	 */

	private class devolverFichaEntradaAsync extends
			AsyncTask<Integer, Void, List<MisEntradasCanjeos>> {

		/**
		 * Exceptions are printed and not rethrown, so the caller sees an empty or partial list
		 * rather than an error.
		 */
		@Override
		protected List<MisEntradasCanjeos> doInBackground(Integer... params) {

			try {
				readJSON(params[0]);

			} catch (Exception e) {
				System.out.println("ERROR JSONMisEntradasCanjeos: " + e.toString());
				listaCompras.clear();
			}

			return listaCompras;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MisEntradasCanjeos> result) {
			super.onPostExecute(result);

		}

	}

}
