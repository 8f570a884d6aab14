/*
 * Builds test-model objects through TestonaFactory.eINSTANCE: named test groups and test cases,
 * optionally marked with the classes of a given item list. One lazily created instance is shared
 * through getInstance.
 */
package com.zalnono.testona.testgenerator.manager;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;

import java.util.LinkedList;

public class TestCaseManager {
	private static TestCaseManager _testCaseManager = null;
	
	public static TestCaseManager getInstance() {
		if (_testCaseManager == null)
			_testCaseManager = new TestCaseManager();
		return _testCaseManager;
	}
	
	public TestGroup createTestGroup(String name) {
		TestGroup newTest = TestonaFactory.eINSTANCE.createTestGroup(); 
		newTest.setName(name);
		return newTest;
	}
	
	// auto name
	public TestCase createTestCase(TestGroup group) {
		// The name uses the group's current item count: a group "Login" holding 2 items gives
		// "Login Testcase 2". The case is not added to the group here.
		return createTestCase(group.getName() + " Testcase " + group.getTestItems().size());
	}

	// with name
	public TestCase createTestCase(String name) {
		TestCase newTest = TestonaFactory.eINSTANCE.createTestCase(); 
		newTest.setName(name);
		return newTest;
	}

	public TestCase createTestCase(TestGroup tcg, LinkedList<TreeItem> containedClasses) {
		TestCase result = createTestCase(tcg);
		
		// Items that are not a TestonaClass are skipped. Each class gets one Mark, whose
		// classification reference is set only when the class's parent is a TestonaClassification.
		for (TreeItem t : containedClasses) {
			if (t instanceof TestonaClass) {
				Mark newMark = TestonaFactory.eINSTANCE.createMark();
				newMark.setClassRef((TestonaClass)t);
				if (t.getParent() != null && t.getParent() instanceof TestonaClassification) {
					newMark.setClassificationRef((TestonaClassification)t.getParent());
				}
				result.addMark(newMark);
			}
		}
		
		return result;
	}
	
}
