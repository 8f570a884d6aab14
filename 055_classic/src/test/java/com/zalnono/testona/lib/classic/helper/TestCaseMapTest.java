/*
 * Builds a small tree by hand, with ids from a per-test counter, and checks the mark status
 * TestCaseMap reports for each item of a marked test case. A second part checks UniqueSet
 * membership, intersection, removal and union. The test case helper always adds a don't-care mark
 * on Tank, so every map built from it also holds one mark without a class.
 */
package com.zalnono.testona.lib.classic.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The external mark states the classic dependency rules read from a test case, and
 * the bit set they are kept in.
 */
class TestCaseMapTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * JUnit creates a new instance per test method, so ids restart and the root gets id 1 in every
	 * test.
	 */
	private int nextId;

	private TestonaComposition root;

	private TestonaClassification speed, engine, tank;

	private TestonaClass fast, slow, petrol, diesel, small;

	/**
	 * The id is set before the parent, and the item is returned typed so the tree can be built in
	 * one assignment per line.
	 */
	private <T extends TreeItem> T item(T item, TreeItem parent) {
		item.setId(++nextId);
		item.setParent(parent);
		return item;
	}

	/**
	 * root: Speed (fast, slow), Engine (petrol refined by Tank (small, large), diesel)
	 */
	@BeforeEach
	void tree() {
		root = item(FACTORY.createTestonaComposition(), null);
		root.setRoot(true);
		speed = item(FACTORY.createTestonaClassification(), root);
		fast = item(FACTORY.createTestonaClass(), speed);
		slow = item(FACTORY.createTestonaClass(), speed);
		engine = item(FACTORY.createTestonaClassification(), root);
		petrol = item(FACTORY.createTestonaClass(), engine);
		tank = item(FACTORY.createTestonaClassification(), petrol);
		small = item(FACTORY.createTestonaClass(), tank);
		// This is the class the tree description calls large; no test reads it, so it is not kept
		// in a field.
		item(FACTORY.createTestonaClass(), tank);
		diesel = item(FACTORY.createTestonaClass(), engine);
	}

	/**
	 * Each marked class must sit directly under a classification, or the cast fails.
	 */
	private TestCase testCase(TestonaClass... marked) {
		TestCase testCase = FACTORY.createTestCase();
		for (TestonaClass testonaClass : marked) {
			Mark mark = FACTORY.createMark();
			mark.setClassRef(testonaClass);
			mark.setClassificationRef((TestonaClassification) testonaClass.getParent());
			testCase.addMark(mark);
		}
		// a don't-care mark names no class and sets nothing in the map
		Mark dontCare = FACTORY.createMark();
		dontCare.setClassificationRef(tank);
		testCase.addMark(dontCare);
		return testCase;
	}

	@Test
	void externalMarksFollowTheMarkedClasses() {
		// With fast and petrol marked: fast and petrol's classifications Speed and Engine read
		// TRUE, their unmarked siblings FALSE, the root TRUE, and Tank DONT_KNOW even though the
		// don't-care mark names it.
		TestCaseMap map = new TestCaseMap(testCase(fast, petrol));
		assertEquals(TestCaseMap.TRUE_MARK, map.getExternalMarkStatus(fast));
		assertEquals(TestCaseMap.FALSE_MARK, map.getExternalMarkStatus(slow));
		assertEquals(TestCaseMap.TRUE_MARK, map.getExternalMarkStatus(speed));
		assertEquals(TestCaseMap.FALSE_MARK, map.getExternalMarkStatus(diesel));
		assertEquals(TestCaseMap.TRUE_MARK, map.getExternalMarkStatus(engine));
		assertEquals(TestCaseMap.DONT_KNOW_MARK, map.getExternalMarkStatus(tank));
		assertEquals(TestCaseMap.TRUE_MARK, map.getExternalMarkStatus(root));

		// two marked classes of one classification leave it don't-care
		TestCaseMap both = new TestCaseMap();
		// This map starts empty and is filled class by class; petrol, never set, reads false.
		both.setIntMarkStat(fast);
		both.setIntMarkStat(slow);
		assertEquals(TestCaseMap.DONT_CARE_MARK, both.getExternalMarkStatus(fast));
		assertEquals(TestCaseMap.DONT_CARE_MARK, both.getExternalMarkStatus(speed));
		assertFalse(both.getIntMarkStat(petrol));
	}

	@Test
	void aMarkedClassStaysTrueAfterItsUnmarkedRefinementWasRead() {
		// Reading small first must not change petrol's status, which stays TRUE afterwards.
		TestCaseMap map = new TestCaseMap(testCase(petrol));
		assertEquals(TestCaseMap.DONT_KNOW_MARK, map.getExternalMarkStatus(small));
		assertEquals(TestCaseMap.TRUE_MARK, map.getExternalMarkStatus(petrol));
	}

	@Test
	void setsCombineWordWise() {
		UniqueSet set = new UniqueSet();
		set.add(3);
		set.add(70);
		assertTrue(set.contains(70));
		assertFalse(set.contains(38));
		// 1000 lies beyond every stored element and is simply reported absent.
		assertFalse(set.contains(1000));

		UniqueSet other = new UniqueSet(Set.of(70, 5));
		// The intersection of {3, 70} and {70, 5} is {70}, a subset of set but not a superset.
		UniqueSet cut = UniqueSet.cutSet(set, other);
		assertTrue(cut.contains(70));
		assertFalse(cut.contains(3) || cut.contains(5));
		assertTrue(set.containsAll(cut));
		assertFalse(cut.containsAll(set));

		// every element is removed, though one was missing
		assertFalse(set.removeAll(List.of(70, 6)));
		assertTrue(set.equals(new UniqueSet(Set.of(3))));

		// The union of {100} and {3} holds both elements.
		UniqueSet union = new UniqueSet(Set.of(100));
		union.addAll(set);
		assertTrue(union.contains(3) && union.contains(100));
	}
}
