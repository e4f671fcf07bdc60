/*
 * Handles push messages that a wakeful broadcast receiver hands over as intents, running on the
 * IntentService worker thread. onHandleIntent asks GoogleCloudMessaging for the message type and
 * ignores send errors and deletions. For a regular message it logs the ids, pauses briefly and
 * posts a notification built from the extras "Notice", "id_ads", "id_cat" and "id_titulo". Tapping
 * that notification opens PrincipalActivity with the ad and category ids. On every normal return
 * from onHandleIntent, the wake lock held for the intent is released.
 */
package lanlafen.mrnox.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import lanlafen.mrnox.R;
import lanlafen.mrnox.principal.PrincipalActivity;

public class GcmIntentService extends IntentService {
	/**
	 * Each post uses this fixed id, so a new notification replaces the one already shown instead
	 * of adding another.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;

	private static final String TAG = "GcmIntentService";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Extras may come from the push payload. The keys read below are looked up by name, and
		// any key that is absent yields null.
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty bundle skips all handling but still reaches the wake lock release at the end.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type: send errors and deleted
			 * messages are ignored, only regular GCM messages are handled.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// This loop represents the service doing some work.
				for (int i = 0; i < 1; i++) {
					// The enclosing loop runs exactly once (only i = 0), so the ad, category and
					// title ids are logged a single time.
					Log.i(TAG,
							"Working... " + (i + 1) + "/5 @ "
									+ SystemClock.elapsedRealtime()
									+ " " + extras.getString("id_ads")
									+ " " + extras.getString("id_cat")
									+ " " + extras.getString("id_titulo")
									);
					try {
						// Pauses the worker thread for 500 ms. An interrupt only cuts the pause
						// short.
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
				}
				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
				// Post notification of received message.
				sendNotification(extras.getString("Notice"),extras.getString("id_ads"),extras.getString("id_cat"),extras.getString("id_titulo"));
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	// Put the message into a notification and post it.
	private void sendNotification(String msg, String id, String id_cat, String id_titulo) {
		// The manager is looked up again on every call and kept in the field.
		mNotificationManager = (NotificationManager)
		   this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 together with FLAG_UPDATE_CURRENT makes successive notifications reuse
		// one PendingIntent and overwrite its extras, so a tap delivers the latest ids. NEW_TASK
		// plus CLEAR_TASK starts PrincipalActivity in a fresh task, clearing the existing one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, PrincipalActivity.class).putExtra("noti", 1).putExtra("id_noti", id).putExtra("id_cat_noti", id_cat)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT);

		// The title comes from the app-name resource, while both the collapsed text and the
		// expanded big text show id_titulo. Auto-cancel dismisses the notification on tap, and the
		// defaults add vibration and sound.
		NotificationCompat.Builder mBuilder =
		    new NotificationCompat.Builder(this)
		    .setContentTitle(getResources().getText(R.string.app_name_titulo))
			.setSmallIcon(R.drawable.ic_launcher)
			.setStyle(new NotificationCompat.BigTextStyle()
            .bigText(id_titulo))
            .setContentText(id_titulo)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
		mBuilder.setContentIntent(contentIntent);

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	
	}
	
	/**
	 * Shorter variant. It shows the app title resource as title, text and big text, and its tap
	 * intent carries only the "noti" extra, with no PendingIntent flags.
	 */
	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager)
		   this.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
		new Intent(this, PrincipalActivity.class).putExtra("noti", 1), 0);

		NotificationCompat.Builder mBuilder =
		    new NotificationCompat.Builder(this)
		    .setContentTitle(getResources().getText(R.string.app_name_titulo))
			.setSmallIcon(R.drawable.ic_launcher)
			.setStyle(new NotificationCompat.BigTextStyle()
            .bigText(getResources().getText(R.string.app_name_titulo)))
            .setContentText(getResources().getText(R.string.app_name_titulo))
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
		mBuilder.setContentIntent(contentIntent);

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	
	}
}
