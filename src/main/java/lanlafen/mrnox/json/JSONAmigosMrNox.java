/*
 * Loads two lists for one user id from the amigos_mrnox2 web service: pending friend requests and
 * popular users, both returned inside one AmigosMrNox. cargarPorID_usuario runs peticionAsync and
 * waits for it with get(). The background task calls readJSON, which fetches the object and passes
 * it to parseJSON, and parseJSON fills the shared result field in place. doInBackground then
 * returns that field, or null when the fetch gave no object or anything threw.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.AmigosMrNox;
import lanlafen.mrnox.objetos.PeticionesAmistad;
import lanlafen.mrnox.objetos.PopularesMrNox;

public class JSONAmigosMrNox {
    private Runnable runReadAndParseJSON;
    private JSONObject jObject;
    /**
     * parseJSON fills this instance in place, and the task returns it on success, so the caller
     * receives this same object.
     */
    private AmigosMrNox result = new AmigosMrNox();
    private Activity activity;

    public JSONAmigosMrNox(Activity c) {
        activity = c;
    }

    /**
     * Returns null when the service gave no object or parsing threw. If get() itself throws, the
     * field's previous value is returned.
     */
    public AmigosMrNox cargarPorID_usuario(int id_usuario) throws JSONException {
        peticionAsync busqueda = new peticionAsync();

        try {
            result = busqueda.execute(id_usuario).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void readJSON(int id_usuario) throws JSONException {
        this.jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.amigos_mrnox2.php?id="+ id_usuario);
        if(jObject != null) {
            parseJSON(jObject);
        }
    }

    private AmigosMrNox parseJSON(JSONObject jObject) throws JSONException {
        // Both arrays must be present: a missing key makes getJSONArray throw, the task returns
        // null and neither list is set. An empty array simply yields an empty list.
        JSONArray jArrayPeticionesAmistad = jObject.getJSONArray("peticiones");
        JSONArray jArrayPopulares = jObject.getJSONArray("populares");

        List<PeticionesAmistad> listPeticionesAmistad = new ArrayList<PeticionesAmistad>();
        List<PopularesMrNox> listPopulares = new ArrayList<PopularesMrNox>();

        //PETICIONES AMISTAD
        for (int i = 0; i < jArrayPeticionesAmistad.length(); i++) {
            // Each entry becomes one PeticionesAmistad. isNull is true for both an absent key and
            // a JSON null, so such fields keep the object's defaults instead of throwing.
            PeticionesAmistad peticionAmistad = new PeticionesAmistad();

            if (!(jArrayPeticionesAmistad.getJSONObject(i).isNull("id"))) {
                peticionAmistad.setId(jArrayPeticionesAmistad.getJSONObject(i).getInt("id"));
            }
            if(!(jArrayPeticionesAmistad.getJSONObject(i).isNull("nombre_usuario"))) {
                peticionAmistad.setNombre_usuario(jArrayPeticionesAmistad.getJSONObject(i).getString("nombre_usuario"));
            }
            if (!(jArrayPeticionesAmistad.getJSONObject(i).isNull("nombre"))) {
                peticionAmistad.setNombre(jArrayPeticionesAmistad.getJSONObject(i).getString("nombre"));
            }
            if(!(jArrayPeticionesAmistad.getJSONObject(i).isNull("apellidos"))) {
                peticionAmistad.setApellidos(jArrayPeticionesAmistad.getJSONObject(i).getString("apellidos"));
            }
            if(!(jArrayPeticionesAmistad.getJSONObject(i).isNull("imagen_perfil"))) {
                // The setter receives both the raw imagen_perfil value and the
                // urlImagenEntradaDetalles resource string.
                peticionAmistad.setImagen_perfilurl(jArrayPeticionesAmistad.getJSONObject(i).getString("imagen_perfil"), activity.getResources().getString(R.string.urlImagenEntradaDetalles));
            }
            if(!(jArrayPeticionesAmistad.getJSONObject(i).isNull("numero_amigos"))) {
                peticionAmistad.setNumero_amigos(jArrayPeticionesAmistad.getJSONObject(i).getInt("numero_amigos"));
            }
            if(!(jArrayPeticionesAmistad.getJSONObject(i).isNull("id_tipo_usuario"))) {
                peticionAmistad.setId_tipo_usuario(jArrayPeticionesAmistad.getJSONObject(i).getInt("id_tipo_usuario"));
            }
            if(!(jArrayPeticionesAmistad.getJSONObject(i).isNull("id_peticion"))) {
                // id_peticion is read only for requests. The populares loop reads estado_amistad
                // instead.
                peticionAmistad.setId_peticion(jArrayPeticionesAmistad.getJSONObject(i).getInt("id_peticion"));
            }

            listPeticionesAmistad.add(peticionAmistad);
        }

        //PERSONAS MAS POPULARES
        for (int i = 0; i < jArrayPopulares.length(); i++) {
            // Each entry becomes one PopularesMrNox, read with the same skip-on-null pattern as
            // the requests.
            PopularesMrNox populares = new PopularesMrNox();

            if (!(jArrayPopulares.getJSONObject(i).isNull("id"))) {
                populares.setId(jArrayPopulares.getJSONObject(i).getInt("id"));
            }
            if(!(jArrayPopulares.getJSONObject(i).isNull("nombre_usuario"))) {
                populares.setNombre_usuario(jArrayPopulares.getJSONObject(i).getString("nombre_usuario"));
            }
            if (!(jArrayPopulares.getJSONObject(i).isNull("nombre"))) {
                populares.setNombre(jArrayPopulares.getJSONObject(i).getString("nombre"));
            }
            if(!(jArrayPopulares.getJSONObject(i).isNull("apellidos"))) {
                populares.setApellidos(jArrayPopulares.getJSONObject(i).getString("apellidos"));
            }
            if(!(jArrayPopulares.getJSONObject(i).isNull("imagen_perfil"))) {
                populares.setImagen_perfilurl(jArrayPopulares.getJSONObject(i).getString("imagen_perfil"), activity.getResources().getString(R.string.urlImagenEntradaDetalles));
            }
            if(!(jArrayPopulares.getJSONObject(i).isNull("numero_amigos"))) {
                populares.setNumero_amigos(jArrayPopulares.getJSONObject(i).getInt("numero_amigos"));
            }
            if(!(jArrayPopulares.getJSONObject(i).isNull("id_tipo_usuario"))) {
                populares.setId_tipo_usuario(jArrayPopulares.getJSONObject(i).getInt("id_tipo_usuario"));
            }
            if (!(jArrayPopulares.getJSONObject(i).isNull("estado_amistad"))) {
                int valora = jArrayPopulares.getJSONObject(i).getInt("estado_amistad");
                // Codes map 1 to NoEsAmigo, 2 to SolicitudPendiente and 3 to EsAmigo. Any other
                // value, such as 0 or 4, leaves setRespuestaComprobarAmistadUsuario uncalled for
                // that entry.
                switch (valora) {
                    case 1:
                        populares.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.NoEsAmigo);
                        break;
                    case 2:
                        populares.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.SolicitudPendiente);
                        break;
                    case 3:
                        populares.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.EsAmigo);
                        break;
                }
            }

            listPopulares.add(populares);
        }

        // The lists are attached only after both loops finish, so a throw partway through leaves
        // result's lists as they were before this call.
        result.setListaPeticiones(listPeticionesAmistad);
        result.setListaPopulares(listPopulares);

        return result;
    }

    // ---- CARGAR USUARIOS ----
    private class peticionAsync extends AsyncTask<Integer, Void, AmigosMrNox> {
        @Override
        protected AmigosMrNox doInBackground(Integer... arg0) {
            try{
                readJSON(arg0[0]);
            }catch(Exception ex) {
                System.out.println("ERROR cargarPorIDMisAmigos: " + ex.toString());
                // Returning null here drops any partly filled result.
                return null;
            }

            // null tells the caller the request or the parse failed
            return jObject != null ? result : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(AmigosMrNox result) {
            super.onPostExecute(result);

        }
    }

    private Runnable returnRes = new Runnable() {
        public void run() {
        }
    };

}
