/*
 * Flattens test sequences. For each sequence found through the tree selection, each nested
 * sequence element is replaced in place by the test steps ModelHelper collects from it. Selection
 * scanning, step insertion and removal all run in one recording command on the active editor's
 * domain. Insertion finishes for every collected sequence before any nested element is removed.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;

public class ResolveReferencesHandler extends AbstractHandler {
	/**
	 * Sequences to flatten, filled by addSequencesForSelectedItem and read by both passes; it
	 * lives on the handler and is cleared at the start of each run.
	 */
	List<TestSequence> sequences = new ArrayList<TestSequence>();
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		RecordingCommand recCommand = new RecordingCommand(EditorHelper.getActiveTestonaEditor().getEditingDomain()) {
			@Override
			protected void doExecute() {
				sequences.clear();
				List<TestItem> testItems = EditorHelper.getActiveTestonaEditor().getTestCaseTree().getSelectedTestItems();
				for (TestItem item: testItems) {
					if (item instanceof TestElement)
						addSequencesForSelectedItem((TestElement)item);
				}
				resolveReferences();
				removeReferences();
			}
		};
		ModelHelper.executeEMFCommand(EditorHelper.getActiveTestonaEditor().getEditingDomain(), recCommand);
		return null;
	}
	
	private void resolveReferences() {
		for(TestSequence sequence:sequences) {
			for (int i = 0; i < sequence.getTestSequenceElements().size(); i++) {
				TestSequenceElement child = sequence.getTestSequenceElements().get(i);
				if (child instanceof TestSequence) {
					int index = sequence.getTestSequenceElements().indexOf(child);
					// The raw cast lets the steps be iterated as TestStep; index advances after
					// each insertion to keep their order.
					for (TestStep step: (List<TestStep>) (List) ModelHelper.getAllTestSteps((TestSequence)child)) {
						sequence.addTestSequenceElementAt(step, index++);
					}
					// Steps go in just before the nested element, which ends up at index, e.g. [A,
					// R, B] with R holding s1, s2 becomes [A, s1, s2, R, B] with index 3, so the
					// loop's increment continues at B.
					i = index;
				}
			}
		}
	}
	
	private void removeReferences() {
		for(TestSequence sequence:sequences) {
			// Walks backwards so that removing an element does not shift the ones still to visit.
			for (int i = sequence.getTestSequenceElements().size() - 1; i >= 0; i--) {
				TestSequenceElement child = sequence.getTestSequenceElements().get(i);
				if (child instanceof TestSequence) {
					sequence.removeTestSequenceElement(child);
				}
			}
		}
	}
	
	private void addSequencesForSelectedItem(TestElement item) {
		// Steps and test cases are skipped, while groups are searched recursively.
		if (item instanceof TestStep || item instanceof TestCase) {
			return;
		} else if (item instanceof TestGroup){
			for(TestElement child:((TestGroup)item).getTestItems())
				addSequencesForSelectedItem(child);
		} else if (item instanceof TestSequence) {
			// For a reference element the sequence containing it is flattened instead, or, when
			// that container is itself a reference, the sequence it refers to; contains checks
			// keep each sequence in the list once.
			if (((TestSequence)item).isReferenceElement()) {
				TestSequence parent = (TestSequence) item.eContainer();
				if (parent.isReferenceElement()) {
					if (!sequences.contains(parent.getSequenceReference()))
						sequences.add(parent.getSequenceReference());
				} else {
					if (!sequences.contains(parent))
						sequences.add((TestSequence) item.eContainer());
				}
				return;
			}
			if (!sequences.contains(item))
				sequences.add((TestSequence)item);
		}
	}
	
}
