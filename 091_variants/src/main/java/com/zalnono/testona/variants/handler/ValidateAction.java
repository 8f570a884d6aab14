/*
 * Builds an action labelled Validate, using the image registered as miniicon in the plug-in's
 * registry, enabled from construction and with a fixed tooltip.
 */
package com.zalnono.testona.variants.handler;

import com.zalnono.testona.variants.Activator;

import org.eclipse.jface.action.Action;

public class ValidateAction extends Action {

	public ValidateAction() {
		setText("Validate");
		setImageDescriptor(Activator.getDefault().getImageRegistry()
				.getDescriptor("miniicon"));
		setEnabled(true);

	}

	/** 
	 * {@inheritDoc}
	 */
	public void run() {
	}

	@Override
	public String getToolTipText() {
		return "Verificationfunction";
	}
}
