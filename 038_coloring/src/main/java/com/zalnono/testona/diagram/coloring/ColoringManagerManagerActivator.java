/*
 * On workbench early startup, schedules a workbench job so that
 * ColoringManagerManager.getInstance() is first called on the UI thread, because Eclipse runs
 * earlyStartup on a background thread.
 */
package com.zalnono.testona.diagram.coloring;

import com.zalnono.testona.diagram.coloring.manager.ColoringManagerManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.progress.WorkbenchJob;

public class ColoringManagerManagerActivator implements IStartup {

	@Override
	public void earlyStartup() {
		final Job job = new WorkbenchJob("Init Coloring Manager Manager") {
			@Override
			public IStatus runInUIThread(final IProgressMonitor monitor) {
				// Only the side effects of this call matter; the returned instance is discarded.
				ColoringManagerManager.getInstance();
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}
}
