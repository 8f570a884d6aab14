/*
 * Loads local and remote elements in a background Eclipse job and refreshes the synchronization
 * page with the combined element tree. init must run first, because it stores the synchronizer and
 * builds the CombinedElementTreeContentProvider from its two element providers and the diff
 * creator; createPage then hands that provider to the page. run schedules SynchronizationJob,
 * which fills both providers, rebuilds or clears the tree, and refreshes the page on the UI
 * thread.
 */
package com.zalnono.synchronization.view.presentation;

import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.synchronizer.DiffCreator;
import com.zalnono.synchronization.synchronizer.ElementProvider;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.synchronization.view.model.CombinedElementTreeContentProvider;
import com.zalnono.synchronization.view.model.SynchronizeSchedulingRule;

import java.util.concurrent.CancellationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPageBookViewPage;

public class SynchronizationParticipant {

    protected SynchronizationPage syncPage;
    protected Synchronizer elementSynchronizer;

    private final class SynchronizationJob extends Job {
        private SynchronizationJob(String name) {
            super(name);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            IStatus status = Status.OK_STATUS;

            // The job reports 10 units of work, 2 for loading the local side and 8 for loading the
            // remote side.
            monitor.beginTask("Retrieving synchronization data...", 10);
            try {
                try {
                    ElementProvider localElementProvider = elementSynchronizer.getLocalElementProvider();
                    ElementProvider remoteElementProvider = elementSynchronizer.getRemoteElementProvider();
                    localElementProvider.init(new SubProgressMonitor(monitor, 2));
                    remoteElementProvider.init(new SubProgressMonitor(monitor, 8));
                    // The tree is rebuilt only after both providers have loaded.
                    combinedElementTreeContentProvider.rebuild();
                } catch (final CancellationException e) {
                    // On cancellation the tree is emptied, the page is still refreshed, and the
                    // job returns an OK status.
                    combinedElementTreeContentProvider.clear();
                }

                // syncExec blocks the job until the UI thread has refreshed the page, since SWT
                // widgets may only be touched on that thread.
                PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        refreshPage();
                    }
                });
            } catch (final SynchronizationException | QualityCenterException e) {
                // The error path empties the tree, refreshes the page and shows the message in a
                // dialog on the UI thread, then returns ERROR; monitor.done still runs through
                // finally.
                status = new Status(Status.ERROR, "com.zalnono.synchronization", e.getMessage(), e);
                PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        combinedElementTreeContentProvider.clear();
                        refreshPage();
                        MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error",
                                e.getMessage());
                    }
                });
                return status;
            } finally {
                monitor.done();
            }

            return status;
        }
    }

    /**
     * init replaces this provider, so a page created before init would keep this default one.
     */
    protected CombinedElementTreeContentProvider combinedElementTreeContentProvider = new CombinedElementTreeContentProvider();
    protected DiffCreator diffCreator;

    public void init(Synchronizer elementSynchronizer, DiffCreator diffCreator) {

        this.elementSynchronizer = elementSynchronizer;
        // Built from the providers of the given synchronizer, so a later run loads the same
        // providers that this tree reads.
        combinedElementTreeContentProvider = new CombinedElementTreeContentProvider(
                elementSynchronizer.getLocalElementProvider(), elementSynchronizer.getRemoteElementProvider(),
                diffCreator);
        this.diffCreator = diffCreator;
    }

    public IPageBookViewPage createPage() {
        syncPage = new SynchronizationPage(combinedElementTreeContentProvider, elementSynchronizer);
        return syncPage;
    }

    public void refreshPage() {
        // There is nothing to refresh until createPage has run.
        if (syncPage != null)
            syncPage.refresh();
    }

    public void run() {
        Job syncJob = new SynchronizationJob("Synchronizing");

        // The job runs at long priority, is shown to the user, and is kept from running alongside
        // other jobs whose rule conflicts with SynchronizeSchedulingRule.INSTANCE.
        syncJob.setPriority(Job.LONG);
        syncJob.setUser(true);
        syncJob.setRule(SynchronizeSchedulingRule.INSTANCE);
        syncJob.schedule();
    }

    public SynchronizationPage getSyncPage() {
        return syncPage;
    }
    public Synchronizer getElementSynchronizer() {
        return elementSynchronizer;
    }
    public CombinedElementTreeContentProvider getCombinedElementTreeContentProvider() {
        return combinedElementTreeContentProvider;
    }

    public void setDiffCreator(DiffCreator diffCreator) {
        // Forwards the creator to whatever tree provider is current.
        if (combinedElementTreeContentProvider != null) {
            combinedElementTreeContentProvider.setDiffCreator(diffCreator);
        }
    }

}
