/*
 * Holds the element and attribute names of the XML format read by CteDeserializer, plus the
 * one-letter prefix in front of every stored ID. IDs are written as the prefix followed by a
 * decimal number and are read back by cutting the prefix off and parsing the rest.
 */
package com.zalnono.testona.files.ctexl2;

public class CteFileConstants {
	public static final String ATTRIBUTE_ID = "id";
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_HEIGHT = "height";
	public static final int ATTRIBUTE_HEIGHT_DEFAULT = -1;
	public static final String ATTRIBUTE_WIDTH = "width";
	public static final int ATTRIBUTE_WIDTH_DEFAULT = -1;
	public static final String ATTRIBUTE_STYLE = "style";
	public static final String ATTRIBUTE_X = "x";
	public static final String ATTRIBUTE_Y = "y";
	public static final String ATTRIBUTE_CLASS_REF = "classRef";
	public static final String ATTRIBUTE_MARK_TYPE = "type";
	public static final String ATTRIBUTE_VALIDITY = "validity";
	
	public static final String TAGNAME_CTE_OBJECT = "CteObject";
	public static final String TAGNAME_TREE = "Tree";
	public static final String TAGNAME_CLASS = "Class";
	public static final String TAGNAME_CLASSIFICATION = "Classification";
	public static final String TAGNAME_COMPOSITION = "Composition";
	public static final String TAGNAME_TESTGROUP = "TestGroup";
	public static final String TAGNAME_TESTCASE = "TestCase";
	public static final String TAGNAME_TESTSEQUENCE = "TestSequence";
	/**
	 * A tag of this type holds the prefixed ID of the referenced sequence under the seqId content
	 * key.
	 */
	public static final String TAGNAME_TESTSEQUENCE_REFERENCE = "TestSequenceReference";
	public static final String ATTRIBUTE_SEQUENCE_REF_ID = "seqId";
	public static final String TAGNAME_TESTSTEP = "TestStep";
	public static final String TAGNAME_MARK = "Mark";
	public static final String TAGNAME_MARKS = "Marks";
	/**
	 * The Marks element carries these attributes, each a whitespace-separated list of prefixed
	 * class references.
	 */
	public static final String ATTRIBUTE_MARK_TRUE= "true";
	public static final String ATTRIBUTE_MARK_DONTCARE = "dontCare";
	public static final String ATTRIBUTE_TRIANGLE = "triangle";
	public static final String ATTRIBUTE_CIRCLE = "circle";
	public static final String ATTRIBUTE_SQUARE = "square";
	public static final String ATTRIBUTE_SOLID_SQUARE = "solidsquare";
	public static final String TAGNAME_TAG = "Tag";
	/**
	 * The deserializer reads every element child of a Tag as content without checking its name.
	 */
	public static final String TAGNAME_TAGCONTENT = "Content";
	public static final String ATTRIBUTE_TAGCONTENT_KEY = "key";
	public static final String ATTRIBUTE_TAGCONTENT_VALUE = "value";
	/**
	 * Shares the value "type" with ATTRIBUTE_MARK_TYPE; the two are read on different elements.
	 */
	public static final String ATTRIBUTE_TAGTYPE = "type";
	public static final String ATTRIBUTE_ROOT = "root";
	
	public static final String UTF = "UTF-8";
	/**
	 * Removed by substring of this length before parsing, so "c12" becomes 12.
	 */
	public static final String ID_FIRST_LETTER ="c";
	
	
	
}
