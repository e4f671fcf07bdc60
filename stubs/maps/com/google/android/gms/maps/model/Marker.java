package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services 8.x Marker: a marker made by GoogleMap.addMarker from its
 * MarkerOptions.
 */
public final class Marker {

	private final String title;

	public Marker(MarkerOptions options) {
		title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
