/*
 * Submits a ticket purchase to the web service and records the outcome in a RespuestaCompra. It
 * also sends an Analytics screen view for each recognised outcome. realizarCompra runs the task
 * and waits; the task builds a query from the Compras fields and fetches the reply. parseJSON then
 * writes the id and status into the shared resultado object, which the task returns. One
 * RespuestaCompra is reused across calls on an instance, so any field a call does not write keeps
 * its earlier value.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.enumeraciones.ResultadoCompra;
import lanlafen.mrnox.objetos.Compras;
import lanlafen.mrnox.objetos.RespuestaCompra;

public class JSONComprarEntradaDiscoteca {
    private Activity activity;
    private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    /**
     * getResultadoCompra and realizarCompra both hand out this same object. Later purchases on
     * this instance overwrite it in place.
     */
    private RespuestaCompra resultado= new RespuestaCompra();
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {

        }
    };

    public JSONComprarEntradaDiscoteca(Activity actividad) {
        activity=actividad;
    }

    public RespuestaCompra getResultadoCompra(){
        return  resultado;
    }


    /**
     * If get() throws, the object returned is the one from the previous state, untouched by this
     * purchase.
     */
    public RespuestaCompra realizarCompra(Compras compra) throws JSONException {
        devolverFichaUsuarioAsync lc=new devolverFichaUsuarioAsync();

        try {
            resultado = lc.execute(compra).get();
        } catch (InterruptedException e1) {

            e1.printStackTrace();
        } catch (ExecutionException e1) {

            e1.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(Compras compra) throws JSONException {
        // All six Compras values are appended in this fixed order as query parameters.
        String parametros="?es_generica="+compra.getEs_generica();
        parametros+="&id_entrada="+compra.getId_entrada();
        parametros+="&id_usuario="+compra.getId_usuario();
        parametros+="&unidades="+compra.getUnidades();
        parametros+="&precio_total="+compra.getPrecio_total();
        parametros+="&id_bloqueo="+compra.getId_bloqueo();


        jObject=JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.comprar_entrada_discoteca.php"+parametros);
        // A null reply skips parsing, so neither the id nor the status is updated for this
        // purchase.
        if (jObject!=null){
            parseJSON(jObject);

        }
    }

    private void parseJSON(JSONObject json) throws JSONException {
        // The id is read before the status. A missing "id" throws, so neither the status is set
        // nor a hit is sent.
        resultado.setId(json.getInt("id"));
        // The cast requires the Application to be an AnalyticsApp.
        Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);

        // Codes 0, 1 and 2 map to StockAgotado, CompraOk and Error, each with its own screen name.
        // Any other code leaves the previous status and sends no hit.
        switch (json.getInt("resultado")){
            case 0:
                resultado.setResultado(ResultadoCompra.StockAgotado);
                t.setScreenName("Proceso Compra Stock Agotado");
                t.send(new HitBuilders.AppViewBuilder().build());
                break;
            case 1:
                resultado.setResultado(ResultadoCompra.CompraOk);
                t.setScreenName("Proceso Compra Ok");
                t.send(new HitBuilders.AppViewBuilder().build());
                break;
            case 2:
                resultado.setResultado(ResultadoCompra.Error);
                t.setScreenName("Proceso Compra Error");
                t.send(new HitBuilders.AppViewBuilder().build());
                break;
        }

    }



    private class devolverFichaUsuarioAsync extends AsyncTask<Compras, Void, RespuestaCompra> {
        protected RespuestaCompra doInBackground( Compras ... compra){
            try {

                readJSON(compra[0]);
            }
            catch (Exception e) {
                // The exception is only printed; the caller receives the object in whatever state
                // parsing left it.
                System.out.println("ERROR JSONComprarEntradaDiscoteca: "+e.toString());
            }
            return resultado;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(RespuestaCompra result) {
            super.onPostExecute(result);


        }
    }
}
