/*
 * Stand-in for GMF's DisplayUtils (bundle org.eclipse.gmf.runtime.common.ui), written for this project: the
 * display and a shell to parent dialogs on.
 */
package org.eclipse.gmf.runtime.common.ui.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DisplayUtils {

	private DisplayUtils() {
		super();
	}

	/**
	 * @return the current thread's display, else the default one
	 */
	public static Display getDisplay() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	/**
	 * @return the active shell, else the first shell of the display, else a new one
	 */
	public static Shell getDefaultShell() {
		Display display = getDisplay();
		Shell shell = display.getActiveShell();
		if (shell == null) {
			Shell[] shells = display.getShells();
			shell = shells.length > 0 ? shells[0] : new Shell(display);
		}
		return shell;
	}
}
