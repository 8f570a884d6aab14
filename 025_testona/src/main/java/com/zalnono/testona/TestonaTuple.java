package com.zalnono.testona;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A tuple of classes, one combination that test cases are to cover. A test case gives the tuple of
 * the classes its marks refer to.
 */
public class TestonaTuple {

	/**
	 * The classes of this tuple.
	 */
	public final List<TestonaClass> classes;

	public TestonaTuple(Collection<TestonaClass> classes) {
		this.classes = new ArrayList<TestonaClass>(classes);
	}

	/**
	 * A tuple equals another tuple when it holds every class of the other, so the tuple of a test
	 * case equals each required tuple that the test case covers. The hash code stays the identity
	 * hash, as tuples are kept in hash sets by instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TestonaTuple)) {
			return false;
		}
		return classes.containsAll(((TestonaTuple) obj).classes);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
