/*
 * Updates a user's privacy setting through the cambiar_privacidad_usuario web service and returns
 * a success flag. cambiarPrivacidadUsuario runs peticionAsync and blocks on get(). The task resets
 * resultado to false, and readJSON requests the service with id and valor. parseJSON stores the
 * reply's outcome in that field for the task to return.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONCambiarPrivacidadUsuario {

    private Boolean resultado = false;
    private Activity activity;
    private JSONObject jObject;

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable runReadAndParseJSON;

    public JSONCambiarPrivacidadUsuario(Activity actividad) {
        activity = actividad;
    }


    /**
     * id and valor are passed through unchecked. A failed request returns false.
     */
    public Boolean cambiarPrivacidadUsuario(int id,int valor) throws JSONException {

        peticionAsync myTask = new peticionAsync();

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

        // For id 9 and valor 1 the request goes to
        // service.cambiar_privacidad_usuario.php?id=9&valor=1 under the url_webservices base.
        jObject =  JSONManager
                .getJSONfromURL(activity.getResources().getString(
                        R.string.url_webservices)
                        + "service.cambiar_privacidad_usuario.php?id=" + id+
                        "&valor=" + valor);


        // A null reply skips parseJSON, so the false set in doInBackground is returned.
        if (jObject != null) {
            parseJSON(jObject);
        }


    }

    private Boolean parseJSON(JSONObject objeto)
            throws JSONException {

        // Any non-zero resultado, not just 1, counts as success.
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
            // Clearing here means that an exception thrown by readJSON before parseJSON runs ends
            // in false rather than an older value.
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
