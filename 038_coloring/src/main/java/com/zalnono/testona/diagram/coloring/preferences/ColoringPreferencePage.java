package com.zalnono.testona.diagram.coloring.preferences;

import com.zalnono.testona.diagram.coloring.Activator;
import com.zalnono.testona.utilities.ui.ColorButton;

import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * Workbench page for the plug-in's three colouring preferences. Changes reach the store only on OK
 * or Apply; Restore Defaults changes only the widgets.
 */
public class ColoringPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/*
	 * Fields
	 */

	private ColorButton defaultColorButton;

	private Spinner defaultAlphaSpinner;

	private Button randomColorButton;

	/*
	 * Constructors
	 */

	/**
	 * Constructs a new preference page with an empty title, no image, default
	 * vertical and horizontal alignment, and no margins.
	 */
	public ColoringPreferencePage() {
		super();
	}

	/**
	 * Constructs a new preference page with the given title, no image, default
	 * vertical and horizontal alignment, and no margins.
	 * 
	 * @param title
	 *            the name of this page
	 */
	public ColoringPreferencePage(String title) {
		super(title);
	}

	/**
	 * Constructs a new preference page with the given title and image, default
	 * vertical and horizontal alignment, and no margins.
	 * 
	 * @param title
	 *            the name of this page
	 * @param image
	 *            the image for this page, or <code>null</code> if none
	 */
	public ColoringPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/*
	 * Methods
	 */

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// NOP
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	protected Control createContents(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = SWT.FILL;

		// Generate Groups

		// --- Default Settings ---
		Group group = new Group(comp, SWT.NONE);
		// Three columns. The first row holds the colour label, the colour button and the Random
		// checkbox; the second holds the transparency label and a spinner spanning two columns.
		group.setLayout(new GridLayout(3, false));
		group.setLayoutData(layoutData);
		group.setText("Default Settings");
		{
			Label label = new Label(group, SWT.NONE);
			label.setText("Color");
			this.defaultColorButton = new ColorButton(group, SWT.PUSH);
			this.defaultColorButton.addListener(SWT.Selection,
					new ColorButtonListener());
			// A fresh GridData is needed because the group keeps the first one; reusing that
			// object would give both controls the same layout.
			layoutData = new GridData();
			layoutData.grabExcessHorizontalSpace = true;
			layoutData.horizontalAlignment = GridData.END;
			this.randomColorButton = new Button(group, SWT.CHECK);
			this.randomColorButton.setLayoutData(layoutData);
			this.randomColorButton.addListener(SWT.Selection,
					new RandButtonListener());
			this.randomColorButton.setText("Random");
			label = new Label(group, SWT.NONE);
			label.setText("Transparency");
			layoutData = new GridData();
			layoutData.horizontalSpan = 2;
			this.defaultAlphaSpinner = new Spinner(group, SWT.BORDER);
			this.defaultAlphaSpinner.setLayoutData(layoutData);
			// 0 to 255 covers the full 8-bit alpha range, the same range the appearance scale
			// uses.
			this.defaultAlphaSpinner.setMinimum(0);
			this.defaultAlphaSpinner.setMaximum(255);
			this.defaultAlphaSpinner.setIncrement(1);
			this.defaultAlphaSpinner.setPageIncrement(10);
		}

		// ---------------------

		loadPreferences(false);
		return comp;
	}

	/**
	 * Copies the stored values, or their defaults, into the widgets. It ends by syncing the enable
	 * state because setSelection on the checkbox fires no selection event.
	 */
	private void loadPreferences(boolean defaults) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		ToIntFunction<String> intValue = defaults ? store::getDefaultInt : store::getInt;
		Predicate<String> booleanValue = defaults ? store::getDefaultBoolean : store::getBoolean;
		this.defaultColorButton.setColor(FigureUtilities.integerToRGB(intValue
				.applyAsInt(ColoringPreferences.ID_COLOR)));
		this.defaultAlphaSpinner.setSelection(intValue
				.applyAsInt(ColoringPreferences.ID_ALPHA));
		this.randomColorButton.setSelection(booleanValue
				.test(ColoringPreferences.ID_RANDOM));
		updateEnableState();
	}

	private void savePreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// An unset colour leaves the stored colour untouched rather than writing anything for
		// null.
		if (this.defaultColorButton.getRGB() != null) {
			store.setValue(ColoringPreferences.ID_COLOR, FigureUtilities
					.RGBToInteger(this.defaultColorButton.getRGB()).intValue());
		}
		store.setValue(ColoringPreferences.ID_ALPHA, this.defaultAlphaSpinner
				.getSelection());
		store.setValue(ColoringPreferences.ID_RANDOM, this.randomColorButton
				.getSelection());
	}

	/**
	 * While Random is checked the fixed colour is not used, so its button is disabled; its value
	 * is still saved.
	 */
	private void updateEnableState() {
		this.defaultColorButton.setEnabled(!this.randomColorButton
				.getSelection());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		savePreferences();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#performCancel()
	 */
	@Override
	public boolean performCancel() {
		// NOP
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	@Override
	public void performApply() {
		savePreferences();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	public void performDefaults() {
		// Loads the default values into the widgets only. They reach the store in performOk or
		// performApply, so pressing Cancel afterwards keeps the saved values.
		loadPreferences(true);
	}

	/*
	 * Inner classes
	 */

	private class ColorButtonListener implements Listener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets
		 * .Event)
		 */
		@Override
		public void handleEvent(Event event) {
			final ColorDialog colorDialog = new ColorDialog(getShell());
			colorDialog.setRGB(ColoringPreferencePage.this.defaultColorButton
					.getRGB());
			RGB rgb = colorDialog.open();
			// A null result means the dialog was cancelled, and the current colour stays.
			if (rgb == null) {
				return;
			}
			ColoringPreferencePage.this.defaultColorButton.setColor(rgb);
		}

	}

	private class RandButtonListener implements Listener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets
		 * .Event)
		 */
		@Override
		public void handleEvent(Event event) {
			updateEnableState();
		}

	}
}
