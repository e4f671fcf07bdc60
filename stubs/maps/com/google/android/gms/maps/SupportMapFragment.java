package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play services 8.x SupportMapFragment (play-services-maps is not on the class
 * path; the served versions are androidx-based and have no getMap()). A support-v4 Fragment whose
 * view is an empty frame: no map is drawn. getMap() always gives the same GoogleMap.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap mapa;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public final GoogleMap getMap() {
		if (mapa == null) {
			mapa = new GoogleMap();
		}
		return mapa;
	}
}
