/*
 * Sends a new notification-notice setting for a user to the cambiar_estado_aviso_notificaciones
 * web service and reports whether it succeeded. cambiarNotificacionesUsuario runs peticionAsync
 * and waits on get(). The task calls readJSON with the id and valor, and parseJSON stores the
 * reply in the shared resultado field that the task returns.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONCambiarEstadoAvisoNotificacionesUsuario {

    private Boolean resultado = false;
    private Activity activity;
    private JSONObject jObject;

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable runReadAndParseJSON;

    public JSONCambiarEstadoAvisoNotificacionesUsuario(Activity actividad) {
        activity = actividad;
    }


    /**
     * resultado is not reset before the request. A failed or empty response therefore returns
     * whatever an earlier call on this instance left there, which is false on a new instance.
     */
    public Boolean cambiarNotificacionesUsuario(int id,int valor) throws JSONException {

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

        // For id 4 and valor 1 the query ends in ?id_usuario=4&valor=1.
        jObject =  JSONManager
                .getJSONfromURL(activity.getResources().getString(
                        R.string.url_webservices)
                        + "service.cambiar_estado_aviso_notificaciones.php?id_usuario=" + id+"&valor="+valor);


        if (jObject != null) {
            parseJSON(jObject);
        }


    }

    private Boolean parseJSON(JSONObject objeto)
            throws JSONException {

        // The reply's resultado integer decides the outcome: 0 gives false, and any other value,
        // such as 1, gives true.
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
            try {
                readJSON(params[0],params[1]);
            } catch (Exception e) {
                System.out.println("ERROR cambiarEstadoAvisoNotificacionesUsuario: " + e.toString());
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
