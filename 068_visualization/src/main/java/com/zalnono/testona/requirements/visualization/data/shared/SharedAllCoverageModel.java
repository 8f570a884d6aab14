/*
 * Holds a single shared coverage model bound to all open editors.
 */
package com.zalnono.testona.requirements.visualization.data.shared;

public class SharedAllCoverageModel {
	
	private static SharedCoverageModel model = new SharedCoverageModel(true);

	public static SharedCoverageModel getInstance() {
		return model;
	}

}
