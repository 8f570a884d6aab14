/*
 * Builds the Excel layout controls (first column width, bind-all-editors, the matrix grouping
 * configuration and a statistics checkbox) and restores them from the coverage plugin's preference
 * store as soon as they are created. The wizard reads the chosen values through the getters and
 * calls savePrefs only after a successful export, so the preferences keep the last exported setup.
 * Grouping is a pair of index arrays, x first and y second, which Converter packs into one int per
 * axis for storage.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.excel;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.gui.wizard.components.LayoutConfigSimple;
import com.zalnono.testona.export.wizard.TestonaWizardPage;
import com.zalnono.testona.utilities.tools.Converter;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * MS Excel {@link IWizardPage} for selecting the data to export.
 * 
 */
public class ExcelLayoutPage extends TestonaWizardPage {

    /**
     * The spinner range is 0 to 255 in steps of 10, counted in characters; 0 means automatic
     * width, as the tooltip says.
     */
    private static final int SPINNER_INC = 10;
    private static final int SPINNER_MAX = 255;
    private static final int SPINNER_MIN = 0;
    /**
     * Factor that converts the spinner's character count into the 1/256-character units returned
     * by getYHeaderSize.
     */
    private static final int SPINNER_PER_CHAR = 256;

    private static final String PAGE_NAME = "Microsoft Excel Export";

    /**
     * Package-private, together with layoutConfig, so that the alternative-settings subclass can
     * disable these controls.
     */
    Button buttonBindAll;

    Spinner spinnerYHeader;

    LayoutConfigSimple layoutConfig;

    private Button buttonExportStatistics;

    protected ExcelLayoutPage() {
        super(PAGE_NAME);
    }

    @Override
    public void createClient(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText("First Column Width");
        label.setToolTipText("The width of the first column. 0=AUTO");

        spinnerYHeader = new Spinner(parent, SWT.BORDER);
        spinnerYHeader.setIncrement(SPINNER_INC);
        spinnerYHeader.setMaximum(SPINNER_MAX);
        spinnerYHeader.setMinimum(SPINNER_MIN);
        GridData layoutData = new GridData();
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.grabExcessHorizontalSpace = true;
        // Spans two cells so that the label and spinner fill the same width as the three-cell
        // checkbox rows.
        layoutData.horizontalSpan = 2;
        spinnerYHeader.setLayoutData(layoutData);

        buttonBindAll = new Button(parent, SWT.CHECK);
        buttonBindAll.setText("Bind all editors");
        buttonBindAll.setToolTipText("The exports includes data from all open editors");
        layoutData = new GridData();
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalSpan = 3;
        buttonBindAll.setLayoutData(layoutData);

        layoutConfig = new LayoutConfigSimple(parent);

        buttonExportStatistics = new Button(parent, SWT.CHECK);
        buttonExportStatistics.setText("Export Statistics");
        buttonExportStatistics.setToolTipText("The exports includes statistic informations");
        layoutData = new GridData();
        layoutData.horizontalAlignment = SWT.FILL;
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.horizontalSpan = 3;
        buttonExportStatistics.setLayoutData(layoutData);

        // Must come last, because loadPrefs writes into every widget created above.
        loadPrefs();
    }

    void loadPrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        spinnerYHeader.setSelection(store
                .getInt("reqcov_excel_yheadersize"));
        buttonBindAll.setSelection(store
                .getBoolean("reqcov_excel_bindall"));
        buttonExportStatistics.setSelection(store
                .getBoolean("reqcov_excel_statistics"));
        // Index 0 holds the x grouping and index 1 the y grouping; savePrefs writes them back
        // under the same keys in the same order.
        layoutConfig.setGrouping(new int[][] {
                Converter.indexIntToArray(store
                        .getInt("reqcov_excel_xgroup")),
                Converter.indexIntToArray(store
                        .getInt("reqcov_excel_ygroup")) });
    }

    /**
     * Reads the widgets, so it may only run after createClient.
     */
    protected void savePrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        store.setValue("reqcov_excel_yheadersize",
                spinnerYHeader.getSelection());
        store.setValue("reqcov_excel_bindall",
                buttonBindAll.getSelection());
        store.setValue("reqcov_excel_statistics",
                buttonExportStatistics.getSelection());
        int[][]  grouping = layoutConfig.getGrouping();
        store.setValue("reqcov_excel_xgroup",
                Converter.indexArrayToInt(grouping[0]));
        store.setValue("reqcov_excel_ygroup",
                Converter.indexArrayToInt(grouping[1]));
        
    }

    @Override
    public void evaluateClient(Composite parent) {
        // Every combination of these controls is valid, so the page is always complete.
        setPageComplete(true);
    }

    /**
     * @return the width of the first column in 1/256 of a character width.
     */
    public int getYHeaderSize() {
        // Example: a spinner value of 20 returns 20 * 256 = 5120; 0 stays 0 and keeps the
        // automatic width.
        return spinnerYHeader.getSelection() * SPINNER_PER_CHAR;
    }

    /**
     * @return the matrix header / footer configuration.
     */
    public int[][] getGrouping() {
        return layoutConfig.getGrouping();
    }

    /**
     * @return true if all editor should be included in the export, or false if
     *         only the active one should be included.
     */
    public boolean bindAllEditors() {
        return buttonBindAll.getSelection();
    }

    /**
     * @return true if the statistic sheet should be exported.
     */
    public boolean exportStatistics() {
        return buttonExportStatistics.getSelection();
    }
}
