package lanlafen.mrnox.analytics;

import java.util.HashMap;

import lanlafen.mrnox.R;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application (android:name in the manifest). Screens take their Google Analytics tracker
 * from here, so each tracker is created once per process.
 */
public class AnalyticsApp extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Creates the tracker on first use from res/xml/app_tracker.xml and returns the same one
	 * afterwards.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTrackers.put(trackerId, analytics.newTracker(R.xml.app_tracker));
		}
		return mTrackers.get(trackerId);
	}
}
