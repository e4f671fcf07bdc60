/*
 * Cancels a ticket purchase through the cancelar_compra_entrada web service and reports the
 * outcome with a wallet balance. CancelarCompraEntrada runs peticionAsync with id, id_usuario and
 * cancelada and waits. readJSON fetches the reply, and parseJSON fills the one
 * ResultadoCancelacionCompra held in resultado, which the task returns. That same object is
 * returned by every call, so a result kept from an earlier call changes when the next one parses.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.ResultadoCancelacionCompra;

public class JSONCancelarCompraEntrada {

    /**
     * Nothing resets this object before a request. A failed or empty response therefore returns
     * the flag and balance left by the previous call, or a fresh object's values on the first
     * call.
     */
    private ResultadoCancelacionCompra resultado = new ResultadoCancelacionCompra();
    private Activity activity;
    private JSONObject jObject;

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable runReadAndParseJSON;

    public JSONCancelarCompraEntrada(Activity actividad) {
        activity = actividad;
    }


    public ResultadoCancelacionCompra CancelarCompraEntrada(int id,int id_usuario,int cancelada) throws JSONException {

        peticionAsync myTask = new peticionAsync();

        try {
            // Blocks until the background request has finished
            resultado = myTask.execute(id,id_usuario,cancelada).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return resultado;
    }


    private void readJSON(int id,int id_usuario,int cancelada) throws JSONException {

        // For id 20, id_usuario 3 and cancelada 1 the query ends in
        // ?id=20&id_usuario=3&cancelada=1.
        jObject =  JSONManager
                .getJSONfromURL(activity.getResources().getString(
                        R.string.url_webservices)
                        + "service.cancelar_compra_entrada.php?id=" + id+
                        "&id_usuario=" + id_usuario+
                        "&cancelada="+cancelada);


        if (jObject != null) {
            parseJSON(jObject);
        }


    }

    private ResultadoCancelacionCompra parseJSON(JSONObject objeto)
            throws JSONException {

        if(objeto.getInt("resultado") == 0) {
            resultado.setResultado(false);
            // -1 marks that no wallet balance was returned
            resultado.setSaldo_monedero(-1.0);
        }
        else{
            // The flag is set before the balance is read. A reply with a non-zero resultado but no
            // saldo_monedero therefore throws with the flag already true and the old balance kept.
            resultado.setResultado(true);
            resultado.setSaldo_monedero(objeto.getDouble("saldo_monedero"));
        }

        return resultado;
    }

    private class peticionAsync extends
            AsyncTask<Integer, Void, ResultadoCancelacionCompra> {

        @Override
        protected ResultadoCancelacionCompra doInBackground(Integer... params) {
            try {
                readJSON(params[0],params[1],params[2]);
            } catch (Exception e) {
                System.out.println("ERROR CancelarCompraEntrada: " + e.toString());
            }
            return resultado;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(ResultadoCancelacionCompra result) {
            super.onPostExecute(resultado);
        }

    }

}
