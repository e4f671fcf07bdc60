/*
 * Fetches a user's current balance and result code from a web service. consultarSaldoUsuario runs
 * a background task with the user id. The task's readJSON fetches the JSON and fills the shared
 * ResultadoSaldoActualUsuario through parseJSON. Any exception in the task makes it return null,
 * and the caller turns that null into a JSONException.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.ResultadoSaldoActualUsuario;

public class JSONSaldoActualUsuario {
	private Activity activity;
	private JSONObject jObject;
	private Runnable runReadAndParseJSON;
	/**
	 * A single instance is filled in place by parseJSON and returned on success, so consecutive
	 * calls on one object return the same instance.
	 */
	private ResultadoSaldoActualUsuario resultado = new ResultadoSaldoActualUsuario();

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};
	public JSONSaldoActualUsuario(Activity actividad) {
		activity = actividad;
	}
	
	
	public ResultadoSaldoActualUsuario consultarSaldoUsuario(int id_usuario) throws JSONException {

		peticionAsync task = new peticionAsync();
		try {
			ResultadoSaldoActualUsuario respuesta = task.execute(id_usuario).get();
			// A null result means doInBackground caught an exception. Throwing here lets the
			// caller tell a failure apart from a real balance.
			if (respuesta == null) {
				throw new JSONException("No se pudo obtener el saldo actual");
			}
			resultado = respuesta;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	private void readJSON(int id_usuario) throws JSONException {
		String URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.saldo_actual_usuario.php?id="+id_usuario;
		jObject = JSONManager.getJSONfromURL(URL);
		if (jObject != null) {
			parseJSON(jObject);
		} else {
			// Throwing on a null response sends the task down its null-returning path instead of
			// returning stale data.
			throw new JSONException("Sin respuesta del servicio de saldo");
		}
	}

	private ResultadoSaldoActualUsuario parseJSON(JSONObject json) throws JSONException {

		// Both keys are required. If saldo is missing, the result code has already been
		// overwritten before getDouble throws.
		resultado.setResultado(json.getInt("resultado"));
		resultado.setSaldo_actual(json.getDouble("saldo"));

		
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<Integer, Void, ResultadoSaldoActualUsuario> {

		@Override
		protected ResultadoSaldoActualUsuario doInBackground(Integer... params) {

			try {

				readJSON(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONSaldoActualUsuario: "+e.toString());
				// Returning null here is the only failure signal that consultarSaldoUsuario
				// checks.
				return null;
			}
			return resultado;
		}

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ResultadoSaldoActualUsuario result) {
			super.onPostExecute(resultado);
		}
	}
	
}
