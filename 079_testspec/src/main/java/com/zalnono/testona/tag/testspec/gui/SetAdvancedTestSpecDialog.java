package com.zalnono.testona.tag.testspec.gui;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog allows to define advanced parameters for the test specification like:
 * - Line start
 * - Line end
 * - Delimiter
 *
 * There are also some check boxes:
 * - useTestCaseName - Defines if the testcase name should be added before each test step line.
 * - useCodeGeneration - Defines if code generation tags will evaluated for each test step.
 * - skipNewlines - Defines if newlines are skipped for refinement steps.
 * - hideMixed - Define if there should be no sequence characters between multiple unit of work entries.
 */
public class SetAdvancedTestSpecDialog extends TitleAreaDialog {

    /**
     * Constant that defines the icon to be used in the dialog
     */
    public static final String DIALOG_ICON_PATH = "icons/obj16/tags.gif";

    private TestCaseSpecification testSpec;
    private TestonaObject testonaObject;

    /**
     * Controls for displaying and modifying the advanced parameter values
     */
    private Text eachPostText;
    private Text eachPreText;
    private Text delimiterText;
    private Button useTestCaseNameButton;
    private Button useCodeGenerationButton;
    private Button skipNewlinesButton;
    private Button hideMixedButton;

    /**
     * Constructs the modal SetAdvancedTestSpecDialog with the given {@link TestCaseSpecification}.<br>
     *
     * @param parentShell    parent shell for this dialog
     * @param globalTestSpec global test specification as object with the attributes
     * @param testonaObject  object used to look up the editing domain
     */
    public SetAdvancedTestSpecDialog(Shell parentShell, TestCaseSpecification globalTestSpec, TestonaObject testonaObject) {
        super(parentShell);

        // This replaces the default dialog shell style, so the dialog has a close button, a title
        // bar and resizable borders, and blocks the rest of the application while it is open.
        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
        this.testSpec = globalTestSpec;
        this.testonaObject = testonaObject;
    }

    /**
     * Sets all dialog text and messages
     *
     * @see org.eclipse.jface.dialogs.TitleAreaDialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {
        // The base class builds the title area first; setTitle and setMessage only work once it
        // exists, so they must follow this call.
        Control ret = super.createContents(parent);

        parent.getShell().setText("Advanced Test Case Specification");

        setTitle("Edit Advanced TestSpec Parameters");
        setMessage("Define parameters for advanced Test Case Specification", IMessageProvider.NONE);

        return ret;
    }

    /**
     * Creates the SWT layout design including the check boxes and the text controls for the advanced parameters
     *
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        //Layout data that fills horizontal and vertical space of the parent
        GridData dialogLayoutData = new GridData(GridData.FILL_BOTH);
        dialogLayoutData.grabExcessHorizontalSpace = true;
        dialogLayoutData.grabExcessVerticalSpace = true;
        // This gives the dialog area a preferred height of 350 pixels, and it can grow with the
        // shell.
        dialogLayoutData.heightHint = 350;

        Composite dialogLayout = new Composite(parent, SWT.NONE);
        dialogLayout.setLayout(new GridLayout(1, true));
        dialogLayout.setLayoutData(dialogLayoutData);


        //Layout data for the groups with the checkboxes for use TestCaseName, Code Generation, etc.
        GridData gridDataForCheckBoxes = new GridData(GridData.FILL_BOTH);
        gridDataForCheckBoxes.grabExcessHorizontalSpace = false;
        gridDataForCheckBoxes.grabExcessVerticalSpace = false;
        gridDataForCheckBoxes.heightHint = 50;
        gridDataForCheckBoxes.minimumHeight = 50;

        //Group for the checkboxes
        final Group fourCheckboxesGroup = new Group(dialogLayout, SWT.NONE);
        fourCheckboxesGroup.setText("Settings:");
        // Two equal columns place the four check boxes in a two-by-two grid.
        fourCheckboxesGroup.setLayout(new GridLayout(2, true));
        fourCheckboxesGroup.setLayoutData(gridDataForCheckBoxes);

        //Button that defines if the TestCaseName should be added on top.
        useTestCaseNameButton = new Button(fourCheckboxesGroup, SWT.CHECK);
        useTestCaseNameButton.setText("Use Testcase Name");
        useTestCaseNameButton.setSelection(testSpec.isUseTestCaseName());

        //Button that defines if the Codegeneration tags will be evaluated or not.
        useCodeGenerationButton = new Button(fourCheckboxesGroup, SWT.CHECK);
        useCodeGenerationButton.setText("Use Code Generation Tags");
        useCodeGenerationButton.setSelection(testSpec.isUseCodeGeneration());

        //Button that defines if newlines are skipped for refinement steps.
        skipNewlinesButton = new Button(fourCheckboxesGroup, SWT.CHECK);
        skipNewlinesButton.setText("Skip Newlines for Refinements");
        skipNewlinesButton.setSelection(testSpec.isSkipNewLines());

        //Button that defines to hide multiple 'or' or 'and' sequence entries.
        hideMixedButton = new Button(fourCheckboxesGroup, SWT.CHECK);
        hideMixedButton.setText("Hide Mixed Entries");
        hideMixedButton.setSelection(testSpec.isUseHideMixed());


        //Layout data for eachPre, eachPost and delimiter controls
        GridData gridDataForBasicParameters = new GridData(GridData.FILL_BOTH);
        gridDataForBasicParameters.grabExcessHorizontalSpace = true;
        gridDataForBasicParameters.grabExcessVerticalSpace = true;
        gridDataForBasicParameters.heightHint = 80;
        gridDataForBasicParameters.minimumHeight = 60;

        //Group that displays the eachPre control
        final Group eachPreGroup = new Group(dialogLayout, SWT.NONE);
        eachPreGroup.setText("Line Start:");
        eachPreGroup.setLayout(new GridLayout(1, true));
        eachPreGroup.setLayoutData(gridDataForBasicParameters);

        //Text Control for eachPre
        eachPreText = new Text(eachPreGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        eachPreText.setLayoutData(gridDataForBasicParameters);
        // SWT rejects a null argument to setText, so the specification must supply a string here.
        // An empty string simply leaves the field blank.
        eachPreText.setText(testSpec.getAdvancedTab());

        //Group that displays the delimiter control
        final Group delimiterGroup = new Group(dialogLayout, SWT.NONE);
        delimiterGroup.setText("Delimiter:");
        delimiterGroup.setLayout(new GridLayout(1, true));
        delimiterGroup.setLayoutData(gridDataForBasicParameters);

        //Text Control for delimiter
        delimiterText = new Text(delimiterGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        delimiterText.setLayoutData(gridDataForBasicParameters);
        delimiterText.setText(testSpec.getAdvancedDelimiter());

        //Group that displays the eachPost control
        final Group eachPostGroup = new Group(dialogLayout, SWT.NONE);
        eachPostGroup.setText("Line End:");
        eachPostGroup.setLayout(new GridLayout(1, true));
        eachPostGroup.setLayoutData(gridDataForBasicParameters);

        // Like the other two parameter fields, this one is multi-line with a vertical scroll bar,
        // so the value can span several lines.
        eachPostText = new Text(eachPostGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        eachPostText.setLayoutData(gridDataForBasicParameters);
        eachPostText.setText(testSpec.getAdvancedNewLine());

        return dialogLayout;
    }

    /**
     * Writes the control values to the test specification if they have changed and closes the current dialog.
     *
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    @Override
    protected void okPressed() {
        // A command is only run when at least one control differs from the specification, so
        // pressing OK without edits leaves the model untouched.
        if (hasChanged()) {
            updateAdvancedTestSpec();
        }
        // The values are written before close() because closing disposes the controls, and their
        // text can no longer be read afterwards.
        close();
    }

    /**
     * Write the current control attribute values to the test specification.<br>
     * Must be done using an emf command in order to make the modification permanent.
     */
    private void updateAdvancedTestSpec() {
        TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(testonaObject);
        // The model is changed inside doExecute so the edit runs as a recorded write on the
        // transactional editing domain. The controls are read when the command executes, which
        // happens before close() disposes them.
        ModelHelper.executeEMFCommand(editingDomain, new RecordingCommand(editingDomain, "update advanced TestSpec") {
            @Override
            protected void doExecute() {
                // Each value is stored under a fixed content key; the three text fields map to
                // TAB, DELIMITER and NEWLINE.
                testSpec.putOnContent("TAB", eachPreText.getText());
                testSpec.putOnContent("DELIMITER", delimiterText.getText());
                testSpec.putOnContent("NEWLINE", eachPostText.getText());
                // Check box states are stored as the strings "true" or "false".
                testSpec.putOnContent("USE_TESTCASE_NAME", Boolean.toString(useTestCaseNameButton.getSelection()));
                testSpec.putOnContent("USE_CODEGENERATION", Boolean.toString(useCodeGenerationButton.getSelection()));
                testSpec.putOnContent("HIDE_MIXED", Boolean.toString(hideMixedButton.getSelection()));
                // The skip-newlines check box is stored under the key USE_NEWLINE, while its state
                // is read back through isSkipNewLines.
                testSpec.putOnContent("USE_NEWLINE", Boolean.toString(skipNewlinesButton.getSelection()));
            }
        });
    }

    /**
     * True, if something in the controls have been modified by the user.
     *
     * @return Returns true when at least one attribute has been changed.
     */
    private boolean hasChanged() {
        // Any single difference is enough to report a change, so the remaining checks are skipped.
        // A null value in the specification also counts as a change, because the text controls
        // never return null.
        if(!eachPreText.getText().equals(testSpec.getTab())) {
            return true;
        }
        if(!delimiterText.getText().equals(testSpec.getDelimiter())) {
            return true;
        }
        if(!eachPostText.getText().equals(testSpec.getNewLine())) {
            return true;
        }
        // For the check boxes, the current selection is compared with the boolean value held in
        // the specification.
        if(useTestCaseNameButton.getSelection() != testSpec.isUseTestCaseName()) {
            return true;
        }
        if(useCodeGenerationButton.getSelection() != testSpec.isUseCodeGeneration()) {
            return true;
        }
        if(hideMixedButton.getSelection() != testSpec.isUseHideMixed()) {
            return true;
        }
        if(skipNewlinesButton.getSelection() != testSpec.isSkipNewLines()) {
            return true;
        }
        return false;
    }
}
