/*
 * Downloads the lists for a city from a web service and turns each element of its "listas" array
 * into a ListasRRPP. devolverListas turns the city id into text, starts a background task and
 * blocks on its result; the task calls leerEntradasHoy, which fetches the URL through JSONManager
 * and hands the array to parseloginJSON. Everything lands in the shared listaEntradas field: the
 * parser clears it before filling it and the task clears it on any exception. When the response is
 * null, nothing touches the list, so the caller gets the entries left from the previous call.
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
import lanlafen.mrnox.objetos.ListasRRPP;

public class JSONListasRRPP
{
	private Activity activity;
	private List<ListasRRPP> listaEntradas = new ArrayList<ListasRRPP>();
	private int id_ciudad;
	private int id_usuario = 0;
	private boolean conectado = false;
	
	public JSONListasRRPP(Activity actividad)
	{
		activity = actividad;
	}
	
	/**
	 * Appending the int to an empty string gives its decimal text, e.g. 7 becomes "7". If the wait
	 * is interrupted or the task fails, the current listaEntradas is returned unchanged.
	 */
	public List<ListasRRPP> devolverListas(int id_ciudad) throws JSONException
	{
		String idCiudadTexto = "";
		devolverEntradasHoyAsync devolverDatos = new devolverEntradasHoyAsync();
		this.id_ciudad = id_ciudad;
		idCiudadTexto += id_ciudad;
		
		try
		{
			listaEntradas = devolverDatos.execute(idCiudadTexto).get();
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		} 
		catch (ExecutionException e) 
		{
			e.printStackTrace();
		}
		  
		return listaEntradas;
	}
	
	///////////////
	// LEER ENTRADAS HOY
	///////////////
	
	
	private void leerEntradasHoy(String id_ciudad) throws JSONException 
	 {  
	     // getJSONArray throws when "listas" is missing or is not an array; the task's catch then
	     // empties the list.
	     jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.rrpp.php" + 
	     		       "?id_ciudad=" + id_ciudad);
	     	        
	     if (jObject != null)
	     {
	    	JSONArray jsonMainNode = jObject.getJSONArray("listas");  
	        parseloginJSON(jsonMainNode);
	     }
	 }
		  
	private JSONObject jObject;
	   

	/**
	 * Each field is set only when its key is present and not JSON null, because isNull is also
	 * true for missing keys; absent fields keep the ListasRRPP defaults. A value of the wrong
	 * type, such as text in "aforo", throws JSONException and stops the whole parse, and the task
	 * then clears the list.
	 */
	private void parseloginJSON(JSONArray datos) throws JSONException 
	{
		 listaEntradas.clear();
		
	     for(int i=0; i < datos.length(); i++){
	    	 ListasRRPP lista = new ListasRRPP();
	    	 
	    	 if(!datos.getJSONObject(i).isNull("id_lista"))
	    		 lista.setId_lista(datos.getJSONObject(i).getInt("id_lista"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("id_discoteca"))
	    		 lista.setId_discoteca(datos.getJSONObject(i).getInt("id_discoteca"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("id_rrpp"))
	    		 lista.setId_rrpp(datos.getJSONObject(i).getInt("id_rrpp"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("fecha"))
	    		 lista.setFecha(datos.getJSONObject(i).getString("fecha"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("aforo"))
	    		 lista.setAforo(datos.getJSONObject(i).getInt("aforo"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("hora_fin"))
	    		 lista.setHora_fin(datos.getJSONObject(i).getInt("hora_fin"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("minutos_fin"))
	    		 lista.setMinutos_fin(datos.getJSONObject(i).getInt("minutos_fin"));

	    	 if(!datos.getJSONObject(i).isNull("nombre_rrpp"))
	    		 lista.setNombre_rrpp(datos.getJSONObject(i).getString("nombre_rrpp"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("nombre_discoteca"))
	    		 lista.setNombre_discoteca(datos.getJSONObject(i).getString("nombre_discoteca"));

	    	 // The setter receives the base image URL from the string resources together with the
	    	 // value from the response.
	    	 if(!datos.getJSONObject(i).isNull("imagen_perfil_rrpp"))
	    		 lista.setImagen_perfil_rrppurl(datos.getJSONObject(i).getString("imagen_perfil_rrpp"),
	    				                    activity.getResources().getString(R.string.urlImagenEntradaDetalles));

	    	 if(!datos.getJSONObject(i).isNull("imagen_discoteca"))
	    		 lista.setImagen_discoteca(datos.getJSONObject(i).getString("imagen_discoteca"));

	    	 if(!datos.getJSONObject(i).isNull("latitud"))
	    		 lista.setLatitud(datos.getJSONObject(i).getDouble("latitud"));
	    	 
	    	 if(!datos.getJSONObject(i).isNull("longitud"))
	    		 lista.setLongitud(datos.getJSONObject(i).getDouble("longitud"));
	    	 
	    	 // One entry per array element, in array order; an empty array leaves an empty list.
	    	 listaEntradas.add(lista);
	     }
	}

	private Runnable returnRes = new Runnable()
	{
		@Override
	    public void run()
	    {
	     }
	};
	
	/**
	 * Runs leerEntradasHoy off the calling thread with the city id text as its only parameter and
	 * returns the shared list.
	 */
	public class devolverEntradasHoyAsync extends AsyncTask<String, Void, List<ListasRRPP>>
	{
		protected List<ListasRRPP> doInBackground(String... param) 
		{
			try 
			{
				leerEntradasHoy(param[0]);
			} 
			catch (Exception e) 
			{
				System.out.println("ERROR comprobarConexionAsync: " + e.toString());
				// Clearing makes any failure look to the caller like a city with no lists.
				listaEntradas.clear();
			}

		    return listaEntradas;
	     }

		protected void onPreExecute()
		{
		    super.onPreExecute();
		}

		protected void onPostExecute(List<ListasRRPP> result)
		{ 
			super.onPostExecute(result);
		 }
	  }
	
	private String nombreUsuarioAux;
	private String passwordAux;
	
	private Runnable runReadAndParseJSON;
}
