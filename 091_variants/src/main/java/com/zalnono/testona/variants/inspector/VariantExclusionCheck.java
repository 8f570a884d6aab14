/*
 * Reports incomplete variant exclusion for one editor. It takes that editor's variants manager and
 * variant filter, asks the manager for the items of the current variant, and flags each direct
 * child of one of those items that is missing from the list, with the fixed severity and this
 * inspector as source. A missing registry or filter, an unnamed or Generic variant, no active
 * editor or an empty item list give no findings.
 */
package com.zalnono.testona.variants.inspector;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.variants.util.VariantsManagersManager;

import java.util.LinkedList;
import java.util.List;

public class VariantExclusionCheck implements IInspector {

	public static final String MESSAGE = "Variant management - Incomplete variant exclusion";
	public static final int SEVERITY = 2;

	@Override
	public List<InspectorFinding> visit(ITestonaEditor editor) {
		LinkedList<InspectorFinding> result = new LinkedList<InspectorFinding>();
		if (VariantsManagersManager.getInstance() == null) {
			return result;
		}

		IVariantFilter currentFilter = VariantsManagersManager.getInstance().getManager(editor).getVariantFilter();
		if (currentFilter == null) {
			return result;
		}
		String currentVariantName = currentFilter.getName();
		if ((currentVariantName == null) || currentVariantName.equals("Generic")) {
			return result;
		}
		// The items are calculated by the manager of the editor passed in.
		if (VariantsManagersManager.getInstance().getActiveEditor() != null) {
			// is there missing variant exclusion?
			List<TreeItem> excludedVariantElements = VariantsManagersManager.getInstance().getManager(editor)
					.calculateVariantItems(currentVariantName, true);
			if (excludedVariantElements.size() == 0) {
				return result;
			}
			for (TreeItem trItem : excludedVariantElements) {
				// Example: if class A is in the list with children B and C but only B is listed,
				// one finding names C.
				checkChildren(excludedVariantElements, trItem, currentVariantName, result);
			}
		}
		return result;
	}

	/**
	 * Reports every direct child of an excluded item that is not excluded
	 * itself.
	 */
	private void checkChildren(List<TreeItem> excludedVariantElements, TreeItem trItem, String currentVariantName, LinkedList<InspectorFinding> result) {
		if (trItem.getChildren().size() > 0) {
			for (TreeItem child : trItem.getChildren()) {
				// Membership uses the list's equality; grandchildren are reached only when their
				// own parent is in the list.
				if (!excludedVariantElements.contains(child)) {
					String details = "Variant management - Incomplete variant exclusion in variant \"" + currentVariantName + "\" for tree item: " + child.getName();
					InspectorFinding finding = new InspectorFinding(details, child, null, SEVERITY, this);
					result.add(finding);
				}
			}
		}
	}

	@Override
	public String getGroupTitle() {
		return MESSAGE;
	}

	@Override
	public int getSeverity() {
		return SEVERITY;
	}

}
