/*
 * Stand-in for GMF's ParserService (bundle org.eclipse.gmf.runtime.common.ui.services), written for this project:
 * the parser of an element from the parser providers (extension point
 * org.eclipse.gmf.runtime.common.ui.services.parserProviders, or addProvider).
 */
package org.eclipse.gmf.runtime.common.ui.services.parser;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.Service;

public class ParserService extends Service {

	private static final ParserService INSTANCE = new ParserService();

	protected ParserService() {
		super("org.eclipse.gmf.runtime.common.ui.services.parserProviders"); //$NON-NLS-1$
	}

	public static ParserService getInstance() {
		return INSTANCE;
	}

	public IParser getParser(IAdaptable hint) {
		return (IParser) executeUnique(new GetParserOperation(hint));
	}
}
