/*
 * Keeps the selection of the outline tree viewer and the diagram's graphical viewer in step, in
 * both directions. selectionChanged runs as a listener and tells the two viewers apart by the
 * event source. It copies the TestonaTreeItemEditPart elements of the new selection to the other
 * viewer, but only when the two selections differ. A reentrancy flag stops a selection pushed to
 * one viewer from echoing back. commitSelectionToDiagram pushes the outline selection to the
 * diagram on demand, finding and caching the editor from the first selected edit part when none
 * was given.
 */
package com.zalnono.testona.part.outline;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.JFaceTreeViewerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;

/**
 * Synchronizes selection between diagram editor and outline tree.
 */
class DiagramOutlineSelectionSynchronization implements ISelectionChangedListener
{

    private TestonaOutline outline;

    /**
     * May be null at construction; commitSelectionToDiagram then fills it from the first selected
     * edit part and keeps it for later calls.
     */
    private ITestonaEditor editor;

    /**
     * Creates a new {@link DiagramOutlineSelectionSynchronization}.
     *
     * @param outline
     *            The outline.
     * @param editor
     *            The active editor.
     */
    public DiagramOutlineSelectionSynchronization(TestonaOutline outline, ITestonaEditor editor)
    {
        this.outline = outline;
        this.editor = editor;
    }

    public void commitSelectionToDiagram()
    {
        ISelection selection = outline.getTreeViewer().getSelection();
        List<TestonaTreeItemEditPart> editParts = Collections.emptyList();
        if ((selection instanceof TreeSelection))
        {
            // The list is taken unchecked and is assumed to hold only edit parts, as the cast to
            // EditPart below requires.
            editParts = ((TreeSelection) selection).toList();
        }
        if (editor == null && editParts.size() > 0)
        {
            editor = DiagramHelper.getContainingEditor((EditPart) editParts.iterator().next());
        }
        // List.equals is order-sensitive, so the same parts in another order still cause a
        // reselect here.
        if (editor != null && !editor.getTestonaDiagram().getSelectedEditParts().equals(editParts))
        {
            editor.getTestonaDiagram().selectEditParts(editParts);
        }
    }

    /**
     * Set while a selection is being propagated: setting one viewer's selection fires this
     * listener again, and the flag makes that nested call return at once instead of looping.
     */
    private boolean isCurrentlySelecting = false;

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        if (isCurrentlySelecting)
        {
            return;
        }
        isCurrentlySelecting = true;
        if (outline.getOutlineLinkState() == TestonaOutline.OutlineLinkState.LinkOff)
        {
            // The flag must be cleared on this early exit too, or every later event would be
            // ignored.
            isCurrentlySelecting = false;
            return;
        }
        // This local shadows the field, so the editor is looked up again on each event, falling
        // back to the editor that contains the first edit part in the selection.
        ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
        if (editor == null)
        {
            for (Object obj : ((StructuredSelection) event.getSelection()).toList())
            {
                if (obj instanceof TestonaTreeItemEditPart)
                {
                    editor = DiagramHelper.getContainingEditor((TestonaTreeItemEditPart) obj);
                    break;
                }
            }
        }

        // Diagram to outline: only events fired by the diagram's graphical viewer reach this
        // branch, and non-edit-part selection objects are dropped.
        if (editor != null && event.getSource() == editor.getTestonaDiagram().getDiagramGraphicalViewer())
        {
            if (!outline.getTreeViewer().getTree().isDisposed())
            {
                List<TestonaTreeItemEditPart> editParts = new ArrayList<TestonaTreeItemEditPart>();
                for (Object obj : ((StructuredSelection) event.getSelection()).toList())
                {
                    if (obj instanceof TestonaTreeItemEditPart)
                    {
                        editParts.add((TestonaTreeItemEditPart) obj);
                    }
                }

                List<?> oldSelection = ((StructuredSelection)outline.getTreeViewer().getSelection()).toList();
                // An order-insensitive comparison avoids resetting the tree selection, and firing
                // another event, when only the order differs.
                if (!areEqual(oldSelection, editParts))
                {
                    JFaceTreeViewerHelper.setSelectedItems(outline.getTreeViewer(), editParts, editor);
                }
            }
        }
        // Outline to diagram: the diagram is updated only if an editor was found, either the
        // active one or the one containing a selected part.
        if (event.getSource() == outline.getTreeViewer())
        {
            if (event.getSelection() instanceof TreeSelection)
            {
                List<TestonaTreeItemEditPart> editParts = new ArrayList<TestonaTreeItemEditPart>();
                for (Object obj : ((StructuredSelection) event.getSelection()).toList())
                {
                    if (obj instanceof TestonaTreeItemEditPart)
                    {
                        editParts.add((TestonaTreeItemEditPart) obj);
                    }
                }
                if (editor != null)
                {
                    List<TestonaTreeItemEditPart> oldSelection = editor.getTestonaDiagram().getSelectedEditParts();
                    if (!areEqual(oldSelection, editParts))
                    {
                        editor.getTestonaDiagram().selectEditParts(editParts);
                    }
                }
            }
        }
        isCurrentlySelecting = false;
    }

    /**
     * Treats the lists as equal when their sizes match and first contains every element of second;
     * for example, [a, b] and [b, a] compare equal.
     */
    private boolean areEqual(List<?> first, List<?> second)
    {
        if (first.containsAll(second) && (first.size() == second.size()))
        {
            return true;
        }
        return false;
    }

}
