/*
 * Sends a user's new email to a web service and returns whether it accepted it. ajustesEmail runs
 * an AsyncTask with the id and the email and blocks on get() for the result. readJSON URL-encodes
 * the email, calls the service and passes the reply to parseJSON. parseJSON records the outcome in
 * the shared resultado field that the task returns.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONAjustesEmail {
	
	private Runnable runReadAndParseJSON;
	private JSONObject jObject;
	/**
	 * Not reset per call, so a request that fails before parsing yields the previous outcome.
	 */
	private Boolean resultado = false;
	private Activity activity;
	
	private Runnable returnRes = new Runnable() {
	      @Override
	      public void run() {
	      }
	};
	
	public JSONAjustesEmail(Activity activity) {
        this.activity = activity;
    }

	public Boolean ajustesEmail(String id_usuario, String email) throws JSONException {
		peticionAsync peticionAsync = new peticionAsync();
		try {
			// Index 0 is the user id and index 1 is the email, matching the order readJSON
			// expects.
			resultado = peticionAsync.execute(new String[]{id_usuario, email}).get();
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
				// Exceptions are printed and swallowed, and the current resultado is still
				// returned.
				System.out.println("ERROR AjustesEmail: "+e.toString());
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
	
	private void readJSON(String id_usuario, String email) throws JSONException {
		String emailCodificado = "";
		try {
			emailCodificado = URLEncoder.encode(String.valueOf(email), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.ajustes_email.php?"
				+"id_usuario="+id_usuario
				+"&email="+emailCodificado);
		// With no reply, resultado keeps its earlier value.
		if (jObject != null){
			parseJSON(jObject);
		}
	}
	
	private Boolean parseJSON(JSONObject jObject) throws JSONException {
		// A nonzero "resultado" means accepted and zero means refused.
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
