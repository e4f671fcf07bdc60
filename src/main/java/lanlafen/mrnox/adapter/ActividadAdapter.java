/*
 * Turns a list of Actividad records into rows of a list view, building each row for an entry
 * purchase, a new friendship, an rrpp list sign-up, a list with a sign-up button, or a removed
 * activity, depending on the record's activity type. getView inflates a fresh row, sizes its views
 * by screen density, and fills its texts and icons from the record. It then wires click listeners
 * that open venue or profile screens, passing the Aplicacion_sinactivity object serialized to JSON
 * as an extra, but only when that object was supplied and its user type is MrNox. The esPerfil
 * flag picks between two sets of strings, with 1 being the own-profile case. Gson helpers at the
 * end write that object to intents and to the "Misdatos" shared preferences and read it back.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.RespuestaApuntarUsuarioLista;
import lanlafen.mrnox.enumeraciones.TiposUsuario;
import lanlafen.mrnox.objetos.Actividad;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Fecha_ayuda;
import lanlafen.mrnox.principal.DiscotecaActivity;
import lanlafen.mrnox.principal.MiPerfilActivity;
import lanlafen.mrnox.principal.VerPerfilActivity;

public class ActividadAdapter extends BaseAdapter {
    /**
     * Stays null when the String[] constructor is used; getCount guards against that, but getView
     * and every click listener call lista.get directly.
     */
    private List<Actividad> lista;
    /**
     * Defaults to 0 and is set only by the four-argument constructor. Exactly 1 selects the
     * profile texts and hides the textView4 button; any other value takes the other branch.
     */
    private int esPerfil=0;
    private Activity activity;
    /**
     * Each instance keeps the inflater of the activity it was created with.
     */
    private LayoutInflater inflater=null;
    /**
     * Built only by the four-argument constructor; the other constructors leave it null when it is
     * passed to ImageLoader for friendship, rrpp and removed rows.
     */
    private DisplayImageOptions options;
    /**
     * Null unless the second or third constructor is used. Every click listener checks it for null
     * and for the MrNox user type before navigating, so without it rows still render but taps do
     * nothing.
     */
    private Aplicacion_sinactivity myAplicacion_sinactivity;
    /**
     * Reassigned on every getView call, so these fields only ever hold the row being built; the
     * click listeners never read them and reach the record through lista and the captured position
     * instead.
     */
    private ImageView imagePerfil,imagePerfilMascara,imageTipo;
    private TextView textView1,textView2,textView3,textView4,textView5,textView6;

    /**
     * Loaded from the assets by every constructor except the String[] one, and applied to all six
     * text views of each row.
     */
    Typeface tf;
    public ActividadAdapter(Activity a, List<Actividad> lista) 
    {
    	activity = a;
    	this.lista=lista;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf= Typeface.createFromAsset(a.getAssets(),"Signika-Regular.ttf");
    }

    public ActividadAdapter(Activity a, List<Actividad> lista,Aplicacion_sinactivity aplicacion) 
    {
    	activity = a;
    	this.lista=lista;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf= Typeface.createFromAsset(a.getAssets(),"Signika-Regular.ttf");
        this.myAplicacion_sinactivity=aplicacion;
    }

    /**
     * Only this constructor builds the image options: the generic profile drawable is shown while
     * loading, for an empty URI and on failure. Images are cached both in memory and on disk, and
     * EXIF orientation is taken into account.
     */
    public ActividadAdapter(Activity a, List<Actividad> lista,Aplicacion_sinactivity aplicacion,int esPerfil)
    {
    	activity = a;
    	this.lista=lista;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf= Typeface.createFromAsset(a.getAssets(),"Signika-Regular.ttf");
        this.myAplicacion_sinactivity=aplicacion;
        this.esPerfil=esPerfil;

        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.foto_perfil_generica)
        .showImageForEmptyUri(R.drawable.foto_perfil_generica)
        .showImageOnFail(R.drawable.foto_perfil_generica)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
    }
        /**
         * Sets only the activity and the inflater, so lista, tf and options stay null and getCount
         * reports 0 rows.
         */
        public ActividadAdapter(Activity a, String[] lista)
    {
    	activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
    /**
     * A null list counts as empty, so the list view asks getView for no rows.
     */
    public int getCount() 
    { 
    	if(lista!=null)
    		return lista.size(); 
    	else 
    		return 0;
    }
    public Object getItem(int position)
    {
    	if(lista!=null)
    		return position; 
    	else 
    		return 0;
    }
    /**
     * The id is the position itself, so ids change whenever records are inserted or removed before
     * a row.
     */
    public long getItemId(int position) 
    {
        return position;
    }
    /**
     * Builds one row: a fresh view, density-based sizes, the shared date in textView5, then a
     * switch on getTipo_actividad that fills the remaining views and attaches click listeners.
     * Each listener captures position and looks the record up again only when tapped.
     */
    public View getView(final int position, View convertView, ViewGroup parent) 
    {

        // convertView is ignored and a new row is inflated on every call. Visibility changes and
        // listeners set for one record therefore never carry over to another row.
        View vista = inflater.inflate(R.layout.mi_perfil_item_adapter, null);

        imageTipo=(ImageView) vista.findViewById(R.id.imageView5);
        imagePerfil=(ImageView) vista.findViewById(R.id.imageView1);
        imagePerfilMascara=(ImageView) vista.findViewById(R.id.imageView2);
        textView1=(TextView) vista.findViewById(R.id.textView1);
        textView2=(TextView) vista.findViewById(R.id.textView2);
        textView3=(TextView) vista.findViewById(R.id.textView3);
        textView4=(TextView) vista.findViewById(R.id.textView4);
        textView5=(TextView) vista.findViewById(R.id.textView5);
        textView6=(TextView) vista.findViewById(R.id.textView6);


        // Only high, medium and low densities are matched; any other density keeps the sizes from
        // the layout file. Text sizes are identical in all three cases, and only the image pixel
        // sizes differ, for example a 70x70 type icon on high density against 40x40 on medium and
        // low.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch(metrics.densityDpi)
        {
        case DisplayMetrics.DENSITY_HIGH:
            textView1.setTextSize(16);
            textView2.setTextSize(12);
            textView3.setTextSize(10);
            textView4.setTextSize(12);
            textView5.setTextSize(10);
            textView6.setTextSize(16);

			imageTipo.getLayoutParams().width=70;
			imageTipo.getLayoutParams().height=70;

			imagePerfil.getLayoutParams().width=90;
			imagePerfil.getLayoutParams().height=75;

			imagePerfilMascara.getLayoutParams().width=110;
			imagePerfilMascara.getLayoutParams().height=100;

            break;


            case DisplayMetrics.DENSITY_MEDIUM:
	            textView1.setTextSize(16);
	            textView2.setTextSize(12);
	            textView3.setTextSize(10);
	            textView4.setTextSize(12);
	            textView5.setTextSize(10);
	            textView6.setTextSize(16);

				imageTipo.getLayoutParams().width=40;
				imageTipo.getLayoutParams().height=40;

				imagePerfil.getLayoutParams().width=70;
				imagePerfil.getLayoutParams().height=55;

				imagePerfilMascara.getLayoutParams().width=80;
				imagePerfilMascara.getLayoutParams().height=70;


            break;

            case DisplayMetrics.DENSITY_LOW:
            textView1.setTextSize(16);
            textView2.setTextSize(12);
            textView3.setTextSize(10);
            textView4.setTextSize(12);
            textView5.setTextSize(10);
            textView6.setTextSize(16);

			imageTipo.getLayoutParams().width=40;
			imageTipo.getLayoutParams().height=40;

			imagePerfil.getLayoutParams().width=70;
			imagePerfil.getLayoutParams().height=55;

			imagePerfilMascara.getLayoutParams().width=80;
			imagePerfilMascara.getLayoutParams().height=70;

        break;



        }

        textView1.setTypeface(tf);
        textView2.setTypeface(tf);
        textView3.setTypeface(tf);
        textView4.setTypeface(tf);
        textView5.setTypeface(tf);
        textView6.setTypeface(tf);


        
	    SimpleDateFormat dateFormatEspanol = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateFormatIngles = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateFormatMuestra = new SimpleDateFormat("EE, dd MMM yyyy HH:mm", new Locale("ES"));
		Fecha_ayuda fecha_ayuda=new Fecha_ayuda();
		// For every activity type, textView5 shows the record's fecha passed through
		// FechaDDmmYYYYbarra and then PrimeraLetraMayuscula. auxString is then reused for the
		// type-specific date below.
		String auxString=fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaDDmmYYYYbarra(lista.get(position).getFecha()));
		textView5.setText(auxString);
		// 1 is an entry purchase, 2 a friendship, 3 an rrpp list sign-up, and 4 a list row with a
		// sign-up button. Any other value falls to the removed-activity row.
		switch (lista.get(position).getTipo_actividad()) {

		case 1:
			auxString=fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaActividad2(lista.get(position).getFecha_entrada()));
			// The entry type picks the icon. The order of the cases does not matter, and unknown
			// types get the same icon as type 1.
			switch (lista.get(position).getTipo_entrada()) {
			case 1:
		        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_general_entrada));				
				break;
			case 2:
		        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_copa_entradas));				
				break;
			case 3:
		        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_copa_entradas2));				
				break;
			case 5:
		        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_vip_entrada));				
				break;
			case 4:
		        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.home_usuarios_fiestas_icono));				
				break;
			case 6:
		        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.home_usuarios_speedy_icono));				
				break;
			default:
		        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_general_entrada));				
				break;
			}
			
       		textView1.setText(lista.get(position).getNombre_discoteca());
       		textView2.setText(auxString);
       		// Forces white text on the date line for purchase rows only.
       		textView2.setTextColor(activity.getResources().getColor(R.color.blanco));
       		textView3.setVisibility(View.GONE);
       		// With esPerfil 1 the button in textView4 is hidden and textView6 uses the compre
       		// string. Otherwise the button shows and textView6 uses compro.
       		if(esPerfil==1)
       		{       			
       			// caso "Actividad" de compra de entrada de mi perfil, ocultamos el boton
	       		textView4.setVisibility(View.GONE);
	       		// The text is built as string resource, a space, then the entry name; for an entry
	       		// named General it reads the compre text followed by " General".
	       		textView6.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.compre))).append(" ").append(lista.get(position).getNombre_entrada()).toString());
       		}
       		else
       		{
       			// caso "Actividad" de compra de entrada de mi foro, mostramos el boton
	       		textView4.setVisibility(View.VISIBLE);
	       		textView6.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.compro))).append(" ").append(lista.get(position).getNombre_entrada()).toString());

       		}
       		// INVISIBLE, unlike GONE, keeps the space of both profile images in the layout while
       		// hiding them, since purchase rows have no person to show.
       		imagePerfil.setVisibility(View.INVISIBLE);
       		imagePerfilMascara.setVisibility(View.INVISIBLE);
       		// The record is read with lista.get(position) at tap time, so after setItemList a tap
       		// uses whatever list the adapter then holds.
       		textView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
					{
	        			Intent mainIntent = new Intent().setClass(activity,DiscotecaActivity.class);
	        			// The application object is serialized anew on each tap, so the started
	        			// screen gets its state at that moment.
	        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
	        			mainIntent.putExtra("id_discoteca",lista.get(position).getId_discoteca());
						activity.startActivity(mainIntent);	
					}

				}
			});
       		// The button does the same thing as tapping the venue name: it opens the venue screen
       		// for the record's id_discoteca.
       		textView4.setOnClickListener(new OnClickListener() {
 				
 				@Override
 				public void onClick(View arg0) {
 					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
 					{
        			Intent mainIntent = new Intent().setClass(activity,DiscotecaActivity.class);
        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
        			mainIntent.putExtra("id_discoteca",lista.get(position).getId_discoteca());
 					activity.startActivity(mainIntent);	
 					}
 				}
 			});

			break;
		case 2:
			// La actividad es una nueva amistad
	        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos3));				

       		if(esPerfil==1)
       		{
       			// caso "Actividad" de amigo de mi perfil
       			textView6.setText(activity.getResources().getString(R.string.mehizoamigo));
       		}
       		else
       			textView6.setText(activity.getResources().getString(R.string.sehizoamigo));
       		
       		textView1.setText(lista.get(position).getNombre_amigro());
       		textView2.setVisibility(View.GONE);
       		textView3.setVisibility(View.GONE);	
       		textView4.setVisibility(View.GONE);	
       		// An id_discoteca of 0 selects the user mask around the picture; any other value
       		// selects the rrpp mask.
       		if(lista.get(position).getId_discoteca()==0)
       			imagePerfilMascara.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_usuario_250x200));
       		else
           		imagePerfilMascara.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_rrpp_250x200));
       		// The friend's picture loads asynchronously into imagePerfil, with the generic
       		// drawable shown meanwhile when options were built.
       		ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil_amigo(), imagePerfil,options );
    		
       		textView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
					{
						// If the friend's id equals the current user's code, the own-profile
						// screen opens with perfil=1. Otherwise VerPerfilActivity opens with that
						// id and tipo_usuario 1.
						if (lista.get(position).getId_amigo()==myAplicacion_sinactivity.getCodigoUsuario())
						{
							Intent mainIntent = new Intent().setClass(activity,MiPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("perfil",1);
							activity.startActivity(mainIntent);
						}
						else
						{
							Intent mainIntent = new Intent().setClass(activity,VerPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("id_usuario",lista.get(position).getId_amigo());
		        			mainIntent.putExtra("tipo_usuario",1);
							activity.startActivity(mainIntent);
						}

					}
				}
			});


       		// Same targets as the name tap, so tapping the picture or the name of a friendship row
       		// behaves identically.
       		imagePerfil.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
					{
						if (lista.get(position).getId_amigo()==myAplicacion_sinactivity.getCodigoUsuario())
						{
							Intent mainIntent = new Intent().setClass(activity,MiPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("perfil",1);
							activity.startActivity(mainIntent);
						}
						else
						{
							Intent mainIntent = new Intent().setClass(activity,VerPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("id_usuario",lista.get(position).getId_amigo());
		        			mainIntent.putExtra("tipo_usuario",1);
							activity.startActivity(mainIntent);
						}

					}
				}
			});

			break;
		case 3:
			// Actividad de lista de rrpp
			auxString=fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaActividad2(lista.get(position).getFecha_lista()));
	        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_listasrrpp_azul));				
       		if(esPerfil==1)
       		{
       			// caso actividad de lista de rrpp de mi perfil, muestro titulo de como me apunto
       			textView6.setText(activity.getResources().getString(R.string.meapunto1));
       		}
       		else
       			textView6.setText(activity.getResources().getString(R.string.seapunto));

       		textView1.setText(lista.get(position).getNombre_rrpp());
       		textView2.setText(lista.get(position).getNombre_discoteca());
       		textView3.setText(auxString);	
            // Overrides the size of 10 set by the density switch, so the list date here reads at
            // 12.
            textView3.setTextSize(12);

       		textView4.setVisibility(View.GONE);	
       		// List rows always use the rrpp mask, regardless of id_discoteca.
       		imagePerfilMascara.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_rrpp_250x200));
       		ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil_rrpp(), imagePerfil,options );
       		textView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
					{
						// The rrpp id is compared with the current user's code to choose between
						// the own-profile screen and VerPerfilActivity.
						if (lista.get(position).getId_rrpp()==myAplicacion_sinactivity.getCodigoUsuario())
						{
							Intent mainIntent = new Intent().setClass(activity,MiPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("perfil",1);
							activity.startActivity(mainIntent);
						}
						else
						{
							Intent mainIntent = new Intent().setClass(activity,VerPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("id_usuario",lista.get(position).getId_rrpp());
		        			mainIntent.putExtra("tipo_usuario",1);
							activity.startActivity(mainIntent);
						}

					}
				}
			});


       		// textView2 holds the venue name on this row type, so tapping it opens that venue.
       		textView2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
					{
	        			Intent mainIntent = new Intent().setClass(activity,DiscotecaActivity.class);
	        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
	        			mainIntent.putExtra("id_discoteca",lista.get(position).getId_discoteca());
						activity.startActivity(mainIntent);				
					}				

				}
			});
       		// Same decision as the name tap above, keyed on id_rrpp.
       		imagePerfil.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
					{
						if(lista.get(position).getId_rrpp()==myAplicacion_sinactivity.getCodigoUsuario())
						{
							Intent mainIntent = new Intent().setClass(activity,MiPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("perfil",1);
							activity.startActivity(mainIntent);
						}
						else
						{
							Intent mainIntent = new Intent().setClass(activity,VerPerfilActivity.class);
		        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
		        			mainIntent.putExtra("id_usuario",lista.get(position).getId_rrpp());
		        			mainIntent.putExtra("tipo_usuario",1);
							activity.startActivity(mainIntent);
						}

					}
				}
			});
			  break;
		case 4:
			// Uses the list date like type 3, but shows it in textView2 with the venue name in
			// textView1.
			auxString=fecha_ayuda.PrimeraLetraMayuscula(fecha_ayuda.FechaActividad2(lista.get(position).getFecha_lista()));
	        imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_listasrrpp_azul));				
       		textView1.setText(lista.get(position).getNombre_discoteca());
       		textView2.setText(auxString);	

       		// As for purchases, esPerfil 1 hides the sign-up button; any other value shows it
       		// along with the publicolista text.
       		if(esPerfil==1)
       		{
       			textView4.setVisibility(View.GONE);	
       			textView6.setText(activity.getResources().getString(R.string.publiquelista));
       		}
       		else
       		{
       			textView4.setVisibility(View.VISIBLE);	
           		textView6.setText(activity.getResources().getString(R.string.publicolista));
       		}
       		textView3.setVisibility(View.GONE);	
       		imagePerfil.setVisibility(View.INVISIBLE);
       		imagePerfilMascara.setVisibility(View.INVISIBLE);
       		textView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
					{
	        			Intent mainIntent = new Intent().setClass(activity,DiscotecaActivity.class);
	        			mainIntent.putExtra("aplicacion", guardarAplicacionParaIntent(myAplicacion_sinactivity));
	        			mainIntent.putExtra("id_discoteca",lista.get(position).getId_discoteca());
						activity.startActivity(mainIntent);				
					}				

				}
			});
       		textView4.setOnClickListener(new OnClickListener() {
 				
 				@Override
 				public void onClick(View arg0) {
 					if(myAplicacion_sinactivity!=null && myAplicacion_sinactivity.getTipoUsuario()==TiposUsuario.MrNox)
 					{
 						// Tapping the button signs the current user up to this record's list,
 						// passing id_lista, the user's own code and the activity. The ordinal of
 						// the returned enum picks one of the six lista_resultado strings.
 						RespuestaApuntarUsuarioLista resApuntarse=myAplicacion_sinactivity.apuntarUsuarioListaRRPP(lista.get(position).getId_lista(),myAplicacion_sinactivity.getCodigoUsuario(), activity);
 		        		if(resApuntarse!=null)
 		        			{
 		         			// Ordinals 0 to 5 each show their own string. A larger ordinal shows
 		         			// nothing, and a null result shows the fixed error text below.
 		         			switch (resApuntarse.ordinal()) {
 		    				case 0:
 		    					Toast.makeText(activity, activity.getResources().getString(R.string.lista_resultado_0), 250).show();;
 		    					break;
 		    				case 1:
 		    					Toast.makeText(activity, activity.getResources().getString(R.string.lista_resultado_1), 250).show();;
 		    					break;
 		    				case 2:
 		    					Toast.makeText(activity, activity.getResources().getString(R.string.lista_resultado_2), 250).show();;
 		    					break;
 		    				case 3:
 		    					Toast.makeText(activity, activity.getResources().getString(R.string.lista_resultado_3), 250).show();;
 		    					break;
 		    				case 4:
 		    					Toast.makeText(activity, activity.getResources().getString(R.string.lista_resultado_4), 250).show();;
 		    					break;
 		    				case 5:
 		    					Toast.makeText(activity, activity.getResources().getString(R.string.lista_resultado_5), 250).show();;
 		    					break;
 							}
 		        			}
 		        		else
 		        			Toast.makeText(activity, "ERROR No apuntado en la lista", 250).show();
 					}

 				}
 			});
			break;
		
		// Used for any type outside 1 to 4: the row shows the fixed removed-activity text with the
		// friend picture and user mask, and all other texts are cleared or hidden.
		default:
	       	imageTipo.setImageDrawable(activity.getResources().getDrawable(R.drawable.mono_amigos3));				
       		textView6.setText("Actividad eliminada");
       		textView1.setText("");
       		textView2.setVisibility(View.GONE);
       		textView3.setVisibility(View.GONE);	
       		textView4.setVisibility(View.GONE);	
       		imagePerfilMascara.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_usuario_250x200));
       		ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil_amigo(), imagePerfil,options );
       		// These empty listeners make the name and picture clickable, but a tap on them does
       		// nothing.
       		textView1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
	    			
				}
			});
       		imagePerfil.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
	    			
				}
			});
			break;
		}
		 return vista;
    }
    
    public List<Actividad> getItemList() 
    {
		return lista;
	}

    
    /**
     * Replaces the reference without notifying observers; the list view redraws only after
     * notifyDataSetChanged is called.
     */
    public void setItemList(List<Actividad> itemList) 
    {
		this.lista = itemList;
	}

    /**
     * Only delegates to BaseAdapter, so observers are told to redraw every row.
     */
    public void notifyDataSetChanged() 
    {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Fetching the item first makes an out-of-range position throw before any refresh happens; a
	 * valid position just triggers a full redraw.
	 */
	public void setCheck(int position) 
	{
			Object ob= lista.get(position);
			notifyDataSetChanged();
	}
    
	/**
	 * Serializes the whole object with Gson; this is the string that every click listener puts
	 * under the "aplicacion" extra.
	 */
	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion)
	{
		Gson gson = new Gson();
		String json="";
		json = gson.toJson(aplicacion);
		return json;
	}

	/**
	 * Reverses guardarAplicacionParaIntent. A null input makes Gson return null, so the method
	 * returns null instead of an empty object.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga)
	{
		Aplicacion_sinactivity aplicacion=null;
    	Gson gson = new Gson();
    	Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
    	Aplicacion_sinactivity obj = gson.fromJson(carga, type);
    	if(obj!=null)
    		aplicacion=obj;       
    	return aplicacion;
	}

	/**
	 * Writes the same JSON into the "Misdatos" preferences under "aplicacion", replacing any
	 * previous value. Mode 0 is MODE_PRIVATE, and commit writes synchronously.
	 */
	public void guardarAplicacionParaPreferences(Aplicacion_sinactivity aplicacion,Activity app)
	{
		Gson gson = new Gson();
		String json = gson.toJson(aplicacion);
		SharedPreferences settings = app.getSharedPreferences("Misdatos", 0);
		SharedPreferences.Editor editor = settings.edit();	        
		editor.putString("aplicacion", json);	 
		editor.commit(); // commit changes
	}

	/**
	 * Reverses guardarAplicacionParaPreferences. When the key is missing, cad is null, Gson
	 * returns null, and the method returns null, so callers must handle a first run with nothing
	 * saved.
	 */
	public Aplicacion_sinactivity cargarAplicacionParaPreferences(Activity app)
	{
	 	SharedPreferences settings = app.getSharedPreferences("Misdatos", 0);				
		String cad = settings.getString("aplicacion", null);

		Aplicacion_sinactivity aplicacion=null;
    	Gson gson = new Gson();
    	Type type = new TypeToken<Aplicacion_sinactivity>(){}.getType();
    	Aplicacion_sinactivity obj = gson.fromJson(cad, type);
    	if(obj!=null)
            {
            	aplicacion=obj;
            }
  	return aplicacion;
	}

}
