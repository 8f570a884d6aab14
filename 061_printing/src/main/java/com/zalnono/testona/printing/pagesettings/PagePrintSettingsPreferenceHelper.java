/*
 * Saves the page setup choices of a PagePrintSettings object in the Activator's JFace preference
 * store under fixed string keys, and builds a settings object back from them. getPagePrintSettings
 * reads the values and first seeds defaults when nothing is stored under the unit key.
 * storePageSetup writes the values, as PageSetupAction does after the dialog is confirmed. Enum
 * values are stored by their toString names and parsed back with valueOf. The print selection is
 * kept as one boolean key per PrintSelection constant.
 */
package com.zalnono.testona.printing.pagesettings;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Orientation;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Scale;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Unit;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;

/**
 * Stores and retrieves the settings of the page setup.
 */
public class PagePrintSettingsPreferenceHelper {

	/**
	 * The keys of the preferences where the page setup is stored.
	 */
	@SuppressWarnings("unused")
	private class PreferenceConstants {
		/**
		 * Reading and writing share these keys, so renaming one leaves values saved under the old
		 * key unread. printSelection is only a prefix: a dot and a constant's toString are
		 * appended to it.
		 */
		public static final String printSelection = "PrintOptions.PrintSelection";
		public static final String unit = "PrintOptions.Unit";
		public static final String leftMargin = "PrintOptions.LeftMargin";
		public static final String rightMargin = "PrintOptions.RightMargin";
		public static final String topMargin = "PrintOptions.TopMargin";
		public static final String bottomMargin = "PrintOptions.BottomMargin";
		public static final String orientation = "PrintOptions.Orientation";
		public static final String scale = "PrintOptions.Scale";
		public static final String scaleToPagesX = "PrintOptions.ScaleToPagesX";
		public static final String scaleToPagesY = "PrintOptions.ScaleToPagesY";
		public static final String percentageScale = "PrintOptions.PercentageScale";
		public static final String printHeader = "PrintOptions.PrintHeader";
		public static final String printFooter = "PrintOptions.PrintFooter";
	}

	/**
	 * Restores the page settings from the preferences.
	 * 
	 * @param activeEditor
	 *            the active Testona-Editor
	 * @return the page settings
	 */
	public static PagePrintSettings getPagePrintSettings(
			ITestonaEditor activeEditor) {
		
		// Created before the try, so a failed read still returns the partly filled object instead
		// of null.
		PagePrintSettings options = new PagePrintSettings();
		try {
			IPreferenceStore store = com.zalnono.testona.Activator
					.getDefault().getPreferenceStore();

			assert store != null;

			// An empty unit string means no page setup has been stored yet, because a missing
			// string reads as empty. Defaults are written first so that the valueOf calls below
			// get known names.
			if ("".equals(store.getString(PreferenceConstants.unit))) {
				createDefaultPageSetupPreferenceValues();
			}

			boolean printHeader = store
					.getBoolean(PreferenceConstants.printHeader);
			options.setPrintHeader(printHeader);
			
			boolean printFooter = store
					.getBoolean(PreferenceConstants.printFooter);
			options.setPrintFooter(printFooter);

			// Each PrintSelection constant is read from its own boolean key, and a missing key
			// reads as false.
			for (PrintSelection printSelectionValue : PrintSelection.values()) {
				String preferenceKey = PreferenceConstants.printSelection
						+ "." + printSelectionValue.toString();
				if (store.getBoolean(preferenceKey))
					options.getPrintSelection().add(printSelectionValue);
			}

			// An empty selection falls back to Diagram, so callers get at least one part to print.
			if (options.getPrintSelection().isEmpty())
				options.getPrintSelection().add(PrintSelection.Diagram);
			

			// valueOf throws on any name that is not a Unit constant, and so do the Orientation
			// and Scale lookups below. The exception is caught at the end, and the fields not yet
			// set keep their constructor values.
			Unit unit = Unit.valueOf(store.getString(PreferenceConstants.unit));
			options.setUnit(unit);

			float leftMargin = store.getFloat(PreferenceConstants.leftMargin);
			options.setLeftMargin(leftMargin);

			float topMargin = store.getFloat(PreferenceConstants.topMargin);
			options.setTopMargin(topMargin);

			float rightMargin = store.getFloat(PreferenceConstants.rightMargin);
			options.setRightMargin(rightMargin);

			float bottomMargin = store
					.getFloat(PreferenceConstants.bottomMargin);
			options.setBottomMargin(bottomMargin);

			Orientation orientation = Orientation.valueOf(store
					.getString(PreferenceConstants.orientation));
			options.setOrientation(orientation);

			Scale scale = Scale.valueOf(store
					.getString(PreferenceConstants.scale));
			options.setScale(scale);

			float percentageScale = store
					.getFloat(PreferenceConstants.percentageScale);
			options.setPercentageScale(percentageScale);

			// Both page counts are read whatever the scale mode, although storePageSetup writes
			// them only for ScaleToPages.
			int pageScaleX = store
					.getInt(PreferenceConstants.scaleToPagesX);
			int pageScaleY = store
					.getInt(PreferenceConstants.scaleToPagesY);
			options.setPageScale(new Point(pageScaleX, pageScaleY));

		
			return options;
		} catch (Exception e) {
			// Failures are logged, not thrown, so the caller still receives a usable settings
			// object.
			Logger.error(e);
		}
		return options;

	}

	/**
	 * Creates and stores default page settings in the preferences.
	 */
	private static void createDefaultPageSetupPreferenceValues() {

		IPreferenceStore store = com.zalnono.testona.Activator
				.getDefault().getPreferenceStore();

		assert store != null;

		// Only Diagram is selected by default.
		for (PrintSelection printSelectionValue : PrintSelection.values()) {
			String preferenceKey = PreferenceConstants.printSelection + "."
					+ printSelectionValue.toString();
			if (printSelectionValue == PrintSelection.Diagram)
				store.setValue(preferenceKey, true);
			else
				store.setValue(preferenceKey, false);
		}

		// This literal must match a Unit constant name exactly, or Unit.valueOf fails when the
		// settings are read back.
		store.setValue(PreferenceConstants.unit, "Millimeters");

		store.setValue(PreferenceConstants.leftMargin, 30f);
		store.setValue(PreferenceConstants.rightMargin, 30f);
		store.setValue(PreferenceConstants.topMargin, 30f);
		store.setValue(PreferenceConstants.bottomMargin, 30f);

		store.setValue(PreferenceConstants.orientation, Orientation.Portrait
				.toString());
		store.setValue(PreferenceConstants.scale,
				Scale.ScaleToPercentage.toString());
		// The 2 by 1 page counts take effect only after switching to ScaleToPages. The percentage
		// 1 leaves the drawing unscaled, because the diagram printer uses it as a multiplier.
		store.setValue(PreferenceConstants.scaleToPagesX, 2);
		store.setValue(PreferenceConstants.scaleToPagesY, 1);
		store.setValue(PreferenceConstants.percentageScale, 1f);
		
		// Header printing is on and footer printing is off by default.
		store.setValue(PreferenceConstants.printHeader, true);
		store.setValue(PreferenceConstants.printFooter, false);
		
	}

	/**
	 * Store the values of the page setup into the preferences.
	 * 
	 * @param pagePrintSettings
	 *            the page print options
	 */
	public static void storePageSetup(PagePrintSettings pagePrintSettings) {

		// Assertions run only when enabled. Otherwise a null argument fails with a
		// NullPointerException at the first getter call.
		assert pagePrintSettings != null;
		
		IPreferenceStore store = com.zalnono.testona.Activator
				.getDefault().getPreferenceStore();

		assert store != null;

		// Every constant is written as true or false, so a deselected part overwrites an earlier
		// true value.
		for (PrintSelection printSelectionValue : PrintSelection.values()) {
			String preferenceKey = PreferenceConstants.printSelection + "."
					+ printSelectionValue.toString();
			store.setValue(preferenceKey, pagePrintSettings
					.getPrintSelection().contains(printSelectionValue));
		}

		store.setValue(PreferenceConstants.unit, pagePrintSettings.getUnit()
				.toString());
		store.setValue(PreferenceConstants.leftMargin, pagePrintSettings
				.getLeftMargin());
		store.setValue(PreferenceConstants.rightMargin, pagePrintSettings
				.getRightMargin());
		store.setValue(PreferenceConstants.topMargin, pagePrintSettings
				.getTopMargin());
		store.setValue(PreferenceConstants.bottomMargin, pagePrintSettings
				.getBottomMargin());
		store.setValue(PreferenceConstants.orientation, pagePrintSettings
				.getOrientation().toString());
		store.setValue(PreferenceConstants.scale, pagePrintSettings.getScale()
				.toString());
		
		// Only the value of the chosen scale mode is written. The other mode's stored value is
		// left as it was and comes back if the user switches modes.
		if (pagePrintSettings.getScale() == Scale.ScaleToPercentage)
			store.setValue(PreferenceConstants.percentageScale, pagePrintSettings
				.getPercentageScale());
		else if (pagePrintSettings.getScale() == Scale.ScaleToPages) {
			store.setValue(PreferenceConstants.scaleToPagesX, pagePrintSettings
					.getPageScale().x);
			store.setValue(PreferenceConstants.scaleToPagesY, pagePrintSettings
					.getPageScale().y);
			
		}
		
		store.setValue(PreferenceConstants.printHeader, pagePrintSettings.getPrintHeader());
		store.setValue(PreferenceConstants.printFooter, pagePrintSettings.getPrintFooter());
	}

}
