/*
 * Fetches cities from the web service and keeps them in listaCiudades for later lookups.
 * cargarTodos runs cargarTodosCiudadesAsync and waits for it. That task calls readJSONCiudades,
 * whose parse step builds a fresh list, swaps it into the field, and returns it. cargarPorID runs
 * a similar task for one id without waiting. Its result only reaches devolverTodos and devolverUno
 * once the background parse has replaced the list. Both paths share jObject and listaCiudades.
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
import lanlafen.mrnox.objetos.Ciudades;

public class JSONCiudades {
    private Activity activity;
    private JSONObject jObject;
    private Runnable runReadAndParseJSON;
    /**
     * Marked volatile so the reference written on the background thread is visible to the caller's
     * thread. Readers always see a complete list, because the parse fills a separate list before
     * assigning it here.
     */
    private volatile List<Ciudades> listaCiudades = new ArrayList<Ciudades>();
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {

        }
    };

    public JSONCiudades(Activity actividad) {
        activity=actividad;

    }

    public List<Ciudades> devolverTodos(){
        return listaCiudades;
    }

    /**
     * Delegates to List.get, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Ciudades devolverUno(int posicion){
        return listaCiudades.get(posicion);
    }

    public List<Ciudades> cargarTodos() throws JSONException {

        cargarTodosCiudadesAsync lc=new cargarTodosCiudadesAsync();
        try {
            // get() blocks until the task ends. If the fetch or parse fails, the task returns the
            // unchanged field, so the previous list (empty at first) comes back.
            listaCiudades = lc.execute().get();
        } catch (InterruptedException e1) {

            e1.printStackTrace();
        } catch (ExecutionException e1) {

            e1.printStackTrace();
        }
        return listaCiudades;

    }

    /**
     * Returns at once with no handle on the task. Callers can't tell when devolverTodos starts
     * reflecting this id's result.
     */
    public void cargarPorID(int id) throws JSONException{
        cargarPorIDCiudadesAsync lc=new cargarPorIDCiudadesAsync();
        lc.execute(id);
    }


    private void readJSONCiudades() throws JSONException{
        jObject=JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.ciudades.php");
        if (jObject!=null){
            parseJSONCiudades(jObject.getJSONArray("ciudades"));
        }
    }

    private void readJSONCiudadesID(int id) throws JSONException{
        jObject=JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices)+"service.ciudades.php?id="+id);
        // The per-id reply must also hold a "ciudades" array, and it replaces the whole list
        // rather than adding to it.
        if (jObject!=null){
            parseJSONCiudades(jObject.getJSONArray("ciudades"));

        }
    }

    /**
     * Every element needs an int "id" and a string "ciudad". A missing key throws before the swap
     * on the last line, so the old list survives. For example, a three-element array becomes a new
     * three-item list in server order.
     */
    private void parseJSONCiudades(JSONArray jsonMainNode) throws JSONException {
        List<Ciudades> nuevaLista = new ArrayList<Ciudades>();
        for(int i=0;i<jsonMainNode.length();i++){
            Ciudades ciudad=new Ciudades();
            ciudad.setId(jsonMainNode.getJSONObject(i).getInt("id"));
            ciudad.setCiudad(jsonMainNode.getJSONObject(i).getString("ciudad"));
            nuevaLista.add(ciudad);
            System.out.println("Ciudades [i]: "+i+" id: "+ciudad.getId()+" ciudad: "+ciudad.getCiudad());
        }
        listaCiudades = nuevaLista;

    }

    private class cargarTodosCiudadesAsync extends AsyncTask<Void, Void, List<Ciudades>> {
        protected List<Ciudades> doInBackground(Void ... usuario){
            try {

                readJSONCiudades();
            }
            catch (Exception e) {
                System.out.println("ERROR cargarTodosCiudadesAsync: "+e.toString());
            }
            return listaCiudades;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<Ciudades> result) {
            super.onPostExecute(result);
        }
    }

    /**
     * The declared String result is always null. Its only effect is the side write to
     * listaCiudades.
     */
    private class cargarPorIDCiudadesAsync extends AsyncTask<Integer, Void, String> {
        protected String doInBackground( Integer ... id){
            try {

                readJSONCiudadesID(id[0]);
            }
            catch (Exception e) {
                System.out.println("ERROR cargarPorIDCiudadesAsync: "+e.toString());
            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }
    }


}
