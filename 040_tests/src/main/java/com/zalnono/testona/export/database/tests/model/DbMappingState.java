/*
 * Keeps a list of MappingEntry records, each pairing a saved item key with a database item name,
 * which JAXB writes as a DbMappings element holding MappingEntry elements. The list constructor
 * turns pairs of mapped objects and names into entries by reducing each object to a string, while
 * asPairsList goes the other way, matching each saved key against the elements
 * TestonaContentProvider loads from the active editor's object.
 */
package com.zalnono.testona.export.database.tests.model;

import com.zalnono.testona.Tag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.export.database.tests.ui.provider.TestonaContentProvider;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DbMappings")
public class DbMappingState implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "MappingEntry")
	public List<MappingEntry> mappings = new ArrayList<>();

	public DbMappingState() {
	}

	public DbMappingState(List<Pair<Object, String>> mappingForTags) {
		for (Pair<Object, String> pair : mappingForTags) {
			if (pair.firstValue instanceof CustomTagWrapper) {
				CustomTagWrapper tag = (CustomTagWrapper) pair.firstValue;
				mappings.add(new MappingEntry("(CustomType: " + tag.getCustomType() + ")", pair.secondValue));
			} else if (pair.firstValue instanceof Tag) {
				// Keeps the tag's toString() text before the first '@', so a text of "Foo@1c2d" is
				// stored as "Foo".
				String saveString = pair.firstValue.toString().substring(0, pair.firstValue.toString().indexOf("@"));
				mappings.add(new MappingEntry(saveString, pair.secondValue));
			} else {
				mappings.add(new MappingEntry(pair.firstValue.toString(), pair.secondValue));
			}
		}
	}

	public boolean isEmpty() {
		// A null list counts as empty just like a list with no entries, and DbMappingTag skips
		// such states when serializing.
		if (mappings == null || mappings.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public List<Pair<Object, String>> asPairsList() {
		ArrayList<Pair<Object, String>> pairsList = new ArrayList<Pair<Object, String>>();
		for (MappingEntry entry : mappings) {
			// A fresh provider is made and reloaded for every entry, so each lookup sees the
			// active editor's current object.
			TestonaContentProvider contentProvider = new TestonaContentProvider();

			// With no active editor, or no object in it, the pairs built so far are returned and
			// the remaining entries are dropped.
			if (EditorHelper.getActiveTestonaEditor() == null
					|| EditorHelper.getActiveTestonaEditor().getTestonaObject() == null) {
				return pairsList;
			}
			contentProvider.loadElements(EditorHelper.getActiveTestonaEditor().getTestonaObject());
			boolean isSet = false;
			for (Object object : contentProvider.getElements(null)) {
				// The first loaded element whose text contains the saved key wins, so a key that
				// is part of several element texts maps to whichever comes first in provider
				// order.
				if (object.toString().contains(entry.testonaItem)) {
					pairsList.add(new Pair<Object, String>(object, entry.dbItem));
					isSet = true;
					break;
				}
			}
			// An entry with no matching element is kept as a pair of its raw key string and its
			// database item.
			if (!isSet) {
				pairsList.add(new Pair<Object, String>(entry.testonaItem, entry.dbItem));
			}
		}
		return pairsList;
	}

}
