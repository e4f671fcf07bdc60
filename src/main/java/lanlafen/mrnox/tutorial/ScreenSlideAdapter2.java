/*
 * Builds tutorial pages as plain views, not fragments. instantiateItem inflates and fills a page
 * and adds it to the container, and destroyItem removes it. The page view itself is the key
 * object, which is why isViewFromObject compares by identity.
 */
package lanlafen.mrnox.tutorial;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import lanlafen.mrnox.R;

/**
 * One fragmenttutorial page per PaginaTutorial, showing its titulo and subtitulo. Only the last
 * page shows the button, which closes the tutorial.
 */
public class ScreenSlideAdapter2 extends PagerAdapter {

	private Activity activity;
	private List<PaginaTutorial> paginas;

	/**
	 * context is not kept; both inflation and the close button use activity.
	 */
	public ScreenSlideAdapter2(Context context, Activity activity, List<PaginaTutorial> paginas) {
		this.activity = activity;
		this.paginas = paginas;
	}

	@Override
	public int getCount() {
		return paginas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pagina = LayoutInflater.from(activity).inflate(R.layout.fragmenttutorial, container, false);
		((TextView) pagina.findViewById(R.id.textView1)).setText(paginas.get(position).titulo);
		((TextView) pagina.findViewById(R.id.textView2)).setText(paginas.get(position).subtitulo);
		Button boton = (Button) pagina.findViewById(R.id.cmdGeolocalizacion2);
		// With three pages only position 2 keeps its button. With one page, position 0 is both
		// first and last, so it shows the button.
		if (position == paginas.size() - 1) {
			boton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		} else {
			boton.setVisibility(View.GONE);
		}
		// The page must be added here before it is returned, because the pager does not add it and
		// only matches it through isViewFromObject.
		container.addView(pagina);
		return pagina;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
