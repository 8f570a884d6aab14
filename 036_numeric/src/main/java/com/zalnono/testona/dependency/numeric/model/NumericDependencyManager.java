package com.zalnono.testona.dependency.numeric.model;

import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.numeric.gui.NumericRuleDialog;
import com.zalnono.testona.dependency.numeric.impl.NumericDependencyRuleImpl;
import com.zalnono.testona.dependency.numeric.interpreter.validator.IValueProvider;
import com.zalnono.testona.dependency.numeric.interpreter.validator.LabelValueProvider;
import com.zalnono.testona.dependency.numeric.interpreter.validator.NumericRuleValidator;
import com.zalnono.testona.dependency.numeric.interpreter.validator.TagValueProvider;
import com.zalnono.testona.dependency.numeric.interpreter.validator.ValidationError;
import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * The dependency manager of the numeric rules ("Numeric"), registered on
 * com.zalnono.testona.TestonaDependencyManager. The rules are those of the model's
 * "NumericDependencyRules" tag. A rule holds for a test item when its expression is true on the
 * values of the classes the item marks: the value of a class is its label as a number, or the
 * text of its tag named by the tag's value source.
 */
public class NumericDependencyManager implements IDependencyManager {

	public static final String NAME = "Numeric";

	/**
	 * The precision of "=" between two values, as the rule editor checks it.
	 */
	private static final double PRECISION = 0.0;

	private static NumericDependencyRulesTag getTag(final TestonaObject cteObj) {
		return (NumericDependencyRulesTag) cteObj.getTagByType(NumericDependencyTag.TAG_TYPE);
	}

	private static Collection<IDependencyRule> toDependencyRules(final Collection<NumericRule> rules) {
		final List<IDependencyRule> result = new ArrayList<IDependencyRule>();
		for (final NumericRule rule : rules) {
			result.add((IDependencyRule) rule);
		}
		return result;
	}

	/**
	 * True if the expression parses and each of its ids denotes a tree item of the model.
	 */
	static boolean isValid(final TestonaObject cteObj, final String expr) {
		final List<ValidationError> errors = new ArrayList<ValidationError>();
		return new NumericRuleValidator(cteObj, expr, PRECISION, errors).validateRule() == null && errors.isEmpty();
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Collection<IDependencyRule> getRules(final TestonaObject cteObj) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag == null)
			return null;
		return toDependencyRules(tag.getRulesMap().values());
	}

	@Override
	public Collection<IDependencyRule> getActiveRules(final TestonaObject cteObj) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag == null)
			return null;
		return toDependencyRules(tag.getActiveRules());
	}

	@Override
	public IDependencyRule getRule(final TestonaObject cteObj, final String name) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag == null)
			return null;
		return (IDependencyRule) tag.getRulesMap().get(name);
	}

	/**
	 * Opens the rule dialog. On OK the rule is stored under the name the dialog gives (a rule of
	 * that name is replaced); a new rule is active when it is valid, an edited one stays as it was
	 * while it is valid.
	 */
	@Override
	public void editRule(final String name, final Shell parentShell, final TestonaObject cteObj) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag == null)
			return;
		final NumericRule rule = tag.getRulesMap().get(name);
		final NumericRuleDialog dialog = new NumericRuleDialog(parentShell, cteObj, name,
				rule == null ? "" : rule.getExpr());
		if (dialog.open() != Window.OK)
			return;
		final String newName = dialog.getRuleName();
		final String expr = dialog.getExpr();
		final boolean active = (rule == null || rule.isActivated()) && isValid(cteObj, expr);
		final TransactionalEditingDomain domain = ModelHelper.getEditingDomain(cteObj);
		domain.getCommandStack().execute(new RecordingCommand(domain,
				rule == null ? "New Numeric Rule" : "Edit Numeric Rule") {
			@Override
			protected void doExecute() {
				tag.removeRule(name);
				final NumericDependencyRuleImpl newRule = new NumericDependencyRuleImpl(newName, expr);
				newRule.setActivated(active);
				tag.addRule(newRule);
			}
		});
	}

	/**
	 * An invalid rule is not activated: an error is shown instead and nothing changes.
	 */
	@Override
	public void setActive(final String name, final TestonaObject cteObj, final TransactionalEditingDomain domain,
			final boolean active) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag == null || !tag.getRulesMap().containsKey(name))
			return;
		if (active && !isRuleValid(name, cteObj)) {
			MessageDialog.openError(null, "Error", "Cannot activate invalid rule.");
			return;
		}
		domain.getCommandStack().execute(new RecordingCommand(domain, active ? "Activate Rule" : "Deactivate Rule") {
			@Override
			protected void doExecute() {
				final NumericRule rule = tag.getRulesMap().get(name);
				rule.setActivated(active);
				if (active && !tag.getActiveRules().contains(rule)) {
					tag.getActiveRules().add(rule);
				} else if (!active) {
					tag.getActiveRules().remove(rule);
				}
			}
		});
	}

	@Override
	public boolean checkAll(final TestItemAtomic testTreeElement) {
		final TestonaObject cteObj = ModelHelper.getTestonaObject(testTreeElement);
		if (cteObj == null || getTag(cteObj) == null)
			return true;
		for (final NumericRule rule : getTag(cteObj).getActiveRules()) {
			if (!check(rule.getName(), testTreeElement, cteObj))
				return false;
		}
		return true;
	}

	@Override
	public boolean check(final String name, final TestItemAtomic testTreeElement) {
		final TestonaObject cteObj = ModelHelper.getTestonaObject(testTreeElement);
		if (cteObj == null)
			return true;
		return check(name, testTreeElement, cteObj);
	}

	/**
	 * A missing tag or rule counts as a pass.
	 */
	@Override
	public boolean check(final String name, final TestItemAtomic testTreeElement, final TestonaObject cteObj) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag == null || !tag.getRulesMap().containsKey(name))
			return true;
		final String valueSource = tag.getValueSource();
		final IValueProvider values = valueSource == null || valueSource.isEmpty()
				? LabelValueProvider.INSTANCE : new TagValueProvider(valueSource);
		return new NumericRuleValidator(cteObj, tag.getRulesMap().get(name).getExpr(), PRECISION,
				new ArrayList<ValidationError>()).checkRule(testTreeElement, values);
	}

	/**
	 * Runs within the rules dialog's "Delete Rule" command.
	 */
	@Override
	public void deleteRule(final String name, final Shell parentShell, final TestonaObject cteObj,
			final TransactionalEditingDomain domain) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag != null)
			tag.removeRule(name);
	}

	@Override
	public boolean isRuleValid(final String name, final TestonaObject cteObj) {
		final NumericDependencyRulesTag tag = getTag(cteObj);
		if (tag == null || !tag.getRulesMap().containsKey(name))
			return false;
		return isValid(cteObj, tag.getRulesMap().get(name).getExpr());
	}

	/**
	 * Numeric rules give no count of their own.
	 */
	@Override
	public int maximumByExplicitRules(final TestonaObject cteObj) {
		return 0;
	}

	@Override
	public int maximumByImplicitRules(final TestonaObject cteObj) {
		return 0;
	}
}
