package com.zalnono.testona.util;

/**
 * Utility class for common string operations
 */
public final class StringUtils {
    /**
     * Regular expression for the escaped sequences \\n and \\r.
     * Because whenever a single backslash ('\') char is going to be escaped by a second backslash char when its members should be read by a regular expression.
     */
    private static final String SINGLE_NEWLINE_REGEX = "\\\\n|\\\\r";

    /**
     * Carage Return + New line e.g. CR + LF to bu sued by windows systems.
     */
    private static final String SINGLE_NEWLINE_REPLACE = "\r\n";

    /**
     * Regular expression for line breaks.
     */
    private static final String NEWLINE_REGEX = "\\r\\n|\\r|\\n";

    /**
     * Space string used to replace newlines
     */
    private static final String NEWLINE_REPLACE = " ";

    /**
     * Regular expression for line breaks and tabs.
     */
    private static final String WHITE_REGEX = "\\r\\n|\\r|\\n|\\t";

    /**
     * Space string used to replace newlines and tabulator chars
     */
    private static final String WHITE_REPLACE = " ";

    /**
     * Constructor
     */
    private StringUtils() {
        // Nothing to to
    }

    /**
     * Replaces newlines with a space
     *
     * @param s
     *            string containing newlines
     * @return string without newlines
     */
    public static String toSingleLine(final String s) {
        // \r\n is tried before \r and \n, so a Windows line break becomes one space, not two.
        return s.replaceAll(StringUtils.NEWLINE_REGEX, StringUtils.NEWLINE_REPLACE);
    }

    /**
     * Replaces newlines and tabs with a space
     *
     * @param s
     *            string containing newlines and tabs
     * @return string without newlines and tabs
     */
    public static String toBlank(final String s) {
        // Like toSingleLine, but each tab also becomes one space; runs of spaces are not
        // collapsed.
        return s.replaceAll(StringUtils.WHITE_REGEX, StringUtils.WHITE_REPLACE);
    }

    /**
     * When newlines should be displayed in multiple lines in a table, you need to specify a newline char (e.g. \,n or \r)
     *
     * @param s
     *            single string
     * @return string in multiple lines by specifying a carriage return and an newline char.
     */
    public static String toMultiLine(final String s) {
        // Replaces the two-character escapes backslash-n and backslash-r, not real line breaks,
        // each with CR LF, so a literally typed "a\nb" becomes two lines.
        return s.replaceAll(StringUtils.SINGLE_NEWLINE_REGEX, StringUtils.SINGLE_NEWLINE_REPLACE);
    }

    /**
     * Concatenate string array
     * @param elems String elements
     * @param fill Concatenate character
     * @return concatenated String
     */
    public static String concat(final String[] elems, final String fill) {
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < elems.length; i++) {
            sb.append(elems[i]);
            // The separator goes only between elements: {"a","b","c"} with "," gives "a,b,c"; an
            // empty array gives an empty string.
            if (i < elems.length - 1) {
                sb.append(fill);
            }
        }

        return sb.toString();
    }
}
//end of class
