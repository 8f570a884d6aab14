/*
 * Turns rule terms into lists of export elements, splitting each term into plain text runs and
 * tree items whose numeric ids resolve through ModelHelper.getElementById. Each rule structure
 * subclass parses its term at construction, and numeric rules use the mode where an id needs a
 * leading 'c'.
 */
package com.zalnono.testona.util;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;

import java.util.ArrayList;

public class ExportUtils 
{
	public static class RuleElement
	{
		private String stringElement;
		private TreeItem treeElement;
		private Boolean isTreeElement;
		
		public RuleElement(String elementName)
		{
			stringElement = elementName;
			treeElement = null;
			isTreeElement = false;
		}
		
		/**
		 * Keeps the item's name as the string too, so getStringElement works for both kinds of
		 * element.
		 */
		public RuleElement(TreeItem item)
		{
			treeElement = item;
			stringElement = item.getName();
			isTreeElement = true;
		}
		
		public Boolean getIsTreeElement()
		{
			return isTreeElement;
		}
		
		public String getStringElement()
		{
			return stringElement;
		}
		
		public TreeItem getTreeElement()
		{
			return treeElement;
		}
	}
	
	public static class RuleStructure
	{
		protected Boolean active;
		protected String name;
		protected ArrayList<RuleElement> term;
		protected TestonaObject testonaObj;
		
		/**
		 * ruleTerm is not parsed here, so term starts empty and each subclass replaces it.
		 */
		public RuleStructure(String ruleName, Boolean ruleActive, String ruleTerm, TestonaObject obj)
		{
			name = ruleName;
			active = ruleActive;
			term = new ArrayList<>();
			testonaObj = obj;
		}
		
		public Boolean getActive()
		{
			return active;
		}
		
		public String getName()
		{
			return name;
		}
		
		public ArrayList<RuleElement> getTerm()
		{
			return term;
		}
	}
	
	public static class DepRuleStructure	extends RuleStructure
	{
		public DepRuleStructure(String ruleName, Boolean ruleActive, String ruleTerm, TestonaObject obj)
		{
			super(ruleName, ruleActive, ruleTerm, obj);
			term = ExportUtils.getTermElements(ruleTerm, obj, false);		
		}
	}
	
	public static class TestCaseGenRuleStructure extends RuleStructure
	{
		public TestCaseGenRuleStructure(String ruleName, String ruleTerm, TestonaObject obj)
		{
			super(ruleName, true, ruleTerm, obj);
			term = ExportUtils.getTermElements(ruleTerm, obj, false);
		}
	}
	
	public static class NumRuleStructure extends RuleStructure
	{
		public NumRuleStructure(String ruleName, Boolean ruleActive, String ruleTerm, TestonaObject obj)
		{
			super(ruleName, ruleActive, ruleTerm, obj);
			term = ExportUtils.getTermElements(ruleTerm, obj, true);
		}
	}
	
	/**
	 * Scans the term once, collecting digit runs as ids and everything else as text, with each
	 * space turned into a no-break space. In numeric mode a digit only counts after 'c': "c12 + 3"
	 * with id 12 resolving gives ["", item 12, " + 3"], the 3 staying text. Otherwise any digit
	 * run is an id.
	 */
	public static ArrayList<RuleElement> getTermElements(String ruleTerm, TestonaObject obj, boolean isNumRule)
	{
		StringBuilder idCollector = new StringBuilder();
		StringBuilder stringCollector = new StringBuilder();
		boolean isPossibleID = false;
		ArrayList<RuleElement> term = new ArrayList<>();
		for (int i = 0; i < ruleTerm.length(); i++)
		{
			char c = ruleTerm.charAt(i);
			// A 'c' that may start an id; a second 'c' in a row pushes the earlier one into the
			// text, so "cc5" gives text "c" and then id 5.
			if(isNumRule && (c == 'c') && (idCollector.length() == 0))
			{
				if(isPossibleID)
					stringCollector.append('c');
				isPossibleID = true;
			}
			else if((isNumRule && !isPossibleID) || (c < '0') || (c > '9'))
			{
				// A non-digit ends any digit run, and a pending 'c' with no digits after it goes
				// back into the text.
				if(idCollector.length() > 0)
				{
					addId(idCollector.toString(), isNumRule && isPossibleID, obj, term, stringCollector);
					idCollector.delete(0, idCollector.length());
				}
				else if(isPossibleID)
					stringCollector.append('c');
				if(c == ' ')
					stringCollector.append("\u00A0");
				else
					stringCollector.append(c);
				isPossibleID = false;
			}
			else
				idCollector.append(c);
		}
		// Flushes a digit run or a pending 'c' left at the end of the term.
		if(idCollector.length() > 0)
			addId(idCollector.toString(), isNumRule && isPossibleID, obj, term, stringCollector);
		else if(isPossibleID)
			stringCollector.append('c');
		if(stringCollector.length() > 0)
			term.add(new RuleElement(stringCollector.toString()));
		return term;
	}
	
	/**
	 * Adds the collected digit run: the text before it and its tree element when the id resolves,
	 * else the digits as text.
	 */
	private static void addId(String idString, boolean cPrefix, TestonaObject obj, ArrayList<RuleElement> term, StringBuilder stringCollector)
	{
		// A run too long for an int makes the Integer constructor throw NumberFormatException.
		TreeItem t = (TreeItem)(ModelHelper.getElementById(obj, new Integer(idString)));
		if(t != null)
		{
			// The text before the id is added even when empty, then the item, and the text
			// collector restarts.
			term.add(new RuleElement(stringCollector.toString()));
			term.add(new RuleElement(t));
			stringCollector.delete(0, stringCollector.length());
		}
		else
		{
			if(cPrefix)
				stringCollector.append('c');
			stringCollector.append(idString);
		}
	}
}
