/*
 * Sends a user's date setting to a web service and returns whether it was accepted. ajustesFecha
 * starts an AsyncTask with the id and the date and blocks on get() until it finishes. readJSON
 * requests the service in the background, and parseJSON sets the shared resultado field that
 * becomes the return value.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONAjustesFecha {
	
	private Runnable runReadAndParseJSON;
	private JSONObject jObject;
	/**
	 * Persists across calls. A failed request leaves the prior outcome to be returned.
	 */
	private Boolean resultado = false;
	private Activity activity;
	
	private Runnable returnRes = new Runnable() {
	      @Override
	      public void run() {
	      }
	};
	
	public JSONAjustesFecha(Activity activity) {
        this.activity = activity;
    }

	public Boolean ajustesFecha(String id_usuario, String fecha) throws JSONException {
		peticionAsync peticionAsync = new peticionAsync();
		try {
			// params[0] carries the user id and params[1] carries the date text.
			resultado = peticionAsync.execute(new String[]{id_usuario, fecha}).get();
		} catch (InterruptedException e) {e.printStackTrace();}
		  catch (ExecutionException e) {e.printStackTrace();}
	
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			
			try {
				readJSON(params[0], params[1]);
			} catch (Exception e) {
				// Failures are printed and the current field value is returned.
				System.out.println("ERROR AjustesFecha: "+e.toString());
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
	
	private void readJSON(String id_usuario, String fecha) throws JSONException {
		// The date text is appended without encoding, so it must contain only characters that are
		// safe in a query string.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.ajustes_fecha.php?"
				+"id_usuario="+id_usuario
				+"&fecha="+fecha);
		// A null reply means no parsing, and resultado stays as it was.
		if (jObject != null){
			parseJSON(jObject);
		}
	}
	
	private Boolean parseJSON(JSONObject jObject) throws JSONException {
		// Zero yields false and any other value yields true. A missing key throws and is caught in
		// doInBackground.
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
