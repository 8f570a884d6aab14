package com.zalnono.testona.boundaryanalysis.gui.parameterTableViewerClasses;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sorts a table viewer by one of its columns. A click on the column's header steps through
 * ascending, descending and unsorted (the order of the viewer's input); a subclass says how two
 * rows compare in {@link #doCompare(Viewer, Object, Object)}.
 */
public abstract class ParameterTableColumnViewerSorter extends ViewerComparator {

	/** The directions, the sign the comparison is multiplied with. */
	public static final int ASC = 1;
	public static final int NONE = 0;
	public static final int DESC = -1;

	private int direction = NONE;

	private final TableViewerColumn column;

	private final TableViewer viewer;

	public ParameterTableColumnViewerSorter(TableViewer viewer, TableViewerColumn column) {
		this.column = column;
		this.viewer = viewer;
		column.getColumn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ParameterTableColumnViewerSorter self = ParameterTableColumnViewerSorter.this;
				if (ParameterTableColumnViewerSorter.this.viewer.getComparator() != self || direction == NONE) {
					setSorter(self, ASC);
				} else if (direction == ASC) {
					setSorter(self, DESC);
				} else {
					setSorter(self, NONE);
				}
			}
		});
	}

	/**
	 * Sorts the viewer with the sorter in the direction ({@link #ASC}, {@link #DESC}), or leaves it
	 * unsorted ({@link #NONE}), and shows this on the column's header.
	 */
	public void setSorter(ParameterTableColumnViewerSorter sorter, int direction) {
		sorter.direction = direction;
		if (direction == NONE) {
			column.getColumn().getParent().setSortColumn(null);
			column.getColumn().getParent().setSortDirection(SWT.NONE);
			viewer.setComparator(null);
			return;
		}
		column.getColumn().getParent().setSortColumn(column.getColumn());
		column.getColumn().getParent().setSortDirection(direction == ASC ? SWT.UP : SWT.DOWN);
		if (viewer.getComparator() == sorter) {
			viewer.refresh();
		} else {
			viewer.setComparator(sorter);
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		return direction * doCompare(viewer, e1, e2);
	}

	/**
	 * Compares two rows in ascending order: negative, zero or positive.
	 */
	protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}
