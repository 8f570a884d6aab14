package com.zalnono.testona.boundaryanalysis.gui.intervalTableViewerClasses;

import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Gives the interval table viewer of the parameter dialog one row per interval of its input, a
 * {@link SingleParameter}, in the order of the parameter.
 */
public class IntervalTableContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		if (!(inputElement instanceof SingleParameter)) {
			return new Object[0];
		}
		return ((SingleParameter) inputElement).getIntervals().toArray();
	}
}
