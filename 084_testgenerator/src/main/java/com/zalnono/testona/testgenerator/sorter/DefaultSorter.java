package com.zalnono.testona.testgenerator.sorter;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.testgenerator.interfaces.ITestCaseSorter;

import java.util.List;

/**
 * The default sorter adds test cases in the order they are generated to the
 * list given as first argument.
 * 
 */
public class DefaultSorter implements ITestCaseSorter {
	
	/**
	 * Appends in arrival order, so the list keeps generation order. Nothing is reordered, so
	 * finalize and setTestonaObject have nothing to do.
	 */
	@Override
	public void insert(List<TestCase> l, TestCase t) {
		l.add(t);
	}

	@Override
	public void insert(List<List<TestonaClass>> l, List<TestonaClass> t) {
		l.add(t);
	}

	@Override
	public void finalize(List<?> l) {
		//do nothing
	}

	@Override
	public void setTestonaObject(TestonaObject testobject) {
		//do nothing
	}
}
