package com.zalnono.testona.testgenerator.external;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testgenerator.bdd.model.GenerationRuleHelper;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.util.ModelHelper;

import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class ExternalGenerator implements IRunnableWithProgress {
	
	protected boolean skipUnrefed=false;
	protected TestonaObject obj;
	protected TestonaObject objForResult;
	protected TestGroup seedingGroup;
	protected List<List<TreeItem>> rules;
	protected String rulename;
	
	/**
	 * @return if true tupels that are not used in any rule are removed from result.
	 */
	public boolean isSkipUnrefed() {
		return skipUnrefed;
	}

	/**
	 * if set to true tupels that are not used in any rule are removed from result.
	 */
	public void setSkipUnrefed(boolean skipUnrefed) {
		this.skipUnrefed = skipUnrefed;
	}
	/**
	 * if set to true tupels that are not used in any rule are removed from result.
	 * @param to TestonaObject where to work on
	 */
	public void setSkipUnrefed(boolean selection,TestonaObject to) {
		// Pruning still works on obj, while generated results go to the given object.
		setSkipUnrefed(selection);
		this.objForResult=to;
	}

	/**
	 * Assign the group to create the testcases for 
	 * @param seedingGroup the seedingGroup to set
	 */
	public void setTestCaseGroup(TestGroup seedingGroup) {
		this.seedingGroup = seedingGroup;
	}

	/**
	 * obj must be set first. Pruning happens only here, so call setSkipUnrefed before setRule for
	 * it to take effect.
	 */
	public void setRule(GeneratorRule rule) {
		GenerationRuleHelper grh = new GenerationRuleHelper(obj);
		rules = grh.normalize(rule);
		if(skipUnrefed) removeUnrefedParts();
		// The rule name later names the created test group and its test cases.
		rulename=rule.getName();
	}

	protected void removeUnrefedParts() {
		// Keep set: every item used in a rule, plus its non-class ancestors and descendants.
		HashSet<TreeItem> all=new HashSet<TreeItem>();
		for (List<TreeItem>list:rules) {
			for (TreeItem i:list) {
				all.add(i);
				for (TreeItem j:ModelHelper.getTreePath(i)) {
					if (! (j instanceof TestonaClass))
						all.add(j);
				}			
				for (TreeItem j:ModelHelper.getDescendants(i)) {
					if (! (j instanceof TestonaClass))
						all.add(j);
				}							
			}
		}
		// Iterates over an array copy because removeItem changes the item list during the loop.
		for (TreeItem t:obj.getTree().getItems().toArray(new TreeItem[]{})) {
			// Classes are never removed here.
			if (t instanceof TestonaClass)
				continue;
			if (!all.contains(t))
				if (t.getParent()!=null) {
					obj.getTree().removeItem(t);
				t.setParent(null);
			}
		}

	}	

}
