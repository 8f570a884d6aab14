package com.zalnono.testona.variants.util;

public interface IVariantListener {
	
	/**
	 * Single-bit flags, ORed into one mask: TREE 1, TEST 2, VARIANT 4, SELECTION 8.
	 */
	public static int TREE = 1;
	
	public static int TEST = 1 << 1;
	
	public static int VARIANT = 1 << 2;
	
	public static int SELECTION = 1 << 3;
	
	
	/**
	 * @param type bit mask of the changed parts
	 * @param manager the manager whose model changed
	 * @return true if the listener is not interested in the given change
	 */
	public boolean isFiltered(int type, VariantsManager manager );
	
	public void onUpdate(int type, VariantsManager manager);

}
