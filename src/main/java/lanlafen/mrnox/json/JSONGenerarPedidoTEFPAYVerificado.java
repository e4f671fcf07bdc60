/*
 * Turns an amount into a digits-only cents string, sends it to a web service and fills a
 * PedidoTEFPAY with the matching data and signature that come back. generarNuevoPedido starts a
 * background task and blocks on its result; the task calls readJSON, which formats the amount,
 * stores it on the shared pedido field, fetches the URL through JSONManager and hands a non-null
 * response to parseJSON. The same pedido object is reused across calls, so a request that fails
 * after the amount is set keeps the matching data and signature of the previous order.
 */
package lanlafen.mrnox.json;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.PedidoTEFPAY;

public class JSONGenerarPedidoTEFPAYVerificado
{
	private Activity activity;
	private PedidoTEFPAY pedido = new PedidoTEFPAY();
		
	public JSONGenerarPedidoTEFPAYVerificado(Activity actividad)
	{
		activity = actividad;
	}
	
	
	/**
	 * Returns null only when the wait is interrupted or the task ends with an ExecutionException.
	 * JSON errors are caught inside the task, so in that case the result is the pedido with
	 * whatever fields were set before the error.
	 */
	public PedidoTEFPAY generarNuevoPedido(double cantidad) throws JSONException
	{
		devolverFichaUsuarioAsync devolverFichaUsuario = new devolverFichaUsuarioAsync();
		
		 try
		 {
			 pedido = devolverFichaUsuario.execute(cantidad).get();
		 	 return pedido;
		 }
		 catch (InterruptedException e)
		 {
			 e.printStackTrace();
		 }
		 catch (ExecutionException e)
		 {
			 e.printStackTrace();
		 }
		   
		return null;
	}
	
	private void readJSON(double cantidad) throws JSONException 
	{  
        // Obtenemos la parte entera y decimal
        String parteEntera = String.valueOf((int) cantidad); 
        int parteAux = (int) cantidad;
        // The absolute value keeps the cents positive, so the sign is carried only by the integer
        // part; for -3.25 the parts are "-3" and 0.25, giving "-325".
        double parteDecimal = Math.abs(cantidad - (double)parteAux);

        // pasamos la parte decimal a céntimos
        parteDecimal = Math.round(parteDecimal * 100);
        // Rounding can reach a whole unit: for 9.999 the cents round to 100, so they become 0 and
        // the integer part becomes "10", giving "1000" instead of "9100".
        if (parteDecimal >= 100)
        {
        	parteDecimal -= 100;
        	parteEntera = String.valueOf(parteAux + (cantidad < 0 ? -1 : 1));
        }
        // Pads cents to two digits so that 3.05 gives "305" and not "35"; 12.5 gives "12" + "50" =
        // "1250".
        String cantidadMandarAux = String.format("%02d", (int)parteDecimal);
        String cantidadMandar = parteEntera + cantidadMandarAux;
        pedido.setDs_Merchant_Amount(cantidadMandar);
		
        jObject = JSONManager.getJSONfromURL(activity.getResources().getString(R.string.url_webservices) + "service.generar_pedido_tefpay_verificado.php" + 
       	        "?Ds_Merchant_Amount=" + cantidadMandar);
        
        // A null response means the download or parse failed, so only the amount is updated on
        // pedido.
        if (jObject != null)
        	parseJSON(jObject);
    }
		  
	private JSONObject jObject;
	   

	/**
	 * getString throws JSONException when a key is missing; if only the signature is missing, the
	 * matching data has already been stored.
	 */
	private void parseJSON(JSONObject discotecasArray) throws JSONException {
		pedido.setDs_Merchant_MatchingData(discotecasArray.getString("Ds_Merchant_MatchingData"));
		pedido.setDs_Merchant_MerchantSignature(discotecasArray.getString("Ds_Merchant_MerchantSignature"));
	     
	}
	
	private Runnable runReadAndParseJSON;
 	private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
        }
	};
	
	
	private class devolverFichaUsuarioAsync extends AsyncTask<Double, Void, PedidoTEFPAY>
	{
		/**
		 * Every exception is printed and swallowed, so the task always returns the shared pedido,
		 * whether or not it was filled.
		 */
		@Override
	    protected PedidoTEFPAY doInBackground(Double... param) 
		{
			try 
		    {
		        readJSON(param[0]);
		    } 
		    catch (Exception e) 
		    {
		    	System.out.println("ERROR JSONGenerarPedidoTEFPAYVerificado: " + e.toString());
		    }
		 
			return pedido;
		}

	    protected void onPreExecute() {
	    	super.onPreExecute();
	    }
	    
	    protected void onPostExecute(PedidoTEFPAY result)
	    { 
	    	super.onPostExecute(result);
	    }

	}
}
