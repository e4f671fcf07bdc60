/*
 * Downloads a user's list entries from a web service and turns them into MisEntradasListas
 * objects. devolverListaComprasPorID starts devolverFichaEntradaAsync and waits for it. The task's
 * doInBackground calls readJSON, which fetches the JSON through JSONManager and passes it to
 * parseJSON. parseJSON appends one object per array element to the shared field listaCompras, and
 * that same list is what the task returns and the method hands back. A failure while downloading
 * or parsing leaves the caller with an empty list.
 */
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
import lanlafen.mrnox.objetos.MisEntradasListas;

public class JSONMisEntradasListas {

	// Contexto
	private Activity activity;

	// Control de tareas asíncronas
	private Runnable runReadAndParseJSON;

	// JSONObjects
	private JSONObject jObject;

	// Lista de datos
	private List<MisEntradasListas> listaCompras = new ArrayList<MisEntradasListas>();

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};

	/**
	 * The activity is only used by readJSON to read the base web-service address from the app
	 * resources, so it must be set before a load starts.
	 */
	public JSONMisEntradasListas(Activity activity) {
		this.activity = activity;
	}

	/*
	 * Lanza la tarea asíncrona que descarga las entradas de lista del usuario
	 * y espera a que termine para devolver la lista resultante
	 */

	public List<MisEntradasListas> devolverListaComprasPorID(int id)
			throws org.json.JSONException {
		// A new task object is made on each call because an AsyncTask instance can be executed
		// only once.
		devolverFichaEntradaAsync uploadManager = new devolverFichaEntradaAsync();

		try {
			// As in the other loaders, get() waits for doInBackground and returns this same
			// listaCompras, which starts empty on each call.
			listaCompras = new ArrayList<MisEntradasListas>();
			listaCompras = uploadManager.execute(id).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return listaCompras;
	}

	private void readJSON(int id) throws org.json.JSONException {

		// The URL is the url_webservices resource with the script name and id appended; for id 42
		// the query ends in "service.listas_usuario.php?id=42".
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(
				R.string.url_webservices)
				+ "service.listas_usuario.php?id=" + id);

		// A null response skips parsing and raises no error, so the caller gets the empty list
		// that was set up before the task ran.
		if (jObject != null) {
			parseJSON(jObject);
		}

	}

	/*
	 * parseJSON: vuelca cada elemento del array "compras" en un
	 * objeto MisEntradasListas y lo añade a la lista
	 */

	private void parseJSON(JSONObject jObject)
			throws org.json.JSONException {

		int con = 0;
		// getJSONArray throws when "compras" is missing or not an array; doInBackground catches
		// that and empties the list.
		JSONArray entradas_url = jObject.getJSONArray("compras");

		// isNull is true both for a JSON null and for an absent key, so those fields keep the
		// object's default value.
		while (con < entradas_url.length()) {

			MisEntradasListas miCompra = new MisEntradasListas();

			// ID
			if (!entradas_url.getJSONObject(con).isNull("id")) {
				// getInt throws on a value that is not a number, which aborts the whole parse
				// instead of skipping only this entry.
				miCompra.setId(entradas_url.getJSONObject(con).getInt("id"));
			}

			// id_lista
			if (!entradas_url.getJSONObject(con).isNull("id_lista")) {
				miCompra.setId_lista(entradas_url.getJSONObject(con).getInt(
						"id_lista"));
			}

			// id_usuario
			if (!entradas_url.getJSONObject(con).isNull("id_usuario")) {
				miCompra.setId_usuario(entradas_url.getJSONObject(con).getInt(
						"id_usuario"));
			}

			// fecha_compra
			if (!entradas_url.getJSONObject(con).isNull("fecha_compra")) {
				// Dates must be in year-month-day form. Text that doesn't match makes parse throw
				// a ParseException, which is only printed, so fecha_compra stays unset while the
				// rest of the entry is still filled in.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				try {
					miCompra.setFecha_compra(sdf.parse(entradas_url.getJSONObject(con).getString("fecha_compra")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// unidades
			if (!entradas_url.getJSONObject(con).isNull("unidades")) {
				miCompra.setUnidades(entradas_url.getJSONObject(con).getInt(
						"unidades"));
			}

			// Cancelada
			if (!entradas_url.getJSONObject(con).isNull("cancelada")) {
				miCompra.setCancelada(entradas_url.getJSONObject(con).getInt(
						"cancelada"));
			}

			// Imagen qr
			if (!entradas_url.getJSONObject(con).isNull("imagen_qr")) {
				miCompra.setImagen_qr(entradas_url.getJSONObject(con)
						.getString("imagen_qr"));
			}


			// es_validada
			if (!entradas_url.getJSONObject(con).isNull("validada")) {
				miCompra.setEs_validada(entradas_url.getJSONObject(con).getInt(
						"validada"));
			}

			//es_denegada
			if (!entradas_url.getJSONObject(con).isNull("denegada")) {
				miCompra.setEs_denegada(entradas_url.getJSONObject(con).getInt(
						"denegada"));
			}
			
			// id_rrpp
			if (!entradas_url.getJSONObject(con).isNull("id_rrpp")) {
				miCompra.setId_rrpp(entradas_url.getJSONObject(con).getInt(
						"id_rrpp"));
			}
			
			// Fecha lista
			if (!entradas_url.getJSONObject(con).isNull("fecha_lista")) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				try {
					miCompra.setFecha_lista(sdf.parse(entradas_url.getJSONObject(con).getString("fecha_lista")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
			// hora fin
			if (!entradas_url.getJSONObject(con).isNull("hora_fin")
					 ) {
				// hora_fin and minutos_fin are stored as separate ints; for
				// {"hora_fin":2,"minutos_fin":5} the object gets 2 and 5.
				miCompra.setHora_fin(entradas_url.getJSONObject(con).getInt(
						"hora_fin")
						);
			}
			
			// minutos fin
			if (!entradas_url.getJSONObject(con).isNull("minutos_fin")
					 ) {
				miCompra.setMinutos_fin(entradas_url.getJSONObject(con).getInt(
								"minutos_fin"));
			}
			
			// Nombre de rrpp
			if (!entradas_url.getJSONObject(con).isNull("nombre_rrpp")) {
				miCompra.setNombre_rrpp(entradas_url.getJSONObject(con).getString(
						"nombre_rrpp"));
			}
			
			// Apellido de rrpp
			if (!entradas_url.getJSONObject(con).isNull("apellidos_rrpp")) {
				miCompra.setApellidos_rrpp(entradas_url.getJSONObject(con).getString(
						"apellidos_rrpp"));
			}
			
			// id discoteca
			if (!entradas_url.getJSONObject(con).isNull("id_discoteca")) {
				miCompra.setId_discoteca(entradas_url.getJSONObject(con).getInt(
						"id_discoteca"));
			}
			
			// Nombre de la discoteca
			if (!entradas_url.getJSONObject(con).isNull("nombre_discoteca")) {
				miCompra.setNombre_discoteca(entradas_url.getJSONObject(con).getString(
						"nombre_discoteca"));
			}

			// Entries are appended in array order, so the returned list keeps the service's order.
			listaCompras.add(miCompra);
			con++;

		}

	}

	/*
	 * Tarea asíncrona que descarga y procesa los datos fuera del hilo
	 * principal
	 */

	private class devolverFichaEntradaAsync extends
			AsyncTask<Integer, Void, List<MisEntradasListas>> {

		@Override
		protected List<MisEntradasListas> doInBackground(Integer... params) {

			try {
				readJSON(params[0]);

			} catch (Exception e) {
				System.out.println("ERROR cargarMisEntradasLista: " + e.toString());
				// Clearing drops entries parsed before the failure, so the caller receives either
				// all entries or none.
				listaCompras.clear();
			}

			return listaCompras;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MisEntradasListas> result) {
			super.onPostExecute(result);

		}

	}

}
