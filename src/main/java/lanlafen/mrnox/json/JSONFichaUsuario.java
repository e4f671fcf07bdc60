/*
 * Loads one user's profile from the web service and turns the JSON reply into a FichaUsuario.
 * devolverFichaPorID starts a new devolverFichaUsuarioAsync and blocks on it. Its doInBackground
 * swaps the shared fichaUsuario field for a fresh object and calls readJSON. readJSON builds the
 * URL from the id, fetches the reply and hands it to parseJSON. parseJSON fills the user info, the
 * friend list and the activity list into that same field, which the caller then receives from
 * get(). The shared fields are written on the task's thread and read by the caller once get()
 * returns.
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
import lanlafen.mrnox.objetos.Actividad;
import lanlafen.mrnox.objetos.FichaUsuario;
import lanlafen.mrnox.objetos.Usuarios;

/**
 * Clase que obtiene la ficha de usuario de un usuario.
 *
 */
public class JSONFichaUsuario {

	/**
	 * Loaded profile, replaced by a new object and filled by the background task on each load. It
	 * starts empty, so getFichaDiscoteca returns an empty FichaUsuario before the first load.
	 */
	private FichaUsuario fichaUsuario = new FichaUsuario();
	/**
	 * Holds the last reply fetched by readJSON; it is replaced on every load and only read inside
	 * readJSON.
	 */
	private JSONObject jObject;
	/**
	 * Used only to reach the app resources, for the service base URL and the image base URL passed
	 * to the image setters.
	 */
	private Activity activity;

	private Runnable runReadAndParseJSON;
	private Runnable returnRes = new Runnable(){
		@Override
		public void run() {
			
		}
	};
	
	/**
	 * The activity must stay valid while a load runs, because readJSON and parseJSON read
	 * resources from it on the task's thread.
	 */
	public JSONFichaUsuario(Activity activity){
		this.activity = activity;
	}

	/**
	 * Metodo que devuelve la ficha de usuario cargada.
	 * 
	 * @return - FichaUsuario con los datos cargados.
	 */
	public FichaUsuario getFichaDiscoteca() {
		// After a devolverFichaPorID whose task failed, the field has been assigned null from
		// get(), so this returns null rather than an empty ficha.
		return fichaUsuario;
	}

	/**
	 * Metodo llamado para cargar los datos de un usuario concreto.
	 * @param id - Devuelve la ficha de usuario del id introducido
	 * @return FichaUsuario con todos sus datos.
	 * @throws JSONException
	 */
	public FichaUsuario devolverFichaPorID(int id) throws JSONException {

		// A new task is created per call because an AsyncTask instance can be executed only once.
		devolverFichaUsuarioAsync asyncTask = new devolverFichaUsuarioAsync();
		try {
			// get() waits for doInBackground, so this returns only after the request and the parse
			// finish, holding the calling thread meanwhile. The result is the fichaUsuario filled
			// by the task, or null when the load fails.
			fichaUsuario = asyncTask.execute(id).get();
			return fichaUsuario;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		// Reached only when waiting is interrupted or the task itself throws; the caller must
		// handle a null result on both paths.
		return null;
	}
	
	/**
	 * Metodo que carga el JSON que contiene todos los datos del usuario.
	 * 
	 * @param id
	 *            - id usuario
	 * @throws JSONException
	 */
	private void readJSON(int id) throws JSONException {
		// The base URL comes from a string resource and the int id is appended as is, so id 42
		// ends the URL in "service.ficha_usuario.php?id=42".
		String url = activity.getResources().getString(R.string.url_webservices)+ "service.ficha_usuario.php?id="
				+ id;
		jObject = JSONManager.getJSONfromURL(url);

		// A null response throws, so the task returns null.
		if (jObject != null) {
			parseJSON(jObject);
		} else {
			throw new JSONException("Sin respuesta del servicio");
		}
	}

	/**
	 * Metodo que recorre el JSON y almacena los valores en el objeto.
	 * 
	 * @param json
	 *            - JSON de todos los datos del usuario.
	 * @throws JSONException
	 */
	private void parseJSON(JSONObject json) throws JSONException {

		// Each array stays null unless its key is present. isNull is true both for a missing key
		// and for a JSON null, so getJSONArray is only called on keys that exist.
		JSONArray info = null;
		Usuarios infoAux = new Usuarios();
		
		JSONArray amigos = null;
		List<Usuarios> amigosAux = new ArrayList<Usuarios>();
		
		JSONArray actividad = null;
		List<Actividad> actividadAux = new ArrayList<Actividad>();
		
		if (!json.isNull("info")) {
			info = json.getJSONArray("info");
		}
		
		if (!json.isNull("amigos")) {
			amigos = json.getJSONArray("amigos");
		}
		
		if (!json.isNull("actividad")) {
			actividad = json.getJSONArray("actividad");
		}

		// ================================================================	 
		//Preparamos el objeto con informacion del usuario
		if (!info.getJSONObject(0).isNull("id")) {
			infoAux.setId(info.getJSONObject(0).getInt("id"));
		}
		if (!info.getJSONObject(0).isNull("nombre_usuario")) {
			infoAux.setNombre_usuario(info.getJSONObject(0).getString("nombre_usuario"));
		}
		if (!info.getJSONObject(0).isNull("nombre")) {
			infoAux.setNombre(info.getJSONObject(0).getString("nombre"));
		}
		if (!info.getJSONObject(0).isNull("apellidos")) {
			infoAux.setApellidos(info.getJSONObject(0).getString("apellidos"));
		}
		if (!info.getJSONObject(0).isNull("sexo")) {
			infoAux.setSexo(info.getJSONObject(0).getInt("sexo"));
		}
		if (!info.getJSONObject(0).isNull("fecha_nacimiento")) {
			infoAux.setFecha_nacimiento(info.getJSONObject(0).getString("fecha_nacimiento"));
		}
		if (!info.getJSONObject(0).isNull("imagen_perfil")) {
			// The setter receives the image value together with the image base URL from resources;
			// how they are joined is left to Usuarios.
			infoAux.setImagen_perfilurl(info.getJSONObject(0).getString("imagen_perfil"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
		}
		if (!info.getJSONObject(0).isNull("id_ciudad")) {
			infoAux.setId_ciudad(info.getJSONObject(0).getInt("id_ciudad"));
		}
		if (!info.getJSONObject(0).isNull("id_tipo_usuario")) {
			infoAux.setId_tipousuario(info.getJSONObject(0).getInt("id_tipo_usuario"));
		}
		if (!info.getJSONObject(0).isNull("perfil_publico")) {
			infoAux.setIsPublico(info.getJSONObject(0).getInt("perfil_publico"));
		}
		if (!info.getJSONObject(0).isNull("notificacion_activada")) {
			infoAux.setNotificacion_activada(info.getJSONObject(0).getInt("notificacion_activada"));
		}
		if (!info.getJSONObject(0).isNull("notificacion_aviso")) {
			infoAux.setNotificacion_aviso(info.getJSONObject(0).getInt("notificacion_aviso"));
		}
		// The info is attached before the friends and activity are parsed. If a later entry
		// throws, this partly filled object is discarded, because the task returns null.
		fichaUsuario.setInfo_usuario(infoAux);
		
		// ================================================================	 
		//Preparamos y añadimos los amigos.
		for (int i = 0; i < amigos.length(); i++) {
			Usuarios amigo = new Usuarios();
			if (!amigos.getJSONObject(i).isNull("id_amigo")) {
				amigo.setId(amigos.getJSONObject(i).getInt("id_amigo"));
			}
			if (!amigos.getJSONObject(i).isNull("nombre")) {
				amigo.setNombre(amigos.getJSONObject(i).getString("nombre"));
			}
			if (!amigos.getJSONObject(i).isNull("apellidos")) {
				amigo.setApellidos(amigos.getJSONObject(i).getString("apellidos"));
			}
			if (!amigos.getJSONObject(i).isNull("nombre_usuario")) {
				amigo.setNombre_usuario(amigos.getJSONObject(i).getString("nombre_usuario"));
			}
			if (!amigos.getJSONObject(i).isNull("imagen_perfil")) {
				amigo.setImagen_perfilurl(amigos.getJSONObject(i).getString("imagen_perfil"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			}
			if (!amigos.getJSONObject(i).isNull("id_tipo_usuario")) {
				amigo.setId_tipousuario(amigos.getJSONObject(i).getInt("id_tipo_usuario"));
			}
			amigosAux.add(amigo);
		}
		
		// ================================================================	 
		//Preparamos y añadimos los elementos de actividad.
		for (int i = 0; i < actividad.length(); i++) {
			// Every entry is added to the list whatever its type. Only tipo_actividad and fecha
			// are read before the switch.
			Actividad item = new Actividad();
			if (!actividad.getJSONObject(i).isNull("tipo_actividad")) {
				item.setTipo_actividad(actividad.getJSONObject(i).getInt("tipo_actividad"));
			}
			if (!actividad.getJSONObject(i).isNull("fecha")) {
				item.setFecha(actividad.getJSONObject(i).getString("fecha"));
			}
			
			//Cada uno tiene campos distintos, por lo que los cargamos distinto segun el tipo.
			switch (item.getTipo_actividad()){
			
				//COMPRA DE ENTRADA
				case 1:
					if (!actividad.getJSONObject(i).isNull("id_discoteca")) {
						item.setId_discoteca(actividad.getJSONObject(i).getInt("id_discoteca"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_discoteca")) {
						item.setNombre_discoteca(actividad.getJSONObject(i).getString("nombre_discoteca"));
					}
					if (!actividad.getJSONObject(i).isNull("tipo_entrada")) {
						item.setTipo_entrada(actividad.getJSONObject(i).getInt("tipo_entrada"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_entrada")) {
						item.setNombre_entrada(actividad.getJSONObject(i).getString("nombre_entrada"));
					}
					if (!actividad.getJSONObject(i).isNull("fecha_entrada")) {
						item.setFecha_entrada(actividad.getJSONObject(i).getString("fecha_entrada"));
					}
					if (!actividad.getJSONObject(i).isNull("hora_inicio_entrada")) {
						item.setHora_inicio(actividad.getJSONObject(i).getInt("hora_inicio_entrada"));
					}
					if (!actividad.getJSONObject(i).isNull("minutos_inicio_entrada")) {
						item.setMinutos_inicio(actividad.getJSONObject(i).getInt("minutos_inicio_entrada"));
					}
					break;
				
				//INICIA AMISTAD
				case 2:
					if (!actividad.getJSONObject(i).isNull("id_amigo")) {
						item.setId_amigo(actividad.getJSONObject(i).getInt("id_amigo"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_usuario_amigo")) {
						item.setNombre_usuario_amigo(actividad.getJSONObject(i).getString("nombre_usuario_amigo"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_amigo")) {
						item.setNombre_amigo(actividad.getJSONObject(i).getString("nombre_amigo"));
					}
					if (!actividad.getJSONObject(i).isNull("apellidos_amigo")) {
						item.setApellidos_amigo(actividad.getJSONObject(i).getString("apellidos_amigo"));
					}
					if (!actividad.getJSONObject(i).isNull("imagen_perfil_amigo")) {
						item.setImagen_perfil_amigourl(actividad.getJSONObject(i).getString("imagen_perfil_amigo"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
					}
					if (!actividad.getJSONObject(i).isNull("id_discoteca")) {
						item.setId_discoteca(actividad.getJSONObject(i).getInt("id_discoteca"));
					}
					break;
				
				//INCLUIDO ENLISTA.
				case 3:
					// Types 3 and 4 read the same keys into the same setters, so both fill the
					// discoteca, list and rrpp fields.
					if (!actividad.getJSONObject(i).isNull("id_discoteca")) {
						item.setId_discoteca(actividad.getJSONObject(i).getInt("id_discoteca"));
					}
					if (!actividad.getJSONObject(i).isNull("id_lista")) {
						item.setId_lista(actividad.getJSONObject(i).getInt("id_lista"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_discoteca")) {
						item.setNombre_discoteca(actividad.getJSONObject(i).getString("nombre_discoteca"));
					}
					
					if (!actividad.getJSONObject(i).isNull("fecha_lista")) {
						item.setFecha_lista(actividad.getJSONObject(i).getString("fecha_lista"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_discoteca")) {
						item.setNombre_discoteca(actividad.getJSONObject(i).getString("nombre_discoteca"));
					}
					
					if (!actividad.getJSONObject(i).isNull("id_rrpp")) {
						item.setId_rrpp(actividad.getJSONObject(i).getInt("id_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_usuario_rrpp")) {
						item.setNombre_usuario_rrpp(actividad.getJSONObject(i).getString("nombre_usuario_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_rrpp")) {
						item.setNombre_rrpp(actividad.getJSONObject(i).getString("nombre_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("apellidos_rrpp")) {
						item.setApellidos_rrpp(actividad.getJSONObject(i).getString("apellidos_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("imagen_perfil_rrpp")) {
						item.setImagen_perfil_rrppurl(actividad.getJSONObject(i).getString("imagen_perfil_rrpp"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
					}
					break;
				
				//APUNTATE A LISTA
				case 4:
					if (!actividad.getJSONObject(i).isNull("id_discoteca")) {
						item.setId_discoteca(actividad.getJSONObject(i).getInt("id_discoteca"));
					}
					
					if (!actividad.getJSONObject(i).isNull("id_lista")) {
						item.setId_lista(actividad.getJSONObject(i).getInt("id_lista"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_discoteca")) {
						item.setNombre_discoteca(actividad.getJSONObject(i).getString("nombre_discoteca"));
					}
					
					if (!actividad.getJSONObject(i).isNull("fecha_lista")) {
						item.setFecha_lista(actividad.getJSONObject(i).getString("fecha_lista"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_discoteca")) {
						item.setNombre_discoteca(actividad.getJSONObject(i).getString("nombre_discoteca"));
					}
					
					if (!actividad.getJSONObject(i).isNull("id_rrpp")) {
						item.setId_rrpp(actividad.getJSONObject(i).getInt("id_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_usuario_rrpp")) {
						item.setNombre_usuario_rrpp(actividad.getJSONObject(i).getString("nombre_usuario_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("nombre_rrpp")) {
						item.setNombre_rrpp(actividad.getJSONObject(i).getString("nombre_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("apellidos_rrpp")) {
						item.setApellidos_rrpp(actividad.getJSONObject(i).getString("apellidos_rrpp"));
					}
					if (!actividad.getJSONObject(i).isNull("imagen_perfil_rrpp")) {
						item.setImagen_perfil_rrppurl(actividad.getJSONObject(i).getString("imagen_perfil_rrpp"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
					}
					break;
				
				//SIN TIPO DEFINIDO...
				default:
					break;
			}
			actividadAux.add(item);
		}
		// The friend and activity lists are attached only after both loops finish, so a throw
		// inside a loop leaves them unset on the discarded object.
		fichaUsuario.setAmigos(amigosAux);
		fichaUsuario.setActividad(actividadAux);
	}
	
	/**
	 * Non-static inner task that writes the outer fichaUsuario field. It takes the id as an
	 * Integer, reports no progress and returns the loaded ficha.
	 */
	private class devolverFichaUsuarioAsync extends AsyncTask<Integer, Void, FichaUsuario>{

		@Override
		protected FichaUsuario doInBackground(Integer... params) {
			// Starting from a new object keeps data from a previous user out of this load.
			// parseJSON writes into this instance through the shared field.
			fichaUsuario = new FichaUsuario();
			try {
				// Any exception, from the request or the parse, is caught and printed here; the
				// task then returns null instead of a partly filled ficha.
				readJSON(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR cargarFichaUsuario: "+e.toString());
				return null;
			}
			return fichaUsuario;
		}
		
		/**
		 * Only calls super; no progress display or other setup is done before the background work.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		/**
		 * Only calls super. The caller receives the result through get(), so nothing is delivered
		 * to the UI here.
		 */
		@Override
		protected void onPostExecute(FichaUsuario result) {
			super.onPostExecute(result);
		}
	}
}
