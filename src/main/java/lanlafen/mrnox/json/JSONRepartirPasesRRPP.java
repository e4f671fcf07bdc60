/*
 * Sends a pass-distribution request from a head RRPP to an RRPP and returns whether the service
 * accepted it. A background task runs readJSON, which builds the service URL from the
 * RepartirPasesRRPP getters and fetches JSON via JSONManager. parseJSON turns the reply's
 * resultado code into the shared Boolean field. repartirPases waits for that field through the
 * task's get().
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.RepartirPasesRRPP;

public class JSONRepartirPasesRRPP {
	private Activity activity;
	private JSONObject jObject;
	private Runnable runReadAndParseJSON;
	/**
	 * Holds the outcome across calls on one instance. Nothing resets it, so a call that gets no
	 * response returns the previous outcome, or false the first time.
	 */
	private Boolean resultado = false;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};
	public JSONRepartirPasesRRPP(Activity actividad) {
		activity = actividad;
	}
	
	
	public Boolean repartirPases(RepartirPasesRRPP datos) throws JSONException {

		peticionAsync task = new peticionAsync();
		try {
			// Blocks the calling thread until the request finishes. Interruption or execution
			// failure is only printed.
			resultado = task.execute(datos).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	private void readJSON(RepartirPasesRRPP datos) throws JSONException {
		// Appends each field in its string form, for example contador_copas=2 for a count of 2.
		String URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.repartir_pases_rrpp.php?id_jefe_rrpp="+datos.getId_jefe_rrpp()+"&id_rrpp="+datos.getId_rrpp()+
				"&fecha="+datos.getFecha() +"&contador_entradas=" +datos.getContador_entradas()+
				"&contador_entradas_copa="+datos.getContador_entradas_copa()+"&contador_copas="+datos.getContador_copas()
				;
		jObject = JSONManager.getJSONfromURL(URL);
		if (jObject != null) {
			parseJSON(jObject);
		}
	}

	private Boolean parseJSON(JSONObject json) throws JSONException {

		// A code of 0 means failure and any other integer means success.
		if (json.getInt("resultado") == 0) {
			resultado = false;
		} else {
			resultado = true;
		}
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<RepartirPasesRRPP, Void, Boolean> {

		@Override
		protected Boolean doInBackground(RepartirPasesRRPP... params) {

			try {

				readJSON(params[0]);
			} catch (Exception e) {
				// Exceptions from the URL build, the fetch or parsing end here, and the current
				// resultado is returned unchanged.
				System.out.println("ERROR JSONRepartirPasesRRPP: "+e.toString());
			}
			return resultado;
		}

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(resultado);
		}
	}	
}
