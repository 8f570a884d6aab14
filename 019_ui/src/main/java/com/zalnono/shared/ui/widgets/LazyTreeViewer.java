package com.zalnono.shared.ui.widgets;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;

/**
 * <p>
 * A Viewer implementation that allows for background loading of data via jobs (which consequently must be provided
 * by subclasses through {@link #getPreloadJob(Object)}), while keeping the UI responsive.
 *
 * <p>
 * This includes these main strategies:<br>
 * 1) Always use SWT.VIRTUAL (lazy mode) <br>
 * 2) Disable the tree widget while loading <br>
 * 3) Delay refreshes (whole tree or just single elements) and input changes until the preload {@link Job} is done.
 */
public class LazyTreeViewer extends TreeViewer {

    public LazyTreeViewer(Composite parent) {
        this(parent, SWT.NONE);
    }

    public LazyTreeViewer(Composite parent, int style) {
        // VIRTUAL is always added, whatever style the caller passes.
        super(parent, style | SWT.VIRTUAL);
    }

    @Override
    public void refresh(final Object manipulatedElement) {
        // do not delay refreshes while there is no input
        if (getInput() == null) {
            super.refresh(manipulatedElement);
            return;
        }

        // delay normal refreshes
        delayAction(new Runnable() {

            @Override
            public void run() {
                // Runs after the preload job has finished, by which time the tree may already be
                // disposed.
                if (LazyTreeViewer.super.getTree().isDisposed()) {
                    return;
                }
                LazyTreeViewer.super.refresh(manipulatedElement);
            }
        });
    }

    @Override
    protected void inputChanged(final Object input, final Object oldInput) {
        // do not delay clearing the input
        if (input == null) {
            super.inputChanged(input, oldInput);
            return;
        }

        // delay normal set input
        delayAction(new Runnable() {

            @Override
            public void run() {
                LazyTreeViewer.super.inputChanged(input, oldInput);
            }
        });
    }

    /**
     * Without a job, the action runs at once. Otherwise the tree is disabled, the job is
     * scheduled, and the action runs on the UI thread when the job ends, whatever its result.
     */
    private void delayAction(final Runnable action) {
        // During an input change, getInput already returns the new input, so the job is created
        // for that input.
        Job job = getPreloadJob(getInput());

        // without a preload job it is best to just do the action
        if (job == null) {
            action.run();
            return;
        }

        final Tree tree = getTree();
        tree.setEnabled(false);
        // The listener is added before schedule, so the done event cannot be missed.
        job.addJobChangeListener(new JobChangeAdapter() {

            @Override
            public void done(IJobChangeEvent event) {
                // syncExec keeps the job's done notification waiting until the UI thread has run
                // the action.
                Display.getDefault().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        // The finally block re-enables the tree even if the action throws, unless
                        // the tree has been disposed.
                        try {
                            action.run();
                        } finally {
                            if (tree.isDisposed()) {
                                return;
                            }
                            tree.setEnabled(true);
                        }
                    }
                });
            }
        });
        job.schedule();
    }

    /**
     * Provides a job that is scheduled before a delayed refresh or input change, or null<br>
     *
     * <p>
     * For large viewer, it is best to provide a job that allows the user to do interactions with the UI before the data
     * is finished. In this case a modal dialog should appear after the standard progress dialog delay which allows the
     * user to cancel the dialog.
     *
     * @param input
     * @return
     */
    protected Job getPreloadJob(Object input) {
        // By default there is no job, so refreshes and input changes run immediately.
        return null;
    }

}
