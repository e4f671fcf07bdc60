package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services 8.x GoogleCloudMessaging (play-services-gcm is not served and
 * the GCM service is shut down). Only what the app calls. The device push service it stands for
 * gives one id per install: a random id made on the first register() and kept in this app's
 * preferences file "GoogleCloudMessaging", key "id_instalacion".
 */
public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * A new instance each time: the state lives in the preferences, not in the instance.
	 */
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * The real one waits on the network, so it is called off the main thread (RegisterApp).
	 */
	public String register(String... senderIds) throws IOException {
		SharedPreferences prefs = context.getSharedPreferences("GoogleCloudMessaging", Context.MODE_PRIVATE);
		String id = prefs.getString("id_instalacion", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id_instalacion", id).commit();
		}
		return id;
	}

	/**
	 * The "message_type" extra of a received message; a plain message carries none.
	 */
	public String getMessageType(Intent intent) {
		String tipo = intent.getStringExtra("message_type");
		return tipo != null ? tipo : MESSAGE_TYPE_MESSAGE;
	}
}
