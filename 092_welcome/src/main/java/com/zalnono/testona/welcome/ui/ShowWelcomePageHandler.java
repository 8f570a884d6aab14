/*
 * Command handler that opens the workbench's intro page whenever the command is executed, ignoring
 * the event's contents.
 */
package com.zalnono.testona.welcome.ui;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;

public class ShowWelcomePageHandler extends AbstractHandler {

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
        // A null window lets the workbench pick where the intro appears, and false shows it in
        // full view rather than in standby mode.
        introManager.showIntro(null, false);
        return null;
    }

}
