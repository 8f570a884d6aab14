/*
 * Stand-in for EMF Transaction's RunnableWithResult: a runnable that hands back a result and a status. Written for
 * this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A runnable with a result and a status.
 */
public interface RunnableWithResult<T> extends Runnable {

	T getResult();

	void setStatus(IStatus status);

	IStatus getStatus();

	/**
	 * Keeps the result and the status; subclasses implement {@link #run()}.
	 */
	abstract class Impl<T> implements RunnableWithResult<T> {
		private T result;

		private IStatus status = Status.OK_STATUS;

		public Impl() {
			super();
		}

		public T getResult() {
			return result;
		}

		protected void setResult(T result) {
			this.result = result;
		}

		public IStatus getStatus() {
			return status;
		}

		public void setStatus(IStatus status) {
			this.status = status;
		}
	}
}
