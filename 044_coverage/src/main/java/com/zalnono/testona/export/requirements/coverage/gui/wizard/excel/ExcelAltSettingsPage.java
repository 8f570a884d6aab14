/*
 * Wizard page that lets the user choose between the current view settings and custom settings for
 * the Excel coverage export, keeping that choice in the coverage plugin's preference store under
 * one boolean key.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.excel;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.gui.wizard.AltSettingsPage;

import org.eclipse.jface.preference.IPreferenceStore;

public class ExcelAltSettingsPage extends AltSettingsPage {

    private static final String PAGE_NAME = "Requirements Coverage Excel Export";

    protected ExcelAltSettingsPage() {
        super(PAGE_NAME);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zalnono.testona.export.requirements.coverage.gui.wizard.AltSettingsPage
     * #loadPrefs()
     */
    @Override
    public void loadPrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        boolean b = store
                .getBoolean("reqcov_excel_viewsettings");
        // The stored flag selects altSettings and its negation selects customSettings, so exactly
        // one of the pair starts chosen.
        altSettings.setSelection(b);
        customSettings.setSelection(!b);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zalnono.testona.export.requirements.coverage.gui.wizard.AltSettingsPage
     * #savePrefs()
     */
    @Override
    public void savePrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        // Only altSettings is stored; loadPrefs restores customSettings as its opposite.
        store.setValue("reqcov_excel_viewsettings",
                altSettings.getSelection());
    }
}
