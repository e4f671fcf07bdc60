/*
 * Sends one record to the web service as URL-encoded GET parameters and returns the integer "id"
 * from its JSON reply, or -1 when no id is obtained. nuevoBloqueo starts an AsyncTask and waits on
 * get(), so the calling thread blocks while readJSON runs in the background. readJSON builds the
 * query, fetches the JSON through JSONManager and lets parseJSON store the id. The result travels
 * through the shared field resultado, which nuevoBloqueo resets before each request and
 * doInBackground returns.
 */
package lanlafen.mrnox.tefpay;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.json.JSONManager;

public class JSONNuevoBloqueoTEFPAY {
    /**
     * -1 means no id was obtained; the background thread writes it and the caller reads it after
     * get() returns.
     */
    private int resultado = -1 ;
    private Activity activity;
    private JSONObject jObject;

    private Runnable runReadAndParseJSON;
    private Runnable returnRes = new Runnable() {public void run() {}};

    public JSONNuevoBloqueoTEFPAY(Activity actividad) {
        activity = actividad;
    }

    public int nuevoBloqueo(NuevoBloqueoTEFPAY nuevoBloqueo) throws JSONException {
        peticionAsync runAsync = new peticionAsync();
        // Reset so that a failed request on a reused instance does not return the previous id.
        resultado = -1;
        try {
            // get() blocks until doInBackground finishes; if the wait is interrupted or the task
            // fails, the exception is caught and the method returns the current field value.
            resultado = runAsync.execute(nuevoBloqueo).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return resultado;
    }

    private void readJSON(NuevoBloqueoTEFPAY nuevoBloqueo) throws JSONException {
        String parametros = "?";
        // Each value goes through codificar. For example, id_usuario 7 and amount "10 50" give
        // "?id_usuario=7&Ds_Amount=10+50...", and a null getter result becomes the text "null".
        parametros += "id_usuario="+codificar(nuevoBloqueo.getId_usuario());
        parametros += "&Ds_Amount="+codificar(nuevoBloqueo.getBloqueo().getDs_Amount());
        parametros += "&Ds_Merchant_MatchingData="+codificar(nuevoBloqueo.getBloqueo().getDs_Merchant_MatchingData());
        parametros += "&Ds_AuthorisationCode="+codificar(nuevoBloqueo.getBloqueo().getDs_AuthorisationCode());
        parametros += "&Ds_Bank="+codificar(nuevoBloqueo.getBloqueo().getDs_Bank());
        parametros += "&Ds_Merchant_TransactionType="+codificar(nuevoBloqueo.getBloqueo().getDs_Merchant_TransactionType());
        parametros += "&Ds_Message="+codificar(nuevoBloqueo.getBloqueo().getDs_Message());
        parametros += "&Ds_Code="+codificar(nuevoBloqueo.getBloqueo().getDs_Code());
        parametros += "&Ds_PanMask="+codificar(nuevoBloqueo.getBloqueo().getDs_PanMask());
        parametros += "&Ds_Date="+codificar(nuevoBloqueo.getBloqueo().getDs_Date());
        parametros += "&Ds_Merchant_MerchantCode="+codificar(nuevoBloqueo.getBloqueo().getDs_Merchant_MerchantCode());
        parametros += "&Ds_Merchant_Guarantees="+codificar(nuevoBloqueo.getBloqueo().getDs_Merchant_Guarantees());
        parametros += "&Ds_Signature="+codificar(nuevoBloqueo.getBloqueo().getDs_Signature());

        // The script name is appended directly to the resource string, with no separator added.
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.nuevo_bloqueo_tefpay.php"+parametros);
        // A null reply skips parsing and leaves resultado at -1.
        if(jObject!= null) {
            parseJSON(jObject);
        }
    }

    private static String codificar(Object valor) {
        try {
            // Every Java platform must support UTF-8, so the wrapped exception is not expected in
            // practice.
            return URLEncoder.encode(String.valueOf(valor), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getInt throws if "id" is missing or not numeric. doInBackground catches this and resultado
     * stays -1.
     */
    private int parseJSON(JSONObject json) throws JSONException {
        // A reply such as {"id":42} sets the field to 42.
        int respuesta = json.getInt("id");
        resultado = respuesta;
        return resultado;
    }

    private class peticionAsync extends AsyncTask<NuevoBloqueoTEFPAY, Void, Integer>
    {
        @Override
        protected Integer doInBackground(NuevoBloqueoTEFPAY... nuevoBloqueo) {
            try {
                readJSON(nuevoBloqueo[0]);
            }
            catch (Exception e) {
                System.out.println("ERROR JSONNuevoBloqueoTEFPAY: "+e.toString());
            }
            // Returns the field, so a failed request yields -1.
            return resultado;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Passes the field rather than result; both hold the same value, and no UI work is
            // done here.
            super.onPostExecute(resultado);
        }
    }
}
