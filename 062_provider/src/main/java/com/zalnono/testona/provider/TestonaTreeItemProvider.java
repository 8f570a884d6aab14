package com.zalnono.testona.provider;

import com.zalnono.testona.TestonaTree;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * This is the item provider adapter for a {@link com.zalnono.testona.TestonaTree} object, the root
 * of a diagram.
 */
public class TestonaTreeItemProvider extends GlobalSuperTypeItemProvider {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public TestonaTreeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the label text for the adapted class: the type label, one space, then the name.
	 */
	@Override
	public String getText(Object object) {
		String label = ((TestonaTree) object).getName();
		return label == null || label.length() == 0 ? getString("_UI_TestonaTree_type") : getString("_UI_TestonaTree_type") + " "
				+ label;
	}

}
