/*
 * Contributes a read-only toolbar drop-down that lists the variants of the active VariantsManager
 * and activates whichever entry the user picks. createControl builds the combo and registers a
 * VariantListener with the VariantsManagersManager singleton. It removes that listener again when
 * the combo is disposed. The listener keeps activeManager current and, depending on the change
 * flag, either rebuilds the entries or only re-selects the active one.
 */
package com.zalnono.testona.variants.gui.toolbar;

import com.zalnono.testona.variants.util.ActiveVariantListener;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class VariantComboViewer extends WorkbenchWindowControlContribution {

	private static String VARIANT_NOT_AVAILABLE = "No Variants";

	public Combo combo;

	private ActiveVariantListener listener;

	private VariantsManager activeManager;

	public VariantComboViewer() {
		super("Variant Combo");
	}

	@Override
	protected Control createControl(Composite parent) {

		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setEnabled(false);
		combo.setToolTipText("Select Variant");

		// The item's text is passed on as the variant name, so picking "Generic" also activates by
		// that name.
		combo.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				final int index = combo.getSelectionIndex();
				if (index >= 0) {
					activeManager.activateVariant(combo.getItem(index));
				}

			}
		});
		
		combo.addListener(SWT.Dispose, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Unregistering stops the singleton from driving updateCombo on a combo that is
				// already disposed.
				VariantsManagersManager.getInstance().removeActiveEditorListener(listener);
			}
		});

		listener = new VariantListener();
		VariantsManagersManager.getInstance().addActiveEditorListener(listener);
		// Registration comes after the combo exists because every callback path reaches
		// updateCombo, which dereferences combo.
		listener.init();

		return combo;
	}

	@Override
	protected int computeWidth(Control control) {
		return 500;
	}

	/**
	 * Reinitializes the combo with possible Variants.
	 */
	public void updateCombo() {

		combo.removeAll();

		// Without a manager the combo is left empty and updateSelection is skipped, since that
		// method dereferences activeManager.
		if (activeManager == null) {
			combo.setEnabled(false);
			return;
		}

		final Collection<Variant> variants = activeManager.getVariantsByName();
		if (variants == null || variants.isEmpty()) {
			combo.add(VariantComboViewer.VARIANT_NOT_AVAILABLE);
			combo.setEnabled(false);
			combo.select(0);

		} else {
			// "Generic" always takes index 0, so variants A and B end up at indices 1 and 2.
			combo.add("Generic");

			for (final Variant variant : variants) {
				combo.add(variant.getVariantName());
			}
			combo.setEnabled(true);
		}
		updateSelection();
	}

	/**
	 * Sets the selected Combo Item according to variant selection
	 */
	private void updateSelection() {
		String name = activeManager.getVariantFilter().getName();
		// If the filter name is not in the list, indexOf gives -1 and SWT ignores select(-1).
		final int index = combo.indexOf(name);
		combo.select(index);
	}

	/**
	 * ActiveVariant Listener for the VariantComboView
	 */
	private class VariantListener extends ActiveVariantListener {
		// possible variants (4) and active variant (8) changes
		private static final int LISTEN = 12;

		public VariantListener() {
			super(getWorkbenchWindow());
		}

		@Override
		public boolean isFiltered(final int flag, final VariantsManager manager) {
			if (manager != activeManager)
				return true;
			if ((VariantListener.LISTEN & flag) == 0)
				return true;
			return false;
		}

		@Override
		public void onUpdate(final int flag, final VariantsManager manager) {

			// possible variants changed
			if ((4 & flag) > 0)
				updateCombo();
			// active variant changed
			else if ((8 & flag) > 0)
				updateSelection();
		}

		@Override
		public void onVariantsManagerChanged(final VariantsManager manager) {
			activeManager = manager;
			updateCombo();
		}

	}
}
