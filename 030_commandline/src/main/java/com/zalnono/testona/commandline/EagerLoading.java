package com.zalnono.testona.commandline;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

/**
 * A simple extension point implementation to <code>org.eclipse.ui.startup</code> which handles the command line at
 * application startup.
 * 
 */
public class EagerLoading implements IStartup {

  /**
   * This method is called when Eclipse starts up. It handles the command line.
   */
  @Override
  public void earlyStartup() {
    // Any exception while scheduling is only printed, so startup continues.
    try {
      // skip command line handling for the professional product
      if (Platform.getProduct().getId().equals("com.zalnono.testona.TESTONA.professional.TESTONA")) {
        // This product skips command-line handling entirely.
        return;
      }
      CommandLineHandler.handleCommandLineArguments();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
