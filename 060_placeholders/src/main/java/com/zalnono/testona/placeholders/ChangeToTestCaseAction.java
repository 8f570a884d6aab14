/*
 * Offers to convert a test item into a test case, either as a menu entry built around one TestItem
 * or as an editor action delegate. The constructor enables it only for a TestSequence that reduces
 * to a single test step. selectionChanged is looser: it enables the delegate action for any
 * TestSequence with exactly one element. However it is run, it only opens
 * ProfessionalFeatureDialog on the active shell, and the stored item is left unchanged.
 */
package com.zalnono.testona.placeholders;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class ChangeToTestCaseAction extends Action implements
IEditorActionDelegate {

	/**
	 * Set by the constructor, or by the first TestItem found in selectionChanged.
	 */
	private TestItem item;

	public ChangeToTestCaseAction() {
	}

	public ChangeToTestCaseAction(TestItem testItem) {
		this.item = testItem;
		this.setText("to Testcase [Upgrade]");
		this.setImageDescriptor(TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/Testcase_yellow.png"));
		this.setEnabled(false);
		if(item instanceof TestSequence){
			this.setEnabled(checkTScanConvertToTC((TestSequence) item));
		}
	}

	/**
	 * Returns true when the sequence holds exactly one element that is either a TestStep or a
	 * referenced TestSequence passing the same check. For example, a sequence holding one
	 * referenced sequence that holds one step gives true. Two elements, or a nested sequence that
	 * is not a reference, give false.
	 */
	private boolean checkTScanConvertToTC(TestSequence ts){
		EList<TestSequenceElement> testSequenceElements = ts
				.getTestSequenceElements();
		if (testSequenceElements.size() == 1
				&& testSequenceElements.get(0) instanceof TestStep) {
			return true;
		}
		else if (testSequenceElements.size() == 1
				&& testSequenceElements.get(0) instanceof TestSequence) {
			// Only reference elements are followed, so the recursion walks down a chain of
			// single-element referenced sequences until it reaches a step.
			if(testSequenceElements.get(0).isReferenceElement()){
				return checkTScanConvertToTC((TestSequence) testSequenceElements.get(0));
			}
			return false;
		}
		return false;
	}

	/**
	 * Shows ProfessionalFeatureDialog on the default display's active shell; no model object is
	 * modified.
	 */
	public void run() {
		Shell shell = Display.getDefault().getActiveShell();
		new ProfessionalFeatureDialog(shell).open();
	}

	@Override
	public void run(IAction action) {
		this.run();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		action.setImageDescriptor(TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/Testcase_yellow.png"));
		// The action is reset to disabled first, so any selection that fails the checks below
		// leaves it off.
		action.setEnabled(false);
		StructuredSelection sel = null;
		if (selection instanceof StructuredSelection) {
			sel = (StructuredSelection) selection;
		}

		if ((sel == null) || (sel.isEmpty())) {
			// do nothing!
		} else {

			for (Object obj : sel.toList()) {
				if (obj instanceof TestItem) {
					item = (TestItem) obj;
					if (item instanceof TestSequence) {
						// Only the element count is checked here; the element's type and the
						// recursive test used by the constructor are not applied.
						if(((TestSequence) item).getTestSequenceElements().size() == 1) {
							action.setEnabled(true);
						}
					}
					// The first TestItem in the selection alone decides the state; any later
					// objects are ignored.
					return;
				}
			}
		}
	}

	@Override
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
	}

}
