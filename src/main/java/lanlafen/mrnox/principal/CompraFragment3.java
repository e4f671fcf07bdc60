/*
 * Shows the step of the purchase flow where a top-up amount is set, then hands that amount and the
 * purchase to the host activity. When the balance passed in is zero, the user types the amount.
 * Otherwise the amount is fixed at price minus balance and the field is locked. All inputs arrive
 * through the constructor, and onCreateView reads resources through the stored activity, so the
 * fragment must be built with a constructor that takes the Activity. The click listener reads the
 * same fields onCreateView set. isFiesta chooses whether the host is cast to
 * DetallesEntradasActivityF or DetallesFiestasActivityF.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Compras;

public class CompraFragment3 extends Fragment {

	/**
	 * Static, so it is shared by every instance; each constructor that takes an Activity reloads
	 * it from the asset.
	 */
	private static Typeface tf = null;

	private Activity activity;

	private TextView textView1;
	private TextView textView2;
	private EditText editText1;
	private Button button1;
	
	private Compras myCompras = new Compras();
	
	private double saldo = 0;
	private double precio = 0;
	private int id_usuario = 0;
	/**
	 * Set in onCreateView when a balance exists, or by the click listener from the typed text, and
	 * forwarded to the host on a valid press.
	 */
	private double recarga = 0;
	/**
	 * Chooses which host activity type getActivity() is cast to when advancing.
	 */
	private Boolean isFiesta = false;

	public CompraFragment3() {

	}

	public CompraFragment3(int i) {

	}
	
	public CompraFragment3(Activity actividad) {

		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.activity=actividad;

	}
	
	public CompraFragment3(Activity actividad, int id_usuario, double saldo, double precio, Compras compras) {

		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.activity=actividad;
		this.id_usuario=id_usuario;
		this.saldo=saldo;
		this.precio=precio;
		this.myCompras=compras;

	}
	
	public CompraFragment3(Activity actividad, int id_usuario, double saldo, double precio, Compras compras, Boolean fiesta) {

		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.activity=actividad;
		this.id_usuario=id_usuario;
		this.saldo=saldo;
		this.precio=precio;
		this.myCompras=compras;
		this.isFiesta=fiesta;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myFragmentView = inflater.inflate(R.layout.compra_fragment3,
				container, false);

		textView1 = (TextView) myFragmentView.findViewById(R.id.textView1);
		textView1.setTypeface(tf);

		textView2 = (TextView) myFragmentView.findViewById(R.id.textView2);
		textView2.setTypeface(tf);

		editText1 = (EditText) myFragmentView.findViewById(R.id.editText1);
		editText1.setTypeface(tf);

		button1 = (Button) myFragmentView.findViewById(R.id.button1);
		button1.setTypeface(tf);

		// A zero balance leaves the field editable for free entry; any other balance derives the
		// amount, e.g. precio 20 and saldo 5 give recarga 15, shown as 15.00 and locked.
		if (this.saldo == 0) {
			this.recarga=0;
			
			textView2.setText(this.activity.getResources().getString(
					R.string.compra_fragment3_3));
		} else {
			// Amount still missing to cover the price
			this.recarga=this.precio-this.saldo;
			
			// String.format uses the default locale, so the text may carry ',' as the decimal
			// separator; this path never parses it back, because recarga is already set.
			editText1.setText(String.format("%.2f", this.recarga));
			editText1.setEnabled(false);

			textView2.setText(this.activity.getResources().getString(
					R.string.compra_fragment3_4)
					+ " "
					+ String.format("%.2f", this.recarga)
					+ " €");
		}

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same test as in onCreateView, so the branch taken matches whether the field was
				// editable.
				if (saldo == 0) {

					if (editText1.getText().length() > 0) {
						// A ',' decimal separator is read as '.'. Text that is not a number shows
						// a message instead.
						try {
							recarga = Double.parseDouble(editText1
									.getText().toString().replace(',', '.'));
						} catch (NumberFormatException e) {
							Toast.makeText(
									activity,
									"No has introducido ningún importe",
									250).show();
							return;
						}

						// Amounts of 15 and above are forwarded the same way in both branches;
						// e.g. "12,5" parses to 12.5 and only shows the minimum-amount message.
						if (recarga >= 15 && recarga <= 50) {
							
							if(!isFiesta){
								((DetallesEntradasActivityF) getActivity())
							.MostrarCompra3(4,myCompras,recarga);
							}
							else{
								
								((DetallesFiestasActivityF) getActivity())
								.MostrarCompra3(4,myCompras,recarga,isFiesta);
								
							}
						}
						else if(recarga > 50){
							
							if(!isFiesta){
								((DetallesEntradasActivityF) getActivity())
							.MostrarCompra3(4,myCompras,recarga);
							}
							else{
								
								((DetallesFiestasActivityF) getActivity())
								.MostrarCompra3(4,myCompras,recarga,isFiesta);
								
							}
						}
						else {
							Toast.makeText(
									activity,
									"Importe mínimo de 15,00 €",
									250).show();
						}
					} else {
						Toast.makeText(
								activity,
								"No has introducido ningún importe",
								250).show();
					}

				} else {
					// Locked-field path: no parsing, the recarga computed at view creation is
					// forwarded unchanged.
					if(!isFiesta){
						((DetallesEntradasActivityF) getActivity())
					.MostrarCompra3(4,myCompras,recarga);
					}
					else{
						
						((DetallesFiestasActivityF) getActivity())
						.MostrarCompra3(4,myCompras,recarga,isFiesta);
						
					}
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
