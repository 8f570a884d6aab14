/*
 * Base for transformers that turn an interface model into a Domain; subclasses implement transform
 * and call isSelected to filter items against the selection stored through
 * setInterfaceModelSelection.
 */
package com.zalnono.testona.imports.idmm.transformation.idmm;

import com.zalnono.shared.testing.iftest.model.Domain;

public abstract class BaseInterfaceModel2IDMMTransformer<S extends InterfaceModel, T> implements
		InterfaceModel2IDMMTransformer<S, T> {

	protected InterfaceModelSelection<T> selection;
	
	@Override
	public abstract Domain transform(S interfaceModel); 
	
	@Override
	public void setInterfaceModelSelection(InterfaceModelSelection<T> selection) {
		this.selection = selection;
	}

	public InterfaceModelSelection<T> getSelection() {
		return selection;
	}
	
	/**
	 * A null selection counts every item as selected, while a selection whose set is empty selects
	 * nothing.
	 */
	protected boolean isSelected(T interfaceModelItem) {
		if (selection == null) {
			return true;
		}
		return selection.isSelected(interfaceModelItem);
	}
}
