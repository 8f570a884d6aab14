package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.ui.Images;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the elements of an EntryContentProvider: table entries and tables show their
 * name and icon, all other elements their toString.
 */
public class EntryLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		try {
			if (element instanceof ITableEntryAdapter) {
				return ((ITableEntryAdapter) element).getName();
			} else if (element instanceof ITableAdapter) {
				return ((ITableAdapter) element).getName();
			}
		} catch (final ConnectionException e) {
			// On connection failure the label is empty.
			e.printStackTrace();
			return "";
		}
		return String.valueOf(element);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof ITableEntryAdapter) {
			return Images.ENTRY;
		} else if (element instanceof ITableAdapter) {
			return Images.TABLE;
		}
		return null;
	}
}
