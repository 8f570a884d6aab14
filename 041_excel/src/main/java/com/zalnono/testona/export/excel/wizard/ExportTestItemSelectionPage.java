/*
 * Wizard page that lets the user choose which test items of the active editor's test element to
 * export, using a checkbox tree that starts fully expanded and fully checked. Checking or
 * unchecking a node applies to its whole subtree, and the page counts as complete only while at
 * least one element is checked. When the wizard asks for the next page, every test item reachable
 * from the root group that is not checked is recorded, and later pages can read that list through
 * getDeSelectedTestCases.
 */
package com.zalnono.testona.export.excel.wizard;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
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
	 * Shown as the page error when no Testona editor is active; the tree is then never created.
	 */
	protected static final String NO_SELECTION_MSG = "The wizard cannot figure out what you are trying to export.";

	private CheckboxTreeViewer treeViewer;
	/**
	 * Refilled on each getNextPage call with the items reachable from the root that the user left
	 * unchecked.
	 */
	private List<TestItem>     deSelectedTestCases = new ArrayList<>();
	private TestonaObject      tObject;

	protected ExportTestItemSelectionPage() {
		super("Test item selection", "Test item selection", null);
		setDescription("Select test items for exportation.");
	}

	@Override
	public void createControl(Composite parent) {
		final Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(2, false));

		Composite composite = new Composite(container, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);
		GridData compositeLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		composite.setLayoutData(compositeLayoutData);

		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();

		final Button btnSelectAll = new Button(container, SWT.NONE);
		btnSelectAll.setBounds(0, 0, 75, 25);
		btnSelectAll.setText("Select all");

		final Button btnDeSelectAll = new Button(container, SWT.NONE);
		btnDeSelectAll.setBounds(0, 0, 75, 25);
		btnDeSelectAll.setText("Deselect all");

		// Without an editor, treeViewer and tObject stay null and the page stays incomplete.
		if (activeEditor == null) {
			setErrorMessage(NO_SELECTION_MSG);
			setPageComplete(false);
			btnSelectAll.setEnabled(false);
			btnDeSelectAll.setEnabled(false);
		} else {
			TestonaObject testonaObject = activeEditor.getTestonaObject();
			tObject = activeEditor.getTestonaObject();

			treeViewer = new CheckboxTreeViewer(composite);
			final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.horizontalSpan = 2;
			gridData.widthHint = 10;
			gridData.heightHint = 300;

			treeViewer.getTree().setLayoutData(gridData);

			treeViewer.setUseHashlookup(true);
			treeViewer.setContentProvider(new TestCaseTreeContentProvider());
			treeViewer.setLabelProvider(new TestCaseLabelProvider());
			treeViewer.setInput(testonaObject.getTestElement());
			// Expanding first makes every item exist in the tree before all of them are checked.
			treeViewer.expandAll();
			treeViewer.setAllChecked(true);
			treeViewer.addCheckStateListener(createSelectionChangedListener(treeViewer));

			btnSelectAll.addListener(SWT.Selection, (e) -> selectAllItems(treeViewer));
			btnDeSelectAll.addListener(SWT.Selection, (e) -> deselectAllItems(treeViewer));

			setPageComplete(true);
		}
	}

	/**
	 * Returns null only to fit the expression lambda in the listener; nothing reads the value.
	 */
	private Object deselectAllItems(CheckboxTreeViewer treeViewer) {
		treeViewer.setAllChecked(false);
		setPageComplete(false);
		return null;
	}

	private Object selectAllItems(CheckboxTreeViewer treeViewer) {
		treeViewer.setAllChecked(true);
		setPageComplete(true);
		return null;
	}

	private ICheckStateListener createSelectionChangedListener(CheckboxTreeViewer treeViewer) {
		return new ICheckStateListener() {
			@Override
			public void checkStateChanged(final CheckStateChangedEvent event) {
				// Applies the new state to the clicked element and all its descendants; the page
				// stays completable while anything is still checked.
				treeViewer.setSubtreeChecked(event.getElement(), event.getChecked());
				setPageComplete(treeViewer.getCheckedElements().length > 0);
			}
		};
	}

	@Override
	public IWizardPage getNextPage() {
		if (getWizard() == null) {
			return null;
		}

		List<TestItem> checkedTestItems = new ArrayList<TestItem>();
		List<TestItem> allTestItem      = new ArrayList<TestItem>();

		// Elements whose runtime class is exactly TestGroup or TestSequence are skipped; every
		// other checked element is cast to TestItem.
		for (final Object o : treeViewer.getCheckedElements()) {
			if (!o.getClass()
					.equals(TestGroup.class)
					&& !o	.getClass()
							.equals(TestSequence.class))
			{
				TestItem testItem = (TestItem) o;
				checkedTestItems.add(testItem);
			}
		}

		// Assumes the editor's root element is a TestGroup. Example: root holds cases A and B plus
		// sequence S containing X; with A and X checked, the full list is A, B, X, so the
		// deselected list becomes B.
		getAllTestItem(allTestItem, ((TestGroup) tObject.getTestElement()).getTestItems());
		// Cleared first so going Back and Next again does not accumulate stale entries.
		deSelectedTestCases.clear();
		deSelectedTestCases.addAll(allTestItem	.stream()
												.filter(element -> !checkedTestItems.contains(element))
												.collect(Collectors.toList()));

		return getWizard().getNextPage(this);
	}

	/**
	 * Walks the tree depth first: test cases are collected, groups are descended into, and
	 * sequences hand off to the sequence walk, all appending to the same resultList.
	 */
	private List<TestItem> getAllTestItem(List<TestItem> resultList, EList<TestElement> testItems) {
		for (final TestElement testElement : testItems) {
			if (testElement instanceof TestCaseImpl)
				resultList.add((TestItem) testElement);
			if (testElement instanceof TestGroup)
				getAllTestItem(
						resultList,
						((TestGroup) testElement).getTestItems());
			if (testElement instanceof TestSequence)
				getAllTestItemFromSequence(
						resultList,
						((TestSequence) testElement).getTestSequenceElements());
		}
		return resultList;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<TestItem> getAllTestItemFromSequence(List<TestItem> resultList, EList<TestSequenceElement> testItems) {
		for (final TestSequenceElement sequenceElement : testItems) {
			// added through the raw list, sequence elements are not typed as test items
			if (sequenceElement instanceof TestSequenceElement)
				((List) resultList).add(sequenceElement);
			if (sequenceElement instanceof TestSequence)
				getAllTestItemFromSequence(
						resultList,
						((TestSequence) sequenceElement).getTestSequenceElements());
		}
		return resultList;
	}

	/**
	 * Returns the same list instance that getNextPage refills; it is empty until Next has been
	 * requested.
	 */
	public List<TestItem> getDeSelectedTestCases() {
		return deSelectedTestCases;
	}

	/**
	 * The editor's Testona object captured in createControl, or null when no editor was active.
	 */
	public TestonaObject getTObject() {
		return tObject;
	}
}
