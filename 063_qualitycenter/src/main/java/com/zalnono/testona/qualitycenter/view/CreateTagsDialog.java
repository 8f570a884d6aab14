/*
 * Shows a dialog listing HP ALM attributes that have no mapping yet, proposes a tag name for each,
 * and lets the user select rows and change the tag name in a table. The constructor logs in if
 * needed and loads the lookup-list fields, then builds the row list, then preselects mandatory
 * attributes; the type checks made while building rows read those lookup fields. On OK, each
 * selected row either creates a textual or enum tag or adds a permission to an existing tag. If
 * Create Mapping is checked, a mapping entry is also appended to the shared mapping state's list
 * for that row's level. All edits go through the editor's transactional editing domain.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.enumtag.EnumtagFactory;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.AttributeMappingState;
import com.zalnono.testona.qualitycenter.model.MappingEntry;
import com.zalnono.testona.qualitycenter.model.MappingType;
import com.zalnono.testona.qualitycenter.view.CreateTagsDialog.Element.TestItemType;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.textualtag.TextualTagFactory;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Modal dialog whose row list is the shared `dataModel`; the table, context menu actions and cell
 * editors all change the same `Element` objects that `okPressed` later reads.
 */
public class CreateTagsDialog extends TitleAreaDialog {

	/**
	 * Shown only while Create Mapping is unchecked and at least one selected row names a tag that
	 * already exists.
	 */
	private static final String WARNING_MESSAGE = "Create mapping is not selected and some selected tags are already exist.";
	private static final String DIALOG_MESSAGE = "Create new tags and mapping for selected HP ALM Attributes.";
	private static final String CREATE_TAGS_TITLE = "Create Tags";
	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_sync_qc_login.htm#Create_Tags";
	private ITestonaEditor editor;
	private TestonaObject testonaObject;
	private AttributeMappingState mappingState;
	private Table table;
	private MyLabelProvider myLabelProvider;
	private List<String> qcTestFolderAttributes;
	private List<String> qcTestAttributes;
	private List<String> qcTeststepAttributes;
	TableViewer tableViewer;
	private Button checkBtnCreateMapping;
	private static final String CREATE_NEW_TAG = "Create new tag: ";
	private static final String NEW_TAG_PREFIX = "ALM_";
	/**
	 * Rows of the table, built once in the constructor; this same list is the viewer input, so
	 * changing an element's fields only shows after a viewer update.
	 */
	List<Element> dataModel;
	private QCClient qcClient;
	/**
	 * Starts empty, so if the lookup query fails every attribute is treated as textual rather than
	 * causing a null dereference.
	 */
	private Map<String, String> lookupListFields = new HashMap<String, String>();
	/**
	 * Fetched on the first enum tag creation and then reused; stays null if that fetch fails.
	 */
	private Map<String, List<String>> fieldValues;
	/**
	 * Attribute names whose rows start out selected; the user can still clear them.
	 */
	private ArrayList<String> mandatoryFields;

	/**
	 * Constant order must match the table's column indices (0 select, 1 attribute, 2 tag), because
	 * the label provider and cell editors map an index to a constant through `values()[index]`.
	 */
	private enum Columns {
		Select, QcAttribute, TestonaTag
	};

	/**
	 * The TableViewer element class.
	 * 
	 */
	public static class Element {
		
		/**  The type of the test item (test case, test step, test group or test sequence). */
		public enum TestItemType {
			TESTCASE, TESTSTEP, TESTGROUP, TESTSEQUENCE
		}
		
		/**
		 * Level of the test item; `generateDataModel` and `okPressed` use it to pick which mapping
		 * list the row belongs to.
		 */
		public TestItemType type;
		public String testonaTag;
		public String QCAttribute;
		/**
		 * True when OK should create a tag named `testonaTag`; false when an existing tag of that
		 * name is reused.
		 */
		public boolean createNewTag;
		/**
		 * Only rows with this set are processed by `okPressed`.
		 */
		public boolean selectStatus;

		public Element(){}
		
		public Element(TestItemType type, String cTETag, String qCAttribute) {
			super();
			this.type = type;
			this.testonaTag = cTETag;
			this.QCAttribute = qCAttribute;
			this.createNewTag = false;
			this.selectStatus = false;
		}
	}

	/***************************************************************************
	 * Kinds of the context menu selection actions.
	 * 
	 */
	enum SelectActionType {
		SelectAll, DeselectAll
	}

	/**
	 * Create an instance of the create tags dialog.
	 * 
	 * @param parentShell
	 *            The current shell.
	 */
	public CreateTagsDialog(Shell parentShell, ITestonaEditor editor,
			AttributeMappingState mappingState,
			List<String> qcTestFolderAttributes, List<String> qcTestAttributes,
			List<String> qcTeststepAttributes, QCClient qcClient, ArrayList<String> mandatoryFields) {
		super(parentShell);
		// Application-modal and resizable, so the user must close it before the underlying editor
		// accepts input again.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		this.editor = editor;
		testonaObject = editor.getTestonaObject();
		this.mappingState = mappingState;
		this.qcTestFolderAttributes = qcTestFolderAttributes;
		this.qcTestAttributes = qcTestAttributes;
		this.qcTeststepAttributes = qcTeststepAttributes;
		this.qcClient = qcClient;
		this.mandatoryFields = mandatoryFields;
		setHelpAvailable(true);
		// Must run before `generateDataModel`, which reads `lookupListFields` through
		// `checkIfTagHasCorrectType` to decide between enum and textual tags.
		identifyEnumerationFields();
		generateDataModel(); // filter for same test steps and mappings, only
								// allow new columns
		checkMandatoryFields();
	}
	
	/**
	 * Marks each row whose attribute is in `mandatoryFields` as selected. This sets only the
	 * initial state and runs after the rows exist.
	 */
	private void checkMandatoryFields() {
		for (int i = 0; i < dataModel.size(); i++) {
			if (mandatoryFields.contains(dataModel.get(i).QCAttribute)) {
				dataModel.get(i).selectStatus = true;
			}
		}

	}

	@Override
	protected Control createContents(Composite parent) {
		// The title and message are set after `super` has built the title area that shows them.
		Control control = super.createContents(parent);
		setTitle(CREATE_TAGS_TITLE);
		setMessage(DIALOG_MESSAGE, IMessageProvider.NONE);
		return control;
	}

	/**
	 * Creates the dialog's contents.
	 * 
	 * @param parent
	 *            The parent composite.
	 * @return the composite
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		// Relies on the base dialog area using a `GridLayout`; the cast would fail otherwise.
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = (GridLayout) composite.getLayout();
		gridLayout.marginTop = 10;
		gridLayout.marginHeight = 10;
		gridLayout.marginBottom = 10;

		tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		MenuManager popupMenu = new MenuManager();
		IAction selectAllAction = new SelectAction("Select All",
				SelectActionType.SelectAll);
		IAction deSelectAllAction = new SelectAction("Deselect All",
				SelectActionType.DeselectAll);
		popupMenu.add(selectAllAction);
		popupMenu.add(deSelectAllAction);

		// The right-click menu holds the Select All and Deselect All actions, which change every
		// row at once.
		Menu menu = popupMenu.createContextMenu(table);
		table.setMenu(menu);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayout(new GridLayout(3, true));
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TableViewerColumn selectColumn = new TableViewerColumn(tableViewer,
				SWT.CENTER);
		TableViewerColumn qcAttributeColumn = new TableViewerColumn(
				tableViewer, SWT.NONE);
		TableViewerColumn cteTagColumn = new TableViewerColumn(tableViewer,
				SWT.NONE);

		selectColumn.getColumn().setText("Select");
		selectColumn.getColumn().setWidth(50);
		selectColumn.getColumn().setAlignment(SWT.CENTER);
		cteTagColumn.getColumn().setText("TESTONA Tag");
		cteTagColumn.getColumn().setWidth(250);
		qcAttributeColumn.getColumn().setText("HP ALM Attribute");
		qcAttributeColumn.getColumn().setWidth(250);

		tableViewer.setContentProvider(new ArrayContentProvider());
		myLabelProvider = new MyLabelProvider();
		tableViewer.setLabelProvider(myLabelProvider);
		// Passes the live row list, not a copy, so the cell editors' changes to elements are what
		// `okPressed` reads.
		tableViewer.setInput(getDataModel());

		// Cell Editor
		selectColumn
				.setEditingSupport(new MyTableCellEditor(tableViewer, 0));
		cteTagColumn.setEditingSupport(new MyTableCellEditor(tableViewer, 2));
		
		Composite checkBtnComposite = new Composite(composite, SWT.NONE);
		FillLayout fl_checkBtnComposite =  new FillLayout(SWT.HORIZONTAL);
		fl_checkBtnComposite.marginWidth = 10;
		fl_checkBtnComposite.marginHeight = 10;
		checkBtnComposite.setLayout(fl_checkBtnComposite);
		
		checkBtnCreateMapping = new Button(checkBtnComposite, SWT.CHECK);
		checkBtnCreateMapping.setText("Create Mapping");
		// Mapping creation is on by default; toggling it re-evaluates the existing-tag warning.
		checkBtnCreateMapping.setSelection(true);
		checkBtnCreateMapping.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkTagsAlreadyExist();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		return composite;
	}

	/**
	 * Resets the message to the default, then, only when mapping creation is off, shows the
	 * warning for the first selected row whose tag name already exists and stops there.
	 */
	private void checkTagsAlreadyExist() {
		setMessage(DIALOG_MESSAGE, IMessageProvider.NONE);
		if (!checkBtnCreateMapping.getSelection()) {
			for (Element e : dataModel) {
				if (e.selectStatus) {
					if (tagAlreadyExist(e.testonaTag)) {
						setMessage(WARNING_MESSAGE, IMessageProvider.INFORMATION);
						return;
					}
				}				
			}
		}	
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(CREATE_TAGS_TITLE);
	}

	public List<Element> getDataModel() {
		return dataModel;
	}

	/**
	 * Pairs each attribute list with the existing mappings for the same level. TEST_CASE_TO_TEST
	 * gives folder rows (TESTGROUP) then test rows (TESTCASE). TEST_SEQUENCE_TO_TEST gives folder,
	 * then TESTSEQUENCE, then TESTSTEP rows. Any other mapping type or a null attribute list adds
	 * nothing.
	 */
	private void generateDataModel() {
		dataModel = new ArrayList<Element>();
		MappingType mappingType = mappingState.mappingType;
		List<MappingEntry> mappingTestgroupTestcaseList = mappingState.testgroupTestcaseViewerInput;
		List<MappingEntry> mappingTestcaseTestList = mappingState.testcaseTestViewerInput;
		List<MappingEntry> mappingTestgroupTestsequenceList = mappingState.testgroupTestsequenceViewerInput;
		List<MappingEntry> mappingTestsequenceTestList = mappingState.testsequenceTestViewerInput;
		List<MappingEntry> mappingTeststepList = mappingState.teststepViewerInput;

		if (this.qcTestFolderAttributes != null
				&& mappingType == MappingType.TEST_CASE_TO_TEST) {
			addData(this.qcTestFolderAttributes, mappingTestgroupTestcaseList,
					TestItemType.TESTGROUP);
		}
		if (this.qcTestFolderAttributes != null
				&& mappingType == MappingType.TEST_SEQUENCE_TO_TEST) {
			addData(this.qcTestFolderAttributes,
					mappingTestgroupTestsequenceList, TestItemType.TESTGROUP);
		}

		if (this.qcTestAttributes != null
				&& mappingType == MappingType.TEST_CASE_TO_TEST) {
			addData(this.qcTestAttributes, mappingTestcaseTestList,
					TestItemType.TESTCASE);
		}
		if (this.qcTestAttributes != null
				&& mappingType == MappingType.TEST_SEQUENCE_TO_TEST) {
			addData(this.qcTestAttributes, mappingTestsequenceTestList,
					TestItemType.TESTSEQUENCE);
		}

		if (this.qcTeststepAttributes != null && mappingType == MappingType.TEST_SEQUENCE_TO_TEST) {
			addData(this.qcTeststepAttributes, mappingTeststepList,
					TestItemType.TESTSTEP);
		}
	}

	/**
	 * Adds one row per attribute not already mapped in `mappingList`, in attribute order, and
	 * chooses its tag name. For example, with attribute "Priority", if "ALM_Priority" and
	 * "ALM_Priority_1" both exist with the wrong tag type and "ALM_Priority_2" does not, the row
	 * gets "ALM_Priority_2" with createNewTag true. If "ALM_Priority_1" had the right type, it
	 * would be reused with createNewTag false.
	 */
	private void addData(List<String> attributes,
			List<MappingEntry> mappingList, TestItemType type) {

		for (String testAtt : attributes) {
			boolean alreadyMapped = false;
			for (MappingEntry me : mappingList) {
				// Exact string match; an attribute that differs only in case counts as unmapped.
				if (me.qcAttribute.equals(testAtt)) {
					alreadyMapped = true;
					break;
				}
			}

			if (!alreadyMapped) {
				String newTagName = NEW_TAG_PREFIX + testAtt;
				Element el = null;
				// The plain "ALM_" name is reused only if the existing tag's kind fits the
				// attribute (enum for lookup-list fields, textual otherwise).
				if (tagAlreadyExist(newTagName)) {
					// check if tag has the correct data type
					if (checkIfTagHasCorrectType(newTagName, testAtt)) {
						el = new Element(type, newTagName, testAtt);
						el.createNewTag = false;
					} else {
						int i = 1;
						String newNewTagName = newTagName + "_"
								+ Integer.toString(i);
						boolean createNewTag = true;
						// Steps the numeric suffix until a name is free or an existing tag of the
						// matching kind is found.
						while (tagAlreadyExist(newNewTagName)) {
							// check if tag has the correct data type
							if (checkIfTagHasCorrectType(newNewTagName, testAtt)) {
								createNewTag = false;
								break;
							}
							i++;
							newNewTagName = newTagName + "_" + Integer.toString(i);
						}
						// When the loop ends, `i` is either the suffix of the reusable tag or the
						// first unused suffix, which matches the `createNewTag` flag set above.
						newTagName = newTagName + "_" + Integer.toString(i);
						el = new Element(type, newTagName, testAtt);
						el.createNewTag = createNewTag;
					}
				} else {
					el = new Element(type, newTagName, testAtt);
					el.createNewTag = true;
				}
				dataModel.add(el);
			}
		}
	}

	/**
	 * Requires that the name is present in the customized tags and wraps a data tag. It unwraps
	 * that tag, then expects an `EnumTag` when the attribute appears among the lookup-list field
	 * values, and a `TextualTag` otherwise.
	 */
	private boolean checkIfTagHasCorrectType(String newTagName, String testAtt) {
		TagManagerTag tagManager = (TagManagerTag) testonaObject
				.getTagByType("TagManager");
		Tag existingTag = tagManager.getCustomizedTags().get(newTagName);
		existingTag = ((CustomTagWrapper) existingTag).getDataTag();
		if (lookupListFields.containsValue(testAtt)) { // enumtag
			if (existingTag instanceof EnumTag)
				return true;
			else
				return false;
		} else { // textual tag
			if (existingTag instanceof TextualTag)
				return true;
			else
				return false;
		}
	}

	/***************************************************************************
	 * This class provides the labels for the TableViewer.
	 * 
	 * 
	 */
	static class MyLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		public MyLabelProvider() {
			super();
		}

		/**
		 * Returns null for the Select column, whose checkbox is drawn by `getColumnImage`. The
		 * attribute column is prefixed by the row's level, e.g. "Design Step: Priority". The tag
		 * column shows, e.g., `Create new tag: "ALM_Priority"` when the tag is still to be
		 * created.
		 */
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String result = null;
			if (element instanceof Element) {
				Element e = (Element) element;
				switch (Columns.values()[columnIndex]) {
					case Select:
						break;
					case QcAttribute:
						if (e.type == TestItemType.TESTCASE) {
							result = "HP ALM Test: " + e.QCAttribute;
						} else if (e.type == TestItemType.TESTSTEP) {
							result = "Design Step: " + e.QCAttribute;
						} else if (e.type == TestItemType.TESTGROUP) {
							result = "TestFolder: " + e.QCAttribute;
						} else if (e.type == TestItemType.TESTSEQUENCE) {
							result = "TestSequence: " + e.QCAttribute;
						}
						break;
					case TestonaTag:
						if (e.createNewTag) {
							result = CREATE_NEW_TAG + "\"" + e.testonaTag + "\"";
						} else {
							result = e.testonaTag;
						}
						break;
					default:
						break;
				}
			}
			return result;
		}

		/**
		 * Only the Select column gets an image, a checked or unchecked icon mirroring
		 * `selectStatus`.
		 */
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			Image result = null;
			if (element instanceof Element) {
				Element e = (Element) element;
				switch (Columns.values()[columnIndex]) {
					case Select:
						if (e.selectStatus) {
							result = Activator.getImage("/icons/checked.gif");
						} else {
							result = Activator.getImage("/icons/unchecked.gif");
						}
						break;
					default:
						break;
				}
			}
			return result;
		}
	}

	/**
	 * One instance per editable column. The column index picks a checkbox editor for Select and a
	 * combo listing tag names for the tag column; other columns get no editor.
	 */
	private class MyTableCellEditor extends EditingSupport {
		private CellEditor editor;
		private int column;
		ArrayList<String> list;

		public MyTableCellEditor(final ColumnViewer viewer, int column) {
			super(viewer);
			switch (Columns.values()[column]) {
				case Select:
					editor = new CheckboxCellEditor(((TableViewer) viewer).getTable());
					break;
				case TestonaTag:
					// Slot 0 is a placeholder that `getCellEditor` overwrites for each row; the
					// remaining entries are names of existing tags.
					list = new ArrayList<String>();
					list.add(CREATE_NEW_TAG);
					
					TagManagerTag tagManager = (TagManagerTag) testonaObject.getTagByType("TagManager");
					Collection<String> availableTags = tagManager.getAvailableTags();
					for(String cteTag : availableTags) {
						
						Tag tag = tagManager.getNewTagForName(cteTag);
						if(tag instanceof CustomTagWrapper) {
							tag = ((CustomTagWrapper) tag).getDataTag();
						}
						// Because `&&` binds tighter than `||`, the tag-manager visibility check
						// applies only to textual tags; test case specification and test result
						// tags are listed regardless.
						if(tag.showInTagManagerGui() && tag instanceof TextualTag 
								|| tag instanceof TestCaseSpecification
								|| tag instanceof TestResult) {
							list.add(cteTag);
						}
					}

					// The combo shows up to 10 entries before scrolling.
					editor = new ComboBoxViewerCellEditor(
							((TableViewer) viewer).getTable(), SWT.NONE);
					((ComboBoxViewerCellEditor) editor)
							.setContentProvider(new ArrayContentProvider());
					((ComboBoxViewerCellEditor) editor)
							.setLabelProvider(new LabelProvider());
					((ComboBoxViewerCellEditor) editor).setInput(list);
					((CCombo) editor.getControl()).setVisibleItemCount(10);
					break;
				default:
					break;
			}
			this.column = column;
		}

		@Override
		protected boolean canEdit(Object element) {
			return true;
		}

		/**
		 * For the tag column, slot 0 is rewritten per row before editing. It becomes the row's own
		 * proposed name when a tag is to be created, otherwise the attribute name. For the Select
		 * column `list` is null, so the checkbox editor is returned unchanged.
		 */
		@Override
		protected CellEditor getCellEditor(Object element) {
			if (element instanceof Element && list != null) {
				Element e = (Element) element;
				if (e.createNewTag) {
					list.set(0, e.testonaTag);
					((ComboBoxViewerCellEditor) editor).setInput(list);
				} else {
					list.set(0, e.QCAttribute);
					((ComboBoxViewerCellEditor) editor).setInput(list);
				}
			}
			return editor;
		}

		/**
		 * Supplies a Boolean for the checkbox editor and the current tag name for the combo; the
		 * attribute column has no editor, so its case is never used.
		 */
		@Override
		protected Object getValue(Object element) {
			if (element instanceof Element) {
				Element e = (Element) element;
				switch (Columns.values()[column]) {
					case Select:
						return e.selectStatus;
					case QcAttribute:
						return e.QCAttribute;
					case TestonaTag:
						return e.testonaTag;
					default:
						break;
				}
			}
			return null;
		}

		/**
		 * Select stores the flag and re-evaluates the warning. For the tag column, empty input is
		 * ignored. Choosing slot 0 sets createNewTag only if no tag of that name exists. Choosing
		 * any other entry reuses an existing tag.
		 */
		@Override
		protected void setValue(Object element, Object value) {
			String s = null;
			if (element instanceof Element) {
				switch (Columns.values()[column]) {
					case Select:
						((Element) element).selectStatus = (Boolean) value;
						checkTagsAlreadyExist();
						break;
					case TestonaTag:
						if (value instanceof String) {
							s = (String) value;
							if(s.isEmpty())
								break;
							((Element) element).testonaTag = (String) value;
							if(((CCombo) editor.getControl()).getSelectionIndex() == 0) {
								if(tagAlreadyExist(((Element) element).testonaTag)) {
									((Element) element).createNewTag = false;
								} else {
									((Element) element).createNewTag = true;
								}
							} else {
								((Element) element).createNewTag = false;
							}
						}

						// A null value comes from text typed into the combo rather than a listed
						// choice. The typed text is read directly, and a new tag is flagged only
						// if that name does not exist yet.
						if (value == null) {
							value = ((CCombo) this.editor.getControl()).getText();
							if(((String) value).isEmpty())
								break;
							((Element) element).testonaTag = (String) value;
							if (tagAlreadyExist(((Element) element).testonaTag)) {
								((Element) element).createNewTag = false;
							} else {
								((Element) element).createNewTag = true;
							}
						}
						break;
					default:
						break;
				}
				// Repaints the edited row so the label provider shows the new state.
				getViewer().update(element, null);
			}
		}
	}

	/**
	 * Processes the selected rows in list order, first creating or granting permission on the tag,
	 * then, if Create Mapping is checked, appending a mapping entry. Level routing mirrors
	 * `generateDataModel`, so folder rows go to the folder list of the active mapping type.
	 */
	@Override
	protected void okPressed() {
		boolean error = false;
		MappingType mappingType = mappingState.mappingType;
		for (Element e : dataModel) {
			if (e.selectStatus) {
				// create tag
				if (e.createNewTag && !tagAlreadyExist(e.testonaTag)) {
					createTag(e);
				} else {
					setPermissionAtExistingTag(e.type, e.testonaTag);
				}

				// create mapping
				if (checkBtnCreateMapping.getSelection()) {
					MappingEntry me = new MappingEntry(e.testonaTag,
							e.QCAttribute);
					if (mappingType == MappingType.TEST_SEQUENCE_TO_TEST) {
						if (e.type == TestItemType.TESTGROUP) {
							mappingState.testgroupTestsequenceViewerInput
									.add(me);
						}
						if (e.type == TestItemType.TESTSEQUENCE) {
							mappingState.testsequenceTestViewerInput.add(me);
						}
						if (e.type == TestItemType.TESTSTEP) {
							mappingState.teststepViewerInput.add(me);
						}
					}

					if (mappingType == MappingType.TEST_CASE_TO_TEST) {
						if (e.type == TestItemType.TESTGROUP) {
							mappingState.testgroupTestcaseViewerInput.add(me);
						}
						if (e.type == TestItemType.TESTCASE) {
							mappingState.testcaseTestViewerInput.add(me);
						}
					}
				}
			}
		}

		if (!error)
			close();
	}

	/**
	 * Logs in first if the client is not logged in. On a `QualityCenterException` only the cause
	 * is logged and `lookupListFields` keeps its previous value, the empty map on first use.
	 */
	private void identifyEnumerationFields() {
		try {
			if (!qcClient.isLoggedIn()) {
				qcClient.login();
			}
			lookupListFields = qcClient.getLookUpListFields();
		} catch (QualityCenterException e) {
			Logger.error(e.getCause());
		}
	}

	/**
	 * Lookup-list attributes become enum tags, and their allowed values are copied into the enum
	 * tag manager when the field values could be fetched; otherwise the enum tag is created
	 * without values. All other attributes become textual tags.
	 */
	private void createTag(final Element e) {
		if (lookupListFields.containsValue(e.QCAttribute)) {
			if (fieldValues == null) {
				try {
					fieldValues = qcClient.getFieldValues(lookupListFields);
				} catch (QualityCenterException e1) {
					Logger.error(e1.getCause());
				}
			}
			createTag(e.type, e.testonaTag, false);
			if (fieldValues != null && fieldValues.get(e.QCAttribute) != null) {
				setEnumValuesInEnumTagManager(e);
			}
		} else {
			createTag(e.type, e.testonaTag, true);
		}
	}

	private void setEnumValuesInEnumTagManager(final Element e) {
		TransactionalEditingDomain domain = editor.getEditingDomain();
		final EnumTagManager enumManager = (EnumTagManager) testonaObject
				.getTagByType("EnumTagManager");
		// The value change runs as a `RecordingCommand` so it is recorded on the editor's
		// transactional editing domain like the tag creation itself.
		ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain, "DevButton") {
			protected void doExecute() {
				enumManager.setEnumValues(e.testonaTag,new BasicEList<String>(fieldValues.get(e.QCAttribute)));
			}
		});
	}

	/**
	 * Checks the tag manager's available tag names; this is the existence test used by row
	 * building, the cell editors, the warning and `okPressed`.
	 */
	public boolean tagAlreadyExist(String tagname) {
		TagManagerTag tagManager = (TagManagerTag) testonaObject
				.getTagByType("TagManager");
		return tagManager.getAvailableTags().contains(tagname);
	}

	/**
	 * Builds an unattached textual or enum tag with the given name, then adds it for the given
	 * level through `CreateTagCommand` on the editing domain.
	 */
	private void createTag(TestItemType type, String tagName, boolean isTextual) {
		TransactionalEditingDomain domain = editor.getEditingDomain();
		Tag tag;
		if (isTextual) {
			tag = TextualTagFactory.eINSTANCE.createTextualTag();
		} else {
			tag = EnumtagFactory.eINSTANCE.createEnumTag();
		}
		tag.setName(tagName);

		TagManagerTag tagManager = (TagManagerTag) testonaObject
				.getTagByType("TagManager");
		Command command = new CreateTagCommand(tagManager, domain, type, tag);
		ModelHelper.executeEMFCommand(domain, command);
	}

	/**
	 * Looks the tag up by name among the customized tags and grants the row's level permission
	 * through an editing-domain command.
	 */
	private void setPermissionAtExistingTag(TestItemType type, String tagName) {
		TransactionalEditingDomain domain = editor.getEditingDomain();
		TagManagerTag tagManager = (TagManagerTag) testonaObject
				.getTagByType("TagManager");
		Tag tag = tagManager.getCustomizedTags().get(tagName);
		Command command = new AddPermissionToTagCommand(domain, type, tag);
		ModelHelper.executeEMFCommand(domain, command);
	}

	@Override
	protected Control createHelpControl(Composite parent) {
		// Links the dialog's help button to the Create Tags section of the help pages.
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	/***************************************************************************
	 * An internal class for objects that can perform "Select All" and "Deselect
	 * All".
	 * 
	 */
	private class SelectAction extends Action {
		private SelectActionType type;

		public SelectAction(String label, SelectActionType type) {
			super(label);
			this.type = type;
		}

		/**
		 * Sets every row to the same selection state and repaints each one, then re-evaluates the
		 * existing-tag warning once for the new state.
		 */
		@Override
		public void run() {
			boolean selectStatus = false;
			if (type == SelectActionType.SelectAll) {
				selectStatus = true;
			} else if (type == SelectActionType.DeselectAll) {
				selectStatus = false;
			}

			for (Element e : dataModel) {
				e.selectStatus = selectStatus;
				tableViewer.update(e, null);
			}
			
			checkTagsAlreadyExist();
		}
	}
}
