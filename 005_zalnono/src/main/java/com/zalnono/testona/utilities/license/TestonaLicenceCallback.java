package com.zalnono.testona.utilities.license;

import com.zalnono.licence.LicenceCallback;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The implementation of the LicenceCallback interface is called by the native
 * call of the call-back function and must be passed to getInstance method of
 * the LicenceValidator class.
 */
public class TestonaLicenceCallback implements LicenceCallback {

    @Override
    public void exitCallback() {

        // syncExec blocks until the user closes the dialog. The five-minute wait therefore starts
        // only after the dialog is dismissed.
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run() {

                // Inform
                String message = "Connection to license server or dongle has been lost. The program will exit"
                        + " in 5 minutes. Please save your progress. Anything that is not saved will be lost.";
                MessageDialog.openError(Display.getDefault().getActiveShell(), "License Error", message);
            }
        });

        // Sleep
        try {
            // 5 * 60 * 1000 = 300000 ms, which is five minutes. If the thread is interrupted, the
            // stack trace is printed and the exit sequence starts at once.
            Thread.sleep(5 * 60 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run() {

                // Inform
                String message = "Connection to license server or dongle has been lost. The program will now exit. "
                        + "You will have the possibility to save your work.";
                MessageDialog.openError(Display.getDefault().getActiveShell(), "License Error", message);

                // Call System exit at the very end
                if (PlatformUI.isWorkbenchRunning()) {
                    // Closing the workbench gives open editors a chance to ask the user to save.
                    // System.exit(1) still runs afterwards, even if the close is cancelled or the
                    // workbench is not running.
                    PlatformUI.getWorkbench().close();
                }
                System.exit(1);
            }
        });

    }
}
