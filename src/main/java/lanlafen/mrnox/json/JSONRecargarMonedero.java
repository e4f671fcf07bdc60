/*
 * Sends a wallet top-up request to the web service and returns the result code and balance it
 * replies with. recargarMonedero blocks on a background task. The task's readJSON puts the user
 * id, the amount and id_bloqueo into the query string, and parseJSON writes the reply into the
 * single resultado field, which is also what gets returned. That object is reused, so each call
 * returns the same instance. Values from an earlier call remain whenever a later reply is missing
 * or incomplete.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.RecargaMonedero;
import lanlafen.mrnox.objetos.ResultadoRecargaMonedero;

public class JSONRecargarMonedero {
	private JSONObject jObject;    
    private Runnable runReadAndParseJSON;
    private Runnable returnRes = new Runnable(){@Override public void run() {}};
    private Activity activity;
    
    /**
     * Created once per instance and shared across all calls and the background task.
     */
    private ResultadoRecargaMonedero resultado = new ResultadoRecargaMonedero();  
    
    public  JSONRecargarMonedero(Activity activity) {
		this.activity = activity;
	}    
    
   
    /**
     * Failures do not reach the caller as exceptions. A null reply, a parse error, an interruption
     * or an execution failure each leave resultado as it was. Callers should read its result code
     * rather than rely on the declared JSONException.
     */
    public ResultadoRecargaMonedero recargarMonedero( RecargaMonedero datosRecarga) throws JSONException {
    	peticionAsync task = new peticionAsync();
		try {
			resultado = task.execute(datosRecarga).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return resultado;
    }
  
    
    private class peticionAsync extends AsyncTask<RecargaMonedero, Void, ResultadoRecargaMonedero> {
		
		@Override
		protected ResultadoRecargaMonedero doInBackground(RecargaMonedero... params) {
			// Exceptions are printed and swallowed, so this always returns the shared field.
			try {		
				readJSON(params[0]);
			} catch (Exception e2) {
				System.out.println("ERROR recargaMonedero: " + e2.toString());
			}
	         return resultado;
	    }			
		@Override
	    protected void onPreExecute() {  
	         super.onPreExecute();  	          
	    }  		
		@Override
	    protected void onPostExecute(ResultadoRecargaMonedero result) {  
			super.onPostExecute(resultado);
	    }  					
	};
    
    
    private void readJSON( RecargaMonedero datosRecarga) throws JSONException {
    	String url = activity.getResources().getString(R.string.url_webservices)
						+ "service.recargar_saldo.php?id=" + datosRecarga.getId_usuario() 
						+ "&saldo=" + datosRecarga.getSaldo_recarga()
						+ "&id_bloqueo=" + datosRecarga.getId_bloqueo();
		jObject = JSONManager.getJSONfromURL( url);
		
		if (jObject != null) {			
			parseJSON( jObject);
		}
	}
		
    
    /**
     * "resultado" is read before "saldo". A reply that lacks "saldo" still updates the code and
     * then throws, and the task only prints that exception.
     */
    private ResultadoRecargaMonedero parseJSON(JSONObject json) throws JSONException {
    	resultado.setResultado( json.getInt("resultado"));
    	resultado.setSaldo_actual( json.getDouble("saldo"));
    	
    	
    	return resultado;
    }
}
