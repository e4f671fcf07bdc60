/*
 * Shows the final purchase summary: the balance, the purchase total and what remains. Remaining is
 * computed as balance minus total, so balance 30 and total 12.5 show 30,00€, 12,50€ and 17,50€ in
 * a ',' locale. Pressing the button forwards the purchase and balance to the host activity, cast
 * by isFiesta to DetallesEntradasActivityF or DetallesFiestasActivityF. Values come only from the
 * constructor.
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
import android.widget.TextView;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Compras;

public class CompraFragment5 extends Fragment {

	private static Typeface tf = null;

	private Activity activity = null;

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
	
	private Compras myCompras = new Compras();
	private double mySaldo=0;
	
	private Boolean isFiesta=false;
	
	public CompraFragment5() {

	}

	public CompraFragment5(int i) {

	}
	
	public CompraFragment5(Activity actividad) {

		this.activity=actividad;
		
		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		// With this constructor the total starts at 0.0 and the balance stays 0, so the summary
		// shows zeros through the non-null branch.
		myCompras.setPrecio_total(0.0);

	}

	public CompraFragment5(Activity actividad, Compras compras, double saldo) {

		this.activity=actividad;
		
		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.myCompras=compras;
		mySaldo=saldo;

	}
	
	public CompraFragment5(Activity actividad, Compras compras, double saldo, Boolean fiesta) {

		this.activity=actividad;
		
		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.myCompras=compras;
		mySaldo=saldo;
		isFiesta=fiesta;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myFragmentView = inflater.inflate(R.layout.compra_fragment5,
				container, false);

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
		
		// A null total shows 0,00 for the total and remaining figures, while textView4 still shows
		// the balance passed in.
		if(myCompras!=null){
			textView4.setText(String.format("%.2f", mySaldo)+ "€");
			if(myCompras.getPrecio_total()!=null){
				textView5.setText(String.format("%.2f", myCompras.getPrecio_total()) + "€");
				textView6.setText(String.format("%.2f", mySaldo-myCompras.getPrecio_total()) + "€");
				
				// Uses the fragment's own getResources(), so it relies on the fragment being
				// attached rather than on the stored activity.
				textView2.setText(getResources().getString(
						R.string.compra_fragment5_2)
						+ String.format("%.2f", myCompras.getPrecio_total()) + "€");
				textView3.setText(getResources().getString(
						R.string.compra_fragment5_4)
						+ String.format("%.2f", mySaldo-myCompras.getPrecio_total()) + "€");
			}
			else{
				textView5.setText(String.format("%.2f", 0.00) + "€");
				textView6.setText(String.format("%.2f", 0.00) + "€");
				
				textView2.setText(getResources().getString(
						R.string.compra_fragment5_2)
						+ String.format("%.2f", 0.00) + "€");
				textView3.setText(getResources().getString(
						R.string.compra_fragment5_4)
						+ String.format("%.2f", 0.00) + "€");
			}
		}

		button1 = (Button) myFragmentView.findViewById(R.id.button1);
		button1.setTypeface(tf);

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The host receives the balance as given, not the remaining amount shown on
				// screen.
				if(!isFiesta){
					((DetallesEntradasActivityF) getActivity())
				.MostrarCompra3(6,myCompras,mySaldo);
				}
				else{
					
					((DetallesFiestasActivityF) getActivity())
					.MostrarCompra3(6,myCompras,mySaldo,isFiesta);
					
				}
			}
		});
		

		return myFragmentView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
