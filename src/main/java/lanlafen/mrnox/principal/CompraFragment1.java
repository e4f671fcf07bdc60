/*
 * Shows the purchase screen for a single entry, where the buyer picks a number of units from 1 to
 * 10 and sees the price for that amount, then passes a purchase record to the host activity. The
 * constructors load a shared font and store the entry in static fields, so one of the constructors
 * taking a FichaEntrada must run before onCreateView reads its price. onCreateView wires the
 * number picker and two image buttons to the same unit counter, auxUnidades. Each change
 * recomputes the total and rewrites the labels. The confirm button then hands the result to
 * whichever host activity matches isFiesta.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import java.lang.reflect.Field;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Compras;
import lanlafen.mrnox.objetos.FichaEntrada;

public class CompraFragment1 extends Fragment{
	
	private static Typeface tf;
	private Activity activity;
	/**
	 * Static, so the most recently constructed fragment's entry is what every instance prices
	 * against.
	 */
	private static FichaEntrada myFichaEntrada;
	private Compras compras;
	
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	
	private Button button1;
	private ImageView imageView1;
	private ImageView imageView2;
	
	/**
	 * Totals are rounded to cents on each recomputation; auxUnidades is the one count that the
	 * picker, both image buttons and the confirm button share.
	 */
	private double auxSubtotal = 0.00;
	private double auxDescuentos = 0.00;
	private double auxTotal = 0.00;
	private int auxUnidades = 1;
	
	/**
	 * Selects which host activity type the confirm button casts to; false means
	 * DetallesEntradasActivityF.
	 */
	private Boolean isFiesta = false;

    /**
     * Leaves tf and myFichaEntrada as whatever earlier constructors set, or null if none has run.
     */
    public CompraFragment1() {
    }
    
    public CompraFragment1(int position) {

    }
    
    /**
     * These constructors overwrite the static font and entry for all instances, not only this
     * one.
     */
    public CompraFragment1(Activity act)
    {
    	activity = act;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
    }
    
    public CompraFragment1(Activity act, Boolean aux)
    {
    	activity = act;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
    	this.isFiesta = aux;
    }
    
    public CompraFragment1(Activity act, FichaEntrada aux)
    {
    	activity = act;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
    	// The freshly created FichaEntrada is replaced by the argument on the next line, so the
    	// stored entry is the caller's object.
    	myFichaEntrada = new FichaEntrada();
    	myFichaEntrada = aux;
    }
    
    public CompraFragment1(Activity act, FichaEntrada aux, Boolean aux2)
    {
    	activity = act;
    	tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
    	myFichaEntrada = new FichaEntrada();
    	myFichaEntrada = aux;
    	this.isFiesta = aux2;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View myFragmentView = inflater.inflate(R.layout.compra_fragment1, container, false);
        // Taken from the attached host so the no-argument constructors, which leave activity
        // unset, still have a context for resources below.
        activity = getActivity();
        
        textView1 = (TextView) myFragmentView.findViewById(R.id.textView1);
        textView1.setTypeface(tf);

        textView2 = (TextView) myFragmentView.findViewById(R.id.textView2);
        textView2.setTypeface(tf);

        textView3 = (TextView) myFragmentView.findViewById(R.id.textView3);
        textView3.setTypeface(tf);

        textView4 = (TextView) myFragmentView.findViewById(R.id.textView4);
        textView4.setTypeface(tf);

        textView5 = (TextView) myFragmentView.findViewById(R.id.textView5);
        textView5.setTypeface(tf);

        textView6 = (TextView) myFragmentView.findViewById(R.id.textView6);
        textView6.setTypeface(tf);

        textView7 = (TextView) myFragmentView.findViewById(R.id.textView7);
        
        textView7.setTypeface(tf);

        textView8 = (TextView) myFragmentView.findViewById(R.id.textView8);
        textView8.setTypeface(tf);
        
        textView9 = (TextView) myFragmentView.findViewById(R.id.textView9);
        textView9.setTypeface(tf);
        
        button1 = (Button) myFragmentView.findViewById(R.id.button1);
        button1.setTypeface(tf);
        
        //PRIMERO CONFIGURAR PICKER Y SET ACTUAL VALUE
        final NumberPicker np = (NumberPicker) myFragmentView.findViewById(R.id.numberPicker1);
        np.setMaxValue(10);
        np.setMinValue(1);
        np.setValue(1);
        // White wheel and input text; the result is ignored, so if reflection fails the picker
        // keeps its default colours.
        setNumberPickerTextColor(np, activity.getResources().getColor(R.color.blanco));
        
        textView2.setText("1" + activity.getResources().getString(R.string.compra_fragment1_2));
        
        this.auxUnidades = 1;

        // Rounds to cents by scaling by 100, rounding to a long and dividing back; for example, 3
        // units at 7.499 gives 22.497, then 2249.7, which rounds to 2250 and gives 22.5, shown as
        // 22.50. Subtotal and total are identical because no discount is applied.
        auxSubtotal = (double) (Math.round(((this.auxUnidades * myFichaEntrada.getPrecio()))*100))/100;
        
        auxTotal = (double) (Math.round(((this.auxUnidades * myFichaEntrada.getPrecio()))*100))/100;

	
		//ACTUALIZAR CAMPOS SUBTOTAL, DESCUENTOS, TOTAL
        textView3.setText(String.format("%.2f", this.auxTotal) + "\u20AC");
        textView5.setText(String.format("%.2f", this.auxTotal) + "\u20AC");
        textView3.setText(String.format("%.2f", this.auxTotal) + "\u20AC");
        // The discount label is always written as zero, here and in every later refresh.
        textView7.setText(String.format("%.2f", 0.00) + "\u20AC");
        textView9.setText(String.format("%.2f", this.auxTotal)+ "\u20AC");
        
		//CAMBIO DEL PICKER
		np.setOnValueChangedListener(new OnValueChangeListener() {
		  @Override
		  public void onValueChange(NumberPicker picker, int oldVal, int newVal){
			    textView2.setText(newVal + activity.getResources().getString(R.string.compra_fragment1_2));
			    CompraFragment1.this.auxUnidades = newVal;
				
				//ACTUALIZAR CAMPOS SUBTOTAL, DESCUENTOS, TOTAL
			    auxSubtotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio()))*100))/100;
		        
		        auxTotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio()) ) *100))/100;

			    
		        textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		        textView5.setText(String.format("%.2f", auxTotal) + "\u20AC");
		        textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		        textView7.setText(String.format("%.2f", 0.00) + "\u20AC");
		        textView9.setText(String.format("%.2f", auxTotal)+ "\u20AC");
		   }
		});
		
		button1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// A new record is built on each tap with fixed zero values for the generic,
				// cancelled and user fields, plus the entry id, the rounded total and the current
				// units.
				compras = new Compras();
				compras.setEs_generica(0);
				compras.setCancelada(0);
				compras.setId_entrada(myFichaEntrada.getId());
				compras.setId_usuario(0);
				compras.setPrecio_total(auxTotal);
				compras.setUnidades(auxUnidades);
				
				// The cast throws ClassCastException if the host is not the activity type implied
				// by isFiesta; step 2 and a balance of 0.0 are passed on.
				if (!isFiesta) {
					((DetallesEntradasActivityF)getActivity()).MostrarCompra3(2, compras, 0.0);
				}
				else {
					((DetallesFiestasActivityF)getActivity()).MostrarCompra3(2, compras, 0.0, isFiesta);
				}
			}
		});
		
		imageView1 = (ImageView) myFragmentView.findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // At the maximum of 10 the counter still increments to 11, and the next block
				  // then wraps it back to 1; from 9 it reaches 10 and the wrap block is skipped.
				  if(auxUnidades <= np.getMaxValue())
		          {
		              auxUnidades = auxUnidades + 1;
		              textView2.setText("" + auxUnidades + activity.getResources().getString((R.string.compra_fragment1_2)));
		              
		              auxSubtotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio()))*100))/100;
		              auxTotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio())) *100))/100;
		              
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView5.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView7.setText(String.format("%.2f", 0.00) + "\u20AC");
		              textView9.setText(String.format("%.2f", auxTotal)+ "\u20AC");
		              
		              np.setValue(auxUnidades);
		          }
		          // past the maximum, wrap back to one unit
		          if(auxUnidades == (np.getMaxValue()+1))
		          {
		        	  auxUnidades = 1;
		              textView2.setText("" + auxUnidades + activity.getResources().getString((R.string.compra_fragment1_2)));
		              
		              auxSubtotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio()))*100))/100;
		              auxTotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio())) *100))/100;
		              
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView5.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView7.setText(String.format("%.2f", 0.00) + "\u20AC");
		              textView9.setText(String.format("%.2f", auxTotal)+ "\u20AC");
		              
		              np.setValue(auxUnidades);
		          }
		        
			}
		});
		imageView2 = (ImageView) myFragmentView.findViewById(R.id.imageView2);
		imageView2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // From 1 the counter drops to 0 and is pushed to the picker, then the block
				  // below replaces it with the maximum, so one tap moves 1 to 10.
				  if(auxUnidades > 0)
		          {
		              auxUnidades = auxUnidades - 1;
		              textView2.setText("" + auxUnidades + activity.getResources().getString((R.string.compra_fragment1_2)));
		              
		              auxSubtotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio()))*100))/100;
		              auxTotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio())) *100))/100;
		              
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView5.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView7.setText(String.format("%.2f", 0.00) + "\u20AC");
		              textView9.setText(String.format("%.2f", auxTotal)+ "\u20AC");
		              
		              np.setValue(auxUnidades);

		          }
		          // below one unit, wrap around to the maximum
		          if(auxUnidades == 0)
		          {
		        	  auxUnidades = np.getMaxValue();
		              textView2.setText("" + auxUnidades + activity.getResources().getString((R.string.compra_fragment1_2)));
		              
		              auxSubtotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio()))*100))/100;
		              auxTotal = (double) (Math.round(((auxUnidades * myFichaEntrada.getPrecio())) *100))/100;
		              
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView5.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView3.setText(String.format("%.2f", auxTotal) + "\u20AC");
		              textView7.setText(String.format("%.2f", 0.00) + "\u20AC");
		              textView9.setText(String.format("%.2f", auxTotal)+ "\u20AC");
		              
		              np.setValue(auxUnidades);
		          }        
			}
		});
        
        
        return myFragmentView;
    }
	
	// Recolours the picker's wheel through its private paint field
	public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)
	 {
	    // Scans for the first EditText child, which is the picker's visible input field, and
	    // returns true on the first child where both paint and text are recoloured. It returns
	    // false when no child is an EditText or when each attempt throws; failures are only
	    // logged.
	    final int count = numberPicker.getChildCount();
	    for(int i = 0; i < count; i++){
	       final View child = numberPicker.getChildAt(i);
	       if(child instanceof EditText){
	          try{
	             // Looks the field up on the runtime class of the picker, so a subclass of
	             // NumberPicker that does not declare mSelectorWheelPaint itself raises
	             // NoSuchFieldException.
	             Field selectorWheelPaintField = numberPicker.getClass()
	             .getDeclaredField("mSelectorWheelPaint");
	             selectorWheelPaintField.setAccessible(true);
	             ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
	             ((EditText)child).setTextColor(color);
	             ((EditText)child).setTypeface(tf);
	             // Redraws the wheel so the new paint colour shows on the unselected values too.
	             numberPicker.invalidate();
	             return true;
	          } catch (NoSuchFieldException noe){
	             Log.w("setNumberPickerTextColor", noe);
	          } catch (IllegalAccessException e){
	             Log.w("setNumberPickerTextColor", e);
	          } catch (IllegalArgumentException e){
	             Log.w("setNumberPickerTextColor", e);
	          }
	       } 
	    }
	       return false; 
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
