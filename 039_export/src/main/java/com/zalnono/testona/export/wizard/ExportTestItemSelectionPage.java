/*
 * Wizard page that lists the active editor's test elements in a checkbox tree and works out which
 * test items the user left unchecked. When the control is built, every element starts checked, and
 * checking or unchecking a node applies to its whole subtree. Each time the wizard asks this page
 * for the next page, the page collects all test items under the root group, removes the checked
 * ones and keeps the rest for the wizard to read. The viewer is held in a static field that
 * `getNextPage` and `getTreeViewer` share. A separate static helper walks given elements and
 * returns groups, sequences and cases de-duplicated by id.
 */
package com.zalnono.testona.export.wizard;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TestCaseImpl;
import com.zalnono.testona.impl.TestGroupImpl;
import com.zalnono.testona.impl.TestSequenceImpl;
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
	 * Error text shown when no active editor exists, in which case the page stays incomplete and
	 * both buttons are disabled.
	 */
	protected static final String NO_SELECTION_MSG = "The wizard cannot figure out what you are trying to export.";
	/**
	 * Static, so it holds the viewer from whichever instance last ran the editor branch of
	 * `createControl`, and it is null before any instance has done so.
	 */
	private static CheckboxTreeViewer treeViewer;
	/**
	 * The same list object is cleared and refilled on each `getNextPage` call, so callers holding
	 * it see the latest result.
	 */
	private List<TestItem> deSelectedTestCases = new ArrayList<TestItem>();
	/**
	 * Comes from the active editor in `createControl` and stays null when no editor is open.
	 */
	private TestonaObject testonaObject;

	protected ExportTestItemSelectionPage() {
		super("Test item selection", "Test item selection", null);
		setDescription("Select test items for exportation.");
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		// Two columns: the tree composite spans both on the first row, and the two buttons sit
		// side by side beneath it.
		container.setLayout(new GridLayout(2, false));

		Composite composite = new Composite(container, SWT.NONE);
		final GridLayout gridLayout = new GridLayout(1, false);

		composite.setLayout(gridLayout);
		final GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		composite.setLayoutData(gridData1);

		// Whether an editor is active decides which of the two branches below builds the page.
		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();

		final Button btnSelectAll = new Button(container, SWT.NONE);
		btnSelectAll.setBounds(0, 0, 75, 25);
		btnSelectAll.setText("Select all");

		final Button btnDeSelectAll = new Button(container, SWT.NONE);
		btnDeSelectAll.setBounds(0, 0, 75, 25);
		btnDeSelectAll.setText("Deselect all");

		if (activeEditor == null) {
			setErrorMessage(NO_SELECTION_MSG);
			setPageComplete(false);

			btnSelectAll.setEnabled(false);
			btnDeSelectAll.setEnabled(false);
		} else {
			testonaObject = activeEditor.getTestonaObject();

			treeViewer = new CheckboxTreeViewer(composite);

			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.horizontalSpan = 2;
			gridData.widthHint = 10;
			gridData.heightHint = 300;

			treeViewer.getTree().setLayoutData(gridData);
			treeViewer.setUseHashlookup(true);
			treeViewer.setContentProvider(new TestCaseTreeContentProvider());
			treeViewer.setLabelProvider(new TestCaseLabelProvider());
			// The root test element is the input, and the content provider supplies its children.
			treeViewer.setInput(testonaObject.getTestElement());
			treeViewer.expandAll();
			// Every element starts checked, so by default nothing is deselected and the page can
			// complete at once.
			treeViewer.setAllChecked(true);

			treeViewer.addCheckStateListener(createSelectionChangedListener(treeViewer));

			btnSelectAll.addListener(SWT.Selection, e -> selectAllItems(treeViewer));
			btnDeSelectAll.addListener(SWT.Selection, e -> deselectAllItems(treeViewer));

			setPageComplete(true);
		}
	}

	private Object deselectAllItems(CheckboxTreeViewer treeViewer) {
		treeViewer.setAllChecked(false);
		// With nothing checked the wizard treats the page as incomplete until the user checks an
		// element again.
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
			public void checkStateChanged(final CheckStateChangedEvent event) {
				// The element's checked state is copied onto all its descendants. Completeness
				// then depends on whether any element in the whole tree is still checked.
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

		List<TestItem> checkedTestItems = new ArrayList<>();
		List<TestItem> allTestItem = new ArrayList<>();

		for (Object o : treeViewer.getCheckedElements()) {
			// The exact runtime class is compared with these two types, and any other checked
			// object is cast to `TestItem`.
			if (!o.getClass().equals(TestGroup.class) && !o.getClass().equals(TestSequence.class)) {
				TestItem testItem = (TestItem) o;
				checkedTestItems.add(testItem);
			}
		}

		// Assumes the root test element is a `TestGroup`; any other root type throws
		// `ClassCastException` here.
		getAllTestItem(allTestItem, ((TestGroup) testonaObject.getTestElement()).getTestItems());

		deSelectedTestCases.clear();
		// Deselected means collected but not checked, tested with `contains`. For example, with
		// cases A, B and C in the tree and A and C checked, the list becomes [B].
		deSelectedTestCases
				.addAll(allTestItem.stream().filter(element -> !checkedTestItems.contains(element)).collect(Collectors.toList()));

		return getWizard().getNextPage(this);
	}

	/**
	 * Only `TestCaseImpl` elements are added. Groups are not added themselves, and the walk
	 * descends into groups and sequences.
	 */
	private List<TestItem> getAllTestItem(List<TestItem> resultList, EList<TestElement> testItems) {

		for (TestElement te : testItems) {
			if (te instanceof TestCaseImpl)
				resultList.add(te);
			if (te instanceof TestGroup) {
				getAllTestItem(resultList, ((TestGroup) te).getTestItems());
			}
			if (te instanceof TestSequence) {
				getAllTestItemFromSequence(resultList, ((TestSequence) te).getTestSequenceElements());
			}
		}
		return resultList;
	}

	/**
	 * Every element of the sequence is added, nested sequences included, and the walk then
	 * descends into each nested sequence.
	 */
	private List<TestItem> getAllTestItemFromSequence(List<TestItem> resultList, EList<TestSequenceElement> testItems) {
		for (TestSequenceElement ti : testItems) {
			if (ti instanceof TestSequenceElement)
				resultList.add(ti);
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
		return testonaObject;
	}

	/**
	 * A null array yields an empty list. Otherwise the result follows the order of `objects` and
	 * of the depth-first walk.
	 */
	public static List<TestItem> getSelectedTestItems(Object[] objects) {
		List<TestItem> exportElements = new ArrayList<TestItem>();
		List<Integer> alreadyCoveredIds = new ArrayList<Integer>();
		if (objects == null) {
			return exportElements;
		}
		for (Object testElement : objects) {
			checkElement(testElement, alreadyCoveredIds, exportElements);
		}
		return exportElements;
	}

	/**
	 * Ids keep duplicates out of the result. Because a group's or sequence's children are marked
	 * covered before they are visited, a container's contents are not added on their own. For
	 * example, [G] holding c1 and c2 gives [G], and [G, c1] also gives [G], but [c1, G] gives [c1,
	 * G].
	 */
	private static void checkElement(Object element, List<Integer> alreadyCoveredIds, List<TestItem> exportElements) {
		if (element instanceof TestCaseImpl) {
			TestCaseImpl testCase = (TestCaseImpl) element;
			if (!alreadyCoveredIds.contains(testCase.getId())) {
				exportElements.add(testCase);
				alreadyCoveredIds.add(testCase.getId());
			}
		}

		if (element instanceof TestGroupImpl) {
			TestGroupImpl testGroup = (TestGroupImpl) element;
			if (!alreadyCoveredIds.contains(testGroup.getId())) {
				exportElements.add(testGroup);
				alreadyCoveredIds.add(testGroup.getId());
				if (!testGroup.getTestItems().isEmpty()) {
					coverChildren(alreadyCoveredIds, exportElements, testGroup);
				}
			}
			if (!testGroup.getTestItems().isEmpty()) {
				coverChildren(alreadyCoveredIds, exportElements, testGroup);
			}
		}

		if (element instanceof TestSequenceImpl) {
			TestSequenceImpl testSequence = (TestSequenceImpl) element;
			if (!alreadyCoveredIds.contains(testSequence.getId())) {
				exportElements.add(testSequence);
				alreadyCoveredIds.add(testSequence.getId());
				if (!testSequence.getTestSequenceElements().isEmpty()) {
					coverTestSteps(alreadyCoveredIds, exportElements, testSequence);
				}
			}
			if (!testSequence.getTestSequenceElements().isEmpty()) {
				coverTestSteps(alreadyCoveredIds, exportElements, testSequence);
			}
		}
	}

	private static void coverTestSteps(List<Integer> alreadyCoveredIds, List<TestItem> exportElements, TestSequenceImpl testSequence) {
		for (TestSequenceElement child : testSequence.getTestSequenceElements()) {
			// All child ids are marked first, so the recursive visit below skips the children
			// themselves and only marks their descendants.
			alreadyCoveredIds.add(child.getId());
		}
		for (TestSequenceElement child : testSequence.getTestSequenceElements()) {
			checkElement(child, alreadyCoveredIds, exportElements);
		}
	}

	private static void coverChildren(List<Integer> alreadyCoveredIds, List<TestItem> exportElements, TestGroupImpl testGroup) {
		for (TestElement child : testGroup.getTestItems()) {
			alreadyCoveredIds.add(child.getId());
		}
		for (TestElement child : testGroup.getTestItems()) {
			checkElement(child, alreadyCoveredIds, exportElements);
		}
	}

	/**
	 * Returns null until some instance's `createControl` has built a viewer.
	 */
	public static CheckboxTreeViewer getTreeViewer() {
		return treeViewer;
	}

}
