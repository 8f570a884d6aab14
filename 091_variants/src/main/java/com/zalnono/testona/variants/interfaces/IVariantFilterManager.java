/*
 * Looks up the variant filter registered under a given filter name.
 */
package com.zalnono.testona.variants.interfaces;

import com.zalnono.testona.part.editor.filter.IVariantFilter;

public interface IVariantFilterManager {
	public IVariantFilter getVariantFilterForVariant(String filterName);
}
