/*
 * Builds a home screen in one of two layouts, picked by the fiesta flag given to the constructor,
 * and sends taps on its rows to PrincipalActivity methods that open other screens. onCreate loads
 * the two asset fonts that onCreateView then applies, so the lifecycle order matters. In the
 * non-fiesta layout, label sizes are forced by screen density. In the fiesta layout, each label
 * gets two-colour text from Utils.paintText, and a fifth row is added. The options menu is
 * replaced with menu_home, whose map action is handled here.
 */
package lanlafen.mrnox.principal;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanlafen.mrnox.R;
import lanlafen.mrnox.utils.Utils;

public class HomeFragment extends Fragment {

	/**
	 * Assigned in onCreateView; textView5 and linearLayout5 are looked up only in the fiesta
	 * branch, so they stay null in the other layout.
	 */
	private TextView textView_titulo = null, textView1 = null, textView2 = null,
			textView3 = null, textView4 = null, textView21 = null, textView41 = null, textView5;
	private LinearLayout linearLayout1 = null, linearLayout2 = null,
			linearLayout3 = null, linearLayout4 = null, linearLayout5 = null;
	
	/**
	 * tf is for labels and tf_titulo for the title; both are created in onCreate before any view
	 * exists.
	 */
	private Typeface tf,tf_titulo;
	
	/**
	 * Boxed Boolean read by unboxing in onCreateView, so a null passed to the two-argument
	 * constructor throws NullPointerException there; the other constructors leave it false.
	 */
	private Boolean fiesta = false;

	public HomeFragment(){
		
	}
	
	/**
	 * The int argument is not stored, so this builds the same non-fiesta screen as the no-argument
	 * constructor.
	 */
	public HomeFragment(int donde){
		
	}
	public HomeFragment(int donde,Boolean esFiesta){
		fiesta = esFiesta;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	    // Each fragment creation reads both font files from assets again; getActivity() is
	    // available here because onCreate runs after the fragment is attached.
	    tf = Typeface.createFromAsset(getActivity().getAssets(),"Signika-Regular.ttf");
	    tf_titulo = Typeface.createFromAsset(getActivity().getAssets(),"androgyne_tb.otf");

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Inflates the layout for the current flag, finds the views, applies fonts, sizes and colours,
	 * and attaches click listeners; the returned root becomes the fragment's view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = null;
		
		// The two branches look up views with the same ids, but in different layout files, so each
		// id must exist in both layouts.
		if (!fiesta){
			// si no esta en una fiesta concreta
			
			rootView = inflater.inflate(R.layout.home_usuarios_linear, container,
					false);
			
			// Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
			// called.
			setHasOptionsMenu(true);
			
			textView_titulo = (TextView)rootView.findViewById(R.id.textView_titulo);
			textView1 = (TextView)rootView.findViewById(R.id.lblT1);
			textView2 = (TextView)rootView.findViewById(R.id.textView2);
			textView3 = (TextView)rootView.findViewById(R.id.lblTitulo1);
			textView4 = (TextView)rootView.findViewById(R.id.textView4);
			
			
			
			
			
			textView_titulo.setTypeface(tf_titulo);
			textView1.setTypeface(tf);
			textView2.setTypeface(tf);
			textView3.setTypeface(tf);
			textView4.setTypeface(tf);
			
			linearLayout1 = (LinearLayout)rootView.findViewById(R.id.LinearLayout1);
			linearLayout2 = (LinearLayout)rootView.findViewById(R.id.LinearLayout2);
			linearLayout3 = (LinearLayout)rootView.findViewById(R.id.LinearLayout3);
			linearLayout4 = (LinearLayout)rootView.findViewById(R.id.LinearLayout4);	
			
			
			// Fills metrics from the default display only to read densityDpi for the switch below.
			DisplayMetrics metrics = new DisplayMetrics(); getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Only exact bucket values match: at 240 dpi (DENSITY_HIGH), label 1 gets 20 and the
			// other three 14, in scaled-pixel units; any other density, such as 320, keeps the
			// sizes from the layout. textView_titulo is never resized.
			switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_HIGH: 			//HDPI
				textView1.setTextSize(20);
				textView2.setTextSize(14);
				textView3.setTextSize(14);
				textView4.setTextSize(14);
				break;
			case DisplayMetrics.DENSITY_MEDIUM: 		// MDPI
				textView1.setTextSize(18);
				textView2.setTextSize(18);
				textView3.setTextSize(18);
				textView4.setTextSize(18);
				break;
			case DisplayMetrics.DENSITY_LOW:  			// LDPI
				textView1.setTextSize(18);
				textView2.setTextSize(18);
				textView3.setTextSize(18);
				textView4.setTextSize(18);
				break;
			}
			

			
			// Each listener casts the host to PrincipalActivity at tap time, so hosting this
			// fragment in another activity fails with ClassCastException on the first tap.
			linearLayout1.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentEntradas();
		        }
		    });
			
			linearLayout2.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentSpeedy();
		        }
		    });
			linearLayout3.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentClubs();
		        }
		    });
			linearLayout4.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentRRPP();
		        }
		    });
						

									
					
				
			// fin de si no esta en una fiesta concreta
		}else{
			// si esta en una fiesta concreta
			
			rootView = inflater.inflate(R.layout.home_usuarios_fiestas_linear, container,
					false);
			
			setHasOptionsMenu(true);
			
			textView_titulo = (TextView)rootView.findViewById(R.id.textView_titulo);
			textView1 = (TextView)rootView.findViewById(R.id.lblT1);
			textView2 = (TextView)rootView.findViewById(R.id.textView2);
			textView3 = (TextView)rootView.findViewById(R.id.lblTitulo1);
			textView4 = (TextView)rootView.findViewById(R.id.textView4);
			
			// This view exists only in the fiesta layout and shows the fifth row's text.
			textView5 = (TextView)rootView.findViewById(R.id.textView5);			
			
			// paint texts
			
			Resources res = getContext().getResources(); 
			
			// Two colours drive all the labels: morado for the first part of each label and the
			// title, azul for the second part.
			int azul = res.getColor(R.color.azul);
			int morado = res.getColor(R.color.morado);
			
			String txt_titulo = res.getString(R.string.login1);
			
			String txt_view1_morado = res.getString(R.string.home_usuarios_entradas);
			String txt_view1_azul = res.getString(R.string.home_usuarios_entradas_azul);
			
			String txt_view2_morado = res.getString(R.string.home_usuarios_speedy);
			String txt_view2_azul = res.getString(R.string.home_usuarios_speedy_azul);
			
			String txt_view3_morado = res.getString(R.string.home_usuarios_clubs);
			String txt_view3_azul = res.getString(R.string.home_usuarios_clubs_azul);
			
			String txt_view4_morado = res.getString(R.string.home_usuarios_listas);
			String txt_view4_azul = res.getString(R.string.home_usuarios_listas_azul);
			
			String txt_view5_morado = res.getString(R.string.home_usuarios_eventos);
			String txt_view5_azul = res.getString(R.string.home_usuarios_eventos_azul);
			
			// The title is a single purple span, unlike the labels, which are two strings joined.
			SpannableString txt_titulo_painted = Utils.paintText(txt_titulo, morado);
			
			SpannableString txt_view1_morado_painted = Utils.paintText(txt_view1_morado, morado); 
			SpannableString txt_view1_azul_painted = Utils.paintText(txt_view1_azul, azul);
			
			SpannableString txt_view2_morado_painted = Utils.paintText(txt_view2_morado, morado);  
			SpannableString txt_view2_azul_painted = Utils.paintText(txt_view2_azul, azul);
			
			SpannableString txt_view3_morado_painted = Utils.paintText(txt_view3_morado, morado);  
			SpannableString txt_view3_azul_painted = Utils.paintText(txt_view3_azul, azul);
			
			SpannableString txt_view4_morado_painted = Utils.paintText(txt_view4_morado, morado);  
			SpannableString txt_view4_azul_painted = Utils.paintText(txt_view4_azul, azul);
			
			SpannableString txt_view5_morado_painted = Utils.paintText(txt_view5_morado, morado);  
			SpannableString txt_view5_azul_painted = Utils.paintText(txt_view5_azul, azul);
								
			
			textView_titulo.setText(txt_titulo_painted, TextView.BufferType.SPANNABLE);
			
			// TextUtils.concat keeps the colour spans of both parts, so one label shows purple
			// text followed by blue text; SPANNABLE keeps the text editable as spans inside the
			// view.
			textView1.setText(TextUtils.concat(txt_view1_morado_painted,txt_view1_azul_painted), TextView.BufferType.SPANNABLE);
			textView2.setText(TextUtils.concat(txt_view2_morado_painted,txt_view2_azul_painted), TextView.BufferType.SPANNABLE);
			
			textView3.setText(TextUtils.concat(txt_view3_morado_painted,txt_view3_azul_painted), TextView.BufferType.SPANNABLE);
			
			textView4.setText(TextUtils.concat(txt_view4_morado_painted,txt_view4_azul_painted), TextView.BufferType.SPANNABLE);
			
			textView5.setText(TextUtils.concat(txt_view5_morado_painted,txt_view5_azul_painted), TextView.BufferType.SPANNABLE);
			// fin paint texts
			
			linearLayout1 = (LinearLayout)rootView.findViewById(R.id.LinearLayout1);
			linearLayout2 = (LinearLayout)rootView.findViewById(R.id.LinearLayout2);
			linearLayout3 = (LinearLayout)rootView.findViewById(R.id.LinearLayout3);
			linearLayout4 = (LinearLayout)rootView.findViewById(R.id.LinearLayout4);	
			linearLayout5 = (LinearLayout)rootView.findViewById(R.id.LinearLayout5);	
			
			
			textView_titulo.setTypeface(tf_titulo);
			textView1.setTypeface(tf);
			textView2.setTypeface(tf);
			textView3.setTypeface(tf);
			textView4.setTypeface(tf);
			textView5.setTypeface(tf);
			
			
			DisplayMetrics metrics = new DisplayMetrics(); getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Unlike the non-fiesta branch, HDPI has no case here: only 120 and 160 dpi set all
			// five labels to 20, and every other density keeps the layout sizes.
			switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_LOW: 			// LDPI
				textView1.setTextSize(20);
				textView2.setTextSize(20);
				textView3.setTextSize(20);
				textView4.setTextSize(20);
				textView5.setTextSize(20);
				break;
			case DisplayMetrics.DENSITY_MEDIUM: 		// MDPI
				textView1.setTextSize(20);
				textView2.setTextSize(20);
				textView3.setTextSize(20);
				textView4.setTextSize(20);
				textView5.setTextSize(20);
				break;
			}
			

			
			linearLayout1.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentEntradas();
		        }
		    });
			
			linearLayout2.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentSpeedy();
		        }
		    });
			linearLayout3.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentClubs();
		        }
		    });
			linearLayout4.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentRRPP();
		        }
		    });
			
			// The fifth row and its target screen exist only in this branch.
			linearLayout5.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	((PrincipalActivity) getActivity()).MostrarFragmentFiestas();
		        }
		    });
			
			
			
			// fin de si esta en una fiesta concreta
		}

		return rootView;
	} 

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items that the activity or earlier fragments added, so only the
		// menu_home items remain visible.
		menu.clear();
		
		inflater.inflate(R.menu.menu_home, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	    // The map item opens the map screen through the host activity and reports the event as
	    // handled.
	    case R.id.action_mapa:
	    	((PrincipalActivity) getActivity()).MostrarFragmentMapa();
	        return true;
	    // Any other item is passed to the superclass, which by default returns false.
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * A new TypedValue has data 0, so 0 is passed as the style resource; the height is read from
	 * the actionBarSize attribute.
	 */
	private int obtainActionBarHeight() {
	    int[] textSizeAttr = new int[] { android.R.attr.actionBarSize };
	    TypedValue value = new TypedValue();
	    TypedArray array = getActivity().obtainStyledAttributes( value.data, textSizeAttr);
	    // Index 0 refers to the only requested attribute; -1 is returned when it has no value.
	    int actionBarHeight = array.getDimensionPixelSize(0 , -1);
	    // The TypedArray goes back to the system's pool and must not be read after this.
	    array.recycle();
	    return actionBarHeight;
	}
	
}
