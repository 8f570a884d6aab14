/*
 * Model interface for a tag that adds to Tag an optimization-enabled key, an optimization
 * criterion, a generation algorithm and a verify check against a TestGroup.
 */
package com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestGroup;

public interface TestonaGeneratedByTag extends Tag {

	String getOptimizationEnabledKey();

	void setOptimizationEnabledKey(String value);

	OptimizationCriterion getOptimizationCriterion();

	void setOptimizationCriterion(OptimizationCriterion value);

	GenerationAlgorithm getAlgorithm();

	void setAlgorithm(GenerationAlgorithm value);

	boolean verify(TestGroup tg);
}
