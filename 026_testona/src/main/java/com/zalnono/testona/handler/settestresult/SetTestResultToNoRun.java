/*
 * Command handler that sets the NO_RUN result on the selected items and on the children of
 * collapsed containers. It passes that type to a new SetTestResult and always returns null.
 */
package com.zalnono.testona.handler.settestresult;

import com.zalnono.testona.testresult.ResultType;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class SetTestResultToNoRun extends AbstractHandler {

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        SetTestResult set = new SetTestResult();
        set.execute(event, ResultType.NO_RUN);
        return null;
    }
}
