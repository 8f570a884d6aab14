/*
 * Background job that hands a prepared list of entries to the Synchronizer and then, on the UI
 * thread, reloads or clears the view's content provider and refreshes the tree. A failure or
 * cancellation in synchronize sets a canceled flag, and the failures also set an error status. The
 * flag decides whether the tree is rebuilt from fresh data or emptied. The status is returned
 * without waiting for the UI update.
 */
package com.zalnono.synchronization.view.actions;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.synchronizer.SynchronizationEntry;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.synchronization.view.model.CombinedElementTreeContentProvider;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PlatformUI;

public class SynchronizeJob extends Job {

  private Synchronizer synchronizer;
  private TreeViewer viewer;
  private List<SynchronizationEntry> entries;
  
  public SynchronizeJob(String name, Synchronizer synchronizer,
      TreeViewer viewer, List<SynchronizationEntry> entries) {
    super(name);
    this.synchronizer = synchronizer;
    this.viewer = viewer;
    this.entries = entries;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    IStatus status = Status.OK_STATUS;
    
    CombinedElementTreeContentProvider contentProvider = (CombinedElementTreeContentProvider) viewer.getContentProvider();
    // A one-element array lets the catch blocks set the flag while the anonymous runnable, which
    // can only capture effectively final locals, reads it.
    final boolean[] canceled = new boolean[1];
    try {
      synchronizer.synchronize(entries, monitor);
    } catch (SynchronizationException e) {
      status = new Status(Status.ERROR, "com.zalnono.synchronization", e.getMessage(), e);
      canceled[0] = true;
    } catch (CancellationException e) {
      canceled[0] = true;
    } catch (IOException e) {
      // An IOException is reported through the returned status, and the tree is cleared instead
      // of rebuilt.
      e.printStackTrace();
      status = new Status(Status.ERROR, "com.zalnono.synchronization", e.getMessage(), e);
      canceled[0] = true;
    } finally {
      // asyncExec queues the update on the display thread, because SWT widgets such as the viewer
      // must not be touched from the job's worker thread.
      PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
        public void run() {
          try {
            if (!canceled[0]) {
              contentProvider.reInit();
              contentProvider.rebuild();
              
            } else {
              contentProvider.clear();
            }
          } catch (SynchronizationException e) {
            Logger.error(e);
            MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error",  e.getMessage());
          } catch (QualityCenterException e) {
            e.printStackTrace();
          }
          
          // Expanded paths and selection are captured before the refresh and restored after it, so
          // the user keeps their place; this runs even if the reload above failed.
          TreePath[] expandedTreePaths = viewer.getExpandedTreePaths();
          ISelection selection = viewer.getSelection();
          
          viewer.refresh();
          viewer.setExpandedTreePaths(expandedTreePaths);
          viewer.setSelection(selection);
        }
      });
    }
    
    return status;
  }

}
