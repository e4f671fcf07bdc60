package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services 8.x MarkerOptions: keeps position, title and snippet; icon
 * and anchor are taken and ignored, since nothing is drawn.
 */
public final class MarkerOptions {

	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}
}
