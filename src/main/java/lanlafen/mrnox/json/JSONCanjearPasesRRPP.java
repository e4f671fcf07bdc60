/*
 * Sends a promoter's pass redemption to the web service and reduces the numeric reply to a yes/no
 * answer. repartirPases starts a peticionAsync task and blocks on get() until it finishes. The
 * task calls readJSON to build the query URL and fetch the reply. parseJSON then writes the shared
 * field resultado, which the task returns. Because resultado is reset to false before each
 * request, an empty reply or any exception inside the task leaves false as the answer.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.CanjeoRRPP;

public class JSONCanjearPasesRRPP {
    private Activity activity;
    private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    private Boolean resultado=false;
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {

        }
    };

    public JSONCanjearPasesRRPP(Activity actividad) {
        activity=actividad;
    }


    /**
     * Returns true only when the reply's "resultado" is nonzero. It returns false when no JSON
     * arrived, parsing threw, or the wait was interrupted.
     */
    public Boolean repartirPases(CanjeoRRPP datos) throws JSONException {
        peticionAsync lc=new peticionAsync();
        // Without this reset, a failed call would return whatever an earlier call on this instance
        // had left in the field.
        resultado=false;

        try {
            resultado = lc.execute(datos).get();
        } catch (InterruptedException e1) {

            e1.printStackTrace();
        } catch (ExecutionException e1) {

            e1.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(CanjeoRRPP datos) throws JSONException {
        jObject=JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+
                "service.canjear_pases_rrpp.php?id_rrpp="+datos.getId_rrpp()+
                "&fecha="+datos.getFecha()+
                "&contador_entradas="+datos.getTotal_entradas()+
                "&contador_entradas_copa="+datos.getTotal_entradas_copa()+
                "&contador_copas="+datos.getTotal_copas());
        // A null reply skips parsing, so resultado keeps the false set in repartirPases.
        if (jObject!=null){
            parseJSON(jObject);
        }
    }

    private Boolean parseJSON(JSONObject json) throws JSONException {
        // Any nonzero code counts as success: 1 or 2 both give true, and only 0 gives false.
        if (json.getInt("resultado")==0){
            this.resultado=false;
        }else{
            this.resultado=true;
        }
        return resultado;
    }


    private class peticionAsync extends AsyncTask<CanjeoRRPP, Void, Boolean> {
        protected Boolean doInBackground( CanjeoRRPP ... usuario){
            try {

                readJSON(usuario[0]);
            }
            catch (Exception e) {
                // The exception is printed and swallowed, so the caller only sees the false left
                // in resultado.
                System.out.println("ERROR JSONCanjearPasesRRPP: "+e.toString());
            }
            return resultado;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(resultado);


        }
    }
}
