/*
 * Downloads one user's notifications from the web service and turns the JSON reply into a list of
 * Notificaciones kept on the instance. cargarTodos starts a background task and blocks until it
 * finishes. The task calls readJSON, which builds the request URL from a string resource plus the
 * user id, and then parseJSON, which empties and refills the shared list field. devolverTodos and
 * devolverUno only read that list, so they reflect the last load that completed. A missing reply
 * or a parse failure reaches the caller of cargarTodos as a JSONException, with the list left
 * empty.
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
import lanlafen.mrnox.objetos.Notificaciones;

public class JSONNotificaciones {
	private JSONObject jObject;
    /**
     * Shared by the background task, which clears and refills it in parseJSON, and by the public
     * getters. cargarTodos assigns the task's result back here, and that result is this same list
     * object.
     */
    private List<Notificaciones> listaUsuarios = new ArrayList<Notificaciones>();
    private Runnable runReadAndParseJSON;
    private Runnable returnRes = new Runnable(){@Override public void run() {}};
    private Activity activity;
    
    public  JSONNotificaciones(Activity activity) {
		this.activity = activity;
	}    
    
    public List<Notificaciones> devolverTodos(){
        return listaUsuarios;
    }
    
    /**
     * Throws IndexOutOfBoundsException for any position outside 0..size-1. That includes every
     * position before a load succeeds, because the list starts empty.
     */
    public Notificaciones devolverUno(int posicion){
        return listaUsuarios.get(posicion);
    }
    
    /**
     * Interruption or an execution failure is only printed, and the list as it stood is returned.
     */
    public List<Notificaciones> cargarTodos( int id_usuario) throws JSONException {
    	cargarTodosNotificacionesAsync task = new cargarTodosNotificacionesAsync();
		try {
			// get() blocks the calling thread until doInBackground returns, so the list is
			// complete when it is read.
			List<Notificaciones> resultado = task
					.execute(id_usuario).get();
			// Null means the reply was missing or an exception was caught in the task. Clearing
			// first keeps callers from seeing stale entries after the exception.
			if (resultado == null) {
				listaUsuarios.clear();
				throw new JSONException("Error al cargar notificaciones");
			}
			listaUsuarios = resultado;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return listaUsuarios;
    }       
    
    private class cargarTodosNotificacionesAsync extends AsyncTask<Integer, Void, List<Notificaciones>> {
		
		@Override
		protected List<Notificaciones> doInBackground(Integer... params) {
			try {		
				readJSON(params[0]);
				if (jObject == null)
					return null;
			} catch (Exception e2) {
				System.out.println("ERROR cargarTodasNotificaciones: " + e2.toString());
				return null;
			}
	         return listaUsuarios;
	    }			
		@Override
	    protected void onPreExecute() {  
	         super.onPreExecute();  
	    }  		
		@Override
	    protected void onPostExecute(List<Notificaciones> result) {  
			super.onPostExecute(result);
	    }  					
	};
    
    /**
     * The id is appended to the query string as it is. parseJSON runs only when a reply object
     * came back, so a null reply leaves the list untouched and jObject null for the task to check.
     */
    private void readJSON( int id) throws JSONException {
		jObject = JSONManager.getJSONfromURL(
				activity.getResources().getString(R.string.url_webservices)
						+ "service.notificacion.php?id_usuario=" + id);

		if (jObject != null) {
			parseJSON(jObject.getJSONArray("notificaciones"));
		}
	}
		
    
    /**
     * Clearing first makes each load replace the list rather than add to it. isNull is true both
     * for an absent key and for JSON null, so such fields are skipped and keep the Notificaciones
     * defaults. For example, {"id":5,"texto":null} sets only id to 5. A value that getInt cannot
     * read as a number throws and aborts the whole parse.
     */
    private List<Notificaciones> parseJSON(JSONArray DiscotecasArray) throws JSONException {
    	listaUsuarios.clear();
    	
    	for(int i=0; i<DiscotecasArray.length(); i++){
    		Notificaciones notificacion = new Notificaciones();
    		
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id" ))
        		notificacion.setId( DiscotecasArray.getJSONObject(i).getInt( "id" ));
    		
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id_tipo" ))
        		notificacion.setId_tipo( DiscotecasArray.getJSONObject(i).getInt( "id_tipo" ));
    		if(!DiscotecasArray.getJSONObject(i).isNull( "texto" ))
        		notificacion.setTexto( DiscotecasArray.getJSONObject(i).getString( "texto" ));
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id_usuario" ))
        		notificacion.setId_usuario( DiscotecasArray.getJSONObject(i).getInt( "id_usuario" ));
    		
    		
    		if(!DiscotecasArray.getJSONObject(i).isNull("id_usuario_notificacion"))
    			notificacion.setId_usuario_notificacion( DiscotecasArray.getJSONObject(i).getInt("id_usuario_notificacion"));
    		
    		
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id_amigo" ))
        		notificacion.setId_amigo( DiscotecasArray.getJSONObject(i).getInt( "id_amigo" ));
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id_discoteca" ))
        		notificacion.setId_discoteca( DiscotecasArray.getJSONObject(i).getInt( "id_discoteca" ));
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id_entrada" ))
        		notificacion.setId_entrada( DiscotecasArray.getJSONObject(i).getInt( "id_entrada" ));
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id_compra" ))
        		notificacion.setId_compra( DiscotecasArray.getJSONObject(i).getInt( "id_compra" ));
    		if(!DiscotecasArray.getJSONObject(i).isNull( "id_lista_rrpp" ))
        		notificacion.setId_lista_rrpp( DiscotecasArray.getJSONObject(i).getInt( "id_lista_rrpp" ));
    		if(!DiscotecasArray.getJSONObject(i).isNull( "fecha" ))
        		notificacion.setFecha( DiscotecasArray.getJSONObject(i).getString( "fecha" ));    		
    		
    		
    		listaUsuarios.add( notificacion);
    		            
            // Writes each parsed entry to standard output.
            System.out.println("Notificaciones [i]: " + i
            		
            		+ " id: " + notificacion.getId()
            		+ " id_tipo: " + notificacion.getId_tipo()
            		+ " texto: " + notificacion.getTexto()
            		+ " id_usuario: " + notificacion.getId_usuario()
            		+ " id_amigo: " + notificacion.getId_amigo()
            		+ " id_discoteca: " + notificacion.getId_discoteca()
            		+ " id_entrada: " + notificacion.getId_entrada()
            		+ " id_compra: " + notificacion.getId_compra()
            		+ "id_lista_rrpp: " + notificacion.getId_lista_rrpp()
            		+ " fecha: " + notificacion.getFecha());
    	}
    	
    	
    	return listaUsuarios;
    }
}
