/*
 * cargarTodos and cargarPorID start AsyncTasks that download through JSONManager and take the
 * array under entradas_discotecas. Each entry becomes an EntradasDiscotecas, with a Horario built
 * from the reply's start and end hour and minute. The parser collects entries into a local list
 * and posts the swap that replaces listaEntradas from a finally block, so the swap happens even
 * when an entry fails to parse. Both load paths write the same list and the same jObject field.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.EntradasDiscotecas;
import lanlafen.mrnox.objetos.Horario;

/**
 * Loads discoteca entries, with their time window, from the web service on a background thread
 * and fills listaEntradas on the UI thread.
 */
public class JSONEntradasDiscotecas {
	
	private Runnable runReadAndParseJSON;
	private List<EntradasDiscotecas> listaEntradas = new ArrayList<EntradasDiscotecas>();
	private Runnable returnRes = new Runnable() {public void run() {}}; 
	private JSONObject jObject;
	private Activity activity;

	public JSONEntradasDiscotecas(Activity activity){
		this.activity=activity;
	}
	
	public List<EntradasDiscotecas> devolverTodos (){
		// This is the live list, not a copy; each posted swap clears and refills it in place.
		return listaEntradas;
	}
	
	public EntradasDiscotecas devolverUno (int posicion){
		// Throws IndexOutOfBoundsException when posicion is outside the current list, including
		// before any load has landed.
		return listaEntradas.get(posicion);
	}
	
	/**
	 * Returns at once. Errors are caught inside the task, so the declared JSONException is never
	 * thrown from here.
	 */
	public void cargarTodos() throws JSONException{
		cargarTodosEntradasDiscotectaAsync ejecucion = new cargarTodosEntradasDiscotectaAsync();
		ejecucion.execute();
	}
	
	public void cargarPorID(int id) throws JSONException{
		// The filtered reply replaces the whole list, not just the entry with that id.
		cargarPorIDEntradasDiscotecasAsync ejecucion = new cargarPorIDEntradasDiscotecasAsync();
		ejecucion.execute(id);
	}
	
	private void readJSONEntradasDiscotecas() throws JSONException { 
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.entradas_discotecas.php");
        // A null reply skips parsing and posts nothing, so the old list stays. A missing
        // entradas_discotecas key throws before the parser runs and also keeps the old list.
        if (jObject != null){
        	parseJSONEntradasDiscotecas(jObject.getJSONArray("entradas_discotecas"));
        	
        }
	}
	
	private void readJSONEntradasDiscotecasID(int id) throws JSONException { 
        // For id 7 the URL ends in service.entradas_discotecas.php?id=7.
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.entradas_discotecas.php?id="+id);
        if (jObject != null){
        	parseJSONEntradasDiscotecas(jObject.getJSONArray("entradas_discotecas"));
        	
        }
	}
	
	private void parseJSONEntradasDiscotecas(JSONArray DiscotecasArray) throws JSONException{
		final List<EntradasDiscotecas> nuevas = new ArrayList<EntradasDiscotecas>();
		// Because of the finally block, a failing field in entry 3 still publishes entries 0 to 2
		// and replaces the old list with that partial one. The JSONException then goes on to
		// doInBackground.
		try {
		for(int i=0;i<DiscotecasArray.length();i++){
			EntradasDiscotecas e = new EntradasDiscotecas();
			e.setId(DiscotecasArray.getJSONObject(i).getInt("id"));
			e.setId_discoteca(DiscotecasArray.getJSONObject(i).getInt("id_discoteca"));
			e.setTipo_entrada(DiscotecasArray.getJSONObject(i).getInt("tipo_entrada"));
			e.setNombre(DiscotecasArray.getJSONObject(i).getString("nombre"));
			e.setDescripcion(DiscotecasArray.getJSONObject(i).getString("descripcion"));
			e.setImagen(DiscotecasArray.getJSONObject(i).getString("imagen"));
			e.setFecha(DiscotecasArray.getJSONObject(i).getString("fecha"));
			int dataHorHI = DiscotecasArray.getJSONObject(i).getInt("hora_inicio");
			int dataMinI = DiscotecasArray.getJSONObject(i).getInt("minutos_inicio");
			int dataHorHF = DiscotecasArray.getJSONObject(i).getInt("hora_fin");
			int dataMinF = DiscotecasArray.getJSONObject(i).getInt("minutos_fin");
			// getTime returns a new Date on each call, so desde and hasta are separate objects and
			// changing one leaves the other alone.
			Calendar c = GregorianCalendar.getInstance();
            Date desde = c.getTime();
            Date hasta = c.getTime();
            // Both times start from today's date and the current seconds; only hour and minute come
            // from the reply. When hasta falls before desde it moves to the next day, so with
            // hora_inicio 23, minutos_inicio 30, hora_fin 6 and minutos_fin 0, desde is today 23:30
            // and hasta is tomorrow 06:00. Date is lenient, so an hour of 24 rolls into the next day.
            desde.setHours(dataHorHI);
            desde.setMinutes(dataMinI);
            hasta.setHours(dataHorHF);
            hasta.setMinutes(dataMinF);
            // Equal times are not before each other, so a 22:00 start and 22:00 end stay on the
            // same day as a zero-length window.
            if (hasta.before(desde)) {
            	hasta.setDate(hasta.getDate() + 1);
            }
            Horario h = new Horario();
            h.setDesde(desde);
            h.setHasta(hasta);
            e.setHorario(h);
			e.setUnidades(DiscotecasArray.getJSONObject(i).getInt("unidades"));
			e.setPrecio(DiscotecasArray.getJSONObject(i).getDouble("precio"));
			e.setDescuento(DiscotecasArray.getJSONObject(i).getDouble("descuento"));
			// publicada and cancelable arrive as integers and go to int setters; the log below
			// reads them back through isPublicada and isCancelable.
			e.setPublicada(DiscotecasArray.getJSONObject(i).getInt("publicada"));
			e.setCancelable(DiscotecasArray.getJSONObject(i).getInt("cancelable"));
			nuevas.add(e);
			System.out.println("Entradas Discoteca [i]: "+ i+ " id: " +e.getId() + " id_discoteca: " + e.getId_discoteca() + 
					" tipo_entrada: "+ e.getTipo_entrada()+ " nombre: "+ e.getNombre()+" descripcion: "+ e.getDescripcion()+" imagen: "+ 
					e.getImagen()+ " fecha: "+ e.getFecha()+ " hora_inicio: "+ dataHorHI+ " minutos_inicio: "+ dataMinI+ 
					" hora_fin: "+ dataHorHF+ " minutos_fin: "+ dataMinF+ " unidades: "+ e.getUnidades()+ " precio: "+ 
					e.getPrecio()+ " descuento: "+ e.getDescuento()+ " publicada: "+ e.isPublicada()+ " cancelable: "+ e.isCancelable());
		}
		} finally {
			// Runs on the UI thread after this method returns, with whatever nuevas held when the
			// loop stopped. A reply with an empty array therefore empties listaEntradas.
			activity.runOnUiThread(new Runnable() {public void run() {
				listaEntradas.clear();
				listaEntradas.addAll(nuevas);
			}});
		}
	}

	private class cargarTodosEntradasDiscotectaAsync extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Exceptions, including the one that passes through the parser's finally block,
				// end here as a printed line; the String result is always null.
				readJSONEntradasDiscotecas();
			} catch (Exception e) {
				System.out.println("ERROR cargarTodosEntradasDiscotectaAsync: " + e.toString());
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

	private class cargarPorIDEntradasDiscotecasAsync extends AsyncTask<Integer, Void, String>{
		@Override
		protected String doInBackground(Integer... params) {
			try {
				// params[0] is the id boxed by cargarPorID.
				readJSONEntradasDiscotecasID(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR cargarPorIDEntradasDiscotecasAsync: " + e.toString());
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
