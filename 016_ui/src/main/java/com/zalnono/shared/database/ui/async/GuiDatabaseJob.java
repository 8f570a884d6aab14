package com.zalnono.shared.database.ui.async;

import com.zalnono.shared.database.scheduler.DatabaseJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

//******************************************************************************
//**  GuiDatabaseJob
//******************************************************************************
/**
 *   Job, which is runned in an extra thread (Job) and the before and after
 *   acticity is runned in the GUI thread.
 *
 ******************************************************************************/

public abstract class GuiDatabaseJob extends DatabaseJob {

	//**************************************************************************
	//** Constructor
	//**************************************************************************
	/**
	 *   Creates a new instance of this class.
	 *
	 *   @param name the name of the Job
	 */
	public GuiDatabaseJob(String name) {
		super(name);
	}

	//**************************************************************************
	//** run
	//**************************************************************************
	/**
	 *   Call the abstract functions, the
	 *   <br /> runInGuiBefore, runJob and runInGuiAfter... 
	 */
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// syncExec waits until runInGuiBefore has run in the GUI thread before runJob starts.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				runInGuiBefore();
			}
		});

		try {
			runJob(monitor);
		} finally {
			// runInGuiBefore has already completed, so runInGuiAfter always follows it.
			// It may still run after this method has returned.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					runInGuiAfter();
				}
			});
		}

		// OK is returned whatever runJob did. An exception thrown by runJob propagates, but
		// runInGuiAfter is still queued.
		return Status.OK_STATUS;
	}


	//**************************************************************************
	//** Abstract methods
	//**************************************************************************

	protected abstract void runInGuiBefore();

	protected abstract void runJob(IProgressMonitor monitor);

	protected abstract void runInGuiAfter();

}
