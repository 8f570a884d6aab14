/*
 * Second wizard page, which collects the output folder and file plus the Simulink options: a
 * checkbox that enables model creation and a spinner for the number of sampling points. The fields
 * simulationEnabled and samplingPoints hold the values the wizard reads. They can be set before
 * the controls exist, and the listeners keep them in step with the widgets afterward.
 * evaluateClient decides whether the page can complete: it needs a project without Don't Care
 * marks, at least one test sequence, and, while simulation is enabled, no reference elements.
 */
package com.zalnono.testona.export.matlab.wizard;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.export.matlab.Activator;
import com.zalnono.testona.export.wizard.TestonaWizardPage;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Spinner;

public class MatlabPage extends TestonaWizardPage {
    final static String FILE_EXTENSION = ".m";

    private boolean simulationEnabled = false;
    /**
     * Holds Integer.MIN_VALUE until a stored value or the spinner supplies one; it is copied from
     * the spinner only on a spinner change or a checkbox toggle.
     */
    private int samplingPoints = Integer.MIN_VALUE;

    private Button enableSimulationCheckBox;
    private Spinner samplingPointsSpinner;

    protected MatlabPage(String pageName) {
        super(pageName);
        setTitle("Export Matlab Wizard");
        setMessage("Export test object data to Matlab files.", IMessageProvider.NONE);
        setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.matlab",
                "/icons/matlab_wiz.png"));
    }

    @Override
    public void createClient(Composite parent) {
        // Creation order sets the widget order in the parent's grid, so the simulation group sits
        // between the file items and the only-valid-testcases option.
        createFolderControls(parent, true);
        createFileItems(parent);
        createSimulationGroup(parent);
        createOnlyValidTestCombo(parent);

        selectionListener.registerMe();
        modifyListener.registerMe();
    }

    /**
     * Only the simulation case checks references: with the checkbox off the page is always
     * complete, and with it on any reference element in the active editor's test element blocks
     * completion and shows an error.
     */
    private void checkValidationWithNoReferences() {
        if (simulationEnabled) {
            if (ModelHelper.isReferenceElementAvailable(EditorHelper.getActiveTestonaEditor()
                    .getTestonaObject()
                    .getTestElement())) {
                setMessage(
                        "One or more reference elements are available. It is not possible to create the simulink model.",
                        IMessageProvider.ERROR);
                setPageComplete(false);
            }
            else {
                setMessage("Export test object data to Matlab files.", IMessageProvider.NONE);
                setPageComplete(true);
            }
        }
        else {
            setMessage("Export test object data to Matlab files.", IMessageProvider.NONE);
            setPageComplete(true);
        }
    }

    private void createSimulationGroup(Composite parent) {
        Layout parentLayout = parent.getLayout();
        // The group is built only when the parent uses a GridLayout; otherwise the checkbox and
        // spinner stay null.
        assert parentLayout instanceof GridLayout;
        if (parentLayout instanceof GridLayout) {
            ((GridLayout) parentLayout).marginTop = 3;

            Group simulationGroup = new Group(parent, SWT.NONE);
            simulationGroup.setText("Simulink");
            // Spans four columns of the parent grid, so the group takes a full row.
            simulationGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 4, 1));
            simulationGroup.setLayout(new GridLayout(2, false));

            Composite enableSimulationComposite = new Composite(simulationGroup, 4);
            enableSimulationComposite.setLayoutData(new GridData(SWT.BEGINNING,
                    SWT.CENTER,
                    false,
                    false,
                    4,
                    1));

            GridLayout enableSimulationLayout = new GridLayout(2, false);
            enableSimulationLayout.marginHeight = 0;
            enableSimulationLayout.marginWidth = 0;
            enableSimulationComposite.setLayout(enableSimulationLayout);

            enableSimulationCheckBox = new Button(enableSimulationComposite, SWT.CHECK);
            enableSimulationCheckBox.setSelection(simulationEnabled);

            Label enableSimulationLabel = new Label(enableSimulationComposite, SWT.NONE);
            enableSimulationLabel.setText("Create Simulink Model");

            Label samplingNumberLabel = new Label(simulationGroup, SWT.NONE);
            samplingNumberLabel.setText("Number of Sampling Points");

            samplingPointsSpinner = new Spinner(simulationGroup, SWT.BORDER);
            samplingPointsSpinner.setMinimum(1);
            samplingPointsSpinner.setMaximum(Integer.MAX_VALUE);
            samplingPointsSpinner.setIncrement(1);
            samplingPointsSpinner.setPageIncrement(10);
            // The spinner is usable only while simulation is enabled; its initial selection comes
            // from the field, which setSamplingPoints may have filled before this method ran.
            samplingPointsSpinner.setEnabled(simulationEnabled);
            samplingPointsSpinner.setSelection(samplingPoints);
            samplingPointsSpinner.addModifyListener(new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent e) {
                    samplingPoints = samplingPointsSpinner.getSelection();
                }
            });

            enableSimulationCheckBox.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The toggle copies both the checkbox and the spinner into the fields, then
                    // reruns the reference check, so enabling simulation can make the page
                    // incomplete.
                    simulationEnabled = enableSimulationCheckBox.getSelection();
                    samplingPointsSpinner.setEnabled(enableSimulationCheckBox.getSelection());
                    samplingPoints = samplingPointsSpinner.getSelection();
                    checkValidationWithNoReferences();
                }
            });
        }
    }

    @Override
    public void evaluateClient(Composite parent) {
        // With no project, or with Don't Care marks, all inputs are disabled; the error message is
        // set only when a project exists.
        if (getProject() == null || hasDontCare()) {
            if (getProject() != null) {
                setErrorMessage("");
                setErrorMessage("Some test items contain ''Don't Care'' marks.");
            }
            folderText.setEnabled(false);
            folderLabel.setEnabled(false);
            folderBrowseButton.setEnabled(false);

            fileText.setEnabled(false);
            fileLabel.setEnabled(false);

            enableSimulationCheckBox.setEnabled(false);

            onlyValidTestcasesCheck.setEnabled(false);
        }
        else {
            // At least one test sequence is required; when one exists, the reference check decides
            // completeness last.
            if (checkValidationMatlabExport()) {
                setPageComplete(true);
                topLabel.setText("You're about to export " + getProjectTitle() + ".");
                evaluateFileControls();
                checkValidationWithNoReferences();
            }
            else {
                setPageComplete(false);
                setErrorMessage("");
                setErrorMessage("No Testsequence is available for the matlab export.");
            }
        }
    }

    public boolean getSimulationEnabled() {
        return simulationEnabled;
    }

    /**
     * Returns true on the first TestSequence among all test children of the active editor's test
     * element, and false when there is none.
     */
    private boolean checkValidationMatlabExport() {
        for (TestItem item : ModelHelper.getAllTestChildren(EditorHelper.getActiveTestonaEditor()
                .getTestonaObject()
                .getTestElement())) {
            if (item instanceof TestSequence) {
                return true;
            }
        }
        return false;
    }

    public int getNumSamplingPoints() {
        return samplingPoints;
    }

    /**
     * Setters may run before createClient, so the widgets are updated only once they exist.
     */
    public void setSimulationEnabled(boolean simulationEnabled) {
        this.simulationEnabled = simulationEnabled;
        if (enableSimulationCheckBox != null) {
            enableSimulationCheckBox.setSelection(simulationEnabled);
        }
    }

    public void setSamplingPoints(int samplingPoints) {
        this.samplingPoints = samplingPoints;
        if (samplingPointsSpinner != null) {
            samplingPointsSpinner.setSelection(samplingPoints);
        }
    }

    /**
     * This method checks if a don't care exists
     */
    private boolean hasDontCare() {
        TestElement rootTestGroup = getProject().getTestonaObject().getTestElement();
        for (TestItem t : ModelHelper.getAllTestChildren(rootTestGroup)) {
            if (t instanceof TestItemAtomic) {
                for (Mark m : ((TestItemAtomic) t).getMarks()) {
                    // A mark with a classification but no class counts as a Don't Care mark; the
                    // first one found ends the search.
                    if (m.getClassRef() == null && m.getClassificationRef() != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
