/*
 * Asks the web service to validate an entrance purchase at a venue and turns the numeric reply
 * into a ResultadoValidacionEntrada. validarEntrada starts a background task and blocks on get()
 * until it returns. The task builds the query URL from the five arguments, fetches the JSON, and
 * has parseJSON write into the shared resultado field, which is then returned. The same resultado
 * object is reused across calls on one instance.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaValidacionEntrada;
import lanlafen.mrnox.objetos.ResultadoValidacionEntrada;

/*
 * formato:
 * {
 *   "resultado": 0
 * }
 * con resultado 4 incluye además los datos de la entrada.
 * */
public class JSONValidarEntradaDiscoteca {  
	
	private Activity activity;
	private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    /**
     * Created once per instance and never replaced by the task. Fields set by an earlier call stay
     * in place when a later reply has no resultado, carries an unknown code, or fails while
     * parsing.
     */
    private ResultadoValidacionEntrada resultado = new ResultadoValidacionEntrada(); 
	
    private  Runnable returnRes = new Runnable() {		
		@Override
		public void run() {
		}
	};
		
	public JSONValidarEntradaDiscoteca(Activity actividad) {
		activity = actividad;
	}
	
	/*
	 * validarEntrada: Valida una entrada de una discoteca.
	 */
	
	public ResultadoValidacionEntrada validarEntrada(int id_compra, int tipo_compra, int id_portero, int id_discoteca, int denegar) throws JSONException{
		peticionAsync async = new peticionAsync();	
		try {
			// Blocks the caller until the background request finishes. If it is interrupted, the
			// current resultado is still returned.
			resultado = (ResultadoValidacionEntrada) async.execute(id_compra, tipo_compra, id_portero, id_discoteca, denegar).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	private void readJSON(int id_compra, int tipo_compra, int id_portero, int id_discoteca, int denegar) throws JSONException{

		// For arguments 10, 1, 3, 2, 0 the query reads
		// id_compra=10&tipo_compra=1&id_portero=3&id_discoteca=2&denegar=0.
		jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.validar_entrada_discoteca.php?id_compra="+id_compra+"&tipo_compra="+tipo_compra+"&id_portero="+id_portero+"&id_discoteca="+id_discoteca+"&denegar="+denegar);
		if (jObject != null) {
			parseJSON(jObject);					
		}			
	}
	
	private ResultadoValidacionEntrada parseJSON(JSONObject json) throws JSONException{
		if (!json.isNull("resultado")) {
			// Codes 0 to 5 each map to a response value. Only code 4 also reads the purchase
			// details, and any missing detail key throws an exception that is caught in
			// doInBackground.
			switch (json.getInt("resultado")) {
			case 0:
				resultado.setRespuesta(RespuestaValidacionEntrada.EntradaNoValida);				
				break;
			case 1:
				resultado.setRespuesta(RespuestaValidacionEntrada.YaValidada);				
				break;
			case 2:
				resultado.setRespuesta(RespuestaValidacionEntrada.NoEsLaFecha);			
				break;
			case 3:
				resultado.setRespuesta(RespuestaValidacionEntrada.FueraDeHoraDeValidez);			
				break;
			case 4:
				resultado.setRespuesta(RespuestaValidacionEntrada.Ok);
				resultado.setTipo_entrada((int) json.getInt("tipo_entrada"));
				resultado.setNombre((String)json.getString("nombre"));
				resultado.setUnidades((int) json.getInt("unidades"));
				resultado.setTotal_entradas((int) json.getInt("total_entradas"));
				resultado.setTotal_entradas_copas((int) json.getInt("total_entradas_copas"));
				resultado.setTotal_copas((int) json.getInt("total_copas"));
				resultado.setTipo_compra((int) json.getInt("tipo_compra"));				
				break;
			case 5:
				resultado.setRespuesta(RespuestaValidacionEntrada.EntradaDenegada);				
				break;

			default:
				// Any other code leaves resultado unchanged.
				break;
			}
		}
		return resultado;
	}
	
	//////////////////////////
	//      ASYNC TASK
	//////////////////////////    
	private class peticionAsync extends AsyncTask<Integer, Void, ResultadoValidacionEntrada> {
		
		@Override
		protected ResultadoValidacionEntrada doInBackground(Integer... params) {
			try{
				readJSON((int) params[0], (int) params[1], (int) params[2], (int) params[3], (int) params[4]); 
			} catch (Exception e) {
				// Errors are only printed, and resultado is still returned with whatever was set
				// before the failure.
				System.out.println("ERROR ValidarInfoEntrada: " + e.toString());
			}
			//hay que devolver el mismo tipo que el parametro 3
			return resultado;
		}
	    
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
		}
		
		@Override
		protected void onPostExecute(ResultadoValidacionEntrada result) {
			super.onPostExecute(resultado);
		}
	}

}
