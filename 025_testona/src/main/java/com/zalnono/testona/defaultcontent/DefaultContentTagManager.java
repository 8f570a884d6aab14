package com.zalnono.testona.defaultcontent;

import com.zalnono.testona.Tag;

/**
 * The tag of a TESTONA object that holds the default text of custom text tags. Its content maps
 * each tag type to the default text.
 */
public interface DefaultContentTagManager extends Tag {

	String TAG_TYPE = "DefaultContentTagManager";

} // DefaultContentTagManager
