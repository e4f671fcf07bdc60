/*
 * Binds a list of clubs to rows showing the name, today's opening hours or "cerrado", the distance
 * or "no gps", the like count, a liked or not-liked icon and a rounded photo fetched through
 * Universal Image Loader. The distance text depends on the stored application object: latitude and
 * longitude both exactly 0 mean no position. That object is either passed in or, in the
 * two-argument list constructor, read back from the "aplicacion" key of the "Misdatos"
 * preferences. The city adapter uses the same file and key, so a value saved by either adapter is
 * seen by both. The Gson save and load helpers match that adapter's.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.circulo.RoundedImageView;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Clubs;

public class ClubsListaAdapter extends BaseAdapter {

    /**
     * Each instance holds the inflater set by its own constructor.
     */
    private LayoutInflater inflater = null;
    Typeface tf;
    private Activity activity;
    private List<Clubs> lista;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private Aplicacion_sinactivity myAplicacion_sinactivity;
    private RoundedImageView imagePerfil;
    private ImageLoaderDiscoteca imageLoaderDiscoteca;
    private DisplayImageOptions options;
    private ImageView imageVotado;
    private ImageView imageReloj;

    private Location loc1;
    private Location loc2;

    /**
     * Ignores d and leaves the list, font, options and application object null; getCount then
     * returns 0, so no row is drawn until setItemList supplies a list.
     */
    public ClubsListaAdapter(Activity a, String[] d) {
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ClubsListaAdapter(Activity a, List<Clubs> l) {
        activity = a;

        lista = l;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
        // getView needs a saved value here; with none, this is null and reading its coordinates
        // throws NullPointerException.
        myAplicacion_sinactivity = cargarAplicacionParaPreferences(a);
    }

    /**
     * Only this constructor sets options. getView also reads myAplicacion_sinactivity, which the
     * two-argument constructor loads from storage.
     */
    public ClubsListaAdapter(Activity a, List<Clubs> l, Aplicacion_sinactivity aplicacion) {
        activity = a;

        lista = l;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");

        myAplicacion_sinactivity = aplicacion;

        // Shows the same drawable while loading, for an empty URL and on failure. It caches the
        // decoded image in memory and on disk, so rows rebuilt while scrolling do not fetch it
        // again.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_usuarios_entradas)
                .showImageForEmptyUri(R.drawable.home_usuarios_entradas)
                .showImageOnFail(R.drawable.home_usuarios_entradas)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }


    @Override
    public int getCount() {
        return (null != lista) ? lista.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the club; use getItemList for the data.
        return (null != lista) ? position : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Builds a new row on each call and ignores convertView, so every field view points at the
        // row built last.
        final View vi = inflater.inflate(R.layout.clubs_lista_item_adapter, null);

        imageReloj = (ImageView) vi.findViewById(R.id.imageView2);

        imagePerfil = (RoundedImageView) vi.findViewById(R.id.imgPerfil);


        imageLoaderDiscoteca = new ImageLoaderDiscoteca(activity);

        textView1 = (TextView) vi.findViewById(R.id.textView1);
        textView2 = (TextView) vi.findViewById(R.id.textView2);
        textView3 = (TextView) vi.findViewById(R.id.textView3);
        textView4 = (TextView) vi.findViewById(R.id.lblT1);

        // get the current display info
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // Only low and medium density screens get a 22 sp name; every other density keeps the size
        // from the layout.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                textView1.setTextSize(22);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                textView1.setTextSize(22);
                break;
            case DisplayMetrics.DENSITY_TV:
                break;
            case DisplayMetrics.DENSITY_HIGH:
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                break;
        }

        textView1.setTypeface(tf);
        textView2.setTypeface(tf);
        textView3.setTypeface(tf);

        textView4.setTypeface(tf);

        textView1.setText(lista.get(position).getNombre());


        // Formats only hours and minutes in the default time zone, so the range reads like
        // "22:00-06:00" with no date.
        DateFormat df = new SimpleDateFormat("HH:mm");


        // Only the value 1 means open today; any other value hides the clock icon and shows
        // "cerrado".
        if (lista.get(position).getAbrehoy() == 1) {
            textView2.setText(df.format(lista.get(position).getHorarioHoy().getDesde()) + "-" + df.format(lista.get(position).getHorarioHoy().getHasta()));
            imageReloj.setVisibility(View.VISIBLE);
        } else {
            textView2.setText("cerrado");
            imageReloj.setVisibility(View.GONE);
        }

        // Exactly zero on both axes is the no-position marker; a location with just one zero
        // coordinate still shows a distance.
        if (myAplicacion_sinactivity.getLatitud() == 0 && myAplicacion_sinactivity.getLongitud() == 0) {
            textView3.setText("no gps");
        } else {
            // Uses one decimal in the default locale: a distance of 2.34 prints as "a 2.3 Km"
            // where the decimal separator is a dot.
            textView3.setText("a " + String.format("%.1f", lista.get(position).getDistancia()) + " Km");
        }


        textView4.setText(String.valueOf(lista.get(position).getNum_likes()));

        imageVotado = (ImageView) vi.findViewById(R.id.imageView1);


        // Only 1 selects the selected like icon; any other value gets the plain one.
        if (lista.get(position).getEs_votado() == 1) {

            imageVotado.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_like_selec_96));

        } else {

            imageVotado.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_like_96));

        }


        // With no photo URL, the image view keeps its layout drawable; otherwise the loader fills
        // it asynchronously.
        if (lista.get(position).getFoto1() != null) {
            ImageLoader.getInstance().displayImage(lista.get(position).getFoto1(),
                    imagePerfil, options);
        }

        return vi;
    }

    public List<Clubs> getItemList() {
        return this.lista;
    }

    public void setItemList(List<Clubs> itemList) {
        this.lista = itemList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setCheck(int position) {

        // The lookup only checks the position, throwing IndexOutOfBoundsException when it is
        // outside the list; the call then redraws every row.
        lista.get(position);

        notifyDataSetChanged();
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
        // Saves synchronously into the file that the two-argument list constructor reads from.
        editor.commit();
    }

    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {

        SharedPreferences preferencias = a.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);

        String carga = preferencias.getString("aplicacion", null);


        Gson gson = new Gson();
        // de json to object
        Type type = new TypeToken<Aplicacion_sinactivity>() {
        }.getType();
        // Gson yields null for null input, so with nothing saved the method returns a null
        // application object.
        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
        Aplicacion_sinactivity aplicacion = null;

        if (obj != null) {
            aplicacion = obj;
        }
        return aplicacion;


    }


}
