/*
 * Sends a user id and a new password to the ajustes_pass web service and reports success as a
 * Boolean. ajustesPassword starts a peticionAsync task and waits for it with get(), so the calling
 * thread waits until the request ends. The background task calls readJSON, which builds the query
 * URL and passes any returned object to parseJSON. All three share the resultado field: parseJSON
 * writes it, and both doInBackground and ajustesPassword return it.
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

public class JSONAjustesPass {
    private Runnable runReadAndParseJSON;
    private JSONObject jObject;
    private Boolean resultado = false;
    private Activity activity;

    public JSONAjustesPass(Activity c) {
        activity = c;
    }

    /**
     * Returns the shared resultado. If the service returns no object or the task fails, the field
     * keeps its earlier value, which is false on a new instance.
     */
    public Boolean ajustesPassword(String id_usuario, String password) throws JSONException {
        peticionAsync busqueda = new peticionAsync();

        try {
            resultado = busqueda.execute(id_usuario, password).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(String id_usuario, String password) throws JSONException {
        String pass = "";
        try {
            // Percent-encodes the password for the query string, so "a b&c" becomes "a+b%26c" and
            // cannot start a second parameter.
            pass = URLEncoder.encode(password, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.ajustes_pass.php?id_usuario=" + id_usuario + "&pass=" + pass);
        if(jObject != null) {
            parseJSON(jObject);
        }
    }

    private Boolean parseJSON(JSONObject jObject) throws JSONException {
        // Any nonzero code counts as success, so {"resultado":2} gives true. A missing key makes
        // getInt throw JSONException, which doInBackground catches and prints.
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
                readJSON(arg0[0], arg0[1]);
            }catch(Exception ex) {
                System.out.println("ERROR AjustesPassword: " + ex.toString());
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
