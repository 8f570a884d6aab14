package com.zalnono.testona.boundaryanalysis.gui.parameterTableViewerClasses;

import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Gives the table viewer of the boundary value analysis dialog one row per parameter of its
 * input, a {@link ParameterSet}, in the order of the set.
 */
public class ParameterTableContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		if (!(inputElement instanceof ParameterSet)) {
			return new Object[0];
		}
		return ((ParameterSet) inputElement).getParameters().toArray();
	}
}
