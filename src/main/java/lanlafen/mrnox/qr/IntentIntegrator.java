package lanlafen.mrnox.qr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Asks the barcode scanner app (package com.google.zxing.client.android) for a scan. The result
 * arrives in the given Activity's onActivityResult with request code REQUEST_CODE (49374), where
 * parseActivityResult reads it.
 */
public class IntentIntegrator {

	public static final int REQUEST_CODE = 0x0000c0de;

	private static final String TAG = "IntentIntegrator";
	private static final String PAQUETE_ESCANER = "com.google.zxing.client.android";

	private final Activity activity;

	public IntentIntegrator(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Starts the scan. When no app answers the scan intent it shows a dialog that offers to get
	 * the scanner from the market.
	 */
	public void initiateScan() {
		Intent intent = new Intent(PAQUETE_ESCANER + ".SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			mostrarDescarga();
		}
	}

	private void mostrarDescarga() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("¿Instalar Barcode Scanner?");
		builder.setMessage("Para leer códigos QR hace falta la aplicación Barcode Scanner. ¿Quieres instalarla?");
		builder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + PAQUETE_ESCANER)));
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "No hay tienda de aplicaciones");
				}
			}
		});
		builder.setNegativeButton("No", null);
		builder.show();
	}

	/**
	 * The scanned text for a scan started by initiateScan; null for another request code, or
	 * when the scan was cancelled or read nothing.
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || intent == null
				|| intent.getStringExtra("SCAN_RESULT") == null) {
			return null;
		}
		return new IntentResult(intent.getStringExtra("SCAN_RESULT"));
	}
}
