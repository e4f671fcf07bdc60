/*
 * Loads today's ticket entries and shows them sorted by distance from the device. The load and the
 * GPS read run on a background thread each time the fragment resumes. A Handler then hands the
 * result back to the UI thread, which fills the ListView. The Aplicacion_sinactivity object is
 * shared by both threads: the worker writes its coordinates and list, and the UI code reads them.
 * Tapping an entry converts it and the application object to JSON extras and opens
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
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.SpeedyHoyAdapter;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.ProgressWheel;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;

public class SpeedyFragment_hoy extends Fragment{
	
	/**
	 * Replaced with a new tracker on every resume, inside the worker thread.
	 */
	private GPSTracker gps;
	private Activity activity;
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	private ListView list;
	private Thread thread;
    /**
     * Created on the main thread in onResume, so anything posted to it runs on the UI thread.
     */
    private Handler handler;
	private ProgressWheel wheel;
	private AlertDialog.Builder builder;
	private SpeedyHoyAdapter adapter;
	/**
	 * Set on each non-generic tap: 1 when the entry has zero units, otherwise 0. It is then sent
	 * as the "mis_entradas" extra.
	 */
	private int es_mis_entradas;
	private ImageView add_umbral;
	
	/**
	 * With this constructor the application object stays null. onResume then only spins and hides
	 * the wheel and never fills the list.
	 */
	public SpeedyFragment_hoy()
    {
    
    }
	/**
	 * The field ends up holding exactly the object passed in, so a null argument gives the same
	 * empty behaviour as the no-arg constructor.
	 */
	public SpeedyFragment_hoy(Aplicacion_sinactivity aplicacion, Activity actividad)
    {
		this.myAplicacion_sinactivity = new Aplicacion_sinactivity();
		this.myAplicacion_sinactivity = aplicacion;
		this.activity =  actividad;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// setHasOptionsMenu must be called for onCreateOptionsMenu below to be invoked for this
		// fragment.
		View rootView = inflater.inflate(R.layout.speedy_hoy, container, false);
		setHasOptionsMenu(true);
		this.list = (ListView)rootView.findViewById(R.id.listView_entradashoy);
		this.wheel = (ProgressWheel)rootView.findViewById(R.id.progressWheel1);
		// Covers the no-arg constructor and re-creation, where no activity was passed in.
		if(activity==null)
		{
			activity = getActivity();
		}
		// Get tracker.
		Tracker t = ((AnalyticsApp) (activity.getApplication())).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);	
		// Set screen name.
		t.setScreenName("Lista Speedy Hoy");	
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_entradas_hoy, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Turns the tapped entry into a JSON string so it can travel as a String Intent extra.
	 */
	public String guardarEntradasHoyParaIntent(EntradasHoy aplicacion)
	{
		Gson gson = new Gson();
	    String json = gson.toJson(aplicacion);
	    return json;
	}
	
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
	{
		Gson gson = new Gson();
	    String json = gson.toJson(aplicacion);
	    return json;
	}
	
	/**
	 * Reads the JSON stored under "aplicacion" in the private "Misdatos" preferences. A missing
	 * key yields null from Gson, so null is returned.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad)
	{   
        Gson gson = new Gson();
        SharedPreferences pref = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
        String carga = pref.getString("aplicacion", null);
        Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
        Aplicacion_sinactivity obj = gson.fromJson(carga, type);
        Aplicacion_sinactivity aplicacion = null  ;
        if(obj!=null)
        {
        	aplicacion = obj;
        }
        return aplicacion;
	}
	
	@Override
	public void onResume() 
	{
		
		super.onResume();
		// The wheel is shown and spinning before the worker starts, and the posted runnable stops
		// it.
		wheel.setBarColor(getResources().getColor(R.color.azul));
		wheel.setRimColor(getResources().getColor(R.color.gris_fondoazul));
	    wheel.setVisibility(View.VISIBLE);
	    wheel.spin(); 	
	    // Thread body: fix the location, then load the list, then sort it. Sorting needs the
	    // coordinates stored first.
	    thread = new Thread()
	    {
	        @Override
	        public void run() 
	        {
	            try
	            {
	                if(myAplicacion_sinactivity!=null)
	                {	
	            	    
	            	    gps = new GPSTracker(activity);
	            	    gps.getLocation2();
	                	myAplicacion_sinactivity.setLatitud(gps.getLatitude());
	                	myAplicacion_sinactivity.setLongitud(gps.getLongitude());
	                		
	                	myAplicacion_sinactivity.cargarListaSpeedysHoy(activity);
	                	// Sorts using the coordinates just written onto the same object, which are
	                	// read back through its getters.
	                	myAplicacion_sinactivity.ordenarPorDistanciaListaSpeedysHoy(myAplicacion_sinactivity.getLatitud(),myAplicacion_sinactivity.getLongitud());               			
	                }	
	            } 
	            catch (Throwable t) 
	            {
	                // Any failure, including an Error, is only printed. Execution still reaches
	                // handler.post, so the wheel is always hidden.
	                t.printStackTrace();
	            }             
	            // Views may only be changed on the UI thread, so adapter and listener setup are
	            // posted there.
	            handler.post(new Runnable() 
	            {
	                @Override
	                public void run()
	                {
	                		wheel.setVisibility(View.GONE);
	            		    wheel.stopSpinning();
	            		    if(myAplicacion_sinactivity==null)
	            		    {
	            		    	return;
	            		    }
	            		    
	            		    if(myAplicacion_sinactivity.getListaSpeedysHoy().size()>0)
	            			{
	            				adapter = new SpeedyHoyAdapter(activity, myAplicacion_sinactivity.getListaSpeedysHoy(), myAplicacion_sinactivity);
	            			}
	            			else
	            			{
	            				// With no entries, a single placeholder named "No hay entradas..."
	            				// is shown instead of an empty list.
	            				List<EntradasHoy> auxEntradasHoys = new ArrayList<EntradasHoy>();
	            				EntradasHoy auxHoy = new EntradasHoy();
	            				auxHoy.setNombre_discoteca("No hay entradas...");
	            				auxEntradasHoys.add(auxHoy);
	            				adapter = new SpeedyHoyAdapter(activity, auxEntradasHoys, myAplicacion_sinactivity);
	            			}
	            			list.setAdapter(adapter);
	            			adapter.notifyDataSetChanged();
	            			
	            			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
	            			{
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) 
									{	
										// Checks the real list, not the adapter. Tapping the
										// placeholder row therefore does nothing.
										if(myAplicacion_sinactivity.getListaSpeedysHoy().size()>0)
										{
											// The row position indexes the shared list directly,
											// which matches because the adapter was built from
											// that same list.
											EntradasHoy aux = myAplicacion_sinactivity.getListaSpeedysHoy().get(position);
											 
											// Generic entries are identified by venue, ticket type
											// and weekday. Other entries are identified by their
											// own entry id.
											if(aux.getGenerica()==1)
											{
												int auxid_discoteca = aux.getId_discoteca();
												int auxid_tipo  = aux.getId_tipoentrada();
												String auxdia_semana  = aux.getDia_semana();
												Intent mainIntent = new Intent().setClass(activity, DetallesEntradasActivityF.class);
												mainIntent.putExtra("es_generica", 1);
												mainIntent.putExtra("id_discoteca", auxid_discoteca);
												mainIntent.putExtra("id_tipo_entrada", auxid_tipo);
												mainIntent.putExtra("dia_semana", auxdia_semana);
												mainIntent.putExtra("entradashoy", guardarEntradasHoyParaIntent(aux));
												mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
												startActivity(mainIntent);
											}
											else
											{
												int auxid_entrada = aux.getId_entrada();
												// Example: an entry with getUnidades() == 0 sends
												// mis_entradas = 1, and one with 3 units sends 0.
												if(aux.getUnidades()==0)
												{
													es_mis_entradas = 1;
												}								
												else
												{
													es_mis_entradas = 0;
												}
												Intent mainIntent = new Intent().setClass(activity, DetallesEntradasActivityF.class);
												mainIntent.putExtra("es_generica", 0);
												mainIntent.putExtra("id_entrada", auxid_entrada);
												mainIntent.putExtra("mis_entradas", es_mis_entradas);
												mainIntent.putExtra("entradashoy", guardarEntradasHoyParaIntent(aux));
												mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
												startActivity(mainIntent);
											}
										}
									}
	            			});   		    
	            			
	            			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

	            				@Override
	            				public boolean onItemLongClick(final AdapterView<?> parent, final View view,
	            						final int position, final long id) 
	            				{
	            					// Returns false, so the long press is reported as not handled.
	            					return false;
	            			    }
	            			});
	                }
	            });  
	            
	        }
	    };
	    // Assigned before start(), because the thread reads this field at the end of run().
	    handler = new Handler();
	    thread.start();
	    
	}

}
