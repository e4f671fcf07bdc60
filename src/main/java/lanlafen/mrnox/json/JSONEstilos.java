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
import lanlafen.mrnox.objetos.Estilos;

/**
 * Esta clase se encarga de la gestion de una lista con los estilos
 * obtenidos del servicio web.
 */
public class JSONEstilos {

	private Activity activity;
	
	private Runnable runReadAndParseJSON;
	private JSONObject jObject;

	private volatile List<Estilos> listaEstilos;

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};
	
	public JSONEstilos(Activity activity) {
		this.activity = activity;
		listaEstilos = new ArrayList<Estilos>();
	}

	/**
	 * Nos devuelve la lista de estilos 
	 * @return Lista de los Estilos.
	 */
	public List<Estilos> devolverTodos(){
		// Returns the live list filled by the last load. It stays empty until a load finishes.
		return listaEstilos;
	}
	
	/**
	 * Devolveremos un estilo 
	 * @param posicion posicion del estilo en la lista.
	 * @return estilo representado por la clase Estilos.
	 */
	public Estilos devolverUno(int posicion){
		// Throws IndexOutOfBoundsException if posicion is outside the current list.
		return listaEstilos.get(posicion);
	}

	/**
	 * Carga todos los estilos en la lista "listaEstilos".
	 * Espera de forma bloqueante a que termine la carga en el AsyncTask
	 * (hilo secundario).
	 * 
	 * @return lista de los estilos.
	 * @throws JSONException
	 */
	public List<Estilos> cargarTodos() throws JSONException {

		cargarTodosEstilosAsync cargarTodosEstilos = new cargarTodosEstilosAsync();
		
		try {
			// Blocks until the task ends. The task fills listaEstilos directly and returns null
			// when the load fails.
			if (cargarTodosEstilos.execute().get() == null) {
				throw new JSONException("Error al cargar los estilos");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}		
		return listaEstilos;
	}


	/**
	 * Carga el estilo con el id indicado en la lista "listaEstilos".
	 * La carga se lanza en un AsyncTask (hilo secundario) sin esperar
	 * a que termine.
	 * 
	 * @throws JSONException
	 */
	public void cargarPorID(int id) throws JSONException {

		cargarPorIDEstilosAsync cargarPorIDEstilos = new cargarPorIDEstilosAsync();
		
		// Returns at once. The list is replaced later on the background thread, so reading it
		// right after this call can still show the old contents.
		cargarPorIDEstilos.execute(id);		
	}
	
	
	private void readJSONEstilos() throws JSONException {

		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.estilos.php");

		// A null response leaves the previous list untouched and counts as a failed load.
		if (jObject != null) {
			parseJSONEstilos(jObject.getJSONArray("estilos"));
		} else {
			throw new JSONException("Sin respuesta del servicio");
		}
	}

	private void readJSONEstilosID(int id) throws JSONException {

		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.estilos.php?" + "id=" + id);

		if (jObject != null) {
			parseJSONEstilos(jObject.getJSONArray("estilos"));
		}
	}
	
	private void parseJSONEstilos(JSONArray datos) throws JSONException {
		// Both loads share this parser, so loading by id replaces the whole list with whatever
		// that response holds.
		List<Estilos> nuevaLista = new ArrayList<Estilos>();
		for(int i=0; i<datos.length(); i++) {
			Estilos estilo = new Estilos();
			// A missing "id" or "estilo" throws JSONException before the list is replaced, so
			// the list keeps its previous contents.
			estilo.setId(datos.getJSONObject(i).getInt("id"));
			estilo.setEstilo(datos.getJSONObject(i).getString("estilo"));
			nuevaLista.add(estilo);
			
			System.out.println("Estilos [i]: " + i + " id: " + estilo.getId() + " estilo: " + estilo.getEstilo());
		}
		listaEstilos = nuevaLista;
	}
	
	
	/*
	 * Funciones asincronas
	 */

	private class cargarPorIDEstilosAsync extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			try {
				readJSONEstilosID(params[0].intValue());
			} catch (Exception e) {
				System.out.println( "ERROR cargarPorIDEstilosAsync: "+e.toString() );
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
	} // end async cargarPorIDEstilosAsync

	
	private class cargarTodosEstilosAsync extends
	AsyncTask<Void, Void, List<Estilos>> {
		
		@Override
		protected List<Estilos> doInBackground(Void... params) {
			try {
				readJSONEstilos();
			} catch (Exception e) {
				System.out.println( "ERROR cargarTodosEstilosAsync: "+e.toString() );
				return null;
			}
		
			return listaEstilos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(List<Estilos> result) {
			super.onPostExecute(result);		
		}

	}
}
