package lanlafen.mrnox.adapter;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.objetos.EntradasDiscotecas;

/**
 * A named group of tickets for DiscotecaEntradasAdapter. Items start as an empty list.
 */
public class ExpandListGroup {

	private String name;
	private List<EntradasDiscotecas> items = new ArrayList<EntradasDiscotecas>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<EntradasDiscotecas> getItems() {
		return items;
	}

	public void setItems(List<EntradasDiscotecas> items) {
		this.items = items;
	}
}
