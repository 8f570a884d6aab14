/*
 * Scheduling rule that lets the job manager run at most one coverage job per family at a time,
 * since two rules conflict exactly when their families are equal.
 */
package com.zalnono.testona.testcoverage.model;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class CoverageSchedulingRule implements ISchedulingRule {
	
	private final Object family;

	CoverageSchedulingRule(final Object family) {
		this.family = family;
	}

	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		return contains(rule);
	}

	@Override
	public boolean contains(ISchedulingRule rule) {
		if (  rule instanceof CoverageSchedulingRule 
			&& ((CoverageSchedulingRule) rule).family.equals(this.family) ) {
			return true;
		}
		else {
			return false;
		}
	}

}
