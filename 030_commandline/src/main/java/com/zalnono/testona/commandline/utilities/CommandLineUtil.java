/*
 * Shuts the workbench down for command-line actions. Also detects whether the code runs under a
 * JUnit test launch or a test product, so that shutdown and dialogs can be skipped there.
 */
package com.zalnono.testona.commandline.utilities;

import com.zalnono.shared.logging.Logger;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class CommandLineUtil {

	private CommandLineUtil() {
		// Prevent instantiation of this class.
	}

	public static void closeApplication() {

		if (!isUnitTesting()) {

			// The shutdown touches workbench UI objects, so it runs through syncExec on the
			// display thread and the caller waits until it finishes.
			final Runnable r = new Runnable() {

				@Override
				public void run() {

					final boolean editorsClosed = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
							.closeAllEditors(false);

					if (!editorsClosed) {
						Logger.error("Editors could not be closed.");
					}

					// Cancel all jobs
					Job.getJobManager().cancel(null);

					final boolean workbenchClosed = PlatformUI.getWorkbench().close();

					if (!workbenchClosed) {
						Logger.error("Workbench could not be closed.");
						// If the workbench refuses to close, the JVM is ended with a nonzero
						// status instead.
						System.exit(-1);
					}
				}
			};

			Display.getDefault().syncExec(r);
		}
	}

	public static boolean isUnitTesting() {

		final String[] args = Platform.getCommandLineArgs();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-testLoaderClass") || args[i].equalsIgnoreCase("-runTests")) {
				// A flag given as the last argument has no following value and is ignored; for
				// example, "-runTests" followed by the JUnit 5 loader class name returns true.
				if (i < (args.length - 1)) {
					if (args[i + 1].equalsIgnoreCase("org.eclipse.jdt.internal.junit4.runner.JUnit4TestLoader")) {
						return true;
					} else if (args[i + 1].equalsIgnoreCase("org.eclipse.jdt.internal.junit5.runner.JUnit5TestLoader")) {
						return true;
					}
				}
			}
		}
		final IProduct product = Platform.getProduct();

		// Comparing from the constant side keeps a product with a null id from throwing.
		if ((product != null) && ("com.zalnono.testautomation.testona.TESTONATest".equals(product.getId()))) {
			return true;
		}

		return false;
	}
}
