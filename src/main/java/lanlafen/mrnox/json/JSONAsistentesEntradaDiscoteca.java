/*
 * Fetches the attendees of an entry from the asistentes_entrada_discoteca2 web service and turns
 * each element of the returned asistentes array into a MisAmigos object. cargarPorIdEntrada starts
 * a peticionAsync task and waits on it. The task calls readJSON, which builds the URL from the
 * url_webservices string resource and hands the array to parseJSON. parseJSON refills the single
 * listaAmigos field, which both cargarPorIdEntrada and devolverTodos return, so callers share one
 * list instance that the next load overwrites. devolverTodos reflects data only after a load has
 * run.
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
import lanlafen.mrnox.objetos.MisAmigos;

public class JSONAsistentesEntradaDiscoteca {

	    private Activity activity;
	    /**
	     * Shared result list, cleared and refilled in place by parseJSON. The task returns this
	     * same list, so the assignment in cargarPorIdEntrada keeps the same instance.
	     */
	    private List<MisAmigos> listaAmigos = new ArrayList<MisAmigos>();
	    private JSONObject jObject;

	    private Runnable returnRes = new Runnable() {
	        @Override
	        public void run() {
	        }
	    };

	    private Runnable runReadAndParseJSON;

	    public JSONAsistentesEntradaDiscoteca(Activity actividad) {
	        activity = actividad;
	    }
	    
	    
	    public List<MisAmigos> devolverTodos()
	    {
	    	return listaAmigos;
	    }
	    
	    
	    /**
	     * Returns the loaded list. On an interrupted or failed wait it returns the list as it
	     * stood before, since the field is assigned only when get() returns.
	     */
	    public List<MisAmigos> cargarPorIdEntrada(int id_entrada,int id_usuario) throws JSONException {
	         
	    	peticionAsync myTask = new peticionAsync();

	        try {
	        	// Blocks until the background request has finished
				listaAmigos = myTask.execute(id_entrada,id_usuario).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
	        return listaAmigos;
	    }
	        

	    private void readJSON(int id_entrada,int id_usuario) throws JSONException {

	        jObject =  JSONManager
	                .getJSONfromURL(activity.getResources().getString(
	                        R.string.url_webservices)
	                        + "service.asistentes_entrada_discoteca2.php?id_entrada=" + id_entrada+"&id_usuario="+id_usuario);
	        // When the service gives no object, parseJSON is skipped and the list keeps the
	        // previous call's entries. A response without an asistentes array throws, and
	        // doInBackground then empties the list.
	        if (jObject != null) {
	            parseJSON(jObject.getJSONArray("asistentes"));
	        }

	    }

	    private List<MisAmigos> parseJSON(JSONArray DiscotecasArray)
	            throws JSONException {
	        
	    	// Clearing first makes each successful load replace earlier results rather than append
	    	// to them.
	    	listaAmigos.clear();
	    	
	        for (int i = 0; i < DiscotecasArray.length(); i++) {
	        	MisAmigos amigo = new MisAmigos();

	        	// Each field is set only when it is present and not JSON null, so absent fields
	        	// keep whatever a new MisAmigos holds.
	        	if (!DiscotecasArray.getJSONObject(i).isNull("id"))
	        		amigo.setId((int) DiscotecasArray.getJSONObject(i)
	                        .getInt("id"));
	        	
	        	if (!DiscotecasArray.getJSONObject(i).isNull("nombre_usuario"))
	        		amigo.setNombre_usuario(DiscotecasArray.getJSONObject(i)
	                        .getString("nombre_usuario"));
	        	
	        	if (!DiscotecasArray.getJSONObject(i).isNull("nombre"))
	        		amigo.setNombre(DiscotecasArray.getJSONObject(i)
	                        .getString("nombre"));
	        	
	        	if (!DiscotecasArray.getJSONObject(i).isNull("apellidos"))
	        		amigo.setApellidos(DiscotecasArray.getJSONObject(i)
	                        .getString("apellidos"));
	        	
	        	if (!DiscotecasArray.getJSONObject(i).isNull("imagen_perfil")){
	        		
	        		// The setter receives the urlImagenEntradaDetalles string resource alongside
	        		// the raw imagen_perfil value.
	        		amigo.setImagen_perfilurl(DiscotecasArray.getJSONObject(i)
	                        .getString("imagen_perfil"),activity.getResources()
	                .getString(R.string.urlImagenEntradaDetalles));
	        		
	        	}
	        	
	        	if (!DiscotecasArray.getJSONObject(i).isNull("numero_amigos"))
	        		amigo.setNumero_amigos(DiscotecasArray.getJSONObject(i)
	                        .getInt("numero_amigos"));
	        	
	        	if (!DiscotecasArray.getJSONObject(i).isNull("id_tipo_usuario"))
	        		amigo.setId_tipo_usuario(DiscotecasArray.getJSONObject(i)
	                        .getInt("id_tipo_usuario"));
	        	
	        	if (!DiscotecasArray.getJSONObject(i).isNull("estado_amistad")){
	        	
	        		int aux=DiscotecasArray.getJSONObject(i).getInt("estado_amistad");
	        		// Maps the service code to the enum: 1 is not a friend, 2 is a pending
	        		// request, 3 is friends. Any other value leaves
	        		// setRespuestaComprobarAmistadUsuario uncalled for this entry.
	        		switch (aux){
	        		
	        		case 1:
	        			amigo.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.NoEsAmigo);
	        			
	        		break;
	        		case 2:
	        			amigo.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.SolicitudPendiente);
	        		break;
	        		case 3:
	        			amigo.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.EsAmigo);
	        			
	        		break;
	        		}
	        	}
	        
	        	listaAmigos.add(amigo);
	        }

	        return listaAmigos;
	    }

	    private class peticionAsync extends
	    AsyncTask<Integer, Void, List<MisAmigos>> {

	        @Override
	        protected List<MisAmigos> doInBackground(Integer... params) {
	            try {
	                readJSON(params[0],params[1]);
	            } catch (Exception e) {
	                System.out.println("ERROR JSONAsistentesEntradas: " + e.toString());
	                listaAmigos.clear();
	            }
	            // If parsing fails partway, the list is returned empty rather than truncated.
	            return listaAmigos;
	        }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();

	        }

	        @Override
	        protected void onPostExecute(List<MisAmigos> result) {
	            super.onPostExecute(result);
	        }

	    }

}
