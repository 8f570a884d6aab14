package com.zalnono.testona.testgenerator.ecp.ui;

import com.zalnono.testona.testgenerator.ecp.Activator;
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
 * Preference page that lets the user choose the default validity color (valid or invalid).
 * @see ValidityColoringPreferences ValidityColoringPreferences
 */
public class ValidityColoringPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
		
	/** The ColorButton for the valid color (green default) */
	private ColorButton validDefaultColorButton;
	/** Determine the transparency of the valid color (default is 100 up to 255 for no transparency) */
	private Spinner validDefaultAlphaSpinner;
	/** The "Random" Button, if clicked, a random color will be used rather than the "homemade" default */
	private Button validRandomColorButton;
	/** The ColorButton for the invalid color (red default)*/
	private ColorButton invalidDefaultColorButton;
	/** Determine the transparency of the invalid color (default is 100 up to 255 for no transparency)*/
	private Spinner invalidDefaultAlphaSpinner;
	/** The "Random" Button, if clicked, a random color will be used rather than the "homemade" default */
	private Button invalidRandomColorButton;

	/**
	 * Default Constructor
	 */
	public ValidityColoringPreferencePage() {
		
	}

	/**
	 * Constructor with preference page title
	 * @param title The preference page title
	 */
	public ValidityColoringPreferencePage(String title) {
		super(title);
		
	}

	/**
	 * Constructor with preference page title
	 * @param title The preference page title
	 * @param image The preference page special image
	 */
	public ValidityColoringPreferencePage(String title, ImageDescriptor image) {
		super(title, image);		
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void init(IWorkbench workbench) {
		
	}
	
	/**
	 * Creates the contents (components) of the preference page
	 * @param parent The parent composite
	 */
	@Override
	protected Control createContents(Composite parent) {
		// A one-column grid stacks the valid group above the invalid group. Each group then lays
		// out its own three columns.
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		// This GridData and a matching one on the invalid group let both groups stretch across the
		// page width in the same way.
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = SWT.FILL;
		
		// Each three-column group fills its grid left to right in creation order. Row one is the
		// Color label, the color button and the Random check. Row two is the Transparency label
		// and the spinner spanning two columns. Moving a creation line moves its widget to another
		// cell.
		Group validgroup = new Group(comp, SWT.NONE);
		validgroup.setLayout(new GridLayout(3, false));
		validgroup.setLayoutData(layoutData);
		validgroup.setText("Valid Color Settings");
		
		Group invalidgroup = new Group(comp, SWT.NONE);
		invalidgroup.setLayout(new GridLayout(3, false));
		invalidgroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		invalidgroup.setText("Invalid Color Settings");
		
		Label label = new Label(validgroup, SWT.NONE);
		label.setText("Color");
		label = new Label(invalidgroup, SWT.NONE);
		label.setText("Color");
		
		validDefaultColorButton = new ColorButton(validgroup, SWT.PUSH);
		validDefaultColorButton.addListener(SWT.Selection, new ValidColorButtonListener());
		invalidDefaultColorButton = new ColorButton(invalidgroup, SWT.PUSH);
		invalidDefaultColorButton.addListener(SWT.Selection, new InvalidColorButtonListener());

		// A fresh GridData is made here because editing the earlier object would also change both
		// groups. This one right-aligns the Random checks in the leftover width.
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.END;
		
		validRandomColorButton = new Button(validgroup, SWT.CHECK);
		validRandomColorButton.setLayoutData(layoutData);
		validRandomColorButton.addListener(SWT.Selection, new ValidRandButtonListener());
		validRandomColorButton.setText("Random");
		invalidRandomColorButton = new Button(invalidgroup, SWT.CHECK);
		invalidRandomColorButton.setLayoutData(new GridData(GridData.END, SWT.CENTER, true, false));
		invalidRandomColorButton.addListener(SWT.Selection, new InvalidRandButtonListener());
		invalidRandomColorButton.setText("Random");
		
		label = new Label(validgroup, SWT.NONE);
		label.setText("Transparency");
		label = new Label(invalidgroup, SWT.NONE);
		label.setText("Transparency");
		
		// Span 2 lets the spinner cover the color-button and Random columns after the Transparency
		// label.
		layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		validDefaultAlphaSpinner = new Spinner(validgroup, SWT.BORDER);
		validDefaultAlphaSpinner.setLayoutData(layoutData);
		// The range 0 to 255 matches the stored alpha, where 255 is opaque and the default 100 is
		// semi-transparent. A stored value outside the range is pulled into it when loaded into
		// the spinner.
		validDefaultAlphaSpinner.setMinimum(0);
		validDefaultAlphaSpinner.setMaximum(255);
		validDefaultAlphaSpinner.setIncrement(1);
		validDefaultAlphaSpinner.setPageIncrement(10);
		
		invalidDefaultAlphaSpinner = new Spinner(invalidgroup, SWT.BORDER);
		invalidDefaultAlphaSpinner.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		invalidDefaultAlphaSpinner.setMinimum(0);
		invalidDefaultAlphaSpinner.setMaximum(255);
		invalidDefaultAlphaSpinner.setIncrement(1);
		invalidDefaultAlphaSpinner.setPageIncrement(10);
		
		// This must come after all widgets exist, because it writes into every field created
		// above.
		loadPreferences(false);
		
		return comp;
	}

	/**
	 * Loads the saved preferences, or their default values
	 */
	private void loadPreferences(boolean defaults) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		ToIntFunction<String> intValue = defaults ? store::getDefaultInt : store::getInt;
		Predicate<String> booleanValue = defaults ? store::getDefaultBoolean : store::getBoolean;
		// The color is stored as one int. FigureUtilities decodes it here, and RGBToInteger
		// encodes it in savePreferences, so both sides must keep using this pair.
		validDefaultColorButton.setColor(FigureUtilities.integerToRGB(Integer.valueOf(intValue.applyAsInt(ValidityColoringPreferences.VALID_ID_COLOR))));
		validDefaultAlphaSpinner.setSelection(intValue.applyAsInt(ValidityColoringPreferences.VALID_ID_ALPHA));
		validRandomColorButton.setSelection(booleanValue.test(ValidityColoringPreferences.VALID_ID_RANDOM));
		invalidDefaultColorButton.setColor(FigureUtilities.integerToRGB(Integer.valueOf(intValue.applyAsInt(ValidityColoringPreferences.INVALID_ID_COLOR))));
		invalidDefaultAlphaSpinner.setSelection(intValue.applyAsInt(ValidityColoringPreferences.INVALID_ID_ALPHA));
		invalidRandomColorButton.setSelection(booleanValue.test(ValidityColoringPreferences.INVALID_ID_RANDOM));
		// This runs after the check boxes are set, so each color button matches the loaded Random
		// state.
		updateValidEnableState();
		updateInvalidEnableState();
	}
	
	/**
	 * Save the preferences (button status, spinner values...)
	 */
	private void savePreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// When the button holds no RGB, the stored color is left unchanged instead of being
		// overwritten.
		if(validDefaultColorButton.getRGB()!= null) {
			store.setValue(ValidityColoringPreferences.VALID_ID_COLOR, FigureUtilities.RGBToInteger(validDefaultColorButton.getRGB()).intValue());
		}
		store.setValue(ValidityColoringPreferences.VALID_ID_ALPHA, validDefaultAlphaSpinner.getSelection());
		store.setValue(ValidityColoringPreferences.VALID_ID_RANDOM, validRandomColorButton.getSelection());
		if(invalidDefaultColorButton.getRGB()!= null) {
			store.setValue(ValidityColoringPreferences.INVALID_ID_COLOR, FigureUtilities.RGBToInteger(invalidDefaultColorButton.getRGB()).intValue());
		}
		store.setValue(ValidityColoringPreferences.INVALID_ID_ALPHA, invalidDefaultAlphaSpinner.getSelection());
		store.setValue(ValidityColoringPreferences.INVALID_ID_RANDOM, invalidRandomColorButton.getSelection());
	}
	
	/**
	 * Modifies the enable state of the valid default color button
	 */
	private void updateValidEnableState() {
		// The fixed color can only be edited while Random is off.
		validDefaultColorButton.setEnabled(!validRandomColorButton.getSelection());
	}
	
	/**
	 * Modifies the enable state of the invalid default color button
	 */
	private void updateInvalidEnableState() {
		invalidDefaultColorButton.setEnabled(!invalidRandomColorButton.getSelection());
	}
	
	/**
	 * Saves the preferences and returns true
	 * {@inheritDoc}
	 */
	@Override 
	public boolean performOk() {
		savePreferences();
		return true;
	}
	
	/**
	 * Returns true
	 * {@inheritDoc}
	 */
	@Override
	public boolean performCancel(){
		// Nothing needs undoing here, because widget changes reach the store only in performOk or
		// performApply.
		return true;
	}
	
	/**
	 * Saves the preferences (same as performOk)
	 */
	@Override 
	public void performApply() {
		savePreferences();
	}
	
	/**
	 * Loads the default values into the widgets
	 * {@inheritDoc}
	 */
	@Override
	public void performDefaults() {
		// Only the widgets change here. The defaults reach the store in performOk or
		// performApply, so cancelling the page afterwards keeps the saved values.
		loadPreferences(true);
	}
	
	/**
	 * Listener that sets the valid default color RGB when a color is selected (through the 
	 * {@link com.zalnono.testona.utilities.ui.ColorButton ColorButton} listener) 
	 */
	private class ValidColorButtonListener implements Listener {
		public void handleEvent(Event e) {
			ColorDialog colorDialog = new ColorDialog(getShell());
			// The dialog opens on the button's current color.
			colorDialog.setRGB(validDefaultColorButton.getRGB());
			RGB rgb = colorDialog.open();
			
			// open returns null when the user cancels the dialog, and the button then keeps its
			// previous color.
			if(rgb != null) {
				validDefaultColorButton.setColor(rgb);
			}
		}
	}
	
	/**
	 * Listener that sets the invalid default color RGB when a color is selected (through the 
	 * {@link com.zalnono.testona.utilities.ui.ColorButton ColorButton} listener) 
	 */
	private class InvalidColorButtonListener implements Listener {
		public void handleEvent(Event e) {
			ColorDialog colorDialog = new ColorDialog(getShell());
			colorDialog.setRGB(invalidDefaultColorButton.getRGB());
			RGB rgb = colorDialog.open();
			
			// A cancelled dialog gives null and leaves the invalid color unchanged.
			if(rgb != null) {
				invalidDefaultColorButton.setColor(rgb);
			}
		}
	}
	
	/**
	 * When the valid random button is toggled, it updates the enable state of the valid color button
	 */
	private class ValidRandButtonListener implements Listener {
		public void handleEvent(Event e) {
			updateValidEnableState();
		}
	}
	
	/**
	 * When the invalid random button is toggled, it updates the enable state of the invalid color button
	 */
	private class InvalidRandButtonListener implements Listener {
		public void handleEvent(Event e) {
			updateInvalidEnableState();
		}
	}
}
