/*
 * Feeds an expandable list with ticket entries that are grouped under headers, where each
 * ExpandListGroup holds a list of EntradasDiscotecas. addItem appends an entry to a group, adding
 * the group first if the list lacks it. Every getter reads positions straight from that same list.
 * getChildView and getGroupView inflate a new row on each call, apply the Signika typeface and, on
 * low or medium density screens only, fixed text sizes. Child rows get colours by group position
 * (0, 1 or 2) and an icon by the entry's type code, and entries with zero units hide their price.
 */
package lanlafen.mrnox.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;
import lanlafen.mrnox.enumeraciones.TiposEntradasDiscotecas;
import lanlafen.mrnox.objetos.EntradasDiscotecas;

public class DiscotecaEntradasAdapter extends BaseExpandableListAdapter {
	
	private Activity activity;
	private LayoutInflater inflater=null;
	private ArrayList<ExpandListGroup> lista;
	private ImageView imageTipoentrada;

	private TextView textView4;
	private TextView textView2;
	private TextView textView513;
	
	Typeface tf;
	private TextView textView53;
	private TextView textView51;
	private TextView textView512;
	private TextView textView54;
	
	private Location loc1;
	private Location loc2;
	
	
	/**
	 * Sets only the activity and inflater; the group list and typeface stay null with this
	 * constructor.
	 */
	public DiscotecaEntradasAdapter (Activity a, String[] f){
		activity=a;		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Keeps the caller's list reference, so groups added through addItem also appear in the
	 * caller's list. Loads the typeface from assets once here, and both row builders reuse it.
	 */
	public DiscotecaEntradasAdapter (Activity a, ArrayList<ExpandListGroup> grupos){
		activity = a;
		lista = grupos;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf = Typeface.createFromAsset(a.getAssets(), "Signika-Regular.ttf");
	}
	
	/**
	 * Looks the group up with ArrayList.contains/indexOf, which match by equals, and appends it at
	 * the end when it is not found. The entry then goes at the end of that group's items. Android
	 * redraws the list only after notifyDataSetChanged, so a caller must trigger that after
	 * adding.
	 */
	public void addItem(final EntradasDiscotecas itemEntrada, final ExpandListGroup grupo) {
		
		if(!lista.contains(grupo))
		    lista.add(grupo);
		
		int index = lista.indexOf(grupo);
		List<EntradasDiscotecas> ch = lista.get(index).getItems();
		ch.add(itemEntrada);
		lista.get(index).setItems(ch);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {        
		List<EntradasDiscotecas> chList = lista.get(groupPosition).getItems();
		return chList.get(childPosition);
	}
	
	/**
	 * The id is only the position within the group, so children of different groups share the same
	 * ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Builds a new row on every call, ignoring convertView, and inflates with a null parent. The
	 * locals named like the fields shadow them, so those fields are never filled here; only
	 * imageTipoentrada is a field, and each call overwrites it.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		EntradasDiscotecas child = (EntradasDiscotecas)getChild(groupPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.discoteca_detalles_entradas_item_adapter, null);
        
        TextView textView2 = (TextView)vi.findViewById(R.id.textView2);
        TextView textView4 = (TextView)vi.findViewById(R.id.textView4);
        TextView textView51 = (TextView)vi.findViewById(R.id.textView51);
        TextView textView512 = (TextView)vi.findViewById(R.id.textView512);
        TextView textView513 = (TextView)vi.findViewById(R.id.textView513);
        TextView textView53 = (TextView)vi.findViewById(R.id.textView53);
        TextView textView54 = (TextView)vi.findViewById(R.id.textView54);
        
        textView2.setTypeface(tf);
        textView4.setTypeface(tf);
        textView51.setTypeface(tf);
        textView512.setTypeface(tf);
        textView513.setTypeface(tf);
        textView53.setTypeface(tf);
        textView54.setTypeface(tf);
        
        // Only low and medium density screens get these sizes, in sp because setTextSize(float)
        // uses scaled pixels; other densities keep the layout's sizes, and textView54 is never
        // resized.
        DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW:
			textView2.setTextSize(12);
			textView4.setTextSize(10);
			textView51.setTextSize(20);
			textView512.setTextSize(14);
			textView513.setTextSize(20);
			textView53.setTextSize(12);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			textView2.setTextSize(12);
			textView4.setTextSize(10);
			textView51.setTextSize(20);
			textView512.setTextSize(14);
			textView513.setTextSize(20);
			textView53.setTextSize(12);
			break;
		}
        
        textView2.setText(child.getNombre().toString());
        // The cast truncates toward zero, so a price of 12.5 shows "12" here and its fraction goes
        // to textView512.
        textView51.setText(String.valueOf((int)child.getPrecio()));
        
        // Decimal part of the price, as cents
        int aux = (int) Math.round(Math.abs(child.getPrecio() - (int)child.getPrecio()) * 100);
		
		// Example: 12.5 leaves 0.5, times 100 rounds to 50 and shows "50"; 12.05 gives 5, padded
		// by %02d to "05". A whole price gives 0, and the cents view is removed with GONE.
		if(aux > 0){
			textView512.setText(String.format("%02d",aux));
			textView512.setVisibility(android.view.View.VISIBLE);
		}
		else{
			textView512.setVisibility(android.view.View.GONE);
		}
		
		// Zero units shows textView54, whose text comes from the layout, and removes every price
		// view. Price colours set below then have no visible effect.
		if(child.getUnidades() == 0){
			textView54.setVisibility(android.view.View.VISIBLE);
			textView51.setVisibility(android.view.View.GONE);
			if(textView512.getVisibility() != android.view.View.GONE) textView512.setVisibility(android.view.View.GONE);
			textView513.setVisibility(android.view.View.GONE);
			textView53.setVisibility(android.view.View.GONE);
		}

		imageTipoentrada = (ImageView)vi.findViewById(R.id.imageView2);
				
		// Groups past index 2 get no colour or icon here, so they keep the layout's defaults. Type
		// codes are compared with ordinal()+1, so stored codes are 1-based: a code of 1 matches
		// the enum's first constant.
		switch(groupPosition){
		case 0:
		{
			// In group 0, Speedy entries are drawn in yellow; the name alone turns grey when no
			// units are left.
			if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Speedy.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_speedy_discoteca)));
				
				if(child.getUnidades() == 0){
					textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));
				}
				else{
					textView2.setTextColor(activity.getResources().getColor(R.color.amarillo));
				}
				textView51.setTextColor(activity.getResources().getColor(R.color.amarillo));
				textView512.setTextColor(activity.getResources().getColor(R.color.amarillo));
				textView513.setTextColor(activity.getResources().getColor(R.color.amarillo));
				textView53.setTextColor(activity.getResources().getColor(R.color.amarillo));
			}
			else{
				
				if(child.getUnidades() == 0){
					textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));
				}
				else{
					textView2.setTextColor(activity.getResources().getColor(R.color.blanco));
				}
				textView51.setTextColor(activity.getResources().getColor(R.color.blanco));
				textView512.setTextColor(activity.getResources().getColor(R.color.blanco));
				textView513.setTextColor(activity.getResources().getColor(R.color.blanco));
				textView53.setTextColor(activity.getResources().getColor(R.color.blanco));
				
				// A type code that matches none of these branches keeps the icon set in the
				// layout.
				if(child.getTipo_entrada() == (TiposEntradasDiscotecas.EspecialEvento.ordinal()+1)){
					imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.home_usuarios_fiestas_icono)));
				}
				else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.AccesoBotella.ordinal()+1)){
					imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_vip_discoteca)));
				}
				else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Acceso.ordinal()+1)){
					imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_general_discoteca)));
				}
				else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.AccesoCopa.ordinal()+1)){
					imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_copa_discoteca)));
				}
				else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Acceso2Copas.ordinal()+1)){
					imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_copa_discoteca2)));
				}
			}
		}
		break;
		// Groups 1 and 2 share identical logic: black text, a grey name when sold out, and the
		// same icon mapping as group 0, Speedy included.
		case 1:
		{
			if(child.getUnidades() == 0){
				textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));
			}
			else{
				textView2.setTextColor(activity.getResources().getColor(R.color.negro));
			}
			textView51.setTextColor(activity.getResources().getColor(R.color.negro));
			textView512.setTextColor(activity.getResources().getColor(R.color.negro));
			textView513.setTextColor(activity.getResources().getColor(R.color.negro));
			textView53.setTextColor(activity.getResources().getColor(R.color.negro));
			
			if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Speedy.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_speedy_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.EspecialEvento.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.home_usuarios_fiestas_icono)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.AccesoBotella.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_vip_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Acceso.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_general_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.AccesoCopa.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_copa_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Acceso2Copas.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_copa_discoteca2)));
			}
		}
		break;
		case 2:
		{
			
			if(child.getUnidades() == 0){
				textView2.setTextColor(activity.getResources().getColor(R.color.gris_fondoazul));
			}
			else{
				textView2.setTextColor(activity.getResources().getColor(R.color.negro));
			}
			textView51.setTextColor(activity.getResources().getColor(R.color.negro));
			textView512.setTextColor(activity.getResources().getColor(R.color.negro));
			textView513.setTextColor(activity.getResources().getColor(R.color.negro));
			textView53.setTextColor(activity.getResources().getColor(R.color.negro));
			
			if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Speedy.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_speedy_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.EspecialEvento.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.home_usuarios_fiestas_icono)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.AccesoBotella.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_vip_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Acceso.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_general_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.AccesoCopa.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_copa_discoteca)));
			}
			else if(child.getTipo_entrada() == (TiposEntradasDiscotecas.Acceso2Copas.ordinal()+1)){
				imageTipoentrada.setImageDrawable((activity.getResources().getDrawable(R.drawable.icono_copa_discoteca2)));
			}
		}
		break;
		}
		
		// The attendee count is filled in even for sold-out entries, which keep textView4 visible.
		textView4.setText(String.valueOf(child.getAsistentes()));
        
        return vi;
	}
	
	/**
	 * Reads the size live from the group's items, so entries added through addItem are counted on
	 * the next refresh.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		List<EntradasDiscotecas> chList = lista.get(groupPosition).getItems();
		return chList.size();
	}
		
	@Override
	public Object getGroup(int groupPosition) {		
		return lista.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {		
		return lista.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {		
		return groupPosition;
	}
	
	/**
	 * Inflates a new header on each call, ignoring convertView, and shows the group's name in the
	 * shared typeface.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView textView;
		ExpandListGroup group = (ExpandListGroup)getGroup(groupPosition);
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.discoteca_detalles_entradas_group_adapter, null);
		textView = (TextView) vi.findViewById(R.id.textView_grupo);
		textView.setText(group.getName());
		textView.setTypeface(tf);
		
	    // Low and medium densities get 16 sp headers; other densities use the layout's size.
	    DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    switch(metrics.densityDpi){
	    case DisplayMetrics.DENSITY_LOW:
	    	textView.setTextSize(16);
	    	break;
	    case DisplayMetrics.DENSITY_MEDIUM:
	    	textView.setTextSize(16);
	    	break;
	    }
		
		// Empty groups hide their title
		if(group.getItems().size() == 0)
			textView.setVisibility(View.GONE);
		else
			textView.setVisibility(View.VISIBLE);
		
        return vi;     
	}
	
	@Override
	public boolean hasStableIds() {		
		return true;
	}
	/**
	 * Every child reports as selectable, so child click callbacks fire for every row.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
