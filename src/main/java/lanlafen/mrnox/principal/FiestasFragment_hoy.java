/*
 * Lists today's parties for the city held by a shared Aplicacion_sinactivity object. The
 * constructor stores that object and the host activity. onCreateView inflates the list and
 * progress wheel and logs a screen view. Each onResume starts a worker thread that loads the party
 * list, then posts to the UI thread to build the adapter and click handling. Tapping a party
 * serializes it and the shared object to JSON with Gson and opens DetallesFiestasActivityF.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.FiestasAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.Fiestas;

public class FiestasFragment_hoy extends Fragment {
	private ListView list;
	private ImageView add_umbral;
	private Activity activity;
	private FiestasAdapter adapter;
	private AlertDialog.Builder builder;
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private ProgressWheel wheel ;

	private Thread thread;
	private Handler handler;
	/**
	 * With this constructor the shared object stays null, so onResume loads nothing and only hides
	 * the wheel.
	 */
	public FiestasFragment_hoy() {
	}
	/**
	 * Keeps the passed object itself, so the party list loaded in onResume lands in the instance
	 * the caller holds.
	 */
	public FiestasFragment_hoy(Aplicacion_sinactivity p,Activity a) {
		myAplicacion_sinactivity = new Aplicacion_sinactivity();
		myAplicacion_sinactivity = p;
		activity = a;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fiestas, container,
				false);

		// indicamos que el fragment tendrá un Menu propio.
		setHasOptionsMenu(true);

		list = (ListView) rootView.findViewById(R.id.listView_fiestas);
		wheel = (ProgressWheel)rootView.findViewById(R.id.progressWheel1);
		// This uses the activity given to the two-argument constructor, or getActivity() when the
		// fragment was recreated through the no-argument constructor.
		if (activity == null) {
			activity = getActivity();
		}
		Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Lista Eventos Hoy");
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
		// The id is read and discarded, so every selection goes to the superclass.
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	public String guardarEntradasHoyParaIntent(EntradasHoy aplicacion) {
		// Creamos el gson.
		Gson gson = new Gson();

		// Creamos el String en función al objeto que queramos.
		// en nuestro caso guardamos un objeto de tipo aplicación.
		String json = gson.toJson(aplicacion);

		return json; // devolvemos el json.

	}
	
	/**
	 * Sends the whole shared object as JSON so the detail screen receives its state along with the
	 * party.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		// Creamos el gson.
		Gson gson = new Gson();

		// Creamos el String en función al objeto que queramos.
		// en nuestro caso guardamos un objeto de tipo aplicación.
		String json = gson.toJson(aplicacion);

		return json; // devolvemos el json.

	}

	/**
	 * Serializes a party for the "entradashoy" extra, the same key the entries screen uses for its
	 * entry JSON.
	 */
	public String guardarFiestasHoyParaIntent(Fiestas aplicacion) {
		// Creamos el gson.
		Gson gson = new Gson();

		// Creamos el String en función al objeto que queramos.
		// en nuestro caso guardamos un objeto de tipo fiesta.
		String json = gson.toJson(aplicacion);

		return json; // devolvemos el json.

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

		// Loading uses the shared object's own city. A Throwable is only printed and the callback
		// is still posted, so the wheel stops even after a failure.
		thread = new Thread() {
			public void run() {
				try {

					if (myAplicacion_sinactivity!=null) {
						
						
						myAplicacion_sinactivity.cargarListaFiestas(myAplicacion_sinactivity.getCiudad(),activity);
						
					}

				} catch (Throwable t) {
					t.printStackTrace();
				}
				// Runs on the UI thread, where the views and the adapter may be changed.
				handler.post(new Runnable() {
					public void run() {

						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();
						if (myAplicacion_sinactivity == null) return;

						// An empty list is replaced by one placeholder party so the user sees a
						// message instead of a blank list.
						if (myAplicacion_sinactivity.devolverListaFiestas().size()>0) {
							adapter = new FiestasAdapter(activity,
									myAplicacion_sinactivity.devolverListaFiestas(),myAplicacion_sinactivity);
						}else{
							List<Fiestas> auxEntradasHoys = new ArrayList<Fiestas>();
							Fiestas auxHoy = new Fiestas();
							auxHoy.setNombre_evento("No hay fiestas...");
							auxEntradasHoys.add(auxHoy);
							adapter = new FiestasAdapter(activity,
									auxEntradasHoys,myAplicacion_sinactivity);
						}
						list.setAdapter(adapter);
						
						adapter.notifyDataSetChanged();


						// Clicks index into the shared list, so a tap on the placeholder, shown
						// only when that list is empty, is ignored by the size check.
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
													View view, int position, long id) {
								if (myAplicacion_sinactivity.devolverListaFiestas().size()>0) {
									Fiestas aux = myAplicacion_sinactivity.devolverListaFiestas().get(position);

										// Every party is sent as non-generic (es_generica 0) and
										// keyed by its id_entrada.
										int auxid_entrada = aux.getId_entrada();

										Intent mainIntent = new Intent()
												.setClass(
														activity,
														DetallesFiestasActivityF.class);
										mainIntent.putExtra(
												"es_generica", 0);
										mainIntent.putExtra(
												"id_entrada", auxid_entrada);
										mainIntent.putExtra(
												"entradashoy", guardarFiestasHoyParaIntent(aux));
										mainIntent.putExtra(
												"aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
										startActivity(mainIntent);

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
		// Created before start() because the worker posts to handler when loading ends. Built in
		// onResume, it runs its posts on the UI thread.
		handler = new Handler();
		thread.start();
	}
	
	
	
	/**
	 * Sorts entries by decreasing distance: with distances 2 and 5, compare returns 1 for the
	 * nearer first argument, so the entry at 5 comes first.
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
