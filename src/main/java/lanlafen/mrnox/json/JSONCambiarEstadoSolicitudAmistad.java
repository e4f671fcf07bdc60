/*
 * Changes the state of a friendship request through the cambio_estado_solicitud_amistad web
 * service and returns whether it worked. cambiarEstadoSolicitudAmistad converts the
 * EstadosSolicitudAmistad value to an int, runs peticionAsync and waits. The task resets
 * resultado, readJSON fetches the reply, and parseJSON writes the outcome into that field, which
 * is what the caller gets back.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.EstadosSolicitudAmistad;

public class JSONCambiarEstadoSolicitudAmistad {

	    private Boolean resultado = false;
	    private Activity activity;
	    private JSONObject jObject;

	    private Runnable returnRes = new Runnable() {
	        @Override
	        public void run() {
	        }
	    };

	    private Runnable runReadAndParseJSON;

	    public JSONCambiarEstadoSolicitudAmistad(Activity actividad) {
	        activity = actividad;
	    }


	    /**
	     * Because the ordinal is sent, reordering or inserting constants in
	     * EstadosSolicitudAmistad changes the number the service receives. A null estado throws
	     * before the task starts.
	     */
	    public Boolean cambiarEstadoSolicitudAmistad(int id,EstadosSolicitudAmistad estado) throws JSONException {
	         
	    	peticionAsync myTask = new peticionAsync();

	        try {
	        	// The state is sent to the service as the enum's ordinal
	        	resultado = myTask.execute(id,estado.ordinal()).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
	        return resultado;
	    }
	        

	    /**
	     * For id 12 and an estado ordinal of 2 the query becomes
	     * service.cambio_estado_solicitud_amistad.php?id=12&estado=2.
	     */
	    private void readJSON(int id,int estado) throws JSONException {

	        jObject =  JSONManager
	                .getJSONfromURL(activity.getResources().getString(
	                        R.string.url_webservices)
	                        + "service.cambio_estado_solicitud_amistad.php?id=" + id+
	                        "&estado=" + estado);
	        

	        // With no response object, parsing is skipped and the false set in doInBackground
	        // stands.
	        if (jObject != null) {
	            parseJSON(jObject);
	        }


	    }

	    private Boolean parseJSON(JSONObject objeto)
	            throws JSONException {
	        
	        // 0 means failure and any other value means success. When the request fails, false
	        // is returned.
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
	            // The reset comes first so a value from an earlier call on this instance cannot
	            // carry into this one.
	            resultado = false;
	            try {
	                readJSON(params[0],params[1]);
	            } catch (Exception e) {
	                System.out.println("ERROR peticionAsync: " + e.toString());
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
