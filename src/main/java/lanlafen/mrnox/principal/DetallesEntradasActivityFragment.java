/*
 * Shows the detail screen for one nightclub ticket and runs the purchase and cancellation choices
 * it offers. A constructor stores the ticket, the app state and the host activity in static fields
 * and builds the image options; onCreateView then fills the views from that data, asks the local
 * database whether the user already bought the ticket, and attaches the tap handlers. The buy
 * button picks one of three paths from es_mis_entradas and that lookup: cancel an owned ticket,
 * offer buy-more-or-cancel, or hand the ticket to the host DetallesEntradasActivityF through
 * MostrarCompra2 (registered user types only). Tap handlers read the static fields when tapped, so
 * a data-bearing constructor must run before the view is built. Gson helpers turn
 * Aplicacion_sinactivity into JSON for intent extras and the "Misdatos" preferences.
 */
package lanlafen.mrnox.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lanlafen.mrnox.R;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.RoundedImageView;
import lanlafen.mrnox.enumeraciones.TiposEntradasDiscotecas;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.FichaEntrada;
import lanlafen.mrnox.objetos.ResultadoCancelacionCompra;

@SuppressLint("NewApi")
public class DetallesEntradasActivityFragment extends Fragment {
    private int id_entrada;
    private int id_tipo_entrada;
    private int id_discoteca=0;
    private int es_generica;
	/**
	 * Static, so all instances of this fragment share one ticket; each constructor overwrites it,
	 * and every tap handler reads the value current at tap time.
	 */
	private static FichaEntrada myFichaEntrada;
	/**
	 * Static app state shared by all instances; it supplies the user code and type, the local
	 * purchase lookup and the cancel call, and it is serialized to JSON for each screen started
	 * from here.
	 */
	private static Aplicacion_sinactivity myApplication;
	/**
	 * When non-null, onCreateView takes the club name from it and the validity time from the
	 * ticket's schedule; when null it uses nombre_discotecaString and validez_discotecaString
	 * instead.
	 */
	private EntradasHoy myEntradasHoy;
    private String dia_semana;
    /**
     * Static host reference used for resources, toasts and starting screens. Constructors set it,
     * onAttach refreshes it, and onDetach clears it only when its own host is finishing.
     */
    private static Activity activity;
    /**
     * Signika typeface loaded from assets by each constructor and applied to every text view and
     * to the buy button.
     */
    private static Typeface tf;
    private TextView textView_titulo,textView1,textView10,textView11,textView2, textView3, textView4,textView5, textView51, textView52, textView6, textView7,textView8,textView9,textView12,textView13,textView14;
    /**
     * Mode flag read in onCreateView: 1 marks the ticket sold out and attaches no buy listener, 2
     * means it was opened from "Mis Entradas" and the button cancels the purchase, and 0 (the
     * default) runs the normal flow.
     */
    private int es_mis_entradas;
    /**
     * Only the constructor that takes codigo_entradas sets this; the "Mis Entradas" cancellation
     * sends it to cancelarCompraEntrada.
     */
    private int codigo_entrada;
    /** The purchase that consultarCompraEntrada found (0 none); the "already bought" dialog cancels it. */
    private int id_compra;
    /**
     * Set to 2 when the local lookup finds a purchase, else 0; the button then shows the
     * buy-more-or-cancel dialog instead of buying directly.
     */
    private int es_mis_entradas_consultar;
    private LinearLayout linearLayout_mapa,linearLayout1;
    private RelativeLayout relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4;
    private ImageView imageViewtipoentrada,imageView1,imageView2,imageView3,imageView4;
    private RoundedImageView imagenPortadaImageView;
    /**
     * options is for user avatars and options_disco for the club cover; each has its own
     * placeholder.
     */
    private DisplayImageOptions options,options_disco;
    private Button button_comprar;
    /**
     * Club name and validity text supplied by the constructors that take them; onCreateView uses
     * them only when myEntradasHoy is null.
     */
    private String nombre_discotecaString,validez_discotecaString;
    /**
     * Constructor with no arguments, as Android needs for recreation. It sets none of the data, so
     * the static fields keep whatever an earlier instance stored.
     */
    public DetallesEntradasActivityFragment() {

    }
    /**
     * Used when club name and validity arrive as plain strings. It fills the static fields, loads
     * the typeface (actividad must be non-null) and builds both image option sets.
     */
    public DetallesEntradasActivityFragment(FichaEntrada fichaEntrada,String nombre_discoteca, String validez_discoteca, Aplicacion_sinactivity aplicacion, Activity actividad)
    {
        //Constructor de la ficha de la entrada con nombre y validez de la discoteca
    	myFichaEntrada=fichaEntrada;
		// Cleared so onCreateView takes the header from the two strings rather than from a
		// today's-entries record.
		myEntradasHoy=null;	
    	nombre_discotecaString=nombre_discoteca;
    	validez_discotecaString=validez_discoteca;
    	myApplication = aplicacion;
    	activity=actividad;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
		// Keeps this instance across configuration changes such as rotation, so the instance
		// fields set here are not lost when the view is rebuilt.
		setRetainInstance(true);
    	// Avatar images show the generic profile picture while loading, for an empty URI and on
    	// failure, and are cached in memory and on disk.
    	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageForEmptyUri(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageOnFail(R.drawable.foto_perfil_generica) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    	// Cover images use the club placeholder in the same three cases and are cached the same
    	// way.
    	options_disco = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageForEmptyUri(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageOnFail(R.drawable.home_usuarios_entradas) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    }
    /**
     * Used for today's entries: the club name and the closing hour come from entradasHoy and the
     * ticket schedule. es_mis_entradas stays 0, so the normal purchase flow applies.
     */
    public DetallesEntradasActivityFragment(FichaEntrada fichaEntrada, EntradasHoy entradasHoy, Aplicacion_sinactivity aplicacion, Activity actividad)
    {
        //Constructor de la ficha de la entrada con las entradas de hoy
    	myFichaEntrada=fichaEntrada;
		myEntradasHoy=entradasHoy;	
    	myApplication = aplicacion;
    	activity=actividad;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
    	options_disco = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageForEmptyUri(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageOnFail(R.drawable.home_usuarios_entradas) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageForEmptyUri(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageOnFail(R.drawable.foto_perfil_generica) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    }
    /**
     * Same as the today's-entries constructor, plus the mode flag that decides whether the buy
     * button buys, shows sold out or cancels.
     */
    public DetallesEntradasActivityFragment(FichaEntrada fichaEntrada, EntradasHoy entradasHoy, Aplicacion_sinactivity aplicacion, Activity actividad, int mis_entradas)
    {
        //Constructor de la ficha de la entrada con las entradas de hoy
    	myFichaEntrada=fichaEntrada;
		myEntradasHoy=entradasHoy;	
    	myApplication = aplicacion;
    	activity=actividad;
    	es_mis_entradas = mis_entradas;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
		setRetainInstance(true);
    	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageForEmptyUri(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageOnFail(R.drawable.foto_perfil_generica) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    	options_disco = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageForEmptyUri(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageOnFail(R.drawable.home_usuarios_entradas) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    }
    /**
     * Used from "Mis Entradas": it also stores codigo_entradas, which the cancel dialog sends to
     * cancelarCompraEntrada when mis_entradas is 2.
     */
    public DetallesEntradasActivityFragment(FichaEntrada fichaEntrada,String nombre_discoteca, String validez_discoteca, Aplicacion_sinactivity aplicacion, Activity actividad,int mis_entradas, int codigo_entradas)
    {
        //Constructor de la ficha de la entrada desde mis entradas
    	myFichaEntrada=fichaEntrada;
		myEntradasHoy=null;	
    	nombre_discotecaString=nombre_discoteca;
    	validez_discotecaString=validez_discoteca;
    	myApplication = aplicacion;
    	activity=actividad;
    	es_mis_entradas=mis_entradas;
    	codigo_entrada=codigo_entradas;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
		setRetainInstance(true);
    	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageForEmptyUri(R.drawable.foto_perfil_generica) // resource or drawable
		.showImageOnFail(R.drawable.foto_perfil_generica) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
    	options_disco = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageForEmptyUri(R.drawable.home_usuarios_entradas) // resource or drawable
		.showImageOnFail(R.drawable.home_usuarios_entradas) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

    }
    
    @Override
    public void onAttach(Activity actividad) {
    	super.onAttach(actividad);
    	activity=actividad;
    }

    @Override
    public void onDetach() {
    	// Clears the static host only when the attached activity is finishing and is the one
    	// stored, so a reference another host set is not wiped.
    	if (getActivity() != null && getActivity().isFinishing() && activity == getActivity()) {
    		activity=null;
    	}
    	super.onDetach();
    }

  
    /**
     * Builds the view in order: inflate, look up views, set fonts and sizes, fill from the ticket,
     * attach tap handlers, then enable the tap targets through desactivarClick(false).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.entradas_detallesf, container, false);

        setHasOptionsMenu(true); 
       
        imagenPortadaImageView = (RoundedImageView) rootView.findViewById(R.id.RoundedImageView1);       
        textView_titulo = (TextView) rootView.findViewById(R.id.textView_tituloentrada);       
        textView1 = (TextView) rootView.findViewById(R.id.lblT1);
        textView2 = (TextView) rootView.findViewById(R.id.textView2);
        textView3 = (TextView) rootView.findViewById(R.id.textView3);
        textView4 = (TextView) rootView.findViewById(R.id.textView4);
        textView5 = (TextView) rootView.findViewById(R.id.textView5);
        textView6 = (TextView) rootView.findViewById(R.id.textView6);
        textView7 = (TextView) rootView.findViewById(R.id.textView7);
        textView8 = (TextView) rootView.findViewById(R.id.textView8);
        textView9 = (TextView) rootView.findViewById(R.id.textView9);
        textView10 = (TextView) rootView.findViewById(R.id.textView10);
        textView11 = (TextView) rootView.findViewById(R.id.textView11);
        textView12 = (TextView) rootView.findViewById(R.id.textView12);
        textView13 = (TextView) rootView.findViewById(R.id.textView13); 
        textView51 = (TextView) rootView.findViewById(R.id.textView51);
        textView52 = (TextView) rootView.findViewById(R.id.textView52);
        textView14 = (TextView) rootView.findViewById(R.id.textView14); 
        button_comprar = (Button) rootView.findViewById(R.id.button1);
        
           
            
       
         
        
        textView_titulo.setTypeface(tf);
        textView1.setTypeface(tf);
        textView2.setTypeface(tf);
        textView3.setTypeface(tf);
        textView4.setTypeface(tf);
        textView5.setTypeface(tf);
        textView6.setTypeface(tf);
        textView7.setTypeface(tf);
        textView8.setTypeface(tf);
        textView9.setTypeface(tf);
        textView10.setTypeface(tf);
        textView11.setTypeface(tf);
        textView12.setTypeface(tf);
        textView13.setTypeface(tf);
        textView14.setTypeface(tf);
        textView51.setTypeface(tf);
        textView52.setTypeface(tf);
        button_comprar.setTypeface(tf);
        
        
        // Only three avatar images are looked up; the fourth slot, relativeLayout4, shows a count
        // and opens the attendee list instead of a profile.
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView5); 
        imageView2 = (ImageView) rootView.findViewById(R.id.imageView6); 
        imageView3 = (ImageView) rootView.findViewById(R.id.ImageView04);
       
        
        relativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout1); 
        relativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout2); 
        relativeLayout3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout3); 
        relativeLayout4 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout4);

        
        linearLayout_mapa = (LinearLayout) rootView.findViewById(R.id.linearLayout_mapa); 
        
        
        
        //Diferente tamaño según la densidad de la pantalla
		 DisplayMetrics metrics = new DisplayMetrics();    
		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 // Only low, medium and high densities override the text sizes; any other density keeps
		 // the sizes from the layout file.
		 switch(metrics.densityDpi){
		 case DisplayMetrics.DENSITY_MEDIUM:
		     textView1.setTextSize(18);
			 textView2.setTextSize(14);
			 textView3.setTextSize(14);
			 textView4.setTextSize(14);
			 textView51.setTextSize(22);
			 textView52.setTextSize(14);
			 textView5.setTextSize(18);
		 case DisplayMetrics.DENSITY_LOW:
		     textView1.setTextSize(16);
			 textView2.setTextSize(14);
			 textView3.setTextSize(14);
			 textView4.setTextSize(14);
			 textView51.setTextSize(20);
			 textView52.setTextSize(14);
			 textView5.setTextSize(16);
		     break;
		 case DisplayMetrics.DENSITY_HIGH:
		     textView1.setTextSize(18);
			 textView2.setTextSize(14);
			 textView3.setTextSize(14);
			 textView4.setTextSize(14);
			 textView51.setTextSize(22);
			 textView52.setTextSize(14);
			 textView5.setTextSize(18);
		     break;
		 }
		 
		 // Header, date, price, cover, map link and ticket-type icon are filled only when a ticket
		 // was supplied.
		 if (myFichaEntrada !=null) {
				int aux_int =0;
		        Double aux=0D;
		      //Comprobamos si en la base de datos local del terminal ha sido comprada la entrada por el usuario
		      if ((id_compra = myApplication.consultarCompraEntrada(myFichaEntrada.getId(), myApplication.getCodigoUsuario(), activity)) != 0)
		    	 es_mis_entradas_consultar=2;
		      else es_mis_entradas_consultar=0;
			  
				Fecha_ayuda fecha_ayuda = new Fecha_ayuda();
				if (myEntradasHoy !=null) {
				textView_titulo.setText(myEntradasHoy.getNombre_discoteca());
				// Validity text is the string resource followed by the schedule's hasta value
				// formatted by Fecha_ayuda.HoraHHMMampm.
				textView1.setText(activity.getResources().getString(R.string.entradasdetalles6) + fecha_ayuda.HoraHHMMampm(myFichaEntrada.getHorario().getHasta()));
				textView4.setText(myEntradasHoy.getNombre_discoteca());
				}
				else
				{
				   textView_titulo.setText(nombre_discotecaString);
				   textView1.setText(activity.getResources().getString(R.string.entradasdetalles6) + validez_discotecaString);
				   textView4.setText(nombre_discotecaString);
				}
				// Parses the ticket's yyyy-MM-dd date and renders it with the Spanish pattern of
				// full weekday name, two-digit day, full month name and year. Spanish weekday
				// names are lowercase, so capitalizeFirstLetter raises the first letter.
				SimpleDateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy",new Locale("ES"));
				SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
				Date fecha = null;
				try {
					fecha = formatoDelTexto.parse(myFichaEntrada.getFecha());
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
				textView2.setText(capitalizeFirstLetter(df.format(fecha)));	
			     textView3.setText(myFichaEntrada.getNombre_entrada());
			     textView10.setText(myFichaEntrada.getDireccion());
			     textView11.setText(myFichaEntrada.getNombre_ciudad());
			     textView12.setText(myFichaEntrada.getLinea_metro());
			     // A description equal to the text "null" hides the view instead of showing that
			     // word.
			     if (!"null".equals(myFichaEntrada.getDescripcion()))
			    	 textView6.setText(myFichaEntrada.getDescripcion());
			     else textView6.setVisibility(View.GONE);
			     // The whole part of the price goes into textView51 by truncating the double, so
			     // 12.5 shows as 12.
			     textView51.setText(String.valueOf((int) myFichaEntrada.getPrecio()));	
			     aux_int = (int) myFichaEntrada.getPrecio();
			     // The cents are the fractional part times 100, rounded to an int. For a price of
			     // 12.5: aux_int = 12, aux = 0.5, aux*100 = 50, so textView51 shows "12" and
			     // textView52 shows "50". For 12.0 the result is 0 and the cents view is hidden.
			     aux = Math.abs(myFichaEntrada.getPrecio() - aux_int);
			     aux=aux*100;
			     aux_int=(int)Math.round(aux);
			     if (aux_int>0)  {
			    	   // The %02d pattern pads single digits, so a price of 3.05 gives 5 cents
			    	   // shown as "05".
			    	   textView52.setText(String.format("%02d", aux_int)); 
			    	   textView52.setVisibility(View.VISIBLE);
			      }
			     else {
			    	   textView52.setText(String.format("%02d", aux_int));
			    	   textView52.setVisibility(View.GONE);
			     }    
			     // The cover loads only for a non-null URL; otherwise the view keeps what the
			     // layout gives it.
			     if ( myFichaEntrada.getImagen() != null)
			  	     	ImageLoader.getInstance().displayImage(myFichaEntrada.getImagen(), imagenPortadaImageView,options_disco);
				// Tapping the cover, like tapping the title, opens DiscotecaActivity with the app
				// state as JSON and the ticket's club id.
				imagenPortadaImageView.setOnClickListener(new View.OnClickListener() {
				 	
		            	@Override
		                public void onClick(View v) {
		            		
		            	Intent mainIntent = new Intent().setClass(activity,DiscotecaActivity.class);
		            	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            	mainIntent.putExtra("id_discoteca", myFichaEntrada.getId_discoteca());
		            	startActivity(mainIntent);
				 		
		            	}
		            	});
				
				textView_titulo.setOnClickListener(new View.OnClickListener() {
					 	
	            	@Override
	                public void onClick(View v) {
	            		
	            	Intent mainIntent = new Intent().setClass(activity,DiscotecaActivity.class);
	            	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
	            	mainIntent.putExtra("id_discoteca", myFichaEntrada.getId_discoteca());
	            	startActivity(mainIntent);
			 		
	            	}
	            	});
		        
		        linearLayout_mapa.setOnClickListener(new View.OnClickListener() {
					 	
	            	@Override
	                public void onClick(View v) {
	            //GOOGLE MAPAS        		
	            String label = myFichaEntrada.getNombre_discoteca();
	         //El parámetro z es el nivel de zoom   
			 String uriBegin = "geo:" + myFichaEntrada.getLatitud() + "," + myFichaEntrada.getLongitud();
			 // For latitude 1.5, longitude 2.5 and label Sala, the query is "1.5,2.5(Sala)";
			 // Uri.encode escapes its comma and parentheses, giving
			 // "geo:1.5,2.5?q=1.5%2C2.5%28Sala%29&z=16", where z=16 sets the zoom.
			 String query = myFichaEntrada.getLatitud() + "," + myFichaEntrada.getLongitud() + "(" + label + ")";
			 String encodedQuery = Uri.encode(query);
			 String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
			 Uri uri = Uri.parse(uriString);
			 // ACTION_VIEW with a geo URI lets whichever map app handles it show the pin with the
			 // label.
			 Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			 startActivity(intent);
	         
			 		
	            	}
	            	});
		        
		        
		        imageViewtipoentrada = (ImageView) rootView.findViewById(R.id.imageView4); 
		        //Comprobamos el tipo de entrada
		        if (myFichaEntrada.getTipo_entrada()==TiposEntradasDiscotecas.Speedy.ordinal()+1)
		        	imageViewtipoentrada.setImageDrawable(activity.getResources().getDrawable(R.drawable.home_usuarios_speedy_icono));
		        else 
		        if (myFichaEntrada.getTipo_entrada()==TiposEntradasDiscotecas.EspecialEvento.ordinal()+1)
		        	imageViewtipoentrada.setImageDrawable(activity.getResources().getDrawable(R.drawable.home_usuarios_fiestas_icono));
		        else
		        if (myFichaEntrada.getTipo_entrada()==TiposEntradasDiscotecas.AccesoBotella.ordinal()+1)
		        	imageViewtipoentrada.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_vip_entrada));
		        else
		        if (myFichaEntrada.getTipo_entrada()==TiposEntradasDiscotecas.Acceso.ordinal()+1)
		            imageViewtipoentrada.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_general_entrada));
		         else
			 	if (myFichaEntrada.getTipo_entrada()==TiposEntradasDiscotecas.AccesoCopa.ordinal()+1)
			 		imageViewtipoentrada.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_copa_entradas));
		        else
			 		if (myFichaEntrada.getTipo_entrada()==TiposEntradasDiscotecas.Acceso2Copas.ordinal()+1)
				            imageViewtipoentrada.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_copa_entradas2));
		        
		        // From "Mis Entradas" the button text becomes the cancel-purchase label; its
		        // listener below acts on the same flag.
		        if (es_mis_entradas==2) button_comprar.setText(activity.getResources().getString(R.string.cancelar_compra));
		        	
			} //Fin de la entrada no es nula
		 	
		 // Sold-out mode greys the button and attaches no listener, so tapping it does nothing.
		 if (es_mis_entradas==1) {button_comprar.setText(activity.getResources().getString(R.string.agotadas));
		  button_comprar.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));}
		 else //Evitar lanzar el proceso de compra cuando las entradas se hayan agotado
		 button_comprar.setOnClickListener(new View.OnClickListener() {
				 	
	            	@Override
	                public void onClick(View v) {
	            	
	            		// Branch order matters: the "Mis Entradas" cancel comes first, then the
	            		// locally found purchase, and only then the normal purchase.
	            		if (es_mis_entradas==2) //Hemos llamado a la ficha desde "Mis Entradas", entonces es una entrada que ya está comprada: Cancelar Compra
	        			{	
	            			
	        			AlertDialog.Builder alertDialog;
	        			// From Honeycomb on the dialog uses the Holo panel theme; older versions
	        			// use the default dialog theme.
	        			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) 
	        			alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Panel);
 						else alertDialog = new AlertDialog.Builder(getActivity());
 	        		 alertDialog.setTitle(getActivity().getResources().getString(R.string.cancelar_compra));
 	        		 alertDialog.setMessage(getActivity().getResources().getString(R.string.cancelar_compra1));                  
 	        		 alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.cancelar_compra_si), new DialogInterface.OnClickListener() {
 	        			              public void onClick(DialogInterface dialog, int which) {
 	        		
 	        			         // Cancels using codigo_entrada from the "Mis Entradas"
 	        			         // constructor. On success the wallet balance returned by the call
 	        			         // replaces the user's stored balance.
 	        			         ResultadoCancelacionCompra auxBoolean = myApplication.cancelarCompraEntrada(codigo_entrada, myApplication.getCodigoUsuario(), 1, activity);
 	        			         if (auxBoolean.isResultado()) {
									myApplication.getUsuario().setSaldo_monedero(auxBoolean.getSaldo_monedero());
 	        			        	 Toast toast = Toast.makeText(activity, "ENTRADA Cancelada", 250);
                  					    		toast.show();
                  					   }
 	        			         else
 	        			         {
 	        			        	 Toast toast = Toast.makeText(activity, "ERROR Cancelar entrada", 250);
                  					    		toast.show();
 	        			         }
                  					// Runs whether the cancel succeeded or not, so the screen
                  					// always closes after the toast.
                  					activity.onBackPressed();
                  					}
              });
              // The "no" button has an empty handler; the dialog simply closes and nothing is
              // cancelled.
              alertDialog.setNegativeButton(getActivity().getResources().getString(R.string.cancelar_compra_no), new DialogInterface.OnClickListener() {
              	 @Override
                   public void onClick(DialogInterface dialog, int which) 
                   {
              		 
                   }
             });
	    		
	    		alertDialog.show();
	    		
	    		  }
	        		
	        		else //ENTRADA YA COMPRADA: Comprar entrada o cancelar entrada
		        	 if (es_mis_entradas_consultar==2) {
		        		 
		        		 AlertDialog.Builder alertDialog;
		        			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) 
		        			alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Panel);
	 						else alertDialog = new AlertDialog.Builder(getActivity());
		        		  // Three choices: the neutral button buys more, the negative one cancels
		        		  // the found purchase, and the positive one only closes the dialog.
		        		  alertDialog.setTitle("Entrada comprada");
		        		  alertDialog.setMessage("Ya tienes esta entrada comprada. ¿Qué quieres hacer: comprar más entradas o cancelar la entrada (1€ de comisión)?");
		 	        	  alertDialog.setNeutralButton("Comprar entrada", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int which) {
		                  
		                	//SOLO DEJAMOS COMPRAR A USUARIOS REGISTRADOS
						  if (myApplication.getTipoUsuario()==TiposUsuario.MrNox || myApplication.getTipoUsuario()==TiposUsuario.RRPP ) {
									((DetallesEntradasActivityF)getActivity()).MostrarCompra2(1, myFichaEntrada);
									Tracker t = ((AnalyticsApp)activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
					                t.setScreenName("Ficha Entrada Proceso Compra");
					                t.send(new HitBuilders.AppViewBuilder().build());
									// Once the purchase view is shown, the other tap targets are
									// made non-clickable; the buy button is not among them.
									desactivarClick(true);
						  } //FIN SOLO USUARIOS REGISTRADOS
						  else{ Toast.makeText(activity,"Necesitas registrarte para comprar una entrada", Toast.LENGTH_SHORT).show(); }
						                                     }
		                                                     });
		
		                  alertDialog.setNegativeButton("Cancelar entrada", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int which) {
		        	        	   		         // Cancels with id_compra from the local lookup
		        	        	   		         // rather than codigo_entrada, then updates the
		        	        	   		         // wallet and closes the screen the same way as the
		        	        	   		         // "Mis Entradas" cancel.
		        	        	   		         ResultadoCancelacionCompra auxBoolean = myApplication.cancelarCompraEntrada(id_compra, myApplication.getCodigoUsuario(), 1, activity);
		        	        			         if (auxBoolean.isResultado()) {
		    										myApplication.getUsuario().setSaldo_monedero(auxBoolean.getSaldo_monedero());
		        	        			        	 Toast toast = Toast.makeText(activity, "ENTRADA Cancelada", 250);
		                         					    		toast.show();
		                         					   }
		        	        			         else
		        	        			         {
		        	        			        	 Toast toast = Toast.makeText(activity, "ERROR Cancelar entrada", 250);
		                         					    		toast.show();
		        	        			         }
		                         					activity.onBackPressed();
		        	        			              }
		                                                         });
		                  alertDialog.setPositiveButton("Volver atras", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int which) {
		                  
		                        }
		                  });
		                  alertDialog.show();
		       
		        	 	}	
		        	 //PROCESO DE COMPRA NORMAL
		        	 else
		        	 if (myApplication.getTipoUsuario()==TiposUsuario.MrNox || myApplication.getTipoUsuario()==TiposUsuario.RRPP ) {
				        	 				((DetallesEntradasActivityF)getActivity()).MostrarCompra2(1, myFichaEntrada);
				        	 				desactivarClick(true);
											// Records the purchase-process screen view on the
											// app's analytics tracker.
											Tracker t = ((AnalyticsApp)activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
							                t.setScreenName("Ficha Entrada Proceso Compra");
							                t.send(new HitBuilders.AppViewBuilder().build());
					  } //FIN SOLO USUARIOS REGISTRADOS
					  else
				        	{ Toast.makeText(activity,"Necesitas registrarte para comprar una entrada", Toast.LENGTH_SHORT).show(); }		
		        	  
		        	 	                                     
 		          }
	            	
	            });
		 
		 // The price area starts the same purchase flow as the normal button path, checking only
		 // the user type.
		 linearLayout1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
	        linearLayout1.setOnClickListener(new View.OnClickListener() {
				 	
            	@Override
                public void onClick(View v) {
            		
            	//SOLO DEJAMOS COMPRAR A USUARIOS REGISTRADOS
				  if (myApplication.getTipoUsuario()==TiposUsuario.MrNox || myApplication.getTipoUsuario()==TiposUsuario.RRPP ) {
							((DetallesEntradasActivityF)getActivity()).MostrarCompra2(1, myFichaEntrada);
							desactivarClick(true);
							Tracker t = ((AnalyticsApp)activity.getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
			                t.setScreenName("Ficha Entrada Proceso Compra");
			                t.send(new HitBuilders.AppViewBuilder().build());
				  } //FIN SOLO USUARIOS REGISTRADOS
				  else{ Toast.makeText(activity,"Necesitas registrarte para comprar una entrada", Toast.LENGTH_SHORT).show(); }
		 		
            	}
            	});
	        // total_usuarios decides how many attendee slots show: 0 hides the label and all
	        // slots, 1 to 3 show that many avatar slots, and any larger value shows all four. Each
	        // avatar load checks the list size, because the total can exceed the list's length.
	        switch(myFichaEntrada.getTotal_usuarios()) {
	        
	        case 0: textView8.setVisibility(View.GONE);
	        	relativeLayout1.setVisibility(View.GONE);
	        	relativeLayout2.setVisibility(View.GONE);
	        	relativeLayout3.setVisibility(View.GONE);
	        	relativeLayout4.setVisibility(View.GONE);
		    	break;
	        case 1: textView8.setVisibility(View.VISIBLE);
	        	relativeLayout1.setVisibility(View.VISIBLE);
	        	relativeLayout2.setVisibility(View.GONE);
	        	relativeLayout3.setVisibility(View.GONE);
	        	relativeLayout4.setVisibility(View.GONE);
	        	
	        	 if (myFichaEntrada.getUsuarios().size()>0) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(), imageView1,options); }
	       
    	
		     	break;
	        case 2: textView8.setVisibility(View.VISIBLE);
	        	relativeLayout1.setVisibility(View.VISIBLE);
	        	relativeLayout2.setVisibility(View.VISIBLE);
	        	relativeLayout3.setVisibility(View.GONE);
	        	relativeLayout4.setVisibility(View.GONE);
	        	if (myFichaEntrada.getUsuarios().size()>0) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(), imageView1,options);}
		      	 if (myFichaEntrada.getUsuarios().size()>1) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(1).getImagen_perfil(), imageView2,options); }
		     	break;
	        case 3: textView8.setVisibility(View.VISIBLE);
	        	relativeLayout1.setVisibility(View.VISIBLE);
	        	relativeLayout2.setVisibility(View.VISIBLE);
	        	relativeLayout3.setVisibility(View.VISIBLE);
	        	relativeLayout4.setVisibility(View.GONE);
	        	if (myFichaEntrada.getUsuarios().size()>0) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(), imageView1,options); }
		      	 if (myFichaEntrada.getUsuarios().size()>1) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(1).getImagen_perfil(), imageView2,options);}
		      	 if (myFichaEntrada.getUsuarios().size()>2) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(2).getImagen_perfil(), imageView3,options);}
		  
    	
		     	break;
	        
	        default: 
	        	textView8.setVisibility(View.VISIBLE);
	        	relativeLayout1.setVisibility(View.VISIBLE);
	        	relativeLayout2.setVisibility(View.VISIBLE);
	        	relativeLayout3.setVisibility(View.VISIBLE);
	        	relativeLayout4.setVisibility(View.VISIBLE);
	        	if (myFichaEntrada.getUsuarios().size()>0) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(), imageView1,options); }
		      	 if (myFichaEntrada.getUsuarios().size()>1) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(1).getImagen_perfil(), imageView2,options); }
		      	 if (myFichaEntrada.getUsuarios().size()>2) {ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(2).getImagen_perfil(), imageView3,options); }
		  
    	
	        	// The fourth slot shows the whole total with a plus, so a total of 7 shows "+7".
	        	textView14.setText("+" + myFichaEntrada.getTotal_usuarios()); 
		
	        	break;
	        }
	        
	        
	        // Each avatar slot checks the user type on tap, then opens either the user's own
	        // profile or another user's profile by id.
	        relativeLayout1.setOnClickListener(new View.OnClickListener() {
			 	
            	@Override
                public void onClick(View v) {
            		if (myApplication.getTipoUsuario()==TiposUsuario.MrNox || myApplication.getTipoUsuario()==TiposUsuario.RRPP ) {
		            // A tap does nothing while the list holds no index 0. Tapping your
		            // own avatar opens MiPerfilActivity, and anyone else's opens VerPerfilActivity
		            // with that user's id.
		            if (myFichaEntrada.getUsuarios().size()<1) return;
		            if (myFichaEntrada.getUsuarios().get(0).getId()==myApplication.getCodigoUsuario()) {
	            	Intent mainIntent = new Intent().setClass(activity,MiPerfilActivity.class);
            		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
            		mainIntent.putExtra("perfil", 1);
            		activity.startActivity(mainIntent);
		            }
		            else
				    	{
		            	int id_usuario = myFichaEntrada.getUsuarios().get(0).getId();
		            	Intent mainIntent = new Intent().setClass(activity,VerPerfilActivity.class);
		            	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            	mainIntent.putExtra("id_usuario", myFichaEntrada.getUsuarios().get(0).getId());
		            	mainIntent.putExtra("tipo_usuario", 1);
		            	activity.startActivity(mainIntent); 
				    	}
            	}
            		else { Toast.makeText(activity,"Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show(); }
		 		
            	}
	        });
	        
	        // Second slot: same rules as the first, for list index 1.
	        relativeLayout2.setOnClickListener(new View.OnClickListener() {
			 	
            	@Override
                public void onClick(View v) {
            		if (myApplication.getTipoUsuario()==TiposUsuario.MrNox || myApplication.getTipoUsuario()==TiposUsuario.RRPP ) {
		            // A tap does nothing while the list holds no index 1. The own-profile and
		            // other-profile routing is the same as for the first slot.
		            if (myFichaEntrada.getUsuarios().size()<2) return;
		            if (myFichaEntrada.getUsuarios().get(1).getId()==myApplication.getCodigoUsuario()) {
	            	Intent mainIntent = new Intent().setClass(activity,MiPerfilActivity.class);
            		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
            		mainIntent.putExtra("perfil", 1);
            		activity.startActivity(mainIntent);
		            }
		            else
				    	{
		            	int id_usuario = myFichaEntrada.getUsuarios().get(1).getId();
		            	Intent mainIntent = new Intent().setClass(activity,VerPerfilActivity.class);
		            	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            	mainIntent.putExtra("id_usuario", myFichaEntrada.getUsuarios().get(1).getId());
		            	mainIntent.putExtra("tipo_usuario", 1);
		            	activity.startActivity(mainIntent); 
				    	}
            	}
            		else { Toast.makeText(activity,"Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show(); }
		 		
            	}
	        });
	        
	        // Third slot: same rules as the first, for list index 2.
	        relativeLayout3.setOnClickListener(new View.OnClickListener() {
			 	
            	@Override
                public void onClick(View v) {
            		if (myApplication.getTipoUsuario()==TiposUsuario.MrNox || myApplication.getTipoUsuario()==TiposUsuario.RRPP ) {
		            // A tap does nothing while the list holds no index 2. The own-profile and
		            // other-profile routing is the same as for the first slot.
		            if (myFichaEntrada.getUsuarios().size()<3) return;
		            if (myFichaEntrada.getUsuarios().get(2).getId()==myApplication.getCodigoUsuario()) {
	            	Intent mainIntent = new Intent().setClass(activity,MiPerfilActivity.class);
            		mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
            		mainIntent.putExtra("perfil", 1);
            		activity.startActivity(mainIntent);
		            }
		            else
				    	{
		            	int id_usuario = myFichaEntrada.getUsuarios().get(2).getId();
		            	Intent mainIntent = new Intent().setClass(activity,VerPerfilActivity.class);
		            	mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
		            	mainIntent.putExtra("id_usuario", myFichaEntrada.getUsuarios().get(2).getId());
		            	mainIntent.putExtra("tipo_usuario", 1);
		            	activity.startActivity(mainIntent); 
				    	}
            	}
            	
            	else { Toast.makeText(activity,"Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show(); }

            	}
	        });
	        
	        // The fourth slot opens AsistentesActivity with the ticket id instead of a single
	        // profile, still only for registered user types.
	        relativeLayout4.setOnClickListener(new View.OnClickListener() {
			 	
            	@Override
                public void onClick(View v) {
            		if (myApplication.getTipoUsuario()==TiposUsuario.MrNox || myApplication.getTipoUsuario()==TiposUsuario.RRPP ) {
            			Intent mainIntent = new Intent().setClass(activity,AsistentesActivity.class);
            			mainIntent.putExtra("aplicacion",guardarAplicacionParaIntent(myApplication));
            			mainIntent.putExtra("id_entrada",myFichaEntrada.getId());
            			activity.startActivity(mainIntent);
		            }
	
            		else { Toast.makeText(activity,"Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show(); }
				
            	}
	        });
        // Listeners are attached above; this makes all eight tap targets clickable before the view
        // is returned.
        desactivarClick(false);
    
        return rootView;
    }
    /**
     * true makes the eight tap targets of this screen non-clickable and false makes them clickable
     * again; button_comprar is left out in both cases. Non-clickable views do not run their
     * listeners, which keeps taps from starting other screens while a purchase is shown.
     */
    public void desactivarClick(Boolean desactivar)
    {
    	if (desactivar)
    		{
    		relativeLayout4.setClickable(false);
    		relativeLayout3.setClickable(false);
    		relativeLayout2.setClickable(false);
    		relativeLayout1.setClickable(false);
    		linearLayout1.setClickable(false);
    		imagenPortadaImageView.setClickable(false);
    		textView_titulo.setClickable(false);
    		linearLayout_mapa.setClickable(false);
    		}
    		else {
    			relativeLayout4.setClickable(true);
        		relativeLayout3.setClickable(true);
        		relativeLayout2.setClickable(true);
        		relativeLayout1.setClickable(true);
        		linearLayout1.setClickable(true);
        		imagenPortadaImageView.setClickable(true);
        		textView_titulo.setClickable(true);
        		linearLayout_mapa.setClickable(true);
    		}
    }
    
    /**
     * Uppercases only the first character with the default locale and returns an empty string as
     * it is; a null argument throws when length() is called.
     */
    public String capitalizeFirstLetter(String original) {
        if (original.length() == 0)
            return original;
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }
    
    
    /**
     * Gson turns the app state into a JSON string for the "aplicacion" intent extra;
     * cargarAplicacionParaIntent reads such a string back.
     */
    public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
    {
    	 // create JSON
    	Gson gson = new Gson();
    	String json = gson.toJson(aplicacion);
    	return json;
    }
    /**
     * Rebuilds the app state from JSON; Gson returns null for null input, and the method then
     * returns null.
     */
    public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
    {
    	Gson gson = new Gson();
    	// Set the type 
    	Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
    	// Deserialize
    	Aplicacion_sinactivity aplicacion = null;
    	Aplicacion_sinactivity obj = gson.fromJson(carga, type);

    	// Both paths return obj, so the result is exactly what Gson produced.
    	if (obj != null) aplicacion = obj;
    	return aplicacion;
    }
    /**
     * Same JSON reading as cargarAplicacionParaIntent, for an EntradasHoy object.
     */
    public EntradasHoy cargarEntradasHoyParaIntent(String carga)
    {
    	Gson gson = new Gson();
    	// Set the type 
    	Type type = new TypeToken<EntradasHoy>() {}.getType();
    	// Deserialize
    	EntradasHoy aplicacion = null;
    	EntradasHoy obj = gson.fromJson(carga, type);

    	if (obj != null) aplicacion = obj;
    	return aplicacion;
    }
    
    /**
     * Saves the app state as JSON under the "aplicacion" key of the private "Misdatos"
     * preferences; commit writes synchronously and its boolean result is not checked.
     */
    public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity actividad)
    {
    	Gson gson = new Gson();
    	String json = gson.toJson(aplicacion);
    	//OBJETO SHAREDPREFERENCES
		SharedPreferences preferences = actividad.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("aplicacion", json);
		editor.commit();
    }
    /**
     * Reads the JSON saved by guardarAplicacionParaPreferences; before anything is saved the key
     * is missing, the string is null, and the method returns null.
     */
    public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity actividad)
    {
    	SharedPreferences preferences = actividad.getSharedPreferences("Misdatos",Context.MODE_PRIVATE);
    	String carga = preferences.getString("aplicacion",null);
    	Gson gson = new Gson();
    	// Set the type 
    	Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
    	// Deserialize
    	Aplicacion_sinactivity aplicacion = null;
    	Aplicacion_sinactivity obj = gson.fromJson(carga, type);

    	if (obj != null) aplicacion = obj;
    	return aplicacion;
    }
}
