/*
 * Builds the shared SWT controls of an export or import wizard page and keeps every option in a
 * backing field as well as in its widget, so values can be set before the widgets exist and read
 * after they are disposed. The controls include file and folder fields, a format combo, two
 * orderable tag tables, a page list, a test-case checkbox tree and option checkboxes.
 * createControl lays out a four-column grid and calls the subclass hooks createClient and then
 * evaluateClient. Subclasses then call registerMe on selectionListener and modifyListener, which
 * push the stored values into the widgets and start copying user edits back into the fields. Most
 * setters write the field and mirror it into a live widget, while the tag getters read checked
 * rows straight from the tables. The global tag table shows readable titles, and these are turned
 * back into tag types through the adapters of the tags collected in the constructor.
 */
package com.zalnono.testona.export.wizard;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.ImageBuilder;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.Activator;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Subclasses supply the page body through createClient and evaluateClient; createControl is final,
 * so every page gets the same container, top label, description capture and minimum shell size.
 */
public abstract class TestonaWizardPage extends WizardPage
{

	/**
	 * Private constants
	 */
	private final static String USE_CTRL_SHIFT_FOR_MULTI_SELECTION = "use CTRL/SHIFT for multi-selection";

	/**
	 * Generic messages
	 */
	protected static final String NO_SELECTION_MSG = "The wizard cannot figure out what you are trying to export.";
	/**
	 * Shown as an error message by subclasses or by evaluateControl when no wizard editor can be
	 * found.
	 */
	protected static final String NO_SELECTION_FOR_IMPORT_MSG = "The wizard cannot figure out where you are trying to import.";
	protected static final String EMPTY_STRING = "";
	protected static final String NO_EDITOR_TITLE = "No Active Editor";

	/**
	 * Navigation button icons
	 */
	private static final Image WIZARD_ARROW_UP_ICON = ImageBuilder.newImage("com.zalnono.testona.export", "/icons/arrow_up.png");
	/**
	 * Both arrow icons are loaded once per class and shared by the up and down buttons of both tag
	 * tables.
	 */
	private static final Image WIZARD_ARROW_DOWN_ICON = ImageBuilder.newImage("com.zalnono.testona.export", "/icons/arrow_down.png");

	/**
	 * Maps each single-line label shown in the page list to its model tree node;
	 * createSubTreeSelectionControls fills it with the root label plus every collapsed node that
	 * has children, and a repeated label overwrites the earlier entry.
	 */
	protected Map<String, TreeItem> subTreeToTreeItem = new HashMap<String, TreeItem>();

	
	/**
	 * Not attached to anything until a subclass calls its registerMe after creating the controls;
	 * until then, user edits to checkboxes, tables, combos and the list do not reach the backing
	 * fields.
	 */
	protected TestonaWizardSelectionListener selectionListener = new TestonaWizardSelectionListener();
	/**
	 * Tracks only the folder and file text fields, and likewise only after registerMe.
	 */
	protected TestonaWizardModifyListener modifyListener = new TestonaWizardModifyListener();
	
	/**
	 * Controls definitions
	 */
	protected Label topLabel;
	protected Label folderLabel;
	protected Label fileLabel;
	protected Label formatLabel;
	protected Label namingConvLabel;
	protected Button folderBrowseButton;
	protected Button fileBrowseButton;

	/**
	 * Coupled by ExportItemsListener so that at least one of the two export-content checkboxes
	 * stays selected.
	 */
	protected Button exportTreeItemsCheck;
	protected Button exportTestCasesCheck;
	protected Button onlyValidTestcasesCheck;
	protected Button hideEmptyTagsCheck;
	protected Button hideSubtreeImagesCheck;

	/**
	 * Rows hold raw tag names from the tag manager, in user-arranged order; the check state marks
	 * the tags to export.
	 */
	protected Table tagTypesTable;
	/**
	 * Rows hold readable titles for global tags, not tag types; getRuleTagTypes and getRuleTagList
	 * translate them back.
	 */
	protected Table ruleTagTypesTable;

	/**
	 * Each item's data is the model element it shows; it stays null unless
	 * createTestCaseFoldableCheckList finds an active editor with top-level test elements.
	 */
	protected Tree testCaseCheckboxTree;

	protected List subTreeList;
	/**
	 * Rebuilt from scratch on every call to getExcludedTestElementIds and filled by the recursive
	 * walk over the checkbox tree.
	 */
	private Set<String> excludedTestElements;

	protected Text folderText;
	protected Text fileText;

	protected Combo fileFormatCombo;
	/**
	 * Reached through getNamingConvCombo and setNamingConvCombo; its item index equals the ordinal
	 * of the matching RepresentationStyle.
	 */
	private Combo namingConvCombo;

	protected Button openRightAwayCheck;

	/**
	 * Controls properties
	 */
	private boolean exportTreeItemsVal = true;
	/**
	 * Defaults: both export kinds on, empty tags hidden, images shown, valid-only filtering and
	 * opening after export off.
	 */
	private boolean exportTestCasesVal = true;
	private boolean onlyValidTestcasesVal = false;
	private boolean hideEmptyTagsVal = true;
	private boolean hideSubtreeImagesVal = false;
	private boolean openRightAwayVal = false;

	// CheckBoxes - Table
	private String[] tagTypesVal = new String[0];
	/**
	 * Holds checked global tags; after setRuleTagTypes it holds tag types, after getRuleTagTypes
	 * or a table event it holds titles, and both forms match rows because setCheckedItems converts
	 * through getReadableTagName, which returns an unknown value unchanged.
	 */
	private String[] ruleTagTypesVal = new String[0];

	// Tag order of the table
	private String[] tagListVal = new String[0];
	/**
	 * Saved row order for each table, applied once by restoreTagOrder when the table is built; the
	 * global list is stored as readable titles.
	 */
	private String[] ruleTagListVal = new String[0];

	/**
	 * Labels of the selected pages, in the same single-line form as the page list rows.
	 */
	private String[] subTreesVal = new String[0];
	/**
	 * Tags of the active editor's model that have an ITestonaExportSource adapter, collected once
	 * in the constructor; they become the rows of the global tag table and drive the title and
	 * type translation.
	 */
	private ArrayList<Tag> globalTags;

	/**
	 * The ordinal doubles as the naming combo index because the combo is filled in
	 * RepresentationStyle.values() order.
	 */
	private RepresentationStyle namingConvValue = RepresentationStyle.SHORT;

	// Combo value (index)
	private int fileFormatVal = 0;
	/**
	 * Index into the format combo, in the order of the formats array passed to
	 * createFormatControls.
	 */
	private String folderVal = EMPTY_STRING;
	private String fileVal = EMPTY_STRING;

	/**
	 * Navigation buttons
	 */
	protected Button tagUpButton;
	/**
	 * Enabled by updateTagButtons and updateRuleTagButtons only while exactly one row is selected
	 * and it can move in that direction.
	 */
	protected Button tagDownButton;
	protected Button ruleTagUpButton;
	protected Button ruleTagDownButton;

	/**
	 * Unmodified page description
	 */
	private String unmodPageDescription = null;

	/**
	 * Read only by the selection listener's initControls, so it takes effect only when set before
	 * registerMe.
	 */
	private boolean disableTestCases;

	/**
	 * Protected Constructor
	 * @param pageName
	 */
	protected TestonaWizardPage(String pageName)
	{
		// The tags are taken from the editor active at construction time; with no active editor,
		// globalTags stays empty and the global tag table gets no rows.
		super(pageName);
		// register icon
		setImageDescriptor(Activator.imageDescriptorFromPlugin("org.eclipse.ui", "/icons/full/wizban/export_wiz.png"));
		globalTags = new ArrayList<>();
		final ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
		if (activeTestonaEditor != null)
		{
			final TestonaObject testonaObject = activeTestonaEditor.getTestonaObject();
			// Tags with no export adapter are skipped, so only exportable tags can be chosen or
			// translated.
			for (Tag tag : testonaObject.getTags())
			{
				Object adapter = tag.getAdapter(ITestonaExportSource.class);
				if (adapter == null)
					continue;
				globalTags.add(tag);
			}
		}
	}

	/**
	 * Returns the project instance
	 *
	 * @return the <code>ITestonaEditor</code> instance
	 */
	public ITestonaEditor getProject()
	{
		// Returns null when the page has no wizard or its wizard is not a TestonaWizard; many
		// methods treat null as nothing to export and skip building content.
		final TestonaWizard wizard = getTestonaWizard();
		return (wizard == null ? null : wizard.getEditor());
	}

	/**
	 * Returns the wizard instance
	 *
	 * @return the <code>TestonaWizard</code> instance
	 */
	private TestonaWizard getTestonaWizard()
	{
		final IWizard wizard = getWizard();
		// getWizard is null until the page is added to a wizard, and the instanceof test also
		// handles that case.
		return (wizard instanceof TestonaWizard) ? (TestonaWizard) wizard : null;
	}

	/**
	 * Returns the project title
	 *
	 * @return the <code>String</code> instance
	 */
	public String getProjectTitle()
	{
		// return project name
		ITestonaEditor editor = getProject();
		if (editor == null)
		{
			// Callers receive a readable placeholder instead of null when no editor is available.
			return NO_EDITOR_TITLE;
		}
		// Keeps only the last path segment with its extension, e.g. a resource at /work/demo.tst
		// gives "demo.tst".
		String fileString = editor.getTestonaObject().eResource().getURI().toFileString();
		return new File(fileString).getName();
	}

	/**
	 * Export tree Items getter
	 * @return
	 */
	public boolean isExportTreeItems()
	{
		return exportTreeItemsVal;
	}

	/**
	 * Export tree Items setter
	 * @param exportTreeItems
	 */
	public void setExportTreeItems(boolean exportTreeItems)
	{
		// Setters follow one pattern: store the value, then mirror it into the checkbox only if
		// the widget exists and is not disposed, so they can be called before createControl.
		exportTreeItemsVal = exportTreeItems;
		if ((exportTreeItemsCheck != null) && (!exportTreeItemsCheck.isDisposed()))
			exportTreeItemsCheck.setSelection(exportTreeItemsVal);
	}

	/**
	 * Export Test cases getter
	 * @return
	 */
	public boolean isExportTestCases()
	{
		return exportTestCasesVal;
	}

	public void disableExportTestCases()
	{
		// Must be called before selectionListener.registerMe; initControls then forces test cases
		// off and tree items on and disables both checkboxes.
		this.disableTestCases = true;
	}
	
	/**
	 * Export Test cases setter
	 * @param exportTestCases
	 */
	public void setExportTestCases(boolean exportTestCases)
	{
		exportTestCasesVal = exportTestCases;
		if ((exportTestCasesCheck != null) && (!exportTestCasesCheck.isDisposed()))
			exportTestCasesCheck.setSelection(exportTestCasesVal);
	}

	/**
	 * Tag Types getter
	 * @return
	 */
	public String[] getTagTypes()
	{
		// Reads the table on each call and refreshes the cached field; with no table it yields an
		// empty array.
		tagTypesVal = getCheckedItems(tagTypesTable);
		return tagTypesVal;
	}

	/**
	 * Global Tag Types getter
	 * @return
	 */
	public String[] getRuleTagTypes()
	{
		// Each checked title is turned back into its tag type, e.g. a checked row showing a global
		// tag's adapter title yields that tag's getTagType(); text with no matching title is
		// passed through unchanged.
		ruleTagTypesVal = getCheckedItems(ruleTagTypesTable);
		String[] result = new String[ruleTagTypesVal.length];

		for (int i = 0; i < ruleTagTypesVal.length; i++)
		{
			result[i] = getRealTagName(ruleTagTypesVal[i]);
		}
		return result;
	}

	/**
	 * Checks the table items matching the given tag types
	 * @param table
	 * @param tagTypesVal
	 */
	private void setCheckedItems(Table table, String[] tagTypesVal)
	{
		// Only sets checks and never clears them, so rows checked earlier stay checked; each
		// wanted value is first turned into its readable title, which lets both tag types and
		// titles match a row.
		if (table == null)
		{
			return;
		}

		for (String tagType : tagTypesVal)
		{
			for (int i = 0; i < table.getItemCount(); i++)
			{
				if (getReadableTagName(tagType).equals(table.getItem(i).getText()))
				{
					table.getItem(i).setChecked(true);
				}
			}
		}
	}

	/**
	 * Return all checked items from a table
	 * @param table
	 * @return
	 */
	protected String[] getCheckedItems(Table table)
	{
		// Result follows the table's row order, not the order in which items were checked.
		ArrayList<String> checkedItems = new ArrayList<String>();
		if (table == null)
		{
			return new String[0];
		}
		for (TableItem item : table.getItems())
		{
			if (item.getChecked())
			{
				checkedItems.add(item.getText());
			}
		}

		// Copies the list into a plain array of exactly the checked count; zero checked rows give
		// an empty array.
		String[] result = new String[checkedItems.size()];
		for (int i = 0; i < checkedItems.size(); i++)
		{
			result[i] = checkedItems.get(i);
		}
		return result;
	}
	

	/**
	 * Sub trees getter
	 * @return
	 */
	public String[] getSubTrees()
	{
		// Returns the cached value, kept current by the selection listener or selectSubTrees, not
		// a fresh read of the list.
		return subTreesVal;
	}

	/**
	 * Subtrees setter
	 * @param subTrees
	 */
	public void selectSubTrees(String[] subTrees)
	{
		if ((subTreeList != null) && (!subTreeList.isDisposed()))
		{
			// With a live list, a null argument re-applies the stored selection, and the stored
			// value becomes what the list really selected, so labels that are not list rows are
			// dropped.
			subTreeList.setSelection(subTrees != null ? subTrees : subTreesVal);
			subTreesVal = subTreeList.getSelection();
		}
		else
		{
			// Without a list the value is stored as given, null included;
			// createSubTreeSelectionControls and initControls handle a null stored value later.
			this.subTreesVal = subTrees;
		}
	}

	/**
	 * Naming convention getter
	 * @return
	 */
	public RepresentationStyle getNamingConvention()
	{
		return namingConvValue;
	}

	/**
	 * Naming convention setter
	 * @param style
	 */
	public void setNamingConvention(RepresentationStyle style)
	{
		this.namingConvValue = style;
		// Relies on combo index equal to enum ordinal, as set up by
		// createNamingConventionCombobox.
		if ((getNamingConvCombo() != null) &&
				(!getNamingConvCombo().isDisposed()))
			getNamingConvCombo().select(namingConvValue.ordinal());
	}

	/**
	 * Export only valid testcases
	 * @return
	 */
	public boolean isOnlyValidTestcases()
	{
		return onlyValidTestcasesVal;
	}

	/**
	 * Export only valid testcases
	 * @param onlyValidTestcases
	 */
	public void setOnlyValidTestcases(boolean onlyValidTestcases)
	{
		onlyValidTestcasesVal = onlyValidTestcases;
		if ((onlyValidTestcasesCheck != null) && (!onlyValidTestcasesCheck.isDisposed()))
			onlyValidTestcasesCheck.setSelection(onlyValidTestcasesVal);
	}

	/**
	 * Hide empty tags getter
	 * @return
	 */
	public boolean isHideEmptyTags()
	{
		return hideEmptyTagsVal;
	}

	/**
	 * Hide empty tags setter
	 * @param hideEmptyTags
	 */
	public void setHideEmptyTags(boolean hideEmptyTags)
	{
		hideEmptyTagsVal = hideEmptyTags;
		if ((hideEmptyTagsCheck != null) && (!hideEmptyTagsCheck.isDisposed()))
			hideEmptyTagsCheck.setSelection(hideEmptyTagsVal);
	}

	/**
	 * Hide subtree images getter
	 * @return
	 */
	public boolean isHideSubtreeImages()
	{
		return hideSubtreeImagesVal;
	}

	/**
	 * Hide subtree images setter
	 * @param hideSubtreeImages
	 */
	public void setHideSubtreeImages(boolean hideSubtreeImages)
	{
		hideSubtreeImagesVal = hideSubtreeImages;
		if ((hideSubtreeImagesCheck != null) && (!hideSubtreeImagesCheck.isDisposed()))
			hideSubtreeImagesCheck.setSelection(hideSubtreeImagesVal);
	}

	/**
	 * Open right away getter
	 * @return
	 */
	public boolean isOpenRightAway()
	{
		return openRightAwayVal;
	}

	/**
	 * Open right away setter
	 * @param openRightAway
	 */
	public void setOpenRightAway(boolean openRightAway)
	{
		openRightAwayVal = openRightAway;
		if ((openRightAwayCheck != null) && (!openRightAwayCheck.isDisposed()))
			openRightAwayCheck.setSelection(openRightAwayVal);
	}

	/**
	 * File format setter
	 * @param fileFormat
	 */
	public void setFileFormat(int fileFormat)
	{
		// The index is stored as given and applied to the combo only when it exists and is not
		// disposed.
		fileFormatVal = fileFormat;
		if ((fileFormatCombo != null) && (!fileFormatCombo.isDisposed()))
			fileFormatCombo.select(fileFormat);
	}

	/**
	 * File format getter
	 * @return
	 */
	public int getFileFormat()
	{
		return fileFormatVal;
	}

	/**
	 * Folder getter
	 * @return
	 */
	public String getFolder()
	{
		// Prefers the live text so edits count even without the modify listener registered; after
		// disposal the last stored value is returned.
		if ((folderText != null) && (!folderText.isDisposed()))
			return folderText.getText();
		return folderVal;
	}

	/**
	 * Folder setter
	 * @param folder
	 */
	public void setFolder(String folder)
	{
		// Null is normalised to an empty string so later isEmpty checks, such as in
		// evaluateFileControls, never meet null.
		if (folder == null)
			folder = EMPTY_STRING;

		folderVal = folder;
		if (folderText != null)
			folderText.setText(folder);
	}

	/**
	 * File getter
	 * @return
	 */
	public String getFile()
	{
		// Reads the text widget directly, so it needs createFileControls to have run; it does not
		// fall back to fileVal.
		return fileText.getText();
	}

	/**
	 * File setter
	 * @param file
	 */
	public void setFile(String file)
	{
		if (file == null)
			file = EMPTY_STRING;

		// A non-empty stored name takes priority over the default name that evaluateFileControls
		// derives.
		fileVal = file;
		if (fileText != null)
			fileText.setText(file);
	}

	/**
	 * Get the sequence of tags
	 * @return
	 */
	public String[] getTagList()
	{
		// Returns every row, checked or not, in display order with raw tag names; the table must
		// already exist.
		TableItem[] tableItems = tagTypesTable.getItems();
		String[] result = new String[tableItems.length];
		for (int i = 0; i < tableItems.length; i++)
		{
			result[i] = tableItems[i].getText();
		}

		return result;
	}

	/**
	 * Get the sequence of global tags
	 * @return
	 */
	public String[] getRuleTagList()
	{
		// Same as getTagList but each title is translated back to its tag type through
		// getRealTagName.
		TableItem[] tableItems = ruleTagTypesTable.getItems();
		String[] result = new String[tableItems.length];
		for (int i = 0; i < tableItems.length; i++)
		{
			result[i] = getRealTagName(tableItems[i].getText());
		}

		return result;
	}

	/**
	 * Get real tag name
	 * @param title
	 * @return
	 */
	private String getRealTagName(String title)
	{
		// Linear scan in globalTags order; only adapters that are ITestonaExtendedExportSource
		// carry a title, the first tag whose title matches wins, and an unmatched title is
		// returned as is.
		Object adapter = null;
		for (Tag tag : globalTags)
		{
			adapter = tag.getAdapter(ITestonaExportSource.class);
			if ((adapter != null) && (adapter instanceof ITestonaExtendedExportSource && ((ITestonaExtendedExportSource) adapter).getTitle().equals(title)))
				return tag.getTagType();
		}
		return title;
	}

	/**
	 * Set the tag order
	 * @param tags
	 */
	public void setTagList(String[] tags)
	{
		// Stored only; it takes effect when createTagSelectionControls calls restoreTagOrder, so
		// it must be set before the page's controls are created.
		tagListVal = tags;
	}

	/**
	 * Set the global tag order
	 * @param tags
	 */
	public void setRuleTagList(String[] tags)
	{
		// Converted to titles up front because the global table rows show titles and
		// restoreTagOrder compares by row text.
		String[] readableTagList = new String[tags.length];

		for (int i = 0; i < tags.length; i++)
		{
			readableTagList[i] = getReadableTagName(tags[i]);
		}
		ruleTagListVal = readableTagList;
	}

	/**
	 * Get readable tag name
	 * @param name
	 * @return
	 */
	private String getReadableTagName(String name)
	{
		// Inverse of getRealTagName: maps a tag type to its adapter title and returns the input
		// unchanged when no extended adapter matches.
		Object adapter = null;
		for (Tag tag : globalTags)
		{
			adapter = tag.getAdapter(ITestonaExportSource.class);
			if ((adapter != null) && (adapter instanceof ITestonaExtendedExportSource && tag.getTagType().equals(name)))
				return ((ITestonaExtendedExportSource) adapter).getTitle();
		}
		return name;
	}

	/**
	 * Tag types setter
	 * @param tags
	 */
	public void setTagTypes(String[] tags)
	{
		// Applied when the tag table is built and again by the selection listener's initControls.
		tagTypesVal = tags;
	}

	/**
	 * Set global tag being used
	 * @param tags
	 */
	public void setRuleTagTypes(String[] tags)
	{
		// Expected as tag types or titles; setCheckedItems accepts both.
		ruleTagTypesVal = tags;
	}

	/**
	 * Reorders rows to follow a saved order. For example, rows [A,B,C] with saved [C,X,A] keep
	 * only known saved names [C,A], then append rows not in the saved list [B], giving [C,A,B].
	 * Rows are recreated, so check states are lost and must be applied afterwards.
	 */
	private void restoreTagOrder(Table table, String[] val)
	{
		java.util.List<String> listTags = new ArrayList<String>();

		//save old sequence
		for (TableItem item : table.getItems())
		{
			listTags.add(item.getText());
		}

		//remove deleted tags in the old sequence + sequence not related to available list
		java.util.List<String> newTags = new ArrayList<String>(Arrays.asList(val));
		// Drops saved names that are no longer rows, such as tags that have since been deleted.
		newTags.retainAll(listTags);

		//add new tags
		listTags.removeAll(newTags);
		// Rows missing from the saved order go to the end in their original order.
		newTags.addAll(listTags);

		//reorder table
		table.removeAll();
		for (String tag : newTags)
		{
			addItemToTable(table, tag);
		}
	}

	/**
	 * Create control
	 *
	 * @param parent
	 *            the parent to add the page
	 */
	public final void createControl(Composite parent)
	{
		// The page starts incomplete; subclasses decide when it becomes complete.
		setPageComplete(false);

		final Composite container = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 10;
		container.setLayout(gridLayout);
		// The container must be registered before createClient so subclasses can call getShell and
		// getControl while building.
		setControl(container);

		topLabel = new Label(container, SWT.NONE);

		// Runs between creating the top label and giving it layout data, so subclass controls
		// follow the label in the grid.
		createClient(container);

		// Set label span
		final GridData gridData = new GridData();
		gridData.horizontalSpan = 4;
		topLabel.setLayoutData(gridData);

		// Captured only the first time, so checkItemSelection can append a hint and later restore
		// the plain text without stacking hints.
		if (unmodPageDescription == null)
		{
			this.unmodPageDescription = getDescription();
		}
		// Evaluations
		evaluateControl(parent);
		// Set the dialog minimum size
		getShell().setMinimumSize(600, 750);
	}

	/**
	 * Evaluate the controls
	 * @param parent
	 */
	protected void evaluateControl(Composite parent)
	{
		// The subclass check runs first, so a missing editor replaces any error message it set.
		evaluateClient(parent);

		// check parent project
		if (getProject() == null)
		{
			// Only the message is set; completion is left to the subclass and setPageComplete.
			setErrorMessage(NO_SELECTION_MSG);
		}
	}

	/**
	 * Create client
	 *
	 * @param comp
	 *            the composite to add the client on
	 */
	public abstract void createClient(Composite comp);

	/**
	 * Evaluate the client controls
	 */
	public abstract void evaluateClient(Composite parent);

	/**
	 * Stores the page's settings once its wizard has finished; pages with settings override it.
	 */
	protected void savePrefs()
	{
	}

	/**
	 * Set the page as complete
	 */
	@Override
	public void setPageComplete(boolean complete)
	{
		// update the complete status depending on the wizard resources
		TestonaWizard upscaleWizard = getTestonaWizard();
		// Without a TestonaWizard, the requested state is passed through unchanged.
		if (upscaleWizard == null)
		{
			super.setPageComplete(complete);
		}
		else
		{
			// Missing resources veto completion, e.g. complete=true with missingResources() true
			// yields an incomplete page.
			super.setPageComplete(complete && !upscaleWizard.missingResources());
		}
	}

	/**
	 * Evaluate the file controls
	 */
	protected void evaluateFileControls()
	{
		// Fills default file and folder names from the editor's model resource; it does nothing
		// without a wizard editor.
		ITestonaEditor editor = getProject();
		if (editor == null)
		{
			return;
		}

		// Same editor as above; the model must be stored in a file-based resource, since
		// toFileString is used for the name and the parent folder.
		URI uri = getProject().getTestonaObject().eResource().getURI();
		String nameWithExt = new File(uri.toFileString()).getName();

		// Strips the extension and its dot, e.g. "demo.tst" has length 8 and extension length 3,
		// so 8 - 4 keeps "demo"; with no extension the whole name is kept.
		String fileNameString = nameWithExt.substring(0, nameWithExt.length() - (uri.fileExtension().length() > 0 ? uri.fileExtension().length() + 1 : 0));
		if (fileText != null)
		{
			// A file name the user or a setter already gave wins over the derived default.
			fileText.setText((fileVal.isEmpty() ? fileNameString : fileVal));
		}

		// The folder is filled only when empty, so a stored or typed folder is not overwritten by
		// the model's parent directory.
		if (folderText != null && getFolder().isEmpty())
		{
			File editorFile = new File(uri.toFileString());
			folderText.setText(editorFile.getParent());
		}
	}


	/**
	 * @param parent
	 * @param isNotImportPage
	 */
	protected void createFolderControls(Composite parent, boolean isNotImportPage)
	{
		// create folder controls
		folderLabel = new Label(parent, SWT.NONE);
		// The text spans two grid columns; only pages created with isNotImportPage get a Browse
		// button, and only then does the text grab extra width.
		folderLabel.setText("Folder");

		folderText = new Text(parent, SWT.BORDER | SWT.SINGLE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);

		// create navigation button if needed
		if (isNotImportPage)
		{
			// Grabbing width here lets the text stretch while the Browse button keeps its natural
			// size.
			gridData.grabExcessHorizontalSpace = true;
			folderBrowseButton = new Button(parent, SWT.PUSH);
			folderBrowseButton.setText("Browse");
			// The dialog opens on the parent's shell and writes the chosen directory into
			// folderText.
			folderBrowseButton.addSelectionListener(new BrowseListener(parent.getShell()));
		}

		folderText.setLayoutData(gridData);
	}

	/**
	 * @param parent
	 */
	protected void createFileItems(Composite parent)
	{
		// Import variant: no Browse button, so the text spans three columns.
		createFileControls(parent, false);
	}

	private void recursivelyAddTestCaseChildrenToCheckboxTree(org.eclipse.swt.widgets.TreeItem iItem)
	{
		// Test groups recurse into their test items; test sequences get one level of
		// sequence-element children with no further recursion; test cases get no children.
		TestItem ti = (TestItem) iItem.getData();
		if (ti instanceof TestGroup)
		{
			TestGroup tg = (TestGroup) ti;
			for (TestElement testElement : tg.getTestItems())
			{
				org.eclipse.swt.widgets.TreeItem currIItem = new org.eclipse.swt.widgets.TreeItem(iItem, SWT.NONE);
				currIItem.setText(testElement.getName());
				currIItem.setData(testElement);
				// Every node starts checked, so nothing is excluded until the user unchecks it.
				currIItem.setChecked(true); // start checked
				recursivelyAddTestCaseChildrenToCheckboxTree(currIItem);
			}
		}
		else
		{
			if (ti instanceof TestSequence)
			{
				// Sequence elements are added as leaves.
				for (TestSequenceElement sequenceElement : ((TestSequence) ti).getTestSequenceElements())
				{
					org.eclipse.swt.widgets.TreeItem currIItem = new org.eclipse.swt.widgets.TreeItem(iItem, SWT.NONE);
					currIItem.setText(sequenceElement.getName());
					currIItem.setData(sequenceElement);
					currIItem.setChecked(true);
				}
			}
		}
	}

	private void recursiveParentSelectionHandling(org.eclipse.swt.widgets.TreeItem wtItem,boolean isChecked)
	{
		// Pushes the check state down to every descendant; ancestors are not updated.
		org.eclipse.swt.widgets.TreeItem[] children = wtItem.getItems();

		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				children[i].setChecked(isChecked);
				recursiveParentSelectionHandling(children[i], isChecked);
			}
		}
	}

	//Creates a checkbox Tree in order to select and deselect test Cases
	protected void createTestCaseFoldableCheckList(Composite mainClientComposite)
	{

		// Uses the active editor rather than the wizard's editor; with no editor or no top-level
		// elements the tree stays null.
		if(EditorHelper.getActiveTestonaEditor() == null)
			return;
		TestonaObject to = EditorHelper.getActiveTestonaEditor().getTestonaObject();
		// The model's root test element is cast to TestGroup, so the model must have a group at
		// its root.
		TestGroup rootTestElement = (TestGroup) to.getTestElement();
		EList<TestElement> topLevelTestElements = rootTestElement.getTestItems();

		if (topLevelTestElements != null && topLevelTestElements.size() > 0)
		{
			Label caseTreelabel = new Label(mainClientComposite, SWT.NONE);
			caseTreelabel.setText("Please choose which test cases should be used for code generation.");
			caseTreelabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.NONE, false, false, 4, 1));

			// All items are created up front below, even though the tree has the VIRTUAL style.
			testCaseCheckboxTree = new Tree(mainClientComposite, SWT.CHECK | SWT.V_SCROLL | SWT.BORDER | SWT.VIRTUAL);
			testCaseCheckboxTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
			// Runs on each selection event of the tree, checkbox toggles included, and copies the
			// item's current check state to all of its descendants.
			testCaseCheckboxTree.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					org.eclipse.swt.widgets.TreeItem item = (org.eclipse.swt.widgets.TreeItem) e.item;

					recursiveParentSelectionHandling(item, item.getChecked());
				}
			});

			// Only test cases and test groups are shown at the top level; other kinds are skipped.
			iterateAgainAndLoadTreeElements: for (TestElement te : topLevelTestElements)
			{
				// filter out
				if (!(te instanceof TestCase ||
						te instanceof TestGroup))
				{
					continue iterateAgainAndLoadTreeElements;
				}

				// Top-level rows start checked and are expanded recursively into their children.
				org.eclipse.swt.widgets.TreeItem iItem = new org.eclipse.swt.widgets.TreeItem(testCaseCheckboxTree, SWT.NONE);
				iItem.setText(te.getName());
				iItem.setData(te);
				iItem.setChecked(true);
				recursivelyAddTestCaseChildrenToCheckboxTree(iItem);
			}
		}
	}

	private void recursivelyIgnoreExcludedTestCasesList(org.eclipse.swt.widgets.TreeItem iItem)
	{
		// Null-safe entry so the walk can start from any root item.
		if (iItem == null)
		{
			return;
		}

		if (!iItem.getChecked())
		{
			// Each unchecked item contributes its ID as a string; its children are still visited,
			// so checked children of an unchecked parent are not added. The cast assumes each
			// item's data is a TestItem.
			excludedTestElements.add(String.valueOf(((TestItem) iItem.getData()).getId()));
		}

		org.eclipse.swt.widgets.TreeItem[] children = iItem.getItems();
		if (children == null || children.length == 0)
		{
			return;
		}

		for (int i = 0; i < children.length; i++)
		{
			recursivelyIgnoreExcludedTestCasesList(children[i]);
		}

	}

	/**
	 * Returns Set of IDs of test elements / test cases, which are unchecked
	 * and should be ignored
	 * 
	 * @return
	 */
	public Set<String> getExcludedTestElementIds()
	{
		// A fresh set per call, so earlier results are not changed; the checkbox tree must already
		// exist.
		excludedTestElements = new HashSet<String>();

		org.eclipse.swt.widgets.TreeItem[] rootItems = testCaseCheckboxTree.getItems();

		if (rootItems != null)
		{
			for (int i = 0; i < rootItems.length; i++)
			{
				recursivelyIgnoreExcludedTestCasesList(rootItems[i]);
			}
		}
		return excludedTestElements;
	}	
	
	/**
	 * @param parent
	 * @param isNotImportPage
	 */
	protected void createFileControls(Composite parent, boolean isNotImportPage)
	{
		// create file controls
		fileLabel = new Label(parent, SWT.NONE);
		// The label takes one column and the text two; the text's first layout data is replaced
		// further down.
		fileLabel.setText("Filename");
		fileLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));

		fileText = new Text(parent, SWT.BORDER | SWT.SINGLE);
		fileText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 2, 1));

		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);

		// With a Browse button the text grabs extra width; without one it spans three columns to
		// fill the row.
		if (isNotImportPage)
		{
			gridData.grabExcessHorizontalSpace = true;
			fileBrowseButton = new Button(parent, SWT.PUSH);
			fileBrowseButton.setText("Browse");
			fileBrowseButton.addSelectionListener(new FileBrowseListener(parent.getShell()));
		}
		else
		{
			// set span
			gridData.horizontalSpan = 3;
		}

		// This layout data replaces the one set just after the text was created.
		fileText.setLayoutData(gridData);

		// Fills the default name and folder right after fileText exists; folderText gets a default
		// only if it was created earlier.
		evaluateFileControls();
	}

	/**
	 * Create the Export Tree/Testcases selector
	 * @param container
	 */
	protected void createTreeTCSelector(Composite container)
	{
		// Both checkboxes start from the stored values and share a listener that keeps at least
		// one selected.
		final Group group = new Group(container, SWT.FILL);
		group.setText("Testona Export Content");
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 4, 1));
		group.setLayout(new GridLayout(4, false));

		// checkbox export tree items
		exportTreeItemsCheck = new Button(group, SWT.CHECK);
		exportTreeItemsCheck.setText("Export Tree Items");
		exportTreeItemsCheck.setSelection(exportTreeItemsVal);

		// checkbox export test cases
		exportTestCasesCheck = new Button(group, SWT.CHECK);
		exportTestCasesCheck.setText("Export Test Cases");
		exportTestCasesCheck.setSelection(exportTestCasesVal);

		// no empty boxes on the left side
		exportTreeItemsCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		exportTestCasesCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// register the listener
		ExportItemsListener expListener = new ExportItemsListener();
		exportTreeItemsCheck.addSelectionListener(expListener);
		exportTestCasesCheck.addSelectionListener(expListener);
	}

	/**
	 * Checks if a tag is used in at least one object
	 * 
	 * @param testonaObject
	 * @param superClazz
	 * @param tag
	 * @param name
	 * @return
	 */
	private boolean isTagUsed(TestonaObject testonaObject, Class<? extends GlobalSuperType> superClazz,
			Tag tag, String name)
	{
		// Asks ModelHelper for elements of the given kind carrying a tag of this tag's class and
		// name; any hit counts as used.
		return !ModelHelper.getItemsWithTag(testonaObject, superClazz, tag.getClass(), name).isEmpty();
	}

	private void updateTagButtons()
	{
		// Up needs a single selected row that is not the first, down one that is not the last;
		// e.g. with 3 rows and index 2 selected, up is enabled and down disabled.
		tagUpButton.setEnabled(tagTypesTable.getSelectionCount() == 1 && tagTypesTable.getSelectionIndex() > 0);
		tagDownButton.setEnabled(tagTypesTable.getSelectionCount() == 1
				&& tagTypesTable.getSelectionIndex() < tagTypesTable.getItemCount() - 1);
	}

	private void updateRuleTagButtons()
	{
		ruleTagUpButton.setEnabled(ruleTagTypesTable.getSelectionCount() == 1 && ruleTagTypesTable.getSelectionIndex() > 0);
		ruleTagDownButton.setEnabled(ruleTagTypesTable.getSelectionCount() == 1
				&& ruleTagTypesTable.getSelectionIndex() < ruleTagTypesTable.getItemCount() - 1);
	}

	/**
	 * Create the tag selection controls
	 * @param parent
	 */
	protected void createTagSelectionControls(Composite parent)
	{
		// Builds the tag table, its up and down buttons and its rows; the rows come only from tags
		// that are exportable and used in the model.
		final Group group = new Group(parent, SWT.FILL);
		group.setText("Tag Selection");
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		group.setLayout(new GridLayout(4, false));

		// table definition
		tagTypesTable = new Table(group, SWT.MULTI | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		tagTypesTable.setToolTipText(USE_CTRL_SHIFT_FOR_MULTI_SELECTION);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, true, 3, 1);
		gridData.widthHint = 65;
		gridData.heightHint = 65;
		tagTypesTable.setLayoutData(gridData);

		// enable drag and drop
		enableDragAndDrop(tagTypesTable);

		// register selection listener
		tagTypesTable.addSelectionListener(new SelectionAdapter()
		{
			/**
			 * Sent when selection occurs in the control.
			 *
			 * @param e
			 *            an event containing information about the selection
			 */
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Updates the multi-selection hint in the description and the arrow buttons'
				// state.
				checkItemSelection(tagTypesTable);
				updateTagButtons();
			}
		});

		//register listener for the navigation buttons
		SelectionListener tagButtonListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Moves the single selected row by one place; multiple selections are ignored,
				// since only drag and drop reorders several rows.
				final int selectionCount = tagTypesTable.getSelectionCount();
				final TableItem[] selection = tagTypesTable.getSelection();

				if (selectionCount == 0)
				{
					return;
				}
				else if (selectionCount == 1)
				{
					final int selectionIndex = tagTypesTable.getSelectionIndex();

					// Buttons are told apart by identity; any widget other than the up button is
					// treated as down.
					if (e.widget == tagUpButton)
					{
						if (selectionIndex > 0)
						{
							//move the tag one up
							String itemText = selection[0].getText();
							boolean itemCheck = selection[0].getChecked();

							// Reordering is done by removing the row and inserting a new one at
							// the target index, copying the text and check state, then reselecting
							// it.
							tagTypesTable.remove(selectionIndex);
							int newSelectionIndex = selectionIndex - 1;
							TableItem item = new TableItem(tagTypesTable, SWT.NONE, newSelectionIndex);
							item.setText(itemText);
							item.setChecked(itemCheck);
							tagTypesTable.select(newSelectionIndex);
						}
					}
					else
					{
						if (selectionIndex < tagTypesTable.getItemCount() - 1)
						{
							//move the tag one down
							String itemText = selection[0].getText();
							boolean itemCheck = selection[0].getChecked();

							tagTypesTable.remove(selectionIndex);
							int newSelectionIndex = selectionIndex + 1;
							TableItem item = new TableItem(tagTypesTable, SWT.NONE, newSelectionIndex);
							item.setText(itemText);
							item.setChecked(itemCheck);
							tagTypesTable.select(newSelectionIndex);
						}
					}
					updateTagButtons();
				}
			}
		};

		//create navigation buttons
		Composite buttonComp = new Composite(group, SWT.FILL);
		buttonComp.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false, 1, 2));

		GridLayout buttonLayout = new GridLayout();
		buttonLayout.marginWidth = 0;
		buttonLayout.marginHeight = 0;
		buttonComp.setLayout(buttonLayout);

		// Buttons are built before the project check, so they exist even when the table stays
		// empty.
		tagUpButton = new Button(buttonComp, SWT.PUSH);
		tagUpButton.setImage(WIZARD_ARROW_UP_ICON);
		tagUpButton.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
		tagUpButton.addSelectionListener(tagButtonListener);

		tagDownButton = new Button(buttonComp, SWT.PUSH);
		tagDownButton.setImage(WIZARD_ARROW_DOWN_ICON);
		tagDownButton.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
		tagDownButton.addSelectionListener(tagButtonListener);

		// Without a wizard editor the table stays empty and the saved order and checks are not
		// applied.
		if (getProject() == null)
		{
			return;
		}

		TestonaObject testonaObject;
		testonaObject = getProject().getTestonaObject();
		// Every tag name the tag manager knows is tried; a fresh tag object is made for each name
		// to test its permissions and use.
		TagManagerTag tagMan = testonaObject.getTagManager();
		// iterate over available tags
		for (String tagName : tagMan.getAvailableTags())
		{
			// Tags without an export adapter never become rows.
			Tag localTag = tagMan.getNewTagForName(tagName);
			Object adapter = localTag.getAdapter(ITestonaExportSource.class);
			if (adapter == null)
				continue;

			// select tags that are found
			TestonaTagPermission tagPerm = localTag.getPermissions();
			// The chain tests element kinds in a fixed order and stops at the first kind where the
			// tag is not forbidden and is used, so each tag is added at most once.
			if ((tagPerm.getPermission(TestonaClass.class) != Permission.FORBIDDEN) &&
					isTagUsed(testonaObject, TestonaClass.class, localTag, tagName))
			{
				addItemToTable(tagTypesTable, tagName);
			}
			else if ((tagPerm.getPermission(TestonaClassification.class) != Permission.FORBIDDEN) &&
					isTagUsed(testonaObject, TestonaClassification.class, localTag, tagName))
			{
				addItemToTable(tagTypesTable, tagName);
			}
			else if ((tagPerm.getPermission(TestonaComposition.class) != Permission.FORBIDDEN) &&
					isTagUsed(testonaObject, TestonaComposition.class, localTag, tagName))
			{
				addItemToTable(tagTypesTable, tagName);
			}
			else if ((tagPerm.getPermission(TestCase.class) != Permission.FORBIDDEN) &&
					isTagUsed(testonaObject, TestCase.class, localTag, tagName))
			{
				addItemToTable(tagTypesTable, tagName);
			}
			else if ((tagPerm.getPermission(TestGroup.class) != Permission.FORBIDDEN) &&
					isTagUsed(testonaObject, TestGroup.class, localTag, tagName))
			{
				addItemToTable(tagTypesTable, tagName);
			}
			else if ((tagPerm.getPermission(TestSequence.class) != Permission.FORBIDDEN) &&
					isTagUsed(testonaObject, TestSequence.class, localTag, tagName))
			{
				addItemToTable(tagTypesTable, tagName);
			}
			else if ((tagPerm.getPermission(TestStep.class) != Permission.FORBIDDEN) &&
					isTagUsed(testonaObject, TestStep.class, localTag, tagName))
			{
				addItemToTable(tagTypesTable, tagName);
			}
		}

		//restore tag order
		restoreTagOrder(tagTypesTable, tagListVal);

		//select tags that were selected before
		if (tagTypesVal != null)
		{
			// Applied after restoreTagOrder, because rebuilding the rows drops their check marks.
			setCheckedItems(tagTypesTable, tagTypesVal);
		}

		// Sets the arrow buttons for the initial state, which has no selection, so both start
		// disabled.
		updateTagButtons();
	}

	protected void createOnlyValidTestCombo(Composite container)
	{
		// The checkbox sits in its own full-width row composite with no side margin and starts
		// from the stored value.
		Composite onlyValidTestComp = new Composite(container, SWT.FILL);
		onlyValidTestComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 4, 1));
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 0;
		onlyValidTestComp.setLayout(gridLayout);
		onlyValidTestcasesCheck = new Button(onlyValidTestComp, SWT.CHECK);
		// set text
		onlyValidTestcasesCheck.setText("Export only valid testcases");
		onlyValidTestcasesCheck.setSelection(onlyValidTestcasesVal);
	}

	/**
	 * Create the hide empty tags option
	 * @param container
	 */
	protected void createEmptyTagsCheck(Composite container)
	{
		// hide empty tags
		Composite hideTagComp = new Composite(container, SWT.FILL);
		// Same row pattern as the other option checkboxes; the stored value decides the initial
		// check.
		hideTagComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 4, 1));
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 0;
		hideTagComp.setLayout(gridLayout);
		hideEmptyTagsCheck = new Button(hideTagComp, SWT.CHECK);
		// set text
		hideEmptyTagsCheck.setText("Hide Empty Tags");
		hideEmptyTagsCheck.setSelection(hideEmptyTagsVal);
	}

	/**
	 * Add item to table
	 * @param table
	 * @param itemText
	 */
	private void addItemToTable(Table table, String itemText)
	{
		// Rows are always appended; callers control order through call order and restoreTagOrder.
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(itemText);
	}

	/**
	 * Create the global tag selector controls
	 * @param parent
	 */
	protected void createRuleTagSelectionControls(Composite parent)
	{

		// Mirrors createTagSelectionControls for the global tags, adding the naming convention
		// combo, and takes its rows from globalTags with no usage check.
		final Group group = new Group(parent, SWT.FILL);
		group.setText("Global Tag Selection");
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		group.setLayout(new GridLayout(4, false));

		// table definition
		ruleTagTypesTable = new Table(group, SWT.MULTI | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, true, 3, 1);
		gridData.widthHint = 65;
		gridData.heightHint = 65;
		ruleTagTypesTable.setLayoutData(gridData);

		// enable drag and drop
		enableDragAndDrop(ruleTagTypesTable);

		// register selection listener
		ruleTagTypesTable.addSelectionListener(new SelectionAdapter()
		{
			/**
			 * Sent when selection occurs in the control.
			 *
			 * @param e
			 *            an event containing information about the selection
			 */
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Same multi-selection hint and button update as the tag table.
				checkItemSelection(ruleTagTypesTable);
				updateRuleTagButtons();
			}
		});

		//register listener for the navigation buttons
		SelectionListener tagButtonListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Same move-by-one logic as the tag table's button listener, applied to the global
				// tag table.
				final int selectionCount = ruleTagTypesTable.getSelectionCount();
				final TableItem[] selection = ruleTagTypesTable.getSelection();

				if (selectionCount == 0)
				{
					return;
				}
				else if (selectionCount == 1)
				{
					final int selectionIndex = ruleTagTypesTable.getSelectionIndex();

					if (e.widget == ruleTagUpButton)
					{
						if (selectionIndex > 0)
						{
							//move the tag one up
							String itemText = selection[0].getText();
							boolean itemCheck = selection[0].getChecked();

							ruleTagTypesTable.remove(selectionIndex);
							int newSelectionIndex = selectionIndex - 1;
							TableItem item = new TableItem(ruleTagTypesTable, SWT.NONE, newSelectionIndex);
							item.setText(itemText);
							item.setChecked(itemCheck);
							ruleTagTypesTable.select(newSelectionIndex);
						}
					}
					else
					{
						if (selectionIndex < ruleTagTypesTable.getItemCount() - 1)
						{
							//move the tag one down
							String itemText = selection[0].getText();
							boolean itemCheck = selection[0].getChecked();

							ruleTagTypesTable.remove(selectionIndex);
							int newSelectionIndex = selectionIndex + 1;
							TableItem item = new TableItem(ruleTagTypesTable, SWT.NONE, newSelectionIndex);
							item.setText(itemText);
							item.setChecked(itemCheck);
							ruleTagTypesTable.select(newSelectionIndex);
						}
					}
					updateRuleTagButtons();
				}
			}
		};

		//create navigation buttons
		Composite buttonComp = new Composite(group, SWT.FILL);
		buttonComp.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false, 1, 2));

		GridLayout buttonLayout = new GridLayout();
		buttonLayout.marginWidth = 0;
		buttonLayout.marginHeight = 0;
		buttonComp.setLayout(buttonLayout);

		ruleTagUpButton = new Button(buttonComp, SWT.PUSH);
		ruleTagUpButton.setImage(WIZARD_ARROW_UP_ICON);
		ruleTagUpButton.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
		ruleTagUpButton.addSelectionListener(tagButtonListener);

		ruleTagDownButton = new Button(buttonComp, SWT.PUSH);
		ruleTagDownButton.setImage(WIZARD_ARROW_DOWN_ICON);
		ruleTagDownButton.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
		ruleTagDownButton.addSelectionListener(tagButtonListener);

		//create naming convention combobox
		createNamingConventionCombobox(group);

		// Without a wizard editor the table keeps no rows, though the naming combo is still
		// created.
		if (getProject() == null)
		{
			return;
		}

		// iterate over available tags
		for (Tag tag : globalTags)
		{
			// Rows show titles, so stored orders and checks must be in title form or be
			// convertible by getReadableTagName.
			addItemToTable(ruleTagTypesTable, getReadableTagName(tag.getTagType()));
		}

		//restore the tag order
		restoreTagOrder(ruleTagTypesTable, ruleTagListVal);

		//select tags that were selected before
		if (ruleTagTypesVal != null)
		{
			// Checks come after reordering because restoreTagOrder recreates the rows.
			setCheckedItems(ruleTagTypesTable, ruleTagTypesVal);
		}

		updateRuleTagButtons();
	}

	/**
	 * Method creates the combo box for the naming convention selection
	 * @param group
	 */
	private void createNamingConventionCombobox(Group group)
	{
		// This empty composite takes a full row of the group's four-column grid ahead of the label
		// and combo.
		Composite namingConventionComp = new Composite(group, SWT.FILL);
		namingConventionComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 4, 1));
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		namingConventionComp.setLayout(gridLayout);

		//create text label
		namingConvLabel = new Label(group, SWT.NONE);
		namingConvLabel.setText("Naming Convention");

		//create combobox
		setNamingConvCombo(new Combo(group, SWT.DROP_DOWN));
		getNamingConvCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));

		namingConvLabel.setLayoutData(new GridData());

		//fill combobox content
		for (RepresentationStyle style : RepresentationStyle.values())
		{
			// Filled in values() order so combo index and enum ordinal match.
			getNamingConvCombo().add(style.getUserFriendly());
		}

		//select representation style if possible
		if (namingConvValue != null)
		{
			// Falls back to the first style when no value is stored.
			getNamingConvCombo().select(namingConvValue.ordinal());
		}
		else
		{
			getNamingConvCombo().select(0);
		}

		namingConventionComp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	}

	/**
	 * Check the item selection
	 * @param table
	 */
	protected void checkItemSelection(Table table)
	{
		// More than one selected row adds a hint that checkboxes, not selection, choose tags; one
		// or none restores the description captured in createControl.
		final int selectionCount = table.getSelection().length;
		if (selectionCount > 1)
		{
			setDescription(unmodPageDescription + '\n' + "Please use the checkboxes to select Tags you want to export.");
		}
		else
		{
			setDescription(unmodPageDescription);
		}
	}

	/**
	 * The implementation changes the order of the tags inside the table
	 * by drag and drop
	 * @param tab
	 */
	private void enableDragAndDrop(final Table tab)
	{
		// Drag and drop reorders rows within one table; LocalTransfer passes the selected
		// TableItem objects themselves within this process.
		Transfer[] types = { LocalTransfer.getInstance() };

		/*
		 * Drag support
		 */
		int operations = DND.DROP_COPY | DND.DROP_MOVE;
		// The same table is both drag source and drop target, so a drop must work out where the
		// dragged rows came from.
		final DragSource source = new DragSource(tab, operations);
		source.setTransfer(types);
		source.addDragListener(new DragSourceAdapter()
		{
			/**
			 * Method sets the dragged item in the event data
			 */
			public void dragSetData(DragSourceEvent event)
			{
				// Get the source of the drop
				DragSource ds = (DragSource) event.widget;
				Table table = (Table) ds.getControl();

				// Get the selected items in the drag source
				TableItem[] selection = table.getSelection();
				// The payload is the live selection array, which the drop handler reads before any
				// row is removed.
				event.data = selection;
			}
		});

		/*
		 * Drop support
		 */
		DropTarget target = new DropTarget(tab, operations | DND.DROP_DEFAULT);
		target.setTransfer(types);
		target.addDropListener(new DropTargetAdapter()
		{
			public void dragEnter(DropTargetEvent event)
			{
				// A default operation becomes copy when copy is allowed, otherwise the drop is
				// refused.
				if (event.detail == DND.DROP_DEFAULT)
				{
					if ((event.operations & DND.DROP_COPY) != 0)
					{
						event.detail = DND.DROP_COPY;
					}
					else
					{
						event.detail = DND.DROP_NONE;
					}
				}
				// Accept data of type TableItems[]
				for (int i = 0, n = event.dataTypes.length; i < n; i++)
				{
					// Picks the local transfer type so drop receives the TableItem array.
					if (LocalTransfer.getInstance().isSupportedType(event.dataTypes[i]))
					{
						event.currentDataType = event.dataTypes[i];
					}
				}
			}

			public void dragOver(DropTargetEvent event)
			{
				// Shows selection and scroll feedback when the condition holds; otherwise it gives
				// no feedback and refuses the drop so the source is not told to move.
				DropTarget eventSource = (DropTarget) event.getSource();

				//only show a dropping symbol on the column we are hovering over
				if (eventSource.getControl().getParent() == tab.getParent())
				{
					event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL;
				}
				else
				{
					event.feedback = DND.FEEDBACK_NONE;
					event.detail = DND.DROP_NONE; //return no move notification to Source
				}
			}

			public void drop(DropTargetEvent event)
			{
				// Texts and checks are copied first because removing the originals later disposes
				// those items.
				if (LocalTransfer.getInstance().isSupportedType(event.currentDataType))
				{
					//get the table item that is selected for copying (mandatory with multi-selection)
					DropTarget target = (DropTarget) event.widget;
					Table table = (Table) target.getControl();
					TableItem data[] = (TableItem[]) event.data;
					final String[] itemNames = new String[data.length];
					final boolean[] itemChecks = new boolean[data.length];
					for (int i = 0; i < data.length; i++)
					{
						itemNames[i] = data[i].getText();
						itemChecks[i] = data[i].getChecked();
					}
					// The target item is null when dropping below the last row, leaving
					// indexToInsert at -1.
					TableItem targetItem = (TableItem) event.item;
					int indexToInsert = -1;
					int indexToRemove = -1;
					// Finds the target row's index and the first dragged row's index; dropping a
					// single row onto itself ends the drop.
					for (int i = 0; i < table.getItemCount(); i++)
					{
						if (table.getItem(i).equals(targetItem))
						{
							indexToInsert = i;
						}
						if (table.getItem(i).equals(data[0]))
						{
							indexToRemove = i;
						}
						if (indexToInsert != -1 && indexToRemove != -1)
						{
							if (indexToInsert == indexToRemove)
							{
								return;
							}
							break;
						}
					}

					// The first dragged row is not in this table, meaning it came from the other
					// tag table, so only a hint is shown.
					if (indexToRemove == -1)
					{
						String[] dialogButtonLabels = { "OK" }; //$NON-NLS-1$
						MessageDialog hint = new MessageDialog(getShell(), "Changing Tags in Lists", null, "You can only rearrange tags of the same list!", MessageDialog.INFORMATION, dialogButtonLabels, 0);
						hint.open();
						return;
					}

					// When moving down, rows go after the target: rows [A,B,C,D], drag A onto C
					// gives insert 3, remove 0; inserting yields [A,B,C,A,D] and removing the
					// original A yields [B,C,A,D].
					if (indexToInsert > indexToRemove)
					{
						indexToInsert++;
					}
					// Dropping on empty space below the rows appends.
					if (indexToInsert == -1)
					{
						indexToInsert = table.getItemCount();
					}
					// Inserting in reverse at one fixed index keeps the dragged rows in their
					// original order, e.g. B then A at index 3 leaves A before B.
					for (int k = itemNames.length - 1; k > -1; k--)
					{
						TableItem item;
						// An index past the last row appends instead of inserting.
						if (indexToInsert > table.getItemCount() - 1 || indexToInsert == -1)
						{
							item = new TableItem(table, SWT.NONE);
						}
						else
						{
							item = new TableItem(table, SWT.NONE, indexToInsert);
						}
						item.setText(itemNames[k]);
						item.setChecked(itemChecks[k]);
					}
					// The originals are found by identity in table order, which assumes the
					// dragged array lists rows in table order; i-- rechecks the index that shifted
					// up after each removal.
					int matched = 0;
					for (int i = 0; i < table.getItemCount(); i++)
					{
						if (matched == data.length)
						{
							break;
						}
						if (table.getItem(i).equals(data[matched]))
						{
							table.remove(i);
							matched++;
							i--;
						}
					}
					// Forces a repaint after the batch of inserts and removals.
					table.redraw();
				}
			}
		});
	}

	/**
	 * Deselects all checkboxes in a table
	 *
	 * @param table
	 */
	protected void deselectAllCheckboxes(Table table)
	{
		// Null-safe, like the other table helpers.
		if (table == null)
		{
			return;
		}
		for (TableItem item : table.getItems())
		{
			item.setChecked(false);
		}
	}

	/**
	 * Create the sub tree selection controls
	 * @param parent
	 */
	protected void createSubTreeSelectionControls(Composite parent, boolean hideImageButton)
	{
		// Lists the root node and collapsed nodes with children as selectable pages, then restores
		// the previous selection.
		final Group group = new Group(parent, SWT.FILL);
		// set the group title
		group.setText("Page Selection (use CTRL/SHIFT for multi-selection)");
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true, 4, 1));
		group.setLayout(new GridLayout());

		// create the list
		subTreeList = new List(group, SWT.BORDER | SWT.MULTI);
		subTreeList.setToolTipText(USE_CTRL_SHIFT_FOR_MULTI_SELECTION);
		subTreeList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// with hide images button?
		if (hideImageButton)
		{
			// checkbox so that images get hidden
			hideSubtreeImagesCheck = new Button(group, SWT.CHECK);
			hideSubtreeImagesCheck.setText("Hide All Images");
			hideSubtreeImagesCheck.setSelection(hideSubtreeImagesVal);
			hideSubtreeImagesCheck.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		}

		if (getProject() == null)
		{
			return;
		}

		// The root is listed by its name; other pages use their full path representation, and all
		// labels are made single-line.
		TestonaTree tree = getProject().getTestonaObject().getTree();
		String treeItemPath = tree.getRootNode().getName();
		treeItemPath = StringUtils.toSingleLine(treeItemPath);

		subTreeList.add(treeItemPath);
		subTreeToTreeItem.put(treeItemPath, tree.getRootNode());
		for (TreeItem t : tree.getItems())
		{
			// Only collapsed nodes that have children become pages; expanded or leaf nodes are
			// left out.
			if (t.isCollapsed() && !t.getChildren().isEmpty())
			{
				treeItemPath = ModelHelper.buildRepresentation(t, RepresentationStyle.PATH);
				treeItemPath = StringUtils.toSingleLine(treeItemPath);
				subTreeList.add(treeItemPath);
				subTreeToTreeItem.put(treeItemPath, t);
			}
		}

		// Earlier selections are matched by exact label, and labels no longer present are dropped.
		if (this.subTreesVal != null)
		{
			java.util.List<String> newSel = new ArrayList<String>();
			for (String subTreeValue : subTreesVal)
			{
				for (String listItem : subTreeList.getItems()) {
					if (subTreeValue.equals(listItem)) {
						newSel.add(subTreeValue);
					}
				}
			}

			if (newSel.isEmpty())
			{
				// With nothing left to restore, the first row (the root) is selected so at least
				// one page is chosen.
				subTreeList.select(0);
			}
			else
			{
				String[] newSelArray = newSel.toArray(new String[newSel.size()]);
				subTreeList.setSelection(newSelArray);
			}
			// The stored value is rewritten from the list so it holds only labels that exist.
			this.subTreesVal = subTreeList.getSelection();
		}
	}

	/**
	 * Create the format controls
	 * @param parent
	 * @param formats
	 */
	protected void createFormatControls(Composite parent, Object[] formats)
	{
		// create format controls
		formatLabel = new Label(parent, SWT.NONE);
		formatLabel.setText("Format");

		// Labels come from each format's toString, in array order, so combo index equals array
		// index.
		fileFormatCombo = new Combo(parent, SWT.DROP_DOWN);
		fileFormatCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));

		for (Object formatType : formats)
		{
			fileFormatCombo.add(formatType.toString());
		}

		// Starts on the stored format index.
		fileFormatCombo.select(fileFormatVal);
	}

	protected void createOpenRightAway(Composite container)
	{
		// Same row pattern as the other option checkboxes, starting from the stored value.
		Composite onlyValidTestComp = new Composite(container, SWT.FILL);
		onlyValidTestComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 4, 1));
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 0;
		onlyValidTestComp.setLayout(gridLayout);
		openRightAwayCheck = new Button(onlyValidTestComp, SWT.CHECK);
		// set text
		openRightAwayCheck.setText("Open Export when done");
		openRightAwayCheck.setSelection(openRightAwayVal);
	}
	/**
	 * Protected SelectionListener
	 */
	protected class TestonaWizardSelectionListener implements SelectionListener
	{

		/**
		 * Sent when selection occurs in the control.
		 *
		 * @param e
		 *            an event containing information about the selection
		 */
		@Override
		public void widgetSelected(SelectionEvent e)
		{
			// One listener serves all controls; it finds the source by identity and copies that
			// widget's state into its backing field, and tables recompute their checked rows, so
			// check toggles are stored too.
			Control control = (Control) e.getSource();
			if (exportTreeItemsCheck != null && control == exportTreeItemsCheck)
			{
				exportTreeItemsVal = exportTreeItemsCheck.getSelection();
			}
			else if (exportTestCasesCheck != null && control == exportTestCasesCheck)
			{
				exportTestCasesVal = exportTestCasesCheck.getSelection();
			}
			else if (onlyValidTestcasesCheck != null && control == onlyValidTestcasesCheck)
			{
				onlyValidTestcasesVal = onlyValidTestcasesCheck.getSelection();
			}
			else if (hideEmptyTagsCheck != null && control == hideEmptyTagsCheck)
			{
				hideEmptyTagsVal = hideEmptyTagsCheck.getSelection();
			}
			else if (hideSubtreeImagesCheck != null && control == hideSubtreeImagesCheck)
			{
				hideSubtreeImagesVal = hideSubtreeImagesCheck.getSelection();
			}
			else if (tagTypesTable != null && control == tagTypesTable)
			{
				tagTypesVal = getCheckedItems(tagTypesTable);
			}
			else if (subTreeList != null && control == subTreeList)
			{
				subTreesVal = subTreeList.getSelection();
			}
			else if (fileFormatCombo != null && control == fileFormatCombo)
			{
				fileFormatVal = fileFormatCombo.getSelectionIndex();
			}
			else if (getNamingConvCombo() != null && control == getNamingConvCombo())
			{
				// The selected combo index is turned back into the enum through values(), relying
				// on index equal to ordinal.
				namingConvValue = RepresentationStyle.values()[getNamingConvCombo().getSelectionIndex()];
			}
			else if (openRightAwayCheck != null && control == openRightAwayCheck)
			{
				openRightAwayVal = openRightAwayCheck.getSelection();
			} else if (ruleTagTypesTable != null && control == ruleTagTypesTable)
			{
				ruleTagTypesVal = getCheckedItems(ruleTagTypesTable);
			}
		}

		/**
		 * Sent when default selection occurs in the control.
		 *
		 * @param e
		 *            an event containing information about the default selection
		 */
		public void widgetDefaultSelected(SelectionEvent e)
		{
			// Nothing to do
		}

		/**
		 * Method registers the listener for all controls
		 */
		public void registerMe()
		{
			// Stored values are pushed into the widgets first, then this listener is added to each
			// control that exists.
			initControls();
			if (exportTreeItemsCheck != null)
			{
				exportTreeItemsCheck.addSelectionListener(this);
			}
			if (exportTestCasesCheck != null)
			{
				exportTestCasesCheck.addSelectionListener(this);
			}
			if (onlyValidTestcasesCheck != null)
			{
				onlyValidTestcasesCheck.addSelectionListener(this);
			}
			if (hideEmptyTagsCheck != null)
			{
				hideEmptyTagsCheck.addSelectionListener(this);
			}
			if (hideSubtreeImagesCheck != null)
			{
				hideSubtreeImagesCheck.addSelectionListener(this);
			}
			if (fileFormatCombo != null)
			{
				fileFormatCombo.addSelectionListener(this);
			}
			if (tagTypesTable != null)
			{
				// Table selection events include check toggles, which is how checked tags reach
				// the fields.
				tagTypesTable.addSelectionListener(this);
			}
			if (ruleTagTypesTable != null)
			{
				ruleTagTypesTable.addSelectionListener(this);
			}
			if (subTreeList != null)
			{
				subTreeList.addSelectionListener(this);
			}
			if (getNamingConvCombo() != null)
			{
				getNamingConvCombo().addSelectionListener(this);
			}
			if (openRightAwayCheck != null)
			{
				openRightAwayCheck.addSelectionListener(this);
			}
		}

		/**
		 * Init the controls
		 */
		private void initControls()
		{
			if (exportTreeItemsCheck != null)
			{
				exportTreeItemsCheck.setSelection(exportTreeItemsVal);
			}
			if (exportTestCasesCheck != null)
			{
				exportTestCasesCheck.setSelection(exportTestCasesVal);
				// Locks the page into tree-items-only export: test cases off, tree items on, both
				// checkboxes disabled, and both fields updated to match.
				if (disableTestCases)
				{
					exportTestCasesCheck.setEnabled(false);
					exportTestCasesCheck.setSelection(false);
					exportTestCasesVal = false;
					exportTreeItemsCheck.setEnabled(false);
					exportTreeItemsCheck.setSelection(true);
					exportTreeItemsVal = true;
				}
			}
			if (onlyValidTestcasesCheck != null)
			{
				onlyValidTestcasesCheck.setSelection(onlyValidTestcasesVal);
			}
			if (hideEmptyTagsCheck != null)
			{
				hideEmptyTagsCheck.setSelection(hideEmptyTagsVal);
			}
			if (hideSubtreeImagesCheck != null)
			{
				hideSubtreeImagesCheck.setSelection(hideSubtreeImagesVal);
			}
			if (fileFormatCombo != null)
			{
				fileFormatCombo.setSelection(new Point(fileFormatVal, fileFormatVal));
			}
			if (tagTypesTable != null)
			{
				// A null stored array is logged and replaced with an empty one before checks are
				// applied.
				if (tagTypesVal == null)
				{
					Logger.info("Could not initalize tagTypes");
					tagTypesVal = new String[0];
				}
				setCheckedItems(tagTypesTable, tagTypesVal);
			}
			if (ruleTagTypesTable != null)
			{
				if (ruleTagTypesVal == null)
				{
					Logger.info("Could not initalize tagTypesExp");
					ruleTagTypesVal = new String[0];
				}
				setCheckedItems(ruleTagTypesTable, ruleTagTypesVal);
			}
			if (subTreeList != null)
			{
				if (subTreesVal == null)
				{
					Logger.info("Could not initalize subTrees");
				}
				// An empty or null page selection falls back to the first row, the root node.
				if (subTreesVal == null || subTreesVal.length == 0) //select at least the rootNode
				{
					subTreeList.select(0);
					subTreesVal = subTreeList.getSelection();
				}
				subTreeList.setSelection(subTreesVal);
			}
			if (openRightAwayCheck != null)
			{
				openRightAwayCheck.setSelection(openRightAwayVal);
			}
		}
	}

	/**
	 * Protected ModifyListener
	 */
	protected class TestonaWizardModifyListener implements ModifyListener
	{
		@Override
		public void modifyText(ModifyEvent e)
		{
			// Copies the changed text into folderVal or fileVal by source identity.
			Control control = (Control) e.getSource();
			if (folderText != null && control == folderText)
			{
				folderVal = folderText.getText();
			}
			else if (fileText != null && control == fileText)
			{
				fileVal = fileText.getText();
			}
		}

		/**
		 * Method registers the listener for all controls
		 */
		public void registerMe()
		{
			// initControls overwrites both text fields with folderVal and fileVal, so text placed
			// earlier while the listener was not yet attached is replaced by the stored values.
			initControls();
			if (folderText != null)
			{
				folderText.addModifyListener(this);
			}
			if (fileText != null)
			{
				fileText.addModifyListener(this);
			}
		}

		/**
		 * Init the controls
		 */
		private void initControls()
		{
			if (folderText != null)
			{
				folderText.setText(folderVal);
			}
			if (fileText != null)
			{
				fileText.setText(fileVal);
			}
		}
	}

	/**
	 * Private listener 
	 */
	private class ExportItemsListener implements SelectionListener
	{

		/**
		 * Method defines the default selection (same as selected)
		 * 
		 * @param e
		 *            the default <code>SelectionEvent</code>
		 */
		public void widgetDefaultSelected(SelectionEvent e)
		{
			// Default selection is handled exactly like a normal selection.
			widgetSelected(e);
		}

		/**
		 * Method invoked when the export strategy changes
		 * 
		 * @param e
		 *            the <code>SelectionEvent</code>
		 */
		public void widgetSelected(SelectionEvent e)
		{

			// Unchecking one export kind checks the other and updates its field, e.g. clearing
			// Export Tree Items sets test cases on, so at least one kind stays selected.
			if (e.getSource() == exportTreeItemsCheck)
			{
				if (!exportTreeItemsCheck.getSelection())
				{
					exportTestCasesCheck.setSelection(true);
					exportTestCasesVal = true;
				}
			}
			else if (e.getSource() == exportTestCasesCheck)
			{
				if (!exportTestCasesCheck.getSelection())
				{
					exportTreeItemsCheck.setSelection(true);
					exportTreeItemsVal = true;
				}
			}
		}
	}

	/**
	 * Private directory browse listener
	 */
	private class BrowseListener implements SelectionListener
	{
		// member variables
		private Shell shell;

		/**
		 * Constructs a directory browse listener
		 * 
		 * @param shell
		 *            the parent shell
		 */
		public BrowseListener(Shell shell)
		{
			this.shell = shell;
		}

		public void widgetDefaultSelected(SelectionEvent e)
		{
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e)
		{
			// The dialog opens at the current folder text; cancelling returns null and leaves the
			// text unchanged.
			DirectoryDialog dlg = new DirectoryDialog(shell);
			// Set the text
			dlg.setFilterPath(folderText.getText());
			dlg.setText("Select a directory");
			dlg.setMessage("Select a directory");
			// Open the directory dialog
			String dir = dlg.open();
			if (dir != null)
			{
				// Set the text box to the new selection
				folderText.setText(dir);
			}
		}
	}

	/**
	 * Protected file browse listener
	 */
	protected class FileBrowseListener implements SelectionListener
	{
		// member variables
		private Shell shell;

		/**
		 * Constructs a file browse listener
		 * 
		 * @param shell
		 *            the parent shell
		 */
		public FileBrowseListener(Shell shell)
		{
			this.shell = shell;
		}

		public void widgetDefaultSelected(SelectionEvent e)
		{
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e)
		{
			// The dialog starts from the current file text; a chosen full path replaces the file
			// text, while cancel leaves it as it was.
			FileDialog dlg = new FileDialog(shell);
			// Set the text
			dlg.setFilterPath(fileText.getText());
			dlg.setText("Select a file");
			// Open the file dialog
			String dir = dlg.open();
			if (dir != null)
			{
				// Set the text box to the new selection
				fileText.setText(dir);
			}
		}
	}

	/**
	 * Returns a mutable list of the strings in the specified array. This
	 * avoids the problem associated with <code>Arrays.asList</code>,
	 * which creates a fixed size list.
	 *
	 * @param arr   array
	 * @return list instance
	 */
	public static java.util.List<String> asList(String[] arr)
	{
		// Copies into a resizable ArrayList sized to the array; a null array throws a
		// NullPointerException.
		java.util.List<String> result = new ArrayList<String>(arr.length);
		for (String item : arr)
		{
			result.add(item);
		}
		return result;
	}

	public Combo getNamingConvCombo()
	{
		return namingConvCombo;
	}

	public void setNamingConvCombo(Combo namingConvCombo)
	{
		this.namingConvCombo = namingConvCombo;
	}

	protected boolean needToEnableNamingCombo()
	{
		// True when any checked global tag row shows one of two fixed titles; this compares
		// displayed titles, not tag types, and returns false without a wizard editor or global
		// table.
		if ((getProject() == null) || (ruleTagTypesTable == null))
		{
			return false;
		}
		final String[] checkedItems = getCheckedItems(ruleTagTypesTable);
		for (String item : checkedItems)
		{
			//TODO find a better way to do this
			if (item.equals("Log. Dependency Rules") ||
					item.equals("Num. Dependency Rules"))
			{
				return true;
			}
		}
		return false;
	}

	protected void createTables(Composite container)
	{
		// Equal-width four-column row in which each group spans two columns; the global tags come
		// first, then the tag table.
		Composite comp = new Composite (container, SWT.FILL);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 4, 1));
		GridLayout gridLayout = new GridLayout(4, true);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		comp.setLayout(gridLayout);
		createRuleTagSelectionControls(comp);
		createTagSelectionControls(comp);
	}
}
