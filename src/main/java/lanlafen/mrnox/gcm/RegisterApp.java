package lanlafen.mrnox.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import lanlafen.mrnox.principal.PrincipalActivity;

/**
 * Registers the device with GCM and stores the id and app version where getRegistrationId reads
 * them (prefs "PrincipalActivity"), so the next start does not register again. Returns the id, or
 * "" when the registration fails. Callers wait for it with execute().get(), so it must not call
 * the json classes, which wait on the same executor.
 */
public class RegisterApp extends AsyncTask<Void, Void, String> {

	private static final String TAG = "GCMRelated";
	/**
	 * Same sender id as PrincipalActivity.SENDER_ID.
	 */
	private static final String SENDER_ID = "503567560775";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	private Context ctx;
	private GoogleCloudMessaging gcm;
	private int appVersion;

	public RegisterApp(Context ctx, GoogleCloudMessaging gcm, int appVersion) {
		this.ctx = ctx;
		this.gcm = gcm;
		this.appVersion = appVersion;
	}

	@Override
	protected String doInBackground(Void... params) {
		String regid = "";
		try {
			regid = gcm.register(SENDER_ID);
			storeRegistrationId(regid);
		} catch (IOException ex) {
			Log.i(TAG, "Error :" + ex.getMessage());
		}
		return regid;
	}

	private void storeRegistrationId(String regid) {
		SharedPreferences prefs = ctx.getSharedPreferences(PrincipalActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PrincipalActivity.PROPERTY_REG_ID, regid);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}
}
