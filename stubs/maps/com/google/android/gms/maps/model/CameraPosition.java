package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services 8.x CameraPosition: where the camera points.
 */
public final class CameraPosition {

	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
