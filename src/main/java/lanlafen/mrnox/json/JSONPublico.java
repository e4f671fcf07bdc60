/*
 * Loads the "publico" entries from the web service into a list of Publico objects held by the
 * instance. cargarTodos blocks on a background task that fetches the full list. cargarPorID starts
 * a task that adds an id parameter to the request and returns without waiting. Both tasks end in
 * parseJSOPublico, which clears and refills the same listaPublico. Whichever task finishes last
 * therefore decides what devolverTodos and devolverUno return.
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
import lanlafen.mrnox.objetos.Publico;

public class JSONPublico {
	
	private JSONObject jObject;
    private List<Publico> listaPublico = new ArrayList<Publico>();
    private Runnable runReadAndParseJSON;
    private Runnable returnRes = new Runnable(){@Override public void run() {}};
    private Activity activity;
    
    public  JSONPublico(Activity activity) {
		this.activity = activity;
	}   
    
    public List<Publico> devolverTodos(){
        return listaPublico;
    }
    
    /**
     * Throws IndexOutOfBoundsException when posicion is outside the current list size.
     */
    public Publico devolverUno(int posicion){
        return listaPublico.get(posicion);
    }
    
    /**
     * Blocks in get() until the task ends. Interruption or an execution failure leaves resultado
     * null, and so does a null reply or an exception inside the task. Every failure path therefore
     * ends in the JSONException below. On success the method returns the field the task has just
     * refilled.
     */
    public List<Publico> cargarTodos() throws JSONException {
    	cargarTodosPublicoAsync task = new cargarTodosPublicoAsync();
		List<Publico> resultado = null;
		try {
			resultado = task.execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (resultado == null) {
			throw new JSONException("Error al cargar publico");
		}
		
		return listaPublico;
    }
    
    /**
     * Does not wait: the list changes later on the background thread. Reading it straight after
     * this call may still show the earlier contents, and errors inside the task are only printed.
     */
    public void cargarPorID(int id) throws JSONException {
    	cargarPorIDPublicoAsync task = new cargarPorIDPublicoAsync();
		task.execute(id);
    }
    
    private class cargarPorIDPublicoAsync extends AsyncTask<Integer, Void, String> {
		
		@Override
		protected String doInBackground(Integer... params) {
			try {		
				readJSONPublicoID(params[0]);
			} catch (Exception e2) {
				System.out.println("ERROR cargarPorIDPublicoAsync: " + e2.toString());
			}
	         return null;
	    }			
		@Override
	    protected void onPreExecute() {  
	         super.onPreExecute();  
	    }  		
		@Override
	    protected void onPostExecute(String result) {  
			super.onPostExecute(result);
	    }  					
	};
    
    private class cargarTodosPublicoAsync extends AsyncTask<Void, Void, List<Publico>> {
		
		@Override
		protected List<Publico> doInBackground(Void... params) {
			try {		
				readJSONPublico();
				// A null reply returns null, which cargarTodos reports as a JSONException.
				if (jObject == null) {
					return null;
				}
			} catch (Exception e2) {
				System.out.println("ERROR cargarTodosPublicoAsync: " + e2.toString());
				return null;
			}
	         return listaPublico;
	    }			
		@Override
	    protected void onPreExecute() {  
	         super.onPreExecute();  
	    }  		
		@Override
	    protected void onPostExecute(List<Publico> result) {  
			super.onPostExecute(result);
	    }  					
	};    
    

    private void readJSONPublico() throws JSONException {
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.publico.php");		
		if (jObject != null) {			
			parseJSOPublico(jObject.getJSONArray("publico"));
		}
	}
    
    private void readJSONPublicoID(int id) throws JSONException {
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.publico.php?id=" + id);		
		if (jObject != null) {			
			parseJSOPublico(jObject.getJSONArray("publico"));
		}
	}
    
    /**
     * "id" and "publico" are required, and a missing key throws and stops the loop. The list then
     * holds only the entries parsed before the failure. For example, if the second of three
     * entries lacks "id", the list ends with one element.
     */
    private void parseJSOPublico(JSONArray datos) throws JSONException {
    	listaPublico.clear();
    	
    	for(int i=0; i<datos.length(); i++){
    		Publico publico = new Publico();
    		publico.setId( datos.getJSONObject(i).getInt( "id" ));
    		publico.setPublico( datos.getJSONObject(i).getString( "publico" ));
    		listaPublico.add( publico);
    		          
            System.out.println("Publico [i]: " + i
            		+ " id: " + publico.getId()
            		+ " publico: " + publico.getPublico());
    	}
    }
}
