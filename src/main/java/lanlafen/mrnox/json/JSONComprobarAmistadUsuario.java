/*
 * Asks the web service about the relation between two users and maps the numeric answer onto
 * RespuestaComprobarAmistadUsuario. The public method resets resultado to null, then runs
 * peticionAsync with both ids and waits. The task's readJSON fetches the reply, and parseJSON sets
 * the shared field that the task returns. Null comes back when no JSON arrived, an exception was
 * thrown, or the code fell outside 1 to 3.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;

public class JSONComprobarAmistadUsuario {
    private Activity activity;
    private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    private RespuestaComprobarAmistadUsuario resultado;
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {

        }
    };

    public JSONComprobarAmistadUsuario(Activity actividad) {
        activity=actividad;
    }


    public RespuestaComprobarAmistadUsuario comprobarAmistadUsuario(int id_usuario, int id_amigo) throws JSONException {
        peticionAsync lc=new peticionAsync();
        // The null reset makes every failure path return null rather than an earlier answer.
        resultado = null;

        try {
            // Argument order matters: the task reads the user as the first value and the other id
            // as the second.
            resultado = lc.execute(id_usuario, id_amigo).get();
        } catch (InterruptedException e1) {

            e1.printStackTrace();
        } catch (ExecutionException e1) {

            e1.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(int id_usuario, int id_amigo) throws JSONException {
        jObject=JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.comprobar_amistad_usuario.php?id_usuario="+id_usuario+"&id_amigo="+id_amigo);
        if (jObject!=null){
            parseJSON(jObject);

        }
    }

    private RespuestaComprobarAmistadUsuario parseJSON(JSONObject json) throws JSONException {
        // Code 1 maps to NoEsAmigo, 2 to SolicitudPendiente and 3 to EsAmigo. Any other value
        // leaves the null set before the request.
        switch  (json.getInt("resultado")){
            case (1): resultado=RespuestaComprobarAmistadUsuario.NoEsAmigo;
                break;
            case (2): resultado=RespuestaComprobarAmistadUsuario.SolicitudPendiente;
                break;
            case (3): resultado=RespuestaComprobarAmistadUsuario.EsAmigo;
                break;
        }

        return resultado;
    }


    private class peticionAsync extends AsyncTask<Integer, Void, RespuestaComprobarAmistadUsuario> {
        protected RespuestaComprobarAmistadUsuario doInBackground( Integer ... id_usuario){
            try {

                readJSON(id_usuario[0],id_usuario[1]);
            }
            catch (Exception e) {
                // The exception is printed and swallowed. The caller only sees the null left in
                // resultado.
                System.out.println("ERROR peticionAsync: "+e.toString());
            }
            return resultado;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(RespuestaComprobarAmistadUsuario result) {
            super.onPostExecute(resultado);


        }
    }
}
