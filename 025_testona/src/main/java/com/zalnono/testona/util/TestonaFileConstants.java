/*
 * Names the XML elements and attributes that Testona files use, shared by the code that reads and
 * writes them. It also holds a few related values: -1 defaults for width and height, the name of
 * the text encoding and the letter that starts each written id.
 */
package com.zalnono.testona.util;

/** Constants for reading/writing from/to Testona files. */
public class TestonaFileConstants {

    // ATTRIBUTES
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

    /**
     * The same attribute name as ATTRIBUTE_TAGTYPE; a Mark element reads it as its mark type and a
     * Tag element as its tag type.
     */
    public static final String ATTRIBUTE_MARK_TYPE = "type";

    public static final String ATTRIBUTE_VALIDITY = "validity";

    // TAGNAMES
    public static final String TAGNAME_TESTONA_OBJECT = "TestonaObject";

    public static final String TAGNAME_TREE = "Tree";

    public static final String TAGNAME_CLASS = "Class";

    public static final String TAGNAME_CLASSIFICATION = "Classification";

    public static final String TAGNAME_COMPOSITION = "Composition";

    public static final String TAGNAME_TESTGROUP = "TestGroup";

    public static final String TAGNAME_TESTCASE = "TestCase";

    public static final String TAGNAME_TESTSEQUENCE = "TestSequence";
	
	public static final String TAGNAME_TESTSEQUENCE_REFERENCE = "TestSequenceReference";

	/**
	 * Read as a key from a TestSequenceReference tag's Content entries, not as an XML attribute;
	 * its value is a prefixed sequence id.
	 */
	public static final String ATTRIBUTE_SEQUENCE_REF_ID = "seqId";

    public static final String TAGNAME_TESTSTEP = "TestStep";

    public static final String TAGNAME_MARK = "Mark";

    public static final String TAGNAME_MARKS = "Marks";

    /**
     * Attributes of the Marks element, each a whitespace-separated list of class ids. The
     * deserializer gives marks from "true" and "dontCare" no mark type.
     */
    public static final String ATTRIBUTE_MARK_TRUE = "true";
    public static final String ATTRIBUTE_MARK_DONTCARE = "dontCare";
    public static final String ATTRIBUTE_TRIANGLE = "triangle";
    public static final String ATTRIBUTE_CIRCLE = "circle";
    public static final String ATTRIBUTE_SQUARE = "square";

    public static final String ATTRIBUTE_SOLID_SQUARE = "solidsquare";

    public static final String TAGNAME_TAG = "Tag";
    
    /**
     * Each Content element inside a Tag adds one key/value pair to that tag's content.
     */
    public static final String TAGNAME_TAGCONTENT = "Content";
    
    public static final String ATTRIBUTE_TAGCONTENT_KEY = "key";
    public static final String ATTRIBUTE_TAGCONTENT_VALUE = "value";
    public static final String ATTRIBUTE_TAGTYPE = "type";

    /**
     * Attribute of the Tree element giving the root composition's id in the same prefixed form as
     * other ids.
     */
    public static final String ATTRIBUTE_ROOT = "root";
    
    public static final String UTF = "UTF-8";
    
    /**
     * Ids are written as this letter followed by the number, and the reader drops the first
     * character, so "c42" becomes 42.
     */
    public static final String ID_FIRST_LETTER = "c";
}
