/*
 * Returns one shared TestonaGlobalActionHandler for every context it is asked about. The handler
 * is created together with the provider, so all global actions routed here reuse that single
 * object.
 */
package com.zalnono.testona.handler;

import org.eclipse.gmf.runtime.common.ui.services.action.global.AbstractGlobalActionHandlerProvider;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionHandler;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionHandlerContext;

public class TestonaDiagramGlobalActionHandlerProvider extends AbstractGlobalActionHandlerProvider
{
    private TestonaGlobalActionHandler handler = new TestonaGlobalActionHandler();

    @Override
    public IGlobalActionHandler getGlobalActionHandler(final IGlobalActionHandlerContext context)
    {
        return handler;
    }
}
