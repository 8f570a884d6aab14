/*
 * Stand-in for GMF's IProvider (bundle org.eclipse.gmf.runtime.common.core), written for this project: a
 * contributor to a service.
 */
package org.eclipse.gmf.runtime.common.core.service;

public interface IProvider {

	/**
	 * @return whether this provider can carry out the operation
	 */
	boolean provides(IOperation operation);
}
