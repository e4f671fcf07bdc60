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
import lanlafen.mrnox.objetos.MisEntradas;

/**
 * Downloads the purchases of one id and turns each entry of the "compras" array into a
 * MisEntradas.
 */
public class JSONMisEntradas {

	// Contexto
	private Activity activity;

	// Control de tareas asíncronas
	private Runnable runReadAndParseJSON;

	// JSONObjects
	private JSONObject jObject;

	// Lista de datos
	private List<MisEntradas> listaCompras = new ArrayList<MisEntradas>();

	// Error de la última descarga
	private org.json.JSONException errorCompras;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};

	public JSONMisEntradas(Activity activity) {
		this.activity = activity;
	}

	/*
	 * Lanza la tarea asíncrona que descarga las compras del usuario y espera
	 * a que termine para devolver la lista resultante
	 */

	public List<MisEntradas> devolverListaComprasPorID(int id)
			throws org.json.JSONException {
		devolverFichaEntradaAsync uploadManager = new devolverFichaEntradaAsync();
		errorCompras = null;

		try {
			// Blocks until the task finishes. The task returns this same listaCompras, which keeps
			// growing across calls on one instance because it is never cleared.
			listaCompras = uploadManager.execute(id).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (errorCompras != null) {
			throw errorCompras;
		}

		// On interruption the list returned is whatever was already collected. An error while
		// reading the data is thrown as a JSONException.
		return listaCompras;
	}

	private void readJSON(int id) throws org.json.JSONException {

		final String postURL = activity.getResources().getString(
				R.string.url_webservices)
				+ "service.compras_usuario.php?id=" + id;

		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(
				R.string.url_webservices)
				+ "service.compras_usuario.php?id=" + id);

		// A null response throws, like an error while reading the data.
		if (jObject != null) {
			parseJSON(jObject);
		} else {
			throw new org.json.JSONException("Sin respuesta del servicio");
		}

	}

	/*
	 * parseJSON: vuelca cada elemento del array "compras" en un
	 * objeto MisEntradas y lo añade a la lista
	 */

	private void parseJSON(JSONObject jObject)
			throws org.json.JSONException {

		int con = 0;
		// A missing or non-array "compras" throws here and is recorded in doInBackground, so
		// devolverListaComprasPorID throws it.
		JSONArray entradas_url = jObject.getJSONArray("compras");

		while (con < entradas_url.length()) {

			MisEntradas miCompra = new MisEntradas();

			// ID
			if (!entradas_url.getJSONObject(con).isNull("id")) {
				miCompra.setId(entradas_url.getJSONObject(con).getInt("id"));
			}
			
			// Es_genérica
			if (!entradas_url.getJSONObject(con).isNull("es_generica")) {
				miCompra.setEs_generica(entradas_url.getJSONObject(con)
						.getInt("es_generica"));
			}			

			// id_entrada
			if (!entradas_url.getJSONObject(con).isNull("id_entrada")) {
				miCompra.setId_entrada(entradas_url.getJSONObject(con).getInt(
						"id_entrada"));
			}

			// Fecha compra
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			// Only the leading yyyy-MM-dd part is read. Text after it is ignored, so a value with
			// a time keeps just the day, at midnight in the device time zone. A value that does
			// not parse leaves fecha_compra unset, and the entry is still added.
			if (!entradas_url.getJSONObject(con).isNull("fecha_compra")) {

				try {
					miCompra.setFecha_compra(sdf.parse(entradas_url.getJSONObject(con).getString(
							"fecha_compra")));
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			// unidades
			if (!entradas_url.getJSONObject(con).isNull("unidades")) {
				miCompra.setUnidades(entradas_url.getJSONObject(con).getInt(
						"unidades"));
			}

			// precio total
			if (!entradas_url.getJSONObject(con).isNull("precio_total")) {
				// getDouble also accepts a numeric string, so "12.50" and 12.5 both give 12.5.
				miCompra.setPrecio_total(entradas_url.getJSONObject(con)
						.getDouble("precio_total"));
			}

			// cancelada
			if (!entradas_url.getJSONObject(con).isNull("cancelada")) {
				miCompra.setCancelada(entradas_url.getJSONObject(con).getInt(
						"cancelada"));
			}
			
			// Tipo entrada
			if (!entradas_url.getJSONObject(con).isNull("tipo_entrada")) {
				miCompra.setTipo_entrada(entradas_url.getJSONObject(con).getInt(
						"tipo_entrada"));
			}

			// hora fin
			if (!entradas_url.getJSONObject(con).isNull("hora_fin")) {
				miCompra.setHora_fin(entradas_url.getJSONObject(con).getInt(
						"hora_fin"));
			}

			// minutos fin
			if (!entradas_url.getJSONObject(con).isNull("minutos_fin")) {
				miCompra
						.setMinutos_fin(entradas_url.getJSONObject(con).getInt(
								"minutos_fin"));
			}

			// Imagen
			if (!entradas_url.getJSONObject(con).isNull("imagen_qr")) {
				miCompra.setImagen_qr(entradas_url.getJSONObject(con)
						.getString("imagen_qr"));
			}

			// Nombre de la discoteca
			if (!entradas_url.getJSONObject(con).isNull("nombre_discoteca")) {
				miCompra.setNombre_discoteca(entradas_url.getJSONObject(con)
						.getString("nombre_discoteca"));
			}
			
			// Precio unidad
			if (!entradas_url.getJSONObject(con).isNull("precio_unidad")) {
				miCompra.setPrecio_unidad(entradas_url.getJSONObject(con)
						.getDouble("precio_unidad"));
			}

			// Fecha
			
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			// Same rules as fecha_compra: the day only, and a bad value leaves fecha unset.
			if (!entradas_url.getJSONObject(con).isNull("fecha")) {

				try {
					miCompra.setFecha(sdf2.parse(entradas_url.getJSONObject(con).getString("fecha")));
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			
			// Validada
			if (!entradas_url.getJSONObject(con).isNull("validada")) {
				// The JSON key is "validada" even though the setter is setEs_validada.
				miCompra.setEs_validada(entradas_url.getJSONObject(con).getInt(
						"validada"));
			}		
			
			// Nombre de la entrada
			if (!entradas_url.getJSONObject(con).isNull("nombre_entrada")) {
				miCompra.setNombre_entrada(entradas_url.getJSONObject(con)
						.getString("nombre_entrada"));
			}

			// The entry is added even when some fields were skipped as null or unparseable.
			listaCompras.add(miCompra);
			con++;

		}

	}

	/*
	 * Tarea asíncrona que descarga y procesa los datos fuera del hilo
	 * principal
	 */

	private class devolverFichaEntradaAsync extends
			AsyncTask<Integer, Void, List<MisEntradas>> {

		/**
		 * Exceptions are printed and recorded in errorCompras, so devolverListaComprasPorID
		 * throws them instead of returning a partial list.
		 */
		@Override
		protected List<MisEntradas> doInBackground(Integer... params) {

			try {
				readJSON(params[0]);

			} catch (Exception e) {
				System.out.println("ERROR MisEntradas: " + e.toString());
				errorCompras = new org.json.JSONException(e.toString());
			}

			return listaCompras;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MisEntradas> result) {
			super.onPostExecute(result);

		}

	}

}
