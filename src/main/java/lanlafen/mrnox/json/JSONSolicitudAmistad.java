/*
 * Sends a friendship request from one user to another and returns whether the service accepted it.
 * solicitarAmistad passes both ids as varargs to a background task, which calls readJSON. readJSON
 * then calls JSONManager and parseJSON to set the shared Boolean field. The caller blocks on get()
 * until that field is returned.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONSolicitudAmistad {
	private Activity activity;
	private JSONObject jObject;
	private Runnable runReadAndParseJSON;
	/**
	 * Not reset per call; a null response leaves the previous outcome in place.
	 */
	private Boolean resultado = false;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};
	public JSONSolicitudAmistad(Activity actividad) {
		activity = actividad;
	}
	
	
	public Boolean solicitarAmistad(int id_usuario,int id_amigo) throws JSONException {

		peticionAsync task = new peticionAsync();
		try {
			// The ids travel as Integer varargs and are read back as params[0] and params[1], so
			// their order must match readJSON's parameters.
			resultado = task.execute(id_usuario,id_amigo).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	private void readJSON(int id_usuario, int id_amigo) throws JSONException {
		String URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.solicitud_amistad.php?id_usuario="+id_usuario+"&id_amigo="+id_amigo;
		jObject = JSONManager.getJSONfromURL(URL);
		if (jObject != null) {
			parseJSON(jObject);
		}
	}

	private Boolean parseJSON(JSONObject json) throws JSONException {

		// Zero maps to false and any other value maps to true.
		if (json.getInt("resultado") == 0) {
			resultado = false;
		} else {
			resultado = true;
		}
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {

				readJSON(params[0], params[1]);
			} catch (Exception e) {
				System.out.println("ERROR peticionAsync: "+e.toString());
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
