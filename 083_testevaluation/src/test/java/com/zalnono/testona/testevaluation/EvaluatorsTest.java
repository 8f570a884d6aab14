package com.zalnono.testona.testevaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.testevaluation.evaluator.ITestEvaluator;
import com.zalnono.testona.testevaluation.evaluator.PassFailPair;
import com.zalnono.testona.testevaluation.evaluator.QuotientBasedEvaluator;
import com.zalnono.testona.testevaluation.evaluator.SumBasedEvaluator;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules of both evaluators on the tree Speed (fast with Gear (low, high), slow), Color (red,
 * blue): which test items count, how counts climb to the ancestor classes, what a pass does to a
 * failure sum, whether items stay for the next run, and the tag filter on classifications.
 */
class EvaluatorsTest extends MarkTestFixture {

	private TestonaClass low, high;

	private TestCase third, fourth, fifth;

	static void result(TestItemAtomic testItem, ResultType type) {
		TestResult result = TestresultFactory.eINSTANCE.createTestResult();
		result.setResult(type);
		testItem.addTag(result);
	}

	static void mark(TestItemAtomic testItem, TestonaClass... classes) {
		for (TestonaClass marked : classes) {
			FileTestModel.mark(testItem, (TestonaClassification) marked.getParent(), marked);
		}
	}

	@BeforeEach
	void tests() {
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		TestonaClassification gear = item(FACTORY.createTestonaClassification(), fast);
		gear.setName("Gear");
		low = item(FACTORY.createTestonaClass(), gear);
		low.setName("low");
		high = item(FACTORY.createTestonaClass(), gear);
		high.setName("high");
		third = FACTORY.createTestCase();
		fourth = FACTORY.createTestCase();
		fifth = FACTORY.createTestCase();
		group.addTestItem(third);
		group.addTestItem(fourth);
		group.addTestItem(fifth);
		result(first, ResultType.PASSED);
		mark(first, low, red);
		result(second, ResultType.FAILED);
		mark(second, high, red);
		result(third, ResultType.FAILED);
		mark(third, slow, red);
		// neither an N/A result nor none counts
		result(fourth, ResultType.NA);
		mark(fourth, slow);
		mark(fifth, slow);
	}

	/** Evaluates all test items and gives the result by class name. */
	private static Map<String, String> evaluate(ITestEvaluator evaluator, List<TestCase> items) {
		items.forEach(evaluator::addTestItem);
		evaluator.evaluate();
		return result(evaluator);
	}

	private static Map<String, String> result(ITestEvaluator evaluator) {
		Map<String, String> result = new TreeMap<String, String>();
		evaluator.getResult().forEach((c, value) -> result.put(c.getName(), value instanceof PassFailPair
				? ((PassFailPair) value).getPass() + "/" + ((PassFailPair) value).getFail() : value.toString()));
		return result;
	}

	private List<TestCase> all() {
		return List.of(first, second, third, fourth, fifth);
	}

	@Test
	void theQuotientCountsPassesAndFailuresUpToTheRootAndKeepsItsItems() {
		QuotientBasedEvaluator evaluator = new QuotientBasedEvaluator(null);
		Map<String, String> expected = Map.of("low", "1/0", "high", "0/1", "fast", "1/1", "slow", "0/1", "red", "1/2");
		assertEquals(expected, evaluate(evaluator, all()));
		assertEquals(List.of(first), evaluator.getPassedTestItems());
		assertEquals(List.of(second, third), evaluator.getFailedTestItems());

		// the items stay, and a second run counts them anew
		evaluator.evaluate();
		assertEquals(expected, result(evaluator));
		evaluator.removeTestItem(third);
		evaluator.evaluate();
		assertEquals(Map.of("low", "1/0", "high", "0/1", "fast", "1/1", "red", "1/1"), result(evaluator));
	}

	@Test
	void theSumCountsFailuresUpToTheRootAndAPassSetsAClassToZero() {
		SumBasedEvaluator evaluator = new SumBasedEvaluator(null);
		assertEquals(Map.of("low", "0", "high", "1", "fast", "0", "slow", "1", "red", "0"), evaluate(evaluator, all()));
		assertEquals(1, evaluator.getMinClassRate(Map.of(slow, 1, high, 3, red, 0)));
		assertEquals(3, evaluator.getMaxClassRate(Map.of(slow, 1, high, 3, red, 0)));

		// the run empties the item list
		evaluator.evaluate();
		assertEquals(Map.of(), result(evaluator));
	}

	@Test
	void theTagFilterRatesOnlyClassificationsWhoseTagMatches() {
		AttributesTag unit = AttributestagFactory.eINSTANCE.createAttributesTag();
		unit.setAttribute("unit", "km/h");
		speed.addTag(unit);
		ITestEvaluator quotient = new QuotientBasedEvaluator(null);
		ITestEvaluator sum = new SumBasedEvaluator(null);
		for (ITestEvaluator evaluator : List.of(quotient, sum)) {
			evaluator.setAdvancedTagName(unit.getTagType());
			evaluator.setAdvancedDialogOption(ITestEvaluator.ANY);
		}
		// a class under a tagged classification counts through its ancestors
		assertEquals(Map.of("low", "1/0", "high", "0/1", "fast", "1/1", "slow", "0/1"), evaluate(quotient, all()));
		// without the tag: Color, and Gear, whose climb stops at the tagged Speed
		quotient.setWithTag(false);
		assertEquals(Map.of("low", "1/0", "high", "0/1", "red", "1/2"), evaluate(quotient, all()));

		// the quotient compares attributes without colons and spaces, the sum as they are
		quotient.setWithTag(true);
		for (ITestEvaluator evaluator : List.of(quotient, sum)) {
			evaluator.setAdvancedDialogOption(ITestEvaluator.IS);
			evaluator.setAdvancedText("unitkm/h");
		}
		assertEquals(Map.of("low", "1/0", "high", "0/1", "fast", "1/1", "slow", "0/1"), evaluate(quotient, all()));
		assertEquals(Map.of(), evaluate(sum, all()));
		sum.setAdvancedDialogOption(ITestEvaluator.CONTAINS);
		sum.setAdvancedText("km/h");
		assertEquals(Map.of("low", "0", "high", "1", "fast", "0", "slow", "1"), evaluate(sum, all()));
	}
}
