package com.zalnono.shared.database.ui.provider;

/**
 * Text item that is only used as placeholder while the real data is loaded
 * from the background. <br/>
 */
public class LoadingItem {
	/**
	 * The same instance is always used, so viewer.remove finds the placeholder that was returned
	 * earlier.
	 */
	public static final LoadingItem INSTANCE = new LoadingItem();
	public static final Object[] ARRAY_INSTANCE = new Object[]{INSTANCE};

	@Override
	public String toString() {
		return "loading ...";
	}
}
