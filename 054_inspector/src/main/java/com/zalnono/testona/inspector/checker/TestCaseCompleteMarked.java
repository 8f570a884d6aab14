/*
 * Finds visible test items that leave some leaf classes with an undecided mark state. For each
 * test that passes the variant filter, every leaf of the class types is looked up in the model's
 * VisualMarkRepresentation tag. The names of leaves whose state is DontKnow are collected, and a
 * test with at least one such leaf yields a single severity 1 finding that lists them. Unlike
 * DuplicateTests, this visits every TestItem, not only atomic ones.
 */
package com.zalnono.testona.inspector.checker;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.util.ModelHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class TestCaseCompleteMarked implements IInspector {

	public static final String MESSAGE = "Missing Marks";
	public static final int SEVERITY = 1;
	
	@Override
	public List<InspectorFinding> visit(ITestonaEditor editor) {
		TestonaObject cte = editor.getTestonaObject();
		LinkedList<InspectorFinding> result = new LinkedList<InspectorFinding>();

		LinkedList<Class> classes = new LinkedList<Class>();

		classes.add(TestonaClass.class);
		classes.add(TestonaClassImpl.class);

		// The leaves are computed once and reused for every test in the loop below.
		List<TreeItem> leaves = ModelHelper.getLeaves(cte, classes);

		// The mark states are read from a tag attached to the model and looked up by its type
		// name, not derived from the marks here.
		VisualMarkRepresentation visualMarks = (VisualMarkRepresentation) cte.getTagByType("VisualMarkRepresentation");
		LinkedList<String> localResult = new LinkedList<String>();
		TreeIterator<EObject> it = cte.getTestElement().eAllContents();
		EObject eo;
		TestItem test;
		
		IVariantFilter filter = editor.getFilterManager().getVariantFilter();
		
		while (it.hasNext()) {
			eo = it.next();
			if ((eo instanceof TestItem)) {
				test = (TestItem) eo;
				if (filter == null || !filter.isFilteredOut(test)) {
					// The buffer is shared across tests, so it is cleared first to hold only this
					// test's undecided leaves.
					localResult.clear();
					for (TreeItem t : leaves) {
						if (VisualMarkState.DontKnow == visualMarks.getMarkState(test, t)) {
							localResult.add(t.getName());
						}
					}
	
					if (localResult.size() > 0) {
						// For leaves "A" and "B" the text is "Missing Marks [A, B]". The same list
						// is passed again as a string, so the finding keeps the names after the
						// buffer is cleared for the next test.
						String details = MESSAGE + " " + Arrays.toString(localResult.toArray());
						result.add(new InspectorFinding(details, test, localResult.toString(), SEVERITY, this));
					}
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
