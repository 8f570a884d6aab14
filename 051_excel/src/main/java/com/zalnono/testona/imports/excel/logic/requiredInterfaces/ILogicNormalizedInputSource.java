/*
 * Supplies parameter names and test-case rows whose values line up with the parameters by
 * position.
 */
package com.zalnono.testona.imports.excel.logic.requiredInterfaces;

import com.zalnono.testona.imports.excel.utils.TCData;

import java.util.List;

public interface ILogicNormalizedInputSource {
	public List<String> getParameters();

	public List<TCData> getTestCases();
}
