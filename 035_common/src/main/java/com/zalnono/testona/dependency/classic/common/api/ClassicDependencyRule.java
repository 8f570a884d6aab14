package com.zalnono.testona.dependency.classic.common.api;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.widgets.Shell;

/**
 * implements the <tt>IDependencyRule</tt> interface, see there for details on what is meant to be done with this class.
 * 
 */
public class ClassicDependencyRule
	implements IDependencyRule
{
	/**
	 * the name of this rule
	 */
	private String name;
	/**
	 * the term of this rule, tree items are referenced by their ids
	 */
	private String rule;
	
	/**
	 * The name, term and active flag are copied at construction. Later changes to the tag do not
	 * show up here, and setIsActive changes only this object.
	 */
	private IDependencyManager manager;
	
	private boolean activeState;

	
	
	
	public String getName() {
		return name;
	}

	public String getRule() {
		return rule;
	}

	public IDependencyManager getType() {
		return manager;
	}
	
	public boolean isActive() {
		return activeState;
	}
	
	public void setIsActive(boolean activeState) {
		this.activeState = activeState;
	}
	
	
	
	
	

	/**
	 * @param name the name of this dependency rule
	 * @param rule <tt>getTerm()</tt> of the underlying <tt>DependencyRule</tt> object
	 * @param manager the dependency manager this rule belongs to
	 * @param state the activation state of this rule
	 */
	public ClassicDependencyRule(String name, String rule, IDependencyManager manager, boolean state) {
		this.name = name;
		this.rule = rule;
		this.manager = manager;
		activeState = state;
	}

	/**
	 * Each run of decimal digits in the term is replaced by the single-line representation of the
	 * tree item with that id. Ids without an item stay as digits, and every other character is
	 * copied as is. Example: "(4|7)" becomes "(" + rep(4) + "|" + rep(7) + ")". A run is resolved
	 * when the next non-digit character is reached.
	 */
	public String getReadableRule( TestonaObject testobject, RepresentationStyle r )
	{
		StringBuilder idCollector = new StringBuilder();
		StringBuilder resultText = new StringBuilder();

		for (int i = 0; i <= rule.length(); i++)
		{
			char c = (i < rule.length()) ? rule.charAt(i) : '\0';
			if (c >= '0' && c <= '9')
			{
				idCollector.append(c);
			}
			else
			{
				if (idCollector.length() > 0)
				{
					String idString = idCollector.toString();
					// A digit run larger than the int range makes new Integer throw
					// NumberFormatException.
					TreeItem treeItem = (TreeItem) ModelHelper.getElementById(
						testobject,
						new Integer(idString)
					);
					
					String visualRep;
					if (treeItem != null)
					{
						visualRep = StringUtils.toSingleLine(ModelHelper.buildRepresentation(treeItem, r));
					}
					else
					{
						visualRep = idString;
					}
					resultText.append(visualRep);
							
					idCollector.delete(0, idCollector.length());
				}
				if (i < rule.length())
					resultText.append(c);
			}
		}
		return resultText.toString();
	}
	
	/**
	 * Uses the same digit-run parsing as getReadableRule. Items come back in term order, a
	 * repeated id is added once per occurrence, and ids without an item are skipped.
	 */
	public Collection<TreeItem> getIncludedTreeItems(TestonaObject testobject)
	{
		Collection<TreeItem> result = new ArrayList<TreeItem>();
		
		StringBuilder idCollector = new StringBuilder();

		for (int i = 0; i <= rule.length(); i++)
		{
			char c = (i < rule.length()) ? rule.charAt(i) : '\0';
			if (c >= '0' && c <= '9')
			{
				idCollector.append(c);
			}
			else if (idCollector.length() > 0)
			{
				String idString = idCollector.toString();
				TreeItem treeItem = (TreeItem) ModelHelper.getElementById(
					testobject,
					new Integer(idString)
				);
				if (treeItem != null)
				{
					result.add(treeItem);
				}
				idCollector.delete(0, idCollector.length());
			}
		}
		
		return result;
	}
	
	public void edit( TestonaObject cteObj, Shell shell )
	{
		getType().editRule(getName(), shell, cteObj);
	}
}
