package lanlafen.mrnox.principal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's pages, added in tab order: entradas, then info.
 */
public class DiscotecaFragmentAdapter extends FragmentPagerAdapter {

	private static final String[] TITULOS = {"entradas", "info"};
	private List<Fragment> fragmentos = new ArrayList<Fragment>();

	public DiscotecaFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment fragment) {
		fragmentos.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentos.get(position);
	}

	@Override
	public int getCount() {
		return fragmentos.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITULOS[position];
	}
}
