/*
 * Shows a modal dialog where the user edits a set of parameters and their intervals, picks
 * boundary-value options, and either runs the analysis into the open editor or just keeps the
 * input. createDialogArea builds the widgets, loads the parameters from the editor, and merges
 * parameters kept in the plugin's dialog settings from earlier sessions. One shared selection
 * listener handles every button and checkbox. It changes parameterSet or generationSettingsGlobal,
 * then refreshes the table and calls setTheGUI to resync the buttons and checkboxes. Generate, Ok
 * and the XML save/load buttons write the model out, while Cancel and the window's close box go
 * through handleClose, which asks for confirmation once stateChanged is set.
 */
package com.zalnono.testona.boundaryanalysis.gui;

import com.zalnono.testona.boundaryanalysis.Activator;
import com.zalnono.testona.boundaryanalysis.algorithm.BoundaryAnalysator;
import com.zalnono.testona.boundaryanalysis.algorithm.TestonaReader;
import com.zalnono.testona.boundaryanalysis.algorithm.TestonaWriter;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryAnalysisConstants;
import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes;
import com.zalnono.testona.boundaryanalysis.dataModel.GenerationSettingsGlobal;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.boundaryanalysis.exceptions.BoundaryAnalysisException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalParameterException;
import com.zalnono.testona.boundaryanalysis.gui.parameterTableViewerClasses.ParameterTableColumnViewerSorter;
import com.zalnono.testona.boundaryanalysis.gui.parameterTableViewerClasses.ParameterTableContentProvider;
import com.zalnono.testona.boundaryanalysis.gui.parameterTableViewerClasses.ParameterTableLabelProvider;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * The dialog is built in the constructor, and open() then calls createDialogArea and
 * createButtonsForButtonBar. Because close() is overridden to do nothing, the dialog only ends
 * through the explicit super.close() calls in handleClose, generatePressed and okPressed.
 */
public class BoundaryAnalysisMainDialog extends TitleAreaDialog implements BoundaryAnalysisConstants, GuiConstantsAndStrings {
	
	/**
	 * Working model shown in the table. It is first filled from the editor, then extended with
	 * stored parameters, and replaced as a whole when parameters are loaded from XML.
	 */
	private ParameterSet parameterSet;
	/**
	 * Generation options that the setup checkboxes write into and setTheGUI reads back. They are
	 * persisted under the GENERATE_* and ALLOW_GENERIC_VALUES dialog-settings keys.
	 */
	private GenerationSettingsGlobal generationSettingsGlobal;
	/**
	 * Editor the parameters are read from, and into which TestonaWriter transfers results. The
	 * constructor rejects null.
	 */
	private ITestonaEditor newCTEEditor;
	private BoundaryAnalysator boundaryAnalysator;
	private TestonaReader cteImporter;
	private TestonaWriter cteExporter;
	
	private Composite mainComposite;
	private Composite parameterComposite;
	private TableViewer parameterTableViewer;
	private ParameterTableLabelProvider myParameterTableLabelProvider;
	private Table parameterTable;
	private TableViewerColumn parameterNameColumn;
	private TableViewerColumn dataTypeColumn;
	private TableViewerColumn intervalsColumn;
	private Composite tableViewerButtonBar;
	private Composite advancedButtonBar;
	private Button advancedButton;
	private Composite addEditDeleteButtonBar;
	private Button addParameterButton;
	private Button editParameterButton;
	private Button deleteParameterButton;
	private Button exportParametersXML;
	private Button importParametersXML;
	
	private Group setupGroup;
	private Label valuesToGenerateLabel;
	private Composite valuesToGenerateComposite;
	private Button oneStepInsideCheckbox;
	private Button borderCheckbox;
	private Button oneStepOutsideCheckbox;
	private Label additionalValuesLabel;
	private Button minValueCheckbox;
	private Button zeroCheckbox;
	private Button maxValueCheckbox;
	private Button allowGenericValuesCheckbox;
	
	/**
	 * A single listener is shared by all setup checkboxes and all buttons, and it tells them apart
	 * by the event source.
	 */
	private SelectionListener myButtonClickListener;
	private IDoubleClickListener tableViewerDoubleClickListener;
	/**
	 * Holds the child dialog only while it is open. Each path sets it back to null once open()
	 * returns.
	 */
	private ParameterEditDialog parameterEditDialog;
	
	/**
	 * Set by registerStateChange and never reset in this class. Once any change is registered,
	 * every later Cancel or window close asks for confirmation.
	 */
	private boolean stateChanged = false;
	/**
	 * When true, generatePressed analyses only the rows selected in the table. When false, it
	 * analyses a deep copy of the whole set.
	 */
	private boolean generateSelectedOnly = true;
	
	/**
	 * The constructor of the dialog-class.
	 * @param parentShell the parent shell
	 * @param newCTEEditor the editor holding the actual CTE-tree
	 */
	public BoundaryAnalysisMainDialog(Shell parentShell, ITestonaEditor newCTEEditor) {
		super(parentShell);
		// Fails before any reader or writer is built, because the writer and the import both need
		// the editor.
		if (newCTEEditor == null) {
			throw new RuntimeException("Can not start the boundary value analysis without getting an instance of the actual CTE (ITestonaEditor) with a valid CTE-tree.");
		}
		this.newCTEEditor = newCTEEditor;
		this.cteImporter = new TestonaReader();
		this.cteExporter = new TestonaWriter(this.newCTEEditor);
		this.boundaryAnalysator = new BoundaryAnalysator();
		this.generationSettingsGlobal = new GenerationSettingsGlobal();
		// The dialog is resizable and modal for the whole application, so the user cannot touch
		// the editor while it is open.
		this.setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	/**
	 * Creates and visualizes the dialog area.
	 * The dialog consists of a TitleArea, a composite with the table viewer  
	 * a Group for the setup options. 
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		parent.getShell().setText("Boundary Value Analysis Wizard");
		// Closing through the window frame is routed through handleClose, so the discard
		// confirmation also applies there.
		parent.getShell().addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				handleClose();
			}
		});
		// The icon is optional. If the descriptor cannot be found, the shell simply keeps its
		// default image.
		ImageDescriptor imageDescriptor = Activator.imageDescriptorFromPlugin(
				"com.zalnono.testona.boundaryanalysis", "/icons/Intervall01.png");
		if (imageDescriptor != null) {
			final Image shellImage = imageDescriptor.createImage();
			parent.getShell().setImage(shellImage);
			// An Image created from a descriptor holds an OS resource that SWT does not free
			// automatically, so it is disposed together with the shell.
			parent.getShell().addListener(SWT.Dispose, new Listener() {
				public void handleEvent(Event event) {
					shellImage.dispose();
				}
			});
		}
		this.setTitle("Edit parameters or start the boundary value analysis");
		this.setMessage("Use the table viewer to create new parameters or complement existing ones");
		setHelpAvailable(true);

		// The inherited dialog area is reused as the root composite, and its layout is replaced by
		// a single-column grid.
		mainComposite = (Composite) super.createDialogArea(parent);
		mainComposite.setLayout(new GridLayout(1, false));
		
		parameterComposite = new Composite(mainComposite, SWT.NONE);
		parameterComposite.setLayout(new GridLayout(1, false));
		parameterComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// SWT.MULTI allows several rows to be selected, which matters because generatePressed
		// analyses every selected parameter.
		parameterTableViewer = new TableViewer( parameterComposite,
				SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL| SWT.H_SCROLL | SWT.MULTI);
		parameterTableViewer.setColumnProperties(new String[] {});
		parameterTable = parameterTableViewer.getTable();
		parameterTable.setLinesVisible(true);
		parameterTable.setHeaderVisible(true);
		parameterTable.setLayout(new GridLayout(1, true));
		parameterTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		parameterNameColumn = new TableViewerColumn(parameterTableViewer, SWT.NONE);
		parameterNameColumn.getColumn().setText("Parameter name");		
		dataTypeColumn = new TableViewerColumn(parameterTableViewer, SWT.NONE);
		dataTypeColumn.getColumn().setText("Data type");
		intervalsColumn = new TableViewerColumn(parameterTableViewer, SWT.NONE);
		intervalsColumn.getColumn().setText("Intervals");
		
		tableViewerButtonBar = new Composite(mainComposite, SWT.NONE);
		tableViewerButtonBar.setLayout(new GridLayout(2, false));
		tableViewerButtonBar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		advancedButtonBar = new Composite(tableViewerButtonBar, SWT.NONE);
		advancedButtonBar.setLayout(new GridLayout(3, true));
		advancedButtonBar.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
		advancedButton = new Button(advancedButtonBar, SWT.TOGGLE);
		advancedButton.setText("Advanced Options");
		advancedButton.setToolTipText("Push this button to show/hide advanced settings.");
		advancedButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		exportParametersXML = new Button(advancedButtonBar, SWT.PUSH);
		exportParametersXML.setText("Save parameters");
		exportParametersXML.setToolTipText("Save parameters");
		exportParametersXML.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		importParametersXML = new Button(advancedButtonBar, SWT.PUSH);
		importParametersXML.setText("Load parameters");
		importParametersXML.setToolTipText("Load parameters");
		importParametersXML.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		addEditDeleteButtonBar = new Composite(tableViewerButtonBar, SWT.NONE);
		addEditDeleteButtonBar.setLayout(new GridLayout(3, true));
		addEditDeleteButtonBar.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, true, false));
		addParameterButton = new Button(addEditDeleteButtonBar, SWT.NONE);
		addParameterButton.setText("Add");
		addParameterButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		addParameterButton.setToolTipText("Opens a dialog to create a new parameter.");
		editParameterButton = new Button(addEditDeleteButtonBar, SWT.NONE);
		editParameterButton.setText("Edit");
		editParameterButton.setEnabled(false);
		editParameterButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		editParameterButton.setToolTipText("Opens a dialog to edit the parameter that is selected in the table viewer.");
		deleteParameterButton = new Button(addEditDeleteButtonBar, SWT.NONE);
		deleteParameterButton.setText("Delete");
		deleteParameterButton.setEnabled(false);
		deleteParameterButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		deleteParameterButton.setToolTipText("Deletes the parameter that is selected in the table viewer. A parameter can just be deleted if \n" +
				"it is not loaded from the CTE");
		
		setupGroup = new Group(mainComposite, SWT.NONE);
		setupGroup.setText("Setup");
		setupGroup.setLayout(new GridLayout(1, false));
		// exclude(true) keeps the hidden setup group from taking layout space. The advanced toggle
		// flips this flag together with its visibility.
		setupGroup.setLayoutData( GridDataFactory.fillDefaults().grab(true, false).exclude(true).create());
		
		valuesToGenerateComposite = new Composite(setupGroup, SWT.FILL);
		GridLayout gridLayout = new GridLayout(4, true);
		valuesToGenerateComposite.setLayout(gridLayout);
		valuesToGenerateLabel = new Label(valuesToGenerateComposite, SWT.NONE);
		valuesToGenerateLabel.setText("Boundary values to generate");
		oneStepOutsideCheckbox = new Button(valuesToGenerateComposite, SWT.CHECK);
		oneStepOutsideCheckbox.setText("One step outside");
		oneStepOutsideCheckbox.setToolTipText("Generate for each interval border a boundary value one step to the outside of the interval from"
				+ "\nthe last valid value close to this border. For an open interval this value will be the border" 
				+ "\nvalue itself because there is the border value excluded from the valid values. For a closed interval" 
				+ "\nthis value will be one step outside the border value.");
		// The "one step outside" and "last valid" values are always generated. Their checkboxes
		// are disabled, and setTheGUI always ticks them.
		oneStepOutsideCheckbox.setEnabled(false);
		borderCheckbox = new Button(valuesToGenerateComposite, SWT.CHECK);
		borderCheckbox.setText("Last valid");
		borderCheckbox.setToolTipText("Generate for each interval border the last valid boundary value close to the border. For an   \n"
				+ "open interval this value will be one step inside the interval from the border value because  \n"
				+ "there is the border value excluded from the valid values. For a closed interval this value will\n"
				+ "be the value of the border itself.");
		borderCheckbox.setEnabled(false);
		oneStepInsideCheckbox = new Button(valuesToGenerateComposite, SWT.CHECK);
		oneStepInsideCheckbox.setText("One step inside");
		oneStepInsideCheckbox.setToolTipText("Generate for each interval border a boundary value one step to the inside of the interval from \n"
				+ "the last valid value close to this border. For an open interval this value will be two steps\n"
				+ "inside the interval from the border value because there is the border value excluded from the  \n" +
				"valid values. For a closed interval this value will be one step inside the border value.");
		additionalValuesLabel = new Label(valuesToGenerateComposite, SWT.TOP);
		additionalValuesLabel.setText("Additional values");
		minValueCheckbox = new Button(valuesToGenerateComposite, SWT.CHECK);
		minValueCheckbox.setText("Smallest possible value");
		minValueCheckbox.setToolTipText("Generate an additional single value interval for the lowest possible value of each parameter.");
		zeroCheckbox = new Button(valuesToGenerateComposite, SWT.CHECK);
		zeroCheckbox.setText("0");
		zeroCheckbox.setToolTipText("Generate an additional single value interval at zero for each parameter.");
		maxValueCheckbox = new Button(valuesToGenerateComposite, SWT.CHECK);
		maxValueCheckbox.setText("Largest possible value");
		maxValueCheckbox.setToolTipText("Generate an additional single value interval for the biggest possible value of each parameter.");		
		// empty cell to align the next checkbox in the grid
		new Label(valuesToGenerateComposite, SWT.NONE);
		
		allowGenericValuesCheckbox = new Button(valuesToGenerateComposite, SWT.CHECK);
		allowGenericValuesCheckbox.setText("Allow generic values");
		allowGenericValuesCheckbox.setToolTipText("Allow to use generic values for boudary intervals. For example [0-x], [x-100]");

		// The order matters here. loadCTEData must create parameterSet before setTheTableViewer
		// merges stored parameters into it. The settings must be loaded before setTheGUI copies
		// them into the checkboxes.
		loadCTEData();
		loadSettingsFromDialog();
		setTheTableViewer();
		setButtonClickListeners();
		setTableViewerDoubleClickListeners();
		// Matches the exclude(true) above, so the setup group starts hidden until the advanced
		// toggle is pressed.
		setupGroup.setVisible(false);
		setTheGUI();
		return mainComposite;
	}
	
	/**
	 * Loads the settings from the dialog. Once the dialog got opened for this project,
	 * the settings (like which borders should be included in the generation or which
	 * parameter values should be automatically used) should automatically loaded from
	 * the dialog-settings. The serialization is controlled by the Activator plugin class. 
	 */
	private void loadSettingsFromDialog() {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		// A key is read only if it is present. A missing key, for example on the first run, keeps
		// the default from GenerationSettingsGlobal instead of turning into false.
		if (dialogSettings.get("GENERATE_MIN_VAL") != null) {
			this.generationSettingsGlobal.automaticallyUseMinValue = dialogSettings.getBoolean("GENERATE_MIN_VAL");
		}
		if (dialogSettings.get("GENERATE_MAX_VAL") != null) {
			this.generationSettingsGlobal.automaticallyUseMaxValue = dialogSettings.getBoolean("GENERATE_MAX_VAL");
		}
		if (dialogSettings.get("GENERATE_ZERO_VAL") != null) {
			this.generationSettingsGlobal.automaticallyUseZero = dialogSettings.getBoolean("GENERATE_ZERO_VAL");
		}
		if (dialogSettings.get("GENERATE_ONE_STEP_INSIDE") != null) {
			this.generationSettingsGlobal.generateOneStepInsideLastValid = dialogSettings.getBoolean("GENERATE_ONE_STEP_INSIDE");
		}
		if(dialogSettings.get("ALLOW_GENERIC_VALUES") != null) {
			this.generationSettingsGlobal.allowGenericValues = dialogSettings.getBoolean("ALLOW_GENERIC_VALUES");
		}
	}
	
	/**
	 * Configures and initiates the table viewer, also responsible to load the stored parameters in the table.
	 */
	private void setTheTableViewer() {
		this.myParameterTableLabelProvider = new ParameterTableLabelProvider();
		this.parameterTableViewer.setLabelProvider(this.myParameterTableLabelProvider);
		this.parameterTableViewer.setContentProvider(new ParameterTableContentProvider());
		// readStoredParameters appends to the set loaded from the editor, so it has to run before
		// setInput for the merged rows to appear.
		this.readStoredParameters();
		this.parameterTableViewer.setInput(this.parameterSet);
		// Preselects the first row so that Edit is enabled at once. On an empty table, SWT ignores
		// the out-of-range index and nothing is selected.
		this.parameterTable.select(0);
		this.parameterTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				setTheGUI();
			}
		});
		// The weights split the table width 40:20:40. For example, a 600 pixel wide table gives
		// roughly 240, 120 and 240 pixels, and the name column keeps at least its current width as
		// its minimum.
		TableColumnLayout tableLayout = new TableColumnLayout();
		parameterComposite.setLayout(tableLayout);
		tableLayout.setColumnData(parameterNameColumn.getColumn(), new ColumnWeightData(40, parameterNameColumn.getColumn().getWidth()));
		tableLayout.setColumnData(dataTypeColumn.getColumn(), new ColumnWeightData(20));
		tableLayout.setColumnData(intervalsColumn.getColumn(), new ColumnWeightData(40));
		parameterNameColumn.getColumn().pack();
		// Sorts the name column by a case-insensitive name comparison. For example, "alpha" comes
		// before "Beta".
		ParameterTableColumnViewerSorter cSorter = new ParameterTableColumnViewerSorter(this.parameterTableViewer, parameterNameColumn) {
			@Override
			protected int doCompare(Viewer viewer, Object e1, Object e2) {
				SingleParameter firstParameter = (SingleParameter) e1;
				SingleParameter secondParameter = (SingleParameter) e2;
				return firstParameter.getName().compareToIgnoreCase(secondParameter.getName());
			}
		};
		cSorter.setSorter(cSorter, ParameterTableColumnViewerSorter.NONE);
	}
	
	/**
	 * Imports the parameters from the actual loaded CTE.
	 */
	private void loadCTEData() {
		// At this point in createDialogArea the setup checkboxes are still unchecked, so this
		// validation sets the error message. The later setTheGUI call ticks the always-generated
		// boxes and clears it.
		this.parameterSet = this.cteImporter.loadTheExistingCTEParameterSet(this.newCTEEditor);
		this.validateTheData();
	}
	
	/*
	 * Creates the help control.
	 */
	@Override
	protected Control createHelpControl(Composite parent) {
		// Adds the help button, which links to the boundary value analysis section of the help
		// pages.
		return TestonaHelpUtil.createHelpControl(parent, "/com.zalnono.testona.help.english/tools/tool_bva.htm#Initial_Boundary_Value_Analysis");
	}
	
	/*
	 * Creates the button bar with an additional generate button.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// PROCEED_ID is not handled by the default buttonPressed, so generation runs only through
		// the listener attached here.
		Button generateBtn = createButton(parent, IDialogConstants.PROCEED_ID, "Generate",
				true);
		generateBtn.setToolTipText("Starts the boundary value analysis and transfers the result into the actually opened CTE-Tree.");
		generateBtn.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				generatePressed();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				// empty        
			}
	    });
		// Both Generate and Ok ask to be the default button. Ok is created last, so it ends up as
		// the shell's default button.
		Button okBtn = createButton(parent, IDialogConstants.OK_ID, "Ok",
				true);
		okBtn.setToolTipText("Locally stores created intervlas for later generation.");
		createButton(parent, IDialogConstants.CANCEL_ID,
				"Cancel", false);
	}
	
	/**
	 * Sets the button listeners for the ui-elements.
	 */
	private void setButtonClickListeners() {
		myButtonClickListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Sets the row to select after the refresh at the end. With no selection it is the
				// item count, one past the last row. For example, with 4 rows and nothing selected
				// it is 4, which select() then ignores.
				int oldSelection = parameterTable.getSelectionIndex();
				int newSelection = 0;
				if (oldSelection == -1){
					newSelection = parameterTable.getItemCount();
				} else {
					newSelection = oldSelection;
				}
				// The toggle's state controls both visibility and layout exclusion, and the
				// relayout of the parent reflows the dialog around the shown or hidden group.
				if (e.getSource() == advancedButton) {
					setupGroup.setVisible(advancedButton.getSelection());
					setupGroup.setLayoutData( GridDataFactory.fillDefaults().grab(true, false).exclude(!advancedButton.getSelection()).create());
					setupGroup.getParent().layout(true, true);
				} else if (e.getSource() == minValueCheckbox) {
					generationSettingsGlobal.automaticallyUseMinValue = minValueCheckbox.getSelection();
					registerStateChange();
				} else if (e.getSource() == exportParametersXML) {
					handleExportParameters();
				} else if (e.getSource() == importParametersXML) {
					handleImportParameters();
				} else if (e.getSource() == zeroCheckbox) {
					generationSettingsGlobal.automaticallyUseZero = zeroCheckbox.getSelection();
					registerStateChange();
				} else if (e.getSource() == maxValueCheckbox) {
					generationSettingsGlobal.automaticallyUseMaxValue = maxValueCheckbox.getSelection();
					registerStateChange();
				} else if (e.getSource() == oneStepInsideCheckbox) {
					generationSettingsGlobal.generateOneStepInsideLastValid = oneStepInsideCheckbox.getSelection();
					registerStateChange();
				} else if (e.getSource() == allowGenericValuesCheckbox){
					generationSettingsGlobal.allowGenericValues = allowGenericValuesCheckbox.getSelection();
					// Unlike the other options, this one is written to the dialog settings at
					// once, so it is kept even if the dialog is later cancelled.
					Activator.getDefault().getDialogSettings().put("ALLOW_GENERIC_VALUES", generationSettingsGlobal.allowGenericValues);
					registerStateChange();
				} else if (e.getSource() == addParameterButton) {
					// Persists the current options before the child dialog opens. If the add is
					// confirmed, the selection moves one row down. For example, with row 1
					// selected, row 2 is selected afterwards.
					saveSettingsToDialog();
					parameterEditDialog = new ParameterEditDialog(getShell(), parameterSet, newSelection, null, BoundaryAnalysisMainDialog.this);
					int result = parameterEditDialog.open();
					// The selection moves on only if the add dialog was confirmed.
					if (result == IDialogConstants.OK_ID){
						newSelection += 1;
					}
					parameterEditDialog = null;
				} else {
					// The remaining sources, Edit and Delete, both work on the first selected
					// parameter and do nothing when no row is selected.
					IStructuredSelection actualSelection = (IStructuredSelection) parameterTableViewer.getSelection();
					SingleParameter editedParameter = (SingleParameter) actualSelection.getFirstElement();
					if (editedParameter != null){
						if (e.getSource() == editParameterButton) {
							// Copies the current "allow generic values" choice into the parameter
							// before the edit dialog opens.
							editedParameter.setGenericValuesAllowed(allowGenericValuesCheckbox.getSelection());
							parameterEditDialog = new ParameterEditDialog(getParentShell(), parameterSet, newSelection, editedParameter, BoundaryAnalysisMainDialog.this);
							parameterEditDialog.open();
							parameterEditDialog = null;
						} else if (e.getSource() == deleteParameterButton) {
							try {
								parameterSet.deleteAParameter(editedParameter);
								// getItemCount still returns the count from before the delete,
								// because the table is not refreshed until later. For example,
								// with 3 rows and index 2 deleted, 2 equals 3 - 1, so index 1 is
								// selected. With index 1 deleted, index 1 stays selected and now
								// shows the next parameter.
								if (oldSelection == parameterTable.getItemCount() - 1){
									newSelection = oldSelection - 1;
								} else {
									newSelection = oldSelection;
								}
								if (oldSelection < 1) {
									newSelection = 0;
								}
								registerStateChange();
							} catch (IllegalParameterException e1) {
								setErrorMessage(e1.getMessage());
							}
						}
					}
				}
				// Accessing a disposed SWT widget throws, so the refresh is skipped if the table
				// is already gone. Otherwise the table is rebuilt from parameterSet, which also
				// shows a freshly imported set.
				if(!parameterTable.isDisposed()){
					parameterTableViewer.setInput(parameterSet);
					parameterTable.select(newSelection);
					setTheGUI();
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				// empty

			}
		};
		advancedButton.addSelectionListener(myButtonClickListener);
		minValueCheckbox.addSelectionListener(myButtonClickListener);
		zeroCheckbox.addSelectionListener(myButtonClickListener);
		maxValueCheckbox.addSelectionListener(myButtonClickListener);
		oneStepInsideCheckbox.addSelectionListener(myButtonClickListener);
		addParameterButton.addSelectionListener(myButtonClickListener);
		editParameterButton.addSelectionListener(myButtonClickListener);
		deleteParameterButton.addSelectionListener(myButtonClickListener);
		allowGenericValuesCheckbox.addSelectionListener(myButtonClickListener);
		exportParametersXML.addSelectionListener(myButtonClickListener);
		importParametersXML.addSelectionListener(myButtonClickListener);
	}

	/**
	 * Defines how the screen changes when a table selection changes.
	 */
	private void setTheGUI() {
		// Edit needs a selection. Delete additionally needs the selected parameter to have no
		// Testona classification, so parameters that carry one cannot be deleted here.
		IStructuredSelection actualSelection = (IStructuredSelection) parameterTableViewer.getSelection();
		if (actualSelection != null && !actualSelection.isEmpty()) {
			SingleParameter actualParameter = (SingleParameter) actualSelection.getFirstElement();
			if (actualParameter.getTestonaClassification() == null) {
				deleteParameterButton.setEnabled(true);
			}
			else {
				deleteParameterButton.setEnabled(false);
			}
			editParameterButton.setEnabled(true);
		}
		else {
			deleteParameterButton.setEnabled(false);
			editParameterButton.setEnabled(false);
		}
		// These two values are always generated, so their boxes are forced on whatever the
		// settings say.
		this.oneStepOutsideCheckbox.setSelection(true); // always generated
		this.borderCheckbox.setSelection(true); // always generated
		this.oneStepInsideCheckbox.setSelection(generationSettingsGlobal.generateOneStepInsideLastValid);
		this.minValueCheckbox.setSelection(generationSettingsGlobal.automaticallyUseMinValue);
		this.zeroCheckbox.setSelection(generationSettingsGlobal.automaticallyUseZero);
		this.maxValueCheckbox.setSelection(generationSettingsGlobal.automaticallyUseMaxValue);
		this.allowGenericValuesCheckbox.setSelection(generationSettingsGlobal.allowGenericValues);
		// Because the two boxes above are always ticked, validation passes after this call and any
		// previous error message is cleared.
		this.validateTheData();
	}
	
	/*
	 * Defines the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
	// The initial size is fixed at 650 by 500 pixels. The shell can still be resized.
	return new Point(650, 500);
	}
	
	/**
	 * Validates the actually configured setup. Checks for example if there are values selected to generate.
	 * @return true if the data is valid.
	 */
	private boolean validateTheData() {
		// The data is invalid only when all three boundary checkboxes are unchecked. The
		// additional values such as min, zero and max are not considered.
		if (!this.oneStepOutsideCheckbox.getSelection() 
				&& !this.borderCheckbox.getSelection()
				&& !this.oneStepInsideCheckbox.getSelection()){
			this.setErrorMessage("Can not start the boundary value analysis when no values to generate are selected.");
			return false;
		}
		this.setErrorMessage(null);
		return true;
	}
	
	/**
	 * It should be possible to open the single parameter dialog direct from the
	 * table viewer by double clicking on a parameter (like to expand a tree). 
	 * Therefore this listener was added.
	 */
	private void setTableViewerDoubleClickListeners() {
		this.tableViewerDoubleClickListener = new IDoubleClickListener() {			
			public void doubleClick(DoubleClickEvent event) {
				// A double-click opens the edit dialog for the first selected parameter, then
				// rebuilds the table and restores the same row index.
				if (event.getSource() == parameterTableViewer) {
					IStructuredSelection actualSelection = (IStructuredSelection) parameterTableViewer.getSelection();
					SingleParameter editedParameter = (SingleParameter) actualSelection.getFirstElement();
					if (editedParameter != null) {
						int oldSelection = parameterTable.getSelectionIndex();
						parameterEditDialog = new ParameterEditDialog(getShell(), parameterSet, oldSelection, editedParameter, BoundaryAnalysisMainDialog.this);
						parameterEditDialog.open();
						parameterEditDialog = null;
						parameterTableViewer.setInput(parameterSet);
						parameterTable.select(oldSelection);
						setTheGUI();
					}
				}
			}
		};
		this.parameterTableViewer.addDoubleClickListener(tableViewerDoubleClickListener);
	}
	
	/**
	 * If generate is pressed, the boundary value generation 
	 * will be executed and the results will be transfered into the CTE.
	 */
	@SuppressWarnings("unchecked")
	private void generatePressed() {
		// With no parameters there is nothing to analyse, so the settings and the empty parameter
		// list are stored and the dialog closes without generating.
		if (parameterSet.getParameters().isEmpty()){
			this.saveSettingsToDialog();
			saveParametersToStore();
			super.close();
			return;
		}
		boolean dataIsValid = validateTheData();
		if (dataIsValid){
			try {
				ParameterSet tempParameterSet;
				// The selected rows are collected into a new ParameterSet. With a multi-row
				// selection, every selected parameter is analysed and the others are left out.
				if (generateSelectedOnly){
					IStructuredSelection selection = (IStructuredSelection) parameterTableViewer.getSelection();
					ArrayList<SingleParameter> selections = new ArrayList<SingleParameter>(selection.toList());
					tempParameterSet = new ParameterSet(selections);
				} else {
					tempParameterSet = parameterSet.getADeepCopy();
				}
				// The analysis runs first, then its result goes to the editor, then settings and
				// parameters are stored, and finally the dialog closes. If any step throws, the
				// dialog stays open and shows the message.
				boundaryAnalysator.doTheAnalysis(tempParameterSet, this.generationSettingsGlobal);
				cteExporter.transferToCommandWrapper(tempParameterSet);
				this.saveSettingsToDialog();
				this.saveParametersToStore();
				super.close();
			} catch (IllegalParameterException e1) {				
				setErrorMessage("Can not start a boundary value analysis. It is not possible to create a working copy of the actual parameter set." + 
									e1.getMessage() + ")");
			} catch (BoundaryAnalysisException e1) {
				setErrorMessage(e1.getMessage());
			}
		}	
	}
	
	/**
	 * Is called when the dialog-OK-button is pressed. The
	 * CTE will not be created here. The setting will just be stored.
	 */
	@Override
	protected void okPressed() {
		this.saveSettingsToDialog();
		saveParametersToStore();
		// super.okPressed sets the OK return code and calls close(), which is overridden to do
		// nothing. The explicit super.close() is what actually ends the dialog.
		super.okPressed();
		super.close();
	}
	
	/**
	 * Handles the boundary tags locally in the project store.
	 */
	private void saveParametersToStore(){
		// Each parameter becomes one string: a header of name, data type and step width separated
		// by commas. It is followed by one segment per interval, each separated by a semicolon,
		// with five comma fields: name, left-open, left border, right border, right-open. For
		// example, a parameter with two intervals gives three semicolon parts.
		ArrayList<SingleParameter> parameters = parameterSet.getParameters();
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		ArrayList<String> newBoundaryParameters = new ArrayList<String>();
		for (SingleParameter sp : parameters) {
			String storedParameter = sp.getName() + "," + sp.getDataType() + "," + sp.getStepWidth();
			for (SingleInterval si : sp.getIntervals()) {
				storedParameter = storedParameter + ";" + si.getName() + "," + si.getLeftOpenBoolean() + "," + si.getLeftBorder() + "," + si.getRightBorder() + "," + si.getRightOpenBoolean();
				
			}
			newBoundaryParameters.add(storedParameter);
		}
		// The stored array is replaced as a whole, so parameters removed from the set disappear
		// from the store. The array holds every parameter, including those loaded from the editor.
		dialogSettings.put("NOT_GENERATED_PARAMETERS_SET", newBoundaryParameters.toArray(new String[newBoundaryParameters.size()]));
	}
	
	/**
	 * Reads the parameters from the project store and add them to the parameter set. 
	 * When a parameter is not generated it will be stored and made persistent. 
	 * Once a CTE will be imported, the parameters with the same parameter ids will 
	 * not be imported from the store, because they already exist in the parameter set. 
	 */
	private void readStoredParameters(){
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		String[] existingBoundaryParameters = null;
		ArrayList<String> parameterIdsToRemove = new ArrayList<String>();
		// Parses the format written by saveParametersToStore. Entries that cannot be used are
		// skipped rather than aborting the whole read.
		if (dialogSettings.getArray("NOT_GENERATED_PARAMETERS_SET") != null){
			existingBoundaryParameters = dialogSettings.getArray("NOT_GENERATED_PARAMETERS_SET");
			for (String sParam : existingBoundaryParameters) {
				SingleParameter sP = new SingleParameter();
				String[] largeTokens = sParam.split(";");
				if (largeTokens.length == 0) continue;
				String[] smallTokens = largeTokens[0].split(",");
				// The header must have exactly three comma fields. An unknown data type name makes
				// valueOf throw IllegalArgumentException, which this catch does not handle.
				if (smallTokens.length == 3){
					try {
						sP.setName(smallTokens[0]);
						sP.setDataType(DataTypes.DATA_TYPE.valueOf(smallTokens[1]));
						sP.setANewStepWidth(smallTokens[2]);
					} catch (IllegalParameterException e) {
						e.printStackTrace();
						continue;
					}	
				} else continue;
				boolean skipParameter = false;
				// A stored parameter whose name equals, case-sensitively, one already loaded from
				// the editor is skipped, so the editor's version wins.
				for (SingleParameter spl : parameterSet.getParameters()) {
					if (spl.getName().equals(sP.getName())){
						skipParameter = true;
					}
				}
				if (skipParameter) continue;
				if (largeTokens.length > 1){
					for (int x=1; x<largeTokens.length; x++){
						smallTokens = largeTokens[x].split(",");
						// Interval segments without exactly five fields are ignored. The interval
						// is created with generic values allowed, so borders such as "x" can be
						// parsed.
						if (smallTokens.length == 5){
							SingleInterval sI = new SingleInterval(sP.getDataType());
							sI.setGenericValuesAllowed(true);
							sI.setName(smallTokens[0]);
							sI.setLeftOpen(Boolean.valueOf(smallTokens[1]));
							try {
								sI.setLeftBorder(smallTokens[2]);
								sI.setRightBorder(smallTokens[3]);
							} catch (IllegalIntervalException e) {
								e.printStackTrace();
							}
							sI.setRightOpen(Boolean.valueOf(smallTokens[4]));
							try {
								sP.addAnInterval(sI);
							} catch (IllegalIntervalException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// If the set rejects the parameter, its name is collected so that the entry is
				// purged from the store after the loop.
				try {
					parameterSet.addAParameter(sP);
				} catch (IllegalParameterException e) {
					parameterIdsToRemove.add(sP.getName());
					e.printStackTrace();
				}
			}
			this.removeParameterFromStore(parameterIdsToRemove);
		}
	}
	
	private void handleExportParameters(){
		// Writes the whole current parameterSet as indented XML to the chosen file. If the file
		// dialog is cancelled, open() returns null and nothing is written.
		FileDialog dlg=new FileDialog(mainComposite.getShell(),SWT.SAVE);
        dlg.setFilterExtensions(new String[]{"*.xml"});
        dlg.setFilterPath("fileName"); 
        dlg.setText("Select a file");
        
        String dir="\\";
        dir = dlg.open();
        if(dir!=null){
        	// With the default wrapper enabled, list properties are written inside an enclosing
        	// element. WRAP_ROOT_VALUE off means no extra root wrapper is added around the set.
        	JacksonXmlModule xmlModule = new JacksonXmlModule();
        	xmlModule.setDefaultUseWrapper(true);
            ObjectMapper objectMapper = new XmlMapper(xmlModule);
        	objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
        	objectMapper.configure(SerializationFeature.WRAP_ROOT_VALUE, false);
        	try {
        		objectMapper.writeValue(new File(dir), parameterSet);
        		setMessage("Parameters saved successfully.");
			} catch (JsonGenerationException e) {
				setMessage("Parameters could not be saved.");
				e.printStackTrace();
			} catch (JsonMappingException e) {
				setMessage("Parameters could not be saved.");
				e.printStackTrace();
			} catch (IOException e) {
				setMessage("File with parameters could not be created in the specified directory.");
				e.printStackTrace();
			}
        	
        	
        }
		
	}

	@SuppressWarnings("resource")
	private void handleImportParameters(){
		// Reads a file written by the export and replaces parameterSet with the deserialized set.
		// The table only shows it after the shared listener's final setInput.
		FileDialog dlg=new FileDialog(mainComposite.getShell(),SWT.OPEN);
        dlg.setFilterExtensions(new String[]{"*.xml"});
        dlg.setFilterPath("fileName"); 
        dlg.setText("Select a file");
        
        String dir="\\";
        dir = dlg.open();
        if(dir!=null){
        	File file = new File(dir);
            XmlMapper xmlMapper = new XmlMapper();

        	try {
        		// The whole file is read into one string before Jackson parses it. Read or parse
        		// errors leave the current parameterSet unchanged.
        		String xml = inputStreamToString(new FileInputStream(file));
        		ParameterSet ps = xmlMapper.readValue(xml, ParameterSet.class);  
        		parameterSet = ps;
        		setMessage("Parameters loaded successfully.");
			} catch (FileNotFoundException e) {
				setMessage("File selected for loading not found.");
				e.printStackTrace();
			} catch (IOException e) {
				setMessage("File selected for loading cannot be read.");
				e.printStackTrace();
			}
        	
        	
        }

	}
	
	/**
	 * Helper function to read an input stream to a string, joining the lines without separators.
	 * @param is the stream to read, closed afterwards
	 * @return the content of the stream
	 * @throws IOException if the stream cannot be read
	 */
	public String inputStreamToString(InputStream is) throws IOException {
	    // readLine strips the line terminators and the lines are appended back to back. A file
	    // containing "<a>" and "</a>" on separate lines becomes "<a></a>". The bytes are decoded
	    // as UTF-8.
	    StringBuilder sb = new StringBuilder();
	    BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
	    String line;
	    while ((line = br.readLine()) != null) {
	         sb.append(line);
	    }
	    br.close();
	    return sb.toString();
	}

	
	/**
	 * When a parameter got removed from the CTE or the boundary generation,
	 * it has to be removed from the storage.
	 * @param parameterIdsToRemove the names of the parameters to remove
	 */
	private void removeParameterFromStore(ArrayList<String> parameterIdsToRemove){
		// Does nothing when the list is empty or nothing is stored.
		if (parameterIdsToRemove == null || parameterIdsToRemove.size() == 0) return;
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		if (dialogSettings.getArray("NOT_GENERATED_PARAMETERS_SET") == null) return;
		String[] existingBoundaryParameters = dialogSettings.getArray("NOT_GENERATED_PARAMETERS_SET");
		ArrayList<String> newBoundaryParameters = new ArrayList<String>();
		for (String parStr: existingBoundaryParameters){
			String[] largeTokens = parStr.split(";");
			String[] smallTokens = largeTokens[0].split(",");
			String id = smallTokens[0];
			// An entry is matched by its first comma field, the parameter name. For example, the
			// entry "p,..." is dropped when "p" is in the list, and all other entries are kept in
			// their order.
			if (!parameterIdsToRemove.contains(id)){
				newBoundaryParameters.add(parStr);
			}
		}
		dialogSettings.put("NOT_GENERATED_PARAMETERS_SET", newBoundaryParameters.toArray(new String[newBoundaryParameters.size()]));
	}
	
	/**
	 * This is the only place stateChanged is set. It is public, and the dialog passes itself to
	 * each ParameterEditDialog it opens.
	 */
	public void registerStateChange(){
		this.stateChanged = true;
	}
	
	/**
	 * We have to capture the cancel event on closing this dialog 
	 * in order to handle data loss. 
	 */
	@Override
	protected void cancelPressed(){
		// Replaces the default cancel, which would close directly, with the confirmation logic in
		// handleClose.
		handleClose();		
	}
	
	/**
	 * Overridden so that the dialog is not closed by the default mechanisms;
	 * closing is handled explicitly.
	 */
	@Override
	public boolean close() {
		return true;
	}
	
	/**
	 * Actually, closes the dialog, but only with regard to the consequences.
	 */
	private void handleClose(){
		// If the user declines the confirmation, the dialog stays open with all its edits. Without
		// registered changes it closes at once, and nothing is saved on this path.
		if (stateChanged){
			if (MessageDialog.openQuestion(getShell(), "Confirm", "All changes will be discarded. Do you really want close window?")) {
				super.close();
			}
		}
		else {
			super.close();
		}
	}
	
	/**
	 * The setting that should be stored locally in the dialog will be processed here.
	 */
	private void saveSettingsToDialog(){
		// Writes the same five keys that loadSettingsFromDialog reads back when the dialog is next
		// opened.
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		dialogSettings.put("GENERATE_MIN_VAL", this.generationSettingsGlobal.automaticallyUseMinValue);
		dialogSettings.put("GENERATE_MAX_VAL", this.generationSettingsGlobal.automaticallyUseMaxValue);
		dialogSettings.put("GENERATE_ZERO_VAL", this.generationSettingsGlobal.automaticallyUseZero);
		dialogSettings.put("GENERATE_ONE_STEP_INSIDE", this.generationSettingsGlobal.generateOneStepInsideLastValid);
		dialogSettings.put("ALLOW_GENERIC_VALUES", this.generationSettingsGlobal.allowGenericValues);
	}
}
