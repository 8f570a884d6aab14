package com.zalnono.testona.part.outline;

import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * Abstract class that helps to transfer the selection from the diagram
 * graphical editor to the appropriate ContentOutline page.
 */
public abstract class TestonaContentOutlinePage extends ContentOutlinePage
{
    protected FoldingAwareFilteredTree filteredTree;
    private ITestonaEditor editor;
    protected OutlineCteFilter outlineCteFilter;

    public TestonaContentOutlinePage(ITestonaEditor editor)
    {
        this.editor = editor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createControl(Composite parent)
    {
        // The filter must exist before the tree, because the tree is built around the filter's
        // pattern filter.
        outlineCteFilter = new OutlineCteFilter(editor, this);
        filteredTree = new FoldingAwareFilteredTree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL,
                outlineCteFilter.getPatternFilter(), true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Control getControl()
    {
        // Returns the whole filtered tree, including its filter field, not just the bare tree
        // control.
        return filteredTree;
    }

    /**
     * Returns the current selection of the outline tree.
     *
     * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
     * 
     * @return the current selection.
     */
    @Override
    public ISelection getSelection()
    {
        // Before createControl there is no tree, so an empty selection is returned.
        if (filteredTree == null)
        {
            return StructuredSelection.EMPTY;
        }
        return filteredTree.getViewer().getSelection();
    }

    /**
     * Sets the given selection on the outline tree viewer.
     * 
     * @param selection
     */
    @Override
    public void setSelection(ISelection selection)
    {
        if (filteredTree.getViewer() != null)
        {
            filteredTree.getViewer().setSelection(selection);
        }
    }

    /**
     * Sets the focus on the tree editor.
     *
     * @see org.eclipse.ui.part.IPage#setFocus()
     */
    @Override
    public void setFocus()
    {
        filteredTree.setFocus();
    }
    
    @Override
    public FoldingAwareTreeViewer getTreeViewer()
    {
        if (filteredTree != null)
        {
            return filteredTree.getViewer();
        }
        // Before createControl this falls back to the superclass viewer and casts it to
        // FoldingAwareTreeViewer.
        return (FoldingAwareTreeViewer) super.getTreeViewer();
    }
    
    @Override
    public void dispose()
    {
        super.dispose();
        // Detaches this page's filter from the editor, so the editor's filtering no longer
        // consults this page.
        editor.removeFilter(outlineCteFilter, true);
    }
}
