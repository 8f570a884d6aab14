/*
 * Declares read access to a cell grid by coordinates and to its overall dimensions.
 */
package com.zalnono.testona.imports.excel.normalization.requiredInterfaces;

import com.zalnono.testona.imports.excel.utils.Dimensions;

public interface INormalizationSource {
	String getCellValue(int x, int y);
	Dimensions getDimensions();
}
