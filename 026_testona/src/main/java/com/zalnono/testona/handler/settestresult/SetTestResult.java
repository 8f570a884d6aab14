/*
 * Sets one result type on each test item selected in the active editor's test case tree, and on
 * the children of selected sequences and groups that are collapsed in that tree. execute reads the
 * selection and the tree's visible expanded elements and stores the expanded elements in a field.
 * getCollapsedChildren reads that field, so execute must fill it first. The change runs inside one
 * RecordingCommand on the transactional editing domain, so all tag changes form a single undoable
 * step. An item with no TestResult tag gets a new one, and an existing tag is updated in place.
 */
package com.zalnono.testona.handler.settestresult;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.impl.TestGroupImpl;
import com.zalnono.testona.impl.TestSequenceImpl;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;

public class SetTestResult {

    /**
     * Snapshot of the viewer's visible expanded elements, set by execute. A selected sequence or
     * group found here adds no children in getCollapsedChildren.
     */
    private List<Object> expandedElements;

    /**
     * @param event
     * @return Object
     * @throws ExecutionException
     */
    public Object execute(ExecutionEvent event, ResultType newResultType) throws ExecutionException {

        ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();

        // With no active editor nothing changes and the method returns false, while its other
        // exits return null.
        if (editor == null) {
            return false;
        }

        ISelection selection = editor.getTestCaseTree().getTreeViewer().getSelection();

        // The selection must be an IStructuredSelection, and its elements are expected to be
        // TestItem instances.
        final List<?> selectionList = ((IStructuredSelection) selection).toList();
        // This must be set before getCollapsedChildren runs, because that method reads the field.
        expandedElements = Arrays.asList(editor.getTestCaseTree().getTreeViewer().getVisibleExpandedElements());
        final List<TestItem> finalTestItemSet = getCollapsedChildren(selectionList);
        // An empty selection leaves the model untouched, so no editing domain is looked up.
        if (finalTestItemSet.isEmpty()) {
            return null;
        }

        // The first item's editing domain is used for the whole batch, so every item is expected
        // to live in that same domain.
        TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(finalTestItemSet.get(0));
        ModelHelper.executeEMFCommand(editingDomain, new RecordingCommand(editingDomain, "Set Test Result") {
            @Override
            protected void doExecute() {
                for (TestItem testItem : finalTestItemSet) {
                    // The tag is looked up by the type name "TestResult". Reusing an existing tag
                    // keeps each item at a single result tag.
                    TestResult tag = (TestResult) testItem.getTagByType("TestResult");
                    if (tag == null) {
                        TestResult newTag = TestresultFactory.eINSTANCE.createTestResult();
                        newTag.setResult(newResultType);
                        testItem.addTag(newTag);
                    } else {
                        tag.setResult(newResultType);
                    }
                }
            }
        });
        return null;
    }

    /**
     * Maps the label of the menu item that fired the event to a ResultType, for example "Not
     * Completed" to NOT_COMPLETED. The trigger must be an SWT Event whose widget is a MenuItem,
     * and any other label throws a plain Exception.
     */
    private ResultType getResultType(ExecutionEvent event) throws Exception {

        Event eventTrigger = (Event) event.getTrigger();
        String resultTypeAsString = ((MenuItem) eventTrigger.widget).getText();

        switch (resultTypeAsString) {
            case "FAILED":
                return ResultType.FAILED;
            case "N/A":
                return ResultType.NA;
            case "No Run":
                return ResultType.NO_RUN;
            case "Not Completed":
                return ResultType.NOT_COMPLETED;
            case "Passed":
                return ResultType.PASSED;
            default:
                throw new Exception();
        }

    }

    /**
     * @param selectionList
     * @return List<TestItem>
     */
    @SuppressWarnings("unchecked")
    private List<TestItem> getCollapsedChildren(List<?> selectionList) {

        // The result starts as a copy of the whole selection, and children of collapsed containers
        // are appended after it.
        List<TestItem> returnList = new ArrayList<>((List<TestItem>) selectionList);

        for (Object object : selectionList) {
            if (!(object instanceof TestSequence || object instanceof TestGroup)) {
                continue;
            }

            // Only collapsed sequences and groups pass this check. An expanded one contributes
            // just itself.
            if (expandedElements.contains(object)) {
                continue;
            }

            // A sequence adds only its direct elements, with no recursion.
            if (object instanceof TestSequenceImpl) {
                TestSequenceImpl testSequence = (TestSequenceImpl) object;
                for (TestSequenceElement testStep : testSequence.getTestSequenceElements()) {
                    returnList.add(testStep);
                }
            } else if (object instanceof TestGroupImpl) {
                TestGroupImpl testGroup = (TestGroupImpl) object;
                // A group adds each direct test item and also recurses over its items, so
                // collapsed sub-groups and sub-sequences add their own children too.
                for (TestElement testCase : testGroup.getTestItems()) {
                    returnList.add(testCase);
                    returnList.addAll(getCollapsedChildren(testGroup.getTestItems()));
                }
            }
        }

        return returnList;
    }
}
