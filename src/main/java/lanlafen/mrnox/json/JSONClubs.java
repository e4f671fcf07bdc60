/*
 * Loads the clubs of a city from the web service and turns each entry into a Clubs object with
 * today's opening window. devolverClubs converts the city id to text, runs
 * devolverEntradasHoyAsync and waits for it. The task clears listaEntradas, leerEntradasHoy
 * fetches the JSON, and parseloginJSON refills that same list in place. Callers receive the shared
 * list instance itself, so a later call clears and refills a list an earlier caller may still
 * hold.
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
import lanlafen.mrnox.objetos.Clubs;
import lanlafen.mrnox.objetos.Horario;

public class JSONClubs {
    private Activity activity;
    private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    private List<Clubs> listaEntradas;
    private int id_usuario=0;
    private boolean conectado=false;
    private String nombreUsuarioAux;
    private String passwordAux;
    private int id_ciudad;
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {

        }
    };


    public JSONClubs(Activity actividad) {
        activity=actividad;
        listaEntradas = new ArrayList<Clubs>();
    }

    public int getID_usuario() {
        return id_usuario;
    }

    public boolean isConectado() {
        return conectado;
    }

    /**
     * The id goes out as text: 7 becomes "7" through string concatenation. When get() throws, the
     * previous contents of the shared list are returned.
     */
    public List<Clubs> devolverClubs(int id_ciudad) throws JSONException {

        devolverEntradasHoyAsync lc=new devolverEntradasHoyAsync();
        this.id_ciudad=id_ciudad;

        String ciudad="";
        ciudad+=id_ciudad;
        try {
            listaEntradas = lc.execute(ciudad).get();
        } catch (InterruptedException e1) {

            e1.printStackTrace();
        } catch (ExecutionException e1) {

            e1.printStackTrace();
        }
        return listaEntradas;
    }


    private void leerEntradasHoy(String id_ciudad) throws JSONException{
        jObject= JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.lista_discotecas.php?id_ciudad="+id_ciudad);
        if (jObject!=null){
            parseloginJSON(jObject.getJSONArray("lista_discotecas"));
        }
    }

    /**
     * Each element must carry every key read below. A missing key throws mid-loop, and the task
     * then clears the partly filled list.
     */
    private void parseloginJSON(JSONArray jsonMainNode) throws JSONException {
        listaEntradas.clear();
        for(int i=0;i<jsonMainNode.length();i++){
            Clubs club=new Clubs();
            club.setId(jsonMainNode.getJSONObject(i).getInt("id"));
            club.setNombre(jsonMainNode.getJSONObject(i).getString("nombre"));
            String auxFoto=jsonMainNode.getJSONObject(i).getString("foto1");
            // The stored file name is passed together with the image base URL from resources.
            // Combining the two is left to Clubs.
            club.setFoto1url(auxFoto,activity.getResources().getString(R.string.urlImagenEntradaDetalles));
            club.setLatitud(jsonMainNode.getJSONObject(i).getDouble("latitud"));
            club.setLongitud(jsonMainNode.getJSONObject(i).getDouble("longitud"));
            club.setAbrehoy(jsonMainNode.getJSONObject(i).getInt("abrehoy"));

            Horario horario=new Horario();
            int h1 = jsonMainNode.getJSONObject(i).getInt("hora_inicio");
            int h2 = jsonMainNode.getJSONObject(i).getInt("hora_fin");
            int m1 = jsonMainNode.getJSONObject(i).getInt("minutos_inicio");
            int m2 = jsonMainNode.getJSONObject(i).getInt("minutos_fin");
            // Both dates start from the current moment and are separate Date objects, so today's
            // date, seconds and milliseconds are kept. Only hours and minutes are overwritten.
            Calendar calendario= GregorianCalendar.getInstance();
            Date desde=calendario.getTime();
            Date hasta=calendario.getTime();
            desde.setHours(h1);
            hasta.setHours(h2);
            desde.setMinutes(m1);
            hasta.setMinutes(m2);
            // Handles windows that cross midnight. For example, opening 23:30 and closing 06:00
            // puts hasta at 06:00 today, which is before desde, so hasta moves to 06:00 tomorrow.
            // Equal times are not moved.
            if (hasta.before(desde)) {
                hasta.setDate(hasta.getDate() + 1);
            }

            horario.setDesde(desde);
            horario.setHasta(hasta);
            club.setHorarioHoy(horario);
            club.setNum_likes(jsonMainNode.getJSONObject(i).getInt("num_likes"));
            auxFoto=jsonMainNode.getJSONObject(i).getString("logo");
            club.setLogo(auxFoto, activity.getResources().getString(R.string.urlImagenEntradaDetalles));
            listaEntradas.add(club);
        }

    }



    public class devolverEntradasHoyAsync extends AsyncTask<String, Void, List<Clubs> > {
        protected List<Clubs> doInBackground( String ... descripcion){
            // Clearing before the fetch means a failed or empty fetch returns an empty list
            // instead of the previous city's clubs.
            listaEntradas.clear();
            try {

                leerEntradasHoy(descripcion[0]);
            }
            catch (Exception e) {
                // Drops entries already parsed before the failing element, so the caller never
                // gets a partial list.
                listaEntradas.clear();
                System.out.println("ERROR comprobarConexionAsync: "+e.toString());
            }
            return listaEntradas;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<Clubs> result) {
            super.onPostExecute(result);


        }
    }



}
