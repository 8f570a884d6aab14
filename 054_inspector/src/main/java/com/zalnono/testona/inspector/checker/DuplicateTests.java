/*
 * Finds test items whose sets of marked classes or classifications are identical, ignoring the
 * order of the marks. Each visible atomic test is turned into a signature of its sorted reference
 * ids. The first test seen with a signature is kept in a map, and every later test with the same
 * signature is reported against it at severity 0. Tests removed by the editor's variant filter are
 * neither reported nor recorded, so they cannot hide or trigger a duplicate.
 */
package com.zalnono.testona.inspector.checker;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.inspector.IInspector;
import com.zalnono.testona.inspector.InspectorFinding;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class DuplicateTests implements IInspector {

	public static final String MESSAGE = "Duplicate Test";
	public static final int SEVERITY = 0;

	public List<InspectorFinding> visit(ITestonaEditor editor) {
		TestonaObject cteObj = editor.getTestonaObject();
		LinkedList<InspectorFinding> result = new LinkedList<InspectorFinding>();

		TreeIterator<EObject> it = cteObj.getTestElement().eAllContents();
		// The list of ids is reused for every test and cleared before each one, so it never
		// carries ids across tests.
		ArrayList<Integer> marks = new ArrayList<Integer>();
		TestItemAtomic test;
		EObject eo;

		HashMap<String, TestItemAtomic> allTests = new HashMap<String, TestItemAtomic>();
		String markString;
		String details;

		IVariantFilter filter = editor.getFilterManager().getVariantFilter();
		
		while (it.hasNext()) {
			eo = it.next();
			if (eo instanceof TestItemAtomic) {
				test = (TestItemAtomic) eo;

				if (filter == null || !filter.isFilteredOut(test)) {
					marks.clear();
					for (Mark m : test.getMarks()) {
						Object ref = m.getClassRef();
						// A mark's class reference wins; its classification reference is used only
						// when no class is set. Marks with neither are skipped.
						if (ref == null) {
							ref = m.getClassificationRef();
						}
						if (ref != null) {
							marks.add(((TreeItem) ref).getId());
						}
					}
					Object[] marksArray = marks.toArray();
					// Sorting makes the key independent of mark order: ids 7 and 3 in either order
					// give the key "[3, 7]". Repeated ids stay in, so "[3, 3]" and "[3]" count as
					// different tests. Every test without usable marks gets "[]", so such tests
					// are reported as duplicates of one another.
					Arrays.sort(marksArray);
					markString = Arrays.toString(marksArray);
					
					if (allTests.containsKey(markString)) {
						// duplicate marks found
						details = MESSAGE + ": " + test.getName() + " & " + allTests.get(markString).getName();
						// Only the later test gets a finding; the test first stored under the key
						// is named in the text but is not reported itself.
						result.add(new InspectorFinding(details, test, null, SEVERITY, this));
					} else {
						allTests.put(markString, test);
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
