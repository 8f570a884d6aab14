package com.zalnono.testona.dependency.util;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.Activator;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.Image;

public class DependencyHelper {
  
  public static final String DEPMAN_ICON = "/icons/variable_tab.gif";

  
  /**
   * Collects the classifications and the classes that have a parent from a
   * TestonaObject into a map keyed by their reverse path representation.
   * 
   * @param cteObj
   *            The TestonaObject
   * @return Map with TreeItems (TestonaClassifications and TestonaClasses)
   */
  public static Map<String, TreeItem> getNodeMap(TestonaObject cteObj) {
    EList<TreeItem> items = cteObj.getTree().getItems();
    Map<String, TreeItem> nodeMap = new HashMap<String, TreeItem>();
    // Classes without a parent are left out. Items with the same reverse path overwrite earlier
    // ones.
    for (TreeItem t : items) {
      if (t instanceof TestonaClassification
          || (t instanceof TestonaClass && t.getParent() != null)) {
        nodeMap.put(ModelHelper.buildRepresentation(t, RepresentationStyle.REVERSE_PATH), t);
      }
    }
    return nodeMap;
  }

	
	public static String getRuleNameAndTerm(IDependencyRule rule, TestonaObject cteObj, RepresentationStyle r){
		StringBuilder sb = new StringBuilder();
		sb.append(rule.getName());
		sb.append(" (");
		sb.append(rule.getReadableRule(cteObj, r));
		sb.append(")");
		return sb.toString();
	}
	
	public static Image getDepIcon() {
		return Activator.imageDescriptorFromPlugin("com.zalnono.testona.dependency", DEPMAN_ICON)
				.createImage();
	}	
	
  /**
   * Breaks a line after each '(' and before each ')', indenting by depth, e.g. "a(b)" becomes
   * "a(\r\n\tb\r\n)". A stray ')' makes the level negative, which adds no tabs.
   */
  public static String ruleFormaterNewLine(String rule) {
	if (rule == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    int level = 0;
    for (int i = 0; i < rule.length(); i++) {
      char c = rule.charAt(i);
      if (c == ')') {
        // Decrement first so ')' lines up with the line holding its '('.
        level--;
        createNewLinesAndTabs(sb, level);
      }
      sb.append(c);
      if (c == '(') {
        level++;
        createNewLinesAndTabs( sb,  level);
      }
    }
    return sb.toString();
  }

// appends a line break followed by one tab per nesting level
private static void createNewLinesAndTabs(StringBuilder sb, int level) {
	sb.append("\r\n");
	for (int j = 0; j < level; j++) {
		sb.append('\t');
	}
}
  private  static List<Character> whiteSpace = Arrays.asList(new Character[]{' ', '\t', '\n', '\r'});
  
  private static Set<Character> WS = new HashSet<Character>(whiteSpace);
	
  private  static List<Character> operator= Arrays.asList(new Character[]{'(',')',','});
  private static Set<Character> OP = new HashSet<Character>(operator);

	/**
	 * Copies the user's whitespace from pos into sb. With skipOver, non-whitespace before that run
	 * is stepped over, not copied. Returns the index after the run, or the input length.
	 */
	private static int  getWSBlock(String user, int pos, StringBuilder sb ,boolean skipOver) {
    
		for (int i = pos; i < user.length(); i++) {
			char u = user.charAt(i);
			if (WS.contains(u)) {
				sb.append(u);
				pos++;
                skipOver = false;
			} else {
				if (!skipOver) return pos;
                pos++;
			}
		}
		return pos;
	}
  
  /**
   * Fixes the rule that the user entered. The function is correct up to uppercase and lowercase and the positions of the white spaces.
   * But sometimes the functionName and parameters are separated by a white space and the parser wants
   * to step over it. 
   * @param parsed the recognized Term
   * @param user the input of the user
   * @return a fixed recognized Term
   */
  public static String fixRecognizedTerm(String parsed, String user) {
		StringBuilder result = new StringBuilder();
        // look for white space until caracterable is found 
		int posInU = getWSBlock(user, 0,result, false);
		boolean lookUpNext =false;
        boolean lastWasWhiteSpace =false;
		// build the fixed rule
		for (int i = 0; i < parsed.length(); i++) {
			char p = parsed.charAt(i);
			if (WS.contains(p)) {
                // A run of parsed whitespace takes the user's whitespace only once.
                if (!lastWasWhiteSpace) {
                    posInU = getWSBlock(user, posInU, result, true);
                    //if there is more than one white space in the parsed rule ignore it.
                    lastWasWhiteSpace = true;
                }
			}
			else {
                lastWasWhiteSpace = false;
				// The flag makes user whitespace get copied before an operator and before the
				// character right after it.
				if (OP.contains(p) || lookUpNext) {
                posInU = getWSBlock(user, posInU, result, false);
                lookUpNext = OP.contains(p);
                }
			// step over the caracterable and append it
			posInU++;
			result.append(p);
			}
		}
		return result.toString();
	}
}
