/*
 * Lets the user pick the color and alpha used for elements excluded from a variant, and exposes
 * both values to other code through static getters. The page and the getters share static fields,
 * so spinner edits reach getVariantAlphaVisualization before they are saved. Loading fills the
 * widgets from the store. OK, Apply and Defaults write to the store and redraw excluded figures
 * when the active manager has a variant filter.
 */
package com.zalnono.testona.variants.preferences;

import com.zalnono.testona.utilities.ui.ColorButton;
import com.zalnono.testona.variants.Activator;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;

import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the color and transparency of elements that are
 * excluded from the active variant.
 * <p>
 * The values are stored in the preference store of the variants plug-in.
 */
public class VariantManagementPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	
	private static final String COLOR_NAME = "VariantManagementPreferencePage.Color";
	public static final String VARIANT_ALPHA = "variant_alpha";
	public static final int DEFAULT_VARIANT_ALPHA = 160;
	
	/**
	 * Static, so it is shared by every page instance and by the static getters.
	 */
	private static int variantAlpha = VariantManagementPreferencePage.DEFAULT_VARIANT_ALPHA;
	private static boolean variantAlphaLoaded = false;
	/**
	 * Kept in the integer form that FigureUtilities converts to and from RGB.
	 */
	private static final int COLOR_DEFAULT_INT = 13553358; //light grey
	private static int colorValue = COLOR_DEFAULT_INT;
	
	//Widgets for color selection
	private Spinner variantAlphaSpinner;
	private ColorButton variantExcludedColor;
	
	
	
	/**
	 * Builds a two-column grid of label and widget pairs; loadPrefs runs last because it writes
	 * into the color button and the spinner, which must already exist.
	 */
	protected Control createContents(Composite parent) {
		//get layout at work
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout(2,false));
		
		//Color group:
		Label lblColor = new Label(top, SWT.NONE);
		lblColor.setText("Color of excluded variant elements:");
		variantExcludedColor = new ColorButton(top, SWT.NONE);
		variantExcludedColor.setColor(FigureUtilities.integerToRGB(COLOR_DEFAULT_INT));
		variantExcludedColor.addListener(SWT.Selection, new VariantManagementPreferencePage.ColorButtonListener());
		
		lblColor = new Label(top, SWT.NONE);
		lblColor.setText("Excluded elements transparency:");
		variantAlphaSpinner = new Spinner(top, SWT.BORDER);
		// The spinner range matches an 8-bit alpha, from 0 to 255.
		variantAlphaSpinner.setMinimum(0);
		variantAlphaSpinner.setMaximum(255);
		variantAlphaSpinner.addListener(SWT.Selection, new VariantAlphaListener());
		loadPrefs();		
		return top;
	}

	public void init(IWorkbench workbench) {
	}

	public VariantManagementPreferencePage() {
	}

	public VariantManagementPreferencePage(String title) {
		super(title);
	}

	public VariantManagementPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}
	
	@Override
	public boolean performOk() {
		savePrefs();
		return true;
	}
	@Override
	protected void performApply() {
		savePrefs();
	}
	@Override
	public boolean performCancel() {
		// Re-reads the stored alpha so that unsaved spinner edits no longer reach
		// getVariantAlphaVisualization.
		variantAlpha = getStore().getInt(VARIANT_ALPHA);
		return true;
	}
	@Override
	protected void performDefaults() {
		// Resets the color and saves at once, so the store changes before OK is pressed.
		colorValue = COLOR_DEFAULT_INT;
		variantExcludedColor.setColor(FigureUtilities.integerToRGB(colorValue));
		savePrefs();
	}
	
	/**
	 * Registers the defaults on every call, so getInt returns them for keys that were never set.
	 */
	private static IPreferenceStore getStore(){
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(COLOR_NAME, COLOR_DEFAULT_INT);
		store.setDefault(VARIANT_ALPHA, DEFAULT_VARIANT_ALPHA);
		return store;
	}
	
	private void savePrefs(){
		IPreferenceStore store = getStore();
		store.setValue(COLOR_NAME, colorValue);
		store.setValue(VARIANT_ALPHA, variantAlpha);
		// Redrawing is skipped when the active manager has no variant filter; otherwise excluded
		// figures are shown again with the new values and the diagram refreshes its children.
		VariantsManager manager = VariantsManagersManager.getInstance().getActiveManager();
		if(manager.getVariantFilter() != null){
			manager.getVisualization().showExcludedVariantFigures();
			VariantsManagersManager.getInstance().getActiveEditor().getTestonaDiagram().refreshChildren();
		}
	}
	
	private void loadPrefs(){
		IPreferenceStore store = getStore();
		// An unset value reads as the default that getStore registers.
		colorValue = store.getInt(COLOR_NAME);
		variantExcludedColor.setColor(FigureUtilities.integerToRGB(colorValue));
		//load variant color alpha value
		variantAlpha = store.getInt(VARIANT_ALPHA);
		variantAlphaLoaded = true;
		// Reads the store a second time rather than using variantAlpha; both hold the same value
		// here.
		variantAlphaSpinner.setSelection(store.getInt(VARIANT_ALPHA));
	}
	

	/**
	 * Handle color button selection events, and its consequences.
	 */
	private class ColorButtonListener implements Listener {

		public void handleEvent(Event event) {
			ColorButton button = (ColorButton) event.widget;
			ColorDialog colorDialog = new ColorDialog(getShell());
			RGB rgb = button.getRGB();
			if (rgb != null) {
				colorDialog.setRGB(rgb);
			}
			// open returns null when the dialog is cancelled, which leaves the color unchanged; a
			// chosen color is only held in colorValue until savePrefs writes it.
			rgb = colorDialog.open();
			if ((button == variantExcludedColor) && (rgb != null)) {
				colorValue = FigureUtilities.RGBToInteger(rgb);
				button.setColor(rgb);
			}
		}
	}
	
    /**
     * Reads the store on every call. An unset value yields the default color.
     */
    public static RGB getVariantExcludedColor(){
    	// Also overwrites the shared colorValue with the stored one.
    	colorValue = getStore().getInt(COLOR_NAME);
			return FigureUtilities.integerToRGB(colorValue);
	}
    
    /**
     * Read from the store on first use; afterwards it includes unsaved spinner edits.
     */
    public static int getVariantAlphaVisualization(){
    	// loadPrefs also sets this flag, so once the page has been shown the store is not read
    	// here again.
    	if(!variantAlphaLoaded){
    		variantAlpha = getStore().getInt(VARIANT_ALPHA);
    		variantAlphaLoaded = true;
    	}
    	return variantAlpha;
    }
    
    private static final class VariantAlphaListener implements Listener {
    	public void handleEvent(Event event) {
    		// Each spinner change goes straight into the shared static value.
    		VariantManagementPreferencePage.variantAlpha = ((Spinner)event.widget).getSelection();
    	}
    }

	
}
