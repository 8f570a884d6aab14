/*
 * Reports test elements that carry a mark in a class of the current variant's item list. It reads
 * the variant filter from the editor, asks the editor's variants manager for the variant's items,
 * and for each test item the filter keeps checks the childless classes in that list whose
 * classification is still visible. A Marked cell gives one finding for the test element. A missing
 * filter, an unnamed or Generic variant, no active editor or an empty list give no findings.
 */
package com.zalnono.testona.variants.inspector;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.variants.util.VariantsManagersManager;

import java.util.LinkedList;
import java.util.List;

public class VariantMarkStateCheck implements IInspector {

	public static final String MESSAGE = "Variant management - Invalid mark state";
	public static final int SEVERITY = 2;

	@Override
	public List<InspectorFinding> visit(ITestonaEditor editor) {
		TestonaObject cte = editor.getTestonaObject();
		LinkedList<InspectorFinding> result = new LinkedList<InspectorFinding>();
		IVariantFilter currentFilter = editor.getFilterManager().getVariantFilter();
		if (currentFilter == null) {
			return result;
		}
		String currentVariantName = currentFilter.getName();
		if ((currentVariantName == null) || currentVariantName.equals("Generic")) {
			return result;
		}
		// The filter and the mark representation both come from the editor passed in.
		if (EditorHelper.getActiveTestonaEditor() != null) {
			List<TestItem> testItems = ModelHelper.getAllTestChildren(cte.getTestElement());
			List<TreeItem> visibleVariantElement = VariantsManagersManager.getInstance().getManager(editor).calculateVariantItems(currentVariantName, true);
			if (visibleVariantElement.size() == 0) {
				return result;
			}
			// The mark states come from the model's tag of this type; the cast expects that tag to
			// be a mark representation.
			VisualMarkRepresentation manager = (VisualMarkRepresentation) cte.getTagByType("VisualMarkRepresentation");
			for (TestItem element : testItems) {
				if (currentFilter.isFilteredOut(element)) {
					continue;
				}
				for (TreeItem trItem : visibleVariantElement) {
					if ((trItem instanceof TestonaClass) && (trItem.getChildren().size() <= 0)) {
						// A class's parent is taken as its classification; classes under a
						// classification the filter hides are skipped.
						TestonaClassification parent = (TestonaClassification) ((TestonaClass) trItem).getParent();
						if (currentFilter.isFilteredOut(parent)) {
							continue;
						}
						boolean containsMark = false;
						// check element in cell state
						VisualMarkState markState = manager.getMarkState(element, trItem);
						// Example: with classes X and Y listed, a test element marked in Y gives
						// one finding naming that element.
						if (markState.equals(VisualMarkState.Marked)) {
							containsMark = true;
						}
						if (containsMark) {
							String details = "Variant management - Invalid mark state in variant \"" + currentVariantName + "\" for test element: " + element.getName();
							InspectorFinding finding = new InspectorFinding(details, element, null, SEVERITY, this);
							result.add(finding);
							// Stops at the first marked class so each test element is reported at
							// most once.
							break;
						}
					}
				}
			}
			return result;
		}
		return result;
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
