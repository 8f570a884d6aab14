/*
 * Computes how many tuples a generator rule requires for a test object and how many of them the
 * given test items cover, for one key. update first derives the required tuples from the object's
 * classic generator tag, then walks the test items to count covered and duplicate matches. The
 * counts hold meaningful values only after update has returned true. The no-argument update runs
 * the same steps with a progress monitor that never reports cancellation.
 */
package com.zalnono.testona.testcoverage.model;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTuple;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.testgenerator.bdd.generator.TestonaBDDTestCaseGenerator;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.util.ModelHelper;

import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class CoverageModel {

	private final ICoverageModelKey key;

	// model values
	private int nbrOfRequiredTuples;
	private int nbrOfCoveredTuples;
	private int nbrOfDuplicateTuples;

	public CoverageModel(ICoverageModelKey key) {
		this.key = key;
	}

	public boolean update() {
		return update(new IProgressMonitor() {
			@Override
			public void worked(int work) {}
			@Override
			public void subTask(String name) {}
			@Override
			public void setTaskName(String name) {}
			@Override
			public void setCanceled(boolean value) {}
			@Override
			public boolean isCanceled() {
				return false;
			}
			@Override
			public void internalWorked(double work) {}
			@Override
			public void done() {}
			@Override
			public void beginTask(String name, int totalWork) {}
		});
	}
	
	public boolean update(IProgressMonitor monitor) {
		// Without a rule name there is nothing to measure, so the call fails before any work is
		// reported.
		if (key.getRuleName() == null || monitor.isCanceled()) {
			return false;
		}
		
		// Two work units: one for computing the required tuples and one for matching the test
		// items.
		monitor.beginTask("Calulate coverage", 2);
		Collection<TestonaTuple> requiredTuples = getRequiredTuples(monitor);
		if (requiredTuples == null) {
			// A null tuple collection is treated as cancellation and reported back through the
			// monitor.
			monitor.setCanceled(true);
			return false;
		}

		monitor.worked(1);

		nbrOfRequiredTuples = requiredTuples.size();

		if (monitor.isCanceled()) {
			return false;
		}

		loadValues(requiredTuples);
		monitor.worked(1);
		return true;
	}

	private Collection<TestonaTuple> getRequiredTuples(IProgressMonitor monitor) {
		return loadRequiredTuplesFromRule(monitor);
	}

	private GeneratorExpressionParser.Rule parseRule(String text, TestonaObject testonaObject)
			throws RecognitionException, TokenStreamException {

		GeneratorExpressionLexer lexer = new GeneratorExpressionLexer(new StringReader(text));
		GeneratorExpressionParser parser = new GeneratorExpressionParser(lexer, testonaObject, DependencyHelper.getNodeMap(testonaObject));

		GeneratorExpressionParser.Rule parsedRule = (GeneratorExpressionParser.Rule) parser.ruleList().get(0);

		return parsedRule;
	}

	private Collection<TestonaTuple> loadRequiredTuplesFromRule(IProgressMonitor monitor) {
		TestonaObject testonaObject = key.getTestonaObject();
		// Without the classic generator tag no tuples are required, which gives a model whose
		// counts are zero.
		TestCaseGeneratorTag tag = (TestCaseGeneratorTag) testonaObject.getTagByType("TestcaseGeneratorClassic");
		if (tag == null) {
			return Collections.emptyList();
		}
		GeneratorRule rule = tag.getRule(key.getRuleName());
		if (rule == null) {
			// Names not found among the tag's own rules are looked up among its predefined rules.
			// Their expression is parsed on first use and stored on the rule.
			rule = tag.getPreDefRule(key.getRuleName());
			if (rule != null && rule.getExpression() == null) {
				try {
					String term = rule.getTerm();
					// A term without a trailing ';' gets one appended before parsing.
					if(!term.endsWith(";")){
						term+=';';
					}
					rule.setExpression(parseRule(term, ModelHelper.getTestonaObject(tag)).rule);
				} catch (RecognitionException | TokenStreamException | KilledObjectException e) {
					Logger.error(e);
					// A parse failure is logged and treated like an unknown rule, which yields an
					// empty tuple collection.
					rule = null;
				}
			}
		}

		Collection<TestonaTuple> tuples;
		if (rule == null) {
			tuples =  Collections.emptyList();
		}
		else {
			TestonaBDDTestCaseGenerator generator = new TestonaBDDTestCaseGenerator(testonaObject);
			generator.setRuleAndSkipUnreferencedClassifications(rule, false);
			tuples = generator.getTuples(key.checkDependencies(), monitor);	
		}
		return tuples;

	}

	private void loadValues(Collection<TestonaTuple> uncoveredTuples) {
		Queue<TestItem> items = new LinkedList<>();

		nbrOfDuplicateTuples = 0;
		Set<TestonaTuple> coveredTuples = new HashSet<>();

		items.addAll(key.getTestItems());
		// Breadth-first walk: groups and non-reference sequences enqueue their children, and
		// atomic items are matched. Reference sequences and any other item type are dropped
		// without being counted.
		while (!items.isEmpty()) {
			TestItem item = items.poll();
			if (item instanceof TestItemAtomic) {
				loadCoveredTuples((TestItemAtomic) item, uncoveredTuples, coveredTuples);
				continue;
			}
			if (item instanceof TestGroup) {
				items.addAll(((TestGroup) item).getTestItems());
				continue;
			}
			if (item instanceof TestSequence) {
				TestSequence ts = (TestSequence) item;
				if (!ts.isReferenceElement()) {
					items.addAll(ts.getTestSequenceElements());
					continue;
				}
			}
		}
		
		nbrOfCoveredTuples = coveredTuples.size();
	}

	private void loadCoveredTuples(TestItemAtomic testCase, Collection<TestonaTuple> uncoveredTuples,
			Set<TestonaTuple> coveredTuples) {
		// With validOnly set, only test cases of validity VALID are counted.
		if (key.validOnly() && testCase.getValidity() != ValidityType.VALID) {
			return;
		}

		if(key.getTagName() != null && key.requiresTag()!=null) {
			// The tag filter applies only when both the tag name and the requirement are set. With
			// requiresTag TRUE, a case lacking the tag gives (true == true) and is skipped. With
			// FALSE, a case carrying the tag gives (false == false) and is skipped.
			if((testCase.getTagByType(key.getTagName())==null) == key.requiresTag()) {
				return;
			}
		}
		
		if (testCase instanceof TestStep) {
			TestStep step = (TestStep) testCase;
			if (step.isReferenceElement()) {
				return;
			}
		}

		Collection<TestonaClass> classes = new LinkedList<>();
		for (Mark mark : testCase.getMarks()) {
			classes.add(mark.getClassRef());
		}
		// The test case's tuple is built from the classes its marks refer to and is compared with
		// each required tuple through equals.
		TestonaTuple tuple = new TestonaTuple(classes);

		Iterator<TestonaTuple> iter = uncoveredTuples.iterator();
		while (iter.hasNext()) {
			TestonaTuple reqTuple = iter.next();
			if (tuple.equals(reqTuple)) {
				// Each required tuple counts once toward coverage. For example, two test cases
				// with the same marks matching one required tuple give one covered tuple and one
				// duplicate.
				if (!coveredTuples.add(reqTuple)) {
					nbrOfDuplicateTuples++;
				}
			}
		}
	}

	public int getNbrOfRequiredTuples() {
		return nbrOfRequiredTuples;
	}

	public int getNbrOfCoveredTuples() {
		return nbrOfCoveredTuples;
	}

	public int getNbrOfDuplicateTuples() {
		return nbrOfDuplicateTuples;
	}

	public ICoverageModelKey getKey() {
		return key;
	}
}
