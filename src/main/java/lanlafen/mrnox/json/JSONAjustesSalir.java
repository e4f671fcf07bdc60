/*
 * Calls the ajustes_salir web service for one user id and reports success as a Boolean.
 * ajustesSalir runs peticionAsync and waits with get(). The task calls readJSON to fetch the
 * object, and parseJSON sets the shared resultado field, which both the task and ajustesSalir
 * return.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONAjustesSalir {

    private Runnable runReadAndParseJSON;
    private JSONObject jObject;
    private Boolean resultado = false;
    private Activity activity;

    public JSONAjustesSalir(Activity c) {
        activity = c;
    }

    /**
     * Returns resultado unchanged from its last value if the fetch gives no object or anything
     * throws. On a fresh instance that value is false.
     */
    public Boolean ajustesSalir(String id_usuario) throws JSONException {
        peticionAsync busqueda = new peticionAsync();

        try {
            resultado = busqueda.execute(id_usuario).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(String id_usuario) throws JSONException {
        // id_usuario is appended as given, with no encoding, so it must already be URL-safe, such
        // as a numeric id like "42".
        this.jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.ajustes_salir.php?id_usuario="+ id_usuario);
        if(jObject != null) {
            parseJSON(jObject);
        }
    }

    private Boolean parseJSON(JSONObject jObject) throws JSONException {
        // Zero gives false and any other integer gives true. A response without resultado throws
        // JSONException, which is caught and printed in doInBackground.
        if(jObject.getInt("resultado") == 0) {
            resultado = false;
        }else {
            resultado = true;
        }

        return resultado;
    }

    private class peticionAsync extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... arg0) {
            try{
                readJSON(arg0[0]);
            }catch(Exception ex) {
                System.out.println("ERROR AjustesSalir: " + ex.toString());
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
    private Runnable returnRes = new Runnable() {
        public void run() {
        }
    };
}
