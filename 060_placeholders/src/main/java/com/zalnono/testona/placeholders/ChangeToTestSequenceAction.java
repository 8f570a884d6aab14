/*
 * Offers to convert a test item into a test sequence, either as a menu entry built around one
 * TestItem or as an editor action delegate. It is enabled for a TestCase, and for a TestGroup
 * whose items are all TestCase instances. selectionChanged applies the same rule to the delegate
 * action, using the first selected TestItem. Running it opens ProfessionalFeatureDialog on the
 * active shell.
 */
package com.zalnono.testona.placeholders;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class ChangeToTestSequenceAction extends Action implements
IEditorActionDelegate {

	private TestItem item;

	public ChangeToTestSequenceAction() {
	}

	public ChangeToTestSequenceAction(TestItem testItem) {
		this.item = testItem;
		this.setText("to Testsequence [Upgrade]");
		this.setImageDescriptor(TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/Testsequence_yellow.png"));
		this.setEnabled(false);
		if(item instanceof TestCase){
			this.setEnabled(true);
		}
		else if (item instanceof TestGroup){
			this.setEnabled(true);
			// The entry starts enabled and is turned off at the first child that is not a
			// TestCase. A group with no items stays enabled, while a group holding one case and
			// one group is disabled.
			for(TestElement elem: ((TestGroup) item).getTestItems()){
				if(!(elem instanceof TestCase)){
					this.setEnabled(false);
					// One non-TestCase child is enough to disable the entry, so the loop stops
					// there.
					return;
				}
			}
		}
	}

	/**
	 * Only opens the dialog on the default display's active shell; the stored item is left as it
	 * is.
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
				.findImageDescriptor("/com.zalnono.testona/img/Testsequence_yellow.png"));
		// The action is disabled first, so any selection that fails the checks below leaves it
		// off.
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
					this.setEnabled(false);
					if (item instanceof TestCase) {
						action.setEnabled(true);
					}
					else if (item instanceof TestGroup){
						action.setEnabled(true);
						// This is the constructor's rule applied to the delegate action: it stays
						// enabled unless some child is not a TestCase.
						for(TestElement elem: ((TestGroup) item).getTestItems()){
							if(!(elem instanceof TestCase)){
								action.setEnabled(false);
								return;
							}
						}
					}
					// Only the first TestItem in the selection counts.
					return;
				}
			}
		}

	}

	@Override
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
	}

}
