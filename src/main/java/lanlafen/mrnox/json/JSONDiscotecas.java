/*
 * Fetches Discotecas records from the web service whose base URL is held in the app's string
 * resources, and turns each JSON entry into a Discotecas with a weekly HorariosDiscoteca schedule.
 * cargarTodos starts a background load of the full list and returns at once, so devolverTodos and
 * devolverUno show the new data only after that task finishes. cargarPorID blocks until a one-id
 * request completes and returns its first entry. Both paths store the response in jObject and then
 * call parseJSONDiscotecas, which builds a fresh list and swaps it into listaDiscotecas, so a
 * by-id load also replaces the list that devolverTodos returns.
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
import lanlafen.mrnox.objetos.Discotecas;
import lanlafen.mrnox.objetos.Horario;
import lanlafen.mrnox.objetos.HorariosDiscoteca;

public class JSONDiscotecas {
	    
	  /**
	   * Used only to read string resources: the base URL for requests and the image base URL
	   * passed to the photo setters.
	   */
	  private Activity activity;
	  /**
	   * Starts as an empty Discotecas, so getFichaDiscoteca returns a non-null object before the
	   * first cargarPorID. After a call it holds that call's result, which can be null.
	   */
	  private Discotecas fichaDiscoteca = new Discotecas();
	  /**
	   * Read by callers while background tasks replace it. Volatile makes the new reference
	   * visible to other threads once parseJSONDiscotecas assigns it. It is an empty list until
	   * the first load succeeds.
	   */
	  private volatile List<Discotecas> listaDiscotecas = new ArrayList<Discotecas>();
	  /**
	   * Holds the last response, or null when the fetch failed. The by-id task checks it so that a
	   * failed fetch does not hand back an entry from an older list.
	   */
	  private JSONObject jObject;
	  private Runnable returnRes = new Runnable() {
	    @Override
	    public void run() {
	    }
	  };
	  private Runnable runReadAndParseJSON;

	  public JSONDiscotecas(Activity activity) {
	    this.activity = activity;
	  }
	  
	  public Discotecas getFichaDiscoteca() {
		return fichaDiscoteca;
	}
	  
	  //devuelve la lista de discotecas cargadas
	  public List<Discotecas> devolverTodos() {		 
		  // Returns the current reference, not a copy. A later load assigns a new list instead of
		  // changing this one, so a list a caller already holds does not change under it.
		  return listaDiscotecas;
	  }
	  
	  //devuelve la discoteca en la posicion indicada
	  public Discotecas devolverUno(int posicion) {
		 
		  // Indexes into whichever list is current. Before any load succeeds that list is empty,
		  // so every position throws IndexOutOfBoundsException.
		  return listaDiscotecas.get(posicion);
	  }
	  
	  /**
	   * Returns before the request runs. Errors inside the task are only printed, so the result
	   * can be seen only through devolverTodos once the task has finished.
	   */
	  public void cargarTodos() throws JSONException {
		  cargarTodosDiscotecasAsync task = new cargarTodosDiscotecasAsync();
		  task.execute();
		  
		    }
	  
	  public Discotecas cargarPorID(int ids_cargar) throws JSONException {
		  // Blocks until the single-id request finishes. The task yields the first parsed entry,
		  // or null if nothing was loaded.
		  cargarPorIDDiscotecasAsync task = new cargarPorIDDiscotecasAsync();
			
			try {
				fichaDiscoteca = task.execute(ids_cargar).get();
				// If the service sends an empty "discotecas" array, this is null.
				return fichaDiscoteca;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// Reached only after InterruptedException or ExecutionException, and returns
			// fichaDiscoteca unchanged: the previous call's result, or the initial empty
			// Discotecas.
			return fichaDiscoteca;
		  }
	  
	  
	  
	private class cargarPorIDDiscotecasAsync extends AsyncTask<Integer, Void, Discotecas> {
	
	 protected Discotecas doInBackground(Integer... ids_cargar) {
		  try {
		 		// Any exception, including a missing JSON key, is printed and swallowed, so the
		 		// caller gets null.
		 		readJSONDiscotecasID(ids_cargar[0]);
		 		// A null jObject means the fetch failed and listaDiscotecas still holds the
		 		// previous load. Without this check the method would return that older list's
		 		// first entry.
		 		if (jObject != null && !listaDiscotecas.isEmpty()) {
		 			return listaDiscotecas.get(0);
		 		}
		 	} catch (Exception e) {
		 		System.out.println("ERROR JSONDiscotecas: "+e.toString());
		 	}
		  return null;
	 }
	 
	 @Override
	 protected void onPreExecute() {			 	 
	 	super.onPreExecute();
	 }
	
	 @Override
	 protected void onPostExecute(Discotecas result) {
	                	
	 	super.onPostExecute(result);		
	 }
	}
	
	  
	  
	  /**
	   * The String result is never used, since doInBackground always returns null. The loaded data
	   * reaches callers only through listaDiscotecas.
	   */
	  private class cargarTodosDiscotecasAsync extends AsyncTask<Void, Void, String> {
			
			  @Override
			  protected String doInBackground(Void... params) {
			    try {
			    	    	
			    	 readJSONDiscotecas();
			    	
					
			    	
			     
			    } catch (Exception e) {
			    
			    	System.out.println("ERROR cargarTodosDiscotecasAsync: "+e.toString());
			    	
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
	  
	  private void readJSONDiscotecas() throws JSONException {
	    
		  // A null response leaves listaDiscotecas as it was. A response without a "discotecas"
		  // array throws JSONException, which the calling task catches and prints.
		  jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.discotecas.php");
	    if (jObject != null) {
	      parseJSONDiscotecas(jObject.getJSONArray("discotecas"));
	     
	    }
	  }
	  
	  
	  private void readJSONDiscotecasID(int id) throws JSONException {
		  // Same as readJSONDiscotecas with the id as a query parameter. The list holds whatever
		  // entries the service sends, and the caller takes only the first.
		  jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.discotecas.php?id=" + id);		  
		  if (jObject != null) {
	      parseJSONDiscotecas(jObject.getJSONArray("discotecas"));
	      
	    }
	  }
	  
	  /**
	   * Every key read below is required. The first missing or non-numeric one throws and ends the
	   * loop, and the shared list keeps its earlier contents.
	   */
	  private void parseJSONDiscotecas(JSONArray DiscotecasArray) throws JSONException {
		  Discotecas discoteca2 = null;
	    // Each load fills a new list that replaces the previous one only when complete, so
	    // devolverTodos never sees it half-filled.
	    List<Discotecas> lista = new ArrayList<Discotecas>();
	    for(int i = 0; i < DiscotecasArray.length(); i++) {
	    	// Each array element becomes a new Discotecas. getJSONObject(i) is looked up again for
	    	// every key, and an element that is not an object throws.
	    	discoteca2 = new Discotecas();
	    	discoteca2.setId(DiscotecasArray.getJSONObject(i).getInt("id"));
	    	discoteca2.setNombre(DiscotecasArray.getJSONObject(i).getString("nombre"));
	    	discoteca2.setDescripcion(DiscotecasArray.getJSONObject(i).getString("descripcion"));
	    	discoteca2.setLogo(DiscotecasArray.getJSONObject(i).getString("logo"));
	    	// The image base URL is passed alongside each photo value so the setter can combine
	    	// the two.
	    	discoteca2.setFoto1url(DiscotecasArray.getJSONObject(i).getString("foto1"), activity.getResources().getString(R.string.url_webservices_imagenes));
	    	discoteca2.setFoto2url(DiscotecasArray.getJSONObject(i).getString("foto2"), activity.getResources().getString(R.string.url_webservices_imagenes));
	    	discoteca2.setFoto3url(DiscotecasArray.getJSONObject(i).getString("foto3"), activity.getResources().getString(R.string.url_webservices_imagenes));
	    	discoteca2.setAforo(DiscotecasArray.getJSONObject(i).getInt("aforo"));
	    	discoteca2.setDireccion(DiscotecasArray.getJSONObject(i).getString("direccion"));
	    	discoteca2.setId_ciudad(DiscotecasArray.getJSONObject(i).getInt("id_ciudad"));
	    	discoteca2.setLatitud(DiscotecasArray.getJSONObject(i).getDouble("latitud"));
	    	discoteca2.setLongitud(DiscotecasArray.getJSONObject(i).getDouble("longitud"));
	    	discoteca2.setTelefono(DiscotecasArray.getJSONObject(i).getString("telefono"));
	    	discoteca2.setLinea_metro(DiscotecasArray.getJSONObject(i).getString("linea_metro"));
	    	

	    	// Calendar.getTime returns a new Date on each call, so the two validity dates are
	    	// separate objects that both start at the current instant.
	    	Calendar calendario = GregorianCalendar.getInstance();
	    	Date validezAcceso = calendario.getTime();
	    	Date validezSpeedy = calendario.getTime();
	        
		    // Only the hour and minute are overwritten; the date, seconds and milliseconds stay
		    // those of now, and there is no move to the next day. For example, a cut-off of 2:30
		    // read at 23:00 gives 02:30 of the same calendar day, which is earlier than now.
		    int horaFinEntrada = DiscotecasArray.getJSONObject(i).getInt("hora_fin_entrada_hoy");
		    int minFinEntrada = DiscotecasArray.getJSONObject(i).getInt("minutos_fin_entrada_hoy");
		    validezAcceso.setHours(horaFinEntrada);
		    validezAcceso.setMinutes(minFinEntrada);
		    
		    int horaFinSpeedy = DiscotecasArray.getJSONObject(i).getInt("hora_fin_speedy_hoy");
		    int minFinSpeedy = DiscotecasArray.getJSONObject(i).getInt("minutos_fin_speedy_hoy");
		    validezSpeedy.setHours(horaFinSpeedy);	
		    validezSpeedy.setMinutes(minFinSpeedy);
		    
		    discoteca2.setValidezEntradaAcceso(validezAcceso);
		    discoteca2.setValidezSpeedy(validezSpeedy);
	        
		    // Collects one Horario per weekday plus the abre_* values, and is attached to the
		    // entry only after all of them are set.
		    HorariosDiscoteca horario = new HorariosDiscoteca();
	        
	        Horario lunes = new Horario();
	        	        
	        int horaDesde = DiscotecasArray.getJSONObject(i).getInt("horario_h_desde_l");
	        int horaHasta = DiscotecasArray.getJSONObject(i).getInt("horario_h_hasta_l");
	        
	        int minDesde = DiscotecasArray.getJSONObject(i).getInt("horario_m_desde_l");
	        int minHasta = DiscotecasArray.getJSONObject(i).getInt("horario_m_hasta_l");
	        
	        // A fresh calendar gives desde and hasta identical seconds and milliseconds, so the
	        // before check compares only hours and minutes. Equal times stay on the same day and
	        // give a zero-length span.
	        calendario = GregorianCalendar.getInstance();
	        Date desde= calendario.getTime();
	        Date hasta = calendario.getTime();
	       
	        // Both ends are placed on today's date, and hasta moves to the next day when it falls
	        // before desde, as with an opening from 23:00 to 06:00.
	        desde.setHours(horaDesde);
	        hasta.setHours(horaHasta);
	        desde.setMinutes(minDesde);
	        hasta.setMinutes(minHasta);
	        if (hasta.before(desde)) {
	        	// Date is lenient, so adding a day on the last day of a month rolls over: 31 March
	        	// plus one becomes 1 April.
	        	hasta.setDate(hasta.getDate() + 1);
	        }

		    lunes.setDesde(desde);
		    lunes.setHasta(hasta);
		    horario.setLunes(lunes);
	        

	        // Tuesday through Sunday repeat Monday's steps with the key suffixes m, x, j, v, s and
	        // d. Each day gets its own calendar and its own next-day check.
	        Horario martes = new Horario();
	        calendario = GregorianCalendar.getInstance();	
	        desde= calendario.getTime();
	        hasta = calendario.getTime();
	        	        
	        horaDesde = DiscotecasArray.getJSONObject(i).getInt("horario_h_desde_m");
	        horaHasta = DiscotecasArray.getJSONObject(i).getInt("horario_h_hasta_m");
	        
	        minDesde = DiscotecasArray.getJSONObject(i).getInt("horario_m_desde_m");
	        minHasta = DiscotecasArray.getJSONObject(i).getInt("horario_m_hasta_m");
	        
	        desde.setHours(horaDesde);
	        hasta.setHours(horaHasta);
	        desde.setMinutes(minDesde);
	        hasta.setMinutes(minHasta);	        
	        if (hasta.before(desde)) {
	        	hasta.setDate(hasta.getDate() + 1);
	        }

		    martes.setDesde(desde);
		    martes.setHasta(hasta);
		    horario.setMartes(martes);
		    
	        Horario miercoles = new Horario();
	        calendario = GregorianCalendar.getInstance();	
	        desde= calendario.getTime();
	        hasta = calendario.getTime();
	        
	        
	        horaDesde = DiscotecasArray.getJSONObject(i).getInt("horario_h_desde_x");
	        horaHasta = DiscotecasArray.getJSONObject(i).getInt("horario_h_hasta_x");
	        
	        minDesde = DiscotecasArray.getJSONObject(i).getInt("horario_m_desde_x");
	        minHasta = DiscotecasArray.getJSONObject(i).getInt("horario_m_hasta_x");
	        
	        desde.setHours(horaDesde);
	        hasta.setHours(horaHasta);
	        desde.setMinutes(minDesde);
	        hasta.setMinutes(minHasta);	        
	        if (hasta.before(desde)) {
	        	hasta.setDate(hasta.getDate() + 1);
	        }

		    miercoles.setDesde(desde);
		    miercoles.setHasta(hasta);
		    horario.setMiercoles(miercoles);
		    
	        Horario jueves = new Horario();
	        calendario = GregorianCalendar.getInstance();	
	        desde= calendario.getTime();
	        hasta = calendario.getTime();
	        
	        
	        horaDesde = DiscotecasArray.getJSONObject(i).getInt("horario_h_desde_j");
	        horaHasta = DiscotecasArray.getJSONObject(i).getInt("horario_h_hasta_j");
	        
	        minDesde = DiscotecasArray.getJSONObject(i).getInt("horario_m_desde_j");
	        minHasta = DiscotecasArray.getJSONObject(i).getInt("horario_m_hasta_j");
	        
	        desde.setHours(horaDesde);
	        hasta.setHours(horaHasta);
	        desde.setMinutes(minDesde);
	        hasta.setMinutes(minHasta);	        
	        if (hasta.before(desde)) {
	        	hasta.setDate(hasta.getDate() + 1);
	        }

		    jueves.setDesde(desde);
		    jueves.setHasta(hasta);
		    horario.setJueves(jueves);
		    
	        Horario viernes = new Horario();
	        calendario = GregorianCalendar.getInstance();	
	        desde= calendario.getTime();
	        hasta = calendario.getTime();
	        
	        
	        horaDesde = DiscotecasArray.getJSONObject(i).getInt("horario_h_desde_v");
	        horaHasta = DiscotecasArray.getJSONObject(i).getInt("horario_h_hasta_v");
	        
	        minDesde = DiscotecasArray.getJSONObject(i).getInt("horario_m_desde_v");
	        minHasta = DiscotecasArray.getJSONObject(i).getInt("horario_m_hasta_v");
	        
	        desde.setHours(horaDesde);
	        hasta.setHours(horaHasta);
	        desde.setMinutes(minDesde);
	        hasta.setMinutes(minHasta);	        
	        if (hasta.before(desde)) {
	        	hasta.setDate(hasta.getDate() + 1);
	        }

		    viernes.setDesde(desde);
		    viernes.setHasta(hasta);
		    horario.setViernes(viernes);

	        Horario sabado = new Horario();
	        calendario = GregorianCalendar.getInstance();	
	        desde= calendario.getTime();
	        hasta = calendario.getTime();
	        
	        
	        horaDesde = DiscotecasArray.getJSONObject(i).getInt("horario_h_desde_s");
	        horaHasta = DiscotecasArray.getJSONObject(i).getInt("horario_h_hasta_s");
	        
	        minDesde = DiscotecasArray.getJSONObject(i).getInt("horario_m_desde_s");
	        minHasta = DiscotecasArray.getJSONObject(i).getInt("horario_m_hasta_s");
	        
	        desde.setHours(horaDesde);
	        hasta.setHours(horaHasta);
	        desde.setMinutes(minDesde);
	        hasta.setMinutes(minHasta);	        
	        if (hasta.before(desde)) {
	        	hasta.setDate(hasta.getDate() + 1);
	        }

		    sabado.setDesde(desde);
		    sabado.setHasta(hasta);
		    horario.setSabado(sabado);
		    
	        Horario domingo = new Horario();
	        calendario = GregorianCalendar.getInstance();	
	        desde= calendario.getTime();
	        hasta = calendario.getTime();
	        
	        
	        horaDesde = DiscotecasArray.getJSONObject(i).getInt("horario_h_desde_d");
	        horaHasta = DiscotecasArray.getJSONObject(i).getInt("horario_h_hasta_d");
	        
	        minDesde = DiscotecasArray.getJSONObject(i).getInt("horario_m_desde_d");
	        minHasta = DiscotecasArray.getJSONObject(i).getInt("horario_m_hasta_d");
	        
	        desde.setHours(horaDesde);
	        hasta.setHours(horaHasta);
	        desde.setMinutes(minDesde);
	        hasta.setMinutes(minHasta);	        
	        if (hasta.before(desde)) {
	        	hasta.setDate(hasta.getDate() + 1);
	        }

		    domingo.setDesde(desde);
		    domingo.setHasta(hasta);
		    horario.setDomingo(domingo);
		    
		    // Stored as raw ints. A missing or non-numeric one throws like the keys above and
		    // drops the whole load.
		    discoteca2.setId_dresscode1(DiscotecasArray.getJSONObject(i).getInt("id_dresscode1"));
	    	discoteca2.setId_dresscode2(DiscotecasArray.getJSONObject(i).getInt("id_dresscode2"));
	    	discoteca2.setId_publico(DiscotecasArray.getJSONObject(i).getInt("id_publico"));

	    	discoteca2.setId_estilo1(DiscotecasArray.getJSONObject(i).getInt("id_estilo1"));
	    	discoteca2.setId_estilo2(DiscotecasArray.getJSONObject(i).getInt("id_estilo2"));	    	
	    	discoteca2.setId_estilo3(DiscotecasArray.getJSONObject(i).getInt("id_estilo3"));

	    	// Stored as given. The day times above are read whether or not these are set, so every
	    	// day's time keys must be present.
	    	horario.setAbre_lunes(DiscotecasArray.getJSONObject(i).getInt("abre_lunes"));
	    	horario.setAbre_martes(DiscotecasArray.getJSONObject(i).getInt("abre_martes"));
	    	horario.setAbre_miercoles(DiscotecasArray.getJSONObject(i).getInt("abre_miercoles"));
	    	horario.setAbre_jueves(DiscotecasArray.getJSONObject(i).getInt("abre_jueves"));
	    	horario.setAbre_viernes(DiscotecasArray.getJSONObject(i).getInt("abre_viernes"));
	    	horario.setAbre_sabado(DiscotecasArray.getJSONObject(i).getInt("abre_sabado"));
	    	horario.setAbre_domingo(DiscotecasArray.getJSONObject(i).getInt("abre_domingo"));

		    
	    	discoteca2.setHorario(horario);
		    	    
	        // Entries keep the array order, so devolverUno(0) and the by-id result are the first
	        // element the service sent.
	        lista.add(discoteca2);
	        // Prints every field of each parsed entry to standard output, once per element.
	        System.out.println("Discotecas [i]: " + i + " id: " + discoteca2.getId() + " descripcion: " + discoteca2.getDescripcion() + " logo: " 
	        + discoteca2.getLogo() + " foto1: " + discoteca2.getFoto1() + " foto2: " 
	        + discoteca2.getFoto2() + " foto3: " + discoteca2.getFoto3()
	        		+ " aforo: " + discoteca2.getAforo() + " direccion: "
	        		+ discoteca2.getDireccion() + " id_ciudad: " + discoteca2.getId_ciudad() + " latitud: "
	        		+ discoteca2.getLatitud() + " longitud: " + discoteca2.getLongitud() + " telefono: "
	        		+ discoteca2.getTelefono() + " horario: " + discoteca2.getHorario() + " id_dresscode1: "
	        		+ discoteca2.getId_dresscode1() + " id_dresscode2: " + discoteca2.getId_dresscode2()
	        		+ " id_publico: " + discoteca2.getId_publico() + " id_estilo1: "
	        		+ discoteca2.getId_estilo1() + " id_estilo2: " + discoteca2.getId_estilo2()
	        		+ " id_estilo3: " + discoteca2.getId_estilo3() );
	    }
	    // This is the only assignment to listaDiscotecas outside its initializer, so cargarTodos
	    // and cargarPorID each replace whatever the other loaded last.
	    listaDiscotecas = lista;
	  }
	}
