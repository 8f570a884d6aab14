/*
 * Lets the layout choices of the HTML coverage export come from the matrix view's preferences
 * instead of the page's controls. The same flag-and-guard pattern as the advanced page applies:
 * useAltSettings stores the choice and disables the page's controls, and createClient applies it
 * again after they exist. Each overridden getter falls back to the superclass's widget value while
 * the flag is off.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.html;

import com.zalnono.testona.export.requirements.coverage.gui.wizard.IHasAltSettings;
import com.zalnono.testona.requirements.visualization.Activator;
import com.zalnono.testona.utilities.tools.Converter;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;

public class HtmlASLayoutPage extends HtmlLayoutPage implements IHasAltSettings{

	private boolean useAltSettings;

	protected HtmlASLayoutPage() {
		super();
	}

	@Override
	public void useAltSettings(boolean altSettings) {
		useAltSettings = altSettings;
		if (isControlCreated()) {
			// The export-statistics checkbox is not touched here, and exportStatistics is not
			// overridden, so it always comes from the page.
			layoutConfig.setEnabled(!useAltSettings);
			buttonTipCovered.setEnabled(!useAltSettings);
			buttonTipUncovered.setEnabled(!useAltSettings);
			buttonBindAll.setEnabled(!useAltSettings);
		}

	}

	public void createClient(Composite parent) {
		super.createClient(parent);
		useAltSettings(useAltSettings);
	}
	
	@Override
	public int[][] getGrouping() {
		if (!useAltSettings) {
			return super.getGrouping();
		}
		
		// Uses the visualization plugin's store, not the export plugin's store that the superclass
		// persists to.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Row 0 is the x grouping and row 1 the y grouping, each unpacked from a single stored
		// int.
		return new int[][] {Converter.indexIntToArray(store.getInt("matrix_x_header_models")),
				Converter.indexIntToArray(store.getInt("matrix_y_header_models"))};
	}
	@Override
	public boolean tipForCovered() {
		if (!useAltSettings) {
			return super.tipForCovered();
		}
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		return store.getBoolean("matrix_covered_tooltip_enabled");
	}
	@Override
	public boolean tipForUncovered() {
		if (!useAltSettings) {
			return super.tipForUncovered();
		}
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		return store.getBoolean("matrix_uncovered_tooltip_enabled");
	}
	
	@Override
	public boolean bindAllEditors() {
		if (!useAltSettings) {
			return super.bindAllEditors();
		}
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		return store.getBoolean("matrix_bind_all_editors");
	}

}
