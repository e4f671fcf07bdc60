/*
 * Fetches the guest lists a promoter has at one club and builds a MisListas for each, along with
 * the users signed up to it. devolverListaComprasPorID passes both ids to a private AsyncTask and
 * waits for it. readJSON and parseJSON then run on the worker thread and append to the shared
 * listaCompras field. Each list's "usuarios" array becomes MisAmigos objects, and the numeric
 * friendship state is mapped to a RespuestaComprobarAmistadUsuario value. Any exception clears the
 * whole result, so the caller gets every list or none.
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
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.MisAmigos;
import lanlafen.mrnox.objetos.MisListas;

public class JSONMisListas {
	
	private Activity activity;
	private JSONObject jObject;

	/**
	 * Written by the worker thread in parseJSON and replaced by devolverListaComprasPorID before
	 * each request.
	 */
	private List<MisListas> listaCompras = new ArrayList<>();

	
	
	public JSONMisListas(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Tarea principal que recoge la información de los webservices,
	 * mediante una asynctask.
	 */
	private class devolverFichaEntradaAsync extends AsyncTask<Integer, Void, List<MisListas>> {
		@Override
		protected List<MisListas> doInBackground(Integer... params) {
			try {
				// The order of execute's arguments matters: params[0] is the promoter id and
				// params[1] the club id.
				readJSON(params[0], params[1]);
			} catch (Exception e) {
				// Failures are only printed, and the lists already added before the failure are
				// dropped.
				System.out.println("ERROR JSONMisListas: " + e.toString());
				listaCompras.clear();
			}

			return listaCompras;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MisListas> result) {
			super.onPostExecute(result);
		}

	}

	
	
	@SuppressWarnings("unused")
	private Runnable runReadAndParseJSON;
	@SuppressWarnings("unused")
	private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
        }
    };

	/**
	 * Blocks until the request ends and returns the parsed lists, or an empty list when there was
	 * no response or parsing failed.
	 */
	public List<MisListas> devolverListaComprasPorID(int id_rrpp, int id_discoteca) throws JSONException{

		// A fresh list is needed because parseJSON only appends and would otherwise mix in results
		// from an earlier call.
		this.listaCompras = new ArrayList<>();
		devolverFichaEntradaAsync async = new devolverFichaEntradaAsync();
		try {
			// get() makes the calling thread wait for the whole network request and parse.
			this.listaCompras = async.execute(id_rrpp, id_discoteca).get();
			return this.listaCompras;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return listaCompras;
	}

	private void readJSON(int id_rrpp, int id_discoteca) throws JSONException{

		String url_backup = activity.getResources().getString(R.string.url_webservices) + "service.lista_resumen.php?id_rrpp=" + id_rrpp + "&id_discoteca=" + id_discoteca;

		// Only this address is requested: both ids go in as query parameters, promoter first, then
		// club.
		String url = activity.getResources().getString(R.string.url_webservices) + "service.lista_resumen2.php?id_rrpp=" + id_rrpp + "&id_discoteca=" + id_discoteca;
		jObject = JSONManager.getJSONfromURL(url);
		if (jObject != null)
			parseJSON(jObject);

	}
	
	private void parseJSON(JSONObject jObject) throws JSONException {
		// A missing or non-array "lista" throws, and the catch in doInBackground then empties the
		// result.
		JSONArray jArrayPases = jObject.getJSONArray("lista");
		MisListas miLista;

		for (int con=0; con<jArrayPases.length(); con++) {
			miLista = new MisListas();

			
			if (!jArrayPases.getJSONObject(con).isNull("id")) 
				miLista.setId(jArrayPases.getJSONObject(con).getInt("id"));

			// The date is kept as the raw server string, with no parsing.
			if (!jArrayPases.getJSONObject(con).isNull("fecha")) 
				miLista.setFecha(jArrayPases.getJSONObject(con).getString("fecha"));

			if (!jArrayPases.getJSONObject(con).isNull("aforo")) 
				miLista.setAforo(jArrayPases.getJSONObject(con).getInt("aforo"));

			if (!jArrayPases.getJSONObject(con).isNull("hora_fin")) 
				miLista.setHora_fin(jArrayPases.getJSONObject(con).getInt("hora_fin"));

			if (!jArrayPases.getJSONObject(con).isNull("minutos_fin")) 
				miLista.setMinutos_fin(jArrayPases.getJSONObject(con).getInt("minutos_fin"));

			if (!jArrayPases.getJSONObject(con).isNull("abierta"))
				miLista.setAbierta(jArrayPases.getJSONObject(con).getInt("abierta"));
			
			// The response's "nombre" field holds the club name on each list.
			if (!jArrayPases.getJSONObject(con).isNull("nombre")) 
				miLista.setNombre_discoteca(jArrayPases.getJSONObject(con).getString("nombre"));

			if (!jArrayPases.getJSONObject(con).isNull("unidades")) 
				miLista.setUnidades(jArrayPases.getJSONObject(con).getInt("unidades"));


			// Unlike the scalar fields, "usuarios" is required: if one list lacks it, getJSONArray
			// throws and every list already parsed is discarded.
			JSONArray jArrayUsuarios = jArrayPases.getJSONObject(con).getJSONArray("usuarios");
			MisAmigos miPerfil;
			// A new list for each guest list, so signed-up users are never shared between lists.
			List<MisAmigos> listAmigos = new ArrayList<>();

			for (int con2=0; con2<jArrayUsuarios.length(); con2++) {

				miPerfil = new MisAmigos();

				if (!jArrayUsuarios.getJSONObject(con2).isNull("id")) 
					miPerfil.setId(jArrayUsuarios.getJSONObject(con2).getInt("id"));

				if (!jArrayUsuarios.getJSONObject(con2).isNull("nombre_usuario")) 
					miPerfil.setNombre_usuario(jArrayUsuarios.getJSONObject(con2).getString("nombre_usuario"));

				if (!jArrayUsuarios.getJSONObject(con2).isNull("nombre")) 
					miPerfil.setNombre(jArrayUsuarios.getJSONObject(con2).getString("nombre"));

				if (!jArrayUsuarios.getJSONObject(con2).isNull("apellidos")) 
					miPerfil.setApellidos(jArrayUsuarios.getJSONObject(con2).getString("apellidos"));

				// The image value is passed along with the urlImagenEntradaDetalles resource,
				// which setImagen_perfilurl receives as a second argument.
				if (!jArrayUsuarios.getJSONObject(con2).isNull("imagen_perfil"))
					miPerfil.setImagen_perfilurl(jArrayUsuarios.getJSONObject(con2).getString("imagen_perfil"), activity.getResources().getString(R.string.urlImagenEntradaDetalles));

				if (!jArrayUsuarios.getJSONObject(con2).isNull("id_tipo_usuario")) 
					miPerfil.setId_tipo_usuario(jArrayUsuarios.getJSONObject(con2).getInt("id_tipo_usuario"));

				if (!jArrayUsuarios.getJSONObject(con2).isNull("numero_amigos"))
					miPerfil.setNumero_amigos(jArrayUsuarios.getJSONObject(con2).getInt("numero_amigos"));

				// Example: estado_amistad 2 maps to SolicitudPendiente. Values outside 1 to 3
				// match no case, and the friendship state stays unset.
				if (!jArrayUsuarios.getJSONObject(con2).isNull("estado_amistad")) {
					int aux = jArrayUsuarios.getJSONObject(con2).getInt("estado_amistad");
					switch (aux){
					case 1:
						miPerfil.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.NoEsAmigo);
						break;
					case 2:
						miPerfil.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.SolicitudPendiente);
						break;
					case 3:
						miPerfil.setRespuestaComprobarAmistadUsuario(RespuestaComprobarAmistadUsuario.EsAmigo);
						break;
					}
				}

				listAmigos.add(miPerfil);

			}
			// Attached even when empty, so each MisListas gets a non-null list of users.
			miLista.setMisAmigosApuntados(listAmigos);

			listaCompras.add(miLista);
		}
	}

}
