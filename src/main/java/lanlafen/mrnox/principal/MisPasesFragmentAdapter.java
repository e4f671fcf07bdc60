package lanlafen.mrnox.principal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per added fragment; title i labels page i.
 */
public class MisPasesFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentos = new ArrayList<Fragment>();
	private List<String> titulos;

	public MisPasesFragmentAdapter(FragmentManager fm, List<String> titulos) {
		super(fm);
		this.titulos = titulos;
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
		return titulos.get(position);
	}
}
