package com.zalnono.testona.dependency.bdd.api;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaTuple;

import java.util.Collection;
import java.util.TreeSet;

/**
 * A tuple of classes that the generated test cases are to cover, as the checker enumerates them
 * for a combination of tree items.
 */
public class BDDTestonaTuple extends TestonaTuple {

	public BDDTestonaTuple(Collection<TestonaClass> classes) {
		super(classes);
	}

	/**
	 * The ids of the parents of the tuple's classes, sorted: tuples drawn from the same
	 * combination of classifications share it, so the generators keep them in one list.
	 */
	public String getStringHash() {
		TreeSet<Integer> parents = new TreeSet<Integer>();
		for (TestonaClass c : classes) {
			parents.add(c.getParent().getId());
		}
		return parents.toString();
	}
}
