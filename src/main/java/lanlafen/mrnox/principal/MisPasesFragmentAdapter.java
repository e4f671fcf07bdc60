package lanlafen.mrnox.principal;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The RRPP's pass pages, one per day; title i labels page i.
 */
public class MisPasesFragmentAdapter extends MisListasFragmentAdapter {

	public MisPasesFragmentAdapter(FragmentManager fm, List<String> titulos) {
		super(fm, titulos);
	}
}
