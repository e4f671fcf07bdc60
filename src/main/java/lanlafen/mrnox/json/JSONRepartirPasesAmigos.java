/*
 * Asks a web service to distribute passes to a friend and reports success as a Boolean.
 * repartirPases starts a background task whose doInBackground calls readJSON. readJSON builds a
 * query URL from the RepartirPasesAmigos getters, fetches the reply through JSONManager and passes
 * it to parseJSON. parseJSON writes the shared resultado field, which the task returns to the
 * caller. Because the caller waits on get(), the call blocks until the request ends.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.RepartirPasesAmigos;

public class JSONRepartirPasesAmigos {
	private Activity activity;
	private JSONObject jObject;
	private Runnable runReadAndParseJSON;
	/**
	 * Shared by the caller and the background task and not reset between calls. It starts false,
	 * so a null response on the first call returns false.
	 */
	private Boolean resultado = false;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};
	public JSONRepartirPasesAmigos(Activity actividad) {
		activity = actividad;
	}
	
	
	public Boolean repartirPases(RepartirPasesAmigos datos) throws JSONException {

		peticionAsync task = new peticionAsync();
		try {
			// get() blocks until doInBackground returns. If it is interrupted or fails, the stack
			// trace is printed and resultado keeps its prior value.
			resultado = task.execute(datos).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	private void readJSON(RepartirPasesAmigos datos) throws JSONException {
		String URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.repartir_pases_usuario.php?id_rrpp="+datos.getId_rrpp()+"&id_amigo="+datos.getId_amigo()+
				"&fecha="+datos.getFecha() +"&contador_entradas=" +datos.getContador_entradas()+
				"&contador_entradas_copa="+datos.getContador_entradas_copa()+"&contador_copas="+datos.getContador_copas();
		jObject = JSONManager.getJSONfromURL(URL);
		if (jObject != null) {
			parseJSON(jObject);
		}
	}

	private Boolean parseJSON(JSONObject json) throws JSONException {

		// Any nonzero code, such as 1 or 2, counts as success. getInt throws if the key is
		// missing, and doInBackground catches that.
		if (json.getInt("resultado") == 0) {
			resultado = false;
		} else {
			resultado = true;
		}
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<RepartirPasesAmigos, Void, Boolean> {

		@Override
		protected Boolean doInBackground(RepartirPasesAmigos... params) {

			try {

				readJSON(params[0]);
			} catch (Exception e) {
				// The error is printed and swallowed, so the task still returns whatever resultado
				// holds.
				System.out.println("ERROR JSONRepartirPasesAmigos: "+e.toString());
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
