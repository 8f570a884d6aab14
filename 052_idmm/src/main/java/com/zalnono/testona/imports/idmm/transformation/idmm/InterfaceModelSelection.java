/*
 * Holds the set of model items chosen for transformation; membership uses the items' equals and
 * hashCode because the store is a HashSet.
 */
package com.zalnono.testona.imports.idmm.transformation.idmm;

import java.util.HashSet;
import java.util.Set;

public class InterfaceModelSelection<T> {
	private Set<T> selectedModelItems = new HashSet<T>();
	
	public boolean isSelected(T modelItem) {
		return selectedModelItems.contains(modelItem);
	}
	
	public void select(T modelItem) {
		selectedModelItems.add(modelItem);
	}
	
	public void deselect(T modelItem) {
		selectedModelItems.remove(modelItem);
	}
	
	public Set<T> getSelectedModelItems() {
		// Returns the live set, so changes made through it change the selection.
		return selectedModelItems;
	}
	
	public void setSelectedModelItems(Set<T> selectedModelItems) {
		this.selectedModelItems = selectedModelItems;
	}
}
