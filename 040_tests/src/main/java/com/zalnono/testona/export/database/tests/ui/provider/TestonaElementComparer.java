/*
 * Lets a viewer treat two tags as the same element when their tag types match, and other elements
 * as the same when equals holds or their toString() texts are equal; tag hashes use the tag type
 * to agree with this.
 */
package com.zalnono.testona.export.database.tests.ui.provider;

import com.zalnono.testona.Tag;

import org.eclipse.jface.viewers.IElementComparer;

public class TestonaElementComparer implements IElementComparer {

	@Override
	public boolean equals(Object a, Object b) {
		if (a.equals(b)) {
			return true;
		} else {
			return getId(a).equals(getId(b));
		}
	}

	@Override
	public int hashCode(Object element) {
		if (element instanceof Tag) {
			return ((Tag) element).getTagType().hashCode();
		} else {
			return element.hashCode();
		}
	}

	private String getId(Object element) {
		if (element instanceof Tag) {
			return ((Tag) element).getTagType();
		} else {
			return element.toString();
		}
	}
}
