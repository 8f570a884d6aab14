/*
 * Stand-in for GMF's IParserProvider (bundle org.eclipse.gmf.runtime.common.ui.services), written for this
 * project: a provider of the parser service.
 */
package org.eclipse.gmf.runtime.common.ui.services.parser;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IProvider;

public interface IParserProvider extends IProvider {

	IParser getParser(IAdaptable hint);
}
