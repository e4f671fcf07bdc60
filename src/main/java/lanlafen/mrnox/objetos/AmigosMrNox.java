/*
 * Bundles a list of friendship requests with a list of popular entries. Both start as empty
 * ArrayLists, so a new object returns non-null lists until a setter stores null.
 */
package lanlafen.mrnox.objetos;

import java.util.ArrayList;
import java.util.List;

public class AmigosMrNox {
    
	private List<PeticionesAmistad> listaPeticiones;
	private List<PopularesMrNox> listaPopulares;
	
	public AmigosMrNox(){
		listaPeticiones = new ArrayList<PeticionesAmistad>();
		listaPopulares = new ArrayList<PopularesMrNox>();
	}

	public List<PopularesMrNox> getListaPopulares() {
		return listaPopulares;
	}

	public void setListaPopulares(List<PopularesMrNox> listaPopulares) {
		this.listaPopulares = listaPopulares;
	}

	/**
	 * Returns the live list, so adding to it changes this object's contents.
	 */
	public List<PeticionesAmistad> getListaPeticiones() {
		return listaPeticiones;
	}

	public void setListaPeticiones(List<PeticionesAmistad> listaPeticiones) {
		this.listaPeticiones = listaPeticiones;
	}
    
    
   
}
