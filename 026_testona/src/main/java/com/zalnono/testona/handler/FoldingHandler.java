/*
 * Serves the fold, unfold, toggle-fold, show-subtree, show-anchor and toggle-subtree diagram
 * commands, choosing the action by command id. execute first resolves the selection to both a
 * TestonaTreeItemEditPart and its TreeItem, whichever of the two was selected, and finds an
 * editor. Folding sets the TreeItem's collapsed flag inside a RecordingCommand. The subtree and
 * anchor actions open the editor's file again through EditorHelper, passing the id of a chosen
 * item. Enablement is worked out in setEnabled and cached for isEnabled.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.ChangeFoldStateCommand;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.FoldPropertyTester;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class FoldingHandler extends AbstractHandler {

    /**
     * Holds the result of the last setEnabled call; isEnabled only reads it.
     */
    private boolean enabled;

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent
     * )
     */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // The active editor from EditorHelper is tried first. For an edit part selection, the
        // editor that contains the part is used if that lookup gave null.
        ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
        final ISelection sel = HandlerUtil.getCurrentSelection(event);
        // Only the first selected element is used, so a multi-selection acts on a single item.
        final Object selectedElement = ((IStructuredSelection)sel).getFirstElement();
        TestonaTreeItemEditPart selectedEditPart = null;
        TreeItem selectedTreeItem = null;

        // The selection may be an edit part or a model element. Each branch fills in the other
        // half, so every action below can use whichever it needs.
        if (selectedElement instanceof TestonaTreeItemEditPart) {
            selectedEditPart = (TestonaTreeItemEditPart) selectedElement;
            selectedTreeItem = DiagramHelper.getModelElementByEditPart(selectedEditPart, TreeItem.class);
            if (editor == null) {
                editor = DiagramHelper.getContainingEditor(selectedEditPart);
            }
        } else if (selectedElement instanceof TreeItem) {
            // A bare TreeItem gives no route to an editor, so the active editor must exist to look
            // up the matching edit part in its diagram.
            Assert.isNotNull(editor);
            selectedTreeItem = (TreeItem) selectedElement;
            selectedEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), selectedTreeItem);
        }

        // Command ids are compared ignoring case. An id that matches no branch does nothing, and
        // null is returned.
        if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.foldCommand")) {
            doFoldAction(editor, selectedEditPart, ChangeFoldStateCommand.TargetState.Folded);
        } else if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.unfoldCommand")) {
            doFoldAction(editor, selectedEditPart, ChangeFoldStateCommand.TargetState.Unfolded);
        } else if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.toggleFoldCommand")) {
            // FoldPropertyTester decides whether fold or unfold applies to the item. The assertion
            // requires that at most one is true; if neither is, the toggle does nothing.
            final FoldPropertyTester foldPropertyTester = new FoldPropertyTester();
            final boolean doFold = foldPropertyTester.test(selectedEditPart, "com.zalnono.testona.diagram.fold", new Object[] { "fold" }, null);
            final boolean doUnfold = foldPropertyTester.test(selectedEditPart, "com.zalnono.testona.diagram.fold", new Object[] { "unfold" }, null);
            Assert.isTrue(!doFold || !doUnfold, "A tree item must not be foldable and unfoldable at the same time.");

            if (doFold) {
                doFoldAction(editor, selectedEditPart, ChangeFoldStateCommand.TargetState.Folded);
            }
            if (doUnfold) {
                doFoldAction(editor, selectedEditPart, ChangeFoldStateCommand.TargetState.Unfolded);
            }
        } else if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.showSubtreeCommand")) {
            doShowSubtree(editor, selectedTreeItem);
        } else if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.showAnchorCommand")) {
            doShowAnchor(selectedEditPart);
        } else if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.toggleSubtreeCommand")) {
            final FoldPropertyTester foldPropertyTester = new FoldPropertyTester();
            // As with folding, at most one of showsubtree and showanchor may hold, and that one
            // decides which editor is opened.
            final boolean showSubtree = foldPropertyTester.test(selectedEditPart, "com.zalnono.testona.diagram.fold", new Object[]{"showsubtree"}, null);
            final boolean showAnchor = foldPropertyTester.test(selectedEditPart, "com.zalnono.testona.diagram.fold", new Object[]{"showanchor"}, null);
            Assert.isTrue(!showSubtree || !showAnchor, "A tree item must not be subtree root and anchor at the same time.");

            if (showSubtree) {
                doShowSubtree(editor, selectedTreeItem);
            }
            if (showAnchor) {
                doShowAnchor(selectedEditPart);
            }
        }
        return null;
    }

    private void doShowSubtree(final ITestonaEditor editor, final TreeItem item) {
        // Opens the given editor's file again, passing the item's id to EditorHelper.openEditor.
        final String fileName = EditorHelper.getFullFileName(editor);
        EditorHelper.openEditor(fileName, item.getId());
    }

    /**
     * Looks for a stop point on the item's tree path: the first entry, in the order getTreePath
     * returns them, that is collapsed or is the tree's root node. The file is then opened at that
     * entry's id.
     */
    private void doShowAnchor(final TestonaTreeItemEditPart selectedEditPart) {
        final TreeItem item = DiagramHelper.getModelElementByEditPart(selectedEditPart, TreeItem.class);
        final ITestonaEditor editor = DiagramHelper.getContainingEditor(selectedEditPart);
        final String fileName = EditorHelper.getFullFileName(editor);

        final TreeItem rootNode = ModelHelper.getTestonaObject(item).getTree().getRootNode();

        final List<TreeItem> pathToRoot = ModelHelper.getTreePath(item);
        // The item itself is removed from the path so it can never be picked as its own stop
        // point, even if it is collapsed.
        pathToRoot.remove(item);

        for (final TreeItem pathItem : pathToRoot) {
            if (pathItem.isCollapsed() || pathItem == rootNode) {
                EditorHelper.openEditor(fileName, pathItem.getId());
                break;
            }
        }

        // If nothing but the item was on its path, the file is opened without an item id.
        if (pathToRoot.isEmpty()) {
            EditorHelper.openEditor(fileName);
        }
    }

    /**
     * Always returns true. Folded sets collapsed to true and Unfolded sets it to false; the enum's
     * toString becomes the command label.
     */
    private boolean doFoldAction(final ITestonaEditor editor, final TestonaTreeItemEditPart selectedEditPart, final ChangeFoldStateCommand.TargetState folder) {
        final String humanReadable = folder.toString();
        ModelHelper.executeEMFCommand(selectedEditPart.getEditingDomain(), new RecordingCommand(selectedEditPart.getEditingDomain(), humanReadable) {

            @Override
            protected void doExecute() {

                // The TreeItem is read from the edit part's notation Node when the command runs.
                final TreeItem selectedElement = (TreeItem) ((Node) selectedEditPart.getModel()).getElement();
                selectedElement.setCollapsed(folder == ChangeFoldStateCommand.TargetState.Folded);
            }

            @Override
            public Collection<?> getAffectedObjects() {
                // The editor, rather than any model element, is reported as the command's only
                // affected object.
                final ArrayList<IEditorPart> result = new ArrayList<IEditorPart>();
                result.add(editor);
                return result;
            }
        });
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.core.commands.AbstractHandler#setEnabled(java.lang.Object)
     */
    @Override
    public void setEnabled(final Object evaluationContext) {
        // The superclass result is the default. It is replaced only when the default variable
        // turns out to be a TestonaCompositionEditPart.
        super.setEnabled(evaluationContext);
        this.enabled = super.isEnabled();

        Object obj = ((IEvaluationContext) evaluationContext).getDefaultVariable();
        // A list is reduced to its first element. An empty list is left as it is and so never
        // matches the check below.
        if (obj instanceof java.util.List) {
            if (!((List<?>) obj).isEmpty()) {
                obj = ((List<?>) obj).get(0);
            }
        }
        if (obj instanceof TestonaCompositionEditPart) {
            final TestonaCompositionEditPart elem = (TestonaCompositionEditPart) obj;
            // The handler is disabled on the root composition and enabled on every other
            // composition.
            this.enabled = !DiagramHelper.getModelElementByEditPart(elem, TestonaComposition.class).isRoot();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.core.commands.AbstractHandler#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
