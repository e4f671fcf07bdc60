/*
 * Tells a web service about a user's new Android token and reports whether the service accepted
 * it. ActualizarTokenAndroid runs an AsyncTask and waits on get(), so the caller blocks until the
 * request and parsing finish. In the background, readJSON builds the request URL and passes the
 * reply to parseJSON. parseJSON writes its verdict into the shared resultado field, which
 * doInBackground returns.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.CambiarTokenAndroid;

public class JSONActualizarTokenAndroid {
	
	private Runnable runReadAndParseJSON;
	private JSONObject jObject;
	/**
	 * Starts false and is never reset between calls. If a later request fails before parsing, the
	 * previous call's value is returned again.
	 */
	private Boolean resultado = false;
	private Activity activity;
	
	private Runnable returnRes = new Runnable() {
	      @Override
	      public void run() {
	      }
	};
	
	public JSONActualizarTokenAndroid(Activity activity) {
        this.activity = activity;
    }

	public Boolean ActualizarTokenAndroid(CambiarTokenAndroid nuevoToken) throws JSONException {
		peticionAsync peticionAsync = new peticionAsync();
		try {
			// If waiting is interrupted or the task throws, the exception is printed and the
			// current resultado is returned.
			resultado = peticionAsync.execute(nuevoToken).get();
		} catch (InterruptedException e) {e.printStackTrace();}
		  catch (ExecutionException e) {e.printStackTrace();}
	
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<CambiarTokenAndroid, Void, Boolean> {
		@Override
		protected Boolean doInBackground(CambiarTokenAndroid... params) {
			
			try {
				// Any exception, such as a failed request or a missing "resultado" key, is printed
				// here. The field's current value is still returned.
				readJSON(params[0]);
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
	
	private void readJSON(CambiarTokenAndroid nuevoToken) throws JSONException {
		// The user id and token are appended unencoded, so they must already be safe to place in a
		// query string.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.actualizar_token_android.php?"
				+"id_usuario="+nuevoToken.getId_usuario()
				+"&token_id_android="+nuevoToken.getToken_id_android());
		// A null reply skips parsing and leaves resultado unchanged.
		if (jObject != null){
			parseJSON(jObject);
		}
	}
	
	private Boolean parseJSON(JSONObject jObject) throws JSONException {
		// Any nonzero value counts as success. For example, 1 or 2 give true and 0 gives false. A
		// missing key throws JSONException.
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
