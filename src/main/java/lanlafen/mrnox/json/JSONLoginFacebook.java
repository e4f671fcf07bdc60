/*
 * Logs a user in by user name alone through the "loginfacebook" tag of the login web service and
 * keeps id_usuario, id_discoteca and conectado for the getters. comprobarConexion starts a
 * background task and blocks on its result; the task calls loginJSON, which fetches the URL
 * through JSONManager and hands a non-null response to parseloginJSON. Unlike JSONLogin, it sends
 * no password and keeps no error code.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONLoginFacebook
{
	private Activity activity;
	
	private int id_usuario = 0;
	private int id_discoteca = 0;
	private boolean conectado = false;
	
	public JSONLoginFacebook(Activity actividad)
	{
		activity = actividad;
	}
	
	public int getID_usuario()
	{
		return id_usuario;
	}
	
	public int getID_discoteca()
	{
		return id_discoteca;
	}
	
	public boolean isConectado()
	{
		return conectado;
	}
	
	/**
	 * Returns the user id as decimal text, "0" after a rejected login, or null if the wait is
	 * interrupted or the task fails.
	 */
	public String comprobarConexion (String nombre_usuario) throws JSONException
	  {
		String idUsuario = null;
		comprobarConexionAsync comprobarConexion = new comprobarConexionAsync();
		
		try
		{
		 idUsuario = comprobarConexion.execute(nombre_usuario).get();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		} 
		catch (ExecutionException e) 
		{
			e.printStackTrace();
		}
		  
		 return idUsuario;
	  }
	
	///////////////
	// LOGIN
	///////////////
	
	private void loginJSON(String nombre_usuario) throws JSONException 
	 {  
	     jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "login/index.php?" + 
	     		   "tag=loginfacebook" +
	     		   "&nombre_usuario=" + android.net.Uri.encode(nombre_usuario));
	     
	     // A null response leaves the three fields as the previous call left them.
	     if (jObject != null)
	     {  
	        parseloginJSON(jObject);
	     }
	 }
	   
	private JSONObject jObject;
	   

	private void parseloginJSON(JSONObject datos) throws JSONException 
	{
	    int success;

	        	success = datos.getInt("success");

	        	// Any success value other than 1 resets both ids and conectado.
	        	if (success == 1)
	        	{
					id_usuario = datos.getInt("id");
		        	id_discoteca = datos.getInt("id_discoteca");
					conectado = true;
				}
	        	else
	        	{
					id_usuario = 0;
					id_discoteca = 0;
					conectado = false;
				}
	        	
	        	System.out.println("id_usuario: " + id_usuario + " conectado: " + conectado);
	}

	private Runnable returnRes = new Runnable()
	{
		@Override
	    public void run()
	    {
	     }
	};
	
	public class comprobarConexionAsync extends AsyncTask<String, Void, String>
	{
		protected String doInBackground(String... param) 
		{
			try 
			{
				loginJSON(param[0]);
			} 
			catch (Exception e) 
			{
				System.out.println("ERROR comprobarConexionAsync: " + e.toString());
			}

		    // The id is returned as text even after an exception, so a failed request reports
		    // whatever id was stored before.
		    return String.valueOf(id_usuario);
	     }

		protected void onPreExecute()
		{
		    super.onPreExecute();
		}

		protected void onPostExecute(String result)
		{ 
			super.onPostExecute(result);
		 }
	  }
	
	private String nombreUsuarioAux;
	private String passwordAux;
	
	private Runnable runReadAndParseJSON;
}
