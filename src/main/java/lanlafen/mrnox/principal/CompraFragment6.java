/*
 * Shows the outcome of a purchase and offers a button to move on. A constructor stores the host
 * activity, a purchase response and whether the purchase is for a party. onCreateView reads the
 * response to pick a message and an icon, and the button hands control back to the host activity.
 * The Signika typeface is loaded from the app assets by each constructor that receives an activity
 * and is kept in a static field, so the last one loaded is the one every view uses.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.ResultadoCompra;
import lanlafen.mrnox.objetos.Compras;
import lanlafen.mrnox.objetos.RespuestaCompra;

public class CompraFragment6 extends Fragment {
	private Button button1;
	private Activity activity;
	private static Typeface tf;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	private ImageView imageView1;
	private RespuestaCompra myRespuestaCompra;
	/**
	 * Decides which host activity type the button casts to; it stays false unless the
	 * three-argument constructor sets it.
	 */
	private Boolean isFiesta = false; 
	
    /**
     * Leaves the activity, font and response unset, so onCreateView returns the layout without
     * filling it.
     */
    public CompraFragment6(){}

    /**
     * The int argument is ignored, so the result is the same as the no-argument constructor.
     */
    public CompraFragment6(int i){
    }
    
    public CompraFragment6(Activity actividad){
    	activity = actividad;
    	tf = Typeface.createFromAsset((activity).getAssets(), "Signika-Regular.ttf");
    }
    
    /**
     * The font is static and shared by every instance; myRespuestaCompra is this instance's own.
     * A fragment without one, as the system rebuilds it, shows the bare layout.
     */
    public CompraFragment6(Activity actividad, RespuestaCompra res){
    	activity = actividad;
    	tf = Typeface.createFromAsset((activity).getAssets(), "Signika-Regular.ttf");
    	myRespuestaCompra = res;
    }
    
    public CompraFragment6(Activity actividad, RespuestaCompra res, Boolean fiesta){
    	activity = actividad;
    	tf = Typeface.createFromAsset((activity).getAssets(), "Signika-Regular.ttf");
    	myRespuestaCompra = res;
    	isFiesta = fiesta;
    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          View myFragmentView = inflater.inflate(R.layout.compra_fragment6, container, false);     
          if (myRespuestaCompra == null)
              return myFragmentView;
          // Replaces the constructor's activity with the one the fragment is attached to, so the
          // resources below come from the current host.
          activity = getActivity();
          textView1 = (TextView) myFragmentView.findViewById(R.id.textView1);
          textView1.setTypeface(tf);
          textView2 = (TextView) myFragmentView.findViewById(R.id.textView2);
          textView2.setTypeface(tf);
          button1 = (Button) myFragmentView.findViewById(R.id.button1);
          button1.setTypeface(tf);
          button1.setOnClickListener(new View.OnClickListener() {
         	 	public void onClick(View v) {
            		// The host must be a DetallesEntradasActivityF when isFiesta is false and a
            		// DetallesFiestasActivityF when it is true, or the cast throws
            		// ClassCastException. Both hosts get 7, an empty Compras and 0.0, and the
            		// party host also gets the flag.
            		if(!isFiesta)
                		((DetallesEntradasActivityF)getActivity()).MostrarCompra3(7, new Compras(), 0.0); 
            		else
            			((DetallesFiestasActivityF)getActivity()).MostrarCompra3(7, new Compras(), 0.0,isFiesta);

         	 	}
         	});	
          imageView1 = (ImageView) myFragmentView.findViewById(R.id.imageView1);
          // Only StockAgotado and Error get the warning icon with a fixed text; any other result
          // value shows the compra_fragment6_1 string and the OK icon.
          if(myRespuestaCompra.getResultado() == ResultadoCompra.StockAgotado){ 
        	  textView1.setText("¡Stock Agotado!");
        	  imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_mono_ups));
          }else if(myRespuestaCompra.getResultado() == ResultadoCompra.Error){ 
        	  textView1.setText("¡ERROR, intentelo de nuevo!");
        	  imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_mono_ups));
          }else{
        	  textView1.setText(activity.getResources().getString(R.string.compra_fragment6_1));
        	  imageView1.setImageDrawable(activity.getResources().getDrawable(R.drawable.icono_monook_512));
          }

          return myFragmentView;
    }
    
  @Override
  public void onDestroy() {
      super.onDestroy();
  }
}
