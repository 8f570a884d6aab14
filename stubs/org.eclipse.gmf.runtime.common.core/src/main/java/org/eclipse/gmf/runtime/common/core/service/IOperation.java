/*
 * Stand-in for GMF's IOperation (bundle org.eclipse.gmf.runtime.common.core), written for this project: a request
 * that a service puts to its providers.
 */
package org.eclipse.gmf.runtime.common.core.service;

public interface IOperation {

	/**
	 * Carries the operation out on the given provider.
	 *
	 * @return the provider's answer
	 */
	Object execute(IProvider provider);
}
