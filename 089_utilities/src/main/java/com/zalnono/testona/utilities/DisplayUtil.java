package com.zalnono.testona.utilities;

import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Display;

/**
 * Runs code on the UI thread from any thread.
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	/**
	 * Runs the callable on the UI thread, waits for it and returns its value. A checked exception it
	 * throws comes back wrapped in a RuntimeException.
	 */
	public static <T> T syncExecUnchecked(Callable<T> callable) {
		try {
			return Display.getDefault().syncCall(callable::call);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
