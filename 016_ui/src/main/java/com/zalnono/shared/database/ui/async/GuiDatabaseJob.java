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
		// asyncExec only queues the runnable, so runJob may start, or even finish, before
		// runInGuiBefore has run.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				runInGuiBefore();
			}
		});

		runJob(monitor);

		// Runnables queued on the same display run in the order they were posted, so runInGuiAfter
		// always follows runInGuiBefore. It may still run after this method has returned.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				runInGuiAfter();
			}
		});

		// OK is returned whatever runJob did. An exception thrown by runJob propagates and skips
		// runInGuiAfter.
		return Status.OK_STATUS;
	}


	//**************************************************************************
	//** Abstract methods
	//**************************************************************************

	protected abstract void runInGuiBefore();

	protected abstract void runJob(IProgressMonitor monitor);

	protected abstract void runInGuiAfter();

}
