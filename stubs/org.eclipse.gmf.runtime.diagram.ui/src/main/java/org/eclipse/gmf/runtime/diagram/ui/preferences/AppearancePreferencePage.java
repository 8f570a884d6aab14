/*
 * Stand-in for GMF's AppearancePreferencePage (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * the page of the diagram's default font and font, fill and line colours.
 */
package org.eclipse.gmf.runtime.diagram.ui.preferences;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.gmf.runtime.common.ui.preferences.FontFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class AppearancePreferencePage extends AbstractPreferencePage {

	public AppearancePreferencePage() {
		super();
	}

	@Override
	protected void addFields(Composite parent) {
		Composite main = createPageLayout(parent);
		createFontAndColorGroup(main);
	}

	protected Composite createPageLayout(Composite parent) {
		Composite main = new Composite(parent, SWT.NULL);
		main.setLayout(new GridLayout());
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		return main;
	}

	protected Composite createFontAndColorGroup(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText("Font and colors"); //$NON-NLS-1$
		group.setLayout(new GridLayout(3, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite composite = new Composite(group, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		addFontAndColorFields(composite);
		return group;
	}

	protected void addFontAndColorFields(Composite composite) {
		addField(new FontFieldEditor(IPreferenceConstants.PREF_DEFAULT_FONT, "Default font:", composite)); //$NON-NLS-1$
		addField(new ColorFieldEditor(IPreferenceConstants.PREF_FONT_COLOR, "Font color:", composite)); //$NON-NLS-1$
		addField(new ColorFieldEditor(IPreferenceConstants.PREF_FILL_COLOR, "Fill color:", composite)); //$NON-NLS-1$
		addField(new ColorFieldEditor(IPreferenceConstants.PREF_LINE_COLOR, "Line color:", composite)); //$NON-NLS-1$
	}

	@Override
	protected void initHelp() {
		// no context help
	}

	public static void initDefaults(IPreferenceStore store) {
		PreferenceConverter.setDefault(store, IPreferenceConstants.PREF_DEFAULT_FONT, new FontData("Sans", 9, SWT.NORMAL)); //$NON-NLS-1$
		PreferenceConverter.setDefault(store, IPreferenceConstants.PREF_FONT_COLOR, new RGB(0, 0, 0));
		PreferenceConverter.setDefault(store, IPreferenceConstants.PREF_FILL_COLOR, new RGB(255, 255, 255));
		PreferenceConverter.setDefault(store, IPreferenceConstants.PREF_LINE_COLOR, new RGB(0, 0, 0));
	}
}
