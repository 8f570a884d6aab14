package com.zalnono.testona.variants.util;

import org.eclipse.ui.IStartup;

/**
 * a class for providing the option of eagerly intializing the Variants Plugin, independently of whether the views and editors are open or not
 * 
 **/

public class EagerLoading implements IStartup{
	public EagerLoading() {
		
	}

	/**
	 * Empty. Being called at startup already loads the plug-in.
	 */
	public void earlyStartup() {		
	}
}
