/*
 * Shows today's ticket entries from a shared Aplicacion_sinactivity object in a list ordered by
 * distance from the device's location. The constructor receives that object and the host activity.
 * onCreateView inflates the list and progress wheel and sends a screen view to the analytics
 * tracker. Each onResume starts a worker thread that fills in the location and the entry list,
 * then posts back to the UI thread to build the adapter and the click listeners. A tapped entry is
 * serialized to JSON with Gson, together with the whole shared object, and passed to
 * DetallesEntradasActivityF.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.EntradasHoyAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;

public class EntradasFragment_hoy extends Fragment {
	private ListView list;
	private ImageView add_umbral;
	private Activity activity;
	private EntradasHoyAdapter adapter;
	private AlertDialog.Builder builder;
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private GPSTracker gps;
	private ProgressWheel wheel ;
	/**
	 * Set on each tap of a non-generic entry: 1 when the entry has zero units and 0 otherwise,
	 * then sent as the "mis_entradas" extra.
	 */
	private int es_mis_entradas;
	/**
	 * Recreated on every onResume. The handler is built on the UI thread, so runnables the worker
	 * posts to it run there.
	 */
	private Thread thread;
	private Handler handler;
	/**
	 * With this constructor the shared object and activity stay null. The worker thread then skips
	 * loading, and the UI callback returns right after hiding the wheel.
	 */
	public EntradasFragment_hoy() {
	}
	/**
	 * Keeps the passed object itself, so the location, loading and sorting done in onResume change
	 * the same instance the caller holds.
	 */
	public EntradasFragment_hoy(Aplicacion_sinactivity p,Activity a) {
		myAplicacion_sinactivity = new Aplicacion_sinactivity();
		myAplicacion_sinactivity = p;
		activity = a;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.entradas_hoy, container,
				false);

		// indicamos que el fragment tendrá un Menu propio.
		setHasOptionsMenu(true);

		list = (ListView) rootView.findViewById(R.id.listView_entradashoy);
		wheel = (ProgressWheel)rootView.findViewById(R.id.progressWheel1);
		// Uses getActivity() rather than the stored activity, so the tracker lookup also works
		// after the no-argument constructor.
		Tracker t = ((AnalyticsApp) getActivity().getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Lista Entradas Hoy");
		t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// instanciamos el menu.
		inflater.inflate(R.menu.menu_entradas_hoy, menu);

		// heredamos el oncreate.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The id is read and discarded, so every selection is handled by the superclass.
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Turns the entry into a JSON String so it can travel as an Intent extra and be parsed back
	 * into the same type.
	 */
	public String guardarEntradasHoyParaIntent(EntradasHoy aplicacion) {
		// Creamos el gson.
		Gson gson = new Gson();

		// Creamos el String en función al objeto que queramos.
		// en nuestro caso guardamos un objeto de tipo aplicación.
		String json = gson.toJson(aplicacion);

		return json; // devolvemos el json.

	}
	
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		// Creamos el gson.
		Gson gson = new Gson();

		// Creamos el String en función al objeto que queramos.
		// en nuestro caso guardamos un objeto de tipo aplicación.
		String json = gson.toJson(aplicacion);

		return json; // devolvemos el json.

	}
	
	/**
	 * Reads the JSON saved under key "aplicacion" in the private "Misdatos" preferences and
	 * rebuilds the object with Gson. When the key is absent, getString yields null and fromJson
	 * returns null, so callers must handle a null result.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {

		// incializamos el preference.
		SharedPreferences settings;

		// instaciamos el preference.
		settings = a.getSharedPreferences(
				"Misdatos", Context.MODE_PRIVATE);

		// cargamos en una String la información del preference.
		String carga = settings.getString("aplicacion", null);

		// declaramos el objeto Gson.
		Gson gson = new Gson();

		// Declaramos el typo en función a la clase,
		// object o clase de tipo lista que queramos.
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();

		// Creamos un objeto temporal para pasar a la aplicación.
		Aplicacion_sinactivity aplicacion_temp = gson
				.fromJson(carga, type);

		// Devolvemos el objeto con la elección correcta.
		return aplicacion_temp;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Color de la barra
		wheel.setBarColor(getResources().getColor(R.color.azul));
		// Color del circulo
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		// VISIovisble el progres bar.
		wheel.setVisibility(View.VISIBLE);
		// inizalizamos la ruleta.
		wheel.spin();

		// The GPS lookup and list load run off the UI thread. Any Throwable is only printed, so
		// the UI callback below still runs and stops the wheel after a failure.
		thread = new Thread() {
			public void run() {
				try {

					if (myAplicacion_sinactivity!=null) {
						gps = new GPSTracker(activity);
						// Latitude and longitude are stored in the shared object first, because
						// the sort below reads them back from it.
						gps.getLocation2();
						myAplicacion_sinactivity.setLatitud(gps.getLatitude());
						myAplicacion_sinactivity.setLongitud(gps.getLongitude());
						
						myAplicacion_sinactivity.cargarListaEntradasHoy(activity);
						myAplicacion_sinactivity.ordenarPorDistanciaListaEntradasHoy(myAplicacion_sinactivity.getLatitud(), myAplicacion_sinactivity.getLongitud());
					}

				} catch (Throwable t) {
					t.printStackTrace();
				}
				// Posted through the UI-thread handler because the views and the adapter may only
				// be touched on that thread.
				handler.post(new Runnable() {
					public void run() {

						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();
						if (myAplicacion_sinactivity == null) return;

						// An empty list is replaced by a single placeholder entry so the user sees
						// a message instead of a blank list.
						if (myAplicacion_sinactivity.getListaEntradasHoy().size()>0) {
							adapter = new EntradasHoyAdapter(activity,
									myAplicacion_sinactivity.getListaEntradasHoy(),myAplicacion_sinactivity);
						}else{
							List<EntradasHoy> auxEntradasHoys = new ArrayList<EntradasHoy>();
							EntradasHoy auxHoy = new EntradasHoy();
							auxHoy.setNombre_discoteca("No hay entradas...");
							auxEntradasHoys.add(auxHoy);
							adapter = new EntradasHoyAdapter(activity,
									auxEntradasHoys,myAplicacion_sinactivity);
						}
						list.setAdapter(adapter);
						
						adapter.notifyDataSetChanged();


						// Clicks index into the shared list, not the adapter's list. While the
						// placeholder is shown the shared list is empty, so the size check makes a
						// tap on it do nothing.
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View view, int position, long id) {
								if (myAplicacion_sinactivity.getListaEntradasHoy().size()>0) {
									EntradasHoy aux = myAplicacion_sinactivity.getListaEntradasHoy().get(position);

									// Generic entries are identified by discoteca, entry type and
									// weekday, while the others are identified by their own
									// id_entrada.
									if (aux.getGenerica()==1) {
										int auxid_discoteca= aux.getId_discoteca();
										int auxid_tipo= aux.getId_tipoentrada();
										String auxdia_semana = aux.getDia_semana();
										Intent mainIntent = new Intent()
												.setClass(
														activity,
														DetallesEntradasActivityF.class);
										mainIntent.putExtra(
												"es_generica", 1);
										mainIntent.putExtra(
												"id_discoteca", auxid_discoteca);
										mainIntent.putExtra(
												"id_tipo_entrada", auxid_tipo);
										mainIntent.putExtra(
												"dia_semana", auxdia_semana);
										mainIntent.putExtra(
												"entradashoy", guardarEntradasHoyParaIntent(aux));
										mainIntent.putExtra(
												"aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
										startActivity(mainIntent);
									}else{
										int auxid_entrada = aux.getId_entrada();
										// For example, an entry with 0 units sends mis_entradas=1,
										// and one with 3 units sends 0.
										if (aux.getUnidades()==0) es_mis_entradas = 1;
										else es_mis_entradas=0;
										Intent mainIntent = new Intent()
												.setClass(
														activity,
														DetallesEntradasActivityF.class);
										mainIntent.putExtra(
												"es_generica", 0);
										mainIntent.putExtra(
												"id_entrada", auxid_entrada);
										mainIntent.putExtra(
												"mis_entradas", es_mis_entradas);
										mainIntent.putExtra(
												"entradashoy", guardarEntradasHoyParaIntent(aux));
										mainIntent.putExtra(
												"aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
										startActivity(mainIntent);		
									}

								}
							}
						});

						list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Returning false leaves the long press unconsumed.
								return false;
							}
						});

					}
				});
			}
		};
		// Created before start() because the worker uses handler as soon as loading ends. Made
		// here in onResume, it binds to the UI thread's looper.
		handler = new Handler();
		thread.start();
	}
	
	
	
	/**
	 * Orders entries by decreasing distance: compare returns 1 when o1 is nearer, so with
	 * distances 2 and 5 the entry at 5 sorts first.
	 */
	public class OrdearPorDistancia implements Comparator<EntradasHoy> {
		@Override
		public int compare(EntradasHoy o1, EntradasHoy o2) {
			int comparacion = 0;
			EntradasHoy p1 = o1;
			EntradasHoy p2 = o2;
			if (p1.getDistancia() < p2.getDistancia()) {
				comparacion = 1;
			} else if (p1.getDistancia() == p2.getDistancia()) {
				comparacion = 0;
			} else {
				comparacion = -1;
			}
			return comparacion;
		}
	}
	

}
