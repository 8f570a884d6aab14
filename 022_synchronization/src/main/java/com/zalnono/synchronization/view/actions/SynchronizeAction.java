/*
 * Tree-viewer action that turns selected combined elements into SynchronizationEntry objects and
 * runs them in a background SynchronizeJob. The SynchronizeType fixed at construction picks which
 * side of each diff is checked for absence, and which add/remove and replace policies apply.
 * createSynchronizationEntries recurses down the combined tree, and a processedElements set shared
 * across one run stops an element from yielding entries twice. Subclasses reuse that method with
 * other sources of elements.
 */
package com.zalnono.synchronization.view.actions;

import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.synchronization.synchronizer.SynchronizationEntry;
import com.zalnono.synchronization.synchronizer.SynchronizationPolicy;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.synchronization.util.ElementHelper;
import com.zalnono.synchronization.view.model.CombinedElement;
import com.zalnono.synchronization.view.model.SynchronizeSchedulingRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class SynchronizeAction extends Action {

  public static enum SynchronizeType {
    COMMIT,
    CHECKOUT,
    COMMIT_INVERSE,
    CHECKOUT_INVERSE
  }
  
  protected TreeViewer viewer;
  protected Synchronizer synchronizer;
  private SynchronizeType synchronizeType;
  
  public SynchronizeAction(String name, ImageDescriptor imageDescriptor,
      TreeViewer viewer, Synchronizer synchronizer, SynchronizeType synchronizeType) {
    super(name, imageDescriptor);
    this.viewer = viewer;
    this.synchronizer = synchronizer;
    this.synchronizeType = synchronizeType;
  }
  
  /**
   * Every selected object is cast to CombinedElement; the job is scheduled even when no entries
   * result.
   */
  public void run() {
    List<?> selectionList = ((IStructuredSelection) viewer.getSelection()).toList();
    List<SynchronizationEntry> entries = new ArrayList<SynchronizationEntry>();
    Set<CombinedElement> processedElements = new HashSet<CombinedElement>();
    
    for (Object object : selectionList) {
      CombinedElement element = (CombinedElement) object;
      entries.addAll(createSynchronizationEntries(element, processedElements));
    }
    
    Job syncJob = new SynchronizeJob("Synchronizing", synchronizer, viewer, entries);
    syncJob.setPriority(Job.LONG);
    syncJob.setUser(true);
    syncJob.setRule(SynchronizeSchedulingRule.INSTANCE);
    syncJob.schedule();
  }
  
  /**
   * Example for COMMIT: a diff with no remote element gets ADD_REMOTE, and one with both sides and
   * differing features gets REPLACE_REMOTE; otherwise there is no entry, but the children are
   * still visited. An entry is added only when the synchronizer accepts the policy for that diff,
   * yet the element is marked processed either way.
   */
  protected List<SynchronizationEntry> createSynchronizationEntries(
      CombinedElement element, Set<CombinedElement> processedElements) {
    ElementDiff diff = element.getElementDiff();
    List<SynchronizationEntry> entries = new ArrayList<SynchronizationEntry>();
    if (processedElements.contains(element)) {
      return entries;
    }
    
    Element relevantElement = null;
    SynchronizationPolicy addRemovePolicy = null;
    SynchronizationPolicy updatePolicy = null;
    
    // COMMIT and CHECKOUT_INVERSE both end in remote-side policies, and CHECKOUT and
    // COMMIT_INVERSE in local-side ones; the inverse types remove instead of adding when the
    // checked side is missing.
    switch (synchronizeType) {
      case COMMIT:
        relevantElement = diff.getRemoteElement();
        addRemovePolicy = SynchronizationPolicy.ADD_REMOTE;
        updatePolicy = SynchronizationPolicy.REPLACE_REMOTE;
        break;
      case CHECKOUT:
        relevantElement = diff.getLocalElement();
        addRemovePolicy = SynchronizationPolicy.ADD_LOCAL;
        updatePolicy = SynchronizationPolicy.REPLACE_LOCAL;
        break;
      case COMMIT_INVERSE:
        relevantElement = diff.getRemoteElement();
        addRemovePolicy = SynchronizationPolicy.REMOVE_LOCAL;
        updatePolicy = SynchronizationPolicy.REPLACE_LOCAL;
        break;
      case CHECKOUT_INVERSE:
        relevantElement = diff.getLocalElement();
        addRemovePolicy = SynchronizationPolicy.REMOVE_REMOTE;
        updatePolicy = SynchronizationPolicy.REPLACE_REMOTE;
        break;
      default:
        break;
    }
    
    if (relevantElement == null) {
      if (synchronizer.isValidPolicy(diff, addRemovePolicy)) {
        entries.add(new SynchronizationEntry(diff, addRemovePolicy));
      }
      processedElements.add(element);
    } else if (!diff.getDifferingFeatures().isEmpty()) {
      if (synchronizer.isValidPolicy(diff, updatePolicy)) {
        entries.add(new SynchronizationEntry(diff, updatePolicy));
      }
      processedElements.add(element);
    }

    // A removal covers the whole subtree, so descendants are marked processed and not recursed
    // into; for additions the children are still visited and get their own entries.
    if (relevantElement == null 
        && (addRemovePolicy == SynchronizationPolicy.REMOVE_LOCAL
        || addRemovePolicy == SynchronizationPolicy.REMOVE_REMOTE)) {
      processedElements.addAll(ElementHelper.getDescendants(element));
      return entries;
    }
    
    List<CombinedElement> children = element.getChildren();
    for (CombinedElement child : children) {
      entries.addAll(createSynchronizationEntries(child, processedElements));
    }
    
    return entries;
  }

}
