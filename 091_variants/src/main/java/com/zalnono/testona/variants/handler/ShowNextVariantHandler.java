package com.zalnono.testona.variants.handler;

import com.zalnono.testona.variants.util.VariantsManager;

/**
 * Handler that always selects the following variant of the active editor.
 * 
 * 
 */
public class ShowNextVariantHandler extends NavigateVariantHandler {

	/**
	 * Keeps track if a ShowNextVariantHandler is enabled or not. Read by
	 * {@link SyncPagePropertyTester} for the "isActive" property.
	 */
	public static boolean ENABLED = true;

	@Override
	String getFollowingVariant() {
		// With no active manager this yields null, which makes isEnabled false and execute do
		// nothing.
		VariantsManager m = getActiveManager();
		if (m == null)
			return null;
		return m.getNextVariant();
	}
}
