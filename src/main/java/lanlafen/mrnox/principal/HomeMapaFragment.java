/*
 * Shows clubs as markers on a Google map inside a nested map fragment, and opens a club's detail
 * screen when its info window is tapped. newInstance fills static fields (application object,
 * activity, image loader) that all instances share and that onCreateView later reads. onCreateView
 * configures the map, reloads the club list, adds one marker per club and installs the click
 * listener and info-window adapter. Markers are matched back to clubs by comparing the marker
 * title with the club name. The application object is sent to the next activity as Gson JSON.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.ImageLoaderMapa;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Clubs;

public class HomeMapaFragment extends SupportMapFragment{
	private static final String LOC = "loc";
	private static final String ID = "id";
	/**
	 * Fixed start point; the camera first moves here at zoom 12 before any club marker is placed.
	 */
	private final LatLng Inicio = new LatLng(40.416944, -3.703611);
	/**
	 * These static fields are shared by every instance and outlive any one fragment, so whatever
	 * newInstance or the constructor stored last is what onCreateView uses.
	 */
	private static Aplicacion_sinactivity myAplicacion;
	private static Activity activity;
	private static List<Clubs> myClubs;
	private String mContent;
	private static ImageLoaderMapa imageLoader;
	private String id;
	private String auxString;
	private String auxLogoString;
	private double aux1;
	private double aux2;
	private int mContentNUM;
	private int id_discoteca;
	private GoogleMap mapa;
	SupportMapFragment mapaf;
	private SharedPreferences prefs;
	private static String KEY_CONTENT = "myfragment:content";
	Typeface tf;
	Activity prueba;
	/**
	 * The framework calls this no-argument constructor when it recreates the fragment, so the
	 * statics must already hold values by then.
	 */
	public HomeMapaFragment(){		
	}


	public HomeMapaFragment(Aplicacion_sinactivity aplicacion, Activity a) {

		this.myAplicacion = aplicacion;
		this.activity = a;
		imageLoader = new ImageLoaderMapa(a);
	}

	/**
	 * Requires a non-null aplicacion, because cargarListaClubs is called on it right away, before
	 * the fragment is attached.
	 */
	public static HomeMapaFragment newInstance(Aplicacion_sinactivity aplicacion, Activity a) {
		HomeMapaFragment fragment = new HomeMapaFragment();
		myAplicacion = aplicacion;
		activity = a;
		myAplicacion.cargarListaClubs(activity);
		imageLoader = new ImageLoaderMapa(a);	
		return fragment;
	}
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = a;
	}

	@Override
	public void onDetach() {
		// Clears the shared activity only when this fragment's own activity is finishing, so that
		// a reference set by another attachment is not lost.
		if (activity == getActivity() && getActivity().isFinishing()) {
			activity = null;
		}
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		// Restores the value that onSaveInstanceState stored under KEY_CONTENT, if any.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		
		// The static activity is set in onAttach, which runs before onCreate.
		tf = Typeface.createFromAsset(getActivity().getAssets(), "Signika-Regular.ttf");
		//Aplicamos analytics
		Tracker t = ((AnalyticsApp) activity.getApplication()).getTracker(
				AnalyticsApp.TrackerName.APP_TRACKER);
		// The cast above requires the Application to be an AnalyticsApp; any other type throws
		// ClassCastException here.
		t.setScreenName("Pantalla Mapa");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        // Removes the nested map through this fragment's manager only when it can be found there,
        // then drops the map reference.
        if (mapaf != null && this.getFragmentManager().findFragmentById(mapaf.getId())!= null)
        {
        	 this.getFragmentManager().beginTransaction().remove(mapaf).commit();
        	 mapa = null;
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.home_mapa_fragment, container, false);
		
		// The map is nested in the inflated layout, so it is looked up through the child fragment
		// manager.
		mapaf=(SupportMapFragment) (this.getChildFragmentManager().findFragmentById(R.id.mapa_fragment));
		mapa = mapaf.getMap();
		
		// Check if we were successful in obtaining the map.
		if (mapa == null || myAplicacion == null) {
			Toast.makeText(getActivity(), "Mapa no disponible",
					Toast.LENGTH_LONG).show();
		} else {			
			imageLoader=new ImageLoaderMapa(activity);
			// Ajustamos UI del mapa
			mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(Inicio, 12));
			// Si true, muestra en el maps la posicion del usuario
			mapa.setMyLocationEnabled(false);
			// Coloca los controles de zoom del maps
			mapa.getUiSettings().setZoomControlsEnabled(true);
			// Muestra la brujula de orientación
			mapa.getUiSettings().setCompassEnabled(true);

			myAplicacion.cargarListaClubs(activity);
			// The new ArrayList is replaced at once by the list returned from the application
			// object.
			myClubs = new ArrayList<Clubs>();
			myClubs = myAplicacion.devolverListaClubs();
			// Pintamos todas las localizaciones.
			
			for(int i=0;i<myClubs.size();i++){
				// The aux fields are overwritten on each pass, so after the loop they hold the
				// values of the last club.
				aux1=myClubs.get(i).getLatitud();
				aux2=myClubs.get(i).getLongitud();
				LatLng nueva = new LatLng(aux1, aux2);
				auxString=myClubs.get(i).getNombre();
				id_discoteca=myClubs.get(i).getId();
				auxLogoString=myClubs.get(i).getLogo();
				// The club name is used as both title and snippet; the title is the key that the
				// listener and the adapter use to find the club again.
				mapa.addMarker(
				// Añadimos marcas a partir de un Array de coordenadas
						new MarkerOptions()
								.position(nueva)
								.title(myClubs.get(i).getNombre()).snippet(myClubs.get(i).getNombre())
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.icono_mapa_azul2))
								.anchor((float) 0.2, (float) 0.2));
				// Añadimos la ultima posicion recogida del array de puntos, a
				// la que se hará el zoom
				mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(nueva, 12));	
				// Each call replaces the previous listener, so only the one set on the last pass
				// is active. It finds its club by title, so the result does not depend on which
				// pass set it.
				mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					  @Override
					  public void onInfoWindowClick(Marker marker) {
					      double latitude = aux1;
					      double longitude = aux2;
					      String label = auxString;
					      String uriBegin = "geo:" + latitude + "," + longitude;
					      String query = latitude + "," + longitude + "(" + label + ")";
					      String encodedQuery = Uri.encode(query);
					      String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
					      Uri uri = Uri.parse(uriString);
					      // de saber cual es el marker, buscamos la posicion en el ArrayList y lo cargamos
					      for(int i=0; i<myClubs.size();i++){
					    	  // With duplicate names, the first matching club in the list wins and
					    	  // the loop stops there.
					    	  if(myClubs.get(i).getNombre().equals(marker.getTitle())){
					    			Intent mainIntent = new Intent().setClass(activity, DiscotecaActivity.class);			            			
									// The receiving activity gets the application as a JSON
									// string, together with the numeric club id.
									mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion));
									mainIntent.putExtra("id_discoteca", myClubs.get(i).getId());
									activity.startActivity(mainIntent);
					    		  break;
					    	  } 
					      }
					  }
					});
					//SEGUNDO. PONEMOS EL ADAPTADOR
					mapa.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
						@Override
						  public View getInfoWindow(Marker marker) {
						    // Use default InfoWindow frame
						    return null;
						  }
						  @Override
						  public View getInfoContents(Marker marker) {
						   // A fresh view is inflated on each call and filled from the club whose
						   // name matches the marker title.
						   View v = activity.getLayoutInflater().inflate(R.layout.info_window_layout, null);
						    TextView textView1 = (TextView) v.findViewById(R.id.textView1);
						    TextView textView2 = (TextView) v.findViewById(R.id.textView2);
						    ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);				    
						    textView1.setTypeface(tf);
						    for (int i=0;i<myClubs.size();i++){
						    	if(myClubs.get(i).getNombre().equals(marker.getTitle())){
						    		textView1.setText(myClubs.get(i).getNombre());
						    		// If no club matches, the view is returned with only the
						    		// typeface set.
						    		imageLoader.DisplayImage(myClubs.get(i).getLogo(), imageView1);
						    		break;
						    		}
						    }
						    return v;
						  }
						});
			}
		

		}
		return rootView;

	}
	/**
	 * Adds a plain marker at the current camera centre. The map must be non-null, which is not the
	 * case when onCreateView showed the "not available" toast.
	 */
	public void addMarker(View view)
	{
		mapa.addMarker(new MarkerOptions().position(new LatLng(mapa.getCameraPosition().target.latitude, mapa.getCameraPosition().target.longitude)));
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);		
		// Pairs with the restore in onCreate; a null mContent is stored as null.
		outState.putString(KEY_CONTENT, mContent);		
	}
	
	/**
	 * Serializes the whole application object with Gson's default reflection, so every field it
	 * can serialize ends up in the JSON string.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		return json;
	} 
}
