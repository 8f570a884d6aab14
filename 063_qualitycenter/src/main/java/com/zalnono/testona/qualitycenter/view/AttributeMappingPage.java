/*
 * Provides a wizard page where the user pairs tags of the edited object with attribute names
 * fetched from the server, using five editable tables split into two stacked views chosen by
 * mapping type. The first time the page is shown, setVisible calls fetchingQCAttributes. That
 * method collects tag names from the tag manager and fetches the server's field names on a
 * background thread under a progress dialog. It then reads any saved mapping from the object's
 * mapping tag and lets restoreMapping filter it against the current names and fill the tables.
 * Each add, remove or cell edit updates the mandatory-field labels and the per-row validity marks,
 * then reruns validatePage, whose result drives setPageComplete. storeMapping pushes the tables
 * into the attribute mapper and replaces the object's mapping tag when the state changed; XML
 * files written and read with JAXB offer a second store.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.AttributeMappingState;
import com.zalnono.testona.qualitycenter.model.MappingEntry;
import com.zalnono.testona.qualitycenter.model.MappingType;
import com.zalnono.testona.qualitycenter.model.QCAttributeMapper;
import com.zalnono.testona.qualitycenter.model.QCAttributeMappingTag;
import com.zalnono.testona.qualitycenter.model.QCAttributeNameMapper;
import com.zalnono.testona.qualitycenter.model.QCElement;
import com.zalnono.testona.qualitycenter.model.QCTestStep;
import com.zalnono.testona.qualitycenter.model.Test;
import com.zalnono.testona.qualitycenter.model.TestFolder;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.utils.EditorHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**
 * The five viewers' inputs are the live, editable mapping lists, while attributeMappingState is a
 * separate snapshot. That snapshot is replaced as a whole by tag reads, file loads, the Create
 * Tags button and storeMapping, and is never edited in place by the tables.
 */
public class AttributeMappingPage extends WizardPage {

	/**
	 * These two server field keys are dropped by disableQCAttribute from every attribute list, so
	 * they can never be chosen as a target in any table.
	 */
	private static final String QC_ATTR_TS_NAME = "TS_NAME";
	private static final String QC_ATTR_DS_NAME = "DS_STEP_NAME";
	/**
	 * Tag name of the entry that Add and createDefaultState insert; its lowercased form is the key
	 * passed to the name mapper to look up the matching display name.
	 */
	private static final String ATTR_DESCRIPTION = "Description";
	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_sync_qc_login.htm#Quality_Center_attributes";
	/**
	 * Computed once when the class is loaded, by constructing a new Activator. When true,
	 * createCTETagNames offers no FileTag sources and disableQCAttribute drops the "attachment"
	 * field.
	 */
	private static final boolean DISABLE_FILE_ATTACHMENT_MAPPING = !new Activator().isQCAdvanced();
	/**
	 * Set by the progress runnable's worker thread and read on the UI thread once dialog.run has
	 * returned. fetchingQCAttributes resets it to false before it reports a failed fetch.
	 */
	boolean canceled = false;

	private QCAttributeMapper attributeMapper;
	private QCAttributeNameMapper attributeNameMapper;
	/**
	 * Stays true until a fetch finishes without being canceled. While it is true, each call of
	 * fetchingQCAttributes redoes tag collection, the server fetch and the restore.
	 */
	private boolean shouldRestoreMapping;

	/**
	 * Rebuilt as new sorted lists by createCTETagNames. They are null until the first call, and
	 * refresh hands whichever lists they currently hold to the tag-column editing supports.
	 */
	private List<String> cteTestcaseTestTags;
	private List<String> cteTestsequenceTestTags;
	private List<String> cteTeststepTags;
	private List<String> cteTestgroupTestsequenceTags;
	private List<String> cteTestgroupTestcaseTags;

	/**
	 * Sorted display names rebuilt on the fetch thread by the createQC methods. They are null
	 * before the first fetch, and a cancel clears the test and design-step lists.
	 */
	private List<String> qcTestAttributes;
	private List<String> qcTestFolderAttributes;
	private List<String> qcTeststepAttributes;
	/**
	 * Display name of the field whose key is "attachment". validatePage copies it into every entry
	 * with the tag "File" in the test-case mapping tables.
	 */
	private String qcAttachmentName;

	/**
	 * Tag-column editors, one per table, built with true as third argument; the five below serve
	 * the attribute columns and are built with false.
	 */
	private MappingEditingSupport cteTestCaseTestColumnEditingSupport;
	private MappingEditingSupport cteTeststepColumnEditingSupport;
	private MappingEditingSupport cteTestgroupTestsequenceColumnEditingSupport;
	private MappingEditingSupport cteTestsequenceTestColumnEditingSupport;
	private MappingEditingSupport cteTestGroupTestcaseColumnEditingSupport;

	private MappingEditingSupport qcTestcaseTestColumnEditingSupport;
	private MappingEditingSupport qcTeststepColumnEditingSupport;
	private MappingEditingSupport qcTestgroupTestsequenceColumnEditingSupport;
	private MappingEditingSupport qcTestsequenceTestColumnEditingSupport;
	private MappingEditingSupport qcTestgroupTestcaseColumnEditingSupport;

	/**
	 * Each viewer's input is a mutable List of MappingEntry that restoreMapping installs. Add and
	 * Remove change that list in place and then call viewer.refresh.
	 */
	private TableViewer testcaseTestViewer;
	private TableViewer testgroupTestcaseViewer;
	private TableViewer teststepViewer;
	private TableViewer testgroupTestsequenceViewer;
	private TableViewer testsequenceTestViewer;
	/**
	 * Warning labels under the tables. Their visibility is the signal that validatePage reads to
	 * block completion while a mandatory server field is unmapped.
	 */
	private CLabel mandatoryTestFolderFieldsForTestCaseLabel;
	private CLabel mandatoryTestFolderFieldsForTestSequenceLabel;
	private CLabel mandatoryTestFieldsForTestCaseLabel;
	private CLabel mandatoryTestFieldsForTestSequenceLabel;
	private CLabel mandatoryDesignStepFieldsLabel;
	/**
	 * Mandatory server field names per entity, filled by restoreMapping. They are null before its
	 * first run, and checkMandatoryMappings skips any table whose list is null.
	 */
	private ArrayList<String> mandatoryTestFolderFields;
	private ArrayList<String> mandatoryTestFields;
	private ArrayList<String> mandatoryDesignStepFields;
	/**
	 * Its values are display names of lookup-list fields. checkMappingValidity tests membership
	 * with containsValue, and identifyEnumerationFields replaces the whole map.
	 */
	private Map<String, String> lookupListFields = new HashMap<String, String>();

	private ComboViewer mappingTypeViewer;

	private QCClient qcClient;
	private AttributeMappingState attributeMappingState;
	private TestonaEditorProvider testonaEditorProvider;

	/**
	 * Written only by setVisible, from the result of fetchingQCAttributes.
	 */
	private boolean qcAttributesFetched = false;
	private Button createDesignStepsBtn;
	/**
	 * Static, so every instance of the page shares it. The checkbox toggles it, saved states copy
	 * it, and restoreMapping sets both it and the checkbox from the restored state.
	 */
	public static boolean createDesignStepsForTestCaseMarks = false;

	/**
	 * Builds the mapper around the client and starts with an empty state. shouldRestoreMapping is
	 * true so the first display fetches. No widgets exist yet, so createControl must run before
	 * refresh or restoreMapping, which use the viewers and labels.
	 */
	public AttributeMappingPage(TestonaEditorProvider testonaEditorProvider, QCClient qcClient) {
		super("Attribute Mapping"); //$NON-NLS-1$
		setDescription("");
		setMessage("Please specify how to map TESTONA tags to HP ALM attributes."); //$NON-NLS-1$
		setTitle("Attribute Mapping");
		this.qcClient = qcClient;
		attributeMapper = new QCAttributeMapper(qcClient);
		attributeNameMapper = new QCAttributeNameMapper();
		attributeMappingState = new AttributeMappingState();
		shouldRestoreMapping = true;
		this.testonaEditorProvider = testonaEditorProvider;
	}
	
	/**
	 * Opens the help topic through the workbench help system when the user asks for help on this
	 * page.
	 */
	@Override
	public void performHelp() {
		if (HELP_RESOURCE != null && !HELP_RESOURCE.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
		}
	}

	/**
	 * Create contents of the wizard
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// Builds, from top to bottom: the mapping-type combo, the row of file and tag buttons, a
		// stack holding the two sets of tables, and the design-step checkbox. It ends with refresh
		// and a completion check. Before any fetch the viewer inputs are null, so validatePage
		// returns false at its null check and the page starts incomplete.
		Composite mainComposite = new Composite(parent, SWT.NONE);
		setControl(mainComposite);
		GridLayout gl_mainComposite = new GridLayout(1, false);
		gl_mainComposite.horizontalSpacing = 0;
		mainComposite.setLayout(gl_mainComposite);

		Composite topComposite = new Composite(mainComposite, SWT.NONE);
		GridLayout gl_topComposite = GridLayoutFactory.fillDefaults().numColumns(3).create();
		gl_topComposite.numColumns = 1;
		topComposite.setLayout(gl_topComposite);
		topComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 2));
		
		// Show selection for mapping type : testcase to qc test or testsequence to qc test
		Composite mappingTypeComposite = new Composite(topComposite, SWT.NONE);
		mappingTypeComposite.setLayout(new GridLayout(2, false));
		mappingTypeComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		CLabel lblChooseMappingPreset = new CLabel(mappingTypeComposite, SWT.NONE);
		lblChooseMappingPreset.setToolTipText("");
		lblChooseMappingPreset.setText("Choose Mapping Type:");
		
		LabelProvider mappingTypeLabelProvider = new LabelProvider() {
			@Override
			public String getText(final Object element) {
				return ((MappingType)element).readableName;
			}
		};
		// The read-only combo offers exactly the two mapping types, each shown by its readableName
		// through the label provider above.
		mappingTypeViewer = new ComboViewer(mappingTypeComposite, SWT.READ_ONLY);
		mappingTypeViewer.setLabelProvider(mappingTypeLabelProvider);
		mappingTypeViewer.setContentProvider(new ArrayContentProvider());
		mappingTypeViewer.setInput(Arrays.asList(MappingType.TEST_CASE_TO_TEST, MappingType.TEST_SEQUENCE_TO_TEST));

		Combo mappingTypeCombo = mappingTypeViewer.getCombo();
		mappingTypeCombo.setToolTipText("");
		mappingTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Composite composite = new Composite(mainComposite, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		FillLayout fl_composite = new FillLayout(SWT.HORIZONTAL);
		fl_composite.spacing = 10;
		composite.setLayout(fl_composite);
		
		Button saveMappingButton = new Button(composite, SWT.PUSH);
		saveMappingButton.setToolTipText("Save mapping to local file");
		saveMappingButton.setText("Save Mapping...");
		
		Button loadMappingButton = new Button(composite, SWT.PUSH);
		loadMappingButton.setToolTipText("Load mapping from local file");
		loadMappingButton.setText("Load Mapping...");

		Button btnCreateTags = new Button(composite, SWT.NONE);
		btnCreateTags.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Needs both an active editor (for the shell) and the provider's editor. The
				// current tables are captured in attributeMappingState before the dialog opens.
				// Afterwards tag names are collected again, since the dialog may have added tags,
				// and restoreMapping reinstalls that snapshot filtered against the new names. As a
				// result, unsaved table edits survive the dialog.
				ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
				if (editor != null) {
					ITestonaEditor cteEditor = testonaEditorProvider.getTestonaEditor();
					if (cteEditor == null) {
						Logger.fatal("com.zalnono.testona.qualitycenter.view.AttributeMappingPage.createControl(...).new SelectionAdapter() {...}.widgetSelected(SelectionEvent) - ITestonaEditor is NULL!");
						return;
					}
					
					// Joined in folder, test, design-step order, without removing duplicates, for
					// the dialog.
					ArrayList<String> mandatoryFields = new ArrayList<>(mandatoryTestFolderFields);
					mandatoryFields.addAll(mandatoryTestFields);
					mandatoryFields.addAll(mandatoryDesignStepFields);
					
					attributeMappingState = createAttributeMappingStateFromView();
					
					CreateTagsDialog dlg = new CreateTagsDialog(editor.getSite().getShell(), cteEditor, attributeMappingState, qcTestFolderAttributes, qcTestAttributes,
							qcTeststepAttributes, qcClient, mandatoryFields);
					dlg.open();
					
					TestonaObject cteObj = cteEditor.getTestonaObject();
					createCTETagNames(cteObj.getTagManager());
					refresh();
					restoreMapping();
					try {
						checkPageComplete();
					} catch (QualityCenterException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		btnCreateTags.setText("Create Tags...");
		loadMappingButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				loadMapping();
			}
		});
		saveMappingButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				saveMapping();
			}
		});
		
		// The stack shows one composite at a time; the type listener below chooses which one by
		// setting topControl and laying out again.
		final StackLayout sl_tablesComposite = new StackLayout();
		final Composite tablesComposite = new Composite(mainComposite, SWT.NONE);
		tablesComposite.setLayout(sl_tablesComposite);
		tablesComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Create views for mapping type testcase <-> qc test
		Composite testSequenceToFolderComposite = new Composite(tablesComposite, SWT.NONE);
		GridLayout gl = GridLayoutFactory.fillDefaults().create();
		testSequenceToFolderComposite.setLayout(gl);

		// Label providers to show the entries' values
		ColumnLabelProvider cteLabelProvider = new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				return ((MappingEntry)element).cteTag;
			}
		};
		ColumnLabelProvider qcLabelProvider = new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				return ((MappingEntry)element).qcAttribute;
			}
		};
		// show information if the mapping is valid
		ColumnLabelProvider validLabelProvider = new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				if (((MappingEntry)element).valid) {
					return "\u2714"; // That's check mark (valid = true)
				} else {
					return "\u2716"; // That's X (valid = false)
				}
			}

			@Override
			public String getToolTipText(final Object element) {
				return "a mapping of a field that only allows certain values to a textfield is not recommended";
			}
		};

		// view for testgroup -> qc folder when maptype = testcase <-> qc test
		TableViewer tableViewer = testgroupTestcaseViewer = createTable(testSequenceToFolderComposite, "TestGroup <-> TestFolder", "TestCase");
		ColumnViewerToolTipSupport.enableFor(tableViewer);
		// Each editing support receives the list that the field holds at this moment, which may
		// still be null. refresh later hands over the current lists through setAvailableNames.
		MappingEditingSupport cteColumnEditingSupport = cteTestGroupTestcaseColumnEditingSupport = new MappingEditingSupport(tableViewer, cteTestgroupTestcaseTags, true, this);
		MappingEditingSupport qcColumnEditingSupport = qcTestgroupTestcaseColumnEditingSupport = new MappingEditingSupport(tableViewer, qcTestFolderAttributes, false, this);
		createColumns(tableViewer, cteColumnEditingSupport, qcColumnEditingSupport, cteLabelProvider, qcLabelProvider,
				validLabelProvider);

		// view for testcase -> qc test when maptype = testcase <-> qc test
		Composite testSequenceToTestComposite = new Composite(tablesComposite, SWT.NONE);
		testSequenceToTestComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		// Created in testSequenceToFolderComposite, beside the group table of the test-case type,
		// even though a composite is created just above it.
		tableViewer = testcaseTestViewer = createTable(testSequenceToFolderComposite, "TestCase <-> HP ALM Test", "TestCase");
		ColumnViewerToolTipSupport.enableFor(tableViewer);
		cteColumnEditingSupport = cteTestCaseTestColumnEditingSupport = new MappingEditingSupport(testcaseTestViewer, cteTestcaseTestTags, true, this);
		qcColumnEditingSupport = qcTestcaseTestColumnEditingSupport = new MappingEditingSupport(testcaseTestViewer, qcTestAttributes, false, this);
		createColumns(tableViewer, cteColumnEditingSupport, qcColumnEditingSupport, cteLabelProvider, qcLabelProvider,
				validLabelProvider);

		// view for testgroup -> qc folder when maptype = testsequence <-> qc test
		tableViewer = testgroupTestsequenceViewer = createTable(testSequenceToTestComposite, "TestGroup <-> TestFolder", "TestSequence");
		ColumnViewerToolTipSupport.enableFor(tableViewer);
		cteColumnEditingSupport = cteTestgroupTestsequenceColumnEditingSupport = new MappingEditingSupport(tableViewer, cteTestgroupTestsequenceTags, true, this);
		qcColumnEditingSupport = qcTestgroupTestsequenceColumnEditingSupport = new MappingEditingSupport(tableViewer, qcTestFolderAttributes, false, this);
		createColumns(tableViewer, cteColumnEditingSupport, qcColumnEditingSupport, cteLabelProvider, qcLabelProvider,
				validLabelProvider);

		// view for testsequence -> qc test when maptype = testsequence <-> qc test
		tableViewer = testsequenceTestViewer = createTable(testSequenceToTestComposite, "TestSequence <-> HP ALM Test", "TestSequence");
		ColumnViewerToolTipSupport.enableFor(tableViewer);
		cteColumnEditingSupport = cteTestsequenceTestColumnEditingSupport = new MappingEditingSupport(tableViewer, cteTestsequenceTestTags, true, this);
		qcColumnEditingSupport = qcTestsequenceTestColumnEditingSupport = new MappingEditingSupport(tableViewer, qcTestAttributes, false, this);
		createColumns(tableViewer, cteColumnEditingSupport, qcColumnEditingSupport, cteLabelProvider, qcLabelProvider,
				validLabelProvider);

		// view for teststep -> design step when maptype = testsequence <-> qc test
		tableViewer = teststepViewer = createTable(testSequenceToTestComposite, "TestStep <-> Design Step", "TestSequence");
		ColumnViewerToolTipSupport.enableFor(tableViewer);
		cteColumnEditingSupport = cteTeststepColumnEditingSupport = new MappingEditingSupport(tableViewer, cteTeststepTags, true, this);
		qcColumnEditingSupport = qcTeststepColumnEditingSupport = new MappingEditingSupport(tableViewer, qcTeststepAttributes, false, this);
		createColumns(tableViewer, cteColumnEditingSupport, qcColumnEditingSupport, cteLabelProvider, qcLabelProvider,
				validLabelProvider);

		// Listener to switch view based on maptype
		mappingTypeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				if (!selection.isEmpty()) {
					MappingType type = (MappingType)selection.getFirstElement();
					if (type == MappingType.TEST_CASE_TO_TEST) {
						sl_tablesComposite.topControl = testSequenceToFolderComposite;
					} else {
						sl_tablesComposite.topControl = testSequenceToTestComposite;
					}
					tablesComposite.layout();
				}
			}
		});
		// JFace fires selection listeners synchronously here. The completion listener is added
		// only afterwards, so this call does not trigger validation.
		mappingTypeViewer.setSelection(new StructuredSelection(MappingType.TEST_SEQUENCE_TO_TEST)); // trigger the change
		// set listener to automatically check the mapping page for complete.
		ISelectionChangedListener comboViewerSelectionListener = new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				try {
					checkPageComplete();
				} catch (QualityCenterException e) {
					e.printStackTrace();
				}
			}};
		mappingTypeViewer.addSelectionChangedListener(comboViewerSelectionListener);

		sl_tablesComposite.topControl = testSequenceToTestComposite;

		// add checkbox to enable/disable TestCase design steps creation
		createDesignStepsBtn = new Button(mainComposite, SWT.CHECK);
		createDesignStepsBtn.setText("Create Design Step for each Mark, existing Design Steps will be overwritten!");
		createDesignStepsBtn.setSelection(createDesignStepsForTestCaseMarks);
		createDesignStepsBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				createDesignStepsForTestCaseMarks = !createDesignStepsForTestCaseMarks;
			}
		});
		
		refresh();
		
		try {
			checkPageComplete();
		} catch (QualityCenterException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Scans the test field map for the key "attachment" and stores its display name. If the fetch
	 * fails or the key is absent, the previous name is kept. The method runs on the fetch thread
	 * and makes its own getTestFieldNames call.
	 */
	private void loadQCAttachmentName() {
		Map<String, String> testFieldNames;
		try {
			testFieldNames = qcClient.getTestFieldNames(true);
		} catch (QualityCenterException e) {
			Logger.error(e);
			return;
		}
		
		Set<Entry<String, String>> entrySet = testFieldNames.entrySet();
		for (Entry<String, String> entry : entrySet) {
			String qcName = entry.getKey();
			String displayName = entry.getValue();
			
			if (qcName.equals("attachment")) {
				qcAttachmentName = displayName;
				break;
			}
		}
	}
	
	/**
	 * validatePage also sets the error and warning messages, so each call refreshes the title area
	 * as well as the Next and Finish state.
	 */
	private void checkPageComplete() throws QualityCenterException {
		setPageComplete(validatePage());
	}

	/**
	 * The snapshot is taken before the dialog opens. A canceled dialog returns null and nothing is
	 * written. An existing file is replaced only after confirmation. The catch order is required
	 * because FileNotFoundException is a subclass of IOException.
	 */
	private void saveMapping() {
		AttributeMappingState state = createAttributeMappingStateFromView();
		File file;
		String fileName = openMappingDialog(SWT.SAVE);
		if (fileName == null || fileName.isEmpty()) {
			return;
		} else {
			file = new File(fileName);
		}
		if (file.exists()) {
			boolean overwrite = MessageDialog.openConfirm(getShell(), "Question", "The file " + file.getAbsolutePath()
					+ " already exists. Do you want to replace the existing file?");
			if (!overwrite) {
				return;
			}
		}
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			JAXB.marshal(state, writer);
		} catch (DataBindingException e) {
			handleError(e);
		} catch (FileNotFoundException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
	}

	/**
	 * Logs the exception and shows its message in an error dialog on the active shell.
	 */
	private void handleError(final Exception e) {
		Logger.error(e);
		MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", e.getMessage());
	}

	/**
	 * Offers a single "*.xml" filter. SWT returns the chosen absolute path, or null when the user
	 * cancels.
	 */
	private String openMappingDialog(final int style) {
		// Create Filedialog
		FileDialog fileDialog = new FileDialog(getShell(), style);
		ArrayList<String> fileExtensions = new ArrayList<>();
		ArrayList<String> fileTypes = new ArrayList<>();

		fileExtensions.add(0, "*.xml");
		fileTypes.add(0, "Mapping File (.xml)");

		fileDialog.setFilterExtensions(fileExtensions.toArray(new String[fileExtensions.size()]));
		fileDialog.setFilterNames(fileTypes.toArray(new String[fileTypes.size()]));

		// Get selected file
		String absolutePath = fileDialog.open();
		return absolutePath;
	}

	private void loadMapping() {
		AttributeMappingState state = null;
		File file;
		String fileName = openMappingDialog(SWT.OPEN);
		if (fileName == null || fileName.isEmpty()) {
			return;
		} else {
			file = new File(fileName);
		}
		// JAXB's convenience methods wrap parse and binding failures in DataBindingException. For
		// a file that is not a mapping document, state therefore stays null and the current
		// mapping is kept.
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			state = JAXB.unmarshal(reader, AttributeMappingState.class);
		} catch (DataBindingException e) {
			handleError(e);
		} catch (FileNotFoundException e) {
			handleError(e);
		} catch (IOException e) {
			handleError(e);
		}
		// The current state is replaced only after a successful unmarshal. restoreMapping then
		// drops entries that do not match the currently available names. The page is checked
		// again afterwards, as restoreMapping validates before it updates the mandatory labels.
		if (state != null) {
			attributeMappingState = state;
			restoreMapping();
			try {
				checkPageComplete();
			} catch (QualityCenterException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks which field receives the new label by comparing title and mappingtype to the exact
	 * strings that createControl passes. A title that matches none of them leaves the label field
	 * unset. The two folder labels get no warning image.
	 */
	private void createMandatoryMappingLabel(final Composite parent, final String title, final String mappingtype) {
		Image image = Dialog.getImage(Dialog.DLG_IMG_MESSAGE_WARNING);
		if (title.equals("TestGroup <-> TestFolder")) {
			if (mappingtype.equals("TestCase")) {
				mandatoryTestFolderFieldsForTestCaseLabel = new CLabel(parent, SWT.NONE);
			} else if (mappingtype.equals("TestSequence")) {
				mandatoryTestFolderFieldsForTestSequenceLabel = new CLabel(parent, SWT.NONE);
			}
		} else if (title.equals("TestCase <-> HP ALM Test")) {
			mandatoryTestFieldsForTestCaseLabel = new CLabel(parent, SWT.NONE);
			mandatoryTestFieldsForTestCaseLabel.setImage(image);
		} else if (title.equals("TestSequence <-> HP ALM Test")) {
			mandatoryTestFieldsForTestSequenceLabel = new CLabel(parent, SWT.NONE);
			mandatoryTestFieldsForTestSequenceLabel.setImage(image);
		} else if (title.equals("TestStep <-> Design Step")) {
			mandatoryDesignStepFieldsLabel = new CLabel(parent, SWT.NONE);
			mandatoryDesignStepFieldsLabel.setImage(image);
		}
	}

	/**
	 * The Add and Remove buttons sit in the group's second grid column, to the right of the table.
	 */
	private void createButtonsComposite(final Composite parent, final TableViewer viewer) {
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		buttonComposite.setLayoutData(GridDataFactory.fillDefaults().create());

		Button addButton = new Button(buttonComposite, SWT.NONE);
		addButton.setToolTipText("");
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		addButton.setText("Add");

		Button removeButton = new Button(buttonComposite, SWT.NONE);
		removeButton.setToolTipText("");
		removeButton.setText("Remove");

		addButtonListeners(addButton, removeButton, viewer);
	}

	/**
	 * Creates a table with editable cells.
	 */
	private TableViewer createTable(final Composite parent, final String title, final String mappingtype) {

		// A two-column group holds the table and its button column. The mandatory label created
		// last wraps to the first column of the next row. heightHint 130 fixes the height that the
		// group asks for.
		Group group = new Group(parent, SWT.NONE);

		group.setLayout(GridLayoutFactory.fillDefaults().margins(5, 5).numColumns(2).create());
		GridData gd_group = GridDataFactory.fillDefaults().grab(true, true).create();
		gd_group.heightHint = 130;
		group.setLayoutData(gd_group);
		group.setText(title);

		TableViewer tableViewer = new TableViewer(group, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// ArrayContentProvider shows the input list as rows; the input stays null until
		// restoreMapping sets it.
		tableViewer.setContentProvider(new ArrayContentProvider());

		createButtonsComposite(group, tableViewer);
		createMandatoryMappingLabel(group, title, mappingtype);

		return tableViewer;
	}

	private void createColumns(final TableViewer viewer, final MappingEditingSupport cteColumnEditingSupport, final MappingEditingSupport qcColumnEditingSupport,
			final CellLabelProvider cteCellLabelProvider, final CellLabelProvider qcCellLabelProvider,
			final CellLabelProvider validLabelProvider) {
		// The activation listener is added to the viewer's shared column editor, so each table
		// gets one. When any cell edit ends, the mandatory labels and validity marks are updated
		// before the final validatePage, which needs the labels' new visibility.
		TableViewerColumn cteColumnViewer = new TableViewerColumn(viewer, SWT.NONE);
		cteColumnViewer.getViewer().getColumnViewerEditor().addEditorActivationListener(new ColumnViewerEditorActivationListener() {

			@Override
			public void beforeEditorDeactivated(final ColumnViewerEditorDeactivationEvent event) {
			}

			@Override
			public void beforeEditorActivated(final ColumnViewerEditorActivationEvent event) {
			}

			@Override
			public void afterEditorDeactivated(final ColumnViewerEditorDeactivationEvent event) {
				try {
					// Whenever editing is done, check if all entries are
					// correct
					validatePage();
					checkMandatoryMappings();
					
					checkMappingValidity();
					setPageComplete(validatePage());
				} catch (QualityCenterException e) {
					// Only the cause is logged; the page state stays as it was when the exception
					// was thrown.
					Logger.error(e.getCause());
				}
			}

			@Override
			public void afterEditorActivated(final ColumnViewerEditorActivationEvent event) {
			}
		});
		TableColumn cteColumn = cteColumnViewer.getColumn();
		cteColumn.setWidth(150);
		cteColumn.setText("TESTONA Tag");
		cteColumnViewer.setEditingSupport(cteColumnEditingSupport);
		cteColumnViewer.setLabelProvider(cteCellLabelProvider);
		TableViewerColumn qcColumnViewer = new TableViewerColumn(viewer, SWT.NONE);

		TableColumn qcColumn = qcColumnViewer.getColumn();
		qcColumn.setWidth(150);
		qcColumn.setText("HP ALM Attribute");
		qcColumnViewer.setEditingSupport(qcColumnEditingSupport);
		qcColumnViewer.setLabelProvider(qcCellLabelProvider);
		TableViewerColumn validColumnViewer = new TableViewerColumn(viewer, SWT.NONE);

		TableColumn validColumn = validColumnViewer.getColumn();
		validColumn.setWidth(100);
		validColumn.setText("valid mapping");
		validColumnViewer.setLabelProvider(validLabelProvider);
	}

	private void addButtonListeners(final Button addButton, final Button removeButton, final TableViewer viewer) {
		// Add appends a default Description entry to the viewer's input list in place; the input
		// must already be set by restoreMapping. Only page completion is checked here, so the
		// mandatory labels are next updated by an edit, a Remove or a refresh.
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				@SuppressWarnings("unchecked")
				List<MappingEntry> entries = (List<MappingEntry>)viewer.getInput();
				entries.add(new MappingEntry(ATTR_DESCRIPTION, attributeNameMapper.getTestAttributeName(ATTR_DESCRIPTION.toLowerCase())));
				viewer.refresh();
				try {
					checkPageComplete();
				} catch (QualityCenterException e1) {
					e1.printStackTrace();
				}
			}
		});
		// Remove works on the viewer's current selection; see removeMapping.
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				try {
					removeMapping(viewer);
				} catch (QualityCenterException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public void setVisible(final boolean visible) {
		// The fetch is tried only while no earlier fetch has succeeded. An exception leaves
		// qcAttributesFetched false, so the next display tries again.
		if (visible && !qcAttributesFetched) {
			try {
				qcAttributesFetched = fetchingQCAttributes();
			} catch (QualityCenterException e) {
				e.printStackTrace();
			}
		}

		// The page only becomes visible when shown and once the attributes have been fetched.
		// fetchingQCAttributes returns false when no editor is available or the fetch was canceled
		// or failed; an exception also leaves the flag false, so the fetch is retried the next time
		// the page is shown.
		super.setVisible(visible && qcAttributesFetched);
		// Leaving the page always marks it incomplete. Showing it revalidates once the attributes
		// are fetched; until then a failed fetch keeps its error message.
		if (!visible) {
			setPageComplete(false);
		} else if (qcAttributesFetched) {
			try {
				setPageComplete(validatePage());
			} catch (QualityCenterException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean fetchingQCAttributes() throws QualityCenterException {
		// Returns true at once once a fetch has succeeded. Otherwise it returns false when there
		// is no editor, or when the fetch was canceled, skipped for lack of a password, or failed.
		// In each of those cases shouldRestoreMapping stays true.
		if (shouldRestoreMapping) {
			ITestonaEditor cteEditor = testonaEditorProvider.getTestonaEditor();
			if (cteEditor == null) {
				Logger.fatal("com.zalnono.testona.qualitycenter.view.AttributeMappingPage.fetchingQCAttributes() - ITestonaEditor is NULL!");
				return false;
			}
			TestonaObject cteObj = cteEditor.getTestonaObject();
			// Tag names are collected before the fetch, because restoreMapping later filters saved
			// entries against them.
			createCTETagNames(cteObj.getTagManager());
			
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
			try {
				// fork=true runs the runnable off the UI thread while the dialog blocks user
				// input, and cancelable=true enables its Cancel button. The four work units are
				// login, connect, fetch and disconnect, and the login unit is skipped when the
				// client is already logged in.
				dialog.run(true, true, new IRunnableWithProgress() {
					@Override
					public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							monitor.beginTask("Fetching HP ALM field names ...", 4);

							// With no password stored, the runnable returns without connecting;
							// canceled makes the caller treat the run as failed.
							if(qcClient.getPassword() == null) {
								canceled = true;
								return;
							}

							if (!qcClient.isLoggedIn()) {
								monitor.subTask("Logging in...");
								qcClient.login();
								monitor.worked(1);
							}
							monitor.subTask("Connecting ... ");
							qcClient.connect();
							monitor.worked(1);
							monitor.subTask("Fetching HP ALM field names ...");

							// A cancel pressed during login or connect is seen here, before the
							// fetch thread starts, and the client is disconnected after a short
							// pause.
							if (monitor.isCanceled()) {
								canceled = true;
								Thread.sleep(125);
								qcClient.disconnect();
								return;
							}
							
							// The fetch runs on its own thread so that this worker can poll for
							// cancel every 125 ms. An interrupt is checked only between the three
							// fetches, so a fetch already in progress runs to its end.
							// loadQCAttachmentName runs even after an interrupt. A failed fetch is
							// thrown on by this worker once the thread has ended.
							class QCThread extends Thread{
								QualityCenterException failure;

								@Override
								public void run() {
									try {
										if(!isInterrupted()){createQCTestAttributeNames();}
										if(!isInterrupted()){createQCTestFolderAttributeNames();}
										if(!isInterrupted()){createQCTestStepAttributeNames();}
										loadQCAttachmentName();
									} catch (QualityCenterException e) {
										failure = e;
									}
								}
							}

							// The worker polls every 125 ms. On cancel it interrupts the thread,
							// clears the name maps and the test and design-step lists, marks the
							// run canceled, and leaves the loop without waiting for the thread.
							// The failure check and the disconnect below still run.
							QCThread t = new QCThread();
							t.start();
							while (t.isAlive()) {
								if (monitor.isCanceled()) {
									t.interrupt();
									qcTestgroupTestsequenceColumnEditingSupport.setAvailableNamesOnly(null);
									attributeNameMapper.clearAllMaps();
									if(qcTestAttributes!=null){qcTestAttributes.clear();}
									if(qcTeststepAttributes!=null){qcTeststepAttributes.clear();}
									canceled= true;
									break;
								} else {
									Thread.sleep(125);
								}
							}
							// A failure captured by the thread is rethrown here, so the catch
							// below disconnects, marks the run canceled and shows the error
							// message.
							if (t.failure != null) {
								throw t.failure;
							}
							
							monitor.worked(1);
							
							monitor.subTask("Disconnecting...");
							qcClient.disconnect();
							monitor.worked(1);
						} catch (QualityCenterException e) {
							Logger.error(e);
							try {
								qcClient.disconnect();
							} catch (QualityCenterException e1) {
								Logger.error(e1);
							}
							// The run counts as canceled, so the fetch is tried again. The message is
							// set on the UI thread, as it updates the wizard's title area.
							canceled = true;
							// syncExec runs the message update on the UI thread and waits until it
							// has finished.
							PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
								@Override
								public void run() {
									setErrorMessage("Error while fetching HP ALM attribute names.");
								}
							});
						} finally {
							monitor.done();
						}
					}
				});
			} catch (InvocationTargetException e) {
				Logger.error(e);
			} catch (InterruptedException e) {
				Logger.error(e);
			}
			// mapping will be  restored when qc fields were fetched
			if(!canceled&&qcTestFolderAttributes!=null){
				qcTestgroupTestsequenceColumnEditingSupport.setCellEditorInput();
				readMappingFromTag(cteObj);
				restoreMapping();
			}
			// refresh runs whether or not the fetch succeeded, so the editing supports always
			// receive the current lists, even if they were cleared.
			refresh();
			// After a successful fetch the restore is not repeated. A canceled or failed fetch resets
			// both flags and returns false, so the page fetches again the next time it is shown.
			if(!canceled){
				shouldRestoreMapping = false;
				checkPageComplete();
			}
			if(canceled){
				canceled = false;
				shouldRestoreMapping = true;
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes the tag's state when the tag exists and falls back to createDefaultState, which
	 * assigns the field itself, when that state is null. Without a tag, the previous state stays.
	 * Once the object is handed to the mapper, checkMappingValidity stops returning early.
	 */
	private void readMappingFromTag(final TestonaObject cteObj) {
		// Try to create/restore the attribute mapping state form tag
		QCAttributeMappingTag attributeMappingTag = (QCAttributeMappingTag)cteObj
				.getTagByType(QCAttributeMappingTag.class.getSimpleName());
		if (attributeMappingTag != null) {
			attributeMappingState = attributeMappingTag.getAttributeMappingState();
			if (attributeMappingState == null) {
				createDefaultState();
			}
		}
		attributeMapper.setMappingState(attributeMappingState);
		attributeMapper.setTestonaObject(cteObj);
	}

	private void createCTETagNames(final TagManagerTag tagManagerTag) {
		// get a simplified tag list to use with table filling and editing

		cteTestcaseTestTags = new ArrayList<>();
		cteTestsequenceTestTags = new ArrayList<>();
		cteTeststepTags = new ArrayList<>();
		cteTestgroupTestsequenceTags = new ArrayList<>();
		cteTestgroupTestcaseTags = new ArrayList<>();

		for (String type : tagManagerTag.getAvailableTags()) {
			Tag tag = tagManagerTag.getNewTagForName(type);
			
			// NOTE: the real data tag may be wrapped in a CustomTagWrapper.
			// Get some information from the CustomTagWrapper (i.e. do we show the tag in the TagManager GUI?)
			boolean showInTagManagerGui = tag.showInTagManagerGui();
			// Get the real data tag now and use it later on
			if (tag instanceof CustomTagWrapper) {
				tag = ((CustomTagWrapper) tag).getDataTag();
			}
			
			boolean testcase = tagManagerTag.isRequired(type, TestCase.class)
					|| tagManagerTag.isAllowed(type, TestCase.class);
			boolean teststep = tagManagerTag.isRequired(type, TestStep.class)
					|| tagManagerTag.isAllowed(type, TestStep.class);
			boolean testgroup = tagManagerTag.isRequired(type, TestGroup.class)
					|| tagManagerTag.isAllowed(type, TestGroup.class);
			boolean testsequence = tagManagerTag.isRequired(type, TestSequence.class)
					|| tagManagerTag.isAllowed(type, TestSequence.class);
			// TextualTag uses the data tag's own visibility flag, while EnumTag uses the wrapper's
			// flag. For example, an EnumTag whose wrapper is hidden is skipped even when its data
			// tag reports itself shown. TestCaseSpecification and TestResult are always offered.
			if ((tag.showInTagManagerGui() && tag instanceof TextualTag) || (showInTagManagerGui && tag instanceof EnumTag)
					|| tag instanceof TestCaseSpecification || tag instanceof TestResult || (tag instanceof FileTag && !DISABLE_FILE_ATTACHMENT_MAPPING)) {
				// add TextualTags, EnumTags (if they are shown in tag manager
				// gui), TestCaseSpecification and FileTags (only if
				// not DISABLE_FILE_ATTACHMENT_MAPPING)
				// and TestResult tag as available sources for mapping
				if (testcase && !cteTestcaseTestTags.contains(type)) {
					cteTestcaseTestTags.add(type);
				}
				if (teststep && !cteTeststepTags.contains(type)) {
					cteTeststepTags.add(type);
				}
				if (testsequence && !cteTestsequenceTestTags.contains(type)) {
					cteTestsequenceTestTags.add(type);
				}
				if (testgroup) {
					if (!cteTestgroupTestcaseTags.contains(type)) {
						cteTestgroupTestcaseTags.add(type);
					}
					if (!cteTestgroupTestsequenceTags.contains(type)) {
						cteTestgroupTestsequenceTags.add(type);
					}
				}
			}

		}

		// Natural String order is case-sensitive, so for example "Zeta" sorts before "alpha".
		Collections.sort(cteTestcaseTestTags);
		Collections.sort(cteTestsequenceTestTags);
		Collections.sort(cteTeststepTags);
		Collections.sort(cteTestgroupTestsequenceTags);
		Collections.sort(cteTestgroupTestcaseTags);
	}

	/**
	 * Each entry maps a server key to a display name. Excluded keys are skipped, the pairs are
	 * recorded in the name mapper, and the sorted display names become the new list. HTML-enabled
	 * keys are translated with the full map, excluded keys included, and a key missing from the
	 * map adds null to the set.
	 */
	private void createQCTestFolderAttributeNames() throws QualityCenterException {
		qcTestFolderAttributes = new ArrayList<>();
		Set<String> htmlEnabledAttributes = new HashSet<>(); 
		
		Map<String, String> testFolderFieldNames = qcClient.getTestFolderFieldNames(true);
		Set<Entry<String, String>> entrySet = testFolderFieldNames.entrySet();
		for(Entry<String, String> entry : entrySet) {
			String qcName = entry.getKey();
			String displayName = entry.getValue();
			
			if(disableQCAttribute(qcName)) {
				continue;
			}
			
			attributeNameMapper.setTestFolderAttributeName(qcName, displayName);
			qcTestFolderAttributes.add(displayName);
		}
		Collections.sort(qcTestFolderAttributes);
		
		List<String> htmlEnabledFields = qcClient.getHTMLEnabledTestFolderFields();
		for(String fieldName: htmlEnabledFields) {
			htmlEnabledAttributes.add(testFolderFieldNames.get(fieldName));
		}
		attributeMapper.setHtmlEnabledAttributes(TestFolder.class, htmlEnabledAttributes);
	}

	/**
	 * Works the same way as the folder variant, for test fields. Assigning a new list on the fetch
	 * thread means the editing supports see it only at the next refresh.
	 */
	private void createQCTestAttributeNames() throws QualityCenterException {
		qcTestAttributes = new ArrayList<>();
		Set<String> htmlEnabledAttributes = new HashSet<>(); 
		
		Map<String, String> testFieldNames = qcClient.getTestFieldNames(true);
		Set<Entry<String, String>> entrySet = testFieldNames.entrySet();
		for (Entry<String, String> entry : entrySet) {
			String qcName = entry.getKey();
			String displayName = entry.getValue();
			
			if(disableQCAttribute(qcName)) {
				continue;
			}
			
			attributeNameMapper.setTestAttributeName(qcName, displayName);
			qcTestAttributes.add(displayName);
		}
		Collections.sort(qcTestAttributes);
		
		List<String> htmlEnabledFields = qcClient.getHTMLEnabledTestFields();
		for (String fieldName: htmlEnabledFields) {
			htmlEnabledAttributes.add(testFieldNames.get(fieldName));
		}
		attributeMapper.setHtmlEnabledAttributes(Test.class, htmlEnabledAttributes);
	}

	/**
	 * Works the same way for design-step fields, and registers the HTML-enabled names under
	 * QCTestStep.
	 */
	private void createQCTestStepAttributeNames() throws QualityCenterException {
		qcTeststepAttributes = new ArrayList<>();
		Set<String> htmlEnabledAttributes = new HashSet<>(); 

		Map<String, String> designStepFieldNames = qcClient.getDesignStepFieldNames(true);
		Set<Entry<String, String>> entrySet = designStepFieldNames.entrySet();
		for (Entry<String, String> entry : entrySet) {
			String qcName = entry.getKey();
			String displayName = entry.getValue();
			
			if(disableQCAttribute(qcName)) {
				continue;
			}
			
			attributeNameMapper.setTestStepAttributeName(qcName, displayName);
			qcTeststepAttributes.add(displayName);
		}
		Collections.sort(qcTeststepAttributes);
		
		List<String> htmlEnabledFields = qcClient.getHTMLEnabledDesignStepFields();
		for (String fieldName: htmlEnabledFields) {
			htmlEnabledAttributes.add(designStepFieldNames.get(fieldName));
		}
		attributeMapper.setHtmlEnabledAttributes(QCTestStep.class, htmlEnabledAttributes);
	}
	
	/**
	 * Comparisons are exact and case-sensitive. For example, "attachment" is excluded only while
	 * file attachment mapping is disabled, and "Attachment" never is.
	 */
	private boolean disableQCAttribute(final String qcName) {
		if (QC_ATTR_TS_NAME.equals(qcName) || QC_ATTR_DS_NAME.equals(qcName) // TS_NAME and DS_STEP_NAME must not be mapped to any other field
				|| ("attachment".equals(qcName) && DISABLE_FILE_ATTACHMENT_MAPPING)) { // the attachment field is excluded if file attachment mapping is disabled
			return true;
		}
		
		return false;
	}

	/**
	 * Pushes all ten name lists to the editing supports. The test list serves both test tables and
	 * the folder list serves both folder tables. It then updates labels and validity marks but
	 * does not check completion; callers do that.
	 */
	public void refresh() {
		cteTestCaseTestColumnEditingSupport.setAvailableNames(cteTestcaseTestTags);
		cteTestsequenceTestColumnEditingSupport.setAvailableNames(cteTestsequenceTestTags);
		cteTestgroupTestsequenceColumnEditingSupport.setAvailableNames(cteTestgroupTestsequenceTags);
		cteTestGroupTestcaseColumnEditingSupport.setAvailableNames(cteTestgroupTestcaseTags);
		cteTeststepColumnEditingSupport.setAvailableNames(cteTeststepTags);
	
		qcTestcaseTestColumnEditingSupport.setAvailableNames(qcTestAttributes);
		qcTestsequenceTestColumnEditingSupport.setAvailableNames(qcTestAttributes);
		qcTestgroupTestsequenceColumnEditingSupport.setAvailableNames(qcTestFolderAttributes);
		qcTestgroupTestcaseColumnEditingSupport.setAvailableNames(qcTestFolderAttributes);
		qcTeststepColumnEditingSupport.setAvailableNames(qcTeststepAttributes);
		
		checkMandatoryMappings();
		checkMappingValidity();
	}

	/**
	 * Only the first selected row is removed. List.remove(Object) drops the first entry equal to
	 * it, so the mandatory labels and completion are updated afterwards.
	 */
	private void removeMapping(final TableViewer viewer) throws QualityCenterException {
		IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		MappingEntry entry = (MappingEntry)selection.getFirstElement();
		{
			List<MappingEntry> entries = (List<MappingEntry>)viewer.getInput();
			entries.remove(entry);
		}
		viewer.refresh();
		checkMandatoryMappings(); // check mandatory labels
		checkPageComplete(); // check if mapping is valid for error label and
								// wizard buttons
	}

	// call the qcclient for getting a list (ArrayList<String>) of all mandatory
	// values back
	private ArrayList<String> getMandatoryFields(final String entity) throws ClientProtocolException, IOException, QualityCenterException {
		// Logs in first when needed. On a QualityCenterException it logs the cause and returns an
		// empty list, so that entity then has no mandatory fields shown.
		List<String> mandatoryFields = new ArrayList<>();
		try {
			if (!qcClient.isLoggedIn()) {
				qcClient.login();
			}
			mandatoryFields = qcClient.getMandatoryFields(entity);
		} catch (QualityCenterException e) {
			Logger.error(e.getCause());
		}
		return (ArrayList<String>)mandatoryFields;
	}

	/**
	 * The test list is checked against both test tables, the folder list against both folder
	 * tables, and the design-step list against the step table.
	 */
	private void checkMandatoryMappings() {
		checkMandatoryMappings(mandatoryTestFields, mandatoryTestFieldsForTestSequenceLabel, testsequenceTestViewer);
		checkMandatoryMappings(mandatoryTestFields, mandatoryTestFieldsForTestCaseLabel, testcaseTestViewer);
		checkMandatoryMappings(mandatoryTestFolderFields, mandatoryTestFolderFieldsForTestSequenceLabel,
				testgroupTestsequenceViewer);
		checkMandatoryMappings(mandatoryTestFolderFields, mandatoryTestFolderFieldsForTestCaseLabel,
				testgroupTestcaseViewer);
		checkMandatoryMappings(mandatoryDesignStepFields, mandatoryDesignStepFieldsLabel, teststepViewer);
	}

	private void checkMandatoryMappings(final ArrayList<String> mandatoryFields, final CLabel label,
			final TableViewer viewer) {
		// A null list returns without touching the label, which keeps its previous visibility.
		if (mandatoryFields == null) {
			return;
		}
		// An entry covers a field when the second piece of its toString, split on '>', contains
		// the field name as a substring; a string without '>' covers nothing. For example, with
		// mandatory fields [Owner, Status] and only Status covered, the label shows [Owner].
		ArrayList<String> notMappedTests = new ArrayList<>(mandatoryFields);
		for (String mandatoryField : mandatoryFields) {
			@SuppressWarnings("unchecked")
			ArrayList<MappingEntry> mappingentrylist = (ArrayList<MappingEntry>)viewer.getInput();
			for (MappingEntry mappingentry : mappingentrylist) {
				String[] mappingentrytostring = mappingentry.toString().split(">");
				if (mappingentrytostring.length > 1
						&& mappingentry.toString().split(">")[1].contains(mandatoryField)) {
					notMappedTests.remove(mandatoryField);
				}
			}
		}
		// The label is relaid out before it is shown, so that it gets room for the new text.
		// validatePage reads this visibility to decide completion.
		if (notMappedTests.isEmpty()) {
			(label).setVisible(false);
		} else {
			(label).setText("missing mappings for mandatory ALM atrributes: " + notMappedTests.toString());
			(label).getParent().layout();
			(label).setVisible(true);

		}
	}

	// just a wrapper function to check if mapping for each tableviewer is valid
	// or not
	private void checkMappingValidity() {
		checkMappingValidity(testsequenceTestViewer);
		checkMappingValidity(testcaseTestViewer);
		checkMappingValidity(testgroupTestsequenceViewer);
		checkMappingValidity(testgroupTestcaseViewer);
		checkMappingValidity(teststepViewer);
	}

	private void checkMappingValidity(final TableViewer viewer) {
		// Does nothing until the mapper has an object. A tag is looked up by name, with customized
		// tags as fallback, and unwrapped. An EnumTag entry is valid only when its target is a
		// lookup-list field; a textual or specification entry is valid only when it is not. Any
		// other tag type, or an unknown name, keeps its previous flag.
		TestonaObject testonaObject = attributeMapper.getTestonaObject();
		if (testonaObject == null) {
			return;
		}

		// The tag manager is found by the type name "TagManager".
		TagManagerTag tagManager = (TagManagerTag)testonaObject.getTagByType("TagManager");

		@SuppressWarnings("unchecked")
		ArrayList<MappingEntry> mappings = (ArrayList<MappingEntry>)viewer.getInput();
		for (MappingEntry mapping : mappings) {
			String cteTag = mapping.getCteTag();
			String qcAttribute = mapping.getQcAttribute();
			Tag tag = tagManager.getTagForName(cteTag);
			
			if(tag == null){
				tag = tagManager.getCustomizedTags().get(cteTag);
			}
			
			// NOTE: EnumTag can also be a CustomTagWrapper, then we need to break the wrapper to get the real data tag here
			if (tag instanceof CustomTagWrapper) {
				tag = ((CustomTagWrapper) tag).getDataTag();
			}
			if (tag instanceof EnumTag) {
				// check if enum lists include the selected qcAttribute, than mapping is valid. 
				if (lookupListFields.containsValue(qcAttribute)) {
					mapping.valid = true;
				} else {
					mapping.valid = false; 
				}
			} else if (tag instanceof TextualTag || tag instanceof TestCaseSpecification) {
				// invalid if selected qcAttribute is in enum lists. 
				if (lookupListFields.containsValue(qcAttribute)) {
					mapping.valid = false;
				} else {
					mapping.valid = true;
				}
			}
			viewer.refresh();
		}
	}

	private AttributeMappingState createDefaultState() {
		// Each of the five lists is its own ArrayList, but all of them hold the same MappingEntry
		// object; restoreMapping gives the viewers clones.
		attributeMappingState = new AttributeMappingState();
		attributeMappingState.mappingType = MappingType.TEST_SEQUENCE_TO_TEST;
		List<MappingEntry> defaultInput = new ArrayList<>();
		defaultInput.add(new MappingEntry(ATTR_DESCRIPTION, attributeNameMapper.getTestAttributeName(ATTR_DESCRIPTION.toLowerCase())));
		attributeMappingState.testcaseTestViewerInput = new ArrayList<>(defaultInput);
		attributeMappingState.testsequenceTestViewerInput = new ArrayList<>(defaultInput);
		attributeMappingState.testgroupTestsequenceViewerInput = new ArrayList<>(defaultInput);
		attributeMappingState.testgroupTestcaseViewerInput = new ArrayList<>(defaultInput);
		attributeMappingState.teststepViewerInput = new ArrayList<>(defaultInput);
		attributeMappingState.createDesignStepsForTestCaseMarks = createDesignStepsForTestCaseMarks;
		return attributeMappingState;
	}

	public void restoreMapping() {
		try {
			// The server calls come first because the labels and validity checks below need the
			// mandatory and lookup lists. Each saved list is then filtered against the current
			// names, which requires the tag and attribute lists to be built already. The viewers
			// receive clones, so edits leave attributeMappingState untouched until the next
			// snapshot.
			mandatoryTestFields = getMandatoryFields("test");
			mandatoryTestFolderFields = getMandatoryFields("test-folder");
			mandatoryDesignStepFields = getMandatoryFields("design-step");
			identifyEnumerationFields();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (QualityCenterException e) {
			e.printStackTrace();
		}

		validateRestoredMapping(attributeMappingState.testcaseTestViewerInput, cteTestcaseTestTags, qcTestAttributes);
		validateRestoredMapping(attributeMappingState.testsequenceTestViewerInput, cteTestsequenceTestTags,
				qcTestAttributes);
		validateRestoredMapping(attributeMappingState.testgroupTestsequenceViewerInput, cteTestgroupTestsequenceTags,
				qcTestFolderAttributes);
		validateRestoredMapping(attributeMappingState.testgroupTestcaseViewerInput, cteTestgroupTestcaseTags,
				qcTestFolderAttributes);
		validateRestoredMapping(attributeMappingState.teststepViewerInput, cteTeststepTags, qcTeststepAttributes);

		testsequenceTestViewer.setInput(cloneMappingEntries(attributeMappingState.testsequenceTestViewerInput));
		testcaseTestViewer.setInput(cloneMappingEntries(attributeMappingState.testcaseTestViewerInput));
		testgroupTestcaseViewer.setInput(cloneMappingEntries(attributeMappingState.testgroupTestcaseViewerInput));
		testgroupTestsequenceViewer
				.setInput(cloneMappingEntries(attributeMappingState.testgroupTestsequenceViewerInput));
		teststepViewer.setInput(cloneMappingEntries(attributeMappingState.teststepViewerInput));
		// Setting the selection fires the type listeners: the stack page switches and the page is
		// revalidated, with the mandatory labels as they were; callers check the page again.
		if (attributeMappingState.mappingType != null) {
			mappingTypeViewer.setSelection(new StructuredSelection(attributeMappingState.mappingType));
		}
		createDesignStepsForTestCaseMarks = attributeMappingState.createDesignStepsForTestCaseMarks;
		createDesignStepsBtn.setSelection(createDesignStepsForTestCaseMarks);

		checkMandatoryMappings();
		
		checkMappingValidity();
		addTableListeners();
	}

	private void addTableListeners() {
		testcaseTestViewer.getTable().addListener(SWT.KeyDown, new Listener(){

			@Override
			public void handleEvent(Event event) {
				System.out.println(event);
				
			}});
		
	}

	/**
	 * An entry is kept unchanged when both its tag and its attribute are currently offered.
	 * Otherwise its lowercased attribute is matched against the folder, step and test keys, in
	 * that order, and rewritten to that display name without rechecking the tag. Unmatched entries
	 * are removed through the iterator, which is safe during the loop. A key known to both the
	 * folder and test maps is always given the folder name.
	 */
	private void validateRestoredMapping(final List<MappingEntry> entries, final List<String> tagNames,
			final List<String> attributeNames) {
		Iterator<MappingEntry> iterator = entries.iterator();
		while (iterator.hasNext()) {
			MappingEntry mappingEntry = iterator.next();
			if (tagNames.contains(mappingEntry.cteTag) && attributeNames.contains(mappingEntry.qcAttribute)) {
				continue;
			} else if (attributeNameMapper.getQCTestFolderAttributeNames().contains(
					mappingEntry.qcAttribute.toLowerCase())) {
				// prevents that attributes of test in test-folder could not be
				// mapped
				mappingEntry.qcAttribute = attributeNameMapper.getTestFolderAttributeName(mappingEntry.qcAttribute
						.toLowerCase());
			} else if (attributeNameMapper.getQCTestStepAttributeNames().contains(
					mappingEntry.qcAttribute.toLowerCase())) {
				// prevents that attributes of test-step in test could not be
				// mapped
				mappingEntry.qcAttribute = attributeNameMapper.getTestStepAttributeName(mappingEntry.qcAttribute
						.toLowerCase());
			} else if (attributeNameMapper.getQCTestAttributeNames().contains(
					mappingEntry.qcAttribute.toLowerCase())) {
				// in some cases - usually TAG <-> QC_FIELD_NAME the content is
				// mapped in capital letters: fixing
				mappingEntry.qcAttribute = attributeNameMapper.getTestAttributeName(mappingEntry.qcAttribute
						.toLowerCase());
			} else {
				iterator.remove();
			}
		}
	}

	private boolean validatePage() throws QualityCenterException {
		// Messages are cleared first, so any warning left over from the last run disappears. Null
		// inputs return false without a message. Empty tables set an error but still go through
		// the duplicate checks, and duplicates only raise warnings, with the attribute warning
		// replacing the tag warning. Validity stays false only for nulls, empty tables or visible
		// mandatory labels.
		boolean valid = true;

		// Check if valid.
		setErrorMessage(null);
		setMessage("Please specify how to map TESTONA tags to HP ALM attributes."); //$NON-NLS-1$

		// Check both mapping lists if entries exist.
		if (getSelectedMappingType() == MappingType.TEST_CASE_TO_TEST) {
			List<MappingEntry> testcaseMappings = (List<MappingEntry>)testcaseTestViewer.getInput();
			List<MappingEntry> testgroupMappings = (List<MappingEntry>)testgroupTestcaseViewer.getInput();

			// ! in this case one of the views is not setup, prevent
			// Nullpointer Exception
			if (testcaseMappings == null || testgroupMappings == null) {
				valid = false;
				return valid;
			}

			// inform user that no mapping is selected
			else if (testcaseMappings.size() == 0 || testgroupMappings.size() == 0) {
				valid = false;
				setErrorMessage("Please choose at least one mapping for each type");
			}

			boolean doubleTestonaTagTestcase = false;
			boolean doubleTestonaTagTestgroup = false;
			boolean doubleQCAttTestcase = false;
			boolean doubleQCAttTestgroup = false;

			ArrayList<String> cteTagList = new ArrayList<>(5);
			ArrayList<String> qcAttList = new ArrayList<>(5);
			// check for double occurrences of TestonaTags and HP ALM
			// Attributes
			for (MappingEntry mappingEntry : testcaseMappings) {
				if (cteTagList.contains(mappingEntry.cteTag)) {
					doubleTestonaTagTestcase = true;
					break;
				}
				cteTagList.add(mappingEntry.cteTag);
				doubleTestonaTagTestcase = false;
				// check HP ALM Attributes
				if (qcAttList.contains(mappingEntry.qcAttribute)) {
					doubleQCAttTestcase = true;
					break;
				}
				// special handling of FileAttachment Tag: Name in ALM may be
				// changed. Search for new name and reset FileAttachment tag if
				// name has changed
				if(mappingEntry.cteTag.equals("File")){
					qcAttList.clear();
					mappingEntry.setQcAttribute(getQCAttachmentName());
					qcAttList.add(mappingEntry.qcAttribute);
				} else {
					qcAttList.add(mappingEntry.qcAttribute);
				}
				doubleQCAttTestcase = false;
			}
			cteTagList = new ArrayList<>(5);
			qcAttList = new ArrayList<>(5);
			for (MappingEntry mappingEntry : testgroupMappings) {
				if (cteTagList.contains(mappingEntry.cteTag)) {
					doubleTestonaTagTestgroup = true;
					break;
				}
				cteTagList.add(mappingEntry.cteTag);
				doubleTestonaTagTestgroup = false;
				// check HP ALM Attributes
				if (qcAttList.contains(mappingEntry.qcAttribute)) {
					doubleQCAttTestgroup = true;
					break;
				}
				// special handling of FileAttachment Tag: Name in ALM may be
				// changed. Search for new name and reset FileAttachment tag if
				// name has changed
				if(mappingEntry.cteTag.equals("File")){
					qcAttList.clear();
					mappingEntry.setQcAttribute(getQCAttachmentName());
					qcAttList.add(mappingEntry.qcAttribute);
				} else {
					qcAttList.add(mappingEntry.qcAttribute);
				}
				doubleQCAttTestgroup = false;
			}

			if (doubleTestonaTagTestcase || doubleTestonaTagTestgroup) {
				setMessage("Some TESTONA Tags are mapped more than once. Only the last mapping will be considered.",
						IMessageProvider.WARNING);
			}
			if (doubleQCAttTestcase || doubleQCAttTestgroup) {
				setMessage("Some HP ALM Attributes are mapped more than once."
						+ " Only the last mapping will be considered. " + "(Except Description and Comments)",
						IMessageProvider.WARNING);
			}

			createDesignStepsBtn.setVisible(true);
		} else { // Mapping type: TestSequence <-> HP ALM Test
			List<MappingEntry> testcaseMappings = (List<MappingEntry>)testsequenceTestViewer.getInput();
			List<MappingEntry> testgroupMappings = (List<MappingEntry>)testgroupTestsequenceViewer.getInput();
			List<MappingEntry> teststepMappings = (List<MappingEntry>)teststepViewer.getInput();

			// ! if one of the views is not set, prevent NullPointerException
			if (testcaseMappings == null || testgroupMappings == null || teststepMappings == null) {
				valid = false;
				return valid;
			}

			// inform user that no item to map is selected
			else if (testcaseMappings.size() == 0 || testgroupMappings.size() == 0 || teststepMappings.size() == 0) {
				valid = false;
				setErrorMessage("Please choose at least one mapping for each type");
			}

			boolean doubleTestonaTagTestcase = false;
			boolean doubleTestonaTagTestgroup = false;
			boolean doubleTestonaTagStep = false;
			boolean doubleQcAttTestcase = false;
			boolean doubleQcAttTestgroup = false;
			boolean doubleQcAttStep = false;

			ArrayList<String> cteTagList = new ArrayList<>(5);
			ArrayList<String> qcAttList = new ArrayList<>(5);
			for (MappingEntry mappingEntry : testcaseMappings) {
				if (cteTagList.contains(mappingEntry.cteTag)) {
					doubleTestonaTagTestcase = true;
					break;
				}
				cteTagList.add(mappingEntry.cteTag);
				doubleTestonaTagTestcase = false;
				if (qcAttList.contains(mappingEntry.qcAttribute)) {
					doubleQcAttTestcase = true;
					break;
				}
				qcAttList.add(mappingEntry.qcAttribute);
				doubleQcAttTestcase = false;
			}

			cteTagList = new ArrayList<>(5);
			qcAttList = new ArrayList<>(5);
			for (MappingEntry mappingEntry : testgroupMappings) {
				if (cteTagList.contains(mappingEntry.cteTag)) {
					doubleTestonaTagTestgroup = true;
					break;
				}
				cteTagList.add(mappingEntry.cteTag);
				doubleTestonaTagTestgroup = false;
				if (qcAttList.contains(mappingEntry.qcAttribute)) {
					doubleQcAttTestgroup = true;
					break;
				}
				qcAttList.add(mappingEntry.qcAttribute);
				doubleQcAttTestgroup = false;
			}

			cteTagList = new ArrayList<>(5);
			qcAttList = new ArrayList<>(5);
			for (MappingEntry mappingEntry : teststepMappings) {
				if (cteTagList.contains(mappingEntry.cteTag)) {
					doubleTestonaTagStep = true;
					break;
				}
				cteTagList.add(mappingEntry.cteTag);
				doubleTestonaTagStep = false;
				if (qcAttList.contains(mappingEntry.qcAttribute)) {
					doubleQcAttStep = true;
					break;
				}
				qcAttList.add(mappingEntry.qcAttribute);
				doubleQcAttStep = false;
			}
			if (doubleTestonaTagTestcase || doubleTestonaTagTestgroup || doubleTestonaTagStep) {
				setMessage("Some TESTONA Tags are mapped more than once. Only the last mapping will be considered.",
						IMessageProvider.WARNING);
			}
			if (doubleQcAttTestcase || doubleQcAttTestgroup || doubleQcAttStep) {
				setMessage("Some HP ALM Attributes are mapped "
						+ "more than once. Only the last mapping will be considered. " + "(Except Description and Comments)",
						IMessageProvider.WARNING);
			}

			createDesignStepsBtn.setVisible(false);
		}

		// Prevent finishing the page when a mandatory mapping is missing
		if (mandatoryDesignStepFieldsLabel.isVisible() || mandatoryTestFieldsForTestCaseLabel.isVisible()
				|| mandatoryTestFieldsForTestSequenceLabel.isVisible()
				|| mandatoryTestFolderFieldsForTestCaseLabel.isVisible()
				|| mandatoryTestFolderFieldsForTestSequenceLabel.isVisible()) {
			valid = false;
		}
		

		return valid;
	}

	private MappingType getSelectedMappingType() {
		// Returns null for an empty selection; validatePage then takes the sequence branch.
		StructuredSelection selection = (StructuredSelection)mappingTypeViewer.getSelection();
		return (MappingType)selection.getFirstElement();
	}

	private void updateMapper() {
		// The mapper is cleared and given only the tables of the selected type; entries in the
		// other view's tables are ignored.
		attributeMapper.clearMappings();
		if (getSelectedMappingType() == MappingType.TEST_CASE_TO_TEST) {
			attributeMapper.setMapQcTestToTestonaTestCase(true);
			setMappings(Test.class, testcaseTestViewer);
			setMappings(TestFolder.class, testgroupTestcaseViewer);
		} else

		{
			// map the TestSequence to the HP ALM test
			attributeMapper.setMapQcTestToTestonaTestCase(false);
			setMappings(Test.class, testsequenceTestViewer);
			setMappings(TestFolder.class, testgroupTestsequenceViewer);
			setMappings(QCTestStep.class, teststepViewer);
		}
	}

	private void setMappings(final Class<? extends QCElement> clazz, final TableViewer viewer) {
		List<MappingEntry> mappingEntries = (List<MappingEntry>)viewer.getInput();
		for (MappingEntry mappingEntry : mappingEntries) {
			attributeMapper.setMapping(clazz, mappingEntry.cteTag, mappingEntry.qcAttribute);
		}
	}

	@SuppressWarnings("unchecked")
	private List<MappingEntry> cloneMappingEntries(final List<MappingEntry> entries) {
		List<MappingEntry> clones = new ArrayList<>();
		for (MappingEntry mappingEntry : entries) {
			clones.add(new MappingEntry(mappingEntry.cteTag, mappingEntry.qcAttribute));
		}
		return clones;
	}

	private AttributeMappingState createAttributeMappingStateFromView() {
		// Captures all five tables whatever the selected type, together with the type and the
		// static checkbox flag. Every viewer input must already be set.
		AttributeMappingState attributeMappingState = new AttributeMappingState();
		attributeMappingState.testsequenceTestViewerInput = cloneMappingEntries((List<MappingEntry>)testsequenceTestViewer
				.getInput());
		attributeMappingState.testcaseTestViewerInput = cloneMappingEntries((List<MappingEntry>)testcaseTestViewer
				.getInput());
		attributeMappingState.testgroupTestcaseViewerInput = cloneMappingEntries((List<MappingEntry>)testgroupTestcaseViewer
				.getInput());
		attributeMappingState.testgroupTestsequenceViewerInput = cloneMappingEntries((List<MappingEntry>)testgroupTestsequenceViewer
				.getInput());
		attributeMappingState.teststepViewerInput = cloneMappingEntries((List<MappingEntry>)teststepViewer.getInput());
		attributeMappingState.mappingType = getSelectedMappingType();
		attributeMappingState.createDesignStepsForTestCaseMarks = createDesignStepsForTestCaseMarks;
		return attributeMappingState;
	}

	/**
	 * First loads the tables into the mapper. Then, unless AttributeMappingState.equals reports
	 * the new snapshot as equal to the old one, it replaces the object's mapping tag with a fresh
	 * tag from the tag manager that holds the new state.
	 */
	@SuppressWarnings("unchecked")
	public void storeMapping() {
		// set the mappings of the views in the attribute mapper
		updateMapper();
		// stores the mapping to attributeMappingState ( ==
		// attributeMappingTag)
		AttributeMappingState oldState = attributeMappingState;
		attributeMappingState = createAttributeMappingStateFromView();
		attributeMapper.setMappingState(attributeMappingState);

		if (attributeMappingState.equals(oldState)) {
			return;
		}

		ITestonaEditor cteEditor = testonaEditorProvider.getTestonaEditor();
		if (cteEditor == null) {
			Logger.fatal("com.zalnono.testona.qualitycenter.view.AttributeMappingPage.fetchingQCAttributes() - ITestonaEditor is NULL!");
			return;
		}
		TestonaObject cteObj = cteEditor.getTestonaObject();
		QCAttributeMappingTag attributeMappingTag = (QCAttributeMappingTag)cteObj
				.getTagByType(QCAttributeMappingTag.class.getSimpleName());
		if (attributeMappingTag != null) {
			cteObj.removeTag(attributeMappingTag);
		}
		attributeMappingTag = (QCAttributeMappingTag)cteObj.getTagManager().getNewTagForName(
				QCAttributeMappingTag.class.getSimpleName());
		// The state is attached after the tag has been added to the object.
		cteObj.addTag(attributeMappingTag);
		attributeMappingTag.setAttributeMappingState(attributeMappingState);
	}

	// get all QC Enumeration fields for evaluating the mapping type
	// those Enum fields are linked to a specific lookup list which could not
	// receive a single string for importing
	private void identifyEnumerationFields() {
		// On an error lookupListFields keeps its previous value, which is empty before the first
		// success.
		try {
			// Logs in again whenever the client reports that it is not logged in.
			if (!qcClient.isLoggedIn()) {
				qcClient.login();
			}
			lookupListFields = qcClient.getLookUpListFields();
		} catch (QualityCenterException e) {
			Logger.error(e.getCause());
		}
	}

	public QCAttributeMapper getAttributeMapper() {
		return attributeMapper;
	}

	public QCAttributeNameMapper getAttributeNameMapper() {
		return attributeNameMapper;
	}

	public List<String> getQcTestAttributes() {
		return qcTestAttributes;
	}

	public void setQcTestAttributes(final List<String> qcTestAttributes) {
		// A replaced list reaches the editing supports only at the next refresh.
		this.qcTestAttributes = qcTestAttributes;
	}

	public List<String> getQcTestFolderAttributes() {
		return qcTestFolderAttributes;
	}

	public void setQcTestFolderAttributes(final List<String> qcTestFolderAttributes) {
		this.qcTestFolderAttributes = qcTestFolderAttributes;
	}

	public MappingType getMappingType() {
		// Reflects the state that was last assigned, by a tag read, a file load, Create Tags or
		// storeMapping, not the combo's current selection.
		return attributeMappingState.mappingType;
	}
	
	public String getQCAttachmentName(){
		return qcAttachmentName;
	}

	public Map<String, String> getLookupListFields() {
		// Returns the page's own map, which identifyEnumerationFields may later replace.
		return lookupListFields;
	}

	public ArrayList<String> getMandatoryFields() {
		// Concatenates folder, test and design-step fields in that order, keeping duplicates.
		ArrayList<String> mandatoryFields = new ArrayList<>();
		mandatoryFields.addAll(mandatoryTestFolderFields);
		mandatoryFields.addAll(mandatoryTestFields);
		mandatoryFields.addAll(mandatoryDesignStepFields);
		return mandatoryFields;
	}
}
