/*
 * Callbacks for cached model reads and completed recomputations; either model argument may be
 * null.
 */
package com.zalnono.testona.testcoverage.model;

public interface ICoverageCacheListener {
	public void onModelLoad(CoverageModel model, CoverageModelKey key);
	public void onModelUpdate(CoverageModel model, CoverageModelKey key);
}
