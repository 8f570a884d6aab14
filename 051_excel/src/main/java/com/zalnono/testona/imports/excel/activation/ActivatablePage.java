/*
 * Lets a page mark itself as the active one through a shared ActivationManager, which must be set
 * before activatePage or isActive is called.
 */
package com.zalnono.testona.imports.excel.activation;

public abstract class ActivatablePage {

	private ActivationManager activationManager;

	/**
	 * Fails with a message instead of returning null when no manager was set.
	 */
	private ActivationManager getActivationManager() {
		if (activationManager == null) {
			throw new RuntimeException(
					"No ActivationManager found. Maybe it has not been set?");
		}
		return activationManager;
	}

	public void setActivationManager(ActivationManager activationManager) {
		this.activationManager = activationManager;
	}

	public void activatePage() {
		getActivationManager().activate(this);
	}

	public boolean isActive() {
		return getActivationManager().isActive(this);
	}

}
