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
import lanlafen.mrnox.objetos.Dresscodes;

/**
 * Loads dress codes from the web service. The all-entries load blocks the caller, while the by-id
 * load runs in the background.
 */
public class JSONDresscodes {
	
	private Runnable runReadAndParseJSON;
	private volatile List<Dresscodes> listaDresscodes = new ArrayList<Dresscodes>();
	private Runnable returnRes = new Runnable() {public void run() {}}; 
	private JSONObject jObject;
	private Activity activity;

	public JSONDresscodes(Activity activity) {
		this.activity=activity;
	}
	
	public List<Dresscodes> devolverTodos (){
		return listaDresscodes;
	}
	
	public Dresscodes devolverUno (int posicion){
		return listaDresscodes.get(posicion);
	}
	
	/**
	 * Waits with get() until the background task finishes, so the calling thread blocks and the
	 * list is filled on return. On interruption or task failure the stack trace is printed and the
	 * current list is returned; a failed load throws JSONException.
	 */
	public List<Dresscodes> cargarTodos() throws JSONException{
		cargarTodosDresscodesAsync ejecucion = new cargarTodosDresscodesAsync();
		try {
			// The task fills listaDresscodes directly and returns null when the load fails.
			if (ejecucion.execute().get() == null) {
				throw new JSONException("Error al cargar los dresscodes");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return listaDresscodes;
	}
	
	/**
	 * Returns at once. The list is later replaced by the entries for this id only.
	 */
	public void cargarPorID(int id) throws JSONException{
		cargarPorIDDresscodeAsync ejecucion = new cargarPorIDDresscodeAsync();
		ejecucion.execute(id);
	}
	
	private void readJSONDresscodes() throws JSONException { 
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.dresscodes.php");
        if (jObject != null){
        	parseJSONDresscodes(jObject.getJSONArray("dresscodes"));
        	
        } else {
        	throw new JSONException("Sin respuesta del servicio");
        }
	}
	
	private void readJSONDresscodesID(int id) throws JSONException { 
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.dresscodes.php?id="+id);
        if (jObject != null){
        	parseJSONDresscodes(jObject.getJSONArray("dresscodes"));
        	
        }
	}
	
	/**
	 * Filled in a new list that replaces the shared one only once every entry is read, so readers
	 * never see it half-filled. A missing id or dresscode field keeps the old list; cargarTodos
	 * then throws.
	 */
	private void parseJSONDresscodes(JSONArray datos) throws JSONException{
		List<Dresscodes> lista = new ArrayList<Dresscodes>();
		for(int i=0;i<datos.length();i++){
			Dresscodes d = new Dresscodes();
			d.setId(datos.getJSONObject(i).getInt("id"));
			d.setDresscode(datos.getJSONObject(i).getString("dresscode"));
			lista.add(d);
			System.out.println("Dresscodes [i]: " + i + " id: "+d.getId() + " dresscode: " + d.getDresscode());
		}
		listaDresscodes = lista;
	}
	
	private class cargarTodosDresscodesAsync extends AsyncTask<Void, Void, List<Dresscodes>>{
		@Override
		protected List<Dresscodes> doInBackground(Void... params) {
			try {
				readJSONDresscodes();
			} catch (Exception e) {
				System.out.println("ERROR cargarTodosDresscodesAsync: " + e.toString());
				return null;
			}
			return listaDresscodes;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(List<Dresscodes> result) {
			super.onPostExecute(result);
		}
	}

	private class cargarPorIDDresscodeAsync extends AsyncTask<Integer, Void, String>{
		@Override
		protected String doInBackground(Integer... params) {
			try {
				readJSONDresscodesID(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR cargarPorIDDresscodeAsync: " + e.toString());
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
