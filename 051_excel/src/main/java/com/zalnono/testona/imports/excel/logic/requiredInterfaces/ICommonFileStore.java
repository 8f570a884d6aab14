/*
 * Exposes the first page's file-store contract under the logic package's name.
 */
package com.zalnono.testona.imports.excel.logic.requiredInterfaces;

import com.zalnono.testona.imports.excel.firstPage.requiredInterfaces.IFirstPageFileStore;

public interface ICommonFileStore extends IFirstPageFileStore {}
