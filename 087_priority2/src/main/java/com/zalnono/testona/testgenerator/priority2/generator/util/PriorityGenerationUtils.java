/*
 * Turns a generation-rule display string and a priority keyword into an algorithm and an
 * optimization criterion, then builds a GenerateHandler from them with requirement transmission
 * and duplicate avoidance both switched off. It returns null when either lookup finds no match, so
 * callers must check the result before executing it. The editor argument is never read.
 */
package com.zalnono.testona.testgenerator.priority2.generator.util;

import com.zalnono.testona.testgenerator.priority2.handlers.GenerateHandler;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;

public class PriorityGenerationUtils {

	public final static String PRIORITIZED_MINIMAL_COMBINATION = "Prioritized Minimal Combination";
	public final static String PRIORITIZED_PAIRWISE_COMBINATION = "Prioritized Pairwise Combination";
	public final static String CLASSBASED_STATISTICAL_COMBINATION = "Classbased Statistical Combination";
	public final static String TESTCASEBASED_STATISTICAL_COMBINATION = "Testcasebased Statistical Combination";

	public static GenerateHandler generatePrioritized(Object editor, Object generationRule, String priority, int numberOfTestCases, int maxNumberOfRuns, int testCasesPerGroup) {
		GenerationAlgorithm algorithm = null;
		OptimizationCriterion criterion = null;
		// The rule must not be null, since equals is called on it, and matching is exact and
		// case-sensitive, so a rule of "Prioritized Pairwise Combination" selects PPC while a
		// lowercase spelling selects nothing.
		if (generationRule.equals(PRIORITIZED_MINIMAL_COMBINATION)) {
			algorithm = GenerationAlgorithm.PMC;
		} else if (generationRule.equals(PRIORITIZED_PAIRWISE_COMBINATION)) {
			algorithm = GenerationAlgorithm.PPC;
		} else if (generationRule.equals(CLASSBASED_STATISTICAL_COMBINATION)) {
			algorithm = GenerationAlgorithm.CSC;
		} else if (generationRule.equals(TESTCASEBASED_STATISTICAL_COMBINATION)) {
			algorithm = GenerationAlgorithm.TSC;
		}
		// A null priority falls back to OCCURRENCE, but any unrecognised keyword leaves the
		// criterion null. For example, "risk" gives RISK, while "Risk" gives no handler at all.
		if (priority == null || priority.equals("occurrence")) {
			criterion = OptimizationCriterion.OCCURRENCE;
		} else if (priority.equals("error")) {
			criterion = OptimizationCriterion.ERROR;
		} else if (priority.equals("risk")) {
			criterion = OptimizationCriterion.RISK;
		}
		final GenerateHandler handler;
		if ((algorithm != null) && (criterion != null)) {
			handler = new GenerateHandler(algorithm, criterion, numberOfTestCases, maxNumberOfRuns, testCasesPerGroup, false,
					false);
			return handler;
		}
		return null;
	}
}
