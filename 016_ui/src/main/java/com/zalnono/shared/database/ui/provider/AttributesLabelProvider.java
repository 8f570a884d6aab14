/*
 * Labels attributes by their title; any other element falls back to its toString() text.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.AttributeAdapter;

import org.eclipse.jface.viewers.LabelProvider;

public class AttributesLabelProvider extends LabelProvider {
    @Override
    public String getText(Object element) {
        if (element instanceof AttributeAdapter) {
            return ((AttributeAdapter)element).getTitle();
        }
        return element.toString();
    }
}
