/*
 * Holds a single shared coverage model bound to the active editor only.
 */
package com.zalnono.testona.requirements.visualization.data.shared;

public class SharedActiveCoverageModel {
	
	private static SharedCoverageModel model = new SharedCoverageModel(false);

	public static SharedCoverageModel getInstance() {
		return model;
	}

}
