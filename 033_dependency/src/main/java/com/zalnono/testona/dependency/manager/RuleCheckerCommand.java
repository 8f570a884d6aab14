/*
 * Recorded EMF command that checks each non-reference atomic test item against all active rules of
 * all registered dependency managers, stores the failed rules in the item's RuleViolations tag and
 * sets its validity. Sequences and groups then take INVALID if any child is INVALID, else UNKNOWN
 * if any is UNKNOWN, else VALID. RuleChecker chains it after RuleValidationCommand, so invalid
 * rules are deactivated before checking.
 */
package com.zalnono.testona.dependency.manager;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.ruleviolations.RuleViolations;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsFactory;
import com.zalnono.testona.dependency.ruleviolations.impl.RuleViolationsImpl;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

class RuleCheckerCommand extends RecordingCommand {

	private TestonaObject testonaObject;

	RuleCheckerCommand(TestonaObject testonaObject, TransactionalEditingDomain domain, String label) {
		super(domain, label);
		this.testonaObject = testonaObject;
	}

	@Override
	protected void doExecute() {

		// all active rules of all manager types
		final Collection<IDependencyRule> rules = DependencyManagerManager
				.getInstance().getActiveRules(this.testonaObject);
		// The root test element is cast to TestGroup, so the traversal starts from the model's top
		// group.
		final TestGroup rootGroup = (TestGroup) this.testonaObject.getTestElement();
	
		final List<TestItem> testItems = ModelHelper.getAllTestChildren(rootGroup);
		// Sequence and group validity below is computed from their children's current validity, so
		// the order after reversal decides whether children were already updated in this pass.
		Collections.reverse(testItems);

		for (final TestItem testItem : testItems) {
			boolean validityCalc = true;

			// mark an element if necessary
			if (testItem instanceof TestItemAtomic) {

				if (testItem instanceof TestStep
						&& ((TestStep) testItem).isReferenceElement()) {
					// Reference steps get no tag and no validity update, and they also skip the
					// sequence and group steps below.
					continue;
				}

				RuleViolations rv = (RuleViolationsImpl) testItem
						.getTagByType("RuleViolations");

				// The tag is created on the first check only; later passes reuse it and overwrite
				// its rule list.
				if (rv == null) {
					rv = (RuleViolationsImpl) RuleviolationsFactory.eINSTANCE
							.createRuleViolations();
					testItem.addTag(rv);
				}

				// new rule list
				EList<IDependencyRule> newRules = new BasicEList<IDependencyRule>();

				for (final IDependencyRule rule : rules) {
					final boolean isRuleViolated = rule.getType().check(
							rule.getName(), (TestItemAtomic) testItem);
					// A false result from check marks the rule as violated: it goes into the tag
					// and turns validityCalc false. With no active rules the item becomes VALID.
					validityCalc &= isRuleViolated;
					if (!isRuleViolated) {
						newRules.add(rule);
					}
				}

				rv.setViolatedRules(newRules);
				
				ValidityType v = validityCalc ? ValidityType.VALID
						: ValidityType.INVALID;
				if (!testItem.getValidity().equals(v)) {
					testItem.setValidity(v);
				}
			}

			// Any INVALID element decides, otherwise any UNKNOWN one. For example, [INVALID, UNKNOWN]
			// gives INVALID, and an empty sequence gives VALID.
			if (testItem instanceof TestSequence) {
				ValidityType v = ValidityType.VALID;
				for (Object element : ((TestSequence) testItem)
						.getTestSequenceElements()) {
					TestItem sItem = (TestItem) element;
					switch (sItem.getValidity()) {
					case INVALID:
						v = ValidityType.INVALID;
						break;

					case UNKNOWN:
						if (v != ValidityType.INVALID) {
							v = ValidityType.UNKNOWN;
						}
						break;

					default:
						break;
					}
				}
				if (!testItem.getValidity().equals(v)) {
					testItem.setValidity(v);
				}
			}

			// Same folding as for sequences, over the group's direct test items; for example
			// [VALID, UNKNOWN] gives UNKNOWN.
			if (testItem instanceof TestGroup) {
				ValidityType v = ValidityType.VALID;
				for (TestItem s : ((TestGroup) testItem).getTestItems()) {
					switch (s.getValidity()) {
					case INVALID:
						v = ValidityType.INVALID;
						break;

					case UNKNOWN:
						if (v != ValidityType.INVALID) {
							v = ValidityType.UNKNOWN;
						}
						break;

					default:
						break;
					}
				}
				if (!testItem.getValidity().equals(v)) {
					testItem.setValidity(v);
				}

			}
		}
	}
}
