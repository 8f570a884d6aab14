/*
 * Toolbar button for the coverage view. It takes the "refresh" icon from the plug-in registry and
 * hands each run to the view's updateValues.
 */
package com.zalnono.testona.testcoverage.actions;

import com.zalnono.testona.testcoverage.Activator;
import com.zalnono.testona.testcoverage.gui.view.CoverageViewPart;

import org.eclipse.jface.action.Action;

public class UpdateAction extends Action {
	private final CoverageViewPart viewPart;

	public UpdateAction(CoverageViewPart viewPart) {
		this.viewPart = viewPart;
		this.setImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("refresh"));
		this.setToolTipText("Update Report");
	}

	@Override
	public void run() {
		viewPart.updateValues();
	}
}
