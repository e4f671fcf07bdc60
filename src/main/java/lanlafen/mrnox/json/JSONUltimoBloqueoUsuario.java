/*
 * Asks a web service for a user's last block value and returns it as an int, with -1 meaning no
 * usable value. consultarUltimoBloqueo runs a background task that resets the shared resultado to
 * -1. The task then calls readJSON, which fetches the JSON via JSONManager and lets parseJSON
 * overwrite the field. The caller blocks on get() for the final value.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONUltimoBloqueoUsuario {
	private Activity activity;
	private JSONObject jObject;
	private Runnable runReadAndParseJSON;
	private int resultado;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};
	public JSONUltimoBloqueoUsuario(Activity actividad) {
		activity = actividad;
	}
	
	
	public int consultarUltimoBloqueo(int id_usuario) throws JSONException {

		peticionAsync task = new peticionAsync();
		try {
			// The returned Integer is unboxed into the field. On interruption or failure, the
			// exception is printed and the field's current value is returned.
			resultado = task.execute(id_usuario).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	private void readJSON(int id_usuario) throws JSONException {
		String URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.ultimo_bloqueo_usuario.php?id="+id_usuario;
		jObject = JSONManager.getJSONfromURL(URL);
		if (jObject != null) {
			parseJSON(jObject);
		}
	}

	private int parseJSON(JSONObject json) throws JSONException {

		// If resultado is missing or null, nothing is written and the -1 set in doInBackground
		// stands.
		if (!json.isNull("resultado")){
			// A code of 0, or a nonzero code with a null ultimo_bloqueo, gives -1. Otherwise the
			// service's ultimo_bloqueo value is returned as is.
			if (json.getInt("resultado") == 0) {
				resultado = -1;
			} else {
				if (!json.isNull("ultimo_bloqueo")){
					resultado = json.getInt("ultimo_bloqueo");
				}else{
					resultado = -1;
				}
			}
		}
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			// Reset before every request, so a null response, an absent result code or any caught
			// exception all end as -1.
			resultado = -1;
			try {

				readJSON(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONUltimoBloqueoUsuario: "+e.toString());
			}
			return resultado;
		}

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(resultado);
		}
	}
	
}
