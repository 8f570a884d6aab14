/*
 * Creates a selection manager for the given sheet dimensions.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces;

import com.zalnono.testona.imports.excel.utils.Dimensions;

public interface ISecondPageSelectionManagerFactory {
    ISecondPageSelectionManager create(Dimensions dimensions);
}
