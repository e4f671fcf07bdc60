/*
 * Checks a user name and password against the login web service and records the outcome in
 * id_usuario, id_discoteca, conectado and error, which callers read through the getters once
 * comprobarConexion has returned. comprobarConexion hashes the password to lowercase hex MD5,
 * starts a background task and blocks on its result; the task calls loginJSON, which fetches the
 * URL through JSONManager and hands a non-null response to parseloginJSON. A null response changes
 * none of the four fields, so they keep the values of the previous attempt.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

public class JSONLogin
{
	private Activity activity;
	
	private int id_usuario = 0;
	private int id_discoteca = 0;
	private int error = 0;
	
	private boolean conectado = false;
	
	public JSONLogin(Activity actividad)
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
	
	public int getError()
	{
		return error;
	}
	
	/**
	 * Returns null only if the wait is interrupted or the task fails; otherwise it returns
	 * id_usuario as decimal text, which is "0" unless a successful login has set it.
	 */
	public String comprobarConexion (String nombre_usuario, String password) throws JSONException
	  {
		String passwordMd5 = md5(password);
		
		String idUsuario = null;
		comprobarConexionAsync comprobarConexion = new comprobarConexionAsync();
		
		try
		{
		 idUsuario = comprobarConexion.execute(nombre_usuario, passwordMd5).get();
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
	
	private void loginJSON(String nombre_usuario, String password) throws JSONException 
	 {  
		String urlSend = activity.getResources().getString(R.string.url_webservices) + "login/service.login.php?" + 
        	        "nombre_usuario=" + nombre_usuario + 
        	        "&password=" + password;
		
		// The user name goes through Uri.encode so that characters such as '&' or spaces cannot
		// break the query. The hashed password is only hex digits, so it is appended as it is.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "login/index.php?" + 
				   "tag=login" +
				   "&nombre_usuario=" + Uri.encode(nombre_usuario) + 
       	       	   "&password=" + password); 
	     	        
	     if (jObject != null)
	     {  
	        parseloginJSON(jObject);
	     }
	 }
   
	private static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			// getBytes uses the platform default charset, so non-ASCII passwords hash by that
			// encoding.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF stops negative bytes from giving eight hex digits, and the
				// loop pads to two. For example, byte 0x0A gives "a", which becomes "0a", so a
				// 16-byte digest yields 32 characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable, in which case the empty string is sent as the
		// password.
		return "";
	}
	   
	private JSONObject jObject;
	   

	/**
	 * A success of 1 stores both ids, sets conectado and sets error to 1. A value of 2 sets error
	 * to 2, and any other value sets it to 0. Neither of those two branches resets id_discoteca. A
	 * missing "success" or "id" key throws JSONException, which the task catches.
	 */
	private void parseloginJSON(JSONObject datos) throws JSONException 
	{
	    int success;

	        	success = datos.getInt("success");

	        	if (success == 1)
	        	{
					id_usuario = datos.getInt("id");
		        	id_discoteca = datos.getInt("id_discoteca");
					conectado = true;
					error = 1;
				}
	        	else if(success == 2)
	        	{
					id_usuario = 0;
					conectado = false;
					error = 2;
				}
	        	else
	        	{
	        		error = 0;
	        		id_usuario = 0;
	        		conectado = false;
	        	}
	        	
	        	System.out.println("id_usuario: " + id_usuario + " conectado: " + conectado + " error: " + error);
	}

	private Runnable returnRes = new Runnable()
	{
		@Override
	    public void run()
	    {
	     }
	};
	
	/**
	 * Expects two parameters in order: the user name, then the hashed password.
	 */
	public class comprobarConexionAsync extends AsyncTask<String, Void, String>
	{
		protected String doInBackground(String... param) 
		{
			try 
			{
				loginJSON(param[0], param[1]);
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
