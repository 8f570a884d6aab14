/*
 * Supplies a structured viewer with the attributes of a table input, sorted by title. Only an
 * ITableAdapter input yields rows, through the typed overload that turns getElementsAsList's
 * result into an array. A ConnectionException while reading attributes is printed and gives an
 * empty list, so the viewer shows nothing instead of failing.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class AttributesContentProvider implements IStructuredContentProvider {
    @Override
    public void dispose() {
        // empty
    }

    @Override
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof ITableAdapter) {
            return getElements((ITableAdapter)inputElement);
        }
        return new Object[0];
    }
    
    public Object[] getElements(ITableAdapter table) {
        List<?> items = getElementsAsList(table);
        return items.toArray(new Object[items.size()]);
    }
    
    public List<?> getElementsAsList(ITableAdapter table) {
        List<AttributeAdapter> list;
        try {
            // Sorting works on this new LinkedList copy, so the collection the table returned is
            // not reordered.
            list = new LinkedList<>(table.getTableEntryAttributes());
        } catch (ConnectionException e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }
        Collections.sort(list, new Comparator<AttributeAdapter>() {
            @Override
            public int compare(AttributeAdapter a1, AttributeAdapter a2) {
                // Plain String compareTo is case-sensitive, so a title "Zeta" sorts before
                // "alpha".
                return a1.getTitle().compareTo(a2.getTitle());
            }
        });
        return list;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // empty
    }
}
