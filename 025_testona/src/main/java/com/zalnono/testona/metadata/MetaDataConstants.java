package com.zalnono.testona.metadata;

/**
 * Contains some constants for the meta information.
 * 
 * 
 */
public class MetaDataConstants
{

	/**
	 * Key for meta data.
	 * Can be used to set the plug_in, which does the data extraction (loading).
	 * 
	 * <br>
	 * <br> value type: String
	 */
	public static final String LOADER_PLUGIN = "LoaderPlugin";
}
