/*
 * Builds the second wizard page with output folder and file, Excel file format, a radio group
 * choosing the Excel export type, tag tables and option checks. The chosen export type lives in
 * excelExportFormat. setLastExport can preset it, the radio buttons read it when they are created,
 * and their listener updates it. Choosing Tosca or Doors Next also locks the test case and tree
 * item checks. evaluateClient disables every input when getProject returns null.
 */
package com.zalnono.testona.export.excel.wizard;

import com.zalnono.testona.export.excel.Activator;
import com.zalnono.testona.export.excel.command.ExcelExportType;
import com.zalnono.testona.export.wizard.TestonaWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

public class ExcelPageTwo extends TestonaWizardPage {

    /**
     * The index into FORMATS is the file format the wizard stores and maps (0 is XLS). EXTENSIONS
     * follows the same order.
     */
    static final String[] FORMATS = new String[]{"Excel 97/2000/XP/2003 (.xls)","Excel 2007/2010 (.xlsx)"};
    static final String[] EXTENSIONS = new String[]{".xls", ".xlsx"};

    /**
     * Current export type; the wizard reads it through getSelectedExport.
     */
    private ExcelExportType excelExportFormat = ExcelExportType.DEFAULT;
    private ExcelExportTypeButton excelDefaultFormat;
    private ExcelExportTypeButton excelAlmFormat;
    private ExcelExportTypeButton excelToscaFormat;
    private ExcelExportTypeButton excelDoorsNextFormat;

    /**
     * Enables the naming convention combo only while needToEnableNamingCombo holds; evaluateClient
     * attaches it to the rule tag table.
     */
    private final HasChangedListener hasChangedListener;

    protected ExcelPageTwo(String pageName) {
        super(pageName);

        setTitle("Export Excel Wizard");
        setDescription("Export test case data to an Excel file.");
        setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.excel", "/icons/export_datapool_wiz.gif"));
        this.hasChangedListener = new HasChangedListener();
    }

    @Override
    public void createClient(Composite parent) {
        createFolderControls(parent, true);
        createFileItems(parent);
        createFormatControls(parent, FORMATS);

        createSelectExportRadioButtons(parent);
        createTreeTCSelector(parent);
        createTables(parent);
        createEmptyTagsCheck(parent);

        createOnlyValidTestCombo(parent);
        createOpenRightAway(parent);

        this.selectionListener.registerMe();
        this.modifyListener.registerMe();
    }

    @Override
    public void evaluateClient(Composite parent) {
        if (getProject() != null) {
            topLabel.setText("You're about to export " + getProjectTitle() + ".");
            evaluateFileControls();
        } else {
            folderText.setEnabled(false);
            folderLabel.setEnabled(false);
            folderBrowseButton.setEnabled(false);

            fileText.setEnabled(false);
            fileLabel.setEnabled(false);

            this.formatLabel.setEnabled(false);
            this.fileFormatCombo.setEnabled(false);

            onlyValidTestcasesCheck.setEnabled(false);
            this.excelDefaultFormat.setEnabled(false);
            this.excelAlmFormat.setEnabled(false);
            this.excelToscaFormat.setEnabled(false);
            this.excelDoorsNextFormat.setEnabled(false);
            this.exportTreeItemsCheck.setEnabled(false);
            this.exportTestCasesCheck.setEnabled(false);

            this.tagDownButton.setEnabled(false);
            this.tagUpButton.setEnabled(false);
            this.ruleTagDownButton.setEnabled(false);
            this.ruleTagUpButton.setEnabled(false);

            this.tagTypesTable.setEnabled(false);
            this.ruleTagTypesTable.setEnabled(false);
            this.hideEmptyTagsCheck.setEnabled(false);
            this.openRightAwayCheck.setEnabled(false);
        }

        // The page counts as complete even when there is no project.
        setPageComplete(true);
        this.ruleTagTypesTable.addListener(SWT.Selection, hasChangedListener);
        
        if (getNamingConvCombo() != null)
            getNamingConvCombo().setEnabled(needToEnableNamingCombo());
    }
    
    private class HasChangedListener implements Listener{
        public void handleEvent(Event event) {
            if (needToEnableNamingCombo())
                getNamingConvCombo().setEnabled(true);
            else
                getNamingConvCombo().setEnabled(false);
        }
    }

    public String getBaseFilename() {
        return this.fileText.getText();
    }

    protected void createSelectExportRadioButtons(Composite parent) {
        Group container = new Group(parent, SWT.SHADOW_IN);
        container.setText("Excel Format");
        container.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 4, 1));
        container.setLayout(new GridLayout());

        // Each button reads the current excelExportFormat only for its starting selection, so
        // setLastExport must run before this method to preselect a restored type; later calls do
        // not move the radio selection.
        this.excelDefaultFormat = new ExcelExportTypeButton(container, "Excel", ExcelExportType.DEFAULT, excelExportFormat);
        this.excelAlmFormat = new ExcelExportTypeButton(container, "Excel for ALM", ExcelExportType.ALM, excelExportFormat);
        this.excelToscaFormat = new ExcelExportTypeButton(container, "Excel for Tosca", ExcelExportType.TOSCA, excelExportFormat);
        this.excelDoorsNextFormat = new ExcelExportTypeButton(container, "Excel for Doors Next", ExcelExportType.DOORSNEXT, excelExportFormat);
    }

    protected ExcelExportType getSelectedExport() {
        return this.excelExportFormat;
    }
    
    public void setLastExport(ExcelExportType lastExport) {
    	// A null type keeps the current choice.
    	if (lastExport == null) return;
    	
    	this.excelExportFormat = lastExport;
    }
    
    private final class ExcelExportTypeButton extends Button {
    	private ExcelExportType type;
    	
    	public ExcelExportTypeButton(Composite parent, String text, final ExcelExportType type, ExcelExportType selectedType) {
			super(parent, SWT.RADIO);
			
			setText(text);
			this.type = type;
			
			setSelection(selectedType);
			
			addSelectionListener(SelectionListener.widgetSelectedAdapter(
					event -> {
						// SWT also sends a selection event to the radio being turned off; such
						// events are ignored, so only the newly chosen button updates the state.
						if (!getSelection()) return;
						excelExportFormat = type;

						// For example, TOSCA disables both content checks and selects tree items
						// instead of test cases. DOORSNEXT disables them and selects test cases.
						// DEFAULT and ALM enable them and select test cases only.
						boolean isContentSelectionEnabled = !ExcelExportType.TOSCA.equals(type)
								&& !ExcelExportType.DOORSNEXT.equals(type);
						
						exportTestCasesCheck.setEnabled(isContentSelectionEnabled);
						exportTreeItemsCheck.setEnabled(isContentSelectionEnabled);

						setExportTestCases(!ExcelExportType.TOSCA.equals(type));
						setExportTreeItems(ExcelExportType.TOSCA.equals(type));
					}));
		}

		/**
		 * Selects this button only if its own type equals the given one, so exactly one of the
		 * four starts selected when the given type is one of theirs.
		 */
		private void setSelection(ExcelExportType type) {
			super.setSelection(this.type.equals(type));
		}
		
		/**
		 * SWT refuses subclasses of its widgets unless checkSubclass is overridden; the empty body
		 * allows Button to be extended.
		 */
		@Override
		protected void checkSubclass() {
		}
    }
}
