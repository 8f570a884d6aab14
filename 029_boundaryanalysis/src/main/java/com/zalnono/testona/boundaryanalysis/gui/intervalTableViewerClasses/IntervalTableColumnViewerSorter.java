package com.zalnono.testona.boundaryanalysis.gui.intervalTableViewerClasses;

import com.zalnono.testona.boundaryanalysis.gui.parameterTableViewerClasses.ParameterTableColumnViewerSorter;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;

/**
 * Sorts the interval table of the parameter dialog by one of its columns, as the parameter table
 * is sorted.
 */
public abstract class IntervalTableColumnViewerSorter extends ParameterTableColumnViewerSorter {

	public IntervalTableColumnViewerSorter(TableViewer viewer, TableViewerColumn column) {
		super(viewer, column);
	}
}
