/*
 * Workbench early-startup hook whose earlyStartup body does nothing.
 */
package com.zalnono.testona.server;

import org.eclipse.ui.IStartup;

public class EagerLoading implements IStartup {

	public void earlyStartup() {
		
	}
}
