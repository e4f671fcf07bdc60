package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services 8.x BitmapDescriptorFactory: only fromResource.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
