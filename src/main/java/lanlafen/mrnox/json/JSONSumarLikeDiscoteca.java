/*
 * Registers a user's like for a venue and returns the outcome plus the current like count.
 * sumarLikeDiscoteca runs a background task with both ids. The task calls readJSON, which fetches
 * JSON through JSONManager and lets parseJSON update the shared ResultadoSumarLikeDiscoteca. The
 * caller blocks on get() and receives that same object.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaSumarLike;
import lanlafen.mrnox.objetos.ResultadoSumarLikeDiscoteca;

public class JSONSumarLikeDiscoteca {
	private Activity activity;
	private JSONObject jObject;
	private Runnable runReadAndParseJSON;
	/**
	 * Created once and updated in place. Only result codes 0 and 1 change it, so other codes or a
	 * null response return its earlier contents.
	 */
	private ResultadoSumarLikeDiscoteca resultado = new  ResultadoSumarLikeDiscoteca();

	private Runnable returnRes = new Runnable() {
		public void run() {
		}
	};
	public JSONSumarLikeDiscoteca(Activity actividad) {
		activity = actividad;
	}
	
	
	public ResultadoSumarLikeDiscoteca sumarLikeDiscoteca(int id_discoteca, int id_usuario) throws JSONException {

		peticionAsync task = new peticionAsync();
		try {
			// The ids arrive as params[0] and params[1] in this order, so id_discoteca must come
			// first even though the URL lists id_usuario first.
			resultado = task.execute(id_discoteca,id_usuario).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	private void readJSON(int id_discoteca, int id_usuario) throws JSONException {
		String URL = activity.getResources().getString(R.string.url_webservices)
				+ "service.sumar_like_discoteca.php?id_usuario="+id_usuario+"&id_discoteca="+id_discoteca;
		jObject = JSONManager.getJSONfromURL(URL);
		if (jObject != null) {
			parseJSON(jObject);
		}
	}

	private ResultadoSumarLikeDiscoteca parseJSON(JSONObject json) throws JSONException {

		
		// Code 0 maps to YaVotado and code 1 maps to Ok, and both read the likes count. Any other
		// code matches no case and leaves the object unchanged.
		switch(json.getInt("resultado"))
		{
		case 0:
			resultado.setResultado(RespuestaSumarLike.YaVotado);
			// getInt throws if likes is absent. The task catches that, but the result code set
			// just above has already changed.
			resultado.setNum_likes(json.getInt("likes"));
			break;
		case 1:
			resultado.setResultado(RespuestaSumarLike.Ok);
			resultado.setNum_likes(json.getInt("likes"));
			break;
		}
		
		return resultado;
	}
	
	private class peticionAsync extends AsyncTask<Integer, Void, ResultadoSumarLikeDiscoteca> {

		@Override
		protected ResultadoSumarLikeDiscoteca doInBackground(Integer... params) {

			try {

				readJSON(params[0], params[1]);
			} catch (Exception e) {
				// The exception is printed and the shared object is returned in whatever state
				// parsing left it.
				System.out.println("ERROR peticionAsync: "+e.toString());
			}
			return resultado;
		}

		@Override
		protected void onPreExecute() {
				super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ResultadoSumarLikeDiscoteca result) {
			super.onPostExecute(resultado);
		}
	}
	
}
