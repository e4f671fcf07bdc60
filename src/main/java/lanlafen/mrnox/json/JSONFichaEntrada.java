/*
 * Loads one entry record by id from a web service and turns its JSON into a FichaEntrada.
 * devolverFichaPorID starts the inner AsyncTask and blocks on get(). The task's doInBackground
 * calls readJSON, which fetches the object through JSONManager and hands it to parseJSON.
 * parseJSON writes into the fichaEntrada field, which the task returns and the caller stores back
 * into that same field, so getFichaEntrada shows the last stored result.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.FichaEntrada;
import lanlafen.mrnox.objetos.Horario;
import lanlafen.mrnox.objetos.Usuarios;

public class JSONFichaEntrada {
	
	/**
	 * Shared between threads: parseJSON fills it on the task's worker thread, and
	 * devolverFichaPorID reassigns it after get() returns. It is not replaced before parsing, so a
	 * field whose key is absent keeps whatever the held object already had.
	 */
	private FichaEntrada fichaEntrada = new FichaEntrada();
	private Activity activity;
	private JSONObject jObject;
	private Runnable returnRes = new Runnable() {
				
		@Override
		public void run() {
			
		}
		
	};
	
	private Runnable runReadAndParseJSON;
	
	public JSONFichaEntrada(Activity activity){
		
		this.activity=activity;
		
	}
	

	public FichaEntrada getFichaEntrada() {
		return fichaEntrada;
	}
	
	/**
	 * Waits for the background task to finish, so the returned object is already filled. Returns
	 * null if the wait is interrupted or the task itself fails. Network and parse errors are
	 * caught inside the task, which then returns null.
	 */
	public FichaEntrada devolverFichaPorID(int id) throws JSONException{
		
		// A new task is created on each call, since an AsyncTask instance can be executed only
		// once.
		devolverFichaEntradaAsync asyncv=new devolverFichaEntradaAsync();
		try {
			// get() blocks the calling thread until doInBackground returns. The field is then
			// replaced with the result, which is null when the fetch or the parse failed.
			fichaEntrada = asyncv.execute(id).get();
			return fichaEntrada;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Método que realiza el JSON de la ficha de entrada por ID
	 */

	private void readJSON(int id) throws JSONException {

		// The request URL is the url_webservices resource followed by the service path and the id;
		// for example, id 15 gives the base plus service.ficha_entrada.php?id=15.
		jObject = JSONManager
				.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.ficha_entrada.php?id="+id);

		// A null response throws, so the task returns null.
		if (jObject != null)
			parseJSON(jObject);
		else
			throw new JSONException("Sin respuesta del servicio");

	}
	
	private void parseJSON(JSONObject jo) throws JSONException {
		
		
		if(!jo.isNull("id"))
			fichaEntrada.setId(jo.getInt("id"));
		
		if(!jo.isNull("id_discoteca"))
			fichaEntrada.setId_discoteca(jo.getInt("id_discoteca"));
		
		if(!jo.isNull("tipo_entrada"))
			fichaEntrada.setTipo_entrada(jo.getInt("tipo_entrada"));
		
		if(!jo.isNull("nombre"))
			fichaEntrada.setNombre_entrada(jo.getString("nombre"));
		
		if(!jo.isNull("descripcion"))
			fichaEntrada.setDescripcion(jo.getString("descripcion"));
		
		if(!jo.isNull("imagen")){
			String auxString=jo.getString("imagen");
			// An empty image name is skipped, so no image URL is built from the base alone.
			if(auxString.length()>0){
				fichaEntrada.setImagenurl(jo.getString("imagen"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			}
		}
		
		if(!jo.isNull("fecha"))
			fichaEntrada.setFecha(jo.getString("fecha"));
		
		// getTime() returns a new Date on each call, so desde and hasta start at the same instant
		// but can be changed independently.
		Calendar calendario = GregorianCalendar.getInstance();
		Date desde = calendario.getTime();
		Date hasta = calendario.getTime();
		
		int hora_inicio = 0;
		int hora_fin =  0; 
		int minuto_inicio =  0;
		int minuto_fin =  0;
		
		if(!jo.isNull("hora_inicio"))
			hora_inicio = jo.getInt("hora_inicio");
		
		if(!jo.isNull("hora_fin"))
			hora_fin = jo.getInt("hora_fin");
		
		if(!jo.isNull("minutos_inicio"))
			minuto_inicio = jo.getInt("minutos_inicio");
		
		if(!jo.isNull("minutos_fin"))
			minuto_fin = jo.getInt("minutos_fin");
		
		// Only the hour and minute are replaced; the date, seconds and milliseconds stay those of
		// now, and a missing key gives 0. For example, 23:30 to 6:00 yields today 23:30 and
		// tomorrow 06:00, since an end before the start is moved to the next day.
		desde.setHours(hora_inicio);
		hasta.setHours(hora_fin);
		desde.setMinutes(minuto_inicio);
		hasta.setMinutes(minuto_fin);
		// Equal times are not moved; with all four keys missing, both are 00:00 today.
		// Date.setDate is lenient, so adding one on the last day of a month rolls over to the
		// first day of the next.
		if (hasta.before(desde)) {
			hasta.setDate(hasta.getDate() + 1);
		}
		
		
		Horario horario = new Horario();
		horario.setDesde(desde);
		horario.setHasta(hasta);

		fichaEntrada.setHorario(horario);
		
		if(!jo.isNull("unidades"))
			fichaEntrada.setUnidades(jo.getInt("unidades"));
		
		if(!jo.isNull("precio"))
			fichaEntrada.setPrecio(jo.getDouble("precio"));
		
		if(!jo.isNull("descuento")){
			fichaEntrada.setDescuento(jo.getDouble("descuento"));
		}
		
		if(!jo.isNull("nombre_discoteca"))
			fichaEntrada.setNombre_discoteca(jo.getString("nombre_discoteca"));
		
		if(!jo.isNull("direccion"))
			fichaEntrada.setDireccion(jo.getString("direccion"));
		
		if(!jo.isNull("latitud"))
			fichaEntrada.setLatitud(jo.getDouble("latitud"));
		
		if(!jo.isNull("longitud"))
			fichaEntrada.setLongitud(jo.getDouble("longitud"));
		
		if(!jo.isNull("linea_metro"))
			fichaEntrada.setLinea_metro(jo.getString("linea_metro"));
		
		if(!jo.isNull("nombre_ciudad"))
			fichaEntrada.setNombre_ciudad(jo.getString("nombre_ciudad"));
		
		if(!jo.isNull("nombre_tipo_entrada"))
			fichaEntrada.setNombre_tipo_entrada(jo.getString("nombre_tipo_entrada"));
		if(!jo.isNull("total_usuarios"))
			fichaEntrada.setTotal_usuarios(jo.getInt("total_usuarios"));
		
		
		
		// Unlike the other keys, usuarios is required. getJSONArray throws when it is missing or
		// is not an array, and the task then returns null even though the earlier setters have
		// already run.
		JSONArray jArray2 = jo.getJSONArray("usuarios");
		List<Usuarios> Userlist = new ArrayList<Usuarios>();
		
		
		// Each element must be an object, or getJSONObject throws. Order is kept, and an element
		// without id or imagen_perfil still adds a Usuarios with defaults for those fields.
		for(int con1=0;con1<jArray2.length();con1++){
			
			Usuarios user = new Usuarios();
			
			if(!jArray2.getJSONObject(con1).isNull("id"))
			user.setId(jArray2.getJSONObject(con1).getInt("id"));

			if(!jArray2.getJSONObject(con1).isNull("imagen_perfil"))
			user.setImagen_perfilurl(jArray2.getJSONObject(con1).getString("imagen_perfil")
					,activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			
			Userlist.add(user);
		}
		
		fichaEntrada.setUsuarios(Userlist);
		
		
		// Debug output to standard output; it prints the raw hour and minute values rather than
		// the Horario dates.
		System.out.println("Ficha Entrada " +
				"id: "+fichaEntrada.getId()+" " +
				"id_discoteca: "+fichaEntrada.getId_discoteca()+" " +
				"tipo_entrada: "+fichaEntrada.getTipo_entrada()+" "+
				"nombre: "+fichaEntrada.getNombre_entrada()+" " +
				"descripcion: "+fichaEntrada.getDescripcion()+" "+
				"imagen: "+fichaEntrada.getImagen()+" " +
				"fecha: "+fichaEntrada.getFecha()+" " +
				"hora_inicio: "+hora_inicio+" "+
				"minuto_inicio: "+minuto_inicio+" " +
				"hora_fin: "+hora_fin+" "+
				"minuto_fin: "+minuto_fin+" " +
				"unidades: "+fichaEntrada.getUnidades()+" " +
				"precio: "+fichaEntrada.getPrecio()+" " +
				"descuento: "+fichaEntrada.getDescuento()+" " +
				"nombre_discoteca: "+fichaEntrada.getNombre_discoteca()+" " +
				"direccion: "+fichaEntrada.getDireccion()+" " +
				"latitud: "+fichaEntrada.getLatitud()+" " +
				"longitud: "+fichaEntrada.getLongitud()+" " +
				"linea_metro: "+fichaEntrada.getLinea_metro()+" " +
				"nombre_ciudad: "+fichaEntrada.getNombre_ciudad()+" " +
				"nombre_tipo_entrada: "+fichaEntrada.getNombre_tipo_entrada());
		
		
	}

	
	/**
	 * Runs readJSON off the calling thread. Its single Integer parameter is the record id, and its
	 * result is the shared fichaEntrada, or null on any error.
	 */
	private class devolverFichaEntradaAsync extends AsyncTask<Integer,Void,FichaEntrada>{

		@Override
		protected FichaEntrada doInBackground(Integer... params) {

			// Every exception is caught here, and null is returned when parsing did not finish.
			try {
				readJSON(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONFichaEntrada: "+e.toString());
				return null;
			}
			
			// Returns the object the field holds, not a copy, so the caller and this instance
			// share it.
			return fichaEntrada;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(FichaEntrada result) {
			super.onPostExecute(result);
		}
		
	}
	
	
}
