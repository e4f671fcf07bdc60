/*
 * Fetches the passes a user holds from the web service and turns each one into a MisEntradasPases.
 * devolverPasesComprasPorID starts a private AsyncTask and blocks until it ends. On the worker
 * thread, readJSON builds the request URL, and parseJSON appends one object per element of the
 * "pases" array to the shared listaCompras field. Any exception empties that list, so callers get
 * either every pass or none, and never null.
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
import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.MisEntradasPases;

public class JSONMisEntradasPases {
	
	private Activity activity;
	private JSONObject jObject;
	/**
	 * Shared by the caller and the worker thread: parseJSON appends to whatever list this field
	 * points to when it runs, and devolverPasesComprasPorID swaps in a new one before each
	 * request.
	 */
	private List<MisEntradasPases> listaCompras = new ArrayList<MisEntradasPases>();

	
	
	public JSONMisEntradasPases(Activity activity){
		this.activity = activity;
	}


	/**
	 * Tarea principal que recoge la información de los webservices,
	 * mediante una asynctask.
	 */
	private class devolverFichaEntradaAsync extends AsyncTask<Integer, Void, List<MisEntradasPases>> {
		@Override
		protected List<MisEntradasPases> doInBackground(Integer... params) {
			// Any failure (network, missing "pases", a field of the wrong type) is only printed.
			// The list is then emptied, so no entries parsed before the failing one are returned.
			try {
				readJSON(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONMisEntradasPases: " + e.toString());
				listaCompras.clear();
			}

			return listaCompras;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MisEntradasPases> result) {
			super.onPostExecute(result);
		}

	}

	
	
	private Runnable runReadAndParseJSON;
	private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
        }
    };

	/**
	 * Blocks until the background request finishes and returns its list, which is empty when the
	 * response was null or parsing failed.
	 */
	public List<MisEntradasPases> devolverPasesComprasPorID(int id) throws JSONException{

		devolverFichaEntradaAsync async = new devolverFichaEntradaAsync();
		// Resetting here keeps results from an earlier call out of the new result, because
		// parseJSON only appends.
		this.listaCompras = new ArrayList<MisEntradasPases>();
		try {
			// get() waits on the calling thread for doInBackground to return, so this call takes
			// as long as the network request.
			this.listaCompras = async.execute(id).get();
			return this.listaCompras;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return listaCompras;
	}

	private void readJSON(int id) throws JSONException{

		// The base address comes from the url_webservices string resource, and the id is appended
		// unencoded as the only query parameter.
		String url = activity.getResources().getString(R.string.url_webservices) + "service.pases_usuario.php?id=" + id;
		jObject = JSONManager.getJSONfromURL(url);
		// When no JSON object comes back, nothing is parsed and the list stays empty without an
		// error.
		if (jObject != null)
			parseJSON(jObject);
	}
	
	private void parseJSON(JSONObject jObject) throws JSONException {
		// getJSONArray throws when "pases" is absent or not an array, and doInBackground then
		// clears the list.
		JSONArray jArrayPases = jObject.getJSONArray("pases");
		MisEntradasPases miEntradaPase;

		for (int con=0; con<jArrayPases.length(); con++) {
			miEntradaPase = new MisEntradasPases();
		

			// isNull is true both for an absent key and for a JSON null, so such fields keep the
			// default value of a new MisEntradasPases.
			if (!jArrayPases.getJSONObject(con).isNull("id")) 
				miEntradaPase.setId(jArrayPases.getJSONObject(con).getInt("id"));

			if (!jArrayPases.getJSONObject(con).isNull("id_usuario")) 
				miEntradaPase.setId_usuario(jArrayPases.getJSONObject(con).getInt("id_usuario"));

			if (!jArrayPases.getJSONObject(con).isNull("id_rrpp")) 
				miEntradaPase.setId_rrpp(jArrayPases.getJSONObject(con).getInt("id_rrpp"));

			if (!jArrayPases.getJSONObject(con).isNull("fecha")){
				// The text must start with a four-digit year, month and day separated by dashes,
				// and any trailing text after the day, such as a time, is ignored.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					miEntradaPase.setFecha( df.parse(jArrayPases.getJSONObject(con).getString("fecha")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			


			if (!jArrayPases.getJSONObject(con).isNull("total_entradas")) 
				miEntradaPase.setTotal_entradas(jArrayPases.getJSONObject(con).getInt("total_entradas"));

			if (!jArrayPases.getJSONObject(con).isNull("total_entradas_copa")) 
				miEntradaPase.setTotal_entradas_copas(jArrayPases.getJSONObject(con).getInt("total_entradas_copa"));

			if (!jArrayPases.getJSONObject(con).isNull("total_copas")) 
				miEntradaPase.setTotal_copas(jArrayPases.getJSONObject(con).getInt("total_copas"));

			if (!jArrayPases.getJSONObject(con).isNull("imagen_qr"))
				miEntradaPase.setImagen_qr(jArrayPases.getJSONObject(con).getString("imagen_qr"));
			
			if (!jArrayPases.getJSONObject(con).isNull("validada")) 
				miEntradaPase.setEs_validada(jArrayPases.getJSONObject(con).getInt("validada"));

			if (!jArrayPases.getJSONObject(con).isNull("denegada")) 
				miEntradaPase.setEs_denegada(jArrayPases.getJSONObject(con).getInt("denegada"));

			if (!jArrayPases.getJSONObject(con).isNull("hora_fin")) 
				miEntradaPase.setHora_fin(jArrayPases.getJSONObject(con).getInt("hora_fin"));

			if (!jArrayPases.getJSONObject(con).isNull("minutos_fin")) 
				miEntradaPase.setMinutos_fin(jArrayPases.getJSONObject(con).getInt("minutos_fin"));


			if (!jArrayPases.getJSONObject(con).isNull("nombre_rrpp")) 
				miEntradaPase.setNombre_rrpp(jArrayPases.getJSONObject(con).getString("nombre_rrpp"));

			if (!jArrayPases.getJSONObject(con).isNull("apellidos_rrpp")) 
				miEntradaPase.setApellidos_rrpp(jArrayPases.getJSONObject(con).getString("apellidos_rrpp"));
		
			if (!jArrayPases.getJSONObject(con).isNull("id_discoteca")) 
				miEntradaPase.setId_discoteca(jArrayPases.getJSONObject(con).getInt("id_discoteca"));

			if (!jArrayPases.getJSONObject(con).isNull("nombre_discoteca")) 
				miEntradaPase.setNombre_discoteca(jArrayPases.getJSONObject(con).getString("nombre_discoteca"));


			// Entries keep the order of the server array.
			listaCompras.add(miEntradaPase);
		}
	}

}
