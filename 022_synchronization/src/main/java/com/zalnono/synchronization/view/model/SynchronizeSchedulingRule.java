/*
 * Eclipse jobs scheduling rule whose shared INSTANCE conflicts only with a rule equal to it, so
 * jobs using it run one at a time.
 */
package com.zalnono.synchronization.view.model;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class SynchronizeSchedulingRule implements ISchedulingRule {

	public static final SynchronizeSchedulingRule INSTANCE = new SynchronizeSchedulingRule();

    @Override
    public boolean contains(ISchedulingRule rule) {
        return rule.equals(INSTANCE);
    }

    @Override
    public boolean isConflicting(ISchedulingRule rule) {
        return rule.equals(INSTANCE);
    }

}
