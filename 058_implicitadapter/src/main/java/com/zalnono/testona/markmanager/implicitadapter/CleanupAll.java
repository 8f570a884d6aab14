/*
 * Tracks which marks dominate as a tree of test items is walked, and keeps a separate view for
 * each nesting level. The two stacks start with the maps built by the superclass, and the
 * overridden getters return the stack tops, so superclass code always sees the current level's
 * view. Each level shares its parent's maps until its first explicit mark arrives. At that point
 * handleExplicitType pushes private copies and flips that level's top copy flag to true. levelDown
 * pops the level's iterator and flag, and drops the copies only when that level made them.
 */
package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Implicit-cleanup iterator (just for cleanup).
 */
public class CleanupAll extends ImplicitMarksCleanup {

	/**
	 * Each entry maps a dominating mark to the classifications it excludes; a level that has not
	 * copied shares the map below it.
	 */
	private final Stack<Map<Mark, Set<TestonaClassification>>> domMarks;

	private final Stack<Map<TestonaClassification, Mark>> domClassifications;

	public CleanupAll(TestItem testItem, Collection<TestonaClassification> classifications,
			Set<Mark> domMarks) {
		super(testItem, classifications, domMarks);
		this.domMarks = new Stack<Map<Mark, Set<TestonaClassification>>>();
		// super. is needed here: the overridden getter would peek this still-empty stack and throw
		// EmptyStackException.
		this.domMarks.push(super.getDomMarks());
		this.domClassifications = new Stack<Map<TestonaClassification, Mark>>();
		this.domClassifications.push(super.getDomClassifications());
	}

	@Override
	Map<Mark, Set<TestonaClassification>> getDomMarks() {
		return this.domMarks.peek();
	}

	@Override
	Map<TestonaClassification, Mark> getDomClassifications() {
		return this.domClassifications.peek();
	}

	@Override
	void levelDown() {

		this.testItemIters.pop();

		// The flag says whether this level pushed its own map copies; popping only then leaves the
		// parent's maps on top intact.
		boolean copiedHere = this.copyFlags.pop().booleanValue();

		if (copiedHere) {
			this.domClassifications.pop();
			this.domMarks.pop();
		}
	}

	@Override
	void handleExplicitType(Mark mark) {

		// make a copy of the stack tops
		// but only if the top element was not copied yet
		if (!this.copyFlags.peek().booleanValue()) {
			// Removals and puts below now hit only these copies, so the parent level's maps keep
			// their state for when this level ends.
			this.domMarks.push(new HashMap<Mark, Set<TestonaClassification>>(this.domMarks.peek()));
			this.domClassifications.push(new HashMap<TestonaClassification, Mark>(this.domClassifications.peek()));
			// The top flag is replaced by TRUE, so a second explicit mark on the same level edits
			// the same copy and levelDown knows to pop it.
			this.copyFlags.pop();
			this.copyFlags.push(Boolean.TRUE);
		}

		// delete all marks of excluding classifications from the current dominating marks.
		Collection<TestonaClassification> excludingClassifications
			= ModelHelper.getExcludingClassifications(mark.getClassificationRef());
		// Example: if the mark's classification excludes A and B, and A currently has a dominating
		// mark, that mark stops dominating.
		for (TestonaClassification excludingRef : excludingClassifications) {
			Mark excludingMark = this.domClassifications.peek().get(excludingRef);
			if (excludingMark != null) {
				this.domMarks.peek().remove(excludingMark);
			}
		}

		// register new dominating mark
		this.domMarks.peek().put(mark, new HashSet<TestonaClassification>(excludingClassifications));
		// Overwrites any earlier mark registered for this classification on this level.
		this.domClassifications.peek().put(mark.getClassificationRef(), mark);
	}

}
