/*
 * Sets a user's city through a web service and returns whether the change was accepted.
 * ajustesCiudad boxes both ints into an AsyncTask argument array and blocks on get() for the
 * outcome. readJSON calls the service in the background, and parseJSON turns its "resultado" code
 * into the shared resultado field that the task returns.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONAjustesCiudad {
	
	private Runnable runReadAndParseJSON;
	private JSONObject jObject;
	/**
	 * Shared by the calling thread and the task, and never reset. A failed request returns the
	 * previous outcome.
	 */
	private Boolean resultado = false;
	private Activity activity;
	
	private Runnable returnRes = new Runnable() {
	      @Override
	      public void run() {
	      }
	};
	
	public JSONAjustesCiudad(Activity activity) {
        this.activity = activity;
    }

	public Boolean ajustesCiudad(int id_usuario, int id_ciudad) throws JSONException {
		peticionAsync peticionAsync = new peticionAsync();
		try {
			// The two ints are autoboxed into an Integer array. Index 0 is the user id and index 1
			// is the city id.
			resultado = peticionAsync.execute(new Integer[]{id_usuario, id_ciudad}).get();
		} catch (InterruptedException e) {e.printStackTrace();}
		  catch (ExecutionException e) {e.printStackTrace();}
	
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<Integer, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Integer... params) {
			
			try {
				readJSON(params[0], params[1]);
			} catch (Exception e) {
				// Failures are printed and swallowed, so the caller only sees the current
				// resultado.
				System.out.println("ERROR AjustesCiudad: "+e.toString());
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
	
	private void readJSON(int id_usuario, int id_ciudad) throws JSONException {
		// Plain ints are appended directly. Their decimal text, possibly with a minus sign, needs
		// no encoding.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.ajustes_ciudad.php?"
				+"id_usuario="+id_usuario
				+"&id_ciudad="+id_ciudad);
		if (jObject != null){
			parseJSON(jObject);
		}
	}
	
	private Boolean parseJSON(JSONObject jObject) throws JSONException {
		// For example, a reply of {"resultado":0} yields false and {"resultado":1} yields true.
		int aux = jObject.getInt("resultado");
		
		if (aux == 0){
			resultado = false;
		}
		else{
			resultado = true;
		}
		return resultado;
	}
}
