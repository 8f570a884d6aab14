/*
 * Adapts a TreeItem into a completion token. Its value is the item's name flattened to one line,
 * and its label prefixes that value with the item's kind. Classifications are tested before
 * classes, and any other item is labeled a composition.
 */
package com.zalnono.testona.dependency.numeric.gui.editor.tokens;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.StringUtils;

public class ItemEditorToken implements IEditorToken {
	private static final String COMPOSITION_FLAG = "Composition: ";
	private static final String CLASSIFICATION_FLAG = "Classification: ";
	private static final String CLASS_FLAG = "Class: ";
	
	
	private final TreeItem item;
	
	public ItemEditorToken(TreeItem item) {
		this.item = item;
	}

	@Override
	public String getDescription() {
		// null leaves proposals for items without extra description text.
		return null;//TODO No description so far
	}

	@Override
	public String getValue() {
		return StringUtils.toSingleLine(item.getName());
	}

	@Override
	public String getName() {
		return new StringBuilder(getItemTypeName()).append(getValue()).toString();
	}

	public TreeItem getItem() { return item; }
	
	private String getItemTypeName() {
		if (item instanceof TestonaClassification) {
			return CLASSIFICATION_FLAG;
		} else if (item instanceof TestonaClass) {
			return CLASS_FLAG;
		} else {
			return COMPOSITION_FLAG;
		}
	}
}
