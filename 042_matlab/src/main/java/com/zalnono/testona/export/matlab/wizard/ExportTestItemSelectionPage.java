/*
 * First wizard page: it shows the active editor's test sequences in a checkbox tree and turns the
 * user's choice into a list of unchecked test steps. createControl builds the tree from
 * getTestSequences. The check listener and the two buttons tie page completeness to whether
 * anything is checked. getNextPage walks the full model to collect every test step that is not
 * checked, and the wizard reads that list through getDeSelectedTestCases, so the list only
 * reflects the tree once the user has moved past this page.
 */
package com.zalnono.testona.export.matlab.wizard;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.impl.TestStepImpl;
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
    protected final static String NO_SELECTION_MSG = "The wizard cannot figure out what you are trying to export.";
    private CheckboxTreeViewer treeViewer;
    /**
     * Filled by getNextPage; the same list instance is cleared and refilled each time, so anyone
     * holding it sees the latest result.
     */
    private List<TestItem> deSelectedTestCases = new ArrayList<TestItem>();
    /**
     * Test object of the editor that was active when the page was built; null when there was none.
     */
    private TestonaObject tObject;

    protected ExportTestItemSelectionPage() {
        super("Test item selection", "Test item selection", null);

        // Description
        setDescription("Select test items for exportation.");
    }

    /**
     * This method creates the wizard page.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        // Two columns: the tree composite spans both, and the Select all and Deselect all buttons
        // share the row below it.
        container.setLayout(new GridLayout(2, false));
        Composite composite = new Composite(container, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        composite.setLayout(gridLayout);
        GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        composite.setLayoutData(gridData1);

        ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();

        Button btnSelectAll = new Button(container, SWT.NONE);
        btnSelectAll.setBounds(0, 0, 75, 25);
        btnSelectAll.setText("Select all");

        Button btnDeSelectAll = new Button(container, SWT.NONE);
        btnDeSelectAll.setBounds(0, 0, 75, 25);
        btnDeSelectAll.setText("Deselect all");

        // Without an active editor the tree is never created, so treeViewer stays null and the
        // page cannot complete.
        if (null == activeEditor) {
            setErrorMessage(NO_SELECTION_MSG);
            setPageComplete(false);
            btnSelectAll.setEnabled(false);
            btnDeSelectAll.setEnabled(false);
        }
        else {
            this.tObject = activeEditor.getTestonaObject();

            treeViewer = new CheckboxTreeViewer(composite);
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            gridData.horizontalSpan = 2;
            gridData.widthHint = 10;
            gridData.heightHint = 300;
            treeViewer.getTree().setLayoutData(gridData);

            // provide the viewer with utility functionality
            treeViewer.setUseHashlookup(true);
            // show corresponding content
            treeViewer.setContentProvider(new TestCaseTreeContentProvider());
            // translate representation
            treeViewer.setLabelProvider(new TestCaseLabelProvider());
            treeViewer.setInput(getTestSequences());
            treeViewer.expandAll();
            // Every item starts checked, so by default nothing is excluded from the export.
            treeViewer.setAllChecked(true);
            treeViewer.addCheckStateListener(createSelectionChangedListener(treeViewer));

            btnSelectAll.addListener(SWT.Selection, e -> selectAllItems(treeViewer));
            btnDeSelectAll.addListener(SWT.Selection, e -> deselectAllItems(treeViewer));

            setPageComplete(true);
        }
    }

    /**
     * Clearing every check also marks the page incomplete, matching the listener's rule that at
     * least one checked element is needed.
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
            public void checkStateChanged(CheckStateChangedEvent event) {
                // Checking or unchecking a node applies to its whole subtree, so toggling a
                // sequence toggles its steps too.
                treeViewer.setSubtreeChecked(event.getElement(), event.getChecked());

                setPageComplete(treeViewer.getCheckedElements().length > 0);
            }
        };
    }

    public IWizardPage getNextPage() {
        if (getWizard() == null) {
            return null;
        }

        List<TestItem> checkedTestItems = new ArrayList<TestItem>();
        List<TestItem> allTestItem = new ArrayList<TestItem>();
        // Only TestStepImpl instances count; checked sequences or groups in the tree are ignored
        // here.
        for (Object o : treeViewer.getCheckedElements()) {
            if (o instanceof TestStepImpl) {
                checkedTestItems.add((TestItem) o);
            }
        }

        // The root test element must be a TestGroup for this cast; the walk covers the whole
        // model, not just the sequences shown in the tree.
        getAllTestItem(allTestItem, ((TestGroup) tObject.getTestElement()).getTestItems());
        deSelectedTestCases.clear();
        deSelectedTestCases.addAll(allTestItem.stream()
                .filter(element -> isElementNotChecked(element, checkedTestItems))
                .collect(Collectors.toList()));

        return getWizard().getNextPage(this);

    }

    private boolean isElementNotChecked(TestItem element, List<TestItem> checkedTestItems) {
        for (TestItem ti : checkedTestItems) {
            // Items are matched by id, so a model step counts as checked when its id equals that
            // of a checked tree step.
            if (ti.getId() == element.getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Depth-first walk that appends every TestStepImpl, descending into groups directly and into
     * sequences through getAllTestItemFromSequence.
     */
    private void getAllTestItem(List<TestItem> resultList, EList<TestElement> testItems) {
        for (TestElement te : testItems) {
            if (te instanceof TestStepImpl) {
                resultList.add((TestItem) te);
            }

            if (te instanceof TestGroup) {
                getAllTestItem(resultList, ((TestGroup) te).getTestItems());
            }

            if (te instanceof TestSequence) {
                getAllTestItemFromSequence(resultList,
                        ((TestSequence) te).getTestSequenceElements());
            }

        }
    }

    /**
     * Appends every test step of the sequence and recurses into nested sequences.
     * The list returned is resultList itself.
     */
    private List<TestItem> getAllTestItemFromSequence(List<TestItem> resultList,
            EList<TestSequenceElement> testItems) {
        for (TestSequenceElement ti : testItems) {
            if (ti instanceof TestStepImpl) {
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
     * Builds the tree input from the items returned by ExporterUtil.copyTestItems rather than from
     * the editor's own list, and flattens groups into one new root group that holds only
     * sequences.
     */
    private TestGroup getTestSequences() {
        List<TestItem> testItems = ExporterUtil.copyTestItems(tObject, (List) ((TestGroup) tObject.getTestElement()).getTestItems()
                .stream()
                .collect(Collectors.toList()));

        TestGroup rootGroup = TestonaFactory.eINSTANCE.createTestGroup();
        // Group children are inserted at the front, which keeps depth-first order: [G1(S1, S2),
        // S3] becomes [S1, S2, S3], and all three sequences are added in that order; items that
        // are neither group nor sequence are dropped.
        while (!testItems.isEmpty()) {
            TestItem testItem = testItems.remove(0);

            if (testItem instanceof TestSequence) {
                rootGroup.addTestItem((TestSequence) testItem);
            }
            else if (testItem instanceof TestGroup) {
                testItems.addAll(0, ((TestGroup) testItem).getTestItems());
            }
        }
        return rootGroup;
    }
}
