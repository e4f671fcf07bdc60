/*
 * Sends a user's notification setting to the cambiar_notificaciones_usuario web service and
 * returns whether it succeeded. cambiarNotificacionesUsuario clears resultado, starts
 * peticionAsync and waits for it. The task runs readJSON, whose parseJSON writes the reply into
 * that same field, and returns it.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONCambiarNotificacionesUsuario {

		private Boolean resultado = false;
		private Activity activity;
		private JSONObject jObject;

		private Runnable returnRes = new Runnable() {
			@Override
			public void run() {
			}
		};

		private Runnable runReadAndParseJSON;

		public JSONCambiarNotificacionesUsuario(Activity actividad) {
			activity = actividad;
		}


		/**
		 * Returns the last parsed result. A failure returns false.
		 */
		public Boolean cambiarNotificacionesUsuario(int id,int valor) throws JSONException {
			 
			peticionAsync myTask = new peticionAsync();

			// The reset lives here rather than in doInBackground, so a request that throws or
			// returns no object still yields false.
			resultado = false;
			try {
				// Blocks until the background request has finished
				resultado = myTask.execute(id,valor).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			return resultado;
		}
		        

		private void readJSON(int id,int valor) throws JSONException {

			// For id 3 and valor 0 the query is
			// service.cambiar_notificaciones_usuario.php?id=3&valor=0.
			jObject =  JSONManager
					.getJSONfromURL(activity.getResources().getString(
							R.string.url_webservices)
							+ "service.cambiar_notificaciones_usuario.php?id=" + id+
							"&valor=" + valor);
			

			if (jObject != null) {
				parseJSON(jObject);
			}


		}

		private Boolean parseJSON(JSONObject objeto)
				throws JSONException {
			
			// Only a resultado of 0 counts as failure; any other integer is success. A missing key
			// throws into doInBackground.
			if(objeto.getInt("resultado") == 0)
                resultado = false;
            else
                resultado = true;

			return resultado;
		}

		private class peticionAsync extends
		AsyncTask<Integer, Void, Boolean> {

			@Override
			protected Boolean doInBackground(Integer... params) {
				// Exceptions are printed and swallowed, so the caller sees no error beyond the
				// false result.
				try {
					readJSON(params[0],params[1]);
				} catch (Exception e) {
					System.out.println("ERROR cambiarNotificacionesUsuario: " + e.toString());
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
