/*
 * Shows RRPP lists together with the user's friendship and sign-up state for each one. Each
 * onResume spins a wheel and starts a thread that stores a GPS fix in the app object and loads the
 * lists through it. For each list it then checks friendship with that list's RRPP and whether the
 * user is on the list. The results return to the UI thread through a Handler and become an
 * RRPPListaAdapter, or a single placeholder row when nothing loaded.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.RRPPListaAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.enumeraciones.RespuestaComprobarAmistadUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.ListasRRPP;

public class RRPPFragment_lista extends Fragment {
	private GPSTracker gps;
	private Thread thread;
	private Handler handler;
	private AlertDialog.Builder builder;
	private RRPPListaAdapter adapter;
	private Activity activity; 
	private ListView list;
	private ProgressWheel wheel;
	private List<ListasRRPP> auxListasRRPP;
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private ImageView add_umbral;
	/**
	 * Keeps the given app object and activity; the no-argument constructor leaves both null, so
	 * onCreateView falls back to getActivity() and the loading thread shows only the placeholder
	 * row.
	 */
	public RRPPFragment_lista(Aplicacion_sinactivity p, Activity a){super();myAplicacion_sinactivity=new Aplicacion_sinactivity();myAplicacion_sinactivity=p;activity=a;}
	public RRPPFragment_lista() {}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.rrpp, container, false);
		// Lets this fragment add the menu_entradas_hoy items to the action bar.
		setHasOptionsMenu(true);
		list=(ListView) rootView.findViewById(R.id.listView_rrpp);
		wheel = (ProgressWheel)rootView.findViewById(R.id.progressWheel1);
		if(activity==null){activity=getActivity();}
		
		Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Lista RRPP");
		t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_entradas_hoy, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// Every item, whatever its id, goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Serializes an EntradasHoy to JSON for an intent, the same way guardarAplicacionParaIntent
	 * does for the app object.
	 */
	public String guardarEntradasHoyParaIntent(EntradasHoy aplicacion){
		Gson gson = new Gson();
		String json=gson.toJson(aplicacion);
		return json;
	}

	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
		Gson gson = new Gson();
		String json=gson.toJson(aplicacion);
		return json;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The wheel is set up again on each resume because the lists are reloaded every time the
		// fragment comes back.
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
		wheel.setVisibility(View.VISIBLE);
		wheel.spin();
		
		thread=new Thread() {
			@Override public void run() {
				try {
					if(myAplicacion_sinactivity!=null){
						// The position is read before cargarListasRRPP so the app object carries
						// latitude and longitude when the lists load.
						gps = new GPSTracker(activity);
						gps.getLocation2();
						myAplicacion_sinactivity.setLatitud(gps.getLatitude());
						myAplicacion_sinactivity.setLongitud(gps.getLongitude());
						myAplicacion_sinactivity.cargarListasRRPP(activity);
						auxListasRRPP=myAplicacion_sinactivity.devolverListasRRPP();
						if(auxListasRRPP.size()>0){
							// Two more lookups per list, so n lists cost 2n calls after the load.
							for (int i = 0; i < auxListasRRPP.size(); i++) {
								//Aqui obtenemos si hay amistad con la referencia
								RespuestaComprobarAmistadUsuario res=myAplicacion_sinactivity.comprobarAmistadUsuario(myAplicacion_sinactivity.getCodigoUsuario(), auxListasRRPP.get(i).getId_rrpp(), activity);
								auxListasRRPP.get(i).setRespuestaComprobarAmistadUsuario(res);
								//Aqui obtenemos si esta apuntado o no
								if(myAplicacion_sinactivity.comprobarListaUsuario(myAplicacion_sinactivity.getCodigoUsuario(), auxListasRRPP.get(i).getId_lista(), activity)){
									// apuntado is 1 when the user is on that list and 0 otherwise.
									auxListasRRPP.get(i).setApuntado(1);
								}else{auxListasRRPP.get(i).setApuntado(0);}
							}
						}
						
					}	
				}catch (Throwable t) {t.printStackTrace();}
				// Posted even after an exception, so the wheel always stops.
				handler.post(new Runnable() {public void run() {
					wheel.setVisibility(View.GONE);
					wheel.stopSpinning();
						if(auxListasRRPP!=null && auxListasRRPP.size()>0){
							adapter=new RRPPListaAdapter(activity, auxListasRRPP,myAplicacion_sinactivity);	
						}else{
							// With no lists, one entry whose only field is the RRPP name carries
							// the message, so the list is never left blank.
							List<ListasRRPP> auxEntradasHoys= new ArrayList<ListasRRPP>();
							ListasRRPP auxHoy=new ListasRRPP();
							auxHoy.setNombre_rrpp("No hay listas de RRPP...");
							auxEntradasHoys.add(auxHoy);
							adapter=new RRPPListaAdapter(activity, auxEntradasHoys,myAplicacion_sinactivity);	
						}
						
						list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
				}});
			}};
			// Created on the UI thread before start(), so posted work runs there.
			handler = new Handler();
		thread.start();
		
	}
	
	
	
	
	
	/**
	 * Sorts by distance, largest first: for distances 2 and 5, compare returns 1, so the 5 goes
	 * first; equal distances give 0.
	 */
	public class OrdearPorDistancia implements Comparator<EntradasHoy>{
		public int compare(EntradasHoy p1, EntradasHoy p2) {
			return p1.getDistancia() < p2.getDistancia() ? 1 : p1.getDistancia() == p2.getDistancia() ? 0 : -1;
		}}
}
