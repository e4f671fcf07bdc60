/*
 * Binds a list of cities to rows that show the city name in the Signika font and an active or
 * inactive icon. At most one row gets the active icon: the one whose position equals the stored
 * selection index. The selection starts at -1, so no row is active until setCheck is called, and
 * the list only redraws after notifyDataSetChanged. The class also converts the shared application
 * object to and from JSON with Gson, either as a string for passing along or under the key
 * "aplicacion" in the private preferences file "Misdatos".
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Ciudades;

public class CiudadAdapter extends BaseAdapter {

    /**
     * Each instance holds the inflater of its own activity, set by the constructor.
     */
    private LayoutInflater inflater = null;

    /**
     * Holds one false flag per city, filled only by the two-argument constructor; the
     * three-argument constructor leaves it empty.
     */
    private List<Boolean> listap = new ArrayList<>();
    private List<Ciudades> lista;
    Typeface tf;
    private TextView textView1;


    /**
     * Position of the row drawn with the active icon; -1 matches no position, so all rows start
     * inactive.
     */
    private int selectedIndex = -1;

    private Activity activity;

    private ImageView imageView1;

    private Aplicacion_sinactivity myAplicacion_sinactivity;


    public CiudadAdapter(Activity a, List<Ciudades> l) {
        activity = a;

        lista = l;

        for (int i = 0; i < lista.size(); i++) {
            listap.add(false);
        }

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loads the font from the assets folder on each construction; if the asset is missing, the
        // constructor throws.
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
    }


    public CiudadAdapter(Activity a, List<Ciudades> l, Aplicacion_sinactivity aplicacion) {
        activity = a;

        lista = l;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");

        myAplicacion_sinactivity = aplicacion;

    }


    @Override
    public int getCount() {
        return (null != lista) ? lista.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the city object; use getItemList to
        // reach the data.
        return (null != lista) ? position : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call and ignores convertView, so textView1 and imageView1
        // only ever point at the row built last.
        View vi = inflater.inflate(R.layout.ciudad_item_adapter, null);

        textView1 = (TextView) vi.findViewById(R.id.textView1);

        imageView1 = (ImageView) vi.findViewById(R.id.imageView1);

        textView1.setTypeface(tf);

        textView1.setText(lista.get(position).getCiudad());

        if (selectedIndex == position) {
            imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_activo_96));
        } else {
            imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_inactivo_96));
        }

        return vi;
    }

    public List<Ciudades> getItemList() {
        return this.lista;
    }

    public void setItemList(List<Ciudades> itemList) {
        this.lista = itemList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setCheck(int position) {
        // Only records the index; the list shows the change once notifyDataSetChanged is called.
        // Passing -1 clears the selection.
        selectedIndex = position;


    }


    public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
        Gson gson = new Gson();
        // convertir el objeto a json
        String json = gson.toJson(aplicacion);
        return json;
    }


    public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga) {
        Gson gson = new Gson();
        // de json to object
        Type type = new TypeToken<Aplicacion_sinactivity>() {
        }.getType();
        // Gson returns null for null or empty input, so in that case the method returns null
        // rather than throwing.
        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
        Aplicacion_sinactivity aplicacion = null;

        if (obj != null) {
            aplicacion = obj;
        }
        return aplicacion;


    }

    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity a) {
        Gson gson = new Gson();
        // convertir el objeto a json
        String json = gson.toJson(aplicacion);
        SharedPreferences preferencias = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
        //Editamos el archivo
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("aplicacion", json);
        // commit writes synchronously and its success flag is ignored; the loader reads back the
        // same file and key.
        editor.commit();
    }

    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {

        SharedPreferences preferencias = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);

        // A missing key yields null, which Gson turns into a null result, so callers get null
        // until something has been saved.
        String carga = preferencias.getString("aplicacion", null);


        Gson gson = new Gson();
        // de json to object
        Type type = new TypeToken<Aplicacion_sinactivity>() {
        }.getType();
        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
        Aplicacion_sinactivity aplicacion = null;

        if (obj != null) {
            aplicacion = obj;
        }
        return aplicacion;


    }


}
