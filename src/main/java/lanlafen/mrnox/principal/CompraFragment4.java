/*
 * Collects card number, expiry and security code for a wallet top-up of the given balance and
 * sends them through appAux.recargarMonedero. An accepted result stores the user's last lock id in
 * the purchase and moves the host activity on. When built with esVerificada true, the card fields
 * are hidden and the button works in two presses. The first press calls
 * recargarMonederoVerificado. The second refreshes the user's last lock and advances. The
 * validators signal failure with the string "null" rather than a Java null, and the click handler
 * compares against that text. Two nested TextWatchers insert '-' and '/' while the user types,
 * producing the shapes the validators expect.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Aplicacion_sinactivity;
import lanlafen.mrnox.objetos.Compras;
import lanlafen.mrnox.objetos.RecargaMonedero;
import lanlafen.mrnox.objetos.ResultadoRecargaMonedero;
import lanlafen.mrnox.tefpay.EnumeracionCodigoRespuestaTEFPAY;

public class CompraFragment4 extends Fragment {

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
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private Button button1;

	/**
	 * Result of the latest card attempt in the unverified path; decides between advancing and the
	 * generic error message.
	 */
	private Boolean aceptado = false;

	private Compras myCompras = new Compras();
	private Aplicacion_sinactivity appAux;
	
	/**
	 * Set only by the constructor; selects between the card form and the verification flow.
	 */
	private Boolean verificada=false;
	/**
	 * Only ever set to true, so after the first press in the verification flow every later press
	 * takes the refresh-and-advance branch.
	 */
	private Boolean verificado2=false;
	
	private Boolean isFiesta=false;

	private int id_usuario=0;
	
	/**
	 * Amount of the top-up sent with both kinds of request.
	 */
	private double saldo=0;

	public CompraFragment4() {

	}

	public CompraFragment4(int i) {

	}

	public CompraFragment4(Activity actividad) {

		this.activity = actividad;

		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");

	}

	public CompraFragment4(Activity actividad, int id_usuario, double saldo, Aplicacion_sinactivity myApp, Compras compras) {

		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.activity=actividad;
		this.id_usuario=id_usuario;
		this.saldo=saldo;
		this.appAux=myApp;
		this.myCompras=compras;

	}
	
	public CompraFragment4(Activity actividad, int id_usuario, double saldo, Aplicacion_sinactivity myApp, Compras compras, Boolean esVerificada) {

		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.activity=actividad;
		this.id_usuario=id_usuario;
		this.saldo=saldo;
		this.appAux=myApp;
		this.myCompras=compras;
		this.verificada=esVerificada;

	}
	
	public CompraFragment4(Activity actividad, int id_usuario, double saldo, Aplicacion_sinactivity myApp, Compras compras, Boolean esVerificada, Boolean fiesta) {

		tf = Typeface.createFromAsset(actividad.getAssets(),
				"Signika-Regular.ttf");
		
		this.activity=actividad;
		this.id_usuario=id_usuario;
		this.saldo=saldo;
		this.appAux=myApp;
		this.myCompras=compras;
		this.verificada=esVerificada;
		this.isFiesta=fiesta;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myFragmentView = inflater.inflate(R.layout.compra_fragment4,
				container, false);

		textView1 = (TextView) myFragmentView.findViewById(R.id.textView1);
		textView1.setTypeface(tf);

		textView2 = (TextView) myFragmentView.findViewById(R.id.textView2);
		textView2.setTypeface(tf);

		textView3 = (TextView) myFragmentView.findViewById(R.id.textView3);
		textView3.setTypeface(tf);

		editText1 = (EditText) myFragmentView.findViewById(R.id.editText1);
		editText1.setTypeface(tf);
		editText2 = (EditText) myFragmentView.findViewById(R.id.editText2);
		editText2.setTypeface(tf);
		editText3 = (EditText) myFragmentView.findViewById(R.id.editText3);
		editText3.setTypeface(tf);

		button1 = (Button) myFragmentView.findViewById(R.id.button1);
		button1.setTypeface(tf);

		// One request object per view, reused across presses; each valid attempt overwrites all
		// its card fields before sending.
		final RecargaMonedero recarga = new RecargaMonedero();

		// The watchers shape the raw input into "dddd-dddd-dddd-dddd" and "dd/dd", which are
		// exactly the lengths isNumeroTarjeta and isFechaTarjeta require.
		editText1.addTextChangedListener(new FourDigitCardFormatWatcher());
		editText2.addTextChangedListener(new TwoDigitCardFormatWatcher());
		editText1.requestFocus();

		// Verification mode hides every input and appends instructions to the existing layout text
		// of textView1.
		if (verificada) {
			editText1.setVisibility(View.GONE);
			editText2.setVisibility(View.GONE);
			editText3.setVisibility(View.GONE);
			
			
			textView1.setText(textView1.getText()+"\nComo es un importe superior a 50,00 € el sistema tiene que verificar con el banco.\nAl pulsar en verificar tarjeta, se abrirá el navegador de internet para introducir los datos.\nDespués, regresa aquí de nuevo para continuar con la compra.\nMuchas gracias.");

			button1.setText("VERIFICAR TARJETA");
		}

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] aux = new String[2];
				aux[0] = "null";
				aux[1] = "null";

				if (!verificada) {
					
					// Checks run in order: number, then expiry, then code; the first failure shows
					// its own message and skips the rest.
					String auxTarjeta = isNumeroTarjeta(editText1.getText()
							.toString());

					if (!auxTarjeta.contentEquals("null")) {

						String[] auxFecha = isFechaTarjeta(editText2.getText()
								.toString());

						if (!auxFecha[0].contentEquals("null")
								&& !auxFecha[1].contentEquals("null")) {

							String auxCodigo = isCodigoTarjeta(editText3
									.getText().toString());

							if (!auxCodigo.contentEquals("null")) {

								recarga.setId_usuario(id_usuario);
								recarga.setSaldo_recarga(saldo);
								recarga.setNumero_tarjeta(auxTarjeta);
								recarga.setCodigo_seguridad(auxCodigo);
								recarga.setAño_caducidad(auxFecha[1]);
								recarga.setMes_caducidad(auxFecha[0]);

								ResultadoRecargaMonedero resul = new ResultadoRecargaMonedero();
								// The request runs on this call and its response code alone
								// decides acceptance.
								resul = appAux.recargarMonedero(recarga, activity);
								
								if(resul.getCodigoRespesta()==EnumeracionCodigoRespuestaTEFPAY.Aceptada){
									aceptado=true;
									
									// Copies the lock id from the user held by appAux into the
									// purchase before it is forwarded.
									myCompras.setId_bloqueo(appAux.getUsuario().getId_ultimo_bloqueo());
								}
								else{
									aceptado=false;
									Toast.makeText(activity,
											"ERROR Recarga "+resul.getCodigoRespesta(), 250).show();
								}

							}
							else{
								aceptado=false;
								Toast.makeText(activity,
										"ERROR código de seguridad no válido",
										250).show();
							}

						}
						else{
							aceptado=false;
							Toast.makeText(activity,
									"ERROR fecha de tarjeta no válida", 250)
									.show();
						}

					}
					else{
						aceptado=false;
						Toast.makeText(activity,
								"ERROR número de tarjeta no válido", 250).show();
					}
					
					// A failed check therefore shows two messages: the specific error above and
					// this generic one.
					if(aceptado){
						if(!isFiesta){
							((DetallesEntradasActivityF) getActivity())
						.MostrarCompra3(5,myCompras,0);
						}
						else{
							
							((DetallesFiestasActivityF) getActivity())
							.MostrarCompra3(5,myCompras,0,isFiesta);
							
						}			
					}
					else{
						Toast.makeText(activity,
								"DATOS NO válidos", 250).show();
					}

				}
				else{

					if(!verificado2){
						
						// Unlike the card path, this request carries only the amount and user id,
						// without card data.
						RecargaMonedero recarga = new RecargaMonedero();
						recarga.setSaldo_recarga(saldo);
						recarga.setId_usuario(id_usuario);
						appAux.recargarMonederoVerificado(recarga, activity);
						
						verificado2=true;
						
					} else{
						// Second press: refreshes the user's last lock before advancing, with the
						// same step number as the card path.
						appAux.actulizarUltimoBloqueoUsuario(id_usuario, activity);
						
						if(!isFiesta){
							((DetallesEntradasActivityF) getActivity())
						.MostrarCompra3(5,myCompras,0);
						}
						else{
							
							((DetallesFiestasActivityF) getActivity())
							.MostrarCompra3(5,myCompras,0,isFiesta);
							
						}	
					}

				}

			}
		});

		return myFragmentView;
	}

	/**
	 * Accepts only 19 characters that become 16 after removing dashes, e.g. "1234-5678-9012-3456"
	 * gives "1234567890123456", while 19 undashed characters stay 19 and yield "null". Digits are
	 * not checked.
	 */
	public String isNumeroTarjeta(String aux) {

		String auxNumero = "null";

		if (aux.length() == 19) {

			auxNumero = aux.replace("-", "");

			if (auxNumero.length() == 16) {

			} else {
				auxNumero = "null";
			}
		}

		return auxNumero;
	}

	/**
	 * Requires exactly five characters that split on '/' into two two-character parts, e.g.
	 * "08/27" gives ["08","27"]; "0827/" splits into one part, since split drops trailing empty
	 * strings, and yields "null" twice. Month and year ranges are not checked.
	 */
	public String[] isFechaTarjeta(String aux) {

		String[] auxNumero = new String[2];
		auxNumero[0] = "null";
		auxNumero[1] = "null";

		if (aux.length() == 5) {

			auxNumero = aux.split("/");

			if (auxNumero.length == 2 && auxNumero[0].length() == 2 && auxNumero[1].length() == 2) {
			} else {
				auxNumero = new String[2];
				auxNumero[0] = "null";
				auxNumero[1] = "null";
			}

		} else {
			auxNumero[0] = "null";
			auxNumero[1] = "null";
		}

		return auxNumero;
	}

	/**
	 * Any three characters pass as the code; other lengths yield "null".
	 */
	public String isCodigoTarjeta(String aux) {

		String auxNumero = "null";

		if (aux.length() == 3) {

			auxNumero = aux;
		}

		return auxNumero;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Groups card digits in fours with '-' as they are typed; edits made inside afterTextChanged
	 * retrigger it, but the new length is then not a multiple of 5, so it stops.
	 */
	public static class FourDigitCardFormatWatcher implements TextWatcher {

		private static final char space = '-';

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Do nothing
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Do nothing
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Remove spacing char
			if (s.length() > 0 && (s.length() % 5) == 0) {
				final char c = s.charAt(s.length() - 1);
				if (space == c) {
					s.delete(s.length() - 1, s.length());
				}
			}
			// Insert char where needed.
			if (s.length() > 0 && (s.length() % 5) == 0) {
				char c = s.charAt(s.length() - 1);
				// Only if its a digit where there should be a space we insert a
				// space
				if (Character.isDigit(c)
						&& TextUtils.split(s.toString(), String.valueOf(space)).length <= 3) {
					s.insert(s.length() - 1, String.valueOf(space));
				}
			}
		}
	}

	// 2-digit from right and 2-digit from left
	public static class TwoDigitCardFormatWatcher implements TextWatcher {

		private static final char space = '/';

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Do nothing
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Do nothing
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Remove spacing char
			if (s.length() > 0 && (s.length() % 3) == 0) {
				final char c = s.charAt(s.length() - 1);
				if (space == c) {
					s.delete(s.length() - 1, s.length());
				}
			}
			// Insert char where needed.
			if (s.length() > 0 && (s.length() % 3) == 0) {
				char c = s.charAt(s.length() - 1);
				// Only if its a digit where there should be a space we insert a
				// space
				if (Character.isDigit(c)
						&& TextUtils.split(s.toString(), String.valueOf(space)).length <= 1) {
					s.insert(s.length() - 1, String.valueOf(space));
				}
			}
		}
	}

}
