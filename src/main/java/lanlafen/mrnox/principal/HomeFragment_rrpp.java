/*
 * Builds the rrpp home screen from a single layout, styling its title and four labels with two
 * fonts that onCreate loads from assets. Its two rows open other screens through PrincipalActivity
 * methods. It adds the menu_rrpp items to the existing menu, and every selection is left to the
 * superclass.
 */
package lanlafen.mrnox.principal;

import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.DiscotecaRRPPAdapter;
import lanlafen.mrnox.objetos.Libros;

public class HomeFragment_rrpp extends Fragment {

	private DiscotecaRRPPAdapter adapter;
	private ArrayList<Libros> result;

	private GridView lista;
	

	private TextView textView_titulo = null, textView1 = null, textView2 = null,
			textView3 = null, textView4 = null, textView21 = null, textView41 = null, textView5;
	private LinearLayout linearLayout1 = null, linearLayout2 = null,
			linearLayout3 = null, linearLayout4 = null, linearLayout5 = null;
	
	private ProgressDialog pd;
	// para hilo y handler
	
	private boolean cargaPrimera = true;
	private Typeface tf,tf_titulo;
	private Handler handler;
	private Thread t; 
	/**
	 * Set only by the int constructor; the no-argument constructor leaves it at 0.
	 */
	private int dondeposicion = 0;
	private int id_ofertas_clientes;
	
	private Boolean fiesta = false;

	public HomeFragment_rrpp(){
		
	}
	
	public HomeFragment_rrpp(int donde){
		dondeposicion = donde;
		
		
	}
	
	
	
	/**
	 * Fonts must be ready here, because onCreateView applies them right after inflating.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	    tf = Typeface.createFromAsset(getActivity().getAssets(),"Signika-Regular.ttf");
	    tf_titulo = Typeface.createFromAsset(getActivity().getAssets(),"androgyne_tb.otf");

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = null;	
	
			
			rootView = inflater.inflate(R.layout.home_rrpp_linear, container,
					false);
			
			// Enables the onCreateOptionsMenu callback below.
			setHasOptionsMenu(true);
			
			textView_titulo = (TextView)rootView.findViewById(R.id.textView_titulo);
			textView1 = (TextView)rootView.findViewById(R.id.lblT1);
			textView2 = (TextView)rootView.findViewById(R.id.lblT2);
			textView3 = (TextView)rootView.findViewById(R.id.lblT3);
			textView4 = (TextView)rootView.findViewById(R.id.lblT4);
			
			
				
			textView_titulo.setTypeface(tf_titulo);
			textView1.setTypeface(tf);
			textView2.setTypeface(tf);
			textView3.setTypeface(tf);
			textView4.setTypeface(tf);
			
			// Only two rows are looked up and wired; linearLayout3 to linearLayout5 stay null.
			linearLayout1 = (LinearLayout)rootView.findViewById(R.id.LinearLayout1);
			linearLayout2 = (LinearLayout)rootView.findViewById(R.id.LinearLayout2);

			
			

			// The tap casts the host to PrincipalActivity, which must provide both methods called
			// here.
			linearLayout1.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarMisPasesActivity();
		        }
		    });
			
			linearLayout2.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarMisListasActivity();
		        }
		    });


		return rootView;
	} 

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// The menu is not cleared first, so these items are added to whatever the host already put
		// in it.
		inflater.inflate(R.menu.menu_rrpp, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {

	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Reads the themed actionBarSize in pixels, returning -1 when it is undefined, and recycles
	 * the array before returning.
	 */
	private int obtainActionBarHeight() {
	    int[] textSizeAttr = new int[] { android.R.attr.actionBarSize };
	    TypedValue value = new TypedValue();
	    TypedArray array = getActivity().obtainStyledAttributes( value.data, textSizeAttr);
	    int actionBarHeight = array.getDimensionPixelSize(0 , -1);
	    array.recycle();
	    return actionBarHeight;
	}
	
}
