/*
 * Sends a phone id and a registration id to a web service on a background thread and stores the
 * service's "ok" value in the "Misdatos" preferences. doInBackground does the request and the
 * storing. onPostExecute then sets a completion flag that callers read with getIsCarga or reset
 * with setIsCarga.
 */
package lanlafen.mrnox.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import lanlafen.mrnox.R;
import lanlafen.mrnox.json.JSONManager;

public class AsyncUpdateGCM extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Set to true only in onPostExecute. It marks that the task finished, not that the request
	 * succeeded, because failures are swallowed in doInBackground and the task still completes.
	 */
	private Boolean isCarga = false;
	private	Context mContext;
	private SharedPreferences prefs;
	private String regidString, telidString;
	
	 // Constructor con parámetros
	public AsyncUpdateGCM(Context c, String regidString, String telidString) {
		mContext = c;
		mContext
			.getSharedPreferences("Misdatos",
					Context.MODE_PRIVATE);
		this.regidString = regidString;
		this.telidString = telidString;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		isCarga = true;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
		
	public Boolean getIsCarga() {
		return isCarga;
	}

	public void setIsCarga(Boolean isCarga) {
		this.isCarga = isCarga;
	}
	
	@Override
	protected Void doInBackground(Void... params) {

		JSONObject jObject;
		try {
			int aux4 = 0;

			// Both ids are appended as given, without URL encoding, so they must already be safe
			// to place in a query string.
			jObject = JSONManager.getJSONfromURL(mContext.getResources()
					.getString(R.string.url_webservices)
					+ "service.ofertasUpdateGCMv2.php?"
					+ "tel=" + telidString
					+ "&registration_id=" + regidString);

			if (jObject != null) {

				// The reply must hold an array under "Ofertas meapunto". If the key is missing, a
				// JSONException is thrown, the catch below prints it, and nothing is stored.
				JSONArray mibarraArray = jObject.getJSONArray("Ofertas meapunto");

				for (int i = 0; i < mibarraArray.length(); i++) {
					JSONObject row = mibarraArray.getJSONObject(i);

					// Every row writes to the same "id_ofertas_clientes" key, so the last row
					// wins. For example, rows with ok 1 then 0 leave 0 stored.
					aux4 = row.getInt("ok");
					
					System.out.println("Oferta update" + telidString + ", " + regidString + " ok: " + aux4);
					prefs = mContext.getSharedPreferences("Misdatos",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("id_ofertas_clientes", aux4);
					editor.commit();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
}
