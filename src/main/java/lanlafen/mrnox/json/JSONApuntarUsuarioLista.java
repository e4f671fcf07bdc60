/*
 * Signs a user onto a list through the apuntar_usuario_lista web service and returns the outcome
 * as a RespuestaApuntarUsuarioLista. apuntarUsuarioListaRRPP runs peticionAsync with the list id
 * and user id and waits for it with get(). The background task first resets the shared resultado
 * to Error. readJSON then fetches the object, and parseJSON overwrites resultado from its numeric
 * code.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaApuntarUsuarioLista;

public class JSONApuntarUsuarioLista {
    private Runnable runReadAndParseJSON;
    private JSONObject jObject;
    /**
     * Null until the first call. Each task run sets it to Error before making the request.
     */
    private RespuestaApuntarUsuarioLista resultado;
    private Activity activity;

    public JSONApuntarUsuarioLista(Activity a) {
        activity = a;
    }

    public RespuestaApuntarUsuarioLista apuntarUsuarioListaRRPP(int id_lista, int id_usuario) throws JSONException {
        peticionAsync busqueda = new peticionAsync();

        try {
            // Argument order matters: doInBackground reads id_lista at arg0[0] and id_usuario at
            // arg0[1].
            resultado = busqueda.execute(id_lista, id_usuario).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(int id_lista, int id_usuario) throws JSONException {

        // Both ids are ints, so they need no encoding. List 12 and user 7 give
        // "?id_lista=12&id_usuario=7".
        this.jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.apuntar_usuario_lista.php?id_lista="+ id_lista + "&id_usuario="+ id_usuario);

        if(jObject != null) {
            parseJSON(jObject);
        }
    }

    private RespuestaApuntarUsuarioLista parseJSON(JSONObject jobject) throws JSONException {

        // An absent or JSON-null resultado skips the switch, so the Error set in doInBackground
        // stands.
        if (!(jobject.isNull("resultado"))) {
            int valora = jobject.getInt("resultado");
            // Codes 0 to 5 map to ListaCerrada, AforoSuperado, FueraDeHora, Ok, Error and
            // YaApuntado. For example, {"resultado":3} yields Ok, while 6 or -1 match no case and
            // leave Error.
            switch (valora) {
                case 0:
                    resultado = RespuestaApuntarUsuarioLista.ListaCerrada;
                    break;
                case 1:
                    resultado = RespuestaApuntarUsuarioLista.AforoSuperado;
                    break;
                case 2:
                    resultado = RespuestaApuntarUsuarioLista.FueraDeHora;
                    break;
                case 3:
                    resultado = RespuestaApuntarUsuarioLista.Ok;
                    break;
                case 4:
                    resultado = RespuestaApuntarUsuarioLista.Error;
                    break;
                case 5:
                    resultado = RespuestaApuntarUsuarioLista.YaApuntado;
                    break;
            }
        }

        return resultado;
    }

    private class peticionAsync extends AsyncTask<Integer, Void, RespuestaApuntarUsuarioLista> {
        @Override
        protected RespuestaApuntarUsuarioLista doInBackground(Integer... arg0) {
            // Setting Error before the request means a null response, a thrown exception, an
            // unknown code or a missing key all return Error rather than the previous call's
            // outcome.
            resultado = RespuestaApuntarUsuarioLista.Error;
            try{
                readJSON(arg0[0], arg0[1]);
            }catch(Exception ex) {
                System.out.println("ERROR ApuntarUsuarioLista: " + ex.toString());
            }

            return resultado;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(RespuestaApuntarUsuarioLista result) {
            super.onPostExecute(resultado);

        }
    }
    private Runnable returnRes = new Runnable() {
        public void run() {
        }
    };
}
