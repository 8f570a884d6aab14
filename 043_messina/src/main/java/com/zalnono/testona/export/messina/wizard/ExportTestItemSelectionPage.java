/*
 * Shows the test cases of the active editor's object in a checkbox tree and records which ones the
 * user left unchecked. createControl fills the tree from a flattened rebuild of the item
 * hierarchy, with every item checked. Checking a node propagates to its subtree, and the page
 * stays complete while anything is checked. When the wizard advances, getNextPage collects every
 * test item from the editor's object, matches them by id against the checked tree items, and keeps
 * the unmatched ones. Later pages read that result through getDeSelectedTestCases, together with
 * getTObject.
 */
package com.zalnono.testona.export.messina.wizard;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.impl.TestCaseImpl;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.testcasetree.TestCaseLabelProvider;
import com.zalnono.testona.providers.TestCaseTreeContentProvider;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ExportTestItemSelectionPage extends WizardPage {

	/**
	 * Shown when there is no active editor; the page then stays incomplete.
	 */
	protected static final String NO_SELECTION_MSG = "The wizard cannot figure out what you are trying to export.";

	private CheckboxTreeViewer treeViewer;

	/**
	 * Stays empty until the user first advances past this page, and is rebuilt on each advance.
	 */
	private List<TestItem> deSelectedTestCases = new ArrayList<TestItem>();

	/**
	 * Set from the active editor in createControl; it stays null when there is no editor.
	 */
	private TestonaObject tObject;

	protected ExportTestItemSelectionPage() {
		super("Test item selection", "Test item selection", null);
		setDescription("Select test items for exportation.");
	}

	public void createControl(final Composite parent) {
		final Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		// The tree composite spans both columns, so the two buttons share the row below it.
		container.setLayout(new GridLayout(2, false));

		// Buttons and treeViewer
		final Composite composite = new Composite(container, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		composite.setLayoutData(gridData);
		final ITestonaEditor activeEditor = EditorHelper
				.getActiveTestonaEditor();

		final Button btnSelectAll = new Button(container, SWT.NONE);
		btnSelectAll.setBounds(0, 0, 75, 25);
		btnSelectAll.setText("Select all");
		
		final Button btnDeSelectAll = new Button(container, SWT.NONE);
		btnDeSelectAll.setBounds(0, 0, 75, 25);
		btnDeSelectAll.setText("Deselect all");

		// Without an editor, tObject and treeViewer are never assigned and both buttons are
		// disabled.
		if (activeEditor == null) {
			setErrorMessage(NO_SELECTION_MSG);
			setPageComplete(false);
			btnSelectAll.setEnabled(false);
			btnDeSelectAll.setEnabled(false);
		} else {
			tObject = activeEditor.getTestonaObject();
			treeViewer = new CheckboxTreeViewer(composite);

			GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
			layoutData.horizontalSpan = 2;
			layoutData.widthHint = 10;
			layoutData.heightHint = 300;
			treeViewer.getTree().setLayoutData(layoutData);
			treeViewer.setUseHashlookup(true);
			treeViewer.setContentProvider(new TestCaseTreeContentProvider());
			treeViewer.setLabelProvider(new TestCaseLabelProvider());
			// The input is a new root group from getTestCases, holding test cases only; nested
			// groups are flattened away.
			treeViewer.setInput(getTestCases());
			treeViewer.expandAll();
			// Every item starts checked, so the page is complete from the start.
			treeViewer.setAllChecked(true);
			treeViewer.addCheckStateListener(createSelectionChangedListener(treeViewer));
			
			 btnSelectAll.addListener(SWT.Selection, e -> selectAllItems(treeViewer));
			 btnDeSelectAll.addListener(SWT.Selection, e -> deselectAllItems(treeViewer));


			setPageComplete(true);
		}

	}

	/**
	 * The null result has no use; the listener lambda discards it.
	 */
	private Object deselectAllItems(CheckboxTreeViewer treeViewer) {
		treeViewer.setAllChecked(false);
		// With nothing checked there is nothing to export, so the page is marked incomplete.
		setPageComplete(false);
		return null;
	}

	private Object selectAllItems(CheckboxTreeViewer treeViewer) {
		treeViewer.setAllChecked(true);
		setPageComplete(true);
		return null;
	}

	private ICheckStateListener createSelectionChangedListener(final CheckboxTreeViewer treeViewer) {
		return new ICheckStateListener() {
			
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Applies the node's new state to all of its descendants. Completion is then
				// recomputed from the total count of checked elements.
				treeViewer.setSubtreeChecked(event.getElement(), event.getChecked());
				setPageComplete(treeViewer.getCheckedElements().length > 0);
			}
		};
	}

	/**
	 * Return the next Page Object to the wizard.
	 * Collects the checked test items from the tree, collects all test items of the testona object
	 * via getAllTestItem and stores those that are not checked (see isElementNotChecked) in the
	 * deSelectedTestCases list.
	 */
	public IWizardPage getNextPage() {
		if (getWizard() == null) {
			return null;
		}
		List<TestItem> checkedTestItems = new ArrayList<>();

		List<TestItem> allTestItem = new ArrayList<>();
		for (Object o : treeViewer.getCheckedElements()) {
			// test groups and test sequences are skipped
			if (o.getClass().equals(TestGroup.class)
					|| o.getClass().equals(TestSequence.class)) {
				continue;
			}
			TestItem testItem = (TestItem) o;
			checkedTestItems.add(testItem);
		}
		// All items are taken from the editor's object, not from the tree input, because the tree
		// holds items returned by ExporterUtil.copyTestItems. That is why the match is made by id.
		getAllTestItem(allTestItem, ((TestGroup) tObject.getTestElement()).getTestItems());
		// Clearing first means going back and advancing again does not add to the earlier results.
		deSelectedTestCases.clear();
		deSelectedTestCases.addAll(allTestItem.stream().filter(element -> isElementNotChecked(element, checkedTestItems)).collect(Collectors.toList()));
		
		return getWizard().getNextPage(this);
	}

	
	/**
	 * A linear scan: the item counts as checked as soon as any checked item has the same id.
	 */
	private boolean isElementNotChecked(TestItem element, List<TestItem> checkedTestItems) {
		for (TestItem ti : checkedTestItems) {
			if (ti.getId() == element.getId()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds TestCaseImpl entries, recurses into nested groups and hands sequences to
	 * getAllTestItemFromSequence. It appends into the list it is given and returns that same list.
	 */
	private List<TestItem> getAllTestItem(List<TestItem> resultList, EList<TestElement> testItems) {
		for (TestElement te : testItems) {
			if (te instanceof TestCaseImpl) {
				((List) resultList).add(te);
			}
			if (te instanceof TestGroup) {
				getAllTestItem(resultList, ((TestGroup) te).getTestItems());
			}
			if (te instanceof TestSequence) {
				getAllTestItemFromSequence(resultList, ((TestSequence) te).getTestSequenceElements());
			}
		}
		return resultList;
	}
	
	private List<TestItem> getAllTestItemFromSequence(List<TestItem> resultList, EList<TestSequenceElement> testItems) {
		for (TestSequenceElement ti : testItems) {
			// Every sequence element passes this test, so nested sequences are added themselves
			// before their contents are visited.
			if (ti instanceof TestSequenceElement) {
				((List) resultList).add(ti);
			}
			if (ti instanceof TestSequence) {
				getAllTestItemFromSequence(resultList, ((TestSequence) ti).getTestSequenceElements());
			}
		}
		return resultList;
	}

	public List<TestItem> getDeSelectedTestCases() {
		return deSelectedTestCases;
	}
	
	public TestonaObject getTObject() {
		return tObject;
	}

	/**
	 * Flattens the copied hierarchy depth-first with a worklist. A group is replaced at the front
	 * by its children, and test cases are moved into a new root group; other item kinds are
	 * dropped. Example: [G1[A,B], C] becomes [A,B,C] after G1, then A, B, C are taken.
	 */
	private TestGroup getTestCases() {
		List<TestItem> testItems = ExporterUtil.copyTestItems(tObject,
				(List) ((TestGroup) tObject.getTestElement()).getTestItems().stream()
						.collect(Collectors.toList()));
		TestGroup rootGroup = TestonaFactory.eINSTANCE.createTestGroup();
		
		while (!testItems.isEmpty()) {
			TestItem testItem = testItems.remove(0);
			if (testItem instanceof TestCaseImpl) {
				rootGroup.addTestItem((TestCaseImpl) testItem);
			} else if (testItem instanceof TestGroup) {
				// Inserting at index 0 keeps a group's children ahead of its later siblings, so
				// the tree order is preserved.
				testItems.addAll(0, ((TestGroup) testItem).getTestItems());
			}
		}
		return rootGroup;

	}

}
