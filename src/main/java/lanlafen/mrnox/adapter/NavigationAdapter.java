/*
 * Feeds an AdapterView one row per Item_objct from the list passed in at construction, and uses
 * the position as the row id. getView inflates navigation_item_adapter only when no recycled row
 * is passed in. It then sets the title in the Signika typeface, the icon or no icon, and the
 * unread mark.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanlafen.mrnox.R;
import lanlafen.mrnox.objetos.Item_objct;

/**
 * Rows of the side menu: icon and title of each Item_objct. The notifications row
 * (getIsNotificacion()==1) shows the unread mark when getIsAvisoNotificacion()==1.
 */
public class NavigationAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Item_objct> arrayitms;
	private Typeface tf;

	public NavigationAdapter(Activity activity, ArrayList<Item_objct> listarry) {
		this.activity = activity;
		this.arrayitms = listarry;
		// Loaded once here, so every getView reuses the same Typeface instead of reading the font
		// asset for each row.
		tf = Typeface.createFromAsset(activity.getAssets(), "Signika-Regular.ttf");
	}

	@Override
	public int getCount() {
		return arrayitms.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayitms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row still shows the previous item's icon and mark, so each branch below must
		// set them again; dropping an else branch would leave another item's picture on this row.
		if (vi == null) {
			vi = LayoutInflater.from(activity).inflate(R.layout.navigation_item_adapter, parent, false);
		}
		Item_objct itm = arrayitms.get(position);

		TextView titulo = (TextView) vi.findViewById(R.id.titulo_item);
		ImageView icono = (ImageView) vi.findViewById(R.id.icono_item);
		ImageView aviso = (ImageView) vi.findViewById(R.id.aviso_item);

		titulo.setTypeface(tf);
		titulo.setText(itm.getTitulo());
		// The arrays give -1 for a row without icon.
		if (itm.getIcono() != -1) {
			icono.setImageResource(itm.getIcono());
		} else {
			icono.setImageDrawable(null);
		}
		// Both flags must equal 1; any other row, including a recycled one, is set back to GONE.
		if (itm.getIsNotificacion() == 1 && itm.getIsAvisoNotificacion() == 1) {
			aviso.setVisibility(View.VISIBLE);
		} else {
			aviso.setVisibility(View.GONE);
		}
		return vi;
	}
}
