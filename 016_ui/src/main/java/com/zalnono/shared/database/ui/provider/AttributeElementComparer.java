/*
 * Lets a JFace viewer treat elements as equal when their keys match: getId() for an
 * AttributeAdapter, toString() for anything else, with hashCode using the same key.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.AttributeAdapter;

import org.eclipse.jface.viewers.IElementComparer;

public class AttributeElementComparer implements IElementComparer {
    @Override
    public boolean equals(Object a, Object b) {
        return getId(a).equals(getId(b));
    }
    
    @Override
    public int hashCode(Object element) {
        return getId(element).hashCode();
    }
    
    private String getId(Object element) {
        if (element instanceof AttributeAdapter) {
            return ((AttributeAdapter)element).getId();
        }
        // A null element throws here because toString is called on it.
        return element.toString();
    }
}
