/*
 * Ties the outline's text filter to the diagram's filter chain. The inner PatternFilter shows a
 * tree element only when it matches the typed pattern and its model TreeItem also passes a fold
 * check and the editor's filter manager. Changing the pattern refreshes the diagram's children. As
 * an ITestonaFilter, isFilteredOut tells the diagram whether an item's edit part fails the text
 * pattern alone, so text typed in the outline filters the diagram as well.
 */
package com.zalnono.testona.part.outline;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaFilter;
import com.zalnono.testona.part.editor.filter.ICopyFilter;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.dialogs.PatternFilter;

public class OutlineCteFilter implements ITestonaFilter
{
    private class InternalPatternFilter extends PatternFilter
    {
        @Override
        public boolean isElementVisible(Viewer viewer, Object element)
        {
            boolean visible = super.isElementVisible(viewer, element);
            if (visible)
            {
                // Elements reaching here are assumed to be TestonaTreeItemEditParts; the pattern
                // check runs first, so the model lookup happens only for matches.
                TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) element;
                TreeItem item = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
                visible = isVisible(editor, item);
            }
            return visible;
        }

        /**
         * Answers with the text pattern alone, skipping the fold and filter-manager rules applied
         * in isElementVisible.
         */
        public boolean isFilteredByPattern(Viewer viewer, Object element)
        {
            boolean isVisible = super.isElementVisible(viewer, element);
            return !isVisible;
        }

        @Override
        public void setPattern(String patternString)
        {
            super.setPattern(patternString);
            // The diagram consults this filter through isFilteredOut, so its children are
            // refreshed to apply the new pattern.
            editor.getTestonaDiagram().refreshChildren();
        }

        private boolean isVisible(ITestonaEditor editor, TreeItem treeItem)
        {
            assert (treeItem != null);
            assert (editor != null);

            boolean visible = false;
            // In a subtree editor, only the subtree root and items whose nearest collapsed
            // ancestor is that root are shown; in a full diagram, an item shows only when no
            // ancestor is collapsed. Example: subtree root R is collapsed, with child A and
            // grandchild B; A shows, and B shows too unless A is collapsed, since A then becomes
            // B's nearest collapsed ancestor.
            boolean isSubtreeEditor = editor.getTestonaDiagram().isSubtree();
            TreeItem nearestCollapsedAncestor = getNearestCollapsedAncestor(treeItem);

            if (isSubtreeEditor)
            {
                boolean isSubtreeRoot = editor.getTestonaDiagram().getSubtreeNodeID() == treeItem.getId();
                if (isSubtreeRoot)
                {
                    visible = true;
                }
                else if (nearestCollapsedAncestor == null)
                {
                    visible = false;
                }
                else if (nearestCollapsedAncestor.getId() == editor.getTestonaDiagram().getSubtreeNodeID())
                {
                    visible = true;
                }
                else
                {
                    visible = false;
                }
            }
            else if (nearestCollapsedAncestor == null)
            {
                visible = true;
            }
            else
            {
                visible = false;
            }

            // Even an item that passes the fold rules is hidden when the filter manager reports it
            // filtered out, with the variant, copy and OutlineCteFilter classes passed in as
            // ignored.
            visible &= !editor.getFilterManager().isFilteredOutIgnore(treeItem, IVariantFilter.class,
                    ICopyFilter.class, OutlineCteFilter.class);
            return visible;
        }

        private TreeItem getNearestCollapsedAncestor(TreeItem treeItem)
        {
            // The search starts at the parent, so an item's own collapsed flag never hides it;
            // only a collapsed ancestor does.
            TreeItem ancestor = treeItem.getParent();
            while (ancestor != null)
            {
                if (ancestor.isCollapsed())
                {
                    return ancestor;
                }
                ancestor = ancestor.getParent();
            }
            return null;
        }
    }

    private ITestonaEditor editor;
    private TestonaContentOutlinePage outlinePage;
    private InternalPatternFilter patternFilter;

    public OutlineCteFilter(ITestonaEditor editor, TestonaContentOutlinePage outlinePage)
    {
        this.editor = editor;
        this.outlinePage = outlinePage;
        patternFilter = new InternalPatternFilter();
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public void setName(String name)
    {
    }

    @Override
    public boolean isFilteredOut(GlobalSuperType item)
    {
        EditPart ep = DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), item);
        // Reports the item as not filtered when it has no edit part, or when the outline tree has
        // not been created or is already disposed.
        if (ep != null && outlinePage.getTreeViewer() != null && !outlinePage.getTreeViewer().getTree().isDisposed())
        {
            return patternFilter.isFilteredByPattern(outlinePage.getTreeViewer(), ep);
        }
        return false;
    }

    public PatternFilter getPatternFilter()
    {
        return patternFilter;
    }
}
