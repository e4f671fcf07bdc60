package lanlafen.mrnox.principal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the phone's last known location. It registers no location updates, so it can be built
 * and read on any thread. 0/0 means there is no fix.
 */
public class GPSTracker {

	private Context mContext;
	private LocationManager locationManager;
	private double latitude = 0;
	private double longitude = 0;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * True when the GPS or the network provider is switched on.
	 */
	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Keeps the newest last known location of the enabled providers; with none, latitude and
	 * longitude stay as they were.
	 */
	public void getLocation2() {
		Location location = null;
		for (String proveedor : locationManager.getProviders(true)) {
			Location aux = locationManager.getLastKnownLocation(proveedor);
			if (aux != null && (location == null || aux.getTime() > location.getTime()))
				location = aux;
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Offers to open the location settings.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
		.setTitle("Localización desactivada")
		.setMessage("La localización no está activada. ¿Quieres ir a los ajustes para activarla?")
		.setPositiveButton("Ajustes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton("Cancelar", null)
		.show();
	}
}
