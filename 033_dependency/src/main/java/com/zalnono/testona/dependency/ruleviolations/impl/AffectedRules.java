package com.zalnono.testona.dependency.ruleviolations.impl;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.ruleviolations.sheet.RuleViolationsPropertySection;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule violations counterpart of a class: sits on every class (tag type "AffectedRules") and
 * names the dependency rules that refer to it, all rules of the model or only the active ones
 * while the property section's "Show Only Active Rules" is on. The rules are looked up when asked,
 * so the tag keeps no content and is not written to a file.
 */
public class AffectedRules extends RuleViolationsImpl {

	public static final String TAG_TYPE = "AffectedRules"; //$NON-NLS-1$

	public AffectedRules() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaClass.class, Permission.REQUIRED);
	}

	/**
	 * The rules whose tree items include the class that carries this tag.
	 */
	public List<Object> getAffectedRules() {
		List<Object> result = new ArrayList<Object>();
		TestonaObject testonaObject = ModelHelper.getTestonaObject(this);
		if (testonaObject == null) {
			return result;
		}
		DependencyManagerManager manager = DependencyManagerManager.getInstance();
		for (IDependencyRule rule : RuleViolationsPropertySection.showOnlyActiveRules()
				? manager.getActiveRules(testonaObject) : manager.getRules(testonaObject)) {
			if (rule.getIncludedTreeItems(testonaObject).contains(eContainer())) {
				result.add(rule);
			}
		}
		return result;
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}
}
