/*
 * Asks the cambio_estado_lista web service to set a list's state and returns whether the service
 * reported success. cambiarEstadoLista packs id, id_lista and estado into one peticionAsync run
 * and waits for it. The task resets resultado to false, readJSON builds the query, and parseJSON
 * overwrites the field from the reply.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONCambiarEstadoLista {

    private Boolean resultado = false;
    private Activity activity;
    private JSONObject jObject;

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable runReadAndParseJSON;

    public JSONCambiarEstadoLista(Activity actividad) {
        activity = actividad;
    }


    /**
     * The arguments reach the task as params[0], params[1] and params[2] in this order, and
     * readJSON takes them by position. Swapping them here would send them under the wrong query
     * names.
     */
    public Boolean cambiarEstadoLista(int id,int id_lista,int estado) throws JSONException {

        peticionAsync myTask = new peticionAsync();

        try {
            // Blocks until the background request has finished
            resultado = myTask.execute(id,id_lista,estado).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return resultado;
    }


    private void readJSON(int id,int id_lista,int estado) throws JSONException {

        // For id 5, id_lista 2 and estado 1 the query is
        // service.cambio_estado_lista.php?id=5&id_lista=2&estado=1.
        jObject =  JSONManager
                .getJSONfromURL(activity.getResources().getString(
                        R.string.url_webservices)
                        + "service.cambio_estado_lista.php?id=" + id+
                        "&id_lista=" + id_lista+
                        "&estado=" + estado);


        if (jObject != null) {
            parseJSON(jObject);
        }

        // This log line runs only when fetching and parsing threw nothing, including when the
        // response was null.
        System.out.println("Cambiar estado lista id_rrpp: " + id +
                " id_lista: " + id_lista+
                " estado: " + estado);
    }

    private Boolean parseJSON(JSONObject objeto)
            throws JSONException {

        // 0 yields false; every other value yields true.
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
                readJSON(params[0],params[1],params[2]);
            } catch (Exception e) {
                System.out.println("ERROR CambiarEstadoLista: " + e.toString());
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
