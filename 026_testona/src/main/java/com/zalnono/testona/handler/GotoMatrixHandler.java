/*
 * Moves focus from the diagram to the test matrix and selects a starting mark there. The diagram
 * selection is cleared and the matrix control is focused. If a diagram element was selected and
 * the test case tree shows test items, the new mark pairs the first visible test item with a tree
 * item chosen from that element.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedTestCaseTree;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.Pair;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class GotoMatrixHandler extends AbstractHandler {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        final IEditorPart activeEditor = HandlerUtil.getActiveEditor(event);
        final ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
        if (currentSelection instanceof IStructuredSelection && activeEditor instanceof TestonaEditor) {
            final TestonaEditor editor = (TestonaEditor) activeEditor;

            // The diagram selection is emptied here, but currentSelection was taken from the event
            // earlier, so the code below still works on the earlier choice.
            editor.getDiagramGraphicalViewer().setSelection(StructuredSelection.EMPTY);

            final ITestMatrix testMatrix = editor.getTestMatrix();
            // The test matrix object is also an SWT Control, and it is cast so it can take focus.
            final Control matrixControl = (Control) testMatrix;
            final ISynchronizedTestCaseTree testCaseTree = (ISynchronizedTestCaseTree) editor.getTestCaseTree();

            matrixControl.setFocus();

            final List<TestItem> visibleTestItems = testCaseTree.getVisibleTestItems();

            if (!currentSelection.isEmpty()) {
                final Object selectedObject = ((IStructuredSelection) currentSelection).getFirstElement();
                if (selectedObject instanceof TestonaTreeItemEditPart) {
                    final TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) selectedObject;
                    // With no visible test items there is no row to select, so focus moves but no
                    // mark is set.
                    if (!visibleTestItems.isEmpty()) {
                        final TreeItem treeItem = DiagramHelper.getModelElementByEditPart(selectedObject, TreeItem.class);
                        // An expanded item that has children, or an anchor item, is replaced by
                        // the leftmost visible child that DiagramHelper finds. A collapsed item or
                        // a leaf is used as it is.
                        if ((treeItem.isCollapsed() == false && treeItem.getChildren().isEmpty() == false) || editPart.isAnchor()) {
                            testMatrix.setSelectedMark(new Pair<TestItem, TreeItem>(visibleTestItems.get(0), DiagramHelper.findLeftMostVisibleChild(editor, treeItem)));
                        } else {
                            testMatrix.setSelectedMark(new Pair<TestItem, TreeItem>(visibleTestItems.get(0), treeItem));
                        }
                    }
                } else if (selectedObject instanceof TestonaTreeEditPart && !visibleTestItems.isEmpty()) {
                    // When the tree itself is selected, the leftmost visible child is requested
                    // with null as the item.
                    testMatrix.setSelectedMark(new Pair<TestItem, TreeItem>(visibleTestItems.get(0), DiagramHelper.findLeftMostVisibleChild(editor, null)));
                }
            }
        }
        return null;
    }
}
