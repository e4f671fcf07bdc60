package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services 8.x GoogleMap: only keeps the camera, the markers and the
 * info-window click listener; nothing is drawn. getMarcadores and getOnInfoWindowClickListener
 * are not in the real API: they let tests reach the markers and tap an info window.
 */
public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> marcadores = new ArrayList<Marker>();
	private OnInfoWindowClickListener onInfoWindowClickListener;

	GoogleMap() {
	}

	public final void setMapType(int type) {
	}

	public final void moveCamera(CameraUpdate update) {
		cameraPosition = update.posicion;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public final void setMyLocationEnabled(boolean enabled) {
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		marcadores.add(marker);
		return marker;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public List<Marker> getMarcadores() {
		return marcadores;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return onInfoWindowClickListener;
	}
}
