package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services 8.x BitmapDescriptor: a marker icon. Nothing is drawn, so it
 * holds nothing.
 */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
