package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * This is a standard label provider which provides the following entries:
 * <ul>
 * <li>ITableAdapter: shows the table name</li>
 * <li>ITableEntryAdapter: shows the entry name</li>
 * </ul>
 * The tooltip of a database item is its unique ID.
 */
public class StandardTableLabelProvider extends CellLabelProvider {
	@Override
	public void update(final ViewerCell cell) {
		Object element = cell.getElement();

		try {
			// Entries are checked before tables, so an element implementing both is labelled as an
			// entry. Other elements, or a ConnectionException, leave the cell text unchanged.
			if (element instanceof ITableEntryAdapter) {
				cell.setText(((ITableEntryAdapter) element).getName());
			} else if (element instanceof ITableAdapter) {
				cell.setText(((ITableAdapter) element).getName());
			}
		} catch (final ConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-database items get an empty tooltip.
	 */
	@Override
	public String getToolTipText(Object element) {
		if (element instanceof IDatabaseItemAdapter) {
			return ((IDatabaseItemAdapter) element).getUniqueID();
		}
		return "";
	}
}
