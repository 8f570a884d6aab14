package com.zalnono.testona.variants.handler;

import com.zalnono.testona.variants.util.VariantsManager;

/**
 * Handler that always selects the previous variant of the active editor.
 * 
 * 
 */
public class ShowPreviousVariantHandler extends NavigateVariantHandler {

	@Override
	String getFollowingVariant() {
		// Null when no manager is active, which disables the handler.
		VariantsManager m = getActiveManager();
		if (m == null)
			return null;
		return m.getPreviousVariant();
	}
}
