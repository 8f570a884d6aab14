/*
 * Adapts the logical dependency rules stored in a DependencyManagerClassicTag on a TestonaObject
 * to the IDependencyManager interface. Each method first looks up that tag with getDependencyTag;
 * when the object has none, the method returns null, 0 or true, or does nothing, depending on the
 * method. Reads wrap each stored DependencyRule in a new ClassicDependencyRule that copies its
 * name, term and active flag at call time. Deleting, activating and deactivating run as
 * RecordingCommands on the given editing domain's command stack.
 */
package com.zalnono.testona.dependency.classic.common.api;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.classic.common.ui.DependencyEditor;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * provides access to logical dependencies.
 * 
 */
public class ClassicDependencyManager
	implements IDependencyManager
{

	/**
	 * Open editors keyed by the object's resource toString() followed by the rule name; editRule
	 * and deleteRule both remove entries by the same key.
	 */
	private Map<String, DependencyEditor> editDialogs = new HashMap<String, DependencyEditor>();

	/**
	 * Returns the first tag of this type among the object's tags, or null when there is none.
	 */
	private DependencyManagerClassicTag getDependencyTag(
		TestonaObject cteObj
	)
	{
		DependencyManagerClassicTag dependencyTag = null;
		for (Tag t : cteObj.getTags())
		{
			if (t instanceof DependencyManagerClassicTag)
			{
				dependencyTag = (DependencyManagerClassicTag) t;
				break;
			}
		}
		return dependencyTag;
	}

	public boolean checkAll(TestItemAtomic test)
	{
		// Returns false without looking at the test.
		return false;
	}

	public String getName()
	{
		return "Logical";
	}

	@Override
	public ClassicDependencyRule getRule(TestonaObject cteObj, String name)
	{
		DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		if (dependencyTag == null)
		return null;
		// The name must match a stored rule, because r is used without a null check.
		DependencyRule r = dependencyTag.getRule(name);
		return new ClassicDependencyRule(name, r.getTerm(), this, dependencyTag.isActive(r));
	}

	public Collection<IDependencyRule> getRules(TestonaObject cteObj)
	{
		LinkedList<IDependencyRule> result = new LinkedList<IDependencyRule>();
		DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		// Callers get null, not an empty list, when the object carries no tag.
		if (dependencyTag == null){
			return null;
		}
		
		// The names are collected first and each is then looked up again with getRule, which
		// returns the first rule with that name. So two rules with the same name would both yield
		// the first one.
		String [] ruleNames = new String[ dependencyTag.getRules().size() ];
		for( int i = 0; i < ruleNames.length ; i++ ) {
			ruleNames[i] = dependencyTag.getRules().get(i).getName();
		}
		
		for (String ruleName: ruleNames)
		{
			DependencyRule r = dependencyTag.getRule(ruleName);
			if (r != null)
			{
				ClassicDependencyRule rule = new ClassicDependencyRule(ruleName, r
						.getTerm(), this, dependencyTag.isActive(r));
				result.add(rule);
			}
		}
		return result;
	}

	public Collection<IDependencyRule> getActiveRules(TestonaObject cteObj)
	{
		LinkedList<IDependencyRule> result = new LinkedList<IDependencyRule>();
		DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		if (dependencyTag == null)
			return null;
		for (DependencyRule rule : dependencyTag.getRules())
		{
			// Only rules whose entry in the active-state map is true are returned, each wrapped
			// with its active flag set to true.
			if (dependencyTag.getActiveState().get(rule.getName()) == true)
			{
				ClassicDependencyRule r = new ClassicDependencyRule(rule.getName(), rule.getTerm(), this, true);
				result.add(r);
			}
		}
		return result;
	}


	@Override
	public void editRule(String name, Shell shell, TestonaObject cteObj)
	{
		DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		if (dependencyTag == null)
			return;
		
		DependencyRule rule = dependencyTag.getRule(name);
		
		// The same rule name in the same resource maps to one cache entry.
		String key = cteObj.eResource().toString() + name;
		DependencyEditor editor = editDialogs.get(key);
		TransactionalEditingDomain domain = ModelHelper.getEditingDomain(cteObj);
		if (editor == null){
			editor = new DependencyEditor(rule, cteObj, domain, shell);
			editDialogs.put(key, editor);
		}
		editor.setRuleName(name);
		editor.open();
		// The entry is removed as soon as open() returns, so the map only holds editors whose
		// open() call is still running.
		editDialogs.remove(key);
	}

	public void deleteRule(String name, Shell shell, TestonaObject cteObj, TransactionalEditingDomain domain)
	{
		final DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		if (dependencyTag == null)
		return;
		
		// Running inside the command's doExecute lets the transactional domain record the list
		// change on its command stack.
		RecordingCommand rc = new RecordingCommand(domain, "Delete Dependency Rule") {
			protected void doExecute() {
				DependencyRule selectedRule = dependencyTag.getRule(name);
				dependencyTag.deleteRule(selectedRule);
				editDialogs.remove(cteObj.eResource().toString() + name);
			}
		};
		domain.getCommandStack().execute(rc);
	}

	public void setActive(final String name, final TestonaObject cteObj, TransactionalEditingDomain domain, final boolean state) throws InvalidTreeItemException
	{
		final DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		if (dependencyTag == null)
			return;

		// Only activation is checked: a rule is valid when it references at least one id and every
		// id resolves to a TreeItem. Otherwise an error dialog is shown on the active workbench
		// window and nothing is changed. Deactivation skips this check.
		if (state && !isRuleValid(name, cteObj))
		{
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Error", "Cannot activate invalid rule.");
			return;
		}

		String commandName = state?"Activate Rule":"Deactivate Rule";
		RecordingCommand rc = new RecordingCommand(domain,commandName) {
			protected void doExecute() {
				DependencyRule selectedRule = dependencyTag.getRule(name);
				if (state) {
					try {
						dependencyTag.activateRule(selectedRule);
					} catch (InvalidTreeItemException e) {
						e.printStackTrace();
					}
				} else {
					try {
						dependencyTag.deactivateRule(selectedRule);
					} catch (InvalidTreeItemException e) {
						e.printStackTrace();
					}
				}
				// getRule returns a new wrapper each time, so this flag only affects that object;
				// the stored state is what the tag wrote above.
				getRule(cteObj, name).setIsActive(state);
			}
		};
		domain.getCommandStack().execute(rc);

	}

	public boolean check(String name, TestItemAtomic test)
	{
		TestonaObject cteObj = ModelHelper.getTestonaObject(test);
		if (cteObj == null){
			// A test with no owning TestonaObject counts as passing.
			return true;
		}
		return check(name, test, cteObj);
	}

	public boolean check(String name, TestItemAtomic test, TestonaObject cteObj)
	{
		DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		if (dependencyTag == null)
			return true;
		DependencyRule selectedRule = dependencyTag.getRule(name);
		try
		{
			return dependencyTag.checkRule(selectedRule, test);
		}
		catch (InvalidTreeItemException e)
		{
			// An invalid tree item also counts as passing, so false comes only from checkRule
			// itself.
			return true;
		}
	}

	public int maximumByExplicitRules(TestonaObject obj){
		DependencyManagerClassicTag dependencyTag = getDependencyTag(obj);
		// Without a tag the maximum is 0; the same holds in maximumByImplicitRules.
		if (dependencyTag == null)
		return 0;
		
		return dependencyTag.maximumByExplicitRules();
	}

	public int maximumByImplicitRules(TestonaObject obj){
		DependencyManagerClassicTag dependencyTag = getDependencyTag(obj);
		if (dependencyTag == null)
		return 0;

		return dependencyTag.maximumByImplicitRules();
	}

	public boolean isRuleValid(String name, TestonaObject cteObj)
	{
		DependencyManagerClassicTag dependencyTag = getDependencyTag(cteObj);
		// An object without a tag treats every rule name as valid.
		if (dependencyTag == null)
			return true;
		DependencyRule rule = dependencyTag.getRule(name);
		return dependencyTag.isRuleValid(rule);
	}
}
