/*
 * Lists a venue's tickets in three always-open groups (today, this week and later) and opens the
 * ticket detail screen when one is tapped. newInstance fills in the venue data. onCreateView
 * copies each of the venue's lists into a group, sorts each group with ordenarSpeedyPrecio so
 * Speedy tickets come first and the rest rise by price, and binds the groups to an adapter. A
 * child click wraps the chosen entry in an EntradasHoy and sends it, with the application object,
 * to DetallesEntradasActivityF as Gson JSON strings. The activity, application and font are static
 * and shared by every instance.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.DiscotecaEntradasAdapter;
import lanlafen.mrnox.adapter.ExpandListGroup;
import lanlafen.mrnox.enumeraciones.TiposEntradasDiscotecas;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Discotecas;
import lanlafen.mrnox.objetos.EntradasDiscotecas;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.FichaDiscoteca;

public class DiscotecaFragmentEntradas extends Fragment {
	private String mContent;
	private static String KEY_CONTENT = "myfragment:content";
	private static Activity activity;
	private static Typeface tf;
    private static final String ID = "id";
    private static final String CAT = "cat";
    private String id;
    private int mContentNUM; 
	private FichaDiscoteca myFichaDiscoteca;
	private Discotecas myDiscotecas;
	private static Aplicacion_sinactivity myAplicacion_sinactivity;
	private ExpandableListView ExpandList;
	private ArrayList<ExpandListGroup> ExpListItems;
	private DiscotecaEntradasAdapter adapter;

	/**
	 * The venue goes into the new instance's own fields; the activity and application go into
	 * static fields, not a Bundle, so the latest call sets them for every instance. Retaining the
	 * instance keeps it across configuration changes.
	 */
	public static DiscotecaFragmentEntradas newInstance(FichaDiscoteca fichaDiscoteca, Activity actividad,Aplicacion_sinactivity aplicacion, Discotecas discotecas) {
		DiscotecaFragmentEntradas fragment = new DiscotecaFragmentEntradas();
		activity = actividad;
		fragment.myFichaDiscoteca = fichaDiscoteca;
		myAplicacion_sinactivity = aplicacion; 
		fragment.myDiscotecas = discotecas;
		// Loads the font again on each call and replaces the shared one.
		tf = Typeface.createFromAsset((activity).getAssets(), "Signika-Regular.ttf");
		fragment.setRetainInstance(true);
		return fragment;
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores mContent only when a saved state holds KEY_CONTENT; otherwise it stays null.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT))
			mContent = savedInstanceState.getString(KEY_CONTENT);
	}
	
	@Override 
	public void onDestroy() { 
		super.onDestroy();
	}

	
 @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.discoteca_detalles_entradas, container, false);
		 // A fragment built without newInstance, as the system may recreate it, has no venue and
		 // shows only the inflated layout.
		 if (myFichaDiscoteca == null)
			 return rootView;
		 ExpandList = (ExpandableListView) rootView.findViewById(R.id.ExpandableListView1);
		 ExpListItems = new ArrayList<ExpandListGroup>();
		 ExpandListGroup auxExpandListGroup = new ExpandListGroup();
		 auxExpandListGroup.setName("Hoy");
		 List<EntradasDiscotecas> listaHoy = new ArrayList<EntradasDiscotecas>();
		 // Generic entries are added before the specific ones. Because Collections.sort is stable,
		 // generic entries stay first among non-Speedy entries of equal price.
		 listaHoy.addAll(myFichaDiscoteca.getListaEntradasHoyGenericas()); 
		 listaHoy.addAll(myFichaDiscoteca.getListaEntradasHoy());
		 auxExpandListGroup.setItems(ordenarSpeedyPrecio(listaHoy));
		 ExpListItems.add(auxExpandListGroup);	 
		 List<EntradasDiscotecas> listaSemana = new ArrayList<EntradasDiscotecas>();
		 listaSemana.addAll(myFichaDiscoteca.getListaEntradasSemana());
		 ExpandListGroup auxExpandListGroup1 = new ExpandListGroup();
		 auxExpandListGroup1.setName("Esta semana");
		 auxExpandListGroup1.setItems(ordenarSpeedyPrecio(listaSemana));
		 ExpListItems.add(auxExpandListGroup1);
		 List<EntradasDiscotecas> listaMasTarde = new ArrayList<EntradasDiscotecas>();
		 listaMasTarde.addAll(myFichaDiscoteca.getListaEntradasMastarde());
		 ExpandListGroup auxExpandListGroup2 = new ExpandListGroup();
		 auxExpandListGroup2.setName("Más tarde");	
		 auxExpandListGroup2.setItems(ordenarSpeedyPrecio(listaMasTarde));
		 ExpListItems.add(auxExpandListGroup2);
		 // The adapter takes the static activity, which is the one passed to the latest
		 // newInstance call.
		 adapter = new DiscotecaEntradasAdapter(activity, ExpListItems);
		 ExpandList.setAdapter(adapter);
		 // Expands each group from index 0 to count - 1; with the three groups built above, that
		 // is indices 0, 1 and 2.
		 int count = adapter.getGroupCount();
		 for (int position = 1; position <= count; position++)
			 ExpandList.expandGroup(position - 1);
		 ExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true; // This way the expander cannot be collapsed
			}
		});
		 ExpandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			 // Held by the listener and overwritten on every non-generic click before it is put in
			 // the Intent.
			 private int es_mis_entradas;
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				 // groupPosition indexes ExpListItems directly, which works because the adapter
				 // was built from this same list in the same order.
				 EntradasDiscotecas auxEntradasDiscotecas = ((EntradasDiscotecas) (ExpListItems.get(groupPosition)).getItems().get(childPosition));
				 EntradasHoy aux = new EntradasHoy(auxEntradasDiscotecas,myFichaDiscoteca.getInfo_discoteca(),myDiscotecas);
				 // Generic tickets are identified by venue, ticket type and weekday, with the
				 // weekday taken from the venue info rather than from the entry. Other tickets are
				 // identified by their own id.
				 if(aux.getGenerica()==1){ 
					 aux.getId_discoteca();
					 aux.getId_tipoentrada();
					 aux.getDia_semana();
					 Intent mainIntent = new Intent().setClass(activity, DetallesEntradasActivityF.class);
					 mainIntent.putExtra("es_generica", 1);			
					 mainIntent.putExtra("id_discoteca", aux.getId_discoteca());
					 mainIntent.putExtra("id_tipo_entrada", aux.getId_tipoentrada());
					 mainIntent.putExtra("dia_semana", myFichaDiscoteca.getInfo_discoteca().getDia_semana());
					 mainIntent.putExtra("entradashoy", guardarEntradasHoyParaIntent(aux));
					 mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
					 startActivity(mainIntent); 
				 }else{
					 aux.getId_entrada();
					 // An entry with 0 units sends mis_entradas 1; an entry with 3 units sends 0.
					 if(aux.getUnidades() == 0)
						 es_mis_entradas = 1;
					 else
						 es_mis_entradas = 0;
				 	 
					 Intent mainIntent = new Intent().setClass(activity, DetallesEntradasActivityF.class);
					 mainIntent.putExtra("mis_entradas", es_mis_entradas);
					 mainIntent.putExtra("es_generica", 0);
					 mainIntent.putExtra("id_entrada", aux.getId_entrada());
					 mainIntent.putExtra("entradashoy", guardarEntradasHoyParaIntent(aux));
					 mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myAplicacion_sinactivity));
					 startActivity(mainIntent); 
				 }		        
				 // Returning false leaves the click unconsumed after the activity has been
				 // started.
				 return false;
			}
		});
		 
		TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
		textView1.setTypeface(tf);
		// The empty-venue notice appears only when all three groups are empty; otherwise textView1
		// keeps the visibility the layout gives it.
		if(listaHoy.size()==0 && listaSemana.size()==0 && listaMasTarde.size()==0)
			textView1.setVisibility(View.VISIBLE); //no hay entradas en esta discoteca
		
		
		return rootView;
    }


	 /**
	  * Orders ascending by price: prices 10 and 15 compare as -1, so 10 comes first, and equal
	  * prices compare as 0.
	  */
	 public class OrdenarPorPrecio implements Comparator<EntradasDiscotecas> {
		 @Override public int compare(EntradasDiscotecas o1, EntradasDiscotecas o2) {
		        return o1.getPrecio() > o2.getPrecio() ? 1 : (o1.getPrecio() == o2.getPrecio() ? 0 : -1);
		    }
	 }
	 
	 /**
	  * Orders by ticket type descending: types 2 and 1 compare as -1, so type 2 comes first.
	  */
	 public class OrdenarPorSpeedyHoy implements Comparator<EntradasDiscotecas> {
		 @Override public int compare(EntradasDiscotecas o1, EntradasDiscotecas o2) {
		        return o1.getTipo_entrada() < o2.getTipo_entrada() ? 1 : (o1.getTipo_entrada() == o2.getTipo_entrada() ? 0 : -1);
		    }
	 }
	 /**
	  * Returns 0 when o1 is Speedy and o2 has a lower type code; otherwise it compares by price
	  * and returns -1 when prices are equal.
	  */
	 public class OrdenarPorSpeedyHoy2 implements Comparator<EntradasDiscotecas> {
		 @Override public int compare(EntradasDiscotecas o1, EntradasDiscotecas o2) {
		        return o1.getTipo_entrada() == TiposEntradasDiscotecas.Speedy.ordinal()+1 && o2.getTipo_entrada() < TiposEntradasDiscotecas.Speedy.ordinal()+1 ? 0 : (o1.getPrecio() > o2.getPrecio() ? 1 : -1);
		    }
	 }
	 
	 /**
	  * Splits the entries into Speedy ones, kept in input order, and the rest, sorted ascending by
	  * price, then returns the Speedy entries followed by the rest. For [A normal 20, B Speedy 30,
	  * C normal 10] the result is [B, C, A]. The input list is not reordered, and an empty input
	  * yields a new empty list.
	  */
	 public List<EntradasDiscotecas> ordenarSpeedyPrecio(List<EntradasDiscotecas> entradasDiscotecas){
			EntradasDiscotecas aux = new EntradasDiscotecas();
			List<EntradasDiscotecas> auxList = new ArrayList<EntradasDiscotecas>();
			List<EntradasDiscotecas> auxList2 = new ArrayList<EntradasDiscotecas>();
			if(entradasDiscotecas.size()>0){
				for(int i=0;i<entradasDiscotecas.size();i++){
					// Ticket types are stored as the enum ordinal plus one, so the enum's first
					// constant matches type code 1.
					if(entradasDiscotecas.get(i).getTipo_entrada() == TiposEntradasDiscotecas.Speedy.ordinal()+1){
						auxList.add(entradasDiscotecas.get(i)); //speedy saldrán los primeros
					}else{
						auxList2.add(entradasDiscotecas.get(i)); //añado el resto de entradas
					}
				}
				//ordeno de menor a mayor por precio
				if(auxList.size()>0){ 
					Collections.sort(auxList2,new OrdenarPorPrecio());
					auxList.addAll(auxList2);
					return auxList;
				}else{ //no tiene speedys
					Collections.sort(auxList2,new OrdenarPorPrecio());
					auxList = auxList2;
					return auxList;
				}
			}else
				return auxList;
		}
	 
		/**
		 * Gson turns the object's fields into a JSON string so the entry can travel as a String
		 * Intent extra.
		 */
		public String guardarEntradasHoyParaIntent(EntradasHoy aplicacion) { //guardo el objeto para enviarlo por Intent
		    Gson gson = new Gson();
		    String json = gson.toJson(aplicacion);
		    return json;
		}
		
		/**
		 * Same conversion as above, applied to the application object sent under the aplicacion
		 * extra.
		 */
		public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) { //guardo el objeto para enviarlo por Intent
		    Gson gson = new Gson();
		    String json = gson.toJson(aplicacion);
		    return json;
		}
}
