/*
 * Loads user records from the web service into one shared list and hands them back as the whole
 * list or by position. cargarTodos starts a background task that fetches the full set and returns
 * at once. cargarPorID runs its own task and waits on get() until the single-id request has been
 * parsed. Both tasks go through a read method that builds the request URL and then calls
 * parseJSON, which clears listaUsuarios and refills it. Each load therefore replaces what the
 * previous one left, and the getters see data only once a load has finished.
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
import lanlafen.mrnox.objetos.Usuarios;

/*
 * formato: objeto con un array "usuarios"; cada elemento trae los campos del usuario.
 * */
public class JSONUsuarios {  
	
	private Activity activity;
	private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    /**
     * Shared result list. The parser clears and refills this same object and the by-id task
     * returns it, so a caller holding the list sees later loads change it.
     */
    private List<Usuarios> listaUsuarios = new ArrayList<Usuarios>(); 
	
    private  Runnable returnRes = new Runnable() {		
		@Override
		public void run() {
		}
	};
		
	public JSONUsuarios(Activity actividad) {
		activity = actividad;
	}
	
	/*
	 * devolverTodos: Devuelve todos los usuarios cargados.
	 * devolverUno: Devuelve un usuario concreto de los cargados.
	 * cargarTodos: Carga en memoria todos los usuarios.
	 * cargarPorID: Carga en memoria un usuario concreto.
	 */
	
	public List<Usuarios> devolverTodos(){
		// Returns the live shared list, not a copy. After cargarTodos it may still be empty or
		// only partly filled while the background task runs.
		return listaUsuarios;
	}
	
	public Usuarios devolverUno(int posicion){
		// Throws IndexOutOfBoundsException for a position outside 0..size-1, and for any position
		// while the list is empty.
		return listaUsuarios.get(posicion);
	}
	
	public void cargarTodos() throws JSONException{
		// A new task is created for each load because an AsyncTask instance can be executed only
		// once.
		cargarTodosUsuariosAsync async = new cargarTodosUsuariosAsync();
		// Returns without waiting; the list is filled on the background thread, and errors there
		// are only printed, never passed to the caller.
		async.execute();
	}
	
	public Usuarios cargarPorID(int id) throws JSONException{
		cargarPorIDUsuariosAsync async = new cargarPorIDUsuariosAsync();	
		try {
			// get() blocks the calling thread until doInBackground returns. The returned list is
			// the same listaUsuarios object, so the field keeps pointing at it.
			listaUsuarios = (List<Usuarios>) async.execute(id).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// If the request failed, the response was null or the array was empty, the list is empty
		// and null is returned. With several records, only the first is given back.
		return listaUsuarios.isEmpty() ? null : listaUsuarios.get(0);
	}
	
	private void readJSONDiscotecas() throws JSONException{
		// The base address comes from the string resources. A null response leaves listaUsuarios
		// untouched, so a full load that gets no reply keeps the previous contents.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.usuarios.php");
		
		if (jObject != null) {
			parseJSON(jObject.getJSONArray("usuarios") );					
		}			
	}
	
	private void readJSON(int id) throws JSONException{

		// The id is appended as a query parameter: for id 7 the request ends in
		// service.usuarios.php?id=7.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.usuarios.php?id="+id);
		if (jObject != null) {
			parseJSON(jObject.getJSONArray("usuarios") );					
		}			
	}
	
	private List<Usuarios> parseJSON(JSONArray DiscotecasArray) throws JSONException{
		Usuarios obj;

		// Clearing first makes each parse replace the list. If a field is missing partway through,
		// getInt or getString throws and the records already added stay in the list.
		listaUsuarios.clear();
		
		for (int i=0;i <  DiscotecasArray.length();i++) {
			obj = new Usuarios();	
			
			obj.setId((int) DiscotecasArray.getJSONObject(i).getInt("id"));
			obj.setNombre_usuario((String) DiscotecasArray.getJSONObject(i).getString("nombre_usuario"));			
			obj.setNombre((String)DiscotecasArray.getJSONObject(i).getString("nombre"));
			obj.setApellidos((String)DiscotecasArray.getJSONObject(i).getString("apellidos"));
			obj.setSexo((int) DiscotecasArray.getJSONObject(i).getInt("sexo"));
			obj.setFecha_nacimiento((String)DiscotecasArray.getJSONObject(i).getString("fecha_nacimiento"));	
			// The image value is passed together with a second resource string; how the two are
			// joined is up to Usuarios.
			obj.setImagen_perfilurl((String)DiscotecasArray.getJSONObject(i).getString("imagen_perfil"), activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			obj.setId_ciudad((int)DiscotecasArray.getJSONObject(i).getInt("id_ciudad"));
			obj.setFecha_alta((String)DiscotecasArray.getJSONObject(i).getString("fecha_alta"));	
			obj.setEmail((String)DiscotecasArray.getJSONObject(i).getString("email"));	
			obj.setPassword((String)DiscotecasArray.getJSONObject(i).getString("password"));	
			obj.setId_tipousuario((int) DiscotecasArray.getJSONObject(i).getInt("id_tipo_usuario"));
			obj.setId_discoteca((int) DiscotecasArray.getJSONObject(i).getInt("id_discoteca"));	
			obj.setIsPublico((int) DiscotecasArray.getJSONObject(i).getInt("perfil_publico"));	
			obj.setNotificacion_activada((int) DiscotecasArray.getJSONObject(i).getInt("notificacion_activada"));	
			obj.setNotificacion_aviso((int) DiscotecasArray.getJSONObject(i).getInt("notificacion_aviso"));	
			obj.setId_ultimo_bloqueo((int) DiscotecasArray.getJSONObject(i).getInt("id_ultimo_bloqueo"));	
			obj.setRegistro_facebook((int) DiscotecasArray.getJSONObject(i).getInt("registro_facebook"));	
			
			listaUsuarios.add(obj);
			// Prints each parsed record to standard output, leaving out password, perfil_publico
			// and the two notification flags.
			System.out.println("Usuarios [i]: "+i+" id: "+obj.getId()+" nombre_usuario: "+obj.getNombre_usuario()+
					" nombre: "+obj.getNombre()+
					" apellidos: "+obj.getApellidos()+
					" sexo: "+obj.getSexo()+
					" fecha_nacimiento: "+obj.getFecha_nacimiento()+
					" imagen_perfil: "+obj.getImagen_perfil()+
					" id_ciudad: "+obj.getId_ciudad()+
					" fecha_alta: "+obj.getFecha_alta()+
					" email: "+obj.getEmail()+
					" id_tipo_usuario: "+obj.getId_tipousuario()+
					" id_discoteca: "+obj.getId_discoteca()+	
					" registro_facebook: "+obj.getRegistro_facebook()+	
					" bloque: "+obj.getId_ultimo_bloqueo());
		}
		return listaUsuarios;
	}
	
	//////////////////////////
	//      ASYNC TASK
	//////////////////////////    
	private class cargarPorIDUsuariosAsync extends AsyncTask<Integer, Void, List<Usuarios>> {
		
		@Override
		protected List<Usuarios> doInBackground(Integer... params) {
			// Clearing before the request means a null response yields an empty list rather than
			// the last load's records.
			listaUsuarios.clear();
			try{
				readJSON((int) params[0]); 
			} catch (Exception e) {
				// Any exception, including a JSON error after some records were added, empties the
				// list, so cargarPorID returns null instead of a partial result.
				listaUsuarios.clear();
				System.out.println("ERROR cargarPorIDUsuariosAsync: " + e.toString());
			}
			//hay que devolver el mismo tipo que el parametro 3
			return listaUsuarios;
		}
	    
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
		}
		
		@Override
		protected void onPostExecute(List<Usuarios> result) {
			super.onPostExecute(result);
		}
	}
	
	//////////////////////////
	//      ASYNC TASK
	//////////////////////////
	
	private class cargarTodosUsuariosAsync extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			try{
				// Exceptions are caught and printed here, so the caller of cargarTodos never
				// learns that the load failed. The task's String result is always null.
				readJSONDiscotecas(); 
			} catch (Exception e) {
				System.out.println("ERROR JSONUsuarios: " + e.toString());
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
	}

}
