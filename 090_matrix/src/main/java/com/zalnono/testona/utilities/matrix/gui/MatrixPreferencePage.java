/*
 * Edits the shared matrix layout settings: four palette colors, two tooltip switches, the
 * mouse-over highlight and its alpha, and interactive mode. Every widget listener writes its new
 * value into SharedMatrixLayoutSettings.INSTANCE at once, so changes take effect while the dialog
 * is still open. OK and Apply then persist them with savePrefs. Cancel reloads the stored values
 * and Restore Defaults loads the defaults, and both then call loadPrefs to copy the settings back
 * into the widgets, so the page and the settings stay in step.
 */
package com.zalnono.testona.utilities.matrix.gui;

import com.zalnono.testona.utilities.matrix.model.LayoutAdapter;
import com.zalnono.testona.utilities.matrix.model.SharedMatrixLayoutSettings;
import com.zalnono.testona.utilities.tools.Converter;
import com.zalnono.testona.utilities.ui.ColorButton;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MatrixPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private ColorButton backgroundColorButton;
	private ColorButton gridColorButton;
	private ColorButton markerColorButton;
	private ColorButton highlightColorButton;

	private Button highlightEnabledButton;
	private Button coveredTooltip;
	private Button uncoveredTooltip;
	private Spinner highlightAlphaSpinner;
	private Button interactiveModeButton;

	@Override
	protected Control createContents(Composite parent) {

		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));

		// This GridData is the template for every checkbox; each gets its own copy, so each
		// checkbox spans both columns and takes a whole row.
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;

		// color buttons
		EditColorListener colorButtonListener = new EditColorListener();

		// background
		Label label = new Label(comp, SWT.NONE);
		label.setText("Background Color");
		// The background button edits palette slot IDX_MATRIXBACKGROUND (5), not IDX_BACKGROUND
		// (0).
		backgroundColorButton = new ColorButton(comp, SWT.PUSH);
		backgroundColorButton.addListener(SWT.Selection, colorButtonListener);
		// One listener serves all four color buttons and tells them apart only by this data value.
		// The index is a byte constant, so it boxes to Byte, which EditColorListener casts back;
		// an int constant such as IDX_INDIRECT_MARKER would box to Integer and fail that cast.
		backgroundColorButton.setData(LayoutAdapter.IDX_MATRIXBACKGROUND);

		// grid
		label = new Label(comp, SWT.NONE);
		label.setText("Grid Color");
		gridColorButton = new ColorButton(comp, SWT.PUSH);
		gridColorButton.addListener(SWT.Selection, colorButtonListener);
		gridColorButton.setData(LayoutAdapter.IDX_GRID);

		// marker
		label = new Label(comp, SWT.NONE);
		label.setText("Marker Color");
		markerColorButton = new ColorButton(comp, SWT.PUSH);
		markerColorButton.addListener(SWT.Selection, colorButtonListener);
		markerColorButton.setData(LayoutAdapter.IDX_MARKER);

		// covered tooltip
		coveredTooltip = new Button(comp, SWT.CHECK);
		coveredTooltip.setText("Tooltips for covered Combinations");
		coveredTooltip.setLayoutData(GridDataFactory.copyData(layoutData));
		coveredTooltip.addListener(SWT.Selection, new CoveredTooltipEnabledListener());

		// uncovered tooltip
		uncoveredTooltip = new Button(comp, SWT.CHECK);
		uncoveredTooltip.setText("Tooltips for uncovered Combinations");
		uncoveredTooltip.setLayoutData(GridDataFactory.copyData(layoutData));
		uncoveredTooltip.addListener(SWT.Selection, new UncoveredTooltipEnabledListener());

		// highlight
		highlightEnabledButton = new Button(comp, SWT.CHECK);
		highlightEnabledButton.setText("Enabled Highlight");
		highlightEnabledButton.setToolTipText("Enables the highlight on mouse over.");
		highlightEnabledButton.setLayoutData(GridDataFactory.copyData(layoutData));
		highlightEnabledButton.addListener(SWT.Selection, new HighlightEnabledListener());

		label = new Label(comp, SWT.NONE);
		label.setText("Highlight Color");
		label.setToolTipText("The color of the highlight.");
		highlightColorButton = new ColorButton(comp, SWT.PUSH);
		highlightColorButton.addListener(SWT.Selection, colorButtonListener);
		highlightColorButton.setData(LayoutAdapter.IDX_HIGHLIGHT);

		label = new Label(comp, SWT.NONE);
		label.setText("Highlight Transparency");
		label.setToolTipText("0=complete opacity, 255=complete transparency");
		highlightAlphaSpinner = new Spinner(comp, SWT.BORDER);
		// The range 0 to 255 covers every value of an unsigned byte; the stored value passes
		// through Converter.intToByte on the way in and Converter.byteToInt on the way out.
		highlightAlphaSpinner.setMinimum(0);
		highlightAlphaSpinner.setMaximum(255);
		highlightAlphaSpinner.addListener(SWT.Selection, new HighlightAlphaListener());

		// interactive mode
		interactiveModeButton = new Button(comp, SWT.CHECK);
		interactiveModeButton.setText("Interactive Mode");
		interactiveModeButton.setToolTipText("If enabled requirements could be appended to items by double clicking to the corresponding cells.");
		interactiveModeButton.setLayoutData(GridDataFactory.copyData(layoutData));
		interactiveModeButton.addListener(SWT.Selection, new InteractiveModeEnabledListener());

		// Must come last, because loadPrefs writes into every widget field assigned above. In SWT,
		// setSelection on a Button or Spinner sends no Selection event, so filling the widgets
		// does not echo the values back into the settings.
		loadPrefs();

		return comp;
	}

	/**
	 * The listeners are static because each needs only the event's widget, cast to the type it was
	 * registered on, and writes the new state straight to the shared settings.
	 */
	private static final class InteractiveModeEnabledListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			SharedMatrixLayoutSettings.INSTANCE.setInteractiveModeEnabled(((Button)event.widget).getSelection());
		}
	}

	private static final class HighlightAlphaListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			SharedMatrixLayoutSettings.INSTANCE.setHighlightAlpha(Converter.intToByte(((Spinner)event.widget).getSelection()));
		}
	}

	private static final class CoveredTooltipEnabledListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			SharedMatrixLayoutSettings.INSTANCE.setCoveredTooltipEnabled(((Button)event.widget).getSelection());
		}
	}

	private static final class UncoveredTooltipEnabledListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			SharedMatrixLayoutSettings.INSTANCE.setUncoveredTooltipEnabled(((Button)event.widget).getSelection());
		}
	}

	private static final class HighlightEnabledListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			SharedMatrixLayoutSettings.INSTANCE.setHighlightActivated(((Button)event.widget).getSelection());
		}

	}

	/**
	 * Copies the current shared settings into every widget. The four colors are read from the
	 * palette's RGB array by the same IDX_ constants the buttons hold as data, so each button
	 * stays paired with its slot. Needs createContents to have run, since performCancel and
	 * performDefaults also call it.
	 */
	private void loadPrefs() {
		SharedMatrixLayoutSettings layoutAdapter = SharedMatrixLayoutSettings.INSTANCE;

		RGB[] rgbs = layoutAdapter.getPalette().getRGBs();
		backgroundColorButton.setColor(rgbs[LayoutAdapter.IDX_MATRIXBACKGROUND]);
		gridColorButton.setColor(rgbs[LayoutAdapter.IDX_GRID]);
		markerColorButton.setColor(rgbs[LayoutAdapter.IDX_MARKER]);
		highlightColorButton.setColor(rgbs[LayoutAdapter.IDX_HIGHLIGHT]);

		highlightAlphaSpinner.setSelection(Converter.byteToInt(layoutAdapter.getHighlightAlpha()));
		highlightEnabledButton.setSelection(layoutAdapter.isHighlightEnabled());

		coveredTooltip.setSelection(layoutAdapter.isCoveredTooltipEnabled());
		uncoveredTooltip.setSelection(layoutAdapter.isUncoveredTooltipEnabled());

		interactiveModeButton.setSelection(layoutAdapter.isInteractiveModeEnabled());
	}

	/**
	 * Non-static because it needs the page's shell as the dialog parent. The dialog opens on the
	 * button's current color when there is one; ColorDialog.open returns null on cancel, and then
	 * neither the settings nor the button change.
	 */
	private class EditColorListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			ColorButton button = (ColorButton)event.widget;
			ColorDialog colorDialog = new ColorDialog(getShell());

			RGB rgb = button.getRGB();
			if (rgb != null) {
				colorDialog.setRGB(rgb);
			}

			rgb = colorDialog.open();
			if (rgb != null) {
				SharedMatrixLayoutSettings.INSTANCE.setRGB(((Byte)button.getData()).byteValue(), rgb);
				button.setColor(rgb);
			}
		}
	}

	@Override
	public void init(IWorkbench workbench) {}

	@Override
	public boolean performOk() {
		// The listeners have already put every change into the shared settings, so OK only has to
		// persist them.
		SharedMatrixLayoutSettings.INSTANCE.savePrefs();
		return true;
	}

	@Override
	public boolean performCancel() {
		// Undoes unsaved edits: the settings are reloaded from the store first and the widgets
		// refreshed from them after; in the reverse order the widgets would show the edited
		// values.
		SharedMatrixLayoutSettings.INSTANCE.loadPrefs();
		loadPrefs();
		return true;
	}

	@Override
	public void performApply() {
		SharedMatrixLayoutSettings.INSTANCE.savePrefs();
	}

	@Override
	public void performDefaults() {
		// Defaults go into the shared settings at once, so they apply live like any other edit;
		// only OK or Apply persists them.
		SharedMatrixLayoutSettings.INSTANCE.loadDefaultPrefs();
		loadPrefs();
	}
}
