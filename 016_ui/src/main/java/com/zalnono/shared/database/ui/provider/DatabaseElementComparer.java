/*
 * Gives viewer elements an identity by database ID: table entries match when their own IDs and
 * their tables' IDs match, tables when their IDs match, and other objects use their own equals.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;

import org.eclipse.jface.viewers.IElementComparer;

/**
 * A class to compare ITableEntryAdapter and ITableAdapter. 
 *
 */
public class DatabaseElementComparer implements IElementComparer {

	@Override
	public boolean equals(Object a, Object b) {
		if (a instanceof ITableEntryAdapter) {
			// A mixed pair, such as an entry compared with a table, is never equal.
			if (!(b instanceof ITableEntryAdapter)) return false;
			return equals((ITableEntryAdapter)a, (ITableEntryAdapter)b);
		} else if (a instanceof ITableAdapter) {
			if (!(b instanceof ITableAdapter)) return false;
			return equals((ITableAdapter)a, (ITableAdapter)b);
		} else {
			return a.equals(b);
		}
	}

	public boolean equals(ITableEntryAdapter entryA, ITableEntryAdapter entryB) {
		// The table is compared too, so the same entry ID in two different tables does not match.
		if (entryA.getID().equals(entryB.getID()) && equals(entryA.getTable(), entryB.getTable()))
			return true;
		return false;
	}
	
	public boolean equals(ITableAdapter tableA, ITableAdapter tableB) {
		return tableA.getID().equals(tableB.getID());
	}
	
	@Override
	public int hashCode(Object element) {
		return element.hashCode();
	}

}
