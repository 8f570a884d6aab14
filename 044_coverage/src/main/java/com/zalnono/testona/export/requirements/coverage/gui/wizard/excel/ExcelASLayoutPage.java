/*
 * Extends the Excel layout page so that, while the alternative-settings flag is set, its grouping
 * and bind-all answers come from the requirements visualization plugin's preference store instead
 * of from its widgets, and those two controls are disabled. The flag may be set before the
 * controls exist; createClient applies it again once they do. Column width and statistics are not
 * redirected and still come from the widgets.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.excel;

import com.zalnono.testona.export.requirements.coverage.gui.wizard.IHasAltSettings;
import com.zalnono.testona.requirements.visualization.Activator;
import com.zalnono.testona.utilities.tools.Converter;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;

/**
 * Layout page that can use either the custom or the current view settings.
 * 
 */
public class ExcelASLayoutPage extends ExcelLayoutPage implements
        IHasAltSettings {

    /**
     * False by default, so a page whose flag was never set behaves like the plain layout page.
     */
    private boolean useAltSettings;

    protected ExcelASLayoutPage() {
        super();
    }

    @Override
    public void useAltSettings(boolean useAltSettings) {
        this.useAltSettings = useAltSettings;
        // Before createClient has run, the inherited widgets are still null, so only the flag is
        // stored here.
        if (isControlCreated()) {
            buttonBindAll.setEnabled(!this.useAltSettings);
            layoutConfig.setEnabled(!this.useAltSettings);
        }
    }

    @Override
    public void createClient(Composite parent) {
        super.createClient(parent);
        useAltSettings(useAltSettings);
    }

    @Override
    public int[][] getGrouping() {
        if (!useAltSettings) {
            return super.getGrouping();
        }

        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        return new int[][] {
                Converter.indexIntToArray(store
                        .getInt("matrix_x_header_models")),
                Converter.indexIntToArray(store
                        .getInt("matrix_y_header_models")) };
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
