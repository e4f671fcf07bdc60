/*
 * Submits a card payment request to the gateway as a URL-encoded form POST and turns the text
 * reply into a RespuestaTefPay. nuevaRecarga runs an AsyncTask and waits on get(), so the caller
 * blocks while readJSON works on the background thread. readJSON builds the form from the
 * PedidoTEFPAY plus fixed literal fields, posts it to the url_tefpay resource and hands the body
 * to parseJSON. parseJSON cuts each known tag's text out of the reply and writes it into
 * resultado. That field is created once per instance and never reset, so a reused instance keeps
 * earlier values for tags that a later reply lacks.
 */
package lanlafen.mrnox.tefpay;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.objetos.PedidoTEFPAY;

public class TEFPAYNuevaRecarga {
    /**
     * One object per instance: every request writes into it, and nuevaRecarga returns this same
     * object.
     */
    private RespuestaTefPay resultado = new RespuestaTefPay() ;
    private Activity activity;
    private JSONObject jObject;

    private Runnable runReadAndParseJSON;
    private Runnable returnRes = new Runnable() {
        public void run() {
        }
    };

    public TEFPAYNuevaRecarga(Activity actividad) {
        activity = actividad;
    }

    public RespuestaTefPay nuevaRecarga(PedidoTEFPAY pedido) throws JSONException {
        peticionAsync runAsync = new peticionAsync();
        try {
            // get() yields the object doInBackground returned, which is resultado itself; if the
            // wait is interrupted or the task fails, the field is returned as it stands.
            resultado = runAsync.execute(pedido).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return resultado;
    }

    private void readJSON(PedidoTEFPAY pedido) throws JSONException {
        // A new client is built for each request, so no connection state is shared between calls.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(activity.getResources().getString(lanlafen.mrnox.R.string.url_tefpay));

        //add header
        httppost.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/13.0.782.220 Safari/535.1");
        httppost.addHeader("Content-Type","application/x-www-form-urlencoded");
        httppost.addHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        httppost.addHeader("Accept-Encoding","deflate,sdch");
        httppost.addHeader("Accept-Language","es-ES,es;q=0.8");
        httppost.addHeader("Accept-Charset","ISO-8859-1,utf-8;q=0.7,*;q=0.3");

        // The order fields come from the PedidoTEFPAY. The merchant code, transaction type,
        // language and empty description are fixed literals sent with every request.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Ds_Merchant_MerchantCode", "MERCHANT_CODE"));
        params.add(new BasicNameValuePair("Ds_Merchant_MerchantSignature", pedido.getDs_Merchant_MerchantSignature()));
        params.add(new BasicNameValuePair("Ds_Merchant_TransactionType", "2"));
        params.add(new BasicNameValuePair("Ds_Merchant_Amount", pedido.getDs_Merchant_Amount()));
        params.add(new BasicNameValuePair("Ds_Merchant_MatchingData", pedido.getDs_Merchant_MatchingData()));
        params.add(new BasicNameValuePair("Ds_Merchant_Lang", "es"));
        params.add(new BasicNameValuePair("Ds_Merchant_Description", ""));
        params.add(new BasicNameValuePair("Ds_Merchant_PanMask", pedido.getDs_Merchant_PanMask()));
        params.add(new BasicNameValuePair("Ds_Cvv", pedido.getDs_Cvv()));
        params.add(new BasicNameValuePair("Ds_Expiry", pedido.getDs_Expiry()));

        try {
            // No charset is passed, so the library default encodes the values; if this throws, the
            // POST is sent without a body.
            httppost.setEntity(new UrlEncodedFormEntity(params));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // If execute throws, resp stays null and resp.getEntity() below throws
        // NullPointerException. doInBackground catches it, so resultado comes back unchanged.
        HttpResponse resp = null;
        try {
            resp = httpclient.execute(httppost);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpEntity ent = resp.getEntity();

        String textoRespuesta = "";
        try {
            textoRespuesta = EntityUtils.toString(ent);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The body is passed on as plain text; parseJSON searches it for tags rather than parsing
        // a JSON document.
        parseJSON(textoRespuesta);
    }

    // Extracts the value of each known tag from the gateway's response text
    private RespuestaTefPay parseJSON(String respuesta) throws JSONException {
        // Each block finds the first opening tag, skips past its length and cuts up to the first
        // closing tag. For example, in "<Ds_Message>ok</Ds_Message>" the tag is at 0 and is 12
        // characters long, so substring(12, 14) gives "ok".
        String cadenaBuscar = "<Ds_Message>";
        int inicio = respuesta.indexOf(cadenaBuscar);
        int fin = respuesta.indexOf("</Ds_Message>");
        // Only the opening tag is checked. If it is present but its closing tag is missing, fin is
        // -1 and substring throws, so later tags are left unparsed while earlier ones stay set.
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Message(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Merchant_MatchingData>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Merchant_MatchingData>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Merchant_MatchingData(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Bank>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Bank>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Bank(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Date>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Date>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Date(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_AuthorisationCode>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_AuthorisationCode>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_AuthorisationCode(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_PanMask>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_PanMask>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_PanMask(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Merchant_TransactionType>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Merchant_TransactionType>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Merchant_TransactionType(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Amount>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Amount>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Amount(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Code>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Code>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Code(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Merchant_Guarantees>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Merchant_Guarantees>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Merchant_Guarantees(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Merchant_MerchantCode>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Merchant_MerchantCode>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Merchant_MerchantCode(respuesta.substring(inicio,fin));
        }
        cadenaBuscar = "<Ds_Signature>";
        inicio = respuesta.indexOf(cadenaBuscar);
        fin = respuesta.indexOf("</Ds_Signature>");
        if(inicio!=-1){
            inicio+=cadenaBuscar.length();
            resultado.setDs_Signature(respuesta.substring(inicio,fin));
        }
        // Returns the shared object, already updated by the setters; doInBackground ignores this
        // return value and returns the field instead.
        return resultado;
    }

    /**
     * Runs readJSON off the calling thread; results come back only through the shared field.
     */
    private class peticionAsync extends AsyncTask<PedidoTEFPAY, Void, RespuestaTefPay>
    {
        @Override
        protected RespuestaTefPay doInBackground(PedidoTEFPAY... pedido) {
            try {
                readJSON(pedido[0]);
            }
            catch (Exception e) {
                // Failures are printed and not rethrown, so the caller receives resultado with
                // whatever fields were set before the failure.
                System.out.println("ERROR TEFPAYNuevaRecarga: "+e.toString());
            }
            return resultado;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(RespuestaTefPay result) {
            // Nothing is updated on the UI thread here; the result is taken by whoever called
            // get().
            super.onPostExecute(resultado);
        }
    }
}
