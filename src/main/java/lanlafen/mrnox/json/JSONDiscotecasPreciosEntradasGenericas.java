/*
 * Fetches generic entry prices for discotecas from a web service and keeps them in listaPrecios.
 * cargarTodos and cargarPorID each start an AsyncTask. Its background step builds the URL,
 * downloads the reply through JSONManager and passes the array under
 * discotecas_precios_entradas_genericas to the parser. The parser builds a fresh list off the UI
 * thread, then posts a swap that clears and refills listaPrecios on the UI thread, where
 * devolverTodos and devolverUno read it. Both load paths write the same list, so the latest load
 * to finish decides its contents.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.DiscotecasPreciosEntradasGenericas;

public class JSONDiscotecasPreciosEntradasGenericas {
	
	private Runnable runReadAndParseJSON;
	/**
	 * Changed only inside the Runnable posted by the parser, so it stays empty until the first
	 * load succeeds.
	 */
	private List<DiscotecasPreciosEntradasGenericas> listaPrecios = new ArrayList<DiscotecasPreciosEntradasGenericas>();
	private Runnable returnRes = new Runnable() {public void run() {}}; 
	/**
	 * Holds the last reply; each read method overwrites it from the background thread before
	 * parsing.
	 */
	private JSONObject jObject;
	private Activity activity;

	public JSONDiscotecasPreciosEntradasGenericas(Activity activity) {
		this.activity=activity;
	}
	
	/**
	 * Returns the live list, not a copy. Each complete load clears and refills it on the UI
	 * thread, so its contents can change while a caller holds it.
	 */
	public List<DiscotecasPreciosEntradasGenericas> devolverTodos (){
		return listaPrecios;
	}
	
	/**
	 * Reads straight from the live list, so it throws IndexOutOfBoundsException before the first
	 * load lands or when posicion is past the end.
	 */
	public DiscotecasPreciosEntradasGenericas devolverUno (int posicion){
		return listaPrecios.get(posicion);
	}
	
	/**
	 * Returns as soon as the task is queued, and the list changes later on the UI thread. No
	 * JSONException reaches the caller because the task catches every exception itself.
	 */
	public void cargarTodos() throws JSONException{
		cargarTodosDiscotecasPreciosEntradasGenericasAsync ejecucion = new cargarTodosDiscotecasPreciosEntradasGenericasAsync();
		ejecucion.execute();
	}
	
	/**
	 * Works like cargarTodos, but the reply is filtered by id and still replaces the whole list,
	 * so afterwards only the entries returned for that id remain.
	 */
	public void cargarPorID(int id) throws JSONException{
		cargarPorIDDiscotecasPreciosEntradasGenericasAsync ejecucion = new cargarPorIDDiscotecasPreciosEntradasGenericasAsync();
		ejecucion.execute(id);
	}
	
	private void readJSONDiscotecasPreciosEntradasGenericas() throws JSONException { 
        // The URL is the url_webservices string resource followed by the service script name, with
        // no query.
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.discotecas_precios_entradas_genericas.php");
        // A null reply leaves the list untouched and reports nothing.
        if (jObject != null){
        	parseJSONDiscotecasPreciosEntradasGenericas(jObject.getJSONArray("discotecas_precios_entradas_genericas"));
        	
        }
	}
	
	private void readJSONDiscotecasPreciosEntradasGenericasID(int id) throws JSONException { 
        // The id is appended as a query parameter; for id 5 the URL ends in
        // service.discotecas_precios_entradas_genericas.php?id=5.
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.discotecas_precios_entradas_genericas.php?id="+id);
        if (jObject != null){
        	parseJSONDiscotecasPreciosEntradasGenericas(jObject.getJSONArray("discotecas_precios_entradas_genericas"));
        	
        }
	}
	
	private void parseJSONDiscotecasPreciosEntradasGenericas(JSONArray DiscotecasArray) throws JSONException{
		// The clear happens only after the array key was found, so a reply without the key keeps
		// the old list. A missing or non-numeric field in a later entry stops the loop and also
		// keeps the old list.
		final List<DiscotecasPreciosEntradasGenericas> nuevos = new ArrayList<DiscotecasPreciosEntradasGenericas>();
		// An empty array still posts the swap, so a reply with zero entries empties listaPrecios.
		for(int i=0;i<DiscotecasArray.length();i++){
			DiscotecasPreciosEntradasGenericas e = new DiscotecasPreciosEntradasGenericas();
			e.setId(DiscotecasArray.getJSONObject(i).getInt("id"));
			e.setId_discoteca(DiscotecasArray.getJSONObject(i).getInt("id_discoteca"));
			// Indexes 0 through 6 are filled from keys ending in l, m, x, j, v, s and d, in that
			// order. This same array object is refilled and passed to each of the six price
			// setters below.
			double[] dataValPr = new double[7];
			dataValPr[0] = DiscotecasArray.getJSONObject(i).getDouble("acceso_l");
			dataValPr[1] = DiscotecasArray.getJSONObject(i).getDouble("acceso_m");
			dataValPr[2] = DiscotecasArray.getJSONObject(i).getDouble("acceso_x");
			dataValPr[3] = DiscotecasArray.getJSONObject(i).getDouble("acceso_j");
			dataValPr[4] = DiscotecasArray.getJSONObject(i).getDouble("acceso_v");
			dataValPr[5] = DiscotecasArray.getJSONObject(i).getDouble("acceso_s");
			dataValPr[6] = DiscotecasArray.getJSONObject(i).getDouble("acceso_d"); 
			e.setPreciosAcceso(dataValPr);
			
			dataValPr[0] = DiscotecasArray.getJSONObject(i).getDouble("acceso_copa_l");
			dataValPr[1] = DiscotecasArray.getJSONObject(i).getDouble("acceso_copa_m");
			dataValPr[2] = DiscotecasArray.getJSONObject(i).getDouble("acceso_copa_x");
			dataValPr[3] = DiscotecasArray.getJSONObject(i).getDouble("acceso_copa_j");
			dataValPr[4] = DiscotecasArray.getJSONObject(i).getDouble("acceso_copa_v");
			dataValPr[5] = DiscotecasArray.getJSONObject(i).getDouble("acceso_copa_s");
			dataValPr[6] = DiscotecasArray.getJSONObject(i).getDouble("acceso_copa_d");
			e.setPreciosAccesoCopa(dataValPr);
			
			dataValPr[0] = DiscotecasArray.getJSONObject(i).getDouble("acceso_dos_copas_l");
			dataValPr[1] = DiscotecasArray.getJSONObject(i).getDouble("acceso_dos_copas_m");
			dataValPr[2] = DiscotecasArray.getJSONObject(i).getDouble("acceso_dos_copas_x");
			dataValPr[3] = DiscotecasArray.getJSONObject(i).getDouble("acceso_dos_copas_j");
			dataValPr[4] = DiscotecasArray.getJSONObject(i).getDouble("acceso_dos_copas_v");
			dataValPr[5] = DiscotecasArray.getJSONObject(i).getDouble("acceso_dos_copas_s");
			dataValPr[6] = DiscotecasArray.getJSONObject(i).getDouble("acceso_dos_copas_d");
			e.setPreciosAcceso2Copas(dataValPr);
			
			dataValPr[0] = DiscotecasArray.getJSONObject(i).getDouble("especial_evento_l");
			dataValPr[1] = DiscotecasArray.getJSONObject(i).getDouble("especial_evento_m");
			dataValPr[2] = DiscotecasArray.getJSONObject(i).getDouble("especial_evento_x");
			dataValPr[3] = DiscotecasArray.getJSONObject(i).getDouble("especial_evento_j");
			dataValPr[4] = DiscotecasArray.getJSONObject(i).getDouble("especial_evento_v");
			dataValPr[5] = DiscotecasArray.getJSONObject(i).getDouble("especial_evento_s");
			dataValPr[6] = DiscotecasArray.getJSONObject(i).getDouble("especial_evento_d");
			e.setPreciosEspecialEvento(dataValPr);
			
			dataValPr[0] = DiscotecasArray.getJSONObject(i).getDouble("acceso_botella_l");
			dataValPr[1] = DiscotecasArray.getJSONObject(i).getDouble("acceso_botella_m");
			dataValPr[2] = DiscotecasArray.getJSONObject(i).getDouble("acceso_botella_x");
			dataValPr[3] = DiscotecasArray.getJSONObject(i).getDouble("acceso_botella_j");
			dataValPr[4] = DiscotecasArray.getJSONObject(i).getDouble("acceso_botella_v");
			dataValPr[5] = DiscotecasArray.getJSONObject(i).getDouble("acceso_botella_s");
			dataValPr[6] = DiscotecasArray.getJSONObject(i).getDouble("acceso_botella_d");
			e.setPreciosAccesoBotella(dataValPr);
			
			dataValPr[0] = DiscotecasArray.getJSONObject(i).getDouble("speedy_l");
			dataValPr[1] = DiscotecasArray.getJSONObject(i).getDouble("speedy_m");
			dataValPr[2] = DiscotecasArray.getJSONObject(i).getDouble("speedy_x");
			dataValPr[3] = DiscotecasArray.getJSONObject(i).getDouble("speedy_j");
			dataValPr[4] = DiscotecasArray.getJSONObject(i).getDouble("speedy_v");
			dataValPr[5] = DiscotecasArray.getJSONObject(i).getDouble("speedy_s");
			dataValPr[6] = DiscotecasArray.getJSONObject(i).getDouble("speedy_d");
			e.setPreciosSpeedy(dataValPr);
			
			// Added to the local list only; readers see nothing until the posted swap runs.
			nuevos.add(e);
			System.out.println("Discotecas Precios Entradas Genericas [i]: "+ i+ " id: " +e.getId() + " id_discoteca: " + e.getId_discoteca() + " PreciosAcceso: " + e.getPreciosAcceso() + " PreciosAccesoCopa: " + e.getPreciosAccesoCopa() + " PrecioAcceso2Copas: " + e.getPreciosAcceso2Copas() + " PrecioEspecialEvento: " + e.getPreciosEspecialEvento() + " PrecioAccesoBottela: " + e.getPreciosAccesoBotella() + " PrecioAccesoSpeedy: " + e.getPreciosSpeedy());
		}
		// Clearing and refilling on the UI thread keeps the list from changing under UI-thread
		// readers mid-read. The swap runs after this method returns, so doInBackground can finish
		// before listaPrecios is updated.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listaPrecios.clear();
				listaPrecios.addAll(nuevos);
			}
		});
	}

	private class cargarTodosDiscotecasPreciosEntradasGenericasAsync extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Any exception from the download or the parse, JSONException included, is printed
				// and swallowed here. The String result is always null, and onPostExecute does
				// nothing beyond the superclass.
				readJSONDiscotecasPreciosEntradasGenericas();
			} catch (Exception e) {
				System.out.println("ERROR cargarTodosDiscotecasPreciosEntradasGenericasAsync: " + e.toString());
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	private class cargarPorIDDiscotecasPreciosEntradasGenericasAsync extends AsyncTask<Integer, Void, String>{
		@Override
		protected String doInBackground(Integer... params) {
			try {
				// params[0] is the id boxed by cargarPorID.
				readJSONDiscotecasPreciosEntradasGenericasID(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR cargarPorIDDiscotecasPreciosEntradasGenericasAsync: " + e.toString());
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
}
