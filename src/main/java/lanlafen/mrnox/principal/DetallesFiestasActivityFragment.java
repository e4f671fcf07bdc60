/*
 * Shows the detail screen of one ticket (FichaEntrada): title, date or validity text, start time,
 * ticket name, description, the price split into whole euros and cents, a cover image, and up to
 * three attendee avatars plus a count. The constructors and newInstance put the ticket, an
 * optional Fiestas, the app state object and the host activity into static fields, and load the
 * typeface. onCreateView reads those statics, so they must be set before the view is built. The
 * buy button does one of three things, chosen by es_mis_entradas and by whether
 * consultarCompraEntrada finds a purchase: it starts the purchase in the host
 * DetallesFiestasActivityF, offers a cancellation, or shows the already-bought dialog. Attendee
 * taps open profile activities and pass the app object to them as Gson JSON; other helpers read
 * and write that JSON in SharedPreferences.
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
import java.text.SimpleDateFormat;

import lanlafen.mrnox.R;
import lanlafen.mrnox.analytics.AnalyticsApp;
import lanlafen.mrnox.circulo.RoundedImageView;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.EntradasHoy;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.objetos.FichaEntrada;
import lanlafen.mrnox.objetos.Fiestas;
import lanlafen.mrnox.objetos.ResultadoCancelacionCompra;

/**
 * Fragment for the ticket detail screen; the class-level annotation stops lint warnings about
 * API-level calls, and the body checks SDK_INT itself before using the Holo dialog theme.
 */
@SuppressLint("NewApi")
public class DetallesFiestasActivityFragment extends Fragment {

	/**
	 * Shared by every instance. Each constructor, newInstance and onAttach overwrite it, and
	 * onDetach clears it only under strict conditions. Toasts, resources, dialogs' side effects
	 * and startActivity calls all go through it.
	 */
	private static Activity activity;
	private LinearLayout linearLayout1, linearLayout2;
	private RoundedImageView imagenPortadaImageView;
	private TextView  textView_titulo,tituloTextView,textView1, textView2, textView3, textView4, textView5, textView6,textView7,
			textView8, textView9, textView10, textView11,textView12, textView13;
	/**
	 * textView51 shows the whole euros of the price, textView52 the cents and textView14 the "+N"
	 * attendee count; all are bound in onCreateView.
	 */
	private TextView textView14,textView51,textView52;
	private Button button_comprar;
	/**
	 * imageView1 to imageView3 take the avatars of the first three attendees; imageViewtipoentrada
	 * is bound later, inside onCreateView, from R.id.imageView4.
	 */
	private ImageView imageView1, imageView2,imageView3,imageViewtipoentrada,imageView4;
	private String dia_semana;
	/**
	 * Set only by the two constructors that take name and validity strings. onCreateView uses them
	 * for the title, the club line and the validity line when myEntradasHoy is null.
	 */
	private static String nombre_discotecaString;
	private static String validez_discotecaString;
	private static Aplicacion_sinactivity myApplication;
    /**
     * onCreateView loads data and wires listeners only while this is non-null; with null the
     * layout is shown without data.
     */
    private static FichaEntrada myFichaEntrada;
	/**
	 * When non-null, its company name becomes the title and the date line is built from the ticket
	 * date instead of the validity string.
	 */
	private static Fiestas myEntradasHoy;
    private int es_generica;
    /**
     * options_disco is used for the cover image and options for attendee avatars. Only the four
     * full constructors build them; the no-argument constructor, and so newInstance, leave them
     * null.
     */
    private DisplayImageOptions options_disco;
    private DisplayImageOptions options;
    private static Typeface tipografia;
    private int id_tipo_entrada;
    private RelativeLayout relativeLayout1, relativeLayout2,relativeLayout3,relativeLayout4;
    /**
     * 2 turns the button into "cancel purchase", 1 shows the sold-out text with no listener, and
     * any other value leads to the buy flow. Because it is static, constructors that do not take
     * the argument leave the value from an earlier instance in place.
     */
    private static int es_mis_entradas;
    /**
     * codigo_entrada is the code the "Mis Entradas" cancellation passes to cancelarCompraEntrada,
     * which passes id_compra instead while codigo_entrada is 0.
     * It stays 0 unless the seven-argument constructor set it. id_compra is the purchase that
     * consultarCompraEntrada found (0 none); the "already bought" dialog cancels it.
     */
    private int codigo_entrada,id_entrada,id_compra;
    /**
     * Set in onCreateView to 2 when consultarCompraEntrada returns a purchase id, otherwise to 0;
     * the button handler reads it to choose the already-bought dialog.
     */
    private int es_mis_entradas_consultar;
    private int id_discoteca=0;
	
	/**
	 * Public no-argument constructor, which Fragment needs so the framework can recreate it. It
	 * sets nothing, so it depends on the statics already filled by another path.
	 */
	public DetallesFiestasActivityFragment() {

	}
	
	/**
	 * Club-pass variant: myEntradasHoy is forced to null so the view shows the given name and
	 * validity strings rather than Fiestas data.
	 */
	public DetallesFiestasActivityFragment(FichaEntrada entrada,String discotequeraString,String validez,
            Aplicacion_sinactivity aplicacion, Activity activity2) {

	
		DetallesFiestasActivityFragment.myFichaEntrada = entrada;
		DetallesFiestasActivityFragment.myEntradasHoy = null;
		DetallesFiestasActivityFragment.nombre_discotecaString = discotequeraString;
		DetallesFiestasActivityFragment.validez_discotecaString = validez;
		DetallesFiestasActivityFragment.myApplication = aplicacion;
		DetallesFiestasActivityFragment.activity = activity2;
		tipografia = Typeface.createFromAsset(activity2.getAssets(),
				"Signika-Regular.ttf");
		// A retained instance survives configuration changes, so instance fields such as the image
		// options and codigo_entrada are kept across rotation.
		setRetainInstance(true);
		
		// Cover placeholder: home_usuarios_club is shown while loading, for an empty URI and on
		// failure. Images are cached in memory and on disk, and EXIF orientation is applied.
		options_disco = new DisplayImageOptions.Builder()
		 	    .showImageOnLoading(R.drawable.home_usuarios_club)
		 	    .showImageForEmptyUri(R.drawable.home_usuarios_club)
		 	    .showImageOnFail(R.drawable.home_usuarios_club)
		 	    .cacheInMemory(true)
		 	    .cacheOnDisk(true)
		 	    .considerExifParams(true)
		 	    .build();
		
		options =new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.foto_perfil_generica)
        .showImageForEmptyUri(R.drawable.foto_perfil_generica)
        .showImageOnFail(R.drawable.foto_perfil_generica)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();

    }
	
	
	/**
	 * Same as the club-pass constructor, and also stores the button mode in the static
	 * es_mis_entradas and the code to cancel in codigo_entrada.
	 */
	public DetallesFiestasActivityFragment(FichaEntrada entrada,
			String discotequeraString,String validez, Aplicacion_sinactivity aplicacion,
			Activity activity2,int misentradas,int codigoentrada) {

	
		DetallesFiestasActivityFragment.myFichaEntrada = entrada;
		DetallesFiestasActivityFragment.myEntradasHoy = null;
		DetallesFiestasActivityFragment.nombre_discotecaString = discotequeraString;
		DetallesFiestasActivityFragment.validez_discotecaString = validez;
		DetallesFiestasActivityFragment.myApplication = aplicacion;
		DetallesFiestasActivityFragment.activity = activity2;
		DetallesFiestasActivityFragment.es_mis_entradas=misentradas;
		this.codigo_entrada=codigoentrada;
		tipografia = Typeface.createFromAsset(activity2.getAssets(),
				"Signika-Regular.ttf");
        setRetainInstance(true);
		
		options_disco = new DisplayImageOptions.Builder()
		 	    .showImageOnLoading(R.drawable.home_usuarios_club)
		 	    .showImageForEmptyUri(R.drawable.home_usuarios_club)
		 	    .showImageOnFail(R.drawable.home_usuarios_club)
		 	    .cacheInMemory(true)
		 	    .cacheOnDisk(true)
		 	    .considerExifParams(true)
		 	    .build();
		
		options =new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.foto_perfil_generica)
        .showImageForEmptyUri(R.drawable.foto_perfil_generica)
        .showImageOnFail(R.drawable.foto_perfil_generica)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();

    }

	/**
	 * Party variant with Fiestas data. It neither sets es_mis_entradas nor calls
	 * setRetainInstance, and it uses home_usuarios_entradas as the cover placeholder.
	 */
	public DetallesFiestasActivityFragment(
			FichaEntrada entrada, Fiestas entradasHoy2,
			Aplicacion_sinactivity aplicacion, Activity activity2) {

		DetallesFiestasActivityFragment.myFichaEntrada = entrada;
		DetallesFiestasActivityFragment.myEntradasHoy = entradasHoy2;
		DetallesFiestasActivityFragment.myApplication = aplicacion;
		DetallesFiestasActivityFragment.activity = activity2;
		tipografia = Typeface.createFromAsset(activity2.getAssets(),
				"Signika-Regular.ttf");
		options_disco = new DisplayImageOptions.Builder()
		 	    .showImageOnLoading(R.drawable.home_usuarios_entradas)
		 	    .showImageForEmptyUri(R.drawable.home_usuarios_entradas)
		 	    .showImageOnFail(R.drawable.home_usuarios_entradas)
		 	    .cacheInMemory(true)
		 	    .cacheOnDisk(true)
		 	    .considerExifParams(true)
		 	    .build();
		
		options =new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.foto_perfil_generica)
        .showImageForEmptyUri(R.drawable.foto_perfil_generica)
        .showImageOnFail(R.drawable.foto_perfil_generica)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();

	}
	
	/**
	 * Party variant that also sets the button mode and retains the instance; its cover placeholder
	 * is home_usuarios_club.
	 */
	public DetallesFiestasActivityFragment(
			FichaEntrada entrada, Fiestas entradasHoy2,
			Aplicacion_sinactivity aplicacion, Activity activity2,int misentradas) {

	
		DetallesFiestasActivityFragment.myFichaEntrada = entrada;
		DetallesFiestasActivityFragment.myEntradasHoy = entradasHoy2;
		DetallesFiestasActivityFragment.myApplication = aplicacion;
		DetallesFiestasActivityFragment.activity = activity2;
		DetallesFiestasActivityFragment.es_mis_entradas=misentradas;
		tipografia = Typeface.createFromAsset(activity2.getAssets(),
				"Signika-Regular.ttf");
		setRetainInstance(true);
		
		options_disco = new DisplayImageOptions.Builder()
		 	    .showImageOnLoading(R.drawable.home_usuarios_club)
		 	    .showImageForEmptyUri(R.drawable.home_usuarios_club)
		 	    .showImageOnFail(R.drawable.home_usuarios_club)
		 	    .cacheInMemory(true)
		 	    .cacheOnDisk(true)
		 	    .considerExifParams(true)
		 	    .build();
		
		options =new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.foto_perfil_generica)
        .showImageForEmptyUri(R.drawable.foto_perfil_generica)
        .showImageOnFail(R.drawable.foto_perfil_generica)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();

	}

	/**
	 * Factory built on the no-argument constructor. It fills the statics and the typeface, but
	 * does not build options_disco or options.
	 */
	public static DetallesFiestasActivityFragment newInstance(FichaEntrada entrada,
			Fiestas entradasHoy2, Aplicacion_sinactivity aplicacion,
			Activity activity2) {

		DetallesFiestasActivityFragment f = new DetallesFiestasActivityFragment();
        
		DetallesFiestasActivityFragment.myFichaEntrada = entrada;
		DetallesFiestasActivityFragment.myEntradasHoy = entradasHoy2;
		DetallesFiestasActivityFragment.myApplication = aplicacion;
		DetallesFiestasActivityFragment.activity = activity2;
		tipografia = Typeface.createFromAsset(activity2.getAssets(),
				"Signika-Regular.ttf");
		f.setRetainInstance(true);

		return f;
	}

	/**
	 * Repoints the static activity at the current host, so after a recreation the handlers reach
	 * the live activity.
	 */
	@Override
	public void onAttach(Activity activity2) {
		super.onAttach(activity2);
		DetallesFiestasActivityFragment.activity = activity2;
	}

	/**
	 * Clears the static activity only when the host is finishing and is still the one stored, so a
	 * newer host that is already attached is not wiped.
	 */
	@Override
	public void onDetach() {
		if (getActivity() != null && getActivity().isFinishing()
				&& DetallesFiestasActivityFragment.activity == getActivity()) {
			DetallesFiestasActivityFragment.activity = null;
		}
		super.onDetach();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to
		// container itself.
		View rootView = inflater.inflate(R.layout.entradas_detallesf,
				container, false);
		this.setHasOptionsMenu(true);
		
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
		
		textView_titulo.setTypeface(tipografia);
		textView1.setTypeface(tipografia);
		textView2.setTypeface(tipografia);
		textView3.setTypeface(tipografia);
		textView4.setTypeface(tipografia);
		textView5.setTypeface(tipografia);
		textView6.setTypeface(tipografia);
		textView7.setTypeface(tipografia);
		textView8.setTypeface(tipografia);
		textView9.setTypeface(tipografia);
		textView10.setTypeface(tipografia);
		textView11.setTypeface(tipografia);
		textView12.setTypeface(tipografia);
		textView13.setTypeface(tipografia);
		textView14.setTypeface(tipografia);
		textView51.setTypeface(tipografia);
		textView52.setTypeface(tipografia);
		button_comprar.setTypeface(tipografia);
		
		imageView1 = (ImageView) rootView.findViewById(R.id.imageView5);
		imageView2 = (ImageView) rootView.findViewById(R.id.imageView6);
		imageView3 = (ImageView) rootView.findViewById(R.id.ImageView04);
		
		relativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout1);
	    relativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout2);
	    relativeLayout3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout3);
	    relativeLayout4 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout4);

		linearLayout1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		linearLayout2 = (LinearLayout) rootView.findViewById(R.id.linearLayout_direccion);
		// The address block is hidden for every ticket type.
		linearLayout2.setVisibility(View.GONE);
		
		// Text sizes are set in sp by screen density. Medium and high densities get the same
		// values, low density uses 2sp less on the date and price lines, and other densities keep
		// the sizes from the layout.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch(metrics.densityDpi){
        case DisplayMetrics.DENSITY_MEDIUM: 
			// propiedades tipo de letra
			textView1.setTextSize(18);
			textView2.setTextSize(14);
			textView3.setTextSize(14);
			textView4.setTextSize(14);
			textView51.setTextSize(22);
			textView52.setTextSize(14);
			textView5.setTextSize(18);
			break;
		case DisplayMetrics.DENSITY_LOW: 
			// propiedades tipo de letra
			textView1.setTextSize(16);
			textView2.setTextSize(14);
			textView3.setTextSize(14);
			textView4.setTextSize(14);
			textView51.setTextSize(20);
			textView52.setTextSize(14);
			textView5.setTextSize(16);
			break;
        case DisplayMetrics.DENSITY_HIGH: 
			// propiedades tipo de letra
			textView1.setTextSize(18);
			textView2.setTextSize(14);
			textView3.setTextSize(14);
			textView4.setTextSize(14);
			textView51.setTextSize(22);
			textView52.setTextSize(14);
			textView5.setTextSize(18);
			break;
        default:
        	break;
		}
       
		// All data binding and every listener below depend on a ticket; without one only
		// desactivarClick(false) runs.
		if (DetallesFiestasActivityFragment.myFichaEntrada != null) {

            // The assignment and the test happen together: a non-zero purchase id is kept in
            // id_compra for the cancellation in the already-bought dialog, and it sets the flag to
            // 2.
            if((id_compra = myApplication.consultarCompraEntrada(myFichaEntrada.getId(),myApplication.getCodigoUsuario(),activity)) != 0){
                es_mis_entradas_consultar=2 ;
            }else {
                es_mis_entradas_consultar=0 ;
            }

			// CARGAR DATOS FICHA ENTRADA
			SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
			Fecha_ayuda ayuda_fecha = new Fecha_ayuda();
			String fecha_ficha;
			// Party path: title and club line come from the Fiestas company name, and the date
			// line is the full date of the ticket with its first letter capitalised.
			if (DetallesFiestasActivityFragment.myEntradasHoy != null) {
			    textView_titulo.setText(myEntradasHoy.getNombre_empresa());
				fecha_ficha = ayuda_fecha.PrimeraLetraMayuscula(
						ayuda_fecha.FechaCompleta(myFichaEntrada.getFecha()));
				textView1.setText(fecha_ficha);
				textView4.setText(myEntradasHoy.getNombre_empresa());
				
			}
			else
			{
			    textView_titulo.setText(DetallesFiestasActivityFragment.nombre_discotecaString);
				
			    // Club-pass path: the date line is the entradasdetalles6 string resource with the
			    // validity string appended.
			    String validez_pase=activity.getResources().getString(R.string.entradasdetalles6)
					 	+DetallesFiestasActivityFragment.validez_discotecaString;
			   
			    textView1.setText(validez_pase);				
				textView4.setText(DetallesFiestasActivityFragment.nombre_discotecaString);
			}

			// Start time line: the ficha_fiesta1 prefix followed by the horario "desde" value
			// formatted by Fecha_ayuda.
			textView2.setText(getResources().getString(R.string.ficha_fiesta1) + ayuda_fecha
					.Devolver_hora_string(myFichaEntrada.getHorario().getDesde()));
			textView3.setText(myFichaEntrada.getNombre_entrada());
			// Compares against the text "null", so only that literal hides the description. A Java
			// null passes the check and goes to setText.
			if (!"null".equals(myFichaEntrada.getDescripcion())) {
				textView6.setText(myFichaEntrada.getDescripcion());
			} else {
				textView6.setVisibility(View.GONE);
			}
            // The int cast truncates toward zero, so 12.99 shows 12 and -3.25 shows -3.
            textView51.setText(String.valueOf((int) myFichaEntrada.getPrecio()));
			// Céntimos del precio
			int deci_euros=(int)Math.round( (Math.abs((myFichaEntrada.getPrecio() - ((int)myFichaEntrada.getPrecio())))*100));
			// The cents are the fraction times 100, rounded, and abs keeps them positive for
			// negative prices. Example: 12.5 gives 50, shown as "50". -3.25 gives 25. A single
			// digit gets a leading zero from %02d. A price of 12.0 gives 0, which hides the cents
			// view.
			if(deci_euros>0){
				textView52.setText(String.format("%02d", deci_euros));
			    textView52.setVisibility(View.VISIBLE);
			}else {
				// The zero case still writes "00" before hiding the view, so the text is ready if
				// the view is made visible again.
				textView52.setText(String.format("%02d",deci_euros));
			    textView52.setVisibility(View.GONE);
			}

			// The cover is loaded only for a non-null URL; otherwise the drawable from the layout
			// stays.
			if (myFichaEntrada.getImagen() != null) {
				ImageLoader.getInstance().displayImage(myFichaEntrada.getImagen(),imagenPortadaImageView,options_disco);
			}

			imageViewtipoentrada = (ImageView) rootView.findViewById(R.id.imageView4);
			// The type icon is the same fiestas icon for both club and party tickets.
			imageViewtipoentrada.setImageDrawable(activity.getResources().getDrawable(R.drawable.home_usuarios_fiestas_icono));

            // Only the label changes here for mode 2; the listener attached in the else branch
            // below handles the cancel flow.
            if (es_mis_entradas==2) {
        	    button_comprar.setText(activity.getResources().getString(R.string.cancelar_compra));
            }
            // Sold-out mode greys the text and attaches no click listener; every other mode,
            // including 2, gets the listener.
            if (es_mis_entradas==1) {
        	    button_comprar.setText(activity.getResources().getString(R.string.agotadas)); 
        	    button_comprar.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));
            }else {
                button_comprar.setOnClickListener (new View.OnClickListener()
    		    {
    			    @Override
    			    @SuppressLint("NewApi")
					public void onClick(View v) {
    						
    					// Cancels codigo_entrada (id_compra when it is 0) with a fixed third argument of 1. On success the
    					// wallet balance is replaced by the one in the result. The activity goes
    					// back whether the cancellation succeeded or not.
    					if (es_mis_entradas==2 ) {
                            // Holo panel theme from API 11 on, the default dialog theme below
                            // that.
                            AlertDialog.Builder alertDialog;
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            	alertDialog = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Holo_Panel);
                            }
                            else {
                            	alertDialog = new AlertDialog.Builder(getActivity());
                            }
                            alertDialog.setTitle(getActivity().getResources().getString(R.string.cancelar_compra));
                            alertDialog.setMessage(getActivity().getResources().getString(R.string.cancelar_compra1));
                            alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.cancelar_compra_si), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                            		ResultadoCancelacionCompra resultadocancelacion= myApplication.cancelarCompraEntrada(codigo_entrada != 0 ? codigo_entrada : id_compra,
                            				myApplication.getCodigoUsuario(),1,activity);
                            		if (resultadocancelacion.isResultado()) {
                            			myApplication.getUsuario().setSaldo_monedero(resultadocancelacion.getSaldo_monedero());
                            			 Toast.makeText(activity, "ENTRADA Cancelada", 250).show();
									}
                            		else {
                            			 Toast.makeText(activity, "ERROR Cancelar entrada", 250).show();
									}
							
                                    activity.onBackPressed();
                                }
                            });

                            // Empty handler: pressing "no" just dismisses the dialog, with no
                            // cancellation and no navigation.
                            alertDialog.setNegativeButton(getActivity().getResources().getString(R.string.cancelar_compra_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog.show();
                        }else {
                        	// Already-bought dialog with three buttons: the neutral one buys
                        	// again, the negative one cancels id_compra, and the positive one only
                        	// closes the dialog.
                        	if(es_mis_entradas_consultar==2 ){
                        		 AlertDialog.Builder alertDialog;
                                 if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                 	alertDialog = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Holo_Panel);
                                 }
                                 else {
                                 	alertDialog = new AlertDialog.Builder(getActivity());
                                 }
                                 alertDialog.setTitle("Entrada comprada");
                                 alertDialog.setMessage("Ya tienes esta entrada comprada. ¿Qué quieres hacer: comprar más entradas o cancelar la entrada?");
                                 alertDialog.setNeutralButton("Comprar entrada", new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog, int which) {
                                         // Only MrNox and RRPP user types may buy; any other type
                                         // gets a toast asking to register.
                                         if ((myApplication.getTipoUsuario()==TiposUsuario.MrNox)||(myApplication.getTipoUsuario()==TiposUsuario.RRPP)){
                                        	 ((DetallesFiestasActivityF) getActivity()).MostrarCompra2(1, myFichaEntrada, true);
                                        	 // Blocks the attendee slots, the buy block, the cover
                                        	 // and the title while the purchase screen is shown;
                                        	 // the buy button is not affected.
                                        	 desactivarClick(true);
                                         }else {
                                        	 Toast.makeText(activity, "Necesitas registrarte para comprar una entrada", Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                 });

                                 alertDialog.setNegativeButton("Cancelar entrada", new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog, int which) {
                                   		// Cancels the purchase found by consultarCompraEntrada,
                                   		// not codigo_entrada. On success the wallet balance is
                                   		// replaced, and the activity goes back either way.
                                   		ResultadoCancelacionCompra resultadocancelacion= myApplication.cancelarCompraEntrada(id_compra,
                                 				myApplication.getCodigoUsuario(),1,activity);
                                 		if (resultadocancelacion.isResultado()) {
                                 			myApplication.getUsuario().setSaldo_monedero(resultadocancelacion.getSaldo_monedero());
                                 			Toast.makeText(activity, "ENTRADA Cancelada", 250).show();
               									}
                                 		else {
                                 			 Toast.makeText(activity, "ERROR Cancelar entrada", 250).show();
               									}
               							
                                             activity.onBackPressed();
                                     }
                                 });
                                 alertDialog.setPositiveButton("Volver atras", new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int which) {
                                     }
                                 });
                                 alertDialog.show();
                        	}else{
                        		// Direct buy path when no purchase was found: the purchase is
                        		// shown, clicks are blocked, and an analytics screen view is sent.
                        		if ((myApplication.getTipoUsuario()==TiposUsuario.MrNox)||(myApplication.getTipoUsuario()==TiposUsuario.RRPP)){
                        		    ((DetallesFiestasActivityF) getActivity()).MostrarCompra2(1, myFichaEntrada, true);
                        		    desactivarClick(true);

                        		    // The application object must be an AnalyticsApp for this cast
                        		    // to succeed; the tracker then records the "Ficha Eventos
                        		    // Proceso Compra" screen.
                        		    AnalyticsApp application = (AnalyticsApp) activity.getApplication();
                        		    Tracker mTracker = application.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
                        		    mTracker.setScreenName("Ficha Eventos Proceso Compra");
                        		    mTracker.send(new HitBuilders.AppViewBuilder().build());
                        		}else {
                        			Toast.makeText(activity, "Necesitas registrarte para comprar una entrada", Toast.LENGTH_SHORT).show();
                        		}
                        	}
                        }
    				}
    			}
    			);
            }

			// Tapping this block starts the purchase just as the button does, but it does not look
			// at es_mis_entradas or at an existing purchase.
			linearLayout1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
			linearLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ((myApplication.getTipoUsuario()==TiposUsuario.MrNox)|| (myApplication.getTipoUsuario()==TiposUsuario.RRPP)){
						((DetallesFiestasActivityF) getActivity()).MostrarCompra2(1, myFichaEntrada, true);
                        desactivarClick(true);

                        // Obtain the shared Tracker instance.
                        AnalyticsApp application = (AnalyticsApp) activity.getApplication();
                        Tracker mTracker = application.getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
                        mTracker.setScreenName("Ficha Eventos Proceso Compra");
                        mTracker.send(new HitBuilders.AppViewBuilder().build());

					}else {
						Toast.makeText(activity, "Necesitas registrarte para comprar una entrada", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// The slots follow the reported total, not the list length. For example, 0 hides the
			// header and all slots, 2 shows the first two, and 5 shows all four slots with "+5".
			// Each avatar loads only when the list is long enough, so a short list leaves the
			// layout drawable in place.
			switch(myFichaEntrada.getTotal_usuarios()){
			case 0:
				textView8.setVisibility(View.GONE);
				relativeLayout1.setVisibility(View.GONE);
				relativeLayout2.setVisibility(View.GONE);
				relativeLayout3.setVisibility(View.GONE);
				relativeLayout4.setVisibility(View.GONE);
				 break; 
			case 1:
				textView8.setVisibility(View.VISIBLE);
				relativeLayout1.setVisibility(View.VISIBLE);
				relativeLayout2.setVisibility(View.GONE);
				relativeLayout3.setVisibility(View.GONE);
				relativeLayout4.setVisibility(View.GONE);
				if (myFichaEntrada.getUsuarios().size()>0) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(),imageView1,options);
				}
				break; 
			case 2:
				textView8.setVisibility(View.VISIBLE);
				relativeLayout1.setVisibility(View.VISIBLE);
				relativeLayout2.setVisibility(View.VISIBLE);
				relativeLayout3.setVisibility(View.GONE);
				relativeLayout4.setVisibility(View.GONE);
				
				if (myFichaEntrada.getUsuarios().size()>0) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(),imageView1,options);
				    }
				if (myFichaEntrada.getUsuarios().size()>1) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(1).getImagen_perfil(),imageView2,options);
				    }
				break; 
			case 3:
				textView8.setVisibility(View.VISIBLE);
				relativeLayout1.setVisibility(View.VISIBLE);
				relativeLayout2.setVisibility(View.VISIBLE);
				relativeLayout3.setVisibility(View.VISIBLE);
				relativeLayout4.setVisibility(View.GONE);
				
				if (myFichaEntrada.getUsuarios().size()>0) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(),imageView1,options);
				    }
				if (myFichaEntrada.getUsuarios().size()>1) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(1).getImagen_perfil(),imageView2,options);
				    }
				if (myFichaEntrada.getUsuarios().size()>2) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(2).getImagen_perfil(),imageView3,options);
				    }
				 break; 
			default:
				textView8.setVisibility(View.VISIBLE);
				relativeLayout1.setVisibility(View.VISIBLE);
				relativeLayout2.setVisibility(View.VISIBLE);
				relativeLayout3.setVisibility(View.VISIBLE);
				relativeLayout4.setVisibility(View.VISIBLE);
				
				if ((myFichaEntrada.getUsuarios().size()>0)&&(myFichaEntrada.getUsuarios().size()>0)) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(0).getImagen_perfil(),imageView1,options);
				}
				if (myFichaEntrada.getUsuarios().size()>1) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(1).getImagen_perfil(),imageView2,options);
				}
				if (myFichaEntrada.getUsuarios().size()>2) {
					ImageLoader.getInstance().displayImage(myFichaEntrada.getUsuarios().get(2).getImagen_perfil(),imageView3,options);
				}
				    // Set only in the default case. For example, a total of 7 shows "+7" in the
				    // fourth slot.
				    textView14.setText("+"+myFichaEntrada.getTotal_usuarios());
				 break;
			} 
			
				// For registered users, opens the first attendee. The own profile goes to
				// MiPerfilActivity with perfil 1, and anyone else goes to VerPerfilActivity with
				// id_usuario and tipo_usuario 1. The tap does nothing when the list is empty.
				relativeLayout1.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						if ((myApplication.getTipoUsuario()==TiposUsuario.MrNox)|| (myApplication.getTipoUsuario()==TiposUsuario.RRPP)) {
							if (myFichaEntrada.getUsuarios().size()<1) return;
							if (myFichaEntrada.getUsuarios().get(0).getId()==myApplication
									.getCodigoUsuario()) {
								Intent intent = new Intent().setClass(activity,
										MiPerfilActivity.class);
								// The whole app state is serialised to JSON on every tap, so the
								// receiving activity gets a snapshot taken at this moment.
								intent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
								intent.putExtra("perfil", 1);
								activity.startActivity(intent);
							} else {
								int id_user=myFichaEntrada.getUsuarios().get(0).getId();

								Intent intent = new Intent().setClass(activity,
										VerPerfilActivity.class);
								intent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
								intent.putExtra("id_usuario", myFichaEntrada.getUsuarios().get(0).getId());
								intent.putExtra("tipo_usuario", 1);
								activity.startActivity(intent);
							}
						}
						else {
							Toast.makeText(activity, "Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show();
						}
					
					}
				});
				// Same as the first slot but for index 1; it returns early when fewer than two
				// attendees are listed.
				relativeLayout2.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						if ((myApplication.getTipoUsuario()==TiposUsuario.MrNox)|| (myApplication.getTipoUsuario()==TiposUsuario.RRPP)) {
							if (myFichaEntrada.getUsuarios().size()<2) return;
							if (myFichaEntrada.getUsuarios().get(1).getId()==myApplication
									.getCodigoUsuario()) {
								Intent intent = new Intent().setClass(activity,
										MiPerfilActivity.class);
								intent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
								intent.putExtra("perfil", 1);
								activity.startActivity(intent);
							} else {
								int id_user=myFichaEntrada.getUsuarios().get(1).getId();

								Intent intent = new Intent().setClass(activity,
										VerPerfilActivity.class);
								intent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
								intent.putExtra("id_usuario", myFichaEntrada.getUsuarios().get(1).getId());
								intent.putExtra("tipo_usuario", 1);
								activity.startActivity(intent);
							}
						}
						else {
							Toast.makeText(activity, "Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show();
						}
					
					}
				});
				// Same as the first slot but for index 2; it returns early when fewer than three
				// attendees are listed.
				relativeLayout3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if ((myApplication.getTipoUsuario()==TiposUsuario.MrNox)|| (myApplication.getTipoUsuario()==TiposUsuario.RRPP)) {
							if (myFichaEntrada.getUsuarios().size()<3) return;
							if (myFichaEntrada.getUsuarios().get(2).getId()==myApplication
									.getCodigoUsuario()) {
								Intent intent = new Intent().setClass(activity,
										MiPerfilActivity.class);
								intent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
								intent.putExtra("perfil", 1);
								activity.startActivity(intent);
							} else {
								int id_user=myFichaEntrada.getUsuarios().get(2).getId();
								Intent intent = new Intent().setClass(activity,
										VerPerfilActivity.class);
								intent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
								intent.putExtra("id_usuario", myFichaEntrada.getUsuarios().get(2).getId());
								intent.putExtra("tipo_usuario", 1);
								activity.startActivity(intent);
							}
						}
						else {
							Toast.makeText(activity, "Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show();
						}
					
					}
				});
				// The fourth slot opens the full attendee list in AsistentesActivity, keyed by the
				// ticket id, for registered users.
				relativeLayout4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if ((myApplication.getTipoUsuario()==TiposUsuario.MrNox)|| (myApplication.getTipoUsuario()==TiposUsuario.RRPP)) {

						    	Intent intent = new Intent().setClass(activity,AsistentesActivity.class);
								intent.putExtra("aplicacion", guardarAplicacionParaIntent(myApplication));
								intent.putExtra("id_entrada", myFichaEntrada.getId());
								activity.startActivity(intent);
							
						}
						else {
							Toast.makeText(activity, "Necesitas registrarte para ver usuarios", Toast.LENGTH_SHORT).show();
						}
					
					}
					});     
			
		}

		// Runs after all listeners are set. setOnClickListener makes a view clickable, and this
		// call then makes the state explicit; it also runs when no ticket was loaded.
		desactivarClick(false);
		return rootView;
	}
	
	/**
	 * Toggles clickability of the four attendee slots, the buy block, the cover and the title,
	 * while the buy button keeps its state. A null Boolean throws when unboxed in the test.
	 */
	public void desactivarClick(Boolean bloquear) {
		
		if (bloquear) {
			relativeLayout4.setClickable(false);
			relativeLayout3.setClickable(false);
			relativeLayout2.setClickable(false);
			relativeLayout1.setClickable(false);
	        linearLayout1.setClickable(false);
	        imagenPortadaImageView.setClickable(false);
	        textView_titulo.setClickable(false);
		}
		else {
			    relativeLayout4.setClickable(true);
				relativeLayout3.setClickable(true);
				relativeLayout2.setClickable(true);
				relativeLayout1.setClickable(true);
		        linearLayout1.setClickable(true);
		        imagenPortadaImageView.setClickable(true);
		        textView_titulo.setClickable(true);
	
		}
	}

	/**
	 * An empty string is returned unchanged, "fiesta" becomes "Fiesta", and a null argument
	 * throws. Upper-casing uses the default locale.
	 */
	public String capitalizeFirstLetter(String original) {
		return original.length() == 0 ? original : original.substring(0, 1).toUpperCase() + original.substring(1);
	}
	/**
	 * Gson writes every non-transient field through reflection; cargarAplicacionParaIntent turns
	 * the string back into an object.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion) {
		Gson gson = new Gson();
		// Convert Java Object to Json
		String json = gson.toJson(aplicacion);
		return json;
	}
	
	/**
	 * Gson returns null for null input, so this method returns null in that case; the null check
	 * only copies a non-null result.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String cadena) {
		Aplicacion_sinactivity aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();

		Aplicacion_sinactivity aplicacion2 = gson.fromJson(
				cadena, type);
		if (aplicacion2 != null) {
			aplicacion = aplicacion2;
		}
		return aplicacion;
	}
	/**
	 * Same JSON round trip as for the app object, typed to EntradasHoy, with the same null
	 * behaviour.
	 */
	public EntradasHoy cargarEntradasHoyParaIntent(String cadena) {
		EntradasHoy aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<EntradasHoy>() {
		}.getType();

		EntradasHoy aplicacion2 = gson.fromJson(
				cadena, type);
		if (aplicacion2 != null) {
			aplicacion = aplicacion2;
		}
		return aplicacion;
	}
	
	/**
	 * Stores the JSON under key "aplicacion" in the private "Misdatos" preferences; commit writes
	 * synchronously on the calling thread.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion, Activity activity) {
		Gson gson = new Gson();
		// Convert Java Object to Json
		String json = gson.toJson(aplicacion);
		SharedPreferences mispreferencias = activity.getSharedPreferences("Misdatos",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mispreferencias.edit();
		// Guardamos el Json con todos los objetos de la aplicación
		editor.putString("aplicacion", json);
		// Realizamos los cambios
		editor.commit();
	}
	
	/**
	 * Before anything is saved the key is missing, so getString yields null, Gson returns null,
	 * and the method returns null.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity activity) {
		SharedPreferences mispreferencias = activity.getSharedPreferences("Misdatos",
				Context.MODE_PRIVATE);
		// Cargamos el Json con todos los objetos de la aplicación
		String cadena = mispreferencias.getString("aplicacion", null);
		Aplicacion_sinactivity aplicacion = null;
		Gson gson = new Gson();
		Type type = new TypeToken<Aplicacion_sinactivity>() {
		}.getType();

		Aplicacion_sinactivity aplicacion2 = gson.fromJson(
				cadena, type);
		if (aplicacion2 != null) {
			aplicacion = aplicacion2;
		}
		return aplicacion;
	}

}
