/*
 * Labels tree elements: a view adapter by its name and anything else by toString, so the element
 * must not be null.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IViewAdapter;

import org.eclipse.jface.viewers.LabelProvider;

public class ViewLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        if (element instanceof IViewAdapter) {
            return ((IViewAdapter)element).getName();
        }
        return element.toString();
    }

}
