/*
 * Lets the CSS used by the HTML coverage export come from the matrix plugin's own color
 * preferences instead of the page's editable CSS text. The useAltSettings flag picks the source.
 * It may be set before the page's controls exist; createClient applies it again once they are
 * built. While the flag is on, the CSS editor is disabled and getCSS builds a style sheet from
 * four colors.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.html;

import com.zalnono.testona.export.requirements.coverage.gui.wizard.IHasAltSettings;
import com.zalnono.testona.export.requirements.coverage.preferences.html.HtmlPreferences;
import com.zalnono.testona.utilities.tools.Converter;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.swt.widgets.Composite;

public class HtmlASAdvancedPage extends HtmlAdvancedPage implements IHasAltSettings{

	static final String MATRIX_PLUGIN_ID = "com.zalnono.testona.utilities.matrix";
	
	/**
	 * Kept so that a choice made before the controls exist is not lost.
	 */
	private boolean useAltSettings;
	
	protected HtmlASAdvancedPage() {
		super();
	}

	@Override
	public void useAltSettings(boolean useExternal) {
		useAltSettings = useExternal;
		// cssConfig is only assigned in createClient, so before that only the flag is stored.
		if (isControlCreated()) {
			cssConfig.setEnabled(!useAltSettings);
		}
	}

	public void createClient(Composite parent) {
		super.createClient(parent);
		// Applies any earlier setting to the freshly created CSS component.
		useAltSettings(useAltSettings);
	}
	
	public String getCSS() {
		if (!useAltSettings) {
			return super.getCSS();
		}
		
		// Reads the matrix plugin's preference node directly, with 0 as the default when a key is
		// absent.
		IPreferencesService store = Platform.getPreferencesService();
		String coverColor = Converter.intToRGBHex(
						store.getInt(MATRIX_PLUGIN_ID,
						"matrix_marker_color",0,null));
		String gridColor = Converter.intToRGBHex(
						store.getInt(MATRIX_PLUGIN_ID,
						"matrix_grid_color",0,null));
		String matrixBgColor = Converter.intToRGBHex(
						store.getInt(MATRIX_PLUGIN_ID,
						"matrix_matrixbackground_color",0,null));
		// The hover color is given three inputs: the highlight color, the matrix background color
		// and the highlight alpha.
		String hoverColor = Converter.intToRGBHex(
								store.getInt(MATRIX_PLUGIN_ID,
								"matrix_highlight_color",0,null), 
								store.getInt(MATRIX_PLUGIN_ID,
									"matrix_matrixbackground_color",0,null),
								store.getInt(MATRIX_PLUGIN_ID,
										"matrix_highlight_alpha",0,null));
		
		return HtmlPreferences.generateCSS(coverColor, gridColor, matrixBgColor, hoverColor);
		
	}

}
