/*
 * Registers an account through the web service's registerfacebook tag and maps the reply to a
 * RespuestaRegistro. It sends the user name, first name, surname, city and user type, but no
 * password. registrarUsuario turns the numeric arguments into strings and blocks on a background
 * task. The task resets the shared respuesta field, registroJSON builds the URL and fetches the
 * reply, and parseregistroJSON sets respuesta from the reply's success code. The caller gets
 * whatever respuesta holds when the task ends, and the id and connection getters keep reporting 0
 * and false.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaRegistro;

public class JSONRegistroFacebook {
	private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    private Runnable returnRes = new Runnable(){@Override public void run() {}};
    private Activity activity;
    
    private String nombreUsuarioAux;
    private String passwordAux;
    private int id_usuario = 0;
    private boolean conectado = false;
    private RespuestaRegistro respuesta;
    
    public  JSONRegistroFacebook(Activity activity) {
		this.activity = activity;
	}   
    
    public int getID_usuario()
    {
    	return id_usuario;
    }

    
    public boolean isConectado()
    {
    	return conectado;
    }
    
    /*
     * registrarUsuario
     * Metodo que comprueba datos para el registro de usuario
     */
    public  RespuestaRegistro registrarUsuario(String nombre_usuario,String nombre,String apellidos, 
    										   int id_ciudad, int tipo_usuario) throws JSONException {
    	
    	String ciudadMandar = "";
    	ciudadMandar += id_ciudad;
    	
    	String tipoMandar = "";
    	tipoMandar += tipo_usuario;
    	    	    	
    	registrarUsuarioAsync task = new registrarUsuarioAsync();
    	RespuestaRegistro respuesta;
		try {
			// The five arguments must stay in the order that doInBackground passes on to
			// registroJSON. get() blocks until the request ends.
			this.respuesta = task.execute(nombre_usuario,
									 nombre,
									 apellidos,
									 ciudadMandar,
									 tipoMandar).get();
			respuesta = this.respuesta;
		} catch (InterruptedException e) {
			// Interruption or an execution failure is reported as ErrorFaltanParametros.
			e.printStackTrace();
			respuesta = RespuestaRegistro.ErrorFaltanParametros;
		} catch (ExecutionException e) {
			e.printStackTrace();
			respuesta = RespuestaRegistro.ErrorFaltanParametros;
		}
		
		return respuesta;
    }       
    
   
    
    private class registrarUsuarioAsync extends AsyncTask<String, Void, RespuestaRegistro> {
		
		@Override
		protected RespuestaRegistro doInBackground(String... params) {
			// This default survives an exception, a null reply or an unrecognised code.
			respuesta = RespuestaRegistro.ErrorFaltanParametros;
			try {		
				registroJSON(params[0],params[1],params[2],params[3],params[4]);
			} catch (Exception e2) {
				System.out.println("ERROR comprobarConexionAsync: " + e2.toString());
			}
	         return respuesta;
	    }			
		@Override
	    protected void onPreExecute() {  
	         super.onPreExecute();  
	    }  		
		@Override
	    protected void onPostExecute(RespuestaRegistro result) {  
			super.onPostExecute(result);
	    }  					
	};
    
    
    private void registroJSON(String nombre_usuario,String nombre,String apellidos,String id_ciudad,String tipo_usuario) throws JSONException {    	
    	String url_recono ="";
    	
    	url_recono += activity.getResources().getString(R.string.url_webservices);
    	url_recono += "login/index.php?tag=registerfacebook&nombre_usuario=" + nombre_usuario;
    	url_recono += "&nombre=" + nombre;
    	url_recono += "&apellidos=" + apellidos;
    	url_recono += "&id_ciudad=" + id_ciudad;
    	url_recono += "&tipo_usuario=" + tipo_usuario;   	    	
		
    	
    	
    	// Uri.encode percent-encodes the three text fields. The city and user type come from ints,
    	// so they are appended unencoded.
    	String uri = activity.getResources().getString(R.string.url_webservices)
						+ "login/index.php?tag=registerfacebook&nombre_usuario=" + Uri.encode(nombre_usuario)
						+ "&nombre=" + Uri.encode(nombre)
						+ "&apellidos=" + Uri.encode(apellidos)    					
						+ "&id_ciudad=" + id_ciudad
						+ "&tipo_usuario=" + tipo_usuario;
    	
		jObject = JSONManager.getJSONfromURL( uri);
		if( jObject != null)			
			parseregistroJSON( jObject);
	}

    /**
     * Only codes 0, 1 and 2 are mapped. Unlike the password registration, code 3 is not treated as
     * success and leaves ErrorFaltanParametros. A missing "success" key throws, and the task only
     * prints that exception.
     */
    private void parseregistroJSON(JSONObject respuestaJSON) throws JSONException {
    	int intValue = respuestaJSON.getInt("success");
    	
    	switch(intValue)
    	{
	    	case 0:
	    		respuesta = RespuestaRegistro.RegistroCorrecto;
	    		break;
	    	case 1:
	    		respuesta = RespuestaRegistro.ErrorFaltanParametros;
	    		break;
	    	case 2:
	    		respuesta = RespuestaRegistro.ErrorUsuarioYaExiste;
	    		break;
    	}
    	
    	System.out.println("id_usuario: " + id_usuario + " conectado: " + conectado);
    }
}
