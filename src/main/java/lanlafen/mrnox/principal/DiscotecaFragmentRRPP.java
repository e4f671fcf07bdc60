/*
 * Shows a venue's public relations entries in a grid. newInstance stores the venue on the instance
 * and loads the font into a static field; the three-argument overload also stores the application
 * object statically. onCreateView then builds a DiscotecaRRPPAdapter from the venue's entries and
 * that shared application object, and reveals a message view when there are no entries.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.DiscotecaRRPPAdapter;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.FichaDiscoteca;

public class DiscotecaFragmentRRPP extends Fragment {
	private FichaDiscoteca myFichaDiscoteca;
	private static String KEY_CONTENT = "myfragment:content";
	private static  Aplicacion_sinactivity myAplicacion_sinactivity;
	static Typeface tf;
	private GridView list;
	private DiscotecaRRPPAdapter adapter;
	private static Activity activity;
    
    /**
     * The venue is the new instance's own; the application object is static, and this overload
     * leaves it as whatever an earlier call stored, or null if none did.
     */
    public static DiscotecaFragmentRRPP newInstance (FichaDiscoteca dis,Activity actividad) {
       	   	
    	DiscotecaFragmentRRPP fragment = new DiscotecaFragmentRRPP();
        fragment.myFichaDiscoteca=dis;
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
        // Retained across activity recreation so the venue field, which is not in an arguments
        // bundle, survives.
        fragment.setRetainInstance(true);
        return fragment;      
    }
    
    /**
     * Also replaces the static application object, which every instance then hands to its adapter.
     */
    public static DiscotecaFragmentRRPP newInstance (FichaDiscoteca dis,Activity actividad, Aplicacion_sinactivity app) {
    	DiscotecaFragmentRRPP fragment = new DiscotecaFragmentRRPP();
        fragment.myFichaDiscoteca=dis;
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
        myAplicacion_sinactivity=app;
        fragment.setRetainInstance(true);
        return fragment;      
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();  
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.discoteca_detalles_rrpp, container, false);
        // Without a venue record the grid gets no adapter and the bare layout is returned.
        if (myFichaDiscoteca == null)
            return rootView;
        list = (GridView) rootView.findViewById(R.id.GridView1);
        // The adapter receives the venue's own entry list together with whichever application
        // object was stored last.
        adapter = new DiscotecaRRPPAdapter(getActivity(), myFichaDiscoteca.getRrpps(),myAplicacion_sinactivity);
        list.setAdapter(adapter);
        TextView textView1=(TextView) rootView.findViewById(R.id.textView1);
        textView1.setTypeface(tf);
        // Shown only when there are no public relations entries
        if(myFichaDiscoteca.getRrpps().size()==0)textView1.setVisibility(View.VISIBLE);
        return rootView;
     
    }
}
