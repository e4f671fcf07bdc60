/*
 * Loads friend entries from a web service for an id and an id_usuario, turning each element of the
 * "amigos" array into a MisAmigos. cargarPorID_usuario starts a background task and blocks on its
 * result; the task calls readJSON, which fetches the URL through JSONManager and hands the array
 * to parseJSON. The shared listaAmigos field holds the result and is what devolverTodos returns.
 * The parser clears it before filling it and the task clears it on any exception, but a null
 * response leaves the previous entries in place.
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

public class JSONMisAmigos
{
	private Activity activity;
	private List<MisAmigos> listaAmigos = new ArrayList<MisAmigos>();
	
	public JSONMisAmigos(Activity actividad)
	{
		activity = actividad;
	}
	
	public List<MisAmigos> devolverTodos()
	{
		return listaAmigos;	
	}
	
	/**
	 * The two ints are passed to the task in this order and read back as param[0] and param[1]. If
	 * the wait is interrupted or the task fails, the current list is returned unchanged.
	 */
	public List<MisAmigos> cargarPorID_usuario(int id, int id_usuario) throws JSONException
	{
		peticionAsync devolverDatos = new peticionAsync();

		try
		{
		 listaAmigos = devolverDatos.execute(id, id_usuario).get();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		} 
		catch (ExecutionException e) 
		{
			e.printStackTrace();
		}
		  
		return listaAmigos;
	}
	
	private void readJSON(int id, int id_usuario) throws JSONException 
	 {  
	     jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.mis_amigos2.php" + 
	       	        "?id=" + id +
	       	        "&id_usuario=" + id_usuario);
	     	        
	     if (jObject != null)
	     {
	    	// getJSONArray throws when "amigos" is missing or is not an array; the task's catch
	    	// then empties the list.
	    	JSONArray jsonMainNode = jObject.getJSONArray("amigos");  
	        parseJSON(jsonMainNode);
	     }
	 }
		  
	private JSONObject jObject;
	   
	/**
	 * Fills listaAmigos in place. readJSON ignores the returned reference, which is the same list.
	 */
	private List<MisAmigos> parseJSON(JSONArray discotecasArray) throws JSONException 
	{
		listaAmigos.clear();
	     
	     	for(int i=0; i < discotecasArray.length(); i++){
	     		
	     		MisAmigos discoteca = new MisAmigos();

	     		// isNull is also true for missing keys, so absent or null fields keep the
	     		// MisAmigos defaults. A value of the wrong type throws JSONException and stops the
	     		// whole parse.
	     		if(!discotecasArray.getJSONObject(i).isNull("id"))
	    			discoteca.setId(discotecasArray.getJSONObject(i).getInt("id"));

	     		if(!discotecasArray.getJSONObject(i).isNull("nombre_usuario"))
	     			discoteca.setNombre_usuario(discotecasArray.getJSONObject(i).getString("nombre_usuario"));
	    	 
	     		if(!discotecasArray.getJSONObject(i).isNull("nombre"))
	     			discoteca.setNombre(discotecasArray.getJSONObject(i).getString("nombre"));
	     		
	     		if(!discotecasArray.getJSONObject(i).isNull("apellidos"))
	     			discoteca.setApellidos(discotecasArray.getJSONObject(i).getString("apellidos"));
	     		
	     		// The setter receives the base image URL from the string resources together with
	     		// the value from the response.
	     		if(!discotecasArray.getJSONObject(i).isNull("imagen_perfil"))
		    		 discoteca.setImagen_perfilurl(discotecasArray.getJSONObject(i).getString("imagen_perfil"),
		    				                       activity.getResources().getString(R.string.urlImagenEntradaDetalles));
	    				
	    		if(!discotecasArray.getJSONObject(i).isNull("numero_amigos"))
	     			discoteca.setNumero_amigos(discotecasArray.getJSONObject(i).getInt("numero_amigos"));
	     			
	    		if(!discotecasArray.getJSONObject(i).isNull("id_tipo_usuario"))
	     			discoteca.setId_tipo_usuario(discotecasArray.getJSONObject(i).getInt("id_tipo_usuario"));
	    		
	    		if(!discotecasArray.getJSONObject(i).isNull("estado_amistad"))
	    		{
	    			int aux = discotecasArray.getJSONObject(i).getInt("estado_amistad");
	    			
	    			// Only 1, 2 and 3 map to a friendship state; any other number sets nothing, so
	    			// the entry keeps its default state.
	    			switch (aux)
	    		    {
	    		    	case 1:
	    		    		discoteca.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.NoEsAmigo);
	    		    		break;
	    		    	case 2:
	    		    		discoteca.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.SolicitudPendiente);
	    		    		break;
	    		    	case 3:
    		    		    discoteca.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.EsAmigo);
    		     	        break;
	    		    }
	    		}
	    	   
	     		// One entry per array element, in array order.
	     		listaAmigos.add(discoteca);
	     	} 
	    return listaAmigos;
	}
	
	private class peticionAsync extends AsyncTask<Integer, Void, List<MisAmigos>>
	{
		@Override
	    protected List<MisAmigos> doInBackground(Integer... param) 
		{
			try 
		    {
		        readJSON(param[0], param[1]);
		    } 
		    catch (Exception e) 
		    {
		    	System.out.println("ERROR JSONMisAmigos: " + e.toString());
		    	// Clearing makes any failure look to the caller like an empty friend list.
		    	listaAmigos.clear();
		    }
		 
			return listaAmigos;
		}

	    protected void onPreExecute() {
	    	super.onPreExecute();
	    }
	    
	    protected void onPostExecute(List<MisAmigos> result)
	    { 
	    	super.onPostExecute(result);
	    }

	}
	
	private Runnable runReadAndParseJSON;
 	private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
        }
    };
}
