/*
 * Builds the detail view for one venue by filling a layout from a FichaDiscoteca record and from
 * lookup lists held by a shared application object. newInstance must run first, because
 * onCreateView reads the record, the application object, the font and the activity it stores. The
 * view is built in a fixed order: apply the font to sixteen text views, shrink text on low and
 * medium density screens, then fill the description, dress code, music style, audience, address,
 * city and metro line. When a Discotecas object is also given, it adds an opening-hours list and
 * makes the map area open a geo URI. The static fields are shared by every instance.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Ciudades;
import lanlafen.mrnox.objetos.Discotecas;
import lanlafen.mrnox.objetos.Dresscodes;
import lanlafen.mrnox.objetos.Estilos;
import lanlafen.mrnox.objetos.FichaDiscoteca;
import lanlafen.mrnox.objetos.Publico;

public class DiscotecaFragmentInfo extends Fragment {
	/**
	 * Venue detail record, set only by newInstance; when it is null, onCreateView returns the bare
	 * layout with no font or data.
	 */
	private FichaDiscoteca myFichaDiscoteca;
	/**
	 * Static, so every instance reads whatever object the latest newInstance stored; it must be
	 * set before any view is built, because its lookup lists are read without a null check.
	 */
	private static Aplicacion_sinactivity myAplicacion_sinactivity;
	/**
	 * Optional; when it is null the opening hours and the map click handler are not set.
	 */
	private Discotecas myDiscotecas;
	/**
	 * Key that onCreate looks for in the saved state.
	 */
	private static String KEY_CONTENT = "myfragment:content";
	private ImageView imageView1,imageView2;
    private TextView textView1, textView2, textView3,textView4, textView5, textView6,textView7, textView8, textView9, textView10, textView11,textView12, textView13, textView14,textView15, textView16;
    private String mContent;
    /**
     * Static font set by newInstance and applied to every text view in onCreateView.
     */
    static Typeface tf;
    private LinearLayout linearLayout_mapa;
    /**
     * Static activity reference used for display metrics and drawables; newInstance and
     * onCreateView set it and onDestroy clears it.
     */
    static Activity prueba;
    
	 /**
	  * The venue goes into the new instance's own fields; the application, activity and font are
	  * static, so the most recent call sets them. The font is loaded from assets on each call.
	  */
	 public static DiscotecaFragmentInfo newInstance (FichaDiscoteca dis, Activity actividad, Aplicacion_sinactivity mApp_sinact, Discotecas disco) {
        DiscotecaFragmentInfo fragment = new DiscotecaFragmentInfo();
        fragment.myFichaDiscoteca=dis;
        myAplicacion_sinactivity= mApp_sinact;
        fragment.myDiscotecas=disco;
        tf = Typeface.createFromAsset(actividad.getAssets(), "Signika-Regular.ttf");
        prueba=actividad;
        // The instance is retained across activity recreation, so the fields set here survive even
        // though they are not passed in an arguments bundle.
        fragment.setRetainInstance(true);
        return fragment;      
    }
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContent is restored only when the saved state holds the key, so it stays null on a
        // first creation.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
         
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();  
    	// Clears the static reference so the shared field no longer points at the activity after
    	// this fragment is gone.
    	prueba = null;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
	   
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.discoteca_detalles_info, container, false);
        // Without a venue record nothing below can be filled, so the empty layout is returned
        // early.
        if (myFichaDiscoteca == null)
            return rootView;
        // Refreshes the static activity from the current host so the metrics and drawables come
        // from the live activity rather than the one passed to newInstance.
        prueba = getActivity();
        
        textView1=(TextView) rootView.findViewById(R.id.lblT1);
        textView1.setTypeface(tf);
        
        textView2=(TextView) rootView.findViewById(R.id.textView2);
        textView2.setTypeface(tf);
        
        textView3=(TextView) rootView.findViewById(R.id.textView3);
        textView3.setTypeface(tf);
        textView4=(TextView) rootView.findViewById(R.id.textView4);
        textView4.setTypeface(tf);
        textView5=(TextView) rootView.findViewById(R.id.textView5);
        textView5.setTypeface(tf);
        textView6=(TextView) rootView.findViewById(R.id.textView6);
        textView6.setTypeface(tf);
        textView7=(TextView) rootView.findViewById(R.id.textView7);
        textView7.setTypeface(tf);
        textView8=(TextView) rootView.findViewById(R.id.textView8);
        textView8.setTypeface(tf);
        textView9=(TextView) rootView.findViewById(R.id.textView9);
        textView9.setTypeface(tf);
        textView10=(TextView) rootView.findViewById(R.id.textView10);
        textView10.setTypeface(tf);
        textView11=(TextView) rootView.findViewById(R.id.textView11);
        textView11.setTypeface(tf);
        textView12=(TextView) rootView.findViewById(R.id.textView12);
        textView12.setTypeface(tf);
        
        textView13=(TextView) rootView.findViewById(R.id.textView13);
        textView13.setTypeface(tf);
        textView14=(TextView) rootView.findViewById(R.id.textView14);
        textView14.setTypeface(tf);
        textView15=(TextView) rootView.findViewById(R.id.textView15);
        textView15.setTypeface(tf);
        textView16=(TextView) rootView.findViewById(R.id.textView16);
        textView16.setTypeface(tf);
        imageView1=(ImageView) rootView.findViewById(R.id.imageView1);
        imageView2=(ImageView) rootView.findViewById(R.id.imageView2);
        DisplayMetrics metrics = new DisplayMetrics();
		prueba.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Smaller text sizes on low and medium density screens
		switch (metrics.densityDpi) {
		// Low and medium density use identical sizes in three tiers, set with setTextSize's
		// default sp unit: 16 for views 1, 9 and 14; 14 for views 2, 4, 10, 11, 15 and 16; and 12
		// for views 7, 8 and 12.
		case  DisplayMetrics.DENSITY_LOW:
			textView1.setTextSize(16);
			textView9.setTextSize(16);
			textView14.setTextSize(16);
			
			textView2.setTextSize(14);
			textView4.setTextSize(14);
			textView10.setTextSize(14);
			textView11.setTextSize(14);
			textView15.setTextSize(14);
			textView16.setTextSize(14);
			
			textView7.setTextSize(12);
			textView8.setTextSize(12);
			textView12.setTextSize(12);
			break;
		case  DisplayMetrics.DENSITY_MEDIUM:
			textView1.setTextSize(16);
			textView9.setTextSize(16);
			textView14.setTextSize(16);
			
			textView2.setTextSize(14);
			textView4.setTextSize(14);
			textView10.setTextSize(14);
			textView11.setTextSize(14);
			textView15.setTextSize(14);
			textView16.setTextSize(14);
			
			textView7.setTextSize(12);
			textView8.setTextSize(12);
			textView12.setTextSize(12);
			break;
		// High density, and any density with no case here, keeps the sizes defined in the layout.
		case DisplayMetrics.DENSITY_HIGH:
			break;
		}
        
		
	        
        
        
	    textView2.setText(myFichaDiscoteca.getInfo_discoteca().getDescripcion());
	    switch (myFichaDiscoteca.getInfo_discoteca().getId_dresscode1()) {
		case 1:
			if (myAplicacion_sinactivity.getListaDresscodes().size()>0)
				{
				textView4.setText(((Dresscodes) myAplicacion_sinactivity.getListaDresscodes().get(0)).getDresscode());
				imageView1.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_dresscode3));
				}
			break;
		case 2:
			if (myAplicacion_sinactivity.getListaDresscodes().size()>1)
				{
				textView4.setText(((Dresscodes) myAplicacion_sinactivity.getListaDresscodes().get(1)).getDresscode());
				imageView1.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_dresscode2));
				}
			break;
		case 3:
			if (myAplicacion_sinactivity.getListaDresscodes().size()>2)
				{
				textView4.setText(((Dresscodes) myAplicacion_sinactivity.getListaDresscodes().get(2)).getDresscode());
				imageView1.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_dresscode3));
				}
			break;
		default:
			textView4.setText("Todos");
			imageView1.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_dresscode2));
			break;
		}
	    
	    switch (myFichaDiscoteca.getInfo_discoteca().getId_estilo1()) {
		case 1:
			if (myAplicacion_sinactivity.getListaEstilos().size()>0)
			{textView6.setText(((Estilos) myAplicacion_sinactivity.getListaEstilos().get(0)).getEstilo());
			imageView2.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_musica3));}
			break;
		case 2:
			if (myAplicacion_sinactivity.getListaEstilos().size()>1)
			{textView6.setText(((Estilos) myAplicacion_sinactivity.getListaEstilos().get(1)).getEstilo());
			imageView2.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_musica4));}
			break;
		case 3:
			if (myAplicacion_sinactivity.getListaEstilos().size()>2)
			{textView6.setText(((Estilos) myAplicacion_sinactivity.getListaEstilos().get(2)).getEstilo());
			imageView2.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_musica1));}
			break;
		case 4:
			if (myAplicacion_sinactivity.getListaEstilos().size()>3)
			{textView6.setText(((Estilos) myAplicacion_sinactivity.getListaEstilos().get(3)).getEstilo());
			imageView2.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_musica2));}
			break;
		default:
			textView6.setText("Todos");
			imageView2.setImageDrawable(prueba.getResources().getDrawable(R.drawable.icono_musica2));
			break;
		}
	    
	    
	    // Audience ids 1 to 4 use the same id minus 1 indexing as above but set only text, with no
	    // icon.
	    switch (myFichaDiscoteca.getInfo_discoteca().getId_publico()) {
		case 1:
			if (myAplicacion_sinactivity.getListaPublico().size()>0)
				textView8.setText(((Publico) myAplicacion_sinactivity.getListaPublico().get(0)).getPublico());
			break;
		case 2:
			if (myAplicacion_sinactivity.getListaPublico().size()>1)
				textView8.setText(((Publico) myAplicacion_sinactivity.getListaPublico().get(1)).getPublico());
			break;
		case 3:
			if (myAplicacion_sinactivity.getListaPublico().size()>2)
				textView8.setText(((Publico) myAplicacion_sinactivity.getListaPublico().get(2)).getPublico());
			break;
		case 4:
			if (myAplicacion_sinactivity.getListaPublico().size()>3)
				textView8.setText(((Publico) myAplicacion_sinactivity.getListaPublico().get(3)).getPublico());
			break;
		default:
			textView8.setText("Todos");
			break;
		}
	    

	    
	    
	    textView10.setText(myFichaDiscoteca.getInfo_discoteca().getDireccion());
	    // The city comes from the application's selected city, not from the venue. Selection 1
	    // reads element 0, so the selection must lie between 1 and the list size, or get fails.
	    textView11.setText(((Ciudades) myAplicacion_sinactivity.getListaCiudades().get(myAplicacion_sinactivity.getCiudad()-1)).getCiudad());
	    textView12.setText(myFichaDiscoteca.getInfo_discoteca().getLinea_metro());
	    linearLayout_mapa=(LinearLayout) rootView.findViewById(R.id.linearLayout_mapa);
	    
	    
	    // Three parallel arrays indexed Monday 0 to Sunday 6, holding the day name, the time range
	    // and an open flag of 1 or 0.
	    String[] auxHorario=new String[7];
	    String[] auxHorarioh=new String[7];
	    int[] auxInt=new int[7];
	    if (myDiscotecas != null) {
	    	
			   
			   // The open check is an int, and only 1 counts as open. With times 23:00 and 06:00,
			   // for example, this day's entry becomes "Lunes (23:00 - 06:00)".
			   if (myDiscotecas.getHorario().isAbre_lunes()==1){
		  	    	auxHorario[0]="Lunes";
		  	    	auxInt[0]=1;
		  	    	DateFormat df=new SimpleDateFormat("HH:mm");
		  	    	auxHorarioh[0]="("+df.format(myDiscotecas.getHorario().getLunes().getDesde())+" - "+df.format(myDiscotecas.getHorario().getLunes().getHasta())+")";
		  	    }else auxInt[0]=0;
			   
			   if (myDiscotecas.getHorario().isAbre_martes()==1){
		  	    	auxHorario[1]="Martes";
		  	    	auxInt[1]=1;
		  	    	DateFormat df=new SimpleDateFormat("HH:mm");
		  	    	auxHorarioh[1]="("+df.format(myDiscotecas.getHorario().getMartes().getDesde())+" - "+df.format(myDiscotecas.getHorario().getMartes().getHasta())+")";
		  	    }else auxInt[1]=0;
			   
			   if (myDiscotecas.getHorario().isAbre_miercoles()==1){
		  	    	auxHorario[2]="Miércoles";
		  	    	auxInt[2]=1;
		  	    	DateFormat df=new SimpleDateFormat("HH:mm");
		  	    	auxHorarioh[2]="("+df.format(myDiscotecas.getHorario().getMiercoles().getDesde())+" - "+df.format(myDiscotecas.getHorario().getMiercoles().getHasta())+")";
		  	    }else auxInt[2]=0;
			   
			   if (myDiscotecas.getHorario().isAbre_jueves()==1){
		  	    	auxHorario[3]="Jueves";
		  	    	auxInt[3]=1;
		  	    	DateFormat df=new SimpleDateFormat("HH:mm");
		  	    	auxHorarioh[3]="("+df.format(myDiscotecas.getHorario().getJueves().getDesde())+" - "+df.format(myDiscotecas.getHorario().getJueves().getHasta())+")";
		  	    }
			   else auxInt[3]=0;
			   
			   if (myDiscotecas.getHorario().isAbre_viernes()==1){
		  	    	auxHorario[4]="Viernes";
		  	    	auxInt[4]=1;
		  	    	DateFormat df=new SimpleDateFormat("HH:mm");
		  	    	auxHorarioh[4]="("+df.format(myDiscotecas.getHorario().getViernes().getDesde())+" - "+df.format(myDiscotecas.getHorario().getViernes().getHasta())+")";
		  	    }
			   else auxInt[4]=0;
			   
			   if (myDiscotecas.getHorario().isAbre_sabado()==1){
		  	    	auxHorario[5]="Sábado";
		  	    	auxInt[5]=1;
		  	    	DateFormat df=new SimpleDateFormat("HH:mm");
		  	    	auxHorarioh[5]="("+df.format(myDiscotecas.getHorario().getSabado().getDesde())+" - "+df.format(myDiscotecas.getHorario().getSabado().getHasta())+")";
		  	    }
			   else auxInt[5]=0;
			   
			   if (myDiscotecas.getHorario().isAbre_domingo()==1){
		  	    	auxHorario[6]="Domingo";
		  	    	auxInt[6]=1;
		  	    	DateFormat df=new SimpleDateFormat("HH:mm");
		  	    	auxHorarioh[6]="("+df.format(myDiscotecas.getHorario().getDomingo().getDesde())+" - "+df.format(myDiscotecas.getHorario().getDomingo().getHasta())+")";
		  	    }
				else auxInt[6]=0;
			   
		  	    String auxHorarioTexto="";
		  	    List<String> auxHorario2= new ArrayList();
		  	    // Collects open days in week order, so an entry open only Friday and Saturday
		  	    // yields two entries, Viernes then Sábado.
		  	    for (int i=0;i<7;i++){
		  	    	if (auxInt[i]==1){
		  	    		auxHorario2.add(auxHorario[i]+" "+auxHorarioh[i]);
		  	    	}
		  	    }
		  	    
		  	    if (auxHorario2!=null){
		  	    	// Joins the entries with a newline between them and none after the last; if no
		  	    	// day is open the list is empty and the text stays "".
		  	    	for (int i=0;i<auxHorario2.size();i++){auxHorarioTexto+=auxHorario2.get(i);
		  	    	if(i<auxHorario2.size()-1)auxHorarioTexto+="\n";}
		  	    }else{
		  	    	auxHorarioTexto="No disponible";
		  	    }
		  	    textView15.setText(auxHorarioTexto);
		  	    textView16.setText("");
		  	    
		  	    // Opens the venue's location in a maps app
		  	    linearLayout_mapa.setOnClickListener(new View.OnClickListener() {
				      
				      
				      public void onClick(View v) {
				    	  String label = myDiscotecas.getNombre();
				    	  // Builds a URI of the form geo:lat,lng?q=<encoded "lat,lng(name)">&z=16.
				    	  // For example, 40.4, -3.7 and the name Sala give
				    	  // geo:40.4,-3.7?q=40.4%2C-3.7(Sala)&z=16, because Uri.encode escapes the
				    	  // comma but leaves the parentheses and minus sign as they are.
				    	  String uriBegin = "geo:" + myDiscotecas.getLatitud() + "," + myDiscotecas.getLongitud();
				    	  String query = myDiscotecas.getLatitud() + "," + myDiscotecas.getLongitud() + "(" + label + ")";
				    	  String encodedQuery = Uri.encode(query);
				    	  String uri = uriBegin + "?q=" + encodedQuery + "&z=16";
				    	  Uri uriSarasa = Uri.parse(uri);
				    	  Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uriSarasa);
				    	  // If no installed app handles geo URIs, startActivity throws
				    	  // ActivityNotFoundException.
				    	  startActivity(intent);
				      }
				    });
		  	    
		  	    
	        
	    	}
	    
	    return rootView;
     
    }
}
