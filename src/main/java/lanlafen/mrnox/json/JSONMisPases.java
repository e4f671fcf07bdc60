/*
 * Loads a user's passes from the web service into MisPases objects, each with three lists of
 * Equipo people: its team, its friends and its redemptions. cargarPorID_usuario runs a private
 * AsyncTask and blocks until it finishes. On the worker thread, readJSON fetches the JSON and
 * parseJSON clears and refills the single listaPases instance. devolverTodos later hands back that
 * same list without a new request. Any exception during the fetch or parse empties the list, so
 * callers see every pass or none.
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
import lanlafen.mrnox.objetos.Equipo;
import lanlafen.mrnox.objetos.MisPases;

/**
 * Clase JSONMisPases, que recoge, parsea y devuelve un listado con el que pintar el xml
 */
public class JSONMisPases {
	
	private Activity activity;
	private JSONObject jObject;

	/**
	 * One instance reused across loads: parseJSON clears and refills it, and both public methods
	 * return it.
	 */
	private List<MisPases> listaPases = new ArrayList<MisPases>();	
	
	
	
	public JSONMisPases(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Returns the list from the last load with no new request. It is empty before any load and
	 * after a failed one.
	 */
	public List<MisPases> devolverTodos() {
		return listaPases;
	}
	
	
	/**
	 * Tarea principal que recoge la información de los webservices,
	 * mediante una asynctask.
	 */
	private class peticionAsync extends AsyncTask<Integer, Void, List<MisPases>> {
		@Override
		protected List<MisPases> doInBackground(Integer... params) {
			// Any failure is only printed. listaPases is emptied so that no partly parsed passes
			// are returned.
			try {
				readJSON(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONMisPases: " + e.toString());
				listaPases.clear();
			}

			return listaPases;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<MisPases> result) {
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
	 * Blocks until the request ends. Unlike the sibling loaders, it does not replace the list
	 * first, because parseJSON clears it itself.
	 */
	public List<MisPases> cargarPorID_usuario(int id) throws JSONException{

		peticionAsync async = new peticionAsync();
		try {
			// get() waits for the worker thread, and the returned list is the same listaPases
			// instance the task filled.
			this.listaPases = async.execute(id).get();
		} catch (InterruptedException e) {
			// On interruption, the field is returned as it is, possibly still being filled by the
			// task.
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return listaPases;
	}

	private void readJSON(int id) throws JSONException{

		// The base address comes from the url_webservices resource, with the user id as the only
		// query parameter.
		String url = activity.getResources().getString(R.string.url_webservices) + "service.mis_pases.php?id=" + id;
		jObject = JSONManager.getJSONfromURL(url);
		if (jObject != null)
			parseJSON(jObject);
	}
	
	private List<MisPases> parseJSON(JSONObject jObject) throws JSONException {
		
		// Clearing first makes index i in this loop match the position in listaPases, which the
		// listaPases.get(i) calls below rely on. It also drops the passes from any earlier load.
		listaPases.clear();
		
		// The "pases" key is required, and a missing key throws JSONException, which
		// doInBackground turns into an empty list.
		JSONArray DiscotecasArray = jObject.getJSONArray("pases");
				
		for (int i=0; i<DiscotecasArray.length(); i++) {

			MisPases miPass = new MisPases();

			// Each scalar is copied only when present and not JSON null. Otherwise the MisPases
			// default stays.
			if (!DiscotecasArray.getJSONObject(i).isNull("id")) miPass.setId(DiscotecasArray.getJSONObject(i).getInt("id"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("id_rrpp")) miPass.setId_rrpp(DiscotecasArray.getJSONObject(i).getInt("id_rrpp"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("fecha")) miPass.setFecha(DiscotecasArray.getJSONObject(i).getString("fecha"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("total_entradas")) miPass.setTotal_entradas(DiscotecasArray.getJSONObject(i).getInt("total_entradas"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("contador_entradas")) miPass.setContador_entradas(DiscotecasArray.getJSONObject(i).getInt("contador_entradas"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("total_entradas_copa")) miPass.setTotal_entradas_copa(DiscotecasArray.getJSONObject(i).getInt("total_entradas_copa"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("contador_entradas_copa")) miPass.setContador_entradas_copa(DiscotecasArray.getJSONObject(i).getInt("contador_entradas_copa"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("total_copas")) miPass.setTotal_copas(DiscotecasArray.getJSONObject(i).getInt("total_copas"));
			
			if (!DiscotecasArray.getJSONObject(i).isNull("contador_copas")) miPass.setContador_copas(DiscotecasArray.getJSONObject(i).getInt("contador_copas"));
			
			
			// Added before its sub-lists are built, so the pass is later reached through
			// listaPases.get(i).
			listaPases.add(miPass);
			
			
			// Every pass must carry an "equipo" array. If one is missing, the exception discards
			// all passes parsed so far.
			JSONArray equipo = DiscotecasArray.getJSONObject(i).getJSONArray("equipo");
			List<Equipo> auxEquipos = new ArrayList<Equipo>();

			for (int j=0; j<equipo.length(); j++) {
				Equipo miEquipo = new Equipo();
				// Team members get user type 2 whatever the JSON holds, because id_tipo_usuario is
				// never read from the response.
				miEquipo.setId_tipo_usuario(2);
				
				if (!equipo.getJSONObject(j).isNull("id")) miEquipo.setId(equipo.getJSONObject(j).getInt("id"));
				
				if (!equipo.getJSONObject(j).isNull("nombre_usuario")) miEquipo.setNombre_usuario(equipo.getJSONObject(j).getString("nombre_usuario"));

				if (!equipo.getJSONObject(j).isNull("nombre")) miEquipo.setNombre(equipo.getJSONObject(j).getString("nombre"));
				
				if (!equipo.getJSONObject(j).isNull("apellidos")) miEquipo.setApellidos(equipo.getJSONObject(j).getString("apellidos"));
				
				// The raw image value is passed with the urlImagenEntradaDetalles resource as
				// setImagen_perfilurl's second argument.
				if (!equipo.getJSONObject(j).isNull("imagen_perfil")) miEquipo.setImagen_perfilurl(equipo.getJSONObject(j).getString("imagen_perfil"),
						activity.getResources().getString(R.string.urlImagenEntradaDetalles));
				
				if (!equipo.getJSONObject(j).isNull("total_entradas")) miEquipo.setTotal_entradas(equipo.getJSONObject(j).getInt("total_entradas"));
				
				if (!equipo.getJSONObject(j).isNull("contador_entradas")) miEquipo.setContador_entradas(equipo.getJSONObject(j).getInt("contador_entradas"));
				
				if (!equipo.getJSONObject(j).isNull("total_entradas_copa")) miEquipo.setTotal_entradas_copa(equipo.getJSONObject(j).getInt("total_entradas_copa"));
				
				if (!equipo.getJSONObject(j).isNull("contador_entradas_copa")) miEquipo.setContador_entradas_copa(equipo.getJSONObject(j).getInt("contador_entradas_copa"));
				
				if (!equipo.getJSONObject(j).isNull("total_copas")) miEquipo.setTotal_copas(equipo.getJSONObject(j).getInt("total_copas"));
				
				if (!equipo.getJSONObject(j).isNull("contador_copas")) miEquipo.setContador_copas(equipo.getJSONObject(j).getInt("contador_copas"));
				
				
				auxEquipos.add(miEquipo);
			}
			// Example: on the third element, i is 2 and listaPases holds three entries after the
			// clear, so get(2) is the pass just added.
			listaPases.get(i).setMyEquipo(auxEquipos);

			
			// "amigos" is required in the same way as "equipo".
			JSONArray amigos = DiscotecasArray.getJSONObject(i).getJSONArray("amigos");
			List<Equipo> auxAmigos = new ArrayList<Equipo>();

			for (int j=0; j<amigos.length(); j++) {
				Equipo miEquipo = new Equipo();
				// Friends are tagged with user type 1, setting them apart from team and redemption
				// entries, which use 2.
				miEquipo.setId_tipo_usuario(1);
				
				if (!amigos.getJSONObject(j).isNull("id")) miEquipo.setId(amigos.getJSONObject(j).getInt("id"));
				
				if (!amigos.getJSONObject(j).isNull("nombre_usuario")) miEquipo.setNombre_usuario(amigos.getJSONObject(j).getString("nombre_usuario"));

				if (!amigos.getJSONObject(j).isNull("nombre")) miEquipo.setNombre(amigos.getJSONObject(j).getString("nombre"));
				
				if (!amigos.getJSONObject(j).isNull("apellidos")) miEquipo.setApellidos(amigos.getJSONObject(j).getString("apellidos"));
				
				if (!amigos.getJSONObject(j).isNull("imagen_perfil")) miEquipo.setImagen_perfilurl(amigos.getJSONObject(j).getString("imagen_perfil"),
						activity.getResources().getString(R.string.urlImagenEntradaDetalles));
				
				// Friends carry only the three totals. Their contador fields are never read and
				// keep the Equipo defaults.
				if (!amigos.getJSONObject(j).isNull("total_entradas")) miEquipo.setTotal_entradas(amigos.getJSONObject(j).getInt("total_entradas"));
								
				if (!amigos.getJSONObject(j).isNull("total_entradas_copa")) miEquipo.setTotal_entradas_copa(amigos.getJSONObject(j).getInt("total_entradas_copa"));
								
				if (!amigos.getJSONObject(j).isNull("total_copas")) miEquipo.setTotal_copas(amigos.getJSONObject(j).getInt("total_copas"));
				
				
				auxAmigos.add(miEquipo);
			}
			listaPases.get(i).setMyAmigos(auxAmigos);

			
			// "canjeos" is also required, and its entries are read with the same fields as team
			// members.
			JSONArray canjeos = DiscotecasArray.getJSONObject(i).getJSONArray("canjeos");
			List<Equipo> auxCanjeos = new ArrayList<Equipo>();

			for (int j=0; j<canjeos.length(); j++) {
				Equipo miEquipo = new Equipo();
				// Redemption entries share type 2 with team members, so only the list they sit in
				// tells them apart.
				miEquipo.setId_tipo_usuario(2);
				
				if (!canjeos.getJSONObject(j).isNull("id")) miEquipo.setId(canjeos.getJSONObject(j).getInt("id"));
				
				if (!canjeos.getJSONObject(j).isNull("nombre_usuario")) miEquipo.setNombre_usuario(canjeos.getJSONObject(j).getString("nombre_usuario"));

				if (!canjeos.getJSONObject(j).isNull("nombre")) miEquipo.setNombre(canjeos.getJSONObject(j).getString("nombre"));
				
				if (!canjeos.getJSONObject(j).isNull("apellidos")) miEquipo.setApellidos(canjeos.getJSONObject(j).getString("apellidos"));
				
				if (!canjeos.getJSONObject(j).isNull("imagen_perfil")) miEquipo.setImagen_perfilurl(canjeos.getJSONObject(j).getString("imagen_perfil"),
						activity.getResources().getString(R.string.urlImagenEntradaDetalles));
				
				if (!canjeos.getJSONObject(j).isNull("total_entradas")) miEquipo.setTotal_entradas(canjeos.getJSONObject(j).getInt("total_entradas"));
				
				if (!canjeos.getJSONObject(j).isNull("contador_entradas")) miEquipo.setContador_entradas(canjeos.getJSONObject(j).getInt("contador_entradas"));
				
				if (!canjeos.getJSONObject(j).isNull("total_entradas_copa")) miEquipo.setTotal_entradas_copa(canjeos.getJSONObject(j).getInt("total_entradas_copa"));
				
				if (!canjeos.getJSONObject(j).isNull("contador_entradas_copa")) miEquipo.setContador_entradas_copa(canjeos.getJSONObject(j).getInt("contador_entradas_copa"));
				
				if (!canjeos.getJSONObject(j).isNull("total_copas")) miEquipo.setTotal_copas(canjeos.getJSONObject(j).getInt("total_copas"));
				
				if (!canjeos.getJSONObject(j).isNull("contador_copas")) miEquipo.setContador_copas(canjeos.getJSONObject(j).getInt("contador_copas"));
				
				
				auxCanjeos.add(miEquipo);
			}
			// Each of the three sub-lists is set even when empty, so a parsed pass has no null
			// sub-lists.
			listaPases.get(i).setMyCanjeos(auxCanjeos);

		}

		// This is the same listaPases instance filled above. readJSON ignores the
		// return value.
		return listaPases;
	}

}
