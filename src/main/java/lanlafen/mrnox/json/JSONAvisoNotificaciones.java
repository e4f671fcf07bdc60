/*
 * Asks the aviso_notificaciones web service about a user's notification notice and reduces its
 * reply to a Boolean. avisoNotificaciones runs peticionAsync and blocks on get(). The task clears
 * the resultado field and calls readJSON to fetch the object for the given user id. parseJSON
 * writes the outcome back into that same field, which the task returns.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONAvisoNotificaciones {

	    private Boolean resultado = false;
	    private Activity activity;
	    private JSONObject jObject;

	    private Runnable returnRes = new Runnable() {
	        @Override
	        public void run() {
	        }
	    };

	    private Runnable runReadAndParseJSON;

	    public JSONAvisoNotificaciones(Activity actividad) {
	        activity = actividad;
	    }


	    /**
	     * The result is stored in a field, which is reset before each request, so a request that
	     * fails in the background returns false.
	     */
	    public Boolean avisoNotificaciones(int id) throws JSONException {
	         
	    	peticionAsync myTask = new peticionAsync();

	        try {
	        	// Blocks until the background request has finished
	        	resultado = myTask.execute(id).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
	        return resultado;
	    }
	        

	    private void readJSON(int id) throws JSONException {

	        // The user id is appended directly. For id 7 the query becomes
	        // service.aviso_notificaciones.php?id_usuario=7 after the url_webservices base.
	        jObject =  JSONManager
	                .getJSONfromURL(activity.getResources().getString(
	                        R.string.url_webservices)
	                        + "service.aviso_notificaciones.php?id_usuario=" + id);
	        

	        // A null response skips parsing, leaving resultado at the false set by doInBackground.
	        if (jObject != null) {
	            parseJSON(jObject);
	        }


	    }

	    private Boolean parseJSON(JSONObject objeto)
	            throws JSONException {
	        
	        // Only 0 maps to false; any other integer, such as 2 or -1, counts as true. A missing
	        // resultado key throws and is caught in doInBackground.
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
	            resultado = false;
	            try {
	                readJSON(params[0]);
	            } catch (Exception e) {
	                System.out.println("ERROR AvisoNotificaciones: " + e.toString());
	            }
	            // Returns the field, reset above, so it is false unless this request parsed successfully.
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
