package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services 8.x UiSettings: takes the two switches the app sets; nothing
 * is drawn.
 */
public final class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
