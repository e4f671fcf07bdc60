/*
 * Sends a user id and a sexo code to the ajustes_sexo web service and reports success as a
 * Boolean. ajustesSexo boxes both ints into the task's Integer arguments and waits on get().
 * readJSON then fetches the object and parseJSON sets the shared resultado that is returned.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONAjustesSexo {
    private Runnable runReadAndParseJSON;
    private JSONObject jObject;
    private Boolean resultado = false;
    private Activity activity;

    public JSONAjustesSexo(Activity c) {
        activity = c;
    }

    public Boolean ajustesSexo(int id_usuario, int sexo) throws JSONException {
        peticionAsync busqueda = new peticionAsync();

        try {
            // The two ints are boxed into the Integer varargs, so doInBackground reads id_usuario
            // at arg0[0] and sexo at arg0[1]. Swapping them here swaps them in the URL.
            resultado = busqueda.execute(id_usuario, sexo).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(int id_usuario, int sexo) throws JSONException {
        // Plain ints need no encoding. For example, id 7 and sexo 1 produce
        // "service.ajustes_sexo.php?id_usuario=7&sexo=1".
        this.jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.ajustes_sexo.php?id_usuario="+ id_usuario + "&sexo="+ sexo);
        if(jObject != null) {
            parseJSON(jObject);
        }
    }

    private Boolean parseJSON(JSONObject jObject) throws JSONException {
        // A code of 0 sets false and any other value sets true. If the fetch returns no object,
        // this is skipped and resultado keeps its prior value.
        if(jObject.getInt("resultado") == 0) {
            resultado = false;
        }else {
            resultado = true;
        }

        return resultado;
    }

    private class peticionAsync extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... arg0) {
            try{
                readJSON(arg0[0], arg0[1]);
            }catch(Exception ex) {
                System.out.println("ERROR AjustesSexo: " + ex.toString());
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
