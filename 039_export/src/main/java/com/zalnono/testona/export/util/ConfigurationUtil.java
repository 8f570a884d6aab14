package com.zalnono.testona.export.util;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ConfigurationUtil</code> is a utility class that provides methods for handling parameters that contain a list
 * of configuration parameters.
 */
public final class ConfigurationUtil {

    /**
     * Private constructor to prevent instantiation.
     */
    private ConfigurationUtil() {
        // not instantiatable
    }

    /**
     * Parses a <code>String</code> representing a list of integer values separated by comma and returns all the values
     * as a list of <code>Integers</code>.
     *
     * @param integerListString
     *            a <code>String</code> containing a comma separated list of integers
     * @return a <code>List</code> of all integers parsed from the input string
     * @throws IllegalArgumentException
     *             if the string cannot be parsed as an integer list
     */
    public static List<Integer> parseIntegerListString(String integerListString) throws IllegalArgumentException {

        // Null or "" gives an empty list, not an exception.
        if (integerListString != null && !integerListString.isEmpty()) {

            List<Integer> result = new ArrayList<>();

            // split drops trailing empty parts, so "1,2," gives [1, 2]. "1,,2" and "1, 2" fail
            // because parseInt rejects empty and spaced parts.
            String[] intStrings = integerListString.split(",");
            for (String intString : intStrings) {
                try {
                    Integer value = Integer.parseInt(intString);
                    result.add(value);
                } catch (NumberFormatException e) {
                    // One bad element rejects the whole string; no partial list is returned.
                    throw new IllegalArgumentException(
                            "Cannot parse a comma-separated list of integer values from the string '"
                                    + integerListString + "'.", e);
                }
            }

            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Builds a comma separated string from the given list of integers.
     * @param integers a list of integer values
     *
     * @return a comma separated string representation of the input list
     */
    public static String buildIntegerListString(List<Integer> integers) {
        StringBuilder sb = new StringBuilder();
        // A separator is written only between elements, so [1, 2, 3] gives "1,2,3" and an empty
        // list gives "". A null element is written as "null".
        for (int i = 0; i < integers.size(); i++) {
            Integer integer = integers.get(i);
            sb.append(integer);
            if (i + 1 < integers.size()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Parses a comma separated string into a list of its non-empty parts.
     *
     * @param commaSeparatedListString
     *            a comma separated string
     * @return the list of non-empty strings contained in the input
     */
    public static List<String> parseCommaSeparatedListString(String commaSeparatedListString) {
        List<String> result = new ArrayList<>();
        // Unlike the integer parser, empty parts are skipped and whitespace is kept, so " a,,b"
        // gives [" a", "b"]. A null argument is not accepted.
        for (String str : commaSeparatedListString.split(",")) {
            if (str.length() > 0) {
            	result.add(str);
            }
        }
        return result;
    }

    /**
     * Builds a comma separated string from the given list of strings.
     *
     * @param strings
     *            a list of strings
     * @return a comma separated string representation of the input list
     */
    public static String buildCommaSeparatedListString(List<String> strings) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            String str = strings.get(i);
            sb.append(str);
            if (i + 1 < strings.size()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns a string representation of an editor representing the URL of the underlying .tcs model. If the editor is
     * sub-tree editor, a '#' is added and the root ID  of the same model URL is added, example:
     *
     *   /some/path/to/my/editor.tcs#2
     *
     * @param editor
     *            an {@link ITestonaEditor}
     *
     * @return a string identifying the model URL or <code>null</code> if the editor is <code>null</code>.
     */
    public static String getEditorUrl(ITestonaEditor editor) {
        if (editor == null) return null;

        String url = EditorHelper.getFullFileName(editor);

        // -1 marks an editor that is not a subtree editor. Such editors get no '#' suffix:
        // "/x/m.tcs" versus "/x/m.tcs#2".
        boolean appendSubtreeId = editor.getTestonaDiagram().getSubtreeNodeID() != -1;
        if (appendSubtreeId) {
            url += "#" + editor.getTestonaDiagram().getSubtreeNodeID();
        }
        return url;
    }

    /**
     * Returns the {@link ITestonaEditor} instance matching the URL string argument.
     *
     * @param editorUrl
     *            a string representation of the URL as built by {@link #getEditorUrl(ITestonaEditor)}.
     * @return a reference to the editor whose filename matches the parameter or <code>null</code> if the parameter is
     *         <code>null</code> or does not match any open editor.
     */
    public static ITestonaEditor getEditor(String editorUrl) {
        if (editorUrl == null) return null;

        // determine sub-tree ID, if present
        String[] urlSplit = editorUrl.split("#");
        String cteFileName = urlSplit[0];
        // -1 is the default, so a URL with no valid number after '#' matches only an editor whose
        // subtree ID is -1.
        int id = -1;
        if (urlSplit.length > 1) {
            try {
                // The last '#' part is taken as the ID. The first part is the file name.
                id = Integer.parseInt(urlSplit[urlSplit.length - 1]);
            } catch (NumberFormatException e) {
                // no valid subtree ID
            }
        }

        for (ITestonaEditor openEditor : EditorHelper.getAllOpenTestonaEditors()) {
            // The file name is compared ignoring case and the subtree ID exactly. The first
            // matching open editor wins.
            if (cteFileName.equalsIgnoreCase(EditorHelper.getFullFileName(openEditor))
                    && id == openEditor.getTestonaDiagram().getSubtreeNodeID()) {
                return openEditor;
            }
        }
        return null;
    }
}
