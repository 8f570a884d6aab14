package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.impl.TestStepImpl;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.testcasetree.TestCaseLabelProvider;
import com.zalnono.testona.providers.TestCaseTreeContentProvider;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ExportTestItemSelectionPage extends WizardPage {

    protected static final String NO_SELECTION_MSG = "The wizard cannot figure out what you are trying to export.";

    /**
     * This field is static, so getTreeViewer and the button listeners see the viewer of the most
     * recently created page.
     */
    private static CheckboxTreeViewer treeViewer;

    public ExportTestItemSelectionPage() {
        super("Test item selection", "Test item selection", null);
        setDescription("Select test items for exportation.");
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        setControl(container);
        container.setLayout(new GridLayout(2, false));

        Composite composite = new Composite(container, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        composite.setLayout(gridLayout);
        // Spans both columns of the container so the two buttons sit side by side below the tree.
        GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true,2,1);
        composite.setLayoutData(gridData1);

        ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();

        // Without an active editor, only the error message is shown and no tree is built.
        if (activeEditor == null) {
            setErrorMessage(NO_SELECTION_MSG);
        } else {
            treeViewer = new CheckboxTreeViewer(composite);
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            gridData.horizontalSpan = 2;
            // A small width hint keeps long labels from widening the dialog. The tree still fills
            // the available width through FILL and grab.
            gridData.widthHint = 10;
            gridData.heightHint = 300;
            treeViewer.getTree().setLayoutData(gridData);
            // Hash lookup requires the tree elements to have consistent equals and hashCode.
            treeViewer.setUseHashlookup(true);
            treeViewer.setContentProvider(new TestCaseTreeContentProvider());
            treeViewer.setLabelProvider(new TestCaseLabelProvider());
            treeViewer.setInput(activeEditor.getTestonaObject().getTestElement());
            treeViewer.expandAll();
            // Everything starts checked, which is why the page is marked complete below.
            treeViewer.setAllChecked(true);
            treeViewer.addCheckStateListener(createSelectionChangedListener(treeViewer));
        }

        Button btnSelectAll = new Button(container, SWT.NONE);
        btnSelectAll.setBounds(0, 0, 75, 25);
        btnSelectAll.setText("Select all");
        btnSelectAll.addListener(SWT.Selection, e -> selectAllItems(treeViewer));
        btnSelectAll.setEnabled(activeEditor != null);

        Button btnDeSelectAll = new Button(container, SWT.NONE);
        btnDeSelectAll.setBounds(0, 0, 75, 25);
        btnDeSelectAll.setText("Deselect all");
        btnDeSelectAll.addListener(SWT.Selection, e -> deselectAllItems(treeViewer));
        btnDeSelectAll.setEnabled(activeEditor != null);

        setPageComplete(true);

    }

    private Object deselectAllItems(CheckboxTreeViewer treeViewer) {
        treeViewer.setAllChecked(false);
        // With nothing checked there is nothing to export, so the page cannot finish.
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

            public void checkStateChanged(CheckStateChangedEvent event) {

                // Checking or unchecking an element applies the same state to its whole subtree,
                // so a group or sequence carries all its children with it.
                treeViewer.setSubtreeChecked(event.getElement(), event.getChecked());

                // Checking a test step also checks the sequence that contains it, so the step is
                // not left without its parent in the export. Unchecking a step never unchecks the
                // sequence.
                if (event.getElement() instanceof TestStepImpl) {
                    Object parentTestSequence = ((TestStepImpl) event.getElement()).eContainer();
                    if (event.getChecked() && !treeViewer.getChecked(parentTestSequence)) {
                        treeViewer.setChecked(parentTestSequence, event.getChecked());
                    }
                }

                // The wizard can only finish while at least one element is checked.
                setPageComplete(treeViewer.getCheckedElements().length > 0);
            }

        };
    }

    public static List<TestItem> getSelectedTestItems(Object[] objects) {
        List<TestItem> exportElements = new ArrayList<TestItem>();
        // Returns an empty list when nothing is checked or the editor has no test object.
        if (objects != null && objects.length != 0 && EditorHelper.getActiveTestonaEditor().getTestonaObject() != null) {
            exportElements = checkElements(objects);
            return exportElements;
        }
        return exportElements;
    }

    /**
     * Collects all TestItems of the active editor's test group, copies them and removes every test case and test step whose ID
     * is not among the given checked objects.
     * 
     * @param objects
     *                Given objects from checkTreeViewer
     * @return List with TestItems which can be exported.
     */
    private static List<TestItem> checkElements(Object[] objects) {

        List<TestItem> allItems = new ArrayList<TestItem>();
        // The active editor's root element must be a TestGroup. Any other type fails this cast.
        allItems.addAll((Collection) ((TestGroup) EditorHelper.getActiveTestonaEditor().getTestonaObject().getTestElement()).getTestItems().stream().collect(Collectors.toList()));

        // Every checked object must be a TestItem. Matching is done by ID, so the items returned
        // by copyTestItems must keep the IDs shown in the tree.
        return removeItemsFromList(Arrays.asList(objects).stream().map(TestItem.class::cast).map(e -> e.getId()).collect(Collectors.toList()),
                ExporterUtil.copyTestItems(EditorHelper.getActiveTestonaEditor().getTestonaObject(), allItems));

    }

    /**
     * Removes TestItems which aren't in given checks elements list. These checks are an IDs from TestItems witch are checked in checkTreeViewer. If the test item is a test group, then remove items, which didn't have
     * its sibling test items in checks and a test step or a test case which is not checked.
     * 
     * @param idsFromObjects
     *                 Ids from checks. Elements which are checked in checkTreeViewer.
     * @param testItemList
     *                 List with TestItems which can be exported.
     * @return List with TestItems which can be exported. Test groups have the test items with the ID from checks and are checked themselves.
     */
    private static List<TestItem> removeItemsFromList(List<Integer> idsFromObjects, List<TestItem> testItemList) {
        ListIterator<TestItem> iterator = testItemList.listIterator();

        while (iterator.hasNext()) {
            TestItem currentItem = iterator.next();

            // removes test cases and test steps whose IDs are not in idsFromObjects.
            if (!(currentItem instanceof TestCase) && !(currentItem instanceof TestStep) || idsFromObjects.contains(currentItem.getId())) {
                if (currentItem instanceof TestGroup) {
                    handleTestGroup(idsFromObjects, iterator, currentItem);
                }
                if (currentItem instanceof TestSequence) {
                    handleTestSequence(idsFromObjects, iterator, currentItem);
                }
            } else {
                iterator.remove();
            }
        }
        return testItemList;
    }

    /**
     * Removes the test cases and test steps of the given test group whose IDs are not checked. Nested test groups and test
     * sequences are handled recursively.
     * 
     * @param idsFromObjects
     *                 Ids from checks. Elements which are checked in checkTreeViewer.
     * @param passedItem
     *                 TestGroup which TestItems are checked.
     * @return Same TestGroup as given. The test group may have fewer test items than before.
     */
    private static TestItem removeItemFromTestGroup(List<Integer> idsFromObjects, TestGroup passedItem) {
        TestGroup testGroup = passedItem;
        // Children are detached first and filtered in a separate list. The iterator's remove, set
        // and add then never touch the model's live list, and the survivors are added back in
        // their original order.
        List<TestItem> itemsFromGroup = passedItem.getTestItems().stream().map(TestItem.class::cast).collect(Collectors.toList());
        itemsFromGroup.stream().forEach(e -> testGroup.removeTestItem((TestElement) e));

        ListIterator<TestItem> iterator = itemsFromGroup.listIterator();
        while (iterator.hasNext()) {
            TestItem currentItem = iterator.next();

            if (!(currentItem instanceof TestCase) && !(currentItem instanceof TestStep) || idsFromObjects.contains(currentItem.getId())) {
                if (currentItem instanceof TestGroup) {
                    handleTestGroup(idsFromObjects, iterator, currentItem);
                }
                if (currentItem instanceof TestSequence) {
                    handleTestSequence(idsFromObjects, iterator, currentItem);
                }
            } else {
                iterator.remove();
            }
        }
        testGroup.addTestItems(itemsFromGroup.stream().map(TestElement.class::cast).collect(Collectors.toList()));
        return testGroup;

    }

    /**
     * Works like removeItemFromTestGroup on the test sequence elements: unchecked test steps are removed, nested test
     * sequences are handled recursively.
     * 
     * @param idsFromObjects
     *                 Ids from checks. Elements which are checked in checkTreeViewer.
     * @param passedItem
     *                 TestSequence which TestItems are checked.
     * @return Same TestSequence as given. The test sequence may have fewer test items than before.
     */
    private static TestItem removeItemFromTestSequence(List<Integer> idsFromObjects, TestSequence passedItem) {
        TestSequence testSequence = passedItem;
        List<TestItem> itemsFromSequence = passedItem.getTestSequenceElements().stream().map(TestItem.class::cast).collect(Collectors.toList());
        itemsFromSequence.stream().forEach(e -> testSequence.removeTestSequenceElement((TestSequenceElement) e));

        ListIterator<TestItem> iterator = itemsFromSequence.listIterator();
        while (iterator.hasNext()) {
            TestItem currentItem = iterator.next();

            // In a sequence only test steps are filtered by ID. Other non-sequence elements are
            // always kept.
            if (currentItem instanceof TestStep && !idsFromObjects.contains(currentItem.getId())) {
                iterator.remove();
                continue;
            }
            if (currentItem instanceof TestSequence) {
                handleTestSequence(idsFromObjects, iterator, currentItem);
            }
        }
        testSequence.addTestSequenceElements(itemsFromSequence.stream().map(TestSequenceElement.class::cast).collect(Collectors.toList()));
        return testSequence;

    }

    /*
     * Handles removing, adding, setting of test items during the test group iteration. If current test group is empty after filtering and not checked,
     * it will be removed. If it is checked, it will be set. If it still contains test items but is not checked, it is replaced by its test items.
     * 
     * @param idsFromObjects Ids from checks. Elements which are checked in checkTreeViewer.
     * 
     * @param iterator Current ListIterator with TestItems for iteration.
     * 
     * @param currentItem Current TestItem.
     */
    private static void handleTestGroup(List<Integer> idsFromObjects, ListIterator<TestItem> iterator, TestItem currentItem) {
        // An unchecked group that still has children is flattened. Its children take its place in
        // the parent list. For example, parent [A, G(x, y), B] with G unchecked becomes [A, x, y,
        // B].
        TestItem ti = removeItemFromTestGroup(idsFromObjects, (TestGroup) currentItem);
        if (((TestGroup) ti).getTestItems().isEmpty()) {
            if (!idsFromObjects.contains(currentItem.getId())) {
                iterator.remove();
            } else {
                iterator.set(ti);
            }
        } else {
            if (idsFromObjects.contains(currentItem.getId())) {
                iterator.set(ti);
            } else {
                List<TestItem> children = ((TestGroup) ti).getTestItems().stream().map(TestItem.class::cast).collect(Collectors.toList());
                // set must come before add, because ListIterator.set throws after an add. The
                // added items go in before the cursor, so next() does not visit them again. They
                // were already filtered by the recursive call.
                iterator.set(children.get(0));
                children.remove(0);
                if (!children.isEmpty()) {
                    for (TestItem testItem : children) {
                        iterator.add(testItem);
                    }
                }
            }

        }

    }

    /*
     * Handles removing and setting of test items during the test sequence iteration. If current test sequence is empty after filtering and not checked,
     * it will be removed. If it is checked, it will be set.
     * 
     * @param idsFromObjects Ids from checks. Elements which are checked in checkTreeViewer.
     * 
     * @param iterator Current ListIterator with TestItems for iteration.
     * 
     * @param currentItem Current TestItem.
     */
    private static void handleTestSequence(List<Integer> idsFromObjects, ListIterator<TestItem> iterator, TestItem currentItem) {
        TestItem ti = removeItemFromTestSequence(idsFromObjects, (TestSequence) currentItem);
        // Unlike a group, an unchecked sequence that still has elements is not flattened. It stays
        // in the list as the same, already filtered instance.
        if (((TestSequence) ti).getTestSequenceElements().isEmpty()) {
            if (!idsFromObjects.contains(currentItem.getId())) {
                iterator.remove();
            } else {
                iterator.set(ti);
            }
        } else {
            if (idsFromObjects.contains(currentItem.getId())) {
                iterator.set(ti);
            }
        }

    }

    public static CheckboxTreeViewer getTreeViewer() {
        return treeViewer;
    }

}
