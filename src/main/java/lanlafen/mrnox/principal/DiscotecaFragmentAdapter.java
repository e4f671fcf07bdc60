package lanlafen.mrnox.principal;

import android.support.v4.app.FragmentManager;

import java.util.Arrays;

/**
 * The club's pages, added in tab order: entradas, then info.
 */
public class DiscotecaFragmentAdapter extends MisListasFragmentAdapter {

	public DiscotecaFragmentAdapter(FragmentManager fm) {
		super(fm, Arrays.asList("entradas", "info"));
	}
}
