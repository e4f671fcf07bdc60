/*
 * Lists clubs sorted by their distance from the device. Each onResume spins a progress wheel and
 * starts a background thread. That thread writes the GPS position into the shared application
 * object, has it load and sort the clubs, and marks each club with whether the current user has
 * voted for it. A Runnable posted through the Handler then shows the list, or a single placeholder
 * row when there are no clubs, and wires row clicks to open DiscotecaActivity. The fragment
 * depends on the two-argument constructor for its application object and activity.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.app.AlertDialog;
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
import lanlafen.mrnox.adapter.ClubsListaAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Clubs;
import lanlafen.mrnox.objetos.EntradasHoy;

public class ClubsFragment_lista extends Fragment {

	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private ListView list;
	private List<Clubs> lista;	
	private Activity activity;	
	private Thread thread;
	private Handler handler;
	private ProgressWheel wheel;	
	private AlertDialog.Builder builder;
	private ClubsListaAdapter adapter;
	private ImageView add_umbral;
	private GPSTracker gps;

	public ClubsFragment_lista() {

	}

	/**
	 * onCreateView and onResume use activity and the application object, so the fragment works
	 * only when built through this constructor; the no-argument constructor leaves both null.
	 */
	public ClubsFragment_lista(Aplicacion_sinactivity p, Activity a) {
		myAplicacion_sinactivity = new Aplicacion_sinactivity();
		myAplicacion_sinactivity = p;
		activity = a;

	}

	/** Se crea todo **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.clubs, container,false);
		
		// Required so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);

		list = (ListView) rootView.findViewById(R.id.listView_clubs);
		wheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel1);			
		
		Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(
			AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Lista Clubs Hoy");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		


		return rootView;
	}
	
	/** Se crean los menus. */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_entradas_hoy, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/** Seleccionar el menu **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	

	

	/**
	 * Same Gson serialization as guardarAplicacionParaIntent, applied to an EntradasHoy.
	 */
	public String guardarEntradasHoyParaIntent(EntradasHoy aplicacion) {
		String json = null;

		Gson gson = new Gson();

		json = gson.toJson(aplicacion);
		return json;

	}

	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		String json = null;

		Gson gson = new Gson();

		json = gson.toJson(aplicacion);
		return json;

	}

	/**
	 * Reads back the JSON stored under aplicacion in Misdatos; when the key is missing, carga is
	 * null and the method returns null.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity a) {
		SharedPreferences preferences = a.getSharedPreferences("Misdatos", 0);
		String carga = preferences.getString("aplicacion", null);
		Aplicacion_sinactivity aplicacion = null;

		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();
		aplicacion = gson.fromJson(carga, type);
		return aplicacion;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		// The wheel restarts on every resume because a new load runs each time the fragment comes
		// back.
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();	

		thread = new Thread() {
			public void run() {

				try {

					// Without an application object the location and load steps are skipped, and
					// the devolverListaClubs call that follows throws into the catch block.
					if (myAplicacion_sinactivity != null) {
						
						// The location is fetched first because ordenarPorDistanciaClubs sorts by
						// the latitude and longitude stored here.
						gps = new GPSTracker(activity);
						gps.getLocation2();
						
						myAplicacion_sinactivity.setLatitud(gps.getLatitude());
						myAplicacion_sinactivity.setLongitud(gps.getLongitude());
						
						
						myAplicacion_sinactivity.cargarListaClubs(activity);
						
						myAplicacion_sinactivity.ordenarPorDistanciaClubs(myAplicacion_sinactivity.getLatitud(), myAplicacion_sinactivity.getLongitud());
						
						
						
					}							
					lista = myAplicacion_sinactivity.devolverListaClubs();
					if(lista.size()>0){
						
					
					
						// One vote check per club: es_votado becomes 1 when
						// comprobarVotoUsuarioDisco reports a vote by the current user and 0
						// otherwise, so five clubs mean five checks on this thread.
						for (int i = 0; i < lista.size(); i++) {
							
							
							if ( myAplicacion_sinactivity.comprobarVotoUsuarioDisco(myAplicacion_sinactivity.getCodigoUsuario(), lista.get(i).getId(),activity)==true) {
								
								lista.get(i).setEs_votado(1);
								
								
							} else{									
								
								lista.get(i).setEs_votado(0);
								
							}							
						}
						
						
						
						
					}
					
    			} catch (Throwable t) {
    				t.printStackTrace();    				
				    
    			}

				// Posted after the try block so the UI step runs even when loading failed.
				handler.post(new Runnable() {
					public void run() {

						
						wheel.setVisibility(View.GONE);
						wheel.stopSpinning();
						
						if(lista.size()>0){
							
							adapter = new ClubsListaAdapter(activity, lista, myAplicacion_sinactivity);
						
						}else{
							// With no clubs, a single Clubs whose name is the no-clubs message is
							// shown, so the list is never blank.
							List<Clubs> auxEntradasHoys = new ArrayList<Clubs>();
							
							Clubs auxHoy = new Clubs();
							auxHoy.setNombre("No hay discotecas...");
							
							auxEntradasHoys.add(auxHoy);
							
							adapter = new ClubsListaAdapter(activity, auxEntradasHoys, myAplicacion_sinactivity);
							
						}
						
						list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
						
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				            public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				               
				            	// Checks the real club list rather than the adapter, so tapping
				            	// the placeholder row opens nothing; otherwise pos is looked up in
				            	// devolverListaClubs(), and that club's id plus the serialized
				            	// application object go to DiscotecaActivity.
				            	if(myAplicacion_sinactivity.devolverListaClubs().size()>0){
					            	Clubs aux = myAplicacion_sinactivity.devolverListaClubs().get(pos);
	   		    				
					            	Intent mainIntent = new Intent()
					                .setClass(activity, DiscotecaActivity.class);
					            	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
					            	mainIntent.putExtra("id_discoteca", aux.getId());
									activity.startActivity(mainIntent);
									
				            	}
				            }
				        });
						
						list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				            // Returning false reports the long press as not handled.
				            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,long id) {
				            	return false;
				            }
				        });
					}
				});
			}
		};
		// Created on the UI thread before start so the thread's post always finds a handler bound
		// to that thread.
		handler = new Handler();
		thread.start();
		
		

	}
	
	/**
	 * Sorts EntradasHoy by distance, largest first: compare returns 1 when o1 is closer, which
	 * places it after o2. For distances 2 and 5 it returns 1, so 5 comes before 2; equal distances
	 * return 0.
	 */
	public class OrdearPorDistancia implements Comparator<EntradasHoy> {

		@Override
		public int compare(EntradasHoy o1, EntradasHoy o2) {
			EntradasHoy p1 = (EntradasHoy) o1;
			EntradasHoy p2 = (EntradasHoy) o2;
			return p1.getDistancia() < p2.getDistancia() ? 1 : (p1 .getDistancia() == p2.getDistancia() ? 0 : -1);
		}
	}

}
