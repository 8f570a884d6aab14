/*
 * Wizard that chains the test item selection page and the Matlab page, restores the last used
 * settings into the Matlab page, and turns the page values into the export configuration for
 * MatlabExporter. Settings are read from the plugin's dialog settings in addPages and written back
 * under the same keys in storeWizardSettings.
 */
package com.zalnono.testona.export.matlab.wizard;

import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.configproperties.ExportOnlyValidTestCasesProp;
import com.zalnono.testona.export.configproperties.ExtendFilenameProp;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.matlab.Activator;
import com.zalnono.testona.export.matlab.commands.MatlabExporter;
import com.zalnono.testona.export.matlab.configproperties.NumSamplingPointsProp;
import com.zalnono.testona.export.matlab.configproperties.WriteSimulationProp;
import com.zalnono.testona.export.wizard.TestonaWizard;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * This is a simple wizard for exporting test object data to Matlab files.
 *
 */
public class MatlabWizard extends TestonaWizard {
    MatlabPage page;

    private final static String LAST_PATH = "MatlabWizardLastLocation";
    /**
     * Dialog settings keys; each is read in addPages and written in storeWizardSettings.
     */
    private final static String NUM_SAMPLING_POINTS = "NumberOfSamplingPoints";
    private final static String CREATE_SIM = "CreateSimulinkModel";
    private final static String LAST_VALID_TESTCASES = "TextWizardValidTestcases";
    private final static String WIZARD_TOP_ICON = "/icons/matlab_wiz.png";
    private ExportTestItemSelectionPage itemSelectionPage;

    public MatlabWizard() {
        super(true);
    }

    @Override
    public void addPages() {
        // The selection page is added first, so it is shown before the Matlab page.
        itemSelectionPage = new ExportTestItemSelectionPage();
        itemSelectionPage.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.matlab",
                WIZARD_TOP_ICON));
        addPage(itemSelectionPage);

        IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();

        page = new MatlabPage("Export Matlab Wizard");
        addPage(page);
        page.setFolder(dialogSettings.get(LAST_PATH));
        String samplingPointsString = dialogSettings.get(NUM_SAMPLING_POINTS);
        // Stored values are applied only when present; otherwise the page keeps its own defaults.
        // The sampling points string is parsed as a decimal integer.
        if (samplingPointsString != null) {
            page.setSamplingPoints(Integer.parseInt(samplingPointsString));
        }
        String createSimString = dialogSettings.get(CREATE_SIM);
        if (createSimString != null) {
            page.setSimulationEnabled(Boolean.parseBoolean(createSimString));
        }

        // getBoolean yields false when the key has never been stored.
        page.setOnlyValidTestcases(dialogSettings.getBoolean(LAST_VALID_TESTCASES));
    }

    @Override
    public IExporter createExporter() {
        return new MatlabExporter();
    }

    @Override
    protected Map<String, String> updateConfiguration(Map<String, String> configuration) {
        // Prepare file name for .m extension
        String fileName = page.getFile();

        // The .m extension is added only when the name has no dot at all: "results" becomes
        // "results.m", while "results.txt" and "run.v2" stay unchanged.
        if (!fileName.contains(".")) {
            fileName += MatlabPage.FILE_EXTENSION;
        }

        new OutputFilenameProp().set(configuration, page.getFolder(), fileName);
        new WriteSimulationProp().set(configuration, page.getSimulationEnabled());
        // The sampling points entry is written only with simulation on, so with simulation off the
        // map gets no sampling points entry from here.
        if (page.getSimulationEnabled()) {
            new NumSamplingPointsProp().set(configuration, page.getNumSamplingPoints());
        }
        new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
        new ExtendFilenameProp().set(configuration, true);
        new ExportOnlyValidTestCasesProp().set(configuration, page.isOnlyValidTestcases());
        // Passes the unchecked test steps collected by the selection page's getNextPage, together
        // with its test object.
        new TestItemsProp().setTestCaseList(itemSelectionPage.getDeSelectedTestCases(),
                itemSelectionPage.getTObject());

        return configuration;
    }

    @Override
    protected void storeWizardSettings() {
        IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
        dialogSettings.put(LAST_PATH, page.getFolder());
        // Sampling points are stored even when simulation is off, so the next run restores
        // whatever value the page held.
        dialogSettings.put(NUM_SAMPLING_POINTS, page.getNumSamplingPoints());
        dialogSettings.put(CREATE_SIM, page.getSimulationEnabled());
        dialogSettings.put(LAST_VALID_TESTCASES, page.isOnlyValidTestcases());
    }
}
