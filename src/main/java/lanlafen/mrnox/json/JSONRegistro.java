/*
 * Registers a new account through the web service's login endpoint and maps the numeric reply to a
 * RespuestaRegistro value. registrarUsuario hashes the password to hexadecimal MD5, turns the
 * numeric arguments into strings, and blocks on a background task. That task builds the URL in
 * registroJSON and reads the reply in parseregistroJSON. The outcome passes through the shared
 * respuesta field: the task sets it to ErrorFaltanParametros before the request, and the parser
 * overwrites it only for a recognised code. Nothing here assigns id_usuario or conectado after
 * construction, so their getters report 0 and false.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaRegistro;

public class JSONRegistro {
	private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    private Runnable returnRes = new Runnable(){@Override public void run() {}};
    private Activity activity;
    
    private String nombreUsuarioAux;
    private String passwordAux;
    private int id_usuario = 0;
    private boolean conectado = false;
    private RespuestaRegistro respuesta;
    
    public  JSONRegistro(Activity activity) {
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
    public  RespuestaRegistro registrarUsuario(String nombre_usuario,String nombre,String apellidos, String password, String email, int id_ciudad, int tipo_usuario, int sexo, String fecha_nacimiento) throws JSONException {
    	
		
    	//pasamos a Md5 la password
    	String passwordMd5 = md5(password);
    	
    	// Concatenating with an empty string converts each int, so all nine task arguments can
    	// share the String parameter type. They are passed in the order registroJSON expects.
    	String ciudadMandar = "";
    	ciudadMandar += id_ciudad;
    	
    	String tipoMandar = "";
    	tipoMandar += tipo_usuario;
    	
    	String sexoMandar = "";
    	sexoMandar += sexo;
    	
    	registrarUsuarioAsync task = new registrarUsuarioAsync();
    	RespuestaRegistro respuesta;
		try {
			// get() blocks until the request ends. Interruption or an execution failure is
			// reported as ErrorFaltanParametros.
			this.respuesta = task.execute(nombre_usuario,nombre,apellidos,passwordMd5,email,ciudadMandar,tipoMandar,sexoMandar, fecha_nacimiento).get();
			respuesta = this.respuesta;
		} catch (InterruptedException e) {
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
			// Set before the request so that an exception, a null reply or an unrecognised success
			// code all leave this default as the result.
			respuesta = RespuestaRegistro.ErrorFaltanParametros;
			try {		
				registroJSON(params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7], params[8] );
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
    
    
    private void registroJSON(String nombre_usuario,String nombre,String apellidos,String password,String email,String id_ciudad,String tipo_usuario, String sexo,String fecha_nacimiento ) throws JSONException, UnsupportedEncodingException {
    	String url_recono ="";
    	
    	url_recono += activity.getResources().getString(R.string.url_webservices);
    	url_recono += "login/index.php?tag=register&nombre_usuario=" + nombre_usuario;
    	url_recono += "&nombre=" + nombre;
    	url_recono += "&apelllidos=" + apellidos;
    	url_recono += "&password=" + password;
    	url_recono += "&email=" + email;
    	url_recono += "&id_ciudad=" + id_ciudad;
    	url_recono += "&tipo_usuario=" + tipo_usuario;   	
    	
    	// The user name, first name, surname and email are URL-encoded as UTF-8. The hashed
    	// password is hexadecimal and the numeric fields come from ints, so they need no encoding
    	// and are appended as they are.
    	String url = activity.getResources().getString(R.string.url_webservices)
				+ "login/index.php?tag=register&nombre_usuario=" + URLEncoder.encode(nombre_usuario, "utf-8")
				+ "&nombre=" + URLEncoder.encode(nombre, "utf-8")
				+ "&apellidos=" + URLEncoder.encode(apellidos, "utf-8")
				+ "&password=" + password
				+ "&email=" + URLEncoder.encode(email, "utf-8")
				+ "&id_ciudad=" + id_ciudad
				+ "&tipo_usuario=" + tipo_usuario
				+ "&sexo=" + sexo;
    	
    	// The birth date is sent only when it is not an empty string.
    	if( !"".equals(fecha_nacimiento) )
    		url += "&fecha=" + fecha_nacimiento;
    	
		jObject = JSONManager.getJSONfromURL( url);
		if( jObject != null)			
			parseregistroJSON( jObject);
	}
    
    /**
     * Hashes the platform-default-charset bytes of s and writes each digest byte as two lowercase
     * hex digits, giving a 32-character string. The 0xFF mask turns a signed byte such as -1 into
     * 255 ("ff"), and padding turns 0x0A into "0a" rather than "a". Returns "" if MD5 is
     * unavailable.
     */
    private static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
 
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
 
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void parseregistroJSON(JSONObject respuestaJSON) throws JSONException {
    	// getInt throws if "success" is missing, which leaves the ErrorFaltanParametros default in
    	// place.
    	int intValue = respuestaJSON.getInt("success");
    	
    	// Codes 0 and 3 both mean success. Any other value leaves respuesta unchanged.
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
	    	case 3:	    		
	    		respuesta = RespuestaRegistro.RegistroCorrecto;
	    		break;
    	}
    	
    	
    	System.out.println("id_usuario: " + id_usuario + " conectado: " + conectado);
    }
}
