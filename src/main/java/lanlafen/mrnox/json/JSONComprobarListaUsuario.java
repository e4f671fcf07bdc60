/*
 * Asks the web service whether a user is on a given list and returns true for any nonzero reply
 * code. Failures travel as a null: readJSON throws on an empty reply, the task turns any exception
 * into null, and the public method turns null into a JSONException. The field resultado starts
 * false and keeps the last successful answer between calls.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONComprobarListaUsuario {
    private Activity activity;
    private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    private Boolean resultado=false;
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {

        }
    };

    public JSONComprobarListaUsuario(Activity actividad) {
        activity=actividad;
    }


    public Boolean comprobarListaUsuario(int id_usuario, int id_lista) throws JSONException {
        peticionAsync lc=new peticionAsync();

        try {
            // A null here can only come from the task's catch block.
            Boolean respuesta = lc.execute(id_usuario, id_lista).get();
            if (respuesta == null) {
                throw new JSONException("No se pudo comprobar la lista del usuario");
            }
            // Assigned only after a non-null answer, so failures never overwrite the stored value.
            resultado = respuesta;
        } catch (InterruptedException e1) {

            // On interruption or ExecutionException the method returns the stored value. That is
            // false on the first call, otherwise the last answer.
            e1.printStackTrace();
        } catch (ExecutionException e1) {

            e1.printStackTrace();
        }

        return resultado;
    }

    private void readJSON(int id_usuario, int id_lista) throws JSONException {
        jObject=JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.comprobar_lista_usuario.php?id_usuario="+id_usuario+"&id_lista="+id_lista);
        if (jObject!=null){
            parseJSON(jObject);

        }else{
            // Throwing here lets the task report "no response" as null, not as false.
            throw new JSONException("Sin respuesta del servidor");
        }
    }

    private Boolean parseJSON(JSONObject json) throws JSONException {
        // For example, 0 gives false, while 1 or 5 gives true.
        if (json.getInt("resultado")==0){
            this.resultado=false;
        }else{
            this.resultado=true;
        }
        return resultado;
    }


    private class peticionAsync extends AsyncTask<Integer, Void, Boolean> {
        protected Boolean doInBackground( Integer ... id_usuario){
            try {

                readJSON(id_usuario[0],id_usuario[1]);
            }
            catch (Exception e) {
                System.out.println("ERROR ComprobarListaUsuario: "+e.toString());
                // Null keeps a failed check apart from a genuine false answer.
                return null;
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
