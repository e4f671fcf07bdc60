/*
 * Inflates the home_porteros_linear layout, applies two asset typefaces and turns one row into the
 * scan trigger. The fonts load in onCreate, which runs before onCreateView, so the views are
 * styled with fonts that already exist.
 */
package lanlafen.mrnox.principal;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanlafen.mrnox.R;
import lanlafen.mrnox.qr.IntentIntegrator;

/**
 * Home screen for the portero role: one row that starts the QR scan. The scan is started on the
 * hosting Activity, not on the fragment, so that PrincipalActivity.onActivityResult gets request
 * code 49374 unchanged and validates the code.
 */
public class HomeFragment_porteros extends Fragment {

	private TextView textView_titulo = null, textView1 = null, textView2 = null;
	private LinearLayout linearLayout1 = null;

	private Typeface tf, tf_titulo;

	public HomeFragment_porteros() {

	}

	/**
	 * Both arguments are ignored, so this constructor gives the same fragment as the empty one;
	 * everything is read from getActivity() later.
	 */
	public HomeFragment_porteros(int donde, Activity activity) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// createFromAsset fails when the named file is missing from the assets, so renaming either
		// font file breaks the screen as soon as it is created.
		tf = Typeface.createFromAsset(getActivity().getAssets(), "Signika-Regular.ttf");
		tf_titulo = Typeface.createFromAsset(getActivity().getAssets(), "androgyne_tb.otf");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.home_porteros_linear, container, false);

		textView_titulo = (TextView) rootView.findViewById(R.id.textView_titulo);
		textView1 = (TextView) rootView.findViewById(R.id.lblT1);
		textView2 = (TextView) rootView.findViewById(R.id.lblT2);

		textView_titulo.setTypeface(tf_titulo);
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);

		linearLayout1 = (LinearLayout) rootView.findViewById(R.id.LinearLayout1);

		linearLayout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new IntentIntegrator is made on each tap; it keeps no state between scans.
				new IntentIntegrator(getActivity()).initiateScan();
			}
		});

		return rootView;
	}
}
