/*
 * Model tag that can only be attached to a TestonaObject and holds named logical dependency rules
 * together with a name-to-active-flag map. It drives a lazily built DependencyManagerImpl for
 * adding, activating and checking rules. serialize writes each rule as a "flag;term" value keyed
 * by the rule name, with flag 1 only when the rule is both active and valid. unserialize reads
 * this back, and treats values without ';' as an older format that loads as inactive. An adapter
 * exposes the rules as plain text and as structured export data.
 */
package com.zalnono.testona.dependency.classic.common.api;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyTagImpl;
import com.zalnono.testona.dependency.classic.common.model.DependencyManagerImpl;
import com.zalnono.testona.dependency.classic.common.model.DependencyRuleImpl;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.lib.classic.exceptions.IllegalTestCaseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.lib.classic.helper.TestCaseMap;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SerializeValidContentOnly;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependencyManagerClassicTag
	extends DependencyTagImpl
	implements IRuleSetChangedMarker, Tag, SerializeValidContentOnly
{
    /**
     * Value returned by getTagType to identify this kind of tag.
     */
    public static final String TAG_TYPE = "DependencyManagerClassic";
    
    /**
     * Platform line separator used to end each rule line in the text export.
     */
    private static final String NEWLINE = System.getProperty("line.separator");
    
    /**
     * Built on first use by getDependencyManager and then shared by createNewRule, activation,
     * rule checks and the maximum counts.
     */
    protected DependencyManagerImpl depman = null;

	/**
	 * Linear search by name that returns the first match, or null when no rule has that name.
	 */
	public DependencyRule getRule( String name )
	{
		for( DependencyRule rule : getRules() )
		{
			if( rule.getName().equals(name) )
				return rule;
		}
		return null;
	}
	
	/**
	 * A rule is valid only when it references at least one id and each id resolves, within the
	 * owning TestonaObject, to a TreeItem. An id that resolves to nothing also fails the
	 * instanceof test. For example, ids {3, 7}, where 7 is not a TreeItem, make the rule invalid.
	 */
	public boolean isRuleValid( DependencyRule rule )
	{
		Set<Integer> ids = rule.getNodeIds();
		if (ids.isEmpty())
			return false;
		for ( Integer id : ids )
		{
			TestonaObject cteObj = ModelHelper.getTestonaObject(this);
			GlobalSuperType prop = ModelHelper.getElementById(cteObj, id);
			if (prop instanceof TreeItem == false)
			{
				return false;
			}
		}
		return true;
	}
	
	
    //delete Rule
	public void deleteRule(DependencyRule selectedRule) {
		
		// deletes the rule with the same name
		Object obj;
		DependencyRule rule;
		// Matches by name and removes only the first match. Breaking right after the removal stops
		// the loop from continuing over the changed list. The rule's active-state entry is left in
		// place.
		for( Object obj2 : getRules() ){
			obj = obj2;
			if (obj instanceof DependencyRule){
				rule = (DependencyRule) obj;
				if (rule.getName().equals(selectedRule.getName())){
					//delete rule
					getRules().remove(obj);
					break;
				}
			}
		}	
	}
	
	
	//creates a new Rule, replacing a rule with the same name
	public DependencyRule createNewRule (String name, String term, DependencyRule exp) throws InvalidTreeItemException {

		// The new rule is bound to the shared manager and starts active.
		DependencyRuleImpl rule = new DependencyRuleImpl(getDependencyManager(),name,term,exp);
		
		rule.setStatus(true);
		
		
		
		// A stored rule with the same name is replaced by its index. For example, rules [a, b, c]
		// plus a new b gives [a, c] after the removal and [a, c, b] after the add, so the replaced
		// rule moves to the end.
		if (getRules().size() > 0) {
		
			int index = 0;
		for( DependencyRule r : getRules() )
		{
			if( r.getName().equals(rule.getName()) ){
				getRules().remove(index);
			break;
			}
			index++;
		}
		
		}
		
		
		getRules().add(rule);
		// The rule is stored, marked active in the map, and registered with the manager.
		getActiveState().put(name, true);
		getDependencyManager().addRule(rule);
		return rule;
	}
	
	
	/**
	 * Permissions forbid the tag on every element type except TestonaObject, where it is required.
	 */
	public DependencyManagerClassicTag()
	{
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}
    
	@Override
	public HashMap<String,String> serialize()
	{
		HashMap<String,String> result = new HashMap<String, String>();
		for (DependencyRule rule : getRules() )
		{
			String name = rule.getName();
			String term = rule.getTerm();
			// For example, an active rule whose term references an id that is not a TreeItem is
			// written as "0;" followed by its term.
			String active = 
				(getActiveState().get(rule.getName()) && isRuleValid(rule))?"1;":"0;";
			result.put(name, active+term);
		}
		return result;
	}

	
	public HashMap<String,String> serializeValidContentOnly()
	{
		HashMap<String,String> result = new HashMap<String, String>();
		for (DependencyRule rule : getRules() )
		{
			// Invalid rules are left out entirely, so for the rules that remain the flag equals
			// their active-state entry.
			if (!isRuleValid(rule))
				continue;
			
			String name = rule.getName();
			String term = rule.getTerm();
			String active = 
				(getActiveState().get(rule.getName()) && isRuleValid(rule))?"1;":"0;";
			result.put(name, active+term);
		}
		return result;
	}


	public Tag unserialize(Map<String, String> attributes)
	{
		Set<Map.Entry<String, String>> entrySet = attributes.entrySet();
		for (Map.Entry<String, String> entry : entrySet)
		{
			String ruleTermArray = entry.getValue();
			// Limit 2 splits only at the first ';', so "1;x;y" gives flag "1" and term "x;y". A
			// value without ';' gives a single part.
			String[] ruleTermParts = ruleTermArray.split(";",2);
			if (ruleTermParts.length <= 1)
			{
				String ruleTerm = ruleTermParts[0];
				// old format without the active flag
				getActiveState().put(entry.getKey(), false);
				DependencyRuleImpl rule = new DependencyRuleImpl(entry.getKey(), ruleTerm);
				getRules().add(rule);
				continue;
			}
			
			String ruleTerm = ruleTermParts[1];
			// Rules created here have no manager attached; checkRule then falls back to this tag's
			// manager.
			DependencyRuleImpl rule = new DependencyRuleImpl(entry.getKey(), ruleTerm);
			getRules().add(rule);
			
			// Any flag other than "1" loads the rule as inactive.
			if (ruleTermParts[0].equals("1"))
			{
				getActiveState().put(entry.getKey(), true);
			}
			else
			{
				getActiveState().put(entry.getKey(), false);
			}
		}	
		return this;
	}	
	
	public String getTagType()
    {
		return TAG_TYPE;
	}

	/**
	 * The tag is hidden from the context menu and the tag manager GUI and is not extendable.
	 */
	public boolean showInContextMenu() {
		return false;
	}	

	public boolean showInTagManagerGui() {
		return false;
	}
	
	public boolean isExtendable() {
		return false;
	}
	/**
	 * The manager is updated first; if it throws, the map entry is not written.
	 */
	public void activateRule(DependencyRule dependencyRule)
			throws InvalidTreeItemException {
		getDependencyManager().activateRule(dependencyRule);
		getActiveState().put(dependencyRule.getName(), true);
		
	}
	public void deactivateRule(DependencyRule dependencyRule)
			throws InvalidTreeItemException {
		getDependencyManager().deactivateRule(dependencyRule);
		getActiveState().put(dependencyRule.getName(), false);
	}

	
	
	
	public boolean isActive(DependencyRule dependencyRule) {
			
		return getActiveState().get(dependencyRule.getName());

	}
	
	
	
	
	
	
	public boolean checkRule(DependencyRule selectedRule, TestItemAtomic test)
			throws InvalidTreeItemException {
		// The test passes when checkTestCaseMap throws nothing. A KilledObjectException or an
		// IllegalTestCaseException means it fails, while an InvalidTreeItemException is passed on
		// to the caller.
		TestCaseMap t=new TestCaseMap(test);
		try{
			DependencyManagerImpl depman = selectedRule.getDependencyManager();
			// The rule's status is synced from the map before the check, and the rule's own
			// manager is used if it has one.
			selectedRule.setStatus(getActiveState().get(selectedRule.getName()));
			if (depman == null)
				depman = getDependencyManager();
			depman.checkTestCaseMap(selectedRule, t);
			return true;
		}
		catch (KilledObjectException e)
		{
			return false;
		} catch (IllegalTestCaseException e) {
			return false;
		}
	}


	/**
	 * Created from the TestonaObject that owns this tag at the first call, and switched active.
	 */
	public DependencyManagerImpl getDependencyManager() {
		if (depman == null)
		{
			TestonaObject cteObj = ModelHelper.getTestonaObject(this);
			depman = new DependencyManagerImpl(cteObj);
			depman.setActive(true);
		}
		return depman;
	}

	public int maximumByExplicitRules() {
		return getDependencyManager().maximumByExplicitRules();
	}
	
	public int maximumByImplicitRules() {
		return getDependencyManager().maximumByImplicitRules();
	}
	
	/**
	 * A new export source is returned for each ITestonaExportSource request; other adapters go to
	 * the superclass.
	 */
	@Override
	public Object getAdapter( Class adapter )
	{
		if( adapter == ITestonaExportSource.class )
		{
			return new DependencyManagerClassicTagExportSource();
		}
		return super.getAdapter(adapter);
	}
	
	/**
	 * Reads the enclosing tag's rules and active-state map at the time each method is called.
	 */
	public class DependencyManagerClassicTagExportSource
		implements ITestonaExtendedExportSource
	{
		/**
		 * Writes one line per rule, for example "RuleName = r1; Active = true; RuleTerm = "
		 * followed by the term.
		 */
		public String getStringRepresentation()
		{
			StringBuilder sb = new StringBuilder();
			for (DependencyRule rule : getRules() )
			{
				sb.append("RuleName = ");
				sb.append(rule.getName());
				sb.append("; Active = ");
				sb.append(getActiveState().get(rule.getName()));
				sb.append("; RuleTerm = ");
				sb.append(rule.getTerm());
				sb.append(NEWLINE);
			}
			return sb.toString();
		}
		
		public List<?> getTagStructure()
		{
			// Uses the TestonaObject of the currently active editor, not necessarily this tag's
			// owner.
			TestonaObject testonaObj = EditorHelper.getActiveTestonaEditor().getTestonaObject();
			ArrayList<ExportUtils.DepRuleStructure> result = new ArrayList<ExportUtils.DepRuleStructure>();
			for (DependencyRule rule : getRules() )
			{
				result.add( new ExportUtils.DepRuleStructure(
					rule.getName(),
					getActiveState().get(rule.getName()),
					rule.getTerm(),
					testonaObj
				) );
			}
			return result;
		}
		
		/**
		 * Heading shown for this tag's export section.
		 */
		public String getTitle()
		{
			return "Log. Dependency Rules";
		}
	}
}
