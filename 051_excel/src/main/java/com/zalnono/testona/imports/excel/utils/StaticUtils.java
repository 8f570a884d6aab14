package com.zalnono.testona.imports.excel.utils;

/**
 * provide static utils for Excel-Import package
 */
public class StaticUtils {
    public static boolean isEmptyCellValue(final String x) {
        // Whitespace-only text counts as empty; null throws NullPointerException.
        if (x.trim().length() == 0) {
            return true;
        }
        return false;
    }
}
