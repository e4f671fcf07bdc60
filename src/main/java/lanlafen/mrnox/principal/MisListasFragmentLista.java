/*
 * Shows one guest list as a page: the venue name, how full it is, a state button and either the
 * adapter-backed list of friends signed up or a placeholder panel. The list object comes from
 * newInstance through the one-argument constructor, while the application object and typeface come
 * through static fields. onCreateView reads all of these to build the view. Its click listener
 * calls back into the application to move the list from created to open, or from open to closed,
 * and changes the local copy only when that call succeeds.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lanlafen.mrnox.R;
import lanlafen.mrnox.adapter.MisAmigosAdapter;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.MisListas;

public class MisListasFragmentLista extends Fragment {

	/**
	 * Static, so the click listener of every page uses whichever application object the most
	 * recent newInstance call stored.
	 */
	private static Aplicacion_sinactivity myAplicacion_sinactivity;
	private ListView list;
	private Activity activity;
	private static String KEY_CONTENT = "myfragment:content";
	private String mContent;
	private int mContentNUM;
	private LinearLayout linearLayout_privado;
	/**
	 * Starts as an empty MisListas, so a fragment built through the no-argument constructor
	 * renders an empty list rather than failing on null.
	 */
	private MisListas myListas=new MisListas();
	private MisAmigosAdapter adapter;
	private LinearLayout linearLayout_peticiones;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private ImageView imageView1;
	private static Typeface tf;
	private static final String ID = "id";
	private static final String CAT = "cat";
	private String id;
	
    /**
     * Application and typeface go into static fields shared by every instance, so each
     * call overwrites them for all of them. onCreateView reads them, so this must run before any
     * view is built.
     */
    public static MisListasFragmentLista newInstance(MisListas mctn,Activity actividad, Aplicacion_sinactivity myAplicacion) {
    MisListasFragmentLista fragment = new MisListasFragmentLista(mctn);
		fragment.activity=actividad;
		myAplicacion_sinactivity=myAplicacion;
		
		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");

    	return fragment;
	 }
	
	/**
	 * Fragment needs a public no-argument constructor so the framework can re-create it, and a
	 * page re-created this way keeps the default empty list.
	 */
	public MisListasFragmentLista(){
	}
	
	public MisListasFragmentLista(MisListas lista){
		this.myListas=lista;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restores the saved content string only when the bundle holds that key, so a first
		// creation leaves mContent null.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		
	 	}
	
	@Override
	  public void onDestroy() {
		super.onDestroy();
		// Drops the activity reference when the fragment is destroyed so the fragment does not
		// hold on to it.
		activity = null;
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-read here because onDestroy may have cleared the value set by newInstance, and a
		// re-created fragment never had one.
		activity = getActivity();
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.mis_listas_fragment, container, false);
		linearLayout_privado = (LinearLayout)  rootView.findViewById(R.id.linearLayout_privado);
		
		list = (ListView) rootView.findViewById(R.id.listView_apuntados);
		linearLayout_peticiones=(LinearLayout) rootView.findViewById(R.id.linearLayout_peticiones);

		// An id of -1 hides the requests panel.
		if(myListas.getId()==-1){
			linearLayout_peticiones.setVisibility(View.GONE);
		}
		
		imageView1=(ImageView) rootView.findViewById(R.id.imageView1);
		textView1=(TextView) rootView.findViewById(R.id.textView1);
		textView2=(TextView) rootView.findViewById(R.id.textView2);
		textView3=(TextView) rootView.findViewById(R.id.textView3);
		textView4=(TextView) rootView.findViewById(R.id.textView4);
		textView5=(TextView) rootView.findViewById(R.id.textView5);
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf);
		textView5.setTypeface(tf);
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Only low and medium density screens shrink the title and capacity texts to 14 sp, and
		// every other density keeps the size set in the layout.
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW: 
			textView1.setTextSize(14);
			textView2.setTextSize(14);
			  break;
		case DisplayMetrics.DENSITY_MEDIUM: 
			textView1.setTextSize(14);
			textView2.setTextSize(14);
			  break;
	  }
		
		textView1.setText(activity.getResources().getString(R.string.mis_listas3)+myListas.getNombre_discoteca());
		
		// State codes: 1 is open and offers closing, 0 is created and offers publishing, and 2
		// (closed) and 3 (full) grey out the button. Any other value leaves the layout defaults.
		if(myListas.getAbierta()==1){
			textView3.setText(activity.getResources().getString(R.string.cerrar));
			imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_lista_abierta));
		}else if(myListas.getAbierta()==0){
			textView3.setText(activity.getResources().getString(R.string.publicar));
			imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_lista_creada));
		}else if(myListas.getAbierta()==2){
			textView3.setText(activity.getResources().getString(R.string.cerrada));
			textView3.setBackground(activity.getResources().getDrawable(R.drawable.bordes_redondeados_gris));
			textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_lista_cerrada));
		}else if(myListas.getAbierta()==3){
			textView3.setText(activity.getResources().getString(R.string.completa));
			textView3.setBackground(activity.getResources().getDrawable(R.drawable.bordes_redondeados_gris));
			textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_lista_cerrada));
		}

		
		// Only states 1 and 0 react to a click, moving 1 to 2 or 0 to 1 through
		// cambiarEstadoLista. The local state and the widgets change only when that call returns
		// true, so a failed call leaves the page as it was and shows an error toast.
		textView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myListas.getAbierta()==1){
					if(myAplicacion_sinactivity.cambiarEstadoLista(myAplicacion_sinactivity.getCodigoUsuario(), myListas.getId(), 2, activity)){
	    				myListas.setAbierta(2);
	    				textView3.setText(activity.getResources().getString(R.string.cerrada));
	    				textView3.setBackground(activity.getResources().getDrawable(R.drawable.bordes_redondeados_gris));
	    				textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
	    				imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_lista_cerrada));
	    				Toast.makeText(activity,"Lista cerrada",250).show();
	    			}
	    			else{
	    				Toast.makeText(activity,"ERROR al cerrar lista",250).show();
	    			}
				}else if(myListas.getAbierta()==0){
					if(myAplicacion_sinactivity.cambiarEstadoLista(myAplicacion_sinactivity.getCodigoUsuario(), myListas.getId(), 1, activity)){
	    				myListas.setAbierta(1);
	    				textView3.setText(activity.getResources().getString(R.string.cerrar));
	    				imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_lista_abierta));
	    				Toast.makeText(activity,"Lista publicada en tu perfil",250).show();
	    				// Once a list with no sign-ups is published, this replaces the prompt to
	    				// publish set further down with the text for an empty published list.
	    				if(myListas.getMisAmigosApuntados().size()==0){
	    					textView5.setText(activity.getResources().getString(R.string.mis_listas2));
	    				}
	    			}
	    			else{
	    				Toast.makeText(activity,"ERROR al publicar lista",250).show();
	    			}
				}
			}
		});
		
		// An aforo of -1 means no capacity limit; otherwise units and capacity are shown as a
		// fraction, e.g. 12 units of 50 gives "12 / 50".
		if(myListas.getAforo()==-1){
			textView2.setText("Sin l\u00edmite de aforo");
		}else{
			textView2.setText(myListas.getUnidades()+" / "+myListas.getAforo());
		}
		
		// The friends list and the private panel are mutually exclusive, and an empty list shows
		// the panel instead of an empty ListView.
		if(myListas.getMisAmigosApuntados().size()>0){
			linearLayout_privado.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			adapter = new MisAmigosAdapter(activity,myListas.getMisAmigosApuntados(),myAplicacion_sinactivity);
	        list.setAdapter(adapter);
		}
		else{
			linearLayout_privado.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			if(myListas.getAbierta()==0){
				textView5.setText("Tienes que publicar la lista");
			}
		}
		
		return rootView;
	}
}
