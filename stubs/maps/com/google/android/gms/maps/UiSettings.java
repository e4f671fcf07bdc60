package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services 8.x UiSettings: keeps the two switches the app sets.
 */
public final class UiSettings {

	private boolean zoomControlsEnabled;
	private boolean compassEnabled;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}
}
