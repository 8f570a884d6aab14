/*
 * Reports every tree item that ModelHelper.getLeaves returns for the classification and
 * composition types as an incomplete leaf. The model comes from the editor passed to visit, and
 * each such leaf becomes one finding at severity 2. MESSAGE serves as both the group title and the
 * prefix of each finding's text.
 */
package com.zalnono.testona.inspector.checker;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaClassificationImpl;
import com.zalnono.testona.impl.TestonaCompositionImpl;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import java.util.LinkedList;
import java.util.List;

public class BadLeaves implements IInspector {

	public static final String MESSAGE = "Incomplete Leaf Node";
	public static final int SEVERITY = 2;
	
	public List<InspectorFinding> visit(ITestonaEditor editor) {
		TestonaObject cte = editor.getTestonaObject();
		LinkedList<InspectorFinding> result = new LinkedList<InspectorFinding>();

		LinkedList<Class> classes = new LinkedList<Class>();

		// Both the interface and its implementation class are passed for each kind, so the lookup
		// is given the model types in both forms.
		classes.add(TestonaClassification.class);
		classes.add(TestonaClassificationImpl.class);
		classes.add(TestonaComposition.class);
		classes.add(TestonaCompositionImpl.class);

		List<TreeItem> leaves = ModelHelper.getLeaves(cte, classes);

		String details;
		for (TreeItem t : leaves) {
			details = MESSAGE + ": " + t.getName();
			// The finding points at the leaf itself; its third argument is null here, unlike
			// TestCaseCompleteMarked, which passes the missing names.
			result.add(new InspectorFinding(details, t, null, SEVERITY, this));
		}
		
		return result;
	}
	
	public String getGroupTitle() {
		return MESSAGE;		
	}
	
	public int getSeverity() {
		return SEVERITY;
	}
}
