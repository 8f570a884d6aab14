package com.zalnono.testona.dependency.numeric.model;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.numeric.impl.NumericDependencyRuleImpl;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl;
import com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The numeric dependency rules of a model, registered as tag type "NumericDependencyRules". All
 * rules are in the rules map by name; the activated ones are also in the active rules. Stored as
 * one entry per rule, "r:" + name to "1;" (activated) or "0;" and the expression, plus the value
 * source when one is set.
 */
public class NumericDependencyTag extends NumericDependencyRulesTagImpl
{
	public static final String TAG_TYPE = "NumericDependencyRules";

	private static final String RULE_PREFIX = "r:";

	private static final String VALUE_SOURCE_KEY = "valueSource";

	private static final String NEWLINE = System.getProperty("line.separator");

	/**
	 * This tag is forbidden on every element type except TestonaObject, where it is required.
	 */
	public NumericDependencyTag()
	{
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}

	/**
	 * A rule of the same name is replaced.
	 */
	@Override
	public void addRule(NumericRule rule)
	{
		removeRule(rule.getName());
		((NumericRuleImpl) rule).basicSetTag(this);
		getRulesMap().put(rule.getName(), rule);
		if (rule.isActivated())
			getActiveRules().add(rule);
	}

	/**
	 * Returns the removed rule, or null if there is none of that name.
	 */
	@Override
	public NumericRule removeRule(String ruleName)
	{
		NumericRule rule = getRulesMap().removeKey(ruleName);
		if (rule != null)
		{
			getActiveRules().remove(rule);
			((NumericRuleImpl) rule).basicSetTag(null);
		}
		return rule;
	}

	@Override
	public HashMap<String, String> serialize()
	{
		HashMap<String, String> result = new HashMap<String, String>();
		for (NumericRule rule : getRulesMap().values())
		{
			result.put(RULE_PREFIX + rule.getName(), (rule.isActivated() ? "1;" : "0;") + rule.getExpr());
		}
		if (getValueSource() != null && !getValueSource().isEmpty())
			result.put(VALUE_SOURCE_KEY, getValueSource());
		return result;
	}

	/**
	 * A rule value without the activation flag is read as an activated rule.
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes)
	{
		for (Map.Entry<String, String> entry : attributes.entrySet())
		{
			if (entry.getKey().startsWith(RULE_PREFIX))
			{
				String[] flagAndExpr = entry.getValue().split(";", 2);
				String name = entry.getKey().substring(RULE_PREFIX.length());
				NumericDependencyRuleImpl rule = new NumericDependencyRuleImpl(name, flagAndExpr[flagAndExpr.length - 1]);
				rule.setActivated(flagAndExpr.length == 1 || flagAndExpr[0].equals("1"));
				addRule(rule);
			}
			else if (entry.getKey().equals(VALUE_SOURCE_KEY))
			{
				setValueSource(entry.getValue());
			}
		}
		return this;
	}

	@Override
	public String getTagType()
	{
		return TAG_TYPE;
	}

	@Override
	public boolean showInContextMenu()
	{
		return false;
	}

	@Override
	public boolean showInTagManagerGui()
	{
		return false;
	}

	@Override
	public boolean isExtendable()
	{
		return false;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter)
	{
		if (adapter == ITestonaExportSource.class)
		{
			return adapter.cast(new NumericDependencyTagExportSource());
		}
		return super.getAdapter(adapter);
	}

	/**
	 * The rules for the exporters: as text, and as NumRuleStructures in which the items of the
	 * owning model stand for their ids.
	 */
	public class NumericDependencyTagExportSource implements ITestonaExtendedExportSource
	{
		/**
		 * One line per rule, for example "RuleName = r1; Active = true; RuleTerm = c3 > 2".
		 */
		@Override
		public String getStringRepresentation()
		{
			StringBuilder sb = new StringBuilder();
			for (NumericRule rule : getRulesMap().values())
			{
				sb.append("RuleName = ");
				sb.append(rule.getName());
				sb.append("; Active = ");
				sb.append(rule.isActivated());
				sb.append("; RuleTerm = ");
				sb.append(rule.getExpr());
				sb.append(NEWLINE);
			}
			return sb.toString();
		}

		@Override
		public List<?> getTagStructure()
		{
			TestonaObject testonaObj = ModelHelper.getTestonaObject(NumericDependencyTag.this);
			List<ExportUtils.NumRuleStructure> result = new ArrayList<ExportUtils.NumRuleStructure>();
			for (NumericRule rule : getRulesMap().values())
			{
				result.add(new ExportUtils.NumRuleStructure(rule.getName(), rule.isActivated(), rule.getExpr(), testonaObj));
			}
			return result;
		}

		@Override
		public String getTitle()
		{
			return "Num. Dependency Rules";
		}
	}
}
