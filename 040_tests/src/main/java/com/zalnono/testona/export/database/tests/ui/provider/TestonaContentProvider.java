/*
 * Supplies the fixed mapping sources, the "id" string and the TestItem and Mark classes, followed
 * by one new tag per name that the object's TagManagerTag makes available, sorted by tag type.
 * loadElements builds this array, called either directly or through inputChanged, and getElements
 * hands it out unchanged whatever its argument.
 */
package com.zalnono.testona.export.database.tests.ui.provider;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.StringComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TestonaContentProvider implements IStructuredContentProvider {

	/**
	 * Null until elements are first loaded and again after dispose, so getElements returns null at
	 * those times.
	 */
	private Object[] tagNames;

	public TestonaContentProvider() {
		super();
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return tagNames;
	}

	public void loadElements(TestonaObject testonaObj) {
		List<Object> elements = new ArrayList<Object>();

		loadStatics(elements);
		loadTags(testonaObj, elements);

		tagNames = elements.toArray();
	}

	private void loadStatics(List<Object> elements) {
		elements.add("id");
		elements.add(TestItem.class);
		elements.add(Mark.class);
	}

	private void loadTags(TestonaObject testonaObj, List<Object> elements) {
		// Without a tag manager on the object, only the three fixed elements are offered.
		TagManagerTag mgrTag = testonaObj.getTag(TagManagerTag.class);
		if (mgrTag == null) {
			return;
		}

		List<String> tagNames = new ArrayList<String>(mgrTag.getAvailableTags());

		List<Tag> tags = new LinkedList<Tag>();

		Iterator<String> iter = tagNames.iterator();
		while (iter.hasNext()) {
			// Each tag is a new instance made from its name, not one of the tags attached to the
			// object.
			Tag tag = mgrTag.getNewTagForName(iter.next());

			tags.add(tag);
		}

		// Tags are ordered by the text of their tag type and placed after the fixed elements,
		// which keep their insertion order.
		Collections.sort(tags, new StringComparator<Tag>() {

			@Override
			public String getValue(Tag tag) {
				return tag.getTagType();
			}
		});

		elements.addAll(tags);
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (newInput instanceof ITestonaEditor) {
			loadElements(((ITestonaEditor) newInput).getTestonaObject());
		} else if (newInput instanceof TestonaObject) {
			loadElements((TestonaObject) newInput);
		} else {
			// Any other input, including null, leaves an empty array rather than the previously
			// loaded elements.
			tagNames = new Object[0];
		}
	}

	@Override
	public void dispose() {
		tagNames = null;
	}
}
