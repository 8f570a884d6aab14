/*
 * Toolbar toggle for the coverage view. It takes the "pineditor" icon from the plug-in registry
 * and hands each click to the view's updatePinEditor.
 */
package com.zalnono.testona.testcoverage.actions;

import com.zalnono.testona.testcoverage.Activator;
import com.zalnono.testona.testcoverage.gui.view.CoverageViewPart;

import org.eclipse.jface.action.Action;

public class PinAction extends Action {
	private final CoverageViewPart viewPart;

	public PinAction(CoverageViewPart viewPart) {
		// AS_CHECK_BOX gives the action a checked state that flips on each click.
		super(null, AS_CHECK_BOX);
		this.viewPart = viewPart;
		this.setImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("pineditor"));
		this.setToolTipText("Pins the Test Covergage View to the current active editor");
	}

	@Override
	public void run() {
		viewPart.updatePinEditor();
	}
}
