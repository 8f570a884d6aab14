package com.zalnono.shared.database.ui.view;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.ui.filter.IgnoreDeletedItemsFilter;
import com.zalnono.shared.database.ui.filter.TableViewFilter;
import com.zalnono.shared.database.ui.provider.DatabaseLabelProvider;
import com.zalnono.shared.database.ui.provider.TableContentProvider;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the entries of the table of the database view: a table or a view of a table of a source,
 * or an offline table of the config, whose entries the config supplies.
 */
public class TableComposite extends Composite {

	private final IDatabaseViewConfig config;
	private final TreeViewer treeViewer;
	private Object currentInput;

	public TableComposite(Composite parent, int style, IDatabaseViewConfig config) {
		super(parent, style);
		this.config = config;
		setLayout(new FillLayout());

		treeViewer = new TreeViewer(this, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		treeViewer.setContentProvider(new ContentProvider());
		treeViewer.setLabelProvider(new LabelProvider());
	}

	/**
	 * Shows the given input; null clears the table. The same input is only shown again when
	 * forceUpdate is set. A view shows only the entries visible in it.
	 */
	public void setInput(Object input, boolean forceUpdate) {
		if (input == currentInput && !forceUpdate) {
			return;
		}
		currentInput = input;
		if (input instanceof IViewAdapter) {
			treeViewer.setFilters(IgnoreDeletedItemsFilter.INSTANCE, new TableViewFilter((IViewAdapter) input));
		} else {
			treeViewer.setFilters(new ViewerFilter[] { IgnoreDeletedItemsFilter.INSTANCE });
		}
		treeViewer.setInput(input);
	}

	/**
	 * The table, view or offline table shown, or null.
	 */
	public Object getCurrentInput() {
		return currentInput;
	}

	/**
	 * The tree of the entries, whose selection are the entries the user picked.
	 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	/**
	 * Clears the composite when it shows the given table or a view of it.
	 */
	public void removeTable(ITableAdapter table) {
		if (currentInput == table
				|| currentInput instanceof IViewAdapter && ((IViewAdapter) currentInput).getModule() == table) {
			setInput(null, true);
		}
	}

	/**
	 * Offline elements take their children from the config, the others from the table.
	 */
	private class ContentProvider implements ITreeContentProvider {
		private final TableContentProvider tableContentProvider = new TableContentProvider();

		@Override
		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			if (config.isOffline(parentElement)) {
				return config.getOfflineChildren(parentElement).toArray();
			}
			return tableContentProvider.getChildren(parentElement);
		}

		@Override
		public Object getParent(Object element) {
			return config.isOffline(element) ? null : tableContentProvider.getParent(element);
		}

		@Override
		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// nothing to do
		}

		@Override
		public void dispose() {
			// nothing to do
		}
	}

	/**
	 * Offline elements are labelled by the config, the others like the database tree.
	 */
	private class LabelProvider extends ColumnLabelProvider {
		private final DatabaseLabelProvider databaseLabelProvider = new DatabaseLabelProvider();

		@Override
		public String getText(Object element) {
			return config.isOffline(element) ? config.getLabel(element) : databaseLabelProvider.getText(element);
		}

		@Override
		public Image getImage(Object element) {
			return config.isOffline(element) ? config.getImage(element) : databaseLabelProvider.getImage(element);
		}
	}
}
