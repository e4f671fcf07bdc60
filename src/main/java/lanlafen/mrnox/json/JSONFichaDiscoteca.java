/*
 * Downloads one disco's detail sheet from a web service and turns the JSON reply into a
 * FichaDiscoteca. devolverFichaPorID starts a background task and waits for it. The task builds
 * the service URL, fetches the JSON and hands it to parseJSONDiscotecas. That method fills the
 * shared fichaDiscoteca field with the venue data, today's opening hours, the promoters, three
 * lists of dated entries and synthetic generic entries built from today's prices. The same field
 * object is kept across successful loads and replaced by an empty one only when a load fails, so
 * the task's result and getFichaDiscoteca hand out that one object.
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
import lanlafen.mrnox.enumeraciones.TiposEntradasDiscotecas;
import lanlafen.mrnox.objetos.Discotecas;
import lanlafen.mrnox.objetos.EntradasDiscotecas;
import lanlafen.mrnox.objetos.FichaDiscoteca;
import lanlafen.mrnox.objetos.Horario;
import lanlafen.mrnox.objetos.Usuarios;

public class JSONFichaDiscoteca { 
	/**
	 * Used only to read resources: the service base URL, the image base URL and the generic entry
	 * titles.
	 */
	private Activity activity;
	/**
	 * Last fetched reply, written by readJSONDiscotecasID and cleared by the task on error; the
	 * task reads it to decide whether the load succeeded.
	 */
	private JSONObject jObject;
	/**
	 * Titles for the six synthetic generic entries, taken by index 0 to 5 in parseJSONDiscotecas,
	 * so the array resource must hold at least six items in that order.
	 */
	private String[] titulos = null;
	
	/**
	 * Starts as an empty object, so getFichaDiscoteca never returns null even before a successful
	 * load.
	 */
	private FichaDiscoteca fichaDiscoteca = new FichaDiscoteca();

    private Runnable returnRes = new Runnable() {
        public void run() {

        }
    };

    private Runnable runReadAndParseJSON;

	/**
	 * Caches the entry titles once, so parsing never has to reload them; the Activity must stay
	 * usable while loads run because resources are read from it again during parsing.
	 */
	public JSONFichaDiscoteca(Activity actividad){
		activity = actividad;
		titulos = actividad.getResources().getStringArray(R.array.tipo_entradasss);		
	}
	
	/**
	 * Returns the live shared object, which a later load may change in place or replace.
	 */
	public FichaDiscoteca getFichaDiscoteca(){
		return fichaDiscoteca;
	}

	/**
	 * Although JSONException is declared, parse errors are caught inside the task, so a failed
	 * load shows up here as a null result, not as a thrown exception.
	 */
	public FichaDiscoteca devolverFichaPorID(int id) throws JSONException{
		// A new task is created on every call because an AsyncTask instance can be executed only
		// once.
		devolverFichaEntradaAsync asynctask_multimedia = new devolverFichaEntradaAsync();
		try {
			// execute(id).get() blocks the calling thread until doInBackground finishes. The task
			// fills this same field and returns it, or returns null when the load fails. If
			// the wait is interrupted or the task throws, the method returns null instead.
			return asynctask_multimedia.execute(id).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Runs the download and parse off the calling thread; the result is the shared fichaDiscoteca
	 * field, or null when the load fails.
	 */
	private class devolverFichaEntradaAsync extends AsyncTask<Integer, Void, FichaDiscoteca>{

	    @Override
	    protected FichaDiscoteca doInBackground(Integer... params) {
	    	try{
	        	// params[0] is the single id passed to execute; any extra values are ignored.
	        	readJSONDiscotecasID(params[0]);
	        }catch(Exception e){
	        	System.out.println("ERROR JSONFichaDiscoteca: " + e.toString());
	        	// Clearing the reply here matters when the download worked but parsing threw:
	        	// without it the check below would report success for a half-filled sheet.
	        	jObject = null;
	        }
	        // Any exception during download or parsing is printed. On a failed load the field is
	        // reset to an empty object and null is returned.
	        if (jObject == null) {
	        	fichaDiscoteca = new FichaDiscoteca();
	        	return null;
	        }
	        return fichaDiscoteca;
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    /**
	     * Only delegates to the superclass; the caller receives the result through get(), not
	     * through this callback.
	     */
	    @Override
	    protected void onPostExecute(FichaDiscoteca result) {
	        super.onPostExecute(result);
	    }
	}	 	 	
	
	private void readJSONDiscotecasID(int id) throws JSONException {
		// The id is appended as text to the base URL resource with nothing inserted between them,
		// so the base must already end where the file name starts; for id 7 the request goes to
		// the base followed by service.ficha_discoteca.php?id=7.
		String url_servicio = activity.getResources().getString(R.string.url_webservices) + "service.ficha_discoteca.php?id="+id;
		jObject = JSONManager.getJSONfromURL(url_servicio);
        // With no response nothing is parsed here; the task treats a null jObject as a failed load.
        if (jObject != null) {
           parseJSONDiscotecas(jObject);
        }
    }    

	/**
	 * Each top-level array is read only when its key exists and is not JSON null; otherwise it
	 * stays null. The code below reads info, entradas_hoy, esta_semana and mas_tarde without a
	 * null check, so those must be present or the parse throws and the task treats the load as
	 * failed. Only rrpps and entradas_genericas_hoy may be absent.
	 */
	private void parseJSONDiscotecas(JSONObject json) throws JSONException{
		JSONArray info=null;
		if (json.isNull("info")==false)
			info = json.getJSONArray("info");

		JSONArray rrpps=null;	
		if (json.isNull("rrpps")==false)
			rrpps = json.getJSONArray("rrpps");
		
		JSONArray entradas_genericas_hoy=null;
		if (json.isNull("entradas_genericas_hoy")==false)
			entradas_genericas_hoy = json.getJSONArray("entradas_genericas_hoy");
		
		JSONArray entradas_hoy=null;
		if (json.isNull("entradas_hoy")==false)
			entradas_hoy = json.getJSONArray("entradas_hoy");
		
		JSONArray esta_semana=null;
		if (json.isNull("esta_semana")==false)
			esta_semana = json.getJSONArray("esta_semana");
		
		JSONArray mas_tarde=null;
		if (json.isNull("mas_tarde")==false)	
			mas_tarde = json.getJSONArray("mas_tarde");
		
		//INFO DISCOTECA
		Discotecas dis = new Discotecas();
		
		// Only the first object of info is read; any further objects are ignored, and an empty
		// info array makes this read throw.
		if (info.getJSONObject(0).isNull("id")==false)
			dis.setId(info.getJSONObject(0).getInt("id"));
		
		if (info.getJSONObject(0).isNull("nombre")==false)
			dis.setNombre(info.getJSONObject(0).getString("nombre"));
		
		if (info.getJSONObject(0).isNull("descripcion")==false)
			dis.setDescripcion(info.getJSONObject(0).getString("descripcion"));
		
		if (info.getJSONObject(0).isNull("foto1")==false)
			dis.setFoto1url(info.getJSONObject(0).getString("foto1"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
		
		if (info.getJSONObject(0).isNull("foto2")==false)
			dis.setFoto2url(info.getJSONObject(0).getString("foto2"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));

		if (info.getJSONObject(0).isNull("foto3")==false)
			dis.setFoto3url(info.getJSONObject(0).getString("foto3"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
		
		if (info.getJSONObject(0).isNull("direccion")==false)
			dis.setDireccion(info.getJSONObject(0).getString("direccion"));
		
		if (info.getJSONObject(0).isNull("latitud")==false)
			dis.setLatitud(info.getJSONObject(0).getDouble("latitud"));
		
		if (info.getJSONObject(0).isNull("longitud")==false)
			dis.setLongitud(info.getJSONObject(0).getDouble("longitud"));
		
		
		//HORARIO HOY
		Calendar calendario = GregorianCalendar.getInstance();
		Date desde = calendario.getTime();
		Date hasta = calendario.getTime();
		int hora_desde=0;
		int hora_hasta=0;
		int minutos_desde=0;
		int minutos_hasta=0;
		
		if (info.getJSONObject(0).isNull("horario_h_desde")==false)
			hora_desde = info.getJSONObject(0).getInt("horario_h_desde");
		if (info.getJSONObject(0).isNull("horario_h_hasta")==false)
			hora_hasta = info.getJSONObject(0).getInt("horario_h_hasta");
		if (info.getJSONObject(0).isNull("horario_m_desde")==false)
			minutos_desde = info.getJSONObject(0).getInt("horario_m_desde");
		if (info.getJSONObject(0).isNull("horario_m_hasta")==false)
			minutos_hasta = info.getJSONObject(0).getInt("horario_m_hasta");
	
		// desde and hasta are two separate Date objects taken from the current moment, and only
		// their hours and minutes are replaced. Date, seconds and milliseconds stay from now, in
		// the device time zone. For example, 23:30 to 06:00 puts desde on today's date and hasta
		// on the next day. A missing field leaves 0, which gives 00:00.
		desde.setHours(hora_desde);
		hasta.setHours(hora_hasta);
		desde.setMinutes(minutos_desde);
		hasta.setMinutes(minutos_hasta);
		if (hasta.before(desde)) {
			// Date rolls the day over leniently, so a closing time on the last day of a month
			// moves to the first day of the next month. Equal times, such as 22:00 to 22:00, are
			// not before each other and stay on the same day.
			hasta.setDate(hasta.getDate() + 1);
		}
		Horario horario = new Horario();
		horario.setDesde(desde);
		horario.setHasta(hasta);
		
		// The opening hours are stored on the sheet itself, not on the Discotecas object built
		// around it.
		fichaDiscoteca.setHorarioHoy(horario);
		
		if (info.getJSONObject(0).isNull("id_dresscode1")==false)
			dis.setId_dresscode1(info.getJSONObject(0).getInt("id_dresscode1"));
		
		if (info.getJSONObject(0).isNull("id_dresscode2")==false)
			dis.setId_dresscode2(info.getJSONObject(0).getInt("id_dresscode2"));
		
		if (info.getJSONObject(0).isNull("id_publico")==false)
			dis.setId_publico(info.getJSONObject(0).getInt("id_publico"));

		if (info.getJSONObject(0).isNull("id_estilo1")==false)
			dis.setId_estilo1(info.getJSONObject(0).getInt("id_estilo1"));
		
		if (info.getJSONObject(0).isNull("id_estilo2")==false)
			dis.setId_estilo2(info.getJSONObject(0).getInt("id_estilo2"));

		if (info.getJSONObject(0).isNull("id_estilo3")==false)
			dis.setId_estilo3(info.getJSONObject(0).getInt("id_estilo3"));
		
		if (info.getJSONObject(0).isNull("linea_metro")==false)
			dis.setLinea_metro(info.getJSONObject(0).getString("linea_metro"));
		
		if (info.getJSONObject(0).isNull("num_likes")==false)
			dis.setLikes(info.getJSONObject(0).getInt("num_likes"));
		
		if (info.getJSONObject(0).isNull("dia_semana")==false)
			dis.setDia_semana(info.getJSONObject(0).getString("dia_semana"));
		fichaDiscoteca.setInfo_discoteca(dis);
		
		//RRPPS
		List<Usuarios> lista_rrpp=new ArrayList<Usuarios>();
		// The null test in the loop condition makes a missing rrpps key give an empty list instead
		// of an error.
		for (int con=0;rrpps!=null && con<rrpps.length();con++){
			Usuarios usu = new Usuarios();
			//SE LE PONE 2 POR QUE SOLO SE PEDIRAN RRPP
			usu.setId_tipousuario(2);
			
			if (rrpps.getJSONObject(con).isNull("id")==false)
				usu.setId(rrpps.getJSONObject(con).getInt("id"));
			
			if (rrpps.getJSONObject(con).isNull("nombre")==false)
				usu.setNombre(rrpps.getJSONObject(con).getString("nombre"));
			
			if (rrpps.getJSONObject(con).isNull("imagen_perfil")==false)
				usu.setImagen_perfilurl(rrpps.getJSONObject(con).getString("imagen_perfil"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			
			if (rrpps.getJSONObject(con).isNull("lista_abierta")==false)
				usu.setLista_abierta(rrpps.getJSONObject(con).getInt("lista_abierta"));
			
			lista_rrpp.add(usu);
		}
		// The list is replaced on each load, so promoters from an earlier load never carry over.
		fichaDiscoteca.setRrpps(lista_rrpp);
		
		
		//ENTRADAS GENERICAS
		if (entradas_genericas_hoy != null && entradas_genericas_hoy.length() > 0) {
		// Each of the six prices is set only when its key is present and not null, so a reply that
		// omits one price leaves that field as it was.
		if (entradas_genericas_hoy.getJSONObject(0).isNull("acceso")==false)
			fichaDiscoteca.setPrecio_acceso_hoy(entradas_genericas_hoy.getJSONObject(0).getDouble("acceso"));
		
		if (entradas_genericas_hoy.getJSONObject(0).isNull("acceso_copa")==false)
			fichaDiscoteca.setPrecio_acceso_copa_hoy(entradas_genericas_hoy.getJSONObject(0).getDouble("acceso_copa"));
		
		if (entradas_genericas_hoy.getJSONObject(0).isNull("acceso_dos_copas")==false)
			fichaDiscoteca.setPrecio_acceso_dos_copas_hoy(entradas_genericas_hoy.getJSONObject(0).getDouble("acceso_dos_copas"));
	
		if (entradas_genericas_hoy.getJSONObject(0).isNull("especial_evento")==false)
			fichaDiscoteca.setPrecio_especial_evento_hoy(entradas_genericas_hoy.getJSONObject(0).getDouble("especial_evento"));
		
		if (entradas_genericas_hoy.getJSONObject(0).isNull("acceso_botella")==false)
			fichaDiscoteca.setPrecio_acceso_botella_hoy(entradas_genericas_hoy.getJSONObject(0).getDouble("acceso_botella"));
		
		if (entradas_genericas_hoy.getJSONObject(0).isNull("speedy")==false)
			fichaDiscoteca.setPrecio_speedy_hoy(entradas_genericas_hoy.getJSONObject(0).getDouble("speedy"));
		}
		
		
		//ENTRADAS HOY
		List<EntradasDiscotecas> l = new ArrayList<EntradasDiscotecas>();
		// Today's entries carry no fecha, unlike the week and later lists, which also read that
		// key.
		for (int con=0;con<entradas_hoy.length();con++){
			EntradasDiscotecas en = new EntradasDiscotecas();
				
			if (entradas_hoy.getJSONObject(con).isNull("id")==false)
				en.setId(entradas_hoy.getJSONObject(con).getInt("id"));
			
			if (entradas_hoy.getJSONObject(con).isNull("tipo_entrada")==false)
				en.setTipo_entrada(entradas_hoy.getJSONObject(con).getInt("tipo_entrada"));
			
			if (entradas_hoy.getJSONObject(con).isNull("nombre")==false)
				en.setNombre(entradas_hoy.getJSONObject(con).getString("nombre"));
			
			if (entradas_hoy.getJSONObject(con).isNull("descripcion")==false)
				en.setDescripcion(entradas_hoy.getJSONObject(con).getString("descripcion"));
			
			// The image setter runs only for a non-empty string; a null or empty imagen leaves the
			// entry's image untouched.
			if (entradas_hoy.getJSONObject(con).isNull("imagen")==false){
				String auxString= entradas_hoy.getJSONObject(con).getString("imagen");
				if (auxString.length()>0)
					en.setImagenurl(entradas_hoy.getJSONObject(con).getString("imagen"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			}
			if (entradas_hoy.getJSONObject(con).isNull("unidades")==false)
				en.setUnidades(entradas_hoy.getJSONObject(con).getInt("unidades"));
			
			if (entradas_hoy.getJSONObject(con).isNull("precio")==false)
				en.setPrecio(entradas_hoy.getJSONObject(con).getDouble("precio"));
			
			if (entradas_hoy.getJSONObject(con).isNull("descuento")==false)
				en.setDescuento(entradas_hoy.getJSONObject(con).getDouble("descuento"));
			// Parsed entries are marked with generica 0, while the synthetic entries built further
			// down get 1; in this class that field is the only one that tells the two kinds apart.
			en.setGenerica(0);
			if (entradas_hoy.getJSONObject(con).isNull("asistentes")==false)
				en.setAsistentes(entradas_hoy.getJSONObject(con).getInt("asistentes"));
			
			l.add(en);
		}
		fichaDiscoteca.setListaEntradasHoy(l);

		
		//ENTRADAS ESTA SEMANA
		List<EntradasDiscotecas> l2 = new ArrayList<EntradasDiscotecas>();
		// Same field mapping as today's list plus fecha, which is passed on as the raw string
		// without parsing.
		for (int con=0;con<esta_semana.length();con++){
			EntradasDiscotecas en = new EntradasDiscotecas();
				
			if (esta_semana.getJSONObject(con).isNull("id")==false)
				en.setId(esta_semana.getJSONObject(con).getInt("id"));
			
			if (esta_semana.getJSONObject(con).isNull("tipo_entrada")==false)
				en.setTipo_entrada(esta_semana.getJSONObject(con).getInt("tipo_entrada"));
			
			if (esta_semana.getJSONObject(con).isNull("nombre")==false)
				en.setNombre(esta_semana.getJSONObject(con).getString("nombre"));
			
			if (esta_semana.getJSONObject(con).isNull("descripcion")==false)
				en.setDescripcion(esta_semana.getJSONObject(con).getString("descripcion"));
			
			if (esta_semana.getJSONObject(con).isNull("imagen")==false){
				String auxString= esta_semana.getJSONObject(con).getString("imagen");
				if (auxString.length()>0)
					en.setImagenurl(esta_semana.getJSONObject(con).getString("imagen"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			}
			if (esta_semana.getJSONObject(con).isNull("unidades")==false)
				en.setUnidades(esta_semana.getJSONObject(con).getInt("unidades"));
			
			if (esta_semana.getJSONObject(con).isNull("precio")==false)
				en.setPrecio(esta_semana.getJSONObject(con).getDouble("precio"));
			
			if (esta_semana.getJSONObject(con).isNull("descuento")==false)
				en.setDescuento(esta_semana.getJSONObject(con).getDouble("descuento"));

			if (esta_semana.getJSONObject(con).isNull("fecha")==false)
				en.setFecha(esta_semana.getJSONObject(con).getString("fecha"));
			en.setGenerica(0);
			if (esta_semana.getJSONObject(con).isNull("asistentes")==false)
				en.setAsistentes(esta_semana.getJSONObject(con).getInt("asistentes"));
			
			l2.add(en);
		}
		fichaDiscoteca.setListaEntradasSemana(l2);
		
		
		//ENTRADAS MAS TARDE
		List<EntradasDiscotecas> l3 = new ArrayList<EntradasDiscotecas>();
		// Same mapping as the week list; the two differ only in the source array and in the sheet
		// setter that receives the result.
		for (int con=0;con<mas_tarde.length();con++){
			EntradasDiscotecas en = new EntradasDiscotecas();
				
			if (mas_tarde.getJSONObject(con).isNull("id")==false)
				en.setId(mas_tarde.getJSONObject(con).getInt("id"));
			
			if (mas_tarde.getJSONObject(con).isNull("tipo_entrada")==false)
				en.setTipo_entrada(mas_tarde.getJSONObject(con).getInt("tipo_entrada"));
			
			if (mas_tarde.getJSONObject(con).isNull("nombre")==false)
				en.setNombre(mas_tarde.getJSONObject(con).getString("nombre"));
			
			if (mas_tarde.getJSONObject(con).isNull("descripcion")==false)
				en.setDescripcion(mas_tarde.getJSONObject(con).getString("descripcion"));
			
			if (mas_tarde.getJSONObject(con).isNull("imagen")==false){
				String auxString= mas_tarde.getJSONObject(con).getString("imagen");
				if (auxString.length()>0)
					en.setImagenurl(mas_tarde.getJSONObject(con).getString("imagen"),activity.getResources().getString(R.string.urlImagenEntradaDetalles));
			}
			if (mas_tarde.getJSONObject(con).isNull("unidades")==false)
				en.setUnidades(mas_tarde.getJSONObject(con).getInt("unidades"));
			
			if (mas_tarde.getJSONObject(con).isNull("precio")==false)
				en.setPrecio(mas_tarde.getJSONObject(con).getDouble("precio"));
			
			if (mas_tarde.getJSONObject(con).isNull("descuento")==false)
				en.setDescuento(mas_tarde.getJSONObject(con).getDouble("descuento"));

			if (mas_tarde.getJSONObject(con).isNull("fecha")==false)
				en.setFecha(mas_tarde.getJSONObject(con).getString("fecha"));
			en.setGenerica(0);
			if (mas_tarde.getJSONObject(con).isNull("asistentes")==false)
				en.setAsistentes(mas_tarde.getJSONObject(con).getInt("asistentes"));
			
			l3.add(en);
		}
		fichaDiscoteca.setListaEntradasMastarde(l3);
		
		
		// Builds one synthetic entry for each of today's six generic prices that is above zero,
		// always in the same order. A zero, negative or never-set price adds nothing. For example,
		// if only the access price is 10.0, the list holds one entry with precio 10.0 and nombre
		// titulos[0].
		List<EntradasDiscotecas> l4 = new ArrayList<EntradasDiscotecas>();
        if (fichaDiscoteca.getPrecio_acceso_hoy()>0){
        	EntradasDiscotecas en = new EntradasDiscotecas();
        	en.setId(0);
        	// The entry type is the enum constant's ordinal plus one, so a constant at ordinal 0
        	// is stored as type 1.
        	en.setTipo_entrada(TiposEntradasDiscotecas.Acceso.ordinal()+1);
        	en.setNombre(titulos[0]);
        	// The description holds the enum constant's name, not a text meant for display.
        	en.setDescripcion(TiposEntradasDiscotecas.Acceso.toString());
        	en.setImagen("no imagen");
        	// Every synthetic entry gets the same fixed id, unidades, descuento, fecha, imagen and
        	// asistentes values; only type, title, description and price vary between them.
        	en.setUnidades(-1);
        	en.setPrecio(fichaDiscoteca.getPrecio_acceso_hoy());
        	en.setDescuento(-1);
        	en.setFecha("");
        	en.setGenerica(1);
        	en.setAsistentes(0);
        	l4.add(en);
        }
        
        // Same pattern as the access entry, with the one-drink price paired with titulos[1].
        if (fichaDiscoteca.getPrecio_acceso_copa_hoy()>0){
        	EntradasDiscotecas en = new EntradasDiscotecas();
        	en.setId(0);
        	en.setTipo_entrada(TiposEntradasDiscotecas.AccesoCopa.ordinal()+1);
        	en.setNombre(titulos[1]);
        	en.setDescripcion(TiposEntradasDiscotecas.AccesoCopa.toString());
        	en.setImagen("no imagen");
        	en.setUnidades(-1);
        	en.setPrecio(fichaDiscoteca.getPrecio_acceso_copa_hoy());
        	en.setDescuento(-1);
        	en.setFecha("");
        	en.setGenerica(1);
        	en.setAsistentes(0);
        	l4.add(en);
        }
        
        // Pairs the two-drink price with titulos[2]; the title index must keep matching the price
        // it sits next to.
        if (fichaDiscoteca.getPrecio_acceso_dos_copas_hoy()>0){
        	EntradasDiscotecas en = new EntradasDiscotecas();
        	en.setId(0);
        	en.setTipo_entrada(TiposEntradasDiscotecas.Acceso2Copas.ordinal()+1);
        	en.setNombre(titulos[2]);
        	en.setDescripcion(TiposEntradasDiscotecas.Acceso2Copas.toString());
        	en.setImagen("no imagen");
        	en.setUnidades(-1);
        	en.setPrecio(fichaDiscoteca.getPrecio_acceso_dos_copas_hoy());
        	en.setDescuento(-1);
        	en.setFecha("");
        	en.setGenerica(1);
        	en.setAsistentes(0);
        	l4.add(en);
        }
        // Pairs the special-event price with titulos[3].
        if (fichaDiscoteca.getPrecio_especial_evento_hoy()>0){
        	EntradasDiscotecas en = new EntradasDiscotecas();
        	en.setId(0);
        	en.setTipo_entrada(TiposEntradasDiscotecas.EspecialEvento.ordinal()+1);
        	en.setNombre(titulos[3]);
        	en.setDescripcion(TiposEntradasDiscotecas.EspecialEvento.toString());
        	en.setImagen("no imagen");
        	en.setUnidades(-1);
        	en.setPrecio(fichaDiscoteca.getPrecio_especial_evento_hoy());
        	en.setDescuento(-1);
        	en.setFecha("");
        	en.setGenerica(1);
        	en.setAsistentes(0);
        	l4.add(en);
        }
        // Pairs the bottle price with titulos[4].
        if (fichaDiscoteca.getPrecio_acceso_botella_hoy()>0){
        	EntradasDiscotecas en = new EntradasDiscotecas();
        	en.setId(0);
        	en.setTipo_entrada(TiposEntradasDiscotecas.AccesoBotella.ordinal()+1);
        	en.setNombre(titulos[4]);
        	en.setDescripcion(TiposEntradasDiscotecas.AccesoBotella.toString());
        	en.setImagen("no imagen");
        	en.setUnidades(-1);
        	en.setPrecio(fichaDiscoteca.getPrecio_acceso_botella_hoy());
        	en.setDescuento(-1);
        	en.setFecha("");
        	en.setGenerica(1);
        	en.setAsistentes(0);
        	l4.add(en);
        }
        // Pairs the speedy price with titulos[5], the highest index used, which is why titulos
        // needs at least six items.
        if (fichaDiscoteca.getPrecio_speedy_hoy()>0){
        	EntradasDiscotecas en = new EntradasDiscotecas();
        	en.setId(0);
        	en.setTipo_entrada(TiposEntradasDiscotecas.Speedy.ordinal()+1);
        	en.setNombre(titulos[5]);
        	en.setDescripcion(TiposEntradasDiscotecas.Speedy.toString());
        	en.setImagen("no imagen");
        	en.setUnidades(-1);
        	en.setPrecio(fichaDiscoteca.getPrecio_speedy_hoy());
        	en.setDescuento(-1);
        	en.setFecha("");
        	en.setGenerica(1);
        	en.setAsistentes(0);
        	l4.add(en);
        }
       
        // Like the other lists, this one is built fresh and replaces the previous generic list,
        // even when it is empty.
        fichaDiscoteca.setListaEntradasHoyGenericas(l4);
        
	}

	
}
