package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services 8.x MarkerOptions: keeps the title; position, snippet, icon
 * and anchor are taken and ignored, since nothing is drawn.
 */
public final class MarkerOptions {

	String title;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}
}
