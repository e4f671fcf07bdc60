/*
 * Loads a generic entry record for one venue, entry type and weekday from a web service into a
 * FichaEntrada. devolverFichaGenerica turns the weekday letter into a number, runs the inner
 * AsyncTask and blocks on get(). doInBackground starts a fresh FichaEntrada; readJSON turns the
 * number back into a letter for the query and fetches the JSON; parseJSON then fills the field,
 * which the task returns. Unlike the per-id loader, this one reads no user list.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.FichaEntrada;
import lanlafen.mrnox.objetos.Horario;

public class JSONFichaEntradaGenerica {
	
	private FichaEntrada fichaEntrada = new FichaEntrada();
	private Activity activity;
	private JSONObject jObject;
	private Runnable returnRes = new Runnable() {
				
		@Override
		public void run() {
			
		}
		
	};
	
	private Runnable runReadAndParseJSON;
	
	public JSONFichaEntradaGenerica(Activity activity){
		
		this.activity=activity;
		
	}
	

	public FichaEntrada getFichaEntrada() {
		return fichaEntrada;
	}
	
	public FichaEntrada devolverFichaGenerica(int id_discoteca, int id_tipo_entrada, String dia_semana) throws JSONException{
		// Maps l, m, x, j, v, s and d to 1 through 7; for example, "x" gives 3. matches needs the
		// whole string to equal the letter, so "X", "lunes" or "" leave dia at 0, and a null
		// dia_semana throws NullPointerException.
		int dia = 0;
		if(dia_semana.matches("l"))
			dia = 1;
		if (dia_semana.matches("m"))
			dia = 2;
		if (dia_semana.matches("x"))
			dia = 3;
		if (dia_semana.matches("j"))
			dia = 4;
		if (dia_semana.matches("v"))
			dia = 5;
		if (dia_semana.matches("s"))
			dia = 6;
		if (dia_semana.matches("d"))
			dia = 7;
		
		
		// A new task is created on each call, since an AsyncTask instance runs only once. The day
		// travels as an Integer because the task takes only Integer parameters.
		devolverFichaEntradaAsync asyncv=new devolverFichaEntradaAsync();
		try {
			// The argument order must match par[0], par[1], par[2] in doInBackground. Returns null
			// if the wait is interrupted or the load fails.
			fichaEntrada = asyncv.execute(id_discoteca, id_tipo_entrada, dia).get();
			return fichaEntrada;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Método que realiza el JSON de la ficha de entrada genérica
	 * a partir de la discoteca, el tipo de entrada y el día de la semana
	 */

	private void readJSON(int id_discoteca, int id_tipo_entrada, int dia_semana) throws JSONException {

		// Reverses the mapping made in devolverFichaGenerica; for example, 5 gives 'v'. A value
		// outside 1 to 7 leaves dia at its initial value, which is still appended to the query.
		char dia = 0;
		switch (dia_semana) {
		case 1:
				dia='l';
			break;
		case 2:
				dia='m';
			break;
		case 3:
				dia='x';
			break;
		case 4:
				dia='j';
			break;
		case 5:
				dia='v';
			break;
		case 6:
				dia='s';
			break;
		case 7:
				dia='d';
			break;

		default:
			break;
		}
		
		
		
		
		
		// The query carries three parameters; for example, venue 4, type 2 and day 'v' give the
		// base plus
		// service.ficha_entrada_generica.php?id_discoteca=4&id_tipo_entrada=2&dia_semana=v.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.ficha_entrada_generica.php?id_discoteca="+id_discoteca+"&id_tipo_entrada="+id_tipo_entrada+"&dia_semana="+dia);

		if (jObject != null)
			parseJSON(jObject);
		else
			throw new JSONException("Sin respuesta del servicio");

	}
	
	/**
	 * Keys that are absent or null are skipped, so the object keeps its default value for them.
	 */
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
		
		// Here an empty image name is not skipped; it is passed on together with the base URL.
		if(!jo.isNull("imagen"))
			fichaEntrada.setImagenurl(jo.getString("imagen"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
		
		if(!jo.isNull("fecha"))
			fichaEntrada.setFecha(jo.getString("fecha"));
		
		// Two separate Dates at the current instant. Only their hour and minute are replaced
		// below, with 0 for any missing key.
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
		
		desde.setHours(hora_inicio);
		hasta.setHours(hora_fin);
		desde.setMinutes(minuto_inicio);
		hasta.setMinutes(minuto_fin);
		// An end earlier than the start moves to the next day; for example, 23:00 to 04:00 gives
		// today 23:00 and tomorrow 04:00. setDate is lenient, so the month rolls over when needed.
		if(hasta.before(desde))
			hasta.setDate(hasta.getDate() + 1);
		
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
		
		
		
		
	
		
		
	}

	
	/**
	 * Takes the venue id, the entry type id and the day number, in that order. It returns the
	 * filled FichaEntrada, or null on any error.
	 */
	private class devolverFichaEntradaAsync extends AsyncTask<Integer,Void,FichaEntrada>{

		@Override
		protected FichaEntrada doInBackground(Integer... par) {

			// Errors are caught and printed, and null is returned.
			fichaEntrada = new FichaEntrada();
			try {
				readJSON(par[0], par[1], par[2]);
			} catch (Exception e) {
				System.out.println("ERROR JSONFichaEntradaGenerica: "+e.toString());
				return null;
			}
			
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
