/*
 * Offers to convert a test item into a test group, either as a menu entry built around one
 * TestItem or as an editor action delegate. It is enabled only when the item is a TestSequence,
 * both in the constructor and in selectionChanged. Running it opens ProfessionalFeatureDialog on
 * the active shell.
 */
package com.zalnono.testona.placeholders;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class ChangeToTestGroupAction extends Action implements
IEditorActionDelegate {

	private TestItem item;

	public ChangeToTestGroupAction() {
	}

	public ChangeToTestGroupAction(TestItem testItem) {
		this.item = testItem;
		this.setText("to Testgroup [Upgrade]");
		this.setImageDescriptor(TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/Testgroup_yellow.png"));
		// Any TestItem that is not a TestSequence leaves this entry disabled.
		this.setEnabled(false);
		if(item instanceof TestSequence){
			this.setEnabled(true);
		}
	}

	/**
	 * Only opens the dialog on the default display's active shell; the stored item is not touched.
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
				.findImageDescriptor("/com.zalnono.testona/img/Testgroup_yellow.png"));
		// The action is reset first, so an empty or non-structured selection, or one with no
		// TestItem, keeps the delegate action off.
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
					if (item instanceof TestSequence) {
						action.setEnabled(true);
					}
					// The first TestItem found alone decides the state; the rest of the selection
					// is not examined.
					return;
				}
			}
		}

	}

	@Override
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
	}

}
