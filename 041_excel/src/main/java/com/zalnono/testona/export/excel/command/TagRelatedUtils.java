/*
 * Static helpers shared by the sheet classes. One filters tag types down to those the tag manager
 * allows or requires on tree elements. One renders a tag as text, and for TestCaseSpecification
 * tags the text is produced under the active variant filter. Others fetch the tag manager from an
 * editor and look up a tag type name without regard to case.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;

import java.util.ArrayList;
import java.util.List;

class TagRelatedUtils {
	/**
	 * A tag type is needed when the tag manager allows or requires it on at least one of classes,
	 * classifications or compositions.
	 */
	private static boolean isTagTypeNeeded(TagManagerTag tagManager, String tagName) {
		boolean isAvailable = tagManager.isAllowed(tagName, TestonaClass.class)
				|| tagManager.isAllowed(tagName, TestonaClassification.class)
				|| tagManager.isAllowed(tagName, TestonaComposition.class);

		boolean isRequired = tagManager.isRequired(tagName, TestonaClass.class)
				|| tagManager.isRequired(tagName, TestonaClassification.class)
				|| tagManager.isRequired(tagName, TestonaComposition.class);

		boolean isNeeded = isAvailable || isRequired;
		
		return isNeeded;	
	}
	
	/**
	 * Keeps the input order; an empty input gives an empty list.
	 */
	protected static List<String> neededTagTypes(TagManagerTag tagManager,
			final List<String> availableTagTypes) {
		List<String> neededTagTypes = new ArrayList<>();
		for (String tagType : availableTagTypes) {
			if (isTagTypeNeeded(tagManager, tagType)) {
				neededTagTypes.add(tagType);
			}
		}
		return neededTagTypes;
	}

	protected static String tagAsString(Tag tag) {
		// A null tag renders as an empty string.
		if (tag == null)
			return ""; //$NON-NLS-1$
		
		String value;
		ITestonaExportSource export = tag.getAdapter(ITestonaExportSource.class);
		// A tag without an export adapter is logged and rendered as an empty string.
		if (export == null) {
			Logger.error("The tag " + tag.getTagType() + " has no ITestonaExportSource adapter."); //$NON-NLS-1$ //$NON-NLS-2$
			value = ""; //$NON-NLS-1$
		} else
			value = export.getStringRepresentation();
		// TestCaseSpecification tags replace the plain representation with the variant-filtered
		// one.
		if ("TestCaseSpecification".equals(tag.getTagType())) { //$NON-NLS-1$
			value = getStringOfTestCaseSpecification((TestCaseSpecification.TestCaseSpecificationExportSource)export);
		}
		return value;
	}
	
	private static String getStringOfTestCaseSpecification(TestCaseSpecification.TestCaseSpecificationExportSource export) {
		VariantsManager variantManager = VariantsManagersManager.getInstance().getActiveManager();
		// Sets the filtered elements to the variant items computed for the active manager's
		// filter, reads the representation, then resets them to null. This way, later uses of the
		// same export source are not filtered.
		export.setFilteredElements(
			variantManager.calculateVariantItems(
					variantManager.getVariantFilter().getName(), 
					true));
		String value = export.getStringRepresentation();
		export.setFilteredElements(null);
		return value;
	}
	
	protected static TagManagerTag getTagManager(ITestonaEditor testonaEditor) {
		// Casts whatever tag is stored under "TagManager" to TagManagerTag.
		return (TagManagerTag) testonaEditor.getTestonaObject().getTagByType("TagManager");
	}
	
	/**
	 * Returns the tag type, if it matches one of the {@link TagManagerTag#getAvailableTags()},
	 * regardless upper/lower case. If there is no tag type with a name that
	 * equalsIgnoreCase it returns {@code null}.
	 */
	protected static String findTagTypeIgnoreCaseOrNull(TagManagerTag tagManager, String tagType) {
		String foundTagType = null;
		// The first match in getAvailableTags order wins; for example, "testspec" returns
		// "TestSpec" when that spelling is listed.
		for (String availableTagType : tagManager.getAvailableTags()) {
			if (availableTagType.equalsIgnoreCase(tagType)) {
				foundTagType = availableTagType;
				break;
			}
		}
		return foundTagType;
	}
}
