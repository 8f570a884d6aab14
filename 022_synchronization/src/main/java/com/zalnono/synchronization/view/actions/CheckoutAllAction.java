/*
 * Checkout action that ignores the selection and gathers checkout entries for every tree item the
 * viewer currently holds, then runs them in one background SynchronizeJob. The base class's
 * createSynchronizationEntries does the per-element work. The shared processedElements set keeps
 * an element from producing entries twice when it is reached both as its own item and as a child
 * of an earlier item.
 */
package com.zalnono.synchronization.view.actions;

import com.zalnono.synchronization.synchronizer.SynchronizationEntry;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.synchronization.view.model.CombinedElement;
import com.zalnono.synchronization.view.model.SynchronizeSchedulingRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

public class CheckoutAllAction extends SynchronizeAction {
  
  public CheckoutAllAction(String name, ImageDescriptor imageDescriptor,
      TreeViewer viewer, Synchronizer synchronizer) {
    super(name, imageDescriptor, viewer, synchronizer, SynchronizeType.CHECKOUT);
  }

  @Override
  public void run() {
    List<SynchronizationEntry> entries = new ArrayList<SynchronizationEntry>();
    Set<CombinedElement> processedElements = new HashSet<CombinedElement>();
    
    for (Object object : getAllTreeItems(viewer)) {
      TreeItem item = (TreeItem) object;
      CombinedElement element = (CombinedElement) item.getData();
      // Items carrying no data are skipped.
      if (element != null) {
        entries.addAll(createSynchronizationEntries(element, processedElements));
      }
    }
    
    // Nothing to do means no job is scheduled, so the tree is not refreshed either.
    if (entries.isEmpty()) {
      return;
    }
    
    Job syncJob = new SynchronizeJob("Synchronizing", synchronizer, viewer, entries);
    syncJob.setPriority(Job.LONG);
    syncJob.setUser(true);
    syncJob.setRule(SynchronizeSchedulingRule.INSTANCE);
    syncJob.schedule();
  }
  
  private List<TreeItem> getDescendants(TreeItem treeItem) {
    List<TreeItem> treeItems = new ArrayList<TreeItem>();
    
    for (TreeItem ti : treeItem.getItems()) {
      treeItems.add(ti);
      treeItems.addAll(getDescendants(ti));
    }
    
    return treeItems;
  }
  
  /**
   * Returns the roots first, then each root's subtree in depth-first preorder; only items the SWT
   * tree has already created are visited.
   */
  private List<TreeItem> getAllTreeItems(TreeViewer viewer) {
    TreeItem[] rootItems = viewer.getTree().getItems();
    List<TreeItem> allItems = new ArrayList<TreeItem>();
    allItems.addAll(Arrays.asList(rootItems));
    
    for (TreeItem treeItem : rootItems) {
      allItems.addAll(getDescendants(treeItem));
    }
    
    return allItems;
  }

}
