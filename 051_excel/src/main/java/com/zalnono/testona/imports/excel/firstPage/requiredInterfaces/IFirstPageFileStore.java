/*
 * Declares two path checks: file existence and valid Excel content.
 */
package com.zalnono.testona.imports.excel.firstPage.requiredInterfaces;

public interface IFirstPageFileStore {
	public boolean fileAtPathExists(String path);

	public boolean validExcelFileAtPath(String path);
}
