/*
 * Collects the element names, attribute names and values, tag class names and translation tables
 * for a CTE XML file format, together with maps that convert names between the CTE20 and CTE19
 * forms. All members are static. The maps are filled by the two static initializers when the class
 * is first loaded, before any caller can read them. Each reverse map is derived from its forward
 * map by swapping keys and values, so editing the forward puts changes both directions. The maps
 * are plain public HashMaps, shared by all code that reads them.
 */
package com.zalnono.testona.files.ctexl1;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;

import java.util.HashMap;

/**
 * No instance state exists; every member is static, and the class is final so it cannot be
 * extended.
 */
public final class CteFileConstants {
	
	public static final String TAGNAME_CTE_OBJECT = "cteobject";
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String ATTRIBUTE_ID = "pid";
	public static final String ATTRIBUTE_NEXT_PID = "nextpid";

	/**
	 * Names are kept exactly as written, mixing upper case (TEXTUAL), mixed case (Highlight) and
	 * lower case (activetag); Java string equality is case-sensitive, so changing the case yields
	 * a different name.
	 */
	public static final String TAGNAME_TAG = "activetagtype";
	public static final String TAGNAME_ACTIVE_TAG = "activetag";
	public static final String TAGNAME_TEXTUAL_TAG = "TEXTUAL";
	public static final String TAGNAME_VARIABLE_TAG = "VARIABLE";
	public static final String TAGNAME_AUTOLAYOUT_TAG = "Autolayout";
	public static final String TAGNAME_AUTOLAYOUT_INNER_TAG = "AUTOLAYOUT";
	public static final String TAGNAME_TRANSITION_TAG = "TRANSITION";
	public static final String TAGNAME_HIGHLIGHT_TAG = "Highlight";
	
	public static final String ATTRIBUTE_TAGTYPE = "tagtype";
	public static final String ATTRIBUTE_CLASSNAME = "classname";
	
	public static final String TAGNAME_TREE = "tree";
	public static final String ATTRIBUTE_TYPE = "type";
	public static final String ATTRIBUTE_ROOT = "root";
	
    /**
     * Has the same text "root" as ATTRIBUTE_ROOT but serves as a value; TAG_PERMISSIONS maps
     * TestonaTree to it.
     */
    public static final String ATTRIBUTE_VALUE_ROOT = "root";
    public static final String ATTRIBUTE_VALUE_CLASS = "class";
    public static final String ATTRIBUTE_VALUE_CLASSIFICATION = "classification";
    public static final String ATTRIBUTE_VALUE_COMPOSITION = "composition";
    public static final String ATTRIBUTE_VALUE_TESTOBJECT = "testobject";

    public static final int ATTRIBUTE_HEIGHT_DEFAULT = -1;
    public static final int ATTRIBUTE_WIDTH_DEFAULT = -1;

    public static final String TAGNAME_NODELAYOUT = "nodelayout";
	public static final String TAGNAME_LAYOUTSTYLE = "layoutstyle";
	public static final String ATTRIBUTE_FGCOLOR = "fgcolor";
    public static final String ATTRIBUTE_COLOR = "color";
	public static final String ATTRIBUTE_FONTSTYLE = "fontstyle";
	public static final String ATTRIBUTE_FONTFAMILY = "fontfamily";
	public static final String ATTRIBUTE_BGCOLOR = "bgcolor";
	public static final String ATTRIBUTE_FONTSIZE = "fontsize";

	public static final String ATTRIBUTE_PAGEID = "pagepid";
	public static final String ATTRIBUTE_X = "xpos";
	public static final String ATTRIBUTE_Y = "ypos";
    
    /**
     * ATTRIBUTE_VALUE_TESTGROUP and ATTRIBUTE_VALUE_TESTCASE are also the values that
     * TAG_PERMISSIONS gives to TestGroup and TestCase.
     */
    public static final String ATTRIBUTE_VALUE_TESTGROUP = "testcasegroup";
    public static final String ATTRIBUTE_VALUE_TESTCASE = "testcase";
    public static final String ATTRIBUTE_VALUE_TESTSEQUENCE = "testsequence";
    public static final String ATTRIBUTE_VALUE_TESTSTEP = "teststep";
	
	/**
	 * These mark attribute names keep their camel case ("marksTrue", "marksDontCare"), unlike most
	 * attribute names here, which are all lower case.
	 */
	public static final String ATTRIBUTE_MARKSTRUE = "marksTrue";
    public static final String ATTRIBUTE_MARKSDONTCARE = "marksDontCare";
    public static final String ATTRIBUTE_MARKS_CIRCLE = "marksCircle";
    public static final String ATTRIBUTE_MARKS_SOLID_SQUARE = "marksSolidSquare";
    public static final String ATTRIBUTE_MARKS_SQUARE = "marksSquare";
	
    /**
     * Holds the charset name "UTF-8" as a String, the form taken by methods that accept a charset
     * name.
     */
    public static final String UTF = "UTF-8";
	public static final String ID_FIRST_LETTER="p";
	public static final String TAGNAME_PAGE= "page";
	/**
	 * The Java literal holds three characters: two backslashes and n. ADDITIONAL_LINE_BREAK puts
	 * two backslashes and r in front, giving six characters.
	 */
	public static final String NAME_LINE_BREAK = "\\\\n";
	public static final String ADDITIONAL_LINE_BREAK = "\\\\r"+NAME_LINE_BREAK;
	public static final String TAGNAME_DEPENDENCY_RULE = "dependencyrule";
	public static final String DEPENDENCY_MANAGER = "DependencyManagerClassic";
	public static final String TESTCASE_GENERATOR = "TestCaseGeneratorTag";
	public static final String TESTCASE_GENERATOR_TAG = "TestcaseGeneratorClassic";
	public static final String ATTRIBUTE_TERM = "term";
	public static final String ATTRIBUTE_EXPR = "expr";
	public static final String ATTRIBUTE_ACTIVE = "active";
	public static final String ATTRIBUTE_VALUE_TRUE = "true";
	public static final String ATTRIBUTE_VALUE_FALSE = "false";

	/**
	 * CTE1 names use the cte.* packages and CTE2 names the com.zalnono.testona.* packages;
	 * TAG_TYPE_TRANSLATION pairs the textual and attributes tag names below, with the CTE2 name as
	 * key and the CTE1 name as value.
	 */
	public static final String CLASSNAME_CTE1_TEXTUALTAG = "cte.server.model.MTextualTag";
	public static final String CLASSNAME_CTE2_TEXTUALTAG = "com.zalnono.testona.textualtag.impl.TextualTagImpl";
	public static final String CLASSNAME_CTE1_ATTRIBUTESTAG = "cte.server.model.MVariableMap";
	public static final String CLASSNAME_CTE2_ATTRIBUTESTAG = "com.zalnono.testona.attributestag.impl.AttributesTagImpl";
	public static final String CLASSNAME_CTE2_DEFAULTTAG = "com.zalnono.testona.impl.tags.DefaultTag";
	
	public static final String ATTRIBUTE_OBJECT = "object";
	public static final String ATTRIBUTE_ACCESS = "access";
	public static final String TAGNAME_PERMISSION = "permission";	
	public static final String ATTRIBUTE_VALUE_REQUIRED = "required";
	public static final String ATTRIBUTE_VALUE_ALLOWED = "allowed";
	public static final String ATTRIBUTE_VALUE_FORBIDDEN = "forbidden";

	public static final String ATTRIBUTE_ICON = "icon";
	public static final String ATTRIBUTE_POSITION = "position";
	
	public static final String ATTRIBUTE_SOURCE = "source";
	public static final String ATTRIBUTE_VALUE_TEXTCONTENT = "textcontent";
	public static final String ATTRIBUTE_ESCCONTENT = "ESCcontent";
	public static final String ATTRIBUTE_HTMLCONTENT = "HTMLcontent";
	
	public static final String ATTRIBUTE_ALIGNMENT = "alignment";
    public static final String ATTRIBUTE_DIST_PARENT = "distParent";
    public static final String ATTRIBUTE_DIST_X = "distX";
    public static final String ATTRIBUTE_DIST_Y = "distY";
    public static final String ATTRIBUTE_FIXED = "fixed";
    
    public static final String ATTRIBUTE_TCSPECIFICATION = "TCSpecification";
    public static final String ATTRIBUTE_TCSPECIFICATION_CLASS = "cte.server.model.MTestCaseSpecificationTag";
	
	/**
	 * Appending this suffix to CLASSNAME_CTE1_WINRUNNER_TAG or CLASSNAME_CTE1_MTRANSITION_TAG
	 * gives exactly one DEFAULT_TAGS entry, e.g. "cte.winrunner.WinRunnerTag" + ";1" =
	 * "cte.winrunner.WinRunnerTag;1".
	 */
	public static final String TAG_CLOSING_ONE=";1";
	public static final String ATTRIBUTE_STYLE = "style";

	public static final String CLASSNAME_CTE2_CUSTOM_TAG_WRAPPER = "com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl";
	public static final String CLASSNAME_CTE2_DEFAULT_TAG = "com.zalnono.testona.impl.tags.DefaultTag";
	public static final String CLASSNAME_CTE1_WINRUNNER_TAG = "cte.winrunner.WinRunnerTag";
    public static final String CLASSNAME_CTE1_MTRANSITION_TAG = "cte.server.model.MTransition";

	public static final String TAGNAME_TESTSTEP_PROPERTY = "TESTSTEP_property";
	public static final String TAGNAME_TESTSEQUENCE_PROPERTY = "TESTSEQ_property";
	public static final String ATTRIBUTE_TESTSEQUENCE_UNIT = "unit";
	public static final String ATTRIBUTE_TESTSEQUENCE_MEASUREDVARIABLE = "measuredVariable";
	public static final String ATTRIBUTE_TESTSEQUENCE_REPRESENTATION = "representation";
	public static final String ATTRIBUTE_TESTSEQUENCE_TYPE = "type";
	
	
	public static final String TAGNAME_GENERATION_RULE = "generationrule";

	public static final String VALUE_CTE2_TRANSITION = "Transition";
	/**
	 * The Java literal is "Transition" followed by a backslash and the letter n, twelve
	 * characters, not a real line break; TAG_CTE20TOCTE19_TRANSLATION maps the plain "Transition"
	 * of VALUE_CTE2_TRANSITION to it.
	 */
	public static final String VALUE_CTE1_TRANSITION = "Transition\\n";
	
	public static final String TAGNAME_REQUIREMENTS_LIST_TAG = "RequirementsList";
    public static final String ATTRIBUTE_REQUIREMENTS_TYPE = "RequirementsManager";
    
    public static final String ATTRIBUTE_REQUIREMENT_TAG = "REQUIREMENT";
    public static final String TAGNAME_REQUIREMENTS_TAG = "REQUIREMENTS";
    public static final String ATTRIBUTE_REQUIREMENTS_VALUE = "Requirements";
    public static final String ATTRIBUTE_REQUIREMENTS = "requirements";

    public static final String TAGNAME_REQSRC_ODBC = "REQSRC_ODBC";
    public static final String TAGNAME_REQSRC_DOORS = "REQSRC_DOORS";
    
    public static final String ATTRIBUTE_TABLE = "table";
    public static final String ATTRIBUTE_DESCRIPTION_COLUMN = "descriptionColumn";
    public static final String ATTRIBUTE_KEY_COLUMN = "keyColumn";
    public static final String ATTRIBUTE_DESCRIPTION = "description";
    
    public static final String ATTRIBUTE_DOORS_LOCATION = "doorsLocation";
    public static final String ATTRIBUTE_DOORS_MODULE = "doorsModule";
    public static final String ATTRIBUTE_DOORS_VIEW = "doorsView";
    
    /**
     * The same three characters as NAME_LINE_BREAK (two backslashes and n), while
     * ATTRIBUTE_TEXTUAL_NEWLINE_NEW is a real carriage return and line feed of two characters, so
     * swapping one for the other changes each break's length from three to two.
     */
    public static final String ATTRIBUTE_TEXTUAL_NEWLINE_OLD = "\\\\n";
    public static final String ATTRIBUTE_TEXTUAL_NEWLINE_NEW = "\r\n";
	
	/**
	 * Translation for icon position between CTE20 and CTE19 names, in both directions.
	 */
	
	public static HashMap<String,String> ICON_POSITION_CTE20TOCTE19_TRANSLATION = new HashMap<String,String>();
	/**
	 * Filled only in the static block below, after the forward map, by swapping each forward pair.
	 */
	public static HashMap<String,String> ICON_POSITION_CTE19TOCTE20_TRANSLATION = new HashMap<String,String>();
	static {
	    // Four entries with distinct values, so the reverse map also gets four, e.g. "North-West"
	    // to "northwest" forward and "northwest" back to "North-West".
	    ICON_POSITION_CTE20TOCTE19_TRANSLATION.put("North-West", "northwest");
	    ICON_POSITION_CTE20TOCTE19_TRANSLATION.put("North-East", "northeast");
	    ICON_POSITION_CTE20TOCTE19_TRANSLATION.put("South-West", "southwest");
	    ICON_POSITION_CTE20TOCTE19_TRANSLATION.put("South-East", "southeast");
	    // The loop must follow the puts above, since it copies only entries already present; a put
	    // added after it would be missing from the reverse map. If two forward keys shared one
	    // value, the reverse map would keep whichever one the HashMap iteration reached last.
	    for (String part: ICON_POSITION_CTE20TOCTE19_TRANSLATION.keySet()) {
	        ICON_POSITION_CTE19TOCTE20_TRANSLATION.put(ICON_POSITION_CTE20TOCTE19_TRANSLATION.get(part), part);
	    }
    }

	
	/**
	 * Default CTE19 tag class names, each with the ";1" suffix.
	 */
	public static final String[] DEFAULT_TAGS = {
	    "cte.server.model.MAutoLayoutTag;1",
	    "cte.server.model.MTagTableComponent;1",
	    "cte.server.model.MTagTableEditor;1",
	    "cte.server.model.MTransition;1",
	    "cte.treelink.model.MTCShowTag;1",
	    "cte.treelink.model.MTreeLinkTag;1",
	    "cte.winrunner.WinRunnerTag;1",
        
	};
	/**
	 * Supported tag class names.
	 */
	public static final String[] SUPPORTED_TAGS = {
	        "com.zalnono.testona.impl.tags.TextualTag",
	        "com.zalnono.testona.textualtag.impl.TextualTagImpl",
	        "com.zalnono.testona.impl.tags.AttributesTag",
	        "com.zalnono.testona.attributestag.impl.AttributesTagImpl",
	        "com.zalnono.testona.impl.tags.AutoLayout",
	        "com.zalnono.testona.autolayout.impl.AutoLayoutImpl",
	        "com.zalnono.testona.impl.tags.TestStepProperty",
	        "com.zalnono.testona.teststepproperty.impl.TestStepPropertyImpl",
	        "com.zalnono.testona.impl.tags.TestSequenceProperty",
	        "com.zalnono.testona.testsequenceproperty.impl.TestSequencePropertyImpl",
	        "com.zalnono.testona.testgenerator.bdd.model.impl.TestCaseGeneratorTagImpl",
	        "com.zalnono.testona.testgenerator.classic.model.TestCaseGeneratorTag",
	        "com.zalnono.testona.testgenerator.classic.model.impl.TestCaseGeneratorTagImpl",
	        "com.zalnono.testona.requirements.tags.RequirementsListTag",
	        "com.zalnono.testona.requirements.tags.impl.RequirementsListTagImpl",
	        "com.zalnono.testona.requirements.tags.RequirementTag",
	        "com.zalnono.testona.requirements.tags.impl.RequirementTagImpl",
	        CLASSNAME_CTE2_DEFAULT_TAG
	};
	/**
	 * Declared before the static block that fills them; Java runs static field initializers and
	 * static blocks in source order, so these maps already exist when that block executes.
	 */
	public static HashMap<String,String> TAG_CTE20TOCTE19_TRANSLATION = new HashMap<String,String>();
	public static HashMap<String,String> TAG_CTE19TOCTE20_TRANSLATION = new HashMap<String,String>();
	/**
	 * Has no reverse map; it maps nine CTE2 implementation class names to CTE1 class names, and
	 * both test case generator implementations map to the same
	 * "cte.generator.model.MTestCaseGeneratorTag", so that value alone does not identify one key.
	 */
	public static HashMap<String,String> TAG_TYPE_TRANSLATION = new HashMap<String,String>();
	/**
	 * Keys are Class objects, and Class equality is identity, so a lookup finds an entry only for
	 * the exact class put here, such as TestonaClass.class; the Class of a subtype or
	 * implementation is a different key.
	 */
	public static HashMap<Class<?>,String> TAG_PERMISSIONS = new HashMap<Class<?>,String>();
	public static HashMap<String,String> TAG_PERMISSIONS_DEFAULT = new HashMap<String, String>();
	/**
	 * The forward map for test sequence units and kinds gets fourteen entries with distinct
	 * values, so the reverse map built from it also has fourteen.
	 */
	public static HashMap<String,String> TESTSEQUENCE_CTE20TOCTE19_TRANSLATION = new HashMap<String,String>();
	public static HashMap<String,String> TESTSEQUENCE_CTE19TOCTE20_TRANSLATION = new HashMap<String,String>();
	
	static {
		// Five entries; the loop just below builds the same five with keys and values swapped,
		// e.g. "Autolayout" back to "AutoLayout".
		TAG_CTE20TOCTE19_TRANSLATION.put("AutoLayout", "Autolayout");
        TAG_CTE20TOCTE19_TRANSLATION.put("TestcaseGeneratorClassic", "TestCaseGeneratorTag");
        // Reversed, this gives the key "Transition" plus a backslash and n, so a CTE19 lookup must
        // use that exact twelve-character text to get "Transition" back.
        TAG_CTE20TOCTE19_TRANSLATION.put("Transition", VALUE_CTE1_TRANSITION);
        TAG_CTE20TOCTE19_TRANSLATION.put("RequirementsList", "RequirementsManager");
        // The CTE19 value "Requirements" has only its first letter capitalized, so under
        // case-sensitive comparison it differs from TAGNAME_REQUIREMENTS_TAG ("REQUIREMENTS") and
        // ATTRIBUTE_REQUIREMENTS ("requirements").
        TAG_CTE20TOCTE19_TRANSLATION.put("Requirement", ATTRIBUTE_REQUIREMENTS_VALUE);
		
        for (String part: TAG_CTE20TOCTE19_TRANSLATION.keySet()) {
		        TAG_CTE19TOCTE20_TRANSLATION.put(TAG_CTE20TOCTE19_TRANSLATION.get(part), part);
		}
		
		// SUPPORTED_TAGS names under com.zalnono.testona.impl.tags, such as TextualTag and
		// AutoLayout, have no entry here, so HashMap.get returns null for them.
		TAG_TYPE_TRANSLATION.put(CLASSNAME_CTE2_TEXTUALTAG,CLASSNAME_CTE1_TEXTUALTAG);		
        TAG_TYPE_TRANSLATION.put(CLASSNAME_CTE2_ATTRIBUTESTAG,CLASSNAME_CTE1_ATTRIBUTESTAG);
        TAG_TYPE_TRANSLATION.put("com.zalnono.testona.autolayout.impl.AutoLayoutImpl","cte.server.model.MAutoLayoutTag");
        TAG_TYPE_TRANSLATION.put("com.zalnono.testona.teststepproperty.impl.TestStepPropertyImpl","cte.server.model.MTestStepProperty");
        TAG_TYPE_TRANSLATION.put("com.zalnono.testona.testsequenceproperty.impl.TestSequencePropertyImpl","cte.server.model.MTestSequenceProperty");
        TAG_TYPE_TRANSLATION.put("com.zalnono.testona.testgenerator.bdd.model.impl.TestCaseGeneratorTagImpl","cte.generator.model.MTestCaseGeneratorTag");
        TAG_TYPE_TRANSLATION.put("com.zalnono.testona.testgenerator.classic.model.impl.TestCaseGeneratorTagImpl","cte.generator.model.MTestCaseGeneratorTag");
        TAG_TYPE_TRANSLATION.put("com.zalnono.testona.requirements.tags.impl.RequirementsListTagImpl","cte.requirement.model.MRequirementsManagementTag");
        TAG_TYPE_TRANSLATION.put("com.zalnono.testona.requirements.tags.impl.RequirementTagImpl","cte.requirement.model.MRequirementsTag");
        
		// Seven classes, each mapped to the type value for that kind of node, for example
		// TestonaClassification.class to "classification".
		TAG_PERMISSIONS.put(TestonaClass.class, ATTRIBUTE_VALUE_CLASS);
		TAG_PERMISSIONS.put(TestonaClassification.class, ATTRIBUTE_VALUE_CLASSIFICATION);
		TAG_PERMISSIONS.put(TestonaComposition.class, ATTRIBUTE_VALUE_COMPOSITION);
		TAG_PERMISSIONS.put(TestonaTree.class, ATTRIBUTE_VALUE_ROOT);
		TAG_PERMISSIONS.put(TestonaObject.class, ATTRIBUTE_VALUE_TESTOBJECT);
		TAG_PERMISSIONS.put(TestGroup.class, ATTRIBUTE_VALUE_TESTGROUP);
		TAG_PERMISSIONS.put(TestCase.class, ATTRIBUTE_VALUE_TESTCASE);		
		
		// Five names (Absolute, Relative, Minute, Millimeter, Meter) are the same in both forms
		// and still get entries, so a lookup of any of the fourteen known names returns a value
		// rather than null.
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Time", "Zeit");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Length", "Entfernung");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Angle", "Winkel");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Absolute", "Absolute");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Relative", "Relative");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Hour", "Stunde");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Minute", "Minute");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Second", "Sekunde");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Millisecond", "Millisekunde");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Degree", "Grad");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Radian", "Rad");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Millimeter" , "Millimeter");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Centimeter" , "Zentimeter");
		TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.put("Meter", "Meter");
		
		// Runs after all fourteen puts for the same reason as the icon loop: entries put after it
		// would not be reversed.
		for(String part: TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.keySet()) {
	         TESTSEQUENCE_CTE19TOCTE20_TRANSLATION.put(TESTSEQUENCE_CTE20TOCTE19_TRANSLATION.get(part), part);
	    }
		// Keyed by CTE2 tag name, each value is a nine-character digit string stored as is;
		// "AutoLayout" here matches the key spelling in TAG_CTE20TOCTE19_TRANSLATION, not
		// TAGNAME_AUTOLAYOUT_TAG ("Autolayout").
		TAG_PERMISSIONS_DEFAULT.put ("TestSequenceProperty", "000000002");
		TAG_PERMISSIONS_DEFAULT.put ("TestStepProperty", "000000200");
		TAG_PERMISSIONS_DEFAULT.put ("Description", "222222222");
		TAG_PERMISSIONS_DEFAULT.put ("AutoLayout", "022200020");
	}
	
	
	/**
	 * Mixed-case "NodeName" appears in none of the tables above and differs from the lower-case
	 * "name" of ATTRIBUTE_NAME.
	 */
	public static final String NODE_NAME = "NodeName";
	
}
