package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;

/**
 * Asks the web service whether a ticket purchase exists for the given id and id_usuario; its
 * "resultado" is the purchase id, 0 when there is none.
 */
public class JSONConsultarCompraEntrada {
	  
	  private Activity activity;
	  private Integer resultado = 0;
	  private JSONObject jObject;
	  private Runnable returnRes = new Runnable() {
	    @Override
	    public void run() {
	    }
	  };
	  private Runnable runReadAndParseJSON;

	  public JSONConsultarCompraEntrada(Activity activity) {
	    this.activity = activity;
	  }
	  
	  
	  //consultar compra entrada por compra
	  public Integer ConsultarCompraEntrada(int id, int id_usuario) throws JSONException {
		
		  peticionAsync task = new peticionAsync();
			try {
				// get() blocks the calling thread until the background request and parse finish,
				// so this method only returns once the service has answered or the task has
				// failed.
				resultado = task.execute(id, id_usuario).get();
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		  // If the request fails or "resultado" is null or absent, this still holds the value from
		  // the previous call on this instance, which is 0 on the first call.
		  return resultado;
	  }
	  
	  
	  

	  
	  
	  
	  private class peticionAsync extends AsyncTask<Integer, Void, Integer> {

			  protected Integer doInBackground(Integer... ids_cargar) {
				  
		        try {
		        	readJSON(ids_cargar[0], ids_cargar[1]);
				} catch (Exception e) {
					System.out.println("ERROR ConsultarCompraEntrada: "+e.toString());
				}
				// Returns the shared field rather than a local value, so the answer comes from
				// what parseJSON wrote.
				return resultado;
		    }

			@Override
			protected void onPreExecute() {			 	 
				super.onPreExecute();
			}
			
			@Override
		    protected void onPostExecute(Integer result) {
				super.onPostExecute(resultado);

				
		     }
	   }
	   
	
	  
	  
	  private void readJSON(int id, int id_usuario) throws JSONException {
		  jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.consultar_compra_entrada.php?id=" + id+"&id_usuario="+id_usuario);
		  if (jObject != null) {
		   parseJSON(jObject);
		   
		  }
		 }
	   
	   
	   
	   private Integer parseJSON(JSONObject result) throws JSONException {

		   if(!result.isNull("resultado") ) {
			   resultado = result.getInt("resultado");
		   }
		   
		return resultado;
	     
	  }
	
}
