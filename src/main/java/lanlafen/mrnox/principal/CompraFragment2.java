/*
 * Shows an information step in the purchase flow with a help icon and a continue button, holding
 * the Compras record and balance given to its constructor. The help icon opens a dialog with the
 * help title and body text. The button forwards the same record and balance to the host activity's
 * MostrarCompra3 as step 3, choosing the host type by isFiesta.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Compras;

public class CompraFragment2 extends Fragment{
	
	/**
	 * Static and shared across instances; set by whichever Activity-taking constructor ran last.
	 */
	private static Typeface tf;
	/**
	 * Assigned only by the constructors that take a Compras. The help dialog uses the host
	 * activity instead.
	 */
	private Activity activity;
	/**
	 * Starts as an empty record so the constructors that take no Compras still forward a non-null
	 * object.
	 */
	private Compras myCompras = new Compras();
	private double mySaldo = 0;
	
	private TextView textView1;
	private TextView textView2;
	
	private Button button1;
	private ImageView imageViewHelp;
	
	private Boolean isFiesta = false;


    public CompraFragment2() {
    }
    
    public CompraFragment2(int position) {

    }
    
    /**
     * Only loads the font; the record, balance and isFiesta keep their defaults.
     */
    public CompraFragment2(Activity act)
    {
    	tf = Typeface.createFromAsset(act.getAssets(), "Signika-Regular.ttf");
    }
    
    public CompraFragment2(Activity act, Compras aux, double aux2)
    {
    	activity = act;
    	tf = Typeface.createFromAsset(act.getAssets(), "Signika-Regular.ttf");
    	this.myCompras = aux;
    	this.mySaldo = aux2;
    }
    
    public CompraFragment2(Activity act, Compras aux, double aux2, Boolean aux3)
    {
    	activity = act;
    	tf = Typeface.createFromAsset(act.getAssets(), "Signika-Regular.ttf");
    	this.myCompras = aux;
    	this.mySaldo = aux2;
    	this.isFiesta = aux3;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View myFragmentView = inflater.inflate(R.layout.compra_fragment2, container, false);
        
        imageViewHelp = (ImageView) myFragmentView.findViewById(R.id.imageViewHelp);
        imageViewHelp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder;
				// The constructor taking a theme exists from API 11, so older devices fall back to
				// the default dialog style.
				if (Build.VERSION.SDK_INT >= 11) {
					alertDialogBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Panel);
				} else {
					alertDialogBuilder = new AlertDialog.Builder(getActivity());
				}
				
				String alert_title = getResources().getString(R.string.compra_fragment_ayuda_titulo);
				String alert_description = getResources().getString(R.string.compra_fragment_ayuda_cuerpo);
						
				alertDialogBuilder.setTitle(alert_title);
				alertDialogBuilder.setMessage(alert_description).setCancelable(true).setPositiveButton("De acuerdo",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								});

				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
				// The message view is looked up only after show(), since the dialog's content is
				// created then; the text is then made smaller and italic.
				TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
				textView.setTextSize(10);  
				textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
				
			}
		});
        
        
        
        textView1 = (TextView) myFragmentView.findViewById(R.id.textView1);
        textView1.setTypeface(tf);
        
        textView2 = (TextView) myFragmentView.findViewById(R.id.textView2);
        textView2.setTypeface(tf);
        
        button1 = (Button) myFragmentView.findViewById(R.id.button1);
        button1.setTypeface(tf);
        
        button1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Step 3 with the stored record and balance; the cast throws ClassCastException if
				// the host is not the activity type implied by isFiesta.
				if (!isFiesta)
					((DetallesEntradasActivityF)getActivity()).MostrarCompra3(3, myCompras, mySaldo);
				else
					((DetallesFiestasActivityF)getActivity()).MostrarCompra3(3, myCompras, mySaldo, isFiesta);
			}
		});
		
        return myFragmentView;
    }
	
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
}
