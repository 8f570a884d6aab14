/*
 * A wizard page that shows a table adapter's entries in a tree and tracks which entries the user
 * picks. On each change the selection listener rebuilds cSelection from the tree selection. The
 * page is marked complete only when at least one ITableEntryAdapter is selected, and
 * getSelectedEntries hands that list out. The tree is created in createControl and filled with the
 * adapter given to the constructor.
 */
package com.zalnono.shared.database.ui.wizard.entry;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.provider.EntryContentProvider;
import com.zalnono.shared.database.ui.provider.EntryLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class SelectEntryPage extends WizardPage {

  private TreeViewer treeViewer;
  private ITableAdapter  source;
  /**
   * getSelectedEntries returns this same instance, so a holder of the returned list sees every
   * later refill.
   */
  private final List<ITableEntryAdapter> cSelection;

  protected SelectEntryPage(final ITableAdapter pAdapter) {
    super(Messages.selectEntryPagePageName);
    setTitle(Messages.selectEntryPageTitle);
    setDescription(Messages.selectEntryPageDescription);
    this.source = pAdapter;
    this.cSelection = new LinkedList<ITableEntryAdapter>();
  }

  @Override
  public void createControl(final Composite parent) {
    final Composite container = new Composite(parent, SWT.NULL);
    setControl(container);
    container.setLayout(new FillLayout(SWT.HORIZONTAL));

    // Create Tree
    this.treeViewer = new TreeViewer(container, SWT.BORDER);
    this.treeViewer.setContentProvider(new EntryContentProvider(false));
    this.treeViewer.setLabelProvider(new EntryLabelProvider());

    this.treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

      @Override
      public void selectionChanged(final SelectionChangedEvent event) {
        boolean isComplete = false;
        final ISelection selection = SelectEntryPage.this.treeViewer.getSelection();

        // An empty selection clears cSelection and marks the page incomplete.
        if (selection.isEmpty()) {
          SelectEntryPage.this.cSelection.clear();
          setPageComplete(false);
          return;
        }
        // A selection that is not structured returns early and leaves the previous list and
        // completion state as they were.
        if (!(selection instanceof IStructuredSelection)) { return; }

        final IStructuredSelection strucSelection = (IStructuredSelection) selection;
        final Iterator<?> iter = strucSelection.iterator();

        // The list is cleared first, so it mirrors only the current selection. Selecting a table
        // node plus two entries leaves two items and a complete page; selecting only non-entry
        // nodes leaves the list empty and the page incomplete.
        SelectEntryPage.this.cSelection.clear();
        while ((iter.hasNext())) {
          final Object element = iter.next();
          if (element instanceof ITableEntryAdapter) {
            SelectEntryPage.this.cSelection.add((ITableEntryAdapter)element);
            isComplete = true;
          }
        }

        setPageComplete(isComplete);
      }
    });

    this.treeViewer.addDoubleClickListener(new IDoubleClickListener() {

      public void doubleClick(final DoubleClickEvent event) {
        final TreeViewer viewer = (TreeViewer) event.getViewer();
        final IStructuredSelection thisSelection = (IStructuredSelection) event.getSelection();
        final Object selectedNode = thisSelection.getFirstElement();
        // Toggles the first selected node, so an expanded node collapses and a collapsed one
        // expands.
        viewer.setExpandedState(selectedNode, !viewer.getExpandedState(selectedNode));
      }
    });

    showTableEntries(this.source);
  }

  /**
   * Replaces the tree input. This only works after createControl, because the viewer is created
   * there.
   */
  public void showTableEntries(final ITableAdapter source) {
    this.treeViewer.setInput(source);
  }

  /**
   * Returns the list kept by the selection listener rather than a fresh copy.
   */
  public List<ITableEntryAdapter> getSelectedEntries() {
    final List<ITableEntryAdapter> selEntries = new ArrayList<ITableEntryAdapter>();

    final StructuredSelection selection = (StructuredSelection) this.treeViewer.getSelection();
    for (final Object o : selection.toArray()) {
      if (o instanceof ITableEntryAdapter) {
        selEntries.add((ITableEntryAdapter) o);
      }
    }

    return this.cSelection;
  }

}
