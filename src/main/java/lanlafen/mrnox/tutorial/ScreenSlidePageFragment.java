/*
 * Supplies one tutorial page as a support-library fragment whose view is inflated from the
 * fragmenttutorial layout. The activity passed to the constructor is kept in a field for the
 * page's use.
 */
package lanlafen.mrnox.tutorial;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;

public class ScreenSlidePageFragment extends Fragment {

	TextView TextView01;
	ImageView logo;
	Button cmdGeolocalizacion2;
	TextView textView1,textView2;
	List<PaginaTutorial> paginas = new ArrayList<PaginaTutorial>();
	Activity activity;
	private Typeface tf, tf2, tf3;

	public ScreenSlidePageFragment(Activity activity) {
		this.activity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the tutorial page layout.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragmenttutorial, container, false);

		return rootView;
	}

}
