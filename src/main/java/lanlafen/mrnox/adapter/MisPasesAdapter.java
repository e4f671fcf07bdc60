/*
 * Builds one list row per team member (Equipo), each showing three pass counters (entries, entries
 * with drink, drinks) with minus and plus buttons for choosing an amount to hand over. Selection
 * state is shared by the whole adapter: posicion names the chosen row, pulsado and vector record
 * which of the three types is active, and the cuantas_* fields hold the pending amounts. Every tap
 * on a type area updates that state and calls notifyDataSetChanged, so getView redraws all rows
 * and highlights only the row at posicion. A tap on textView2 sends the pending amounts through
 * Aplicacion_sinactivity, choosing the call by the row's user type and by whether the row is the
 * current user. On success it adds the amounts to the row's counters, subtracts them from the
 * total_* stock, reports them to fragmentLista and clears the selection. Trailing helpers turn an
 * Aplicacion_sinactivity into Gson JSON and back, either as a plain string or through
 * SharedPreferences.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.CanjeoRRPP;
import lanlafen.mrnox.objetos.Equipo;
import lanlafen.mrnox.objetos.MisPases_item;
import lanlafen.mrnox.objetos.RepartirPasesAmigos;
import lanlafen.mrnox.objetos.RepartirPasesRRPP;
import lanlafen.mrnox.principal.MisPasesFragmentLista;

/**
 * Row views keep no state of their own between redraws; anything that must survive a
 * notifyDataSetChanged lives in the fields below, shared by all rows.
 */
public class MisPasesAdapter extends BaseAdapter {

	/**
	 * Source of the rows. getCount treats null as empty, but getView indexes it directly, so it
	 * must be non-null whenever rows are drawn.
	 */
	private List<Equipo> lista;
	private Activity activity;
	
	private LayoutInflater inflater = null;
	
	/**
	 * Font applied to every text view in a row. The String[] constructor leaves it null.
	 */
	Typeface tf;
	
	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView_entradas;
	
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	private ImageView imageView7;
	private ImageView imageView8;
	private ImageView imageView9;
	private ImageView imageView10;
	
	/**
	 * One flag per row, flipped on every type-area tap. Like vector, it is sized once from the
	 * list given to the constructor.
	 */
	private boolean[] stars;
	/**
	 * Active pass type for the selected row: index 0 is entries, 1 is entries with drink, 2 is
	 * drinks. Every type-area tap leaves exactly one index true.
	 */
	private Boolean[] pulsado={true, false, false};
	/**
	 * Row currently selected, or -1 for none. The minus and plus buttons show a toast while it is
	 * -1, or when pressed on a row other than this one.
	 */
	private int posicion=-1;
	/**
	 * Pending amounts chosen with minus and plus. They are reset to 0 when another row is selected
	 * and after a successful send; switching type within the same row keeps all three.
	 */
	private int cuantas_entradas=0;
	private int cuantas_entradas_copas=0;
	private int cuantas_copas=0;
	
	
	/**
	 * Stock available to hand out, used as the upper cap by the plus button and reduced after each
	 * successful send. Only the seven- and eight-argument constructors set these fields; otherwise
	 * they stay 0, and every plus press clamps back to 0 and shows the sold-out toast.
	 */
	private int total_entradas;
	private int total_entradas_copas;
	private int total_copas;
	
	/**
	 * Date sent with every operation. It is set only by the two longest constructors.
	 */
	private String fechaLista;
	
	/**
	 * Supplies the current user's code, which getView compares with each row's id, and performs
	 * the three send operations. getView reads it on every row, so the adapter must come from a
	 * constructor that sets it.
	 */
	private Aplicacion_sinactivity myAplicacion_sinactivity;
	
	/**
	 * Per-row record of the selected type, set through setSel1/2/3. getView and the buttons read
	 * only the entry at posicion or at their own row.
	 */
	private MisPases_item vector[];
	
	/**
	 * Image loader settings: the generic profile drawable is shown while loading, for an empty URI
	 * and on failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Receives the sent amounts after each successful send. Only the eight-argument constructor
	 * sets it, and every success branch of the textView2 tap calls it.
	 */
	private MisPasesFragmentLista fragmentLista;
	
	/**
	 * Sets up only the list, inflater and font. myAplicacion_sinactivity, options, stars and
	 * vector stay null, so rows can only be drawn by an adapter built with one of the longer
	 * constructors.
	 */
	public MisPasesAdapter(Activity a, List<Equipo> list) {
        activity = a;
        lista = list;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(),"Signika-Regular.ttf");
        
    }
	
	/**
	 * The datos array is not stored. lista stays null, so getCount returns 0 and getView is never
	 * asked for a row.
	 */
	public MisPasesAdapter(Activity actividad, String[] datos) {
		activity=actividad;
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Adds the application object, the image options and the per-row arrays. Totals stay 0 and
	 * fechaLista stays null.
	 */
	public MisPasesAdapter(Activity a, List<Equipo> list, Aplicacion_sinactivity aplicacion_s) {
		
		activity = a;
        lista = list;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(),"Signika-Regular.ttf");
        
        myAplicacion_sinactivity=aplicacion_s;
        
      //Inicialización ImageLoader
      	options = new DisplayImageOptions.Builder()
      	.showImageOnLoading(R.drawable.foto_perfil_generica)
      	.showImageForEmptyUri(R.drawable.foto_perfil_generica)
      	.showImageOnFail(R.drawable.foto_perfil_generica)
      	.cacheInMemory(true)
      	.cacheOnDisk(true)
      	.considerExifParams(true)
      	.build();
        
        // Sizing reads lista.size(), so a null list fails here.
        stars = new boolean[lista.size()];
         
        vector=new MisPases_item[lista.size()];
        // Each slot gets its own MisPases_item, so the getSel calls never meet null for positions
        // inside the original size.
        for(int i=0;i<vector.length;i++){
        	vector[i]=new MisPases_item();
        }
        
		
	}
	
	/**
	 * Same as the three-argument constructor, plus the stock totals and the date sent with each
	 * operation.
	 */
	public MisPasesAdapter(Activity a, List<Equipo> list, Aplicacion_sinactivity aplicacion_s, int total_es, int total_es_co, int total_c, String fecha_es) {
		activity = a;
        lista = list;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(),"Signika-Regular.ttf");
        
        myAplicacion_sinactivity=aplicacion_s;
        
      //Inicialización ImageLoader
      	options = new DisplayImageOptions.Builder()
      	.showImageOnLoading(R.drawable.foto_perfil_generica)
      	.showImageForEmptyUri(R.drawable.foto_perfil_generica)
      	.showImageOnFail(R.drawable.foto_perfil_generica)
      	.cacheInMemory(true)
      	.cacheOnDisk(true)
      	.considerExifParams(true)
      	.build();
        
        stars = new boolean[lista.size()];

        vector=new MisPases_item[lista.size()];
        for(int i=0;i<vector.length;i++){
        	vector[i]=new MisPases_item();
        }
        
        total_entradas=total_es;
		total_entradas_copas=total_es_co;
		total_copas=total_c;
		 
		fechaLista=fecha_es;
		
	}
	
	/**
	 * The only constructor that also sets fragmentLista, which the success paths of a send need.
	 */
	public MisPasesAdapter(Activity a, List<Equipo> list, Aplicacion_sinactivity aplicacion_s, int total_es, int total_es_co, int total_c, String fecha_es, MisPasesFragmentLista fr) {
		activity = a;
        lista = list;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = Typeface.createFromAsset(a.getAssets(),"Signika-Regular.ttf");
        
        myAplicacion_sinactivity=aplicacion_s;
        
      //Inicialización ImageLoader
      	options = new DisplayImageOptions.Builder()
      	.showImageOnLoading(R.drawable.foto_perfil_generica)
      	.showImageForEmptyUri(R.drawable.foto_perfil_generica)
      	.showImageOnFail(R.drawable.foto_perfil_generica)
      	.cacheInMemory(true)
      	.cacheOnDisk(true)
      	.considerExifParams(true)
      	.build();
        
        stars = new boolean[lista.size()];

        vector=new MisPases_item[lista.size()];
        for(int i=0;i<vector.length;i++){
        	vector[i]=new MisPases_item();
        }
        
        total_entradas=total_es;
		total_entradas_copas=total_es_co;
		total_copas=total_c;
		 
		fechaLista=fecha_es;
		
		fragmentLista=fr;
		
	}

	@Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return lista!=null?lista.size():0;
    }

    public Object getItem(int position) {
        // Returns the position index, not the Equipo; callers that need the member use
        // getItemList().get(position).
        return lista!=null?position:0;
    }

    public long getItemId(int position) {
        // Rows have no stable id, so the id is just the position.
        return position;
    }
    
    // Contenedor de las vistas de cada fila
    private class HolderView{
    	/**
    	 * Row the holder was built for. getView builds a new holder on every call and never reads
    	 * one back from the tag.
    	 */
    	public int mListPosition; 
    	
  	  public LinearLayout linearLayout1;
  	public LinearLayout linearLayout2;
  	public LinearLayout linearLayout3;
  	
  	public TextView textView1;
  	  public TextView textView2;
  	public TextView textView3;
  	public TextView textView4;
  	public TextView textView5;
  	public TextView textView6;
  	
  	public ImageView imageView1;
  	public ImageView imageView2;
  	public ImageView imageView3;
  	public ImageView imageView4;
  	public ImageView imageView5;
  	public ImageView imageView6;
  	public ImageView imageView7;
  	public ImageView imageView8;
  	public ImageView imageView9;
	public ImageView imageView10;
  }
    
    
   /** A separate view is created for each item in the list */
    public View getView(final int position, View convertView, ViewGroup parent) {
      // convertView is overwritten by a fresh inflate two statements later, so every call builds a
      // new row with fresh listeners. Views left unset below therefore show layout defaults, not
      // values from a recycled row.
      View vi = convertView;
      
      
      inflater = (LayoutInflater)activity.
              getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      	
      vi = inflater.inflate(R.layout.mis_pases_item_adapter, null);
      
      // Final so the minus and plus listeners can read and write this row's textView6.
      final HolderView holder = new HolderView();
      
      holder.mListPosition = position;
      
      
      holder.linearLayout1=(LinearLayout)vi.findViewById(R.id.linearLayout1);
      holder.linearLayout2=(LinearLayout)vi.findViewById(R.id.linearLayout2);
      holder.linearLayout3=(LinearLayout)vi.findViewById(R.id.linearLayout3);
      
      holder.textView1=(TextView)vi.findViewById(R.id.textView1);
      holder.textView2=(TextView)vi.findViewById(R.id.textView2);
      holder.textView3=(TextView)vi.findViewById(R.id.textView3);
      holder.textView4=(TextView)vi.findViewById(R.id.textView4);
      holder.textView5=(TextView)vi.findViewById(R.id.textView5);
      holder.textView6=(TextView)vi.findViewById(R.id.textView6);
      
      holder.imageView1=(ImageView)vi.findViewById(R.id.imageView1);
    holder.imageView2=(ImageView)vi.findViewById(R.id.imageView2);
      holder.imageView3=(ImageView)vi.findViewById(R.id.imageView3);
      holder.imageView4=(ImageView)vi.findViewById(R.id.imageView4);
      holder.imageView5=(ImageView)vi.findViewById(R.id.imageView5);
      holder.imageView6=(ImageView)vi.findViewById(R.id.imageView6);
      holder.imageView7=(ImageView)vi.findViewById(R.id.imageView7);
      holder.imageView8=(ImageView)vi.findViewById(R.id.imageView8);
      holder.imageView9=(ImageView)vi.findViewById(R.id.imageView9);
      holder.imageView10=(ImageView)vi.findViewById(R.id.imageView10);
      
      // With a null tf (String[] constructor), setTypeface falls back to the default font.
      holder.textView1.setTypeface(tf);
      holder.textView2.setTypeface(tf); 
      holder.textView3.setTypeface(tf);
      holder.textView4.setTypeface(tf);
      holder.textView5.setTypeface(tf);
      holder.textView6.setTypeface(tf);
      
      

 	//----   ARREGLAR TAMAÑO LETRA DE LOS ITEMS FRAGMENTO MIS PASES ------
          
 	//Obtenemos los datos
      DisplayMetrics metrics = new DisplayMetrics();
      // Only densityDpi is used, to pick text sizes for the common low densities.
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int densidad_dimiones;
      
      densidad_dimiones=metrics.densityDpi;
      
      // HDPI gets 12 sp labels and a 14 sp counter; MDPI and LDPI get 10 sp and 12 sp. Every other
      // density keeps the sizes from the layout.
      switch (densidad_dimiones){
      
      //Divice HDPI
      case DisplayMetrics.DENSITY_HIGH:
      	holder.textView1.setTextSize(12);
      	holder.textView2.setTextSize(12);
      	holder.textView3.setTextSize(12);
      	holder.textView4.setTextSize(12);
      	holder.textView5.setTextSize(12);
      	holder.textView6.setTextSize(14);
      	
          break;

       //Divice MDPI
      case DisplayMetrics.DENSITY_MEDIUM:
    	holder.textView1.setTextSize(10);
      	holder.textView2.setTextSize(10);
      	holder.textView3.setTextSize(10);
      	holder.textView4.setTextSize(10);
      	holder.textView5.setTextSize(10);
      	holder.textView6.setTextSize(12);
          break;
          
          //Divice LDPI
      case DisplayMetrics.DENSITY_LOW:
    	holder.textView1.setTextSize(10);
      	holder.textView2.setTextSize(10);
      	holder.textView3.setTextSize(10);
      	holder.textView4.setTextSize(10);
      	holder.textView5.setTextSize(10);
      	holder.textView6.setTextSize(12);
          break;
          
      default:
                      
      }
      
      // Full name first; the current user's own row is relabelled afterwards.
      holder.textView1.setText(lista.get(position).getNombre()+ " "+ lista.get(position).getApellidos());
      
	     
      // Loads asynchronously into imageView1, showing the generic drawable until the load finishes
      // or fails.
      ImageLoader.getInstance().displayImage(lista.get(position).getImagen_perfil(), holder.imageView1, options);
      
      // Si el tipo de usuario tiene el id 2 ponemos la imagen de RRPP
      if (lista.get(position).getId_tipo_usuario()==2){
    	  // Only type-2 members get this badge; other rows keep whatever the layout declares,
    	  // since each row is freshly inflated.
    	  holder.imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.masc_perfil_rrpp_190x150));
    		
      }
      
      // Runs after the name is set, so the current user's row always reads "Yo".
      if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
    	  holder.textView1.setText("Yo");
      }
      
      // Selects this row with entries as the active type. The redraw then highlights it and resets
      // every other row to grey.
      holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
    	  
  			@Override
  			public void onClick(View arg0) {
				// Choosing a different row starts fresh: all three pending amounts go to 0, so
				// amounts chosen for one member are never carried over to another.
				if (posicion!=position){
					pulsado[0]=true;
					pulsado[1]=false;
					pulsado[2]=false;
  				
	  				stars[position]=!stars[position];
	  				posicion=position;
	  				vector[position].setSel1(true);
	  				vector[position].setSel2(false);
	  				vector[position].setSel3(false);
	  				cuantas_copas=0;
	  				cuantas_entradas=0;
	  				cuantas_entradas_copas=0;
	  				notifyDataSetChanged();
				}else{
					// Same row: both branches leave the same selection. The first only zeroes
					// cuantas_entradas, which it has just checked is 0. So switching type keeps
					// pending amounts: for example, entries +2, then tapping the drinks area shows
					// 0 in textView6 while cuantas_entradas stays 2, and a send includes both.
					if (pulsado[0]==false && cuantas_entradas==0 ){
		  				
	    	  			pulsado[0]=true;
	      				pulsado[1]=false;
	      				pulsado[2]=false;
	      				
	      				stars[position]=!stars[position];
	      				posicion=position;
	      				vector[position].setSel1(true);
	      				vector[position].setSel2(false);
	      				vector[position].setSel3(false);
	      				cuantas_entradas=0;
	      				notifyDataSetChanged();
	    	  			
 	  			}else{

  				
	  				pulsado[0]=true;
	  				pulsado[1]=false;
	  				pulsado[2]=false;
	  				
  				stars[position]=!stars[position];
  				posicion=position;
  				vector[position].setSel1(true);
  				vector[position].setSel2(false);
  				vector[position].setSel3(false);
  				notifyDataSetChanged();
 	  			}
				}
			}
		});
      
      // Same flow as the first area but selects entries with drink (pulsado[1], setSel2); a tap on
      // another row zeroes all three pending amounts.
      holder.linearLayout2.setOnClickListener(new View.OnClickListener() {
    		@Override
  			public void onClick(View arg0) {
				if (posicion!=position){
					pulsado[0]=false;
					pulsado[1]=true;
					pulsado[2]=false;
	  				
	  				stars[position]=!stars[position];
	  				posicion=position;
	  				vector[position].setSel1(false);
	  				vector[position].setSel2(true);
	  				vector[position].setSel3(false);
	  				cuantas_copas=0;
	  				cuantas_entradas=0;
	  				cuantas_entradas_copas=0;
	  				notifyDataSetChanged();
				}else{
					if (pulsado[1]==false && cuantas_entradas_copas==0){
		  				
	    	  			pulsado[0]=false;
	    	  			pulsado[1]=true;
	      				pulsado[2]=false;
	      				
	      				stars[position]=!stars[position];
	      				posicion=position;
	      				vector[position].setSel1(false);
	      				vector[position].setSel2(true);
	      				vector[position].setSel3(false);
	      				cuantas_entradas_copas=0;
	      				notifyDataSetChanged();
	    	  			
 	  			}else{
				pulsado[0]=false;
				pulsado[1]=true;
				pulsado[2]=false;
				
  				
  				stars[position]=!stars[position];
  				posicion=position;
  				
  				vector[position].setSel1(false);
  				vector[position].setSel2(true);
  				vector[position].setSel3(false);
  				notifyDataSetChanged();
 	  			}
				}
  				
  				
  			}
  			});
      
      // Same flow for drinks (pulsado[2], setSel3).
      holder.linearLayout3.setOnClickListener(new View.OnClickListener() {

    		@Override
  			public void onClick(View arg0) {
				if (posicion!=position){
					pulsado[0]=false;
					pulsado[1]=false;
					pulsado[2]=true;
  				
	  				stars[position]=!stars[position];
	  				posicion=position;
	  				vector[position].setSel1(false);
	  				vector[position].setSel2(false);
	  				vector[position].setSel3(true);
	  				cuantas_copas=0;
	  				cuantas_entradas=0;
	  				cuantas_entradas_copas=0;
	  				notifyDataSetChanged();
				}else{
					if (pulsado[2]==false && cuantas_copas==0 ){
		  				
	    	  			pulsado[0]=false;
	    	  			pulsado[1]=false;
	      				pulsado[2]=true;
	      				
	      				stars[position]=!stars[position];
	      				posicion=position;
	      				vector[position].setSel1(false);
	      				vector[position].setSel2(false);
	      				vector[position].setSel3(true);
	      				cuantas_copas=0;
	      				notifyDataSetChanged();
	    	  			
						}else{
				
				pulsado[0]=false;
				pulsado[1]=false;
				pulsado[2]=true;
				
  				
  				stars[position]=!stars[position];
  				posicion=position;
  				vector[position].setSel1(false);
  				vector[position].setSel2(false);
  				vector[position].setSel3(true);
  				notifyDataSetChanged();
 	  			}
				}
  				
  				
  			}
  			});
      
      
      //Si la fila es la seleccionada resaltamos el tipo de pase marcado
      if (posicion==position){
    	  
	      // On the selected row, textView6 shows the pending amount of the active type, and that
	      // type's label turns white with its icon and dot swapped to the blue versions while the
	      // other two stay grey. If no sel flag is set, the views keep their layout defaults.
	      if(vector[posicion].getSel1()){
	    	  
      			holder.textView6.setText(String.valueOf(cuantas_entradas));
      			holder.textView6.setTextColor(activity.getResources().getColor(R.color.blanco));
		      holder.textView3.setTextColor(activity.getResources().getColor(R.color.blanco));
      			holder.textView4.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
		      holder.textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
      			holder.imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_general_entrada));
		      holder.imageView4.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
      			holder.imageView5.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_copa_gris));
		      holder.imageView6.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
      			holder.imageView7.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_consumicion_gris));
		      holder.imageView8.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
      			
			}else if(vector[posicion].getSel2()){
				holder.textView6.setText(String.valueOf(cuantas_entradas_copas));
      			holder.textView6.setTextColor(activity.getResources().getColor(R.color.blanco));
		      holder.textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
      			holder.textView4.setTextColor(activity.getResources().getColor(R.color.blanco));
		      holder.textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
			holder.imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_general_entrada_gris));
		      holder.imageView4.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
      			holder.imageView5.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_copa_azul));
		      holder.imageView6.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
      			holder.imageView7.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_consumicion_gris));
		      holder.imageView8.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
			}else if(vector[posicion].getSel3()){
				holder.textView6.setText(String.valueOf(cuantas_copas));
      			holder.textView6.setTextColor(activity.getResources().getColor(R.color.blanco));
		      holder.textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
      			holder.textView4.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
		      holder.textView5.setTextColor(activity.getResources().getColor(R.color.blanco));
			holder.imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_general_entrada_gris));
		      holder.imageView4.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
      			holder.imageView5.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_copa_gris));
			holder.imageView6.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
      			holder.imageView7.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_consumicion_azul));
			holder.imageView8.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_azul));
      			
			}

  		}else{
  			
  			// Rows that are not selected show 0 and grey out all three types.
  			holder.textView6.setText(String.valueOf(0));
  			//Para las dos primeras
	      holder.textView6.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
		      holder.textView3.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
				holder.textView4.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
				
  			//Para la tercera
  		      holder.textView5.setTextColor(activity.getResources().getColor(R.color.gris_fondonegro));
  		    
			holder.imageView3.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_general_entrada_gris));
		      holder.imageView4.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
      			holder.imageView5.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_copa_gris));
			holder.imageView6.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
      			holder.imageView7.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_rrpp_consumicion_gris));
			holder.imageView8.setImageDrawable(activity.getResources().getDrawable(R.drawable.punto_actividad));
			
  		}  		
      
      // Minus button. It works only on the selected row and edits that row's views directly,
      // without a full redraw.
      holder.imageView9.setOnClickListener(new View.OnClickListener() {
    	  @Override
    		public void onClick(View arg0) {
      			// No row selected yet, so there is no type to subtract from.
      			if (posicion!=-1){
      		      	
      				// Pressed on a row other than the selected one, so the same toast is shown
      				// instead.
      				if (position==posicion){
      					if (vector[position].getSel1()){
      						//restar entradas
      						cuantas_entradas=Integer.parseInt(holder.textView6.getText().toString());
      						// The value is read back from textView6, which the last redraw or
      						// button press set from the same field. It floors at 0: at 0, a press
      						// gives -1 and is clamped back to 0.
      						cuantas_entradas--;
      						
      						if (cuantas_entradas<=0)
      							cuantas_entradas=0;
      						
      						holder.textView6.setText(String.valueOf(cuantas_entradas));
      						// Label shows base plus pending, for example a base of 5 with 2
      						// pending gives "5 (+2)". The current user's row uses the contador_*
      						// counters as the base; other rows use total_*.
      						if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
	      							holder.textView3.setText(String.valueOf(lista.get(position).getContador_entradas()) + " (+"+ String.valueOf(cuantas_entradas)+")");
    						}else{
    							holder.textView3.setText(String.valueOf(lista.get(position).getTotal_entradas()) + " (+"+ String.valueOf(cuantas_entradas)+")");
    						}
      					}else if(vector[position].getSel2()){
      						//restar entradas_copas
      						cuantas_entradas_copas=Integer.parseInt(holder.textView6.getText().toString());
      						// Same decrement with a floor of 0 for entries with drink.
      						cuantas_entradas_copas--;
      						
      						if (cuantas_entradas_copas<=0)
      							cuantas_entradas_copas=0;
      						
      						holder.textView6.setText(String.valueOf(cuantas_entradas_copas));
      						if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
      							holder.textView4.setText(String.valueOf(lista.get(position).getContador_entradas_copa()) + " (+"+ String.valueOf(cuantas_entradas_copas)+")");
    						}else{
    							holder.textView4.setText(String.valueOf(lista.get(position).getTotal_entradas_copa()) + " (+"+ String.valueOf(cuantas_entradas_copas)+")");
    						}
      					}else if(vector[position].getSel3()){
      						//restar copas
      						cuantas_copas=Integer.parseInt(holder.textView6.getText().toString());
      						// Same decrement with a floor of 0 for drinks.
      						cuantas_copas--;
      						
      						if (cuantas_copas<=0)
      							cuantas_copas=0;
      						
      						holder.textView6.setText(String.valueOf(cuantas_copas));
      						if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
      							holder.textView5.setText(String.valueOf(lista.get(position).getContador_copas()) + " (+" + String.valueOf(cuantas_copas) + ")");
    						}else{
    							holder.textView5.setText(String.valueOf(lista.get(position).getTotal_copas()) + " (+" + String.valueOf(cuantas_copas) + ")");
    						}
      					}
      				}else{
      					Toast toast = Toast.makeText(activity,"Tienes que seleccionar el tipo",250);
      					toast.show();
      				}
      					
      				
      			}else{
      				Toast toast = Toast.makeText(activity,"Tienes que seleccionar el tipo",250);
      				toast.show();
      			}
  			}
  			});
      
      // Plus button, with the same selection checks as minus; the upper cap is the matching
      // total_* stock.
      holder.imageView10.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View arg0) {
  			if (posicion!=-1){
  		      	
  				if (position==posicion){
  					if (vector[position].getSel1()){
  						//sumar entradas
  						cuantas_entradas=Integer.parseInt(holder.textView6.getText().toString());
  						cuantas_entradas++;
  						
  						// Capped at the stock: with total_entradas 3 and 3 pending, a press gives
  						// 4, which is set back to 3 and triggers the sold-out toast.
  						if (cuantas_entradas>total_entradas){
  							cuantas_entradas=total_entradas;
  							Toast toast = Toast.makeText(activity,"Entradas ya agotadas",250);
      	      				toast.show();
  						}
  						
  						holder.textView6.setText(String.valueOf(cuantas_entradas));
  						if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
  							holder.textView3.setText(String.valueOf(lista.get(position).getContador_entradas()) + " (+"+ String.valueOf(cuantas_entradas)+")");
						}else{
							holder.textView3.setText(String.valueOf(lista.get(position).getTotal_entradas()) + " (+"+ String.valueOf(cuantas_entradas)+")");
						}
  					}else if(vector[position].getSel2()){  						
  						cuantas_entradas_copas=Integer.parseInt(holder.textView6.getText().toString());
  						cuantas_entradas_copas++;
  						
  						// Same cap for entries with drink, against total_entradas_copas.
  						if (cuantas_entradas_copas>total_entradas_copas){
  							cuantas_entradas_copas=total_entradas_copas;
  							Toast toast = Toast.makeText(activity,"Entradas con Consumici\u00f3n ya agotadas",250);
      	      				toast.show();
  						}
  						
  						holder.textView6.setText(String.valueOf(cuantas_entradas_copas));
  						if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
  							holder.textView4.setText(String.valueOf(lista.get(position).getContador_entradas_copa()) + " (+"+ String.valueOf(cuantas_entradas_copas)+")");
    					}else{
    						holder.textView4.setText(String.valueOf(lista.get(position).getTotal_entradas_copa()) + " (+"+ String.valueOf(cuantas_entradas_copas)+")");
    					}
  					}else if(vector[position].getSel3()){  						
  						cuantas_copas=Integer.parseInt(holder.textView6.getText().toString());
  						cuantas_copas++;
  						
  						// Same cap for drinks, against total_copas.
  						if (cuantas_copas>total_copas){
  							cuantas_copas=total_copas;
  							Toast toast = Toast.makeText(activity,"Copas ya agotadas",250);
      	      				toast.show();
  						}
  						
  						holder.textView6.setText(String.valueOf(cuantas_copas));
  						if (lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
  							holder.textView5.setText(String.valueOf(lista.get(position).getContador_copas()) + " (+" + String.valueOf(cuantas_copas) +")");
    					}else{
    						holder.textView5.setText(String.valueOf(lista.get(position).getTotal_copas()) + " (+" + String.valueOf(cuantas_copas) +")");
    					}
  					}
  				}else{
  					Toast toast = Toast.makeText(activity,"Tienes que seleccionar el tipo",250);
  					toast.show();
  				}
  					
  				
  			}else{
  				Toast toast = Toast.makeText(activity,"Tienes que seleccionar el tipo",250);
  				toast.show();
  			}
  				
  			}
  			});
      
      
      //Cargamos el total de una posición en el textview
      if (posicion!=-1){
      	
	      	// Counter labels. A type-2 row belonging to the current user shows its contador_*
	      	// values; every other row shows total_*. Only the selected row appends the pending
	      	// amounts as "(+n)".
	      	if (position == posicion){
	      		if (lista.get(position).getId_tipo_usuario() == 2 && lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
		      		  holder.textView3.setText(String.valueOf(lista.get(position).getContador_entradas())+ " (+"+String.valueOf(cuantas_entradas)+")");
		        	  holder.textView4.setText(String.valueOf(lista.get(position).getContador_entradas_copa())+ " (+"+ String.valueOf(cuantas_entradas_copas)+")");
		        	  holder.textView5.setText(String.valueOf(lista.get(position).getContador_copas())+ " (+"+ String.valueOf(cuantas_copas)+")");
		      	}else{
		      		holder.textView3.setText(String.valueOf(lista.get(position).getTotal_entradas())+ " (+"+ String.valueOf(cuantas_entradas)+")");
	      		  	holder.textView4.setText(String.valueOf(lista.get(position).getTotal_entradas_copa())+ " (+"+ String.valueOf(cuantas_entradas_copas)+")");
	      		  	holder.textView5.setText(String.valueOf(lista.get(position).getTotal_copas())+ " (+"+ String.valueOf(cuantas_copas)+")");
		      	}
			    }else {
		      	if (lista.get(position).getId_tipo_usuario() == 2 && lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
		      		  holder.textView3.setText(String.valueOf(lista.get(position).getContador_entradas()));
		        	  holder.textView4.setText(String.valueOf(lista.get(position).getContador_entradas_copa()));
		        	  holder.textView5.setText(String.valueOf(lista.get(position).getContador_copas()));
		        	  
		      	}else{
		      		holder.textView3.setText(String.valueOf(lista.get(position).getTotal_entradas()));
	      		  	holder.textView4.setText(String.valueOf(lista.get(position).getTotal_entradas_copa()));
	      		  	holder.textView5.setText(String.valueOf(lista.get(position).getTotal_copas()));
	      		  	
		      	}
		      	
			    }
      		
      	}else{
      		// No selection at all, so every row shows the bare counts.
      		if (lista.get(position).getId_tipo_usuario() == 2 && lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
      		  holder.textView3.setText(String.valueOf(lista.get(position).getContador_entradas()));
        	  holder.textView4.setText(String.valueOf(lista.get(position).getContador_entradas_copa()));
        	  holder.textView5.setText(String.valueOf(lista.get(position).getContador_copas()));
        	  
      	}else{
      		holder.textView3.setText(String.valueOf(lista.get(position).getTotal_entradas()));
      		  holder.textView4.setText(String.valueOf(lista.get(position).getTotal_entradas_copa()));
      		  holder.textView5.setText(String.valueOf(lista.get(position).getTotal_copas()));
      		  
      	}
      }
      
      // Send. The branch depends on the row: the current user's own type-2 row redeems through
      // canjeosRRPP, another type-2 row goes to repartirPasesRRPP, a type-1 row to
      // repartirPasesAmigos, and any other type does nothing. The listener does not compare
      // position with posicion, so it sends whatever pending amounts are held, even when they are
      // all zero.
      holder.textView2.setOnClickListener(new View.OnClickListener() {
    	  
    	  
  			@Override
  			public void onClick(View v) {
  				if (lista.get(position).getId_tipo_usuario() == 2 && lista.get(position).getId() == myAplicacion_sinactivity.getCodigoUsuario()){
  						//CANJEOS RRPP A MI
	  		      	
	  		      	//---------------  LOGICA DE CANJEAR DE RRPP A RRPP --------------------------------
  					CanjeoRRPP aux = new CanjeoRRPP();
  	      			aux.setId_rrpp(myAplicacion_sinactivity.getCodigoUsuario());
  	              	aux.setFecha(fechaLista);
  	              	aux.setTotal_entradas(cuantas_entradas);
  	              	aux.setTotal_entradas_copa(cuantas_entradas_copas);
  	              	aux.setTotal_copas(cuantas_copas);
  	              	
  	              	Boolean resultadoBool = false;
					
  	              	// Only a true result changes local state. On false the pending amounts and the
  	              	// selection stay as they were, so the user can try again.
  	              	resultadoBool=myAplicacion_sinactivity.canjeosRRPP(aux, activity);
					
  	              	if (resultadoBool){
  	              		// Adds to contador_*, the base the redraw shows for this own row.
  	              		lista.get(position).setContador_entradas(lista.get(position).getContador_entradas()+cuantas_entradas);
  		      			lista.get(position).setContador_entradas_copa(lista.get(position).getContador_entradas_copa()+cuantas_entradas_copas);
  		      			lista.get(position).setContador_copas(lista.get(position).getContador_copas()+cuantas_copas);
  		      			
  		      			// Shrinks the stock that caps the plus button: with total_copas 10 and 3
  		      			// drinks sent, the cap becomes 7.
  		      			total_copas=total_copas-cuantas_copas;
  		      			total_entradas=total_entradas-cuantas_entradas;
  		      			total_entradas_copas=total_entradas_copas-cuantas_entradas_copas;
  		      			
  		      			// Clearing the selection sends the next tap on any type area down the
  		      			// other-row path, which starts a new selection from zero.
  		      			posicion=-1;
  		      			
  		      			// Must run before the next line zeroes the counts, because its arguments
  		      			// are the amounts just sent.
  		      			fragmentLista.actulizarContadores(cuantas_entradas, cuantas_entradas_copas, cuantas_copas);
  		      			cuantas_entradas=0; cuantas_entradas_copas=0; cuantas_copas=0;
  		      			
  		      			// Redraw with posicion at -1, so every row goes back to grey with bare
  		      			// counts.
  		      			notifyDataSetChanged();
  		      			
  	              		Toast toast = Toast.makeText(activity,"Mis pases canjeados OK",250);
         	    		toast.show();
  	              	}else{
  	              		Toast toast = Toast.makeText(activity,"ERROR Mis pases canjeados",250);
   	    	    		toast.show();
  	              	}
                	//---------------  FIN LOGICA DE CANJEAR DE RRPP A RRPP --------------------------------
	  		      	
  	    			}else if (lista.get(position).getId_tipo_usuario() == 2){
	  		      		//REPARTIR DE RRPP A SUS MIEMBROS
	  		      	
	  		      	//---------------  LOGICA DE REPARTIR DE RRPP A RRPP --------------------------------
  	    				RepartirPasesRRPP aux = new RepartirPasesRRPP();
  						// The current user is recorded as the sender and the row's member as the
  						// receiver.
  						aux.setId_jefe_rrpp(myAplicacion_sinactivity.getCodigoUsuario());
  	              		aux.setId_rrpp(lista.get(position).getId());
  	              		aux.setFecha(fechaLista);
  	              		aux.setContador_entradas(cuantas_entradas);
  	              		aux.setContador_entradas_copa(cuantas_entradas_copas);
  	              		aux.setContador_copas(cuantas_copas);
  	              	
  	              		Boolean resultadoBool = false;
					
  	              		resultadoBool=myAplicacion_sinactivity.repartirPasesRRPP(aux, activity);
					
  	              		if (resultadoBool){
  	              			// Adds to total_*, the base shown for other members' rows.
  	              			lista.get(position).setTotal_entradas(lista.get(position).getTotal_entradas()+cuantas_entradas);
  	              			lista.get(position).setTotal_entradas_copa(lista.get(position).getTotal_entradas_copa()+cuantas_entradas_copas);
  	              			lista.get(position).setTotal_copas(lista.get(position).getTotal_copas()+cuantas_copas);
		      			
  	              			total_copas=total_copas-cuantas_copas;
  	              			total_entradas=total_entradas-cuantas_entradas;
  	              			total_entradas_copas=total_entradas_copas-cuantas_entradas_copas;
		      			
  	              			// Clears the selection, as in the redeem branch, so the next tap
  	              			// starts from zero.
  	              			posicion=-1;
		      			
  	              			// Called while the counts still hold the sent amounts, before they are
  	              			// reset.
  	              			fragmentLista.actulizarContadores(cuantas_entradas, cuantas_entradas_copas, cuantas_copas);
  	              			cuantas_entradas=0; cuantas_entradas_copas=0; cuantas_copas=0;
		      			
  	              			notifyDataSetChanged();
		      			
  	              			Toast toast = Toast.makeText(activity,"Mis pases repartidos a mi equipo OK",250);
         	    			toast.show();
  	              		}else{
  	              			Toast toast = Toast.makeText(activity,"ERROR Mis pases repartidos a mi equipo",250);
   	    	    			toast.show();
  	              		}
	                //---------------  FIN LOGICA DE REPARTIR DE RRPP A RRPP --------------------------------
	  		      	
  	    			}else if (lista.get(position).getId_tipo_usuario() == 1){
	  		      		//REPARTIR DE RRPP A SUS AMIGOS
	  		      	
	  		      	//---------------  LOGICA DE REPARTIR DE RRPP A AMIGOS ------------------------------
		      			RepartirPasesAmigos aux = new RepartirPasesAmigos();
		      			// Same pattern for a type-1 row: the current user sends to that member
		      			// through repartirPasesAmigos.
		      			aux.setId_rrpp(myAplicacion_sinactivity.getCodigoUsuario());
		              	aux.setId_amigo(lista.get(position).getId());
		              	aux.setFecha(fechaLista);
		              	aux.setContador_entradas(cuantas_entradas);
		              	aux.setContador_entradas_copa(cuantas_entradas_copas);
		              	aux.setContador_copas(cuantas_copas);
	              	
		              	Boolean resultadoBool = false;
					
		              	resultadoBool=myAplicacion_sinactivity.repartirPasesAmigos(aux, activity);
					
		              	if (resultadoBool){
		              		// On success the member's total_* grow and the stock below shrinks by
		              		// the same amounts.
		              		lista.get(position).setTotal_entradas(lista.get(position).getTotal_entradas()+cuantas_entradas);
		              		lista.get(position).setTotal_entradas_copa(lista.get(position).getTotal_entradas_copa()+cuantas_entradas_copas);
		              		lista.get(position).setTotal_copas(lista.get(position).getTotal_copas()+cuantas_copas);
						
		              		total_copas=total_copas-cuantas_copas;
		              		total_entradas=total_entradas-cuantas_entradas;
		              		total_entradas_copas=total_entradas_copas-cuantas_entradas_copas;
						
		              		posicion=-1;
						
		              		// Reports the sent amounts before they are reset, then redraws with no
		              		// selection.
		              		fragmentLista.actulizarContadores(cuantas_entradas, cuantas_entradas_copas, cuantas_copas);
		              		cuantas_entradas=0; cuantas_entradas_copas=0; cuantas_copas=0;
						
		              		notifyDataSetChanged();
						
		              		Toast toast = Toast.makeText(activity,"Mis pases repartidos a mis amigos OK",250);
		     			   toast.show();
		              		}else{
		              			Toast toast = Toast.makeText(activity,"ERROR Mis pases repartidos a mis amigos",250);
		     			   toast.show();
		              		}
	                //---------------  FIN LOGICA DE REPARTIR DE RRPP A AMIGOS --------------------------------
					}
	  		      	
  				}
  				});
    	  
    //Vinculación de la etiqueta con nuestro holder
  	vi.setTag(holder);
      
      //Retornamos el layout
      return vi;
    }
  
    
    
    
    public List<Equipo> getItemList() {  
        // Returns the adapter's own list, so changes made through it show on the next redraw.
        return lista;  
    }  
  
    public void setItemList(List<Equipo> list) {  
        // Swaps the list without calling notifyDataSetChanged. stars and vector keep their
        // constructor size, so the new list must not have more rows than the old one.
        this.lista = list;  
    }  
    
    @Override  
    public void notifyDataSetChanged() {  
        // Behaves exactly like the base class; every state change above funnels through it to
        // trigger getView for all visible rows.
        super.notifyDataSetChanged();  
    }  
      
    public void setCheck(int position){  
        // Reading the item throws IndexOutOfBoundsException for a position outside the list;
        // otherwise the method only forces a redraw.
        lista.get(position);  
        notifyDataSetChanged();  
    }
    
    //FUNCIONES DE GUARDADO DE OBJETOS
    
  //FUNCION PASAR OBJETOS A LOS INTENT  --------------------------------------------
  	public String guardarAplicacionParaIntent(Aplicacion_sinactivity aplicacion){
  		
  		// Returns the object's fields as JSON text, in Gson's default field mapping.
  		Gson gson= new Gson();
  		String json = gson.toJson(aplicacion);
  		
  		return json;
  	}
  	
  	//FUNCION CARGAR OBJETOS DE LOS INTENT  --------------------------------------------
  	public Aplicacion_sinactivity cargarAplicacionParaIntent(String carga){
  		
  		Aplicacion_sinactivity aplicacion=null;
  		
  		Gson gson= new Gson();
  		// The type is not generic, so this token resolves to the plain class.
  		Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
  		// Malformed text makes Gson throw JsonSyntaxException; null input yields null, which the
  		// method returns as is.
  		Aplicacion_sinactivity aux= gson.fromJson(carga, type);
  		
  		if (aux!=null){
  			aplicacion=aux;
  		}
  		
  		return aplicacion;
  	}
  	
  //FUNCION APLICACION PASAR APLICACION OBJETO A PREFERENCES  ----------------------------------------------
  	public void guardarAplicacionParaPreferences (Aplicacion_sinactivity aplicacion, Activity actividad){
  		Gson gson= new Gson();
  		String json = gson.toJson(aplicacion);
  		
  		// Stored under the key "aplicacion" in the private "Misdatos" file. commit writes on the
  		// calling thread, and its boolean result is not checked.
  		SharedPreferences mSharedPreference1= actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
  		SharedPreferences.Editor editor = mSharedPreference1.edit();
  		editor.putString("aplicacion", json);
  		editor.commit();	
  	}
  	
  //FUNCION APLICACION CARGAR APLICACION OBJETO DE PREFERENCES  -----------------------------------------------
  	public Aplicacion_sinactivity cargarAplicacionParaPreferences (Activity actividad){
  		SharedPreferences preferences = actividad.getSharedPreferences("Misdatos", Context.MODE_PRIVATE);
  		// Before the first save the key is missing and carga is null; fromJson then returns null,
  		// so callers must handle a null result.
  		String carga=preferences.getString("aplicacion", null);
  		
  		Aplicacion_sinactivity aplicacion=null;
  		
  		Gson gson= new Gson();
  		Type type = new TypeToken<Aplicacion_sinactivity>() {}.getType();
  		Aplicacion_sinactivity aux= gson.fromJson(carga, type);
  		
  		if (aux!=null){
  			aplicacion=aux;	
  		}
  		
  		return aplicacion;
  		
  	}

}
