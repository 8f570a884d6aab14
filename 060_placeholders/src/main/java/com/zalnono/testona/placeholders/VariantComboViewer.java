/*
 * Adds a toolbar control: a read-only, disabled drop-down combo holding a single "No Variants"
 * entry, which is preselected.
 */
package com.zalnono.testona.placeholders;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class VariantComboViewer extends WorkbenchWindowControlContribution {

	public VariantComboViewer() {
		super("Variant Combo");
	}

	@Override
	protected Control createControl(Composite parent) {
		Combo combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Because the combo is disabled, the user can neither open the list nor change the shown
		// entry.
		combo.setEnabled(false);
		combo.setToolTipText("Select Variant");
		combo.add("No Variants");
		combo.select(0);
		return combo;
	}

	@Override
	protected int computeWidth(Control control) {
		// The width is fixed at 500 pixels, whatever the content.
		return 500;
	}
}
