package com.zalnono.testona.variants.util;

/**
 * Callbacks with no arguments for activation and deactivation.
 */
public interface IPerspectiveListener {

	public void onActive();
	
	public void onDeactivate();

}
