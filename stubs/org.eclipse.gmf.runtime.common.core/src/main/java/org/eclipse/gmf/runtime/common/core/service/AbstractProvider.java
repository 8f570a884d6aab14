/*
 * Stand-in for GMF's AbstractProvider (bundle org.eclipse.gmf.runtime.common.core), written for this project: the
 * base of the providers; it keeps the configuration element the provider was made from, when any.
 */
package org.eclipse.gmf.runtime.common.core.service;

import org.eclipse.core.runtime.IConfigurationElement;

public abstract class AbstractProvider implements IProvider {

	private IConfigurationElement configuration;

	protected AbstractProvider() {
		super();
	}

	/**
	 * Called by a service with the extension element it read the provider from.
	 */
	public void setConfiguration(IConfigurationElement configuration) {
		this.configuration = configuration;
	}

	protected IConfigurationElement getConfiguration() {
		return configuration;
	}
}
