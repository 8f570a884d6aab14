/*
 * Reports tree items that sit directly in the tree but have no parent, other than the root
 * composition, as missing connections at severity 1. Only the tree's immediate contents are
 * checked, not anything nested deeper, and each orphan yields one finding.
 */
package com.zalnono.testona.inspector.checker;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class MissingConnections implements IInspector {

	public static final String MESSAGE = "Missing Connection";
	public static final int SEVERITY = 1;
	
	public List<InspectorFinding> visit(ITestonaEditor editor) {
		TestonaObject cte = editor.getTestonaObject();
		LinkedList<InspectorFinding> result = new LinkedList<InspectorFinding>();

		TestonaComposition rootNode = cte.getTree().getRootNode();
		String details;
		TreeItem t;
		for (EObject eo : cte.getTree().eContents()) {
			// The root is excluded by identity because it is the one item expected to have no
			// parent.
			if (eo instanceof TreeItem && eo != rootNode) {
				t = (TreeItem) eo;
				if (t.getParent() == null) {
					details = MESSAGE + ": " + t.getName();
					result.add(new InspectorFinding(details, t, null, SEVERITY, this));
				}
			}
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
