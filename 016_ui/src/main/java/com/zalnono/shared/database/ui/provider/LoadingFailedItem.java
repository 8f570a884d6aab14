/*
 * Shared placeholder whose toString gives the failure text; LazyContentProvider adds INSTANCE
 * under a parent when loadChildren returns null.
 */
package com.zalnono.shared.database.ui.provider;

public class LoadingFailedItem {
	public static final LoadingFailedItem INSTANCE = new LoadingFailedItem();
	public static final Object[] ARRAY_INSTANCE = new Object[]{INSTANCE};

	@Override
	public String toString() {
		return "loading failed";
	}
}
