package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.PedidoTEFPAY;

/**
 * Clase utilizada para generar un nuevo pedido a través de TEFPAY
 * 
 *
 */
public class JSONGenerarPedidoTEFPAY {
	
	private Activity activity;
	private PedidoTEFPAY pedido = new PedidoTEFPAY();
	private JSONObject jObject;
	
	private Runnable runReadAndParseJSON;
	private Runnable returnRes = new Runnable(){
		@Override
		public void run() {
			
		}
	};

	/**
	 * Metodo que genera un nuevo pedido TEFPAY para la cantidad indicada.
	 * 
	 * @param cantidad
	 *            - importe del pedido.
	 * @return - Pedido con los datos devueltos por el servicio.
	 * @throws JSONException
	 */
	public PedidoTEFPAY generarNuevoPedido(double cantidad) throws JSONException {

		devolverFichaUsuarioAsync asyncTask = new devolverFichaUsuarioAsync();
		try {
			pedido = asyncTask.execute(cantidad).get();
			return pedido;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Metodo que carga el JSON con los datos del pedido.
	 * 
	 * @param cantidad
	 *            - importe del pedido
	 * @throws JSONException
	 */
	private void readJSON(double cantidad) throws JSONException {
		/*
		 * 123,22
		 * enviamos como entero y luego en centimos
		 * y sumamos los centimos al string
		 */
		String entero = String.valueOf((int)cantidad);
		// BigDecimal.valueOf goes through the decimal text of the double, so 123.22 times 100 is
		// 12322; plain double arithmetic gives 12321.999..., which truncates to 12321.
		BigDecimal b = BigDecimal.valueOf(cantidad);
		
		/* CALCULO DE LA PARTE ENTERA */
		int parteEntera = b.intValue();
		// This is the whole part in cents: 123 gives 12300.
		int parteDecimal = parteEntera*100;
		
		/*CALCULO DE LA PARTE DECIMAL */
		b = b.multiply(BigDecimal.valueOf(100.0));
		
		int parteTotal = b.intValue();
		
		// Cents alone: 12322 - 12300 = 22. Digits past the second decimal are dropped, e.g. 10.999
		// gives 99.
		int secondDigit = parteTotal-parteDecimal;
		 
		// Pads to two digits, so 5.05 gives "05" and the amount sent is "505".
		String decimal = String.format("%02d", secondDigit);
		
		//ahora sumamos los dos strings
		String cantidadMandar = entero + decimal;
		
		// Set before the request, so the returned pedido carries the amount even when the service
		// fails.
		pedido.setDs_Merchant_Amount(cantidadMandar);
		
		String url = activity.getResources().getString(R.string.url_webservices)+ "service.generar_pedido_tefpay.php?Ds_Merchant_Amount="+cantidadMandar;
		jObject = JSONManager.getJSONfromURL(url);

		if (jObject != null) {
			parseJSON(jObject);
		}
	}

	/**
	 * Metodo que recorre el JSON y almacena los valores en el objeto.
	 * 
	 * @param json
	 *            - JSON con los datos del pedido.
	 * @throws JSONException
	 */
	private void parseJSON(JSONObject json) throws JSONException {
		// Both keys are required; a missing one throws, and the pedido comes back without this
		// data.
		pedido.setDs_Merchant_MatchingData(json.getString("Ds_Merchant_MatchingData"));
		pedido.setDs_Merchant_MerchantSignature(json.getString("Ds_Merchant_MerchantSignature"));
	}
	
	public JSONGenerarPedidoTEFPAY(Activity activity){
		this.activity = activity;
	}

	private class devolverFichaUsuarioAsync extends AsyncTask<Double, Void, PedidoTEFPAY>{
		
		@Override
		protected PedidoTEFPAY doInBackground(Double... params) {
			try {
				readJSON(params[0]);
			} catch (Exception e) {
				System.out.println("ERROR JSONGenerarPedidoTEFPAY: "+e.toString());
			}
			return pedido;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected void onPostExecute(PedidoTEFPAY result) {
			super.onPostExecute(result);
		}
	}
}
