/*
 * Lets a value computed inside a Runnable, such as one passed to syncExec, be read back
 * afterwards.
 */
package com.zalnono.shared.ui.utils;

public abstract class SimpleReturnRunnable<T> implements Runnable {

	private T result;
	private boolean executed = false;
	private Throwable caughtThrowable = null;
	
	public abstract T calculate(); // just implement your Runnable here
	
	/**
	 * Any Throwable from calculate is stored rather than propagated, and executed is set either
	 * way. getResult then throws IllegalStateException before run, or wraps the stored throwable.
	 */
	@Override
	public final void run() {
		try {
			this.result = this.calculate();
		} catch (Throwable t) {
			this.caughtThrowable = t;
		}
		this.executed = true;
	}

	public final T getResult() throws RuntimeException {
		if (!this.executed) {
			throw new IllegalStateException("Cannot query result, not yet executed");
		}
		if (this.caughtThrowable != null) {
			throw new IllegalStateException("Execution failed", caughtThrowable);
		}
		return this.result;		
	}
	
}
