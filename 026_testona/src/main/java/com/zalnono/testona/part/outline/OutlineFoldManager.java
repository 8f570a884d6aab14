/*
 * Turns expand and collapse gestures in the outline tree into changes of the model's fold state by
 * running a ChangeFoldStateCommand for the affected TestonaTreeItemEditPart. A collapse of the
 * root composition, or of the subtree root in a subtree editor, produces no command. Instead the
 * node is re-expanded later on the UI thread and the user is told the root cannot be folded.
 * Events for other element types are ignored.
 */
package com.zalnono.testona.part.outline;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.ChangeFoldStateCommand;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;

class OutlineFoldManager implements ITreeViewerListener
{
    private ITestonaEditor editor;

    public OutlineFoldManager(TreeViewer treeViewer, ITestonaEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event)
    {
        if (event.getElement() instanceof TestonaTreeItemEditPart)
        {
            TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) event.getElement();
            // Expansion runs in the editor's editing domain, while a collapse below looks the
            // domain up from the model item.
            ChangeFoldStateCommand.TargetState targetState = ChangeFoldStateCommand.TargetState.Unfolded;
            ModelHelper.executeEMFCommand(editor.getEditingDomain(), new ChangeFoldStateCommand(editPart, targetState,
                editor.getEditingDomain(), editor));
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event)
    {
        if (event.getElement() instanceof TestonaTreeItemEditPart)
        {
            boolean mustUndoCollapse = false;
            // Either condition, root composition or subtree root, forces the collapse to be
            // undone; both can hold at once.
            if (event.getElement() instanceof TestonaCompositionEditPart && 
                    DiagramHelper.getModelElementByEditPart(event.getElement(), TestonaComposition.class).isRoot())
            {
                mustUndoCollapse = true;
            }
            if (editor.getTestonaDiagram().isSubtree())
            {
                TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) event.getElement();
                if (DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class).getId() == 
                        editor.getTestonaDiagram().getSubtreeNodeID())
                {
                    mustUndoCollapse = true;
                }
            }
            if (mustUndoCollapse)
            {
                final TreeViewer tv = (TreeViewer) event.getSource();
                final Display display = tv.getControl().getDisplay();

                // asyncExec defers the re-expansion and message until after this listener returns
                // and the viewer has finished processing the collapse.
                display.asyncExec(new Runnable() {
                    public void run()
                    {
                        try
                        {
                            tv.setExpandedState(event.getElement(), true);
                            MessageDialog.openInformation(display.getActiveShell(), "Information", "The root node cannot be folded.");
                        }
                        catch (RuntimeException ex)
                        {
                            // Runtime failures in the deferred task are logged rather than
                            // propagated on the UI thread.
                            Logger.error(ex);
                        }
                    }
                });
            }
            else
            {
                TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) event.getElement();
                // The fold state is changed through a command, so the collapse is recorded in the
                // model's domain like other edits.
                TransactionalEditingDomain domain = ModelHelper.getEditingDomain(DiagramHelper.getModelElementByEditPart(
                    editPart, TreeItem.class));
                ChangeFoldStateCommand.TargetState targetState = ChangeFoldStateCommand.TargetState.Folded;
                ModelHelper.executeEMFCommand(domain, new ChangeFoldStateCommand(editPart, targetState, domain, editor));
            }
        }
    }
}
