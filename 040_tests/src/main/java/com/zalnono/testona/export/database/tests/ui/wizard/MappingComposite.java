/*
 * Builds a wizard UI in which a user pairs TESTONA elements with database attributes of
 * string-like types, one row per pair, and returns the result as mapping entries or pairs. Rows
 * sit directly as children of this composite after four header controls, three controls per row,
 * so every row lookup is arithmetic on getChildren() positions. Picking a value in the last row
 * appends a fresh empty row, a row's "x" label removes that row, and save and load write and read
 * the pairs as an XML file with JAXB. A group of checkboxes records global tag choices in a shared
 * map. The "Export Only Global Tags" box hides all rows while remembering their pairs so they can
 * be restored.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ui.provider.AttributeElementComparer;
import com.zalnono.shared.database.ui.provider.AttributesContentProvider;
import com.zalnono.shared.database.ui.provider.AttributesLabelProvider;
import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.SelectionUtils;
import com.zalnono.testona.export.database.tests.exporter.SimpleMappingEntry;
import com.zalnono.testona.export.database.tests.model.DbMappingState;
import com.zalnono.testona.export.database.tests.ui.provider.TagsFilter;
import com.zalnono.testona.export.database.tests.ui.provider.TestonaContentProvider;
import com.zalnono.testona.export.database.tests.ui.provider.TestonaElementComparer;
import com.zalnono.testona.export.database.tests.ui.provider.TestonaLabelProvider;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.Pair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Composite for creating a many-to-many mapping between one or more TESTONA
 * elements and one or more attributes from a
 * {@link com.zalnono.shared.database.ITableAdapter}
 * 
 */

public class MappingComposite extends Composite {
	/**
	 * Number of controls init creates before any row: the button composite, the two column
	 * captions and a blank filler label. Every row index calculation skips these.
	 */
	protected static final int HEADER_ITEMS_COUNT = 4;
	/**
	 * Offset of the TESTONA combo inside a row of three controls (TESTONA combo, database combo,
	 * delete label); DB_COMBO is the next position.
	 */
	protected static final int TESTONA_COMBO = 0;
	protected static final int DB_COMBO = 1;

	protected final GridData comboGridData = new GridData(SWT.FILL, SWT.CENTER,
			true, false);

	/**
	 * Protected and read by addMapping for each new row, so replacing it affects only rows created
	 * afterwards.
	 */
	protected IStructuredContentProvider dbAttrContentProvider = new AttributesContentProvider();
	private final IStructuredContentProvider testonaContentProvider = new TestonaContentProvider();
	private final LabelProvider dbAttrLabelProvider = new AttributesLabelProvider();
	private final LabelProvider testonaLabelProvider = new TestonaLabelProvider();

	/**
	 * One listener instance is shared by both combos of every row; it works out the row from the
	 * event's widget.
	 */
	protected Listener selectionChangedListener = new SelectionChangedListener();

	/**
	 * Public and read by addMapping for every new database combo, so a replacement applies only to
	 * rows created after the assignment.
	 */
	public ViewerFilter dbAttrFilter = new AttributesFilter();
	private final ViewerFilter testonaFilter = new TagsFilter();

	private final IElementComparer attributeElementComparer = new AttributeElementComparer();
	private final IElementComparer testonaElementComparer = new TestonaElementComparer();

	protected ITestonaEditor editor;
	private ITableAdapter table;
	/**
	 * Pairs kept while the rows are hidden. It is set by loadMappings and by the snapshot taken
	 * when "Export Only Global Tags" is checked, and replayed when that box is unchecked.
	 */
	private List<Pair<Object, String>> currentMappings;
	protected Button classificationTreeButton;
	protected Button testcaseGenerationButton;
	protected Button logicalDependencyButton;
	protected Button numericDependencyButton;
	protected Button subTreeButton;
	protected Button onlyGlobalTagsButton;
	/**
	 * These fields always hold the viewers of the most recently added row; earlier rows are
	 * reached through their Combo's data instead.
	 */
	protected ComboViewer testonaCombo;
	protected ComboViewer dbAttrCombo;
	protected Label deleteButton;
	/**
	 * Keys are the fixed strings put in the constructor; ExportItemsListener must use identical
	 * strings, or it would add new keys instead of updating these.
	 */
	private HashMap<String, Boolean> globalTagSelection;
	private Label label2;
	private Label label1;

	private Wizard wizard;
	private WizardPage page;

	/**
	 * Inherited constructor
	 * 
	 * @param parent
	 */
	public MappingComposite(Composite parent) {
		// Delegates with no wizard, so page stays null.
		this(parent, null);
	}

	/**
	 * Complex Constructor, creates UI and adds one ";"-mapping
	 * 
	 * @param parent
	 * @param iWizard
	 */
	public MappingComposite(Composite parent, IWizard iWizard) {
		super(parent, SWT.NONE);
		// The map is filled before init, so all entries start false, matching the unchecked boxes
		// that init creates.
		globalTagSelection = new HashMap<String, Boolean>();
		globalTagSelection.put("Classification Tree", false);
		globalTagSelection.put("Testcase Generation Rules", false);
		globalTagSelection.put("Numeric Dependency Rules", false);
		globalTagSelection.put("Logical Dependency Rules", false);
		globalTagSelection.put("Sub Trees", false);
		globalTagSelection.put("Only Global Tags", false);
		if (iWizard != null) {
			this.wizard = (Wizard) iWizard;
			// Requires a wizard with at least four pages whose fourth is a WizardPage, or this
			// throws. Without a wizard, page stays null and the "Export Only Global Tags" box
			// is disabled.
			this.page = (WizardPage) wizard.getPages()[3];
		}
		// Runs after page is assigned, because createExportButtons enables the global-tags-only
		// box based on page.
		init();
	}

	/**
	 * Returns simple ;-mappings from TESTONA-Objects to Database Attributes
	 */
	public List<SimpleMappingEntry> getMappings() {
		// Rows missing either side are skipped, such as the blank trailing row. Entries follow row
		// order from top to bottom.
		final List<SimpleMappingEntry> mappings = new LinkedList<SimpleMappingEntry>();
		for (int i = 0; i < getMappingsCount(); i++) {
			final Object obj = this.getTestonaSelection(i);
			if (obj != null) {
				AttributeAdapter dbAttr = this.getDbSelection(i);
				if (dbAttr != null) {
					SimpleMappingEntry entry = new SimpleMappingEntry();
					entry.setAttribute(dbAttr);
					entry.setValueSource(obj);
					mappings.add(entry);
				}
			}
		}


		return mappings;
	}

	/**
	 * returns simple ;-mapping from Testona-Objects to attributes as Strings
	 */
	public List<Pair<Object, String>> getMappingsAsPairs() {
		// Walks the rows the same way as getMappings, but keeps only the attribute's id string,
		// which is the form DbMappingState stores and loadMappings replays.
		final List<Pair<Object, String>> mappings = new LinkedList<Pair<Object, String>>();
		for (int i = 0; i < getMappingsCount(); i++) {
			final Object obj = this.getTestonaSelection(i);
			if (obj != null) {
				AttributeAdapter dbAttr = this.getDbSelection(i);
				if (dbAttr != null) {
					Pair<Object, String> entry = new Pair<Object, String>(obj,
							dbAttr.getId());
					mappings.add(entry);
				}
			}
		}


		return mappings;
	}

	/*
	 * get TESTONA-object from Testona combo element \warning can return null.
	 * 
	 * @param index the index of the requested selection
	 */
	private Object getTestonaSelection(int index) {
		return this.getSelection(index, TESTONA_COMBO, Object.class);
	}

	/*
	 * get DB-attribute from DB combo element * \warning can return null.
	 * 
	 * @param index the index of the requested selection
	 */
	private AttributeAdapter getDbSelection(int index) {
		return this.getSelection(index, DB_COMBO, AttributeAdapter.class);
	}

	private <T> T getSelection(int index, int offset, Class<T> clazz) {
		// Example: row 1's database combo sits at child 4 + 1*3 + 1 = 8. An index past the last
		// child means the row does not exist, so null is returned.
		int childIndex = HEADER_ITEMS_COUNT + index * 3 + offset;
		Control childs[] = this.getChildren();
		if (childIndex >= childs.length) {
			return null;
		}

		Combo combo = (Combo) childs[childIndex];
		// addMapping stores each combo's ComboViewer as its data; any other data yields null.
		Object data = combo.getData();
		if (!(data instanceof ComboViewer)) {
			return null;
		}
		ComboViewer viewer = (ComboViewer) data;
		return SelectionUtils.getItem(viewer.getSelection(), clazz);
	}

	private void setSelection(int index, int offset, Object object) {
		// Uses the same position arithmetic as getSelection; a missing row or a combo without a
		// viewer is silently ignored.
		int childIndex = HEADER_ITEMS_COUNT + index * 3 + offset;
		Control childs[] = this.getChildren();
		if (childIndex >= childs.length) {
			return;
		}

		Combo combo = (Combo) childs[childIndex];
		Object data = combo.getData();
		if (!(data instanceof ComboViewer)) {
			return;
		}
		ComboViewer viewer = (ComboViewer) data;
		viewer.setSelection(SelectionUtils.getSelection(object));
	}

	public HashMap<String, Boolean> getGlobalTagSelection() {
		// Returns the live map, so callers see later checkbox changes, and any edits a caller
		// makes change this composite's state.
		return this.globalTagSelection;
	}

	public boolean setInput(ITestonaEditor editor, ITableAdapter table) {
		// Compares by identity, so passing the same editor and table again keeps the existing
		// rows.
		boolean reset = this.editor != editor || this.table != table;
		this.editor = editor;
		this.table = table;
		// Rows are rebuilt so their combos take the new editor and table as input. While only
		// global tags are exported there are no rows, and unchecking the box later rebuilds them
		// through loadMappings. The return value reports the change either way.
		if (reset) {
			if (onlyGlobalTagsButton != null
					&& !onlyGlobalTagsButton.getSelection()) {
				resetMapping();
			}
		}
		return reset;
	}

	protected void init() {
		// Three columns: TESTONA combo, database combo, delete label.
		setLayout(new GridLayout(3, false));

		// The button composite, two captions and filler created here are exactly the
		// HEADER_ITEMS_COUNT children that precede the rows; adding or reordering header controls
		// would shift every row index.
		Composite comp = new Composite(this, SWT.NONE);

		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 4,
				1);
		comp.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 4;

		gridLayout.makeColumnsEqualWidth = true;

		comp.setLayout(gridLayout);
		createSaveAndRestoreButtons(comp);
		createExportButtons(comp);
		final GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true,
				false);
		label1 = new Label(this, SWT.NONE);
		label1.setText("TESTONA");
		label1.setLayoutData(layoutData);

		label2 = new Label(this, SWT.NONE);
		label2.setText("Database");
		label2.setLayoutData(layoutData);

		// Empty filler for the third column, so the captions sit over the two combo columns.
		new Label(this, SWT.NONE);

		// Starts with one empty row.
		resetMapping();
	}

	public void createExportButtons(Composite parent) {
		final Group container = new Group(parent, SWT.SHADOW_IN);
		container.setText("Global Tag Selection");
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 6,
				1);
		container.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		container.setLayout(gridLayout);
		SelectionListener expListener = new ExportItemsListener();
		// All checkboxes share one listener, which mirrors each box's state into
		// globalTagSelection.
		classificationTreeButton = new Button(container, SWT.CHECK);
		classificationTreeButton.setText("Classification Tree");
		classificationTreeButton.addSelectionListener(expListener);
		subTreeButton = new Button(container, SWT.CHECK);
		subTreeButton.setText("Export Sub Trees");
		subTreeButton.addSelectionListener(expListener);
		// Starts disabled; the listener enables it only while Classification Tree is checked.
		subTreeButton.setEnabled(false);
		testcaseGenerationButton = new Button(container, SWT.CHECK);
		testcaseGenerationButton.setText("Testcase Generation Rules");
		testcaseGenerationButton.addSelectionListener(expListener);
		numericDependencyButton = new Button(container, SWT.CHECK);
		numericDependencyButton.setText("Numeric Dependency Rules");
		numericDependencyButton.addSelectionListener(expListener);
		logicalDependencyButton = new Button(container, SWT.CHECK);
		logicalDependencyButton.setText("Logical Dependency Rules");
		logicalDependencyButton.addSelectionListener(expListener);
		onlyGlobalTagsButton = new Button(container, SWT.CHECK);
		onlyGlobalTagsButton.setText("Export Only Global Tags");
		onlyGlobalTagsButton.addSelectionListener(expListener);
		// Without a wizard page this box stays disabled, and the listener also ignores it.
		onlyGlobalTagsButton.setEnabled(page != null);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		classificationTreeButton.setLayoutData(gridData);
		testcaseGenerationButton.setLayoutData(gridData);
		numericDependencyButton.setLayoutData(gridData);
		logicalDependencyButton.setLayoutData(gridData);

	}

	private void createSaveAndRestoreButtons(Composite comp) {
		final Button saveMappingButton = new Button(comp, SWT.PUSH);
		saveMappingButton.setToolTipText("Save mapping to local file");
		saveMappingButton.setText("Save Mapping...");
		saveMappingButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				saveMapping();
			}
		});

		final Button loadMappingButton = new Button(comp, SWT.PUSH);
		loadMappingButton.setToolTipText("Load mapping from local file");
		loadMappingButton.setText("Load Mapping...");
		loadMappingButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				loadMapping();
			}
		});
		final GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, true,
				false);
		saveMappingButton.setLayoutData(layoutData);
		loadMappingButton.setLayoutData(layoutData);
	}

	private void saveMapping() {

		// The pairs are captured before the dialog opens, so the saved state reflects the rows at
		// the moment the button is pressed.
		DbMappingState state = new DbMappingState(getMappingsAsPairs());
		String fileName = openMappingDialog(SWT.SAVE);
		// FileDialog.open returns null on cancel; both null and an empty name mean nothing is
		// written.
		if (!(fileName == null || fileName.isEmpty())) {
			File file = new File(fileName);
			if (file.exists()) {
				boolean overwrite = MessageDialog
						.openConfirm(
								getShell(),
								"Question",
								"The file "
										+ file.getAbsolutePath()
										+ " already exists. Do you want to replace the existing file?");
				if (!overwrite) {
					return;
				}
			}

			BufferedWriter writer = null;

			try {
				writer = new BufferedWriter(new FileWriter(file));
				// Writes the state as XML. A failure is reported through handleError, and the
				// writer is still closed in finally.
				JAXB.marshal(state, writer);
			} catch (DataBindingException e) {
				handleError(e);
			} catch (FileNotFoundException e) {
				handleError(e);
			} catch (IOException e) {
				handleError(e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						handleError(e);
					}
				}

			}
		}
	}

	protected void loadMapping() {
		DbMappingState state = null;
		// A failed read leaves state null, so the current rows stay as they are.
		String fileName = openMappingDialog(SWT.OPEN);
		if (!(fileName == null || fileName.isEmpty())) {
			File file = new File(fileName);

			BufferedReader reader = null;

			try {
				reader = new BufferedReader(new FileReader(file));
				state = JAXB.unmarshal(reader, DbMappingState.class);
			} catch (DataBindingException e) {
				handleError(e);
			} catch (FileNotFoundException e) {
				handleError(e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						handleError(e);
					}
				}
			}

			if (state != null) {
				// Replaces all rows. If only global tags are being exported, the pairs are just
				// stored until that box is unchecked.
				loadMappings(state.asPairsList());
			}
		}
	}

	private void handleError(Exception e) {
		// Errors go both to the log and to a modal dialog on the workbench's active shell.
		Logger.error(e);
		MessageDialog.openError(PlatformUI.getWorkbench().getDisplay()
				.getActiveShell(), "Error", e.getMessage());
	}

	private String openMappingDialog(int style) {
		FileDialog fileDialog = new FileDialog(getShell(), style);
		ArrayList<String> fileExtensions = new ArrayList<String>();
		ArrayList<String> fileTypes = new ArrayList<String>();
		// Only *.xml files are offered, matching the format saveMapping writes.
		fileExtensions.add(0, "*.xml");
		fileTypes.add(0, "Mapping File (.xml)");
		fileDialog.setFilterExtensions(fileExtensions
				.toArray(new String[fileExtensions.size()]));
		fileDialog.setFilterNames(fileTypes.toArray(new String[fileTypes.size()]));
		return fileDialog.open();

	}

	protected void resetMapping() {
		// Disposes every row control but keeps the four header children, then leaves a single
		// empty row.
		Control childs[] = this.getChildren();
		for (int i = 0; i < childs.length; i++) {
			if (i >= HEADER_ITEMS_COUNT) {
				childs[i].dispose();
			}
		}
		addMapping();
	}

	private void removeMappings() {
		// Works like resetMapping but leaves zero rows, so getMappingsCount becomes 0 and both
		// getMappings methods return empty lists. It is used while only global tags are exported.
		Control childs[] = this.getChildren();

		for (int i = 0; i < childs.length; i++) {
			if (i >= HEADER_ITEMS_COUNT) {
				childs[i].dispose();
			}
		}
	}

	protected void addMapping() {
		// add elements
		testonaCombo = new ComboViewer(this, SWT.READ_ONLY);
		testonaCombo.getCombo().setLayoutData(comboGridData);
		testonaCombo.setContentProvider(this.testonaContentProvider);
		testonaCombo.setLabelProvider(this.testonaLabelProvider);

		// Each new row takes the editor and table that are current when it is created.
		testonaCombo.setInput(editor);

		testonaCombo.getCombo().addListener(SWT.Selection,
				selectionChangedListener);
		// Links the SWT Combo back to its viewer, so getSelection and setSelection can find the
		// viewer from getChildren.
		testonaCombo.getCombo().setData(testonaCombo);
		testonaCombo.addFilter(testonaFilter);
		testonaCombo.setComparer(testonaElementComparer);

		// add Combo
		dbAttrCombo = new ComboViewer(this, SWT.READ_ONLY);
		dbAttrCombo.getCombo().setLayoutData(comboGridData);
		dbAttrCombo.setContentProvider(this.dbAttrContentProvider);
		dbAttrCombo.setLabelProvider(dbAttrLabelProvider);

		dbAttrCombo.setInput(table);

		dbAttrCombo.getCombo().addListener(SWT.Selection,
				selectionChangedListener);
		dbAttrCombo.getCombo().setData(dbAttrCombo);
		dbAttrCombo.addFilter(dbAttrFilter);
		dbAttrCombo.setComparer(attributeElementComparer);
		// Refreshing on focus re-runs the content provider and filter against the table, so the
		// list shows the table's attributes at that moment.
		dbAttrCombo.getCombo().addListener(SWT.FocusIn,
				new RefreshDbAttrComboListener(dbAttrCombo));

		deleteButton = new Label(this, SWT.NONE);
		deleteButton.setText("x");
		deleteButton.setCursor(this.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		// The listener gets exactly this row's three controls, so one click disposes the whole
		// row.
		RemoveMapping removeListener = new RemoveMapping(testonaCombo.getCombo(),
				dbAttrCombo.getCombo(), deleteButton);
		deleteButton.addListener(SWT.MouseDown, removeListener);
		// Lays out all descendants so the new row appears.
		layout(false, true);
	}

	protected int getMappingIndex(Widget widget) {
		Control childs[] = this.getChildren();
		int mappingIndex = 0;
		// If widget is not a child, the loop stops at the child count. Example: child 8 gives (8 -
		// 4) / 3 = 1, and child 6, row 0's delete label, gives 2 / 3 = 0 by integer division.
		for (; mappingIndex < childs.length; mappingIndex++) {
			if (childs[mappingIndex] == widget) {
				break;
			}
		}
		return (mappingIndex - HEADER_ITEMS_COUNT) / 3;
	}

	protected int getMappingsCount() {

		// Example: the header plus two rows is 10 children, giving (10 - 4) / 3 = 2.
		return (getChildren().length - HEADER_ITEMS_COUNT) / 3;
	}

	public void loadMappings(List<Pair<Object, String>> mappings) {
		// Stored even while the rows are hidden, so unchecking "Export Only Global Tags" can
		// restore them.
		currentMappings = mappings;
		if (onlyGlobalTagsButton == null || !onlyGlobalTagsButton.getSelection()) {
			this.resetMapping();
			for (Pair<Object, String> mapping : mappings) {
				// The last row is always the one being filled. After the reset there is one row
				// (index 0); each pair fills it, then addMapping adds the next empty row, so two
				// pairs end with three rows, the last blank. Setting a selection from code does
				// not raise the SWT.Selection listener, which is why the row is added explicitly.
				int index = getMappingsCount() - 1;
				this.setSelection(index, TESTONA_COMBO, mapping.firstValue);
				this.setSelection(index, DB_COMBO, mapping.secondValue);
				this.addMapping();
			}
		}
	}

	/**
	 * INNER CLASSES
	 */

	private class ExportItemsListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			// Default selection is handled like a normal click.
			widgetSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {

			if (e.getSource() == classificationTreeButton) {
				globalTagSelection.put("Classification Tree",
						classificationTreeButton.getSelection());
				// Unchecking Classification Tree also clears and disables Sub Trees and resets its
				// map entry, so a sub-tree choice never survives without its parent.
				if (!classificationTreeButton.getSelection()) {
					subTreeButton.setSelection(false);
					globalTagSelection.put("Sub Trees", false);
				}
				subTreeButton.setEnabled(classificationTreeButton.getSelection());
			} else if (e.getSource() == testcaseGenerationButton) {
				globalTagSelection.put("Testcase Generation Rules",
						testcaseGenerationButton.getSelection());
			} else if (e.getSource() == logicalDependencyButton) {
				globalTagSelection.put("Logical Dependency Rules",
						logicalDependencyButton.getSelection());
			} else if (e.getSource() == numericDependencyButton) {
				globalTagSelection.put("Numeric Dependency Rules",
						numericDependencyButton.getSelection());
			} else if (e.getSource() == subTreeButton) {
				globalTagSelection.put("Sub Trees", subTreeButton.getSelection());
			} else if (e.getSource() == onlyGlobalTagsButton) {
				// The box is ignored when there is no wizard page.
				if (page != null) {
					globalTagSelection.put("Only Global Tags",
							onlyGlobalTagsButton.getSelection());
					if (onlyGlobalTagsButton.getSelection()) {
						// The snapshot is taken before removing the rows, because removeMappings
						// disposes the controls the pairs are read from.
						currentMappings = getMappingsAsPairs();
						removeMappings();
						label1.setText("");
						label2.setText("");
					} else {
						// Rebuilds the rows from currentMappings, which holds either the snapshot
						// or pairs loaded from a file while the rows were hidden.
						loadMappings(currentMappings);
						label1.setText("TESTONA");
						label2.setText("Database");
					}
				}
			}
		}
	}

	private class SelectionChangedListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			// Only a change in the last row adds another row, which keeps a blank row trailing.
			// Example: with one row, a selection in row 0 gives 1 == 0 + 1, so row 1 is appended.
			if (getMappingsCount() == getMappingIndex(event.widget) + 1) {
				addMapping();
			}
		}
	}

	public class RemoveMapping implements Listener {
		private Control[] controls;

		public RemoveMapping(Control... controls) {
			this.controls = controls;
		}

		public void handleEvent(Event event) {
			// The last row's delete label does nothing, so the trailing blank row cannot be
			// removed.
			if (getMappingsCount() == getMappingIndex(event.widget) + 1) {
				return;
			}

			for (Control control : this.controls) {

				// Disposing removes the controls from getChildren, so later rows shift up by three
				// and the position arithmetic stays aligned.
				control.dispose();
			}
			MappingComposite.this.layout(false, true);
		}

	}

	/**
	 * FILTERS
	 */
	public static class AttributesFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// Elements that are not attributes are always hidden.
			if (element instanceof AttributeAdapter) {
				return this.select((AttributeAdapter) element);
			}
			return false;
		}

		public boolean select(AttributeAdapter attribute) {

			// Keeps only attributes whose type isA STRING, RICH_TEXT or FILEPATH.
			if (!attribute.getType().isA(AttributeAdapter.AttributeAdapterType.STRING)
					&& !attribute.getType().isA(AttributeAdapter.AttributeAdapterType.RICH_TEXT)
					&& !attribute.getType().isA(AttributeAdapter.AttributeAdapterType.FILEPATH)) {
				return false;
			}

			return true;
		}
	}

	public static class RefreshDbAttrComboListener implements Listener {

		private final Viewer viewer;

		public RefreshDbAttrComboListener(Viewer viewer) {
			this.viewer = viewer;
		}

		public void handleEvent(Event event) {
			// Re-reads the viewer's input through its content provider and filters.
			this.viewer.refresh();
		}

	}
}
