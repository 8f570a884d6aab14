/*
 * Lists leaf classes that no mark anywhere in the test elements refers to. It starts from every
 * leaf of the class types, strikes out each one a Mark references, and turns what is left into one
 * finding per class at severity 1. Marks in tests hidden by the variant filter still count as
 * uses, because no filter is consulted.
 */
package com.zalnono.testona.inspector.checker;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class ClassMarks implements IInspector {

	public static final String MESSAGE = "Unused Leaf Class";
	public static final int SEVERITY = 1;
	
	public List<InspectorFinding> visit(ITestonaEditor editor) {
		TestonaObject cte = editor.getTestonaObject();
		LinkedList<InspectorFinding> result = new LinkedList<InspectorFinding>();

		LinkedList<Class> classes = new LinkedList<Class>();

		classes.add(TestonaClass.class);
		classes.add(TestonaClassImpl.class);

		// This list is changed in place below, so it must end up holding only the leaves that no
		// mark has claimed.
		List<TreeItem> leaves = ModelHelper.getLeaves(cte, classes);

		TreeIterator<EObject> it = cte.getTestElement().eAllContents();
		while (it.hasNext()) {
			EObject eo = it.next();
			if (eo instanceof Mark) {
				Mark m = (Mark) eo;
				// Marks that point at a classification instead of a class have a null class
				// reference and can never clear a leaf. A class referenced by several marks is
				// removed on the first hit, and later removes find nothing.
				if (m.getClassRef() != null)
					leaves.remove(m.getClassRef());
			}
		}

		String details;
		for (TreeItem t : leaves) {
			details = MESSAGE + ": " + t.getName();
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
