/*
 * Stand-in for GMF's Trace (bundle org.eclipse.gmf.runtime.common.core), written for this project: tracing of
 * caught exceptions, printed only while the plug-in is in debug mode.
 */
package org.eclipse.gmf.runtime.common.core.util;

import org.eclipse.core.runtime.Plugin;

public class Trace {

	private Trace() {
		super();
	}

	public static void throwing(Plugin plugin, String option, Class clazz, String methodName, Throwable throwable) {
		if (plugin != null && plugin.isDebugging()) {
			System.err.println("[" + option + "] " + (clazz == null ? "" : clazz.getName()) + "." + methodName //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ " threw " + throwable); //$NON-NLS-1$
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
	}
}
