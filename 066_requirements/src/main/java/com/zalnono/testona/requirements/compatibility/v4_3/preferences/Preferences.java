/*
 * Builds and splits comma-separated ids of up to four levels, putting a backslash before every
 * comma in each component after the first so commas inside a component survive. splitModuleId
 * reverses this through UnescapeTokenizer, e.g. getFullModuleId("i", "c,1", "m") yields
 * "i,c\,1,m", which splits back into "i", "c,1" and "m".
 */
package com.zalnono.testona.requirements.compatibility.v4_3.preferences;

import java.util.LinkedList;
import java.util.List;

public final class Preferences {

    /**
     * Status is unknown.
     */
    public static final int SYNCSTATUS_UNKNOWN = 0;

    /**
     * Status is changed
     */
    public static final int SYNCSTATUS_CHANGED = 1;

    /**
     * Status are equal
     */
    public static final int SYNCSTATUS_EQUAL = 2;

    /**
     * Status is deleted
     */
    public static final int SYNCSTATUS_DELETED = 3;

    /**
     * Status is added
     */
    public static final int SYNCSTATUS_ADDED = 4;

    // Basestatus

    public static final int BASESTATUS_UNKNOWN = 0;

    public static final int BASESTATUS_CHANGED = 1;

    public static final int BASESTATUS_UNCHANGED = 2;

    private static final char SEP = ',';

    private Preferences() {
    }

    public static final String getFullConnId(final String interId, String connId) {
        connId = escape(connId, SEP, '\\');
        return interId + SEP + connId;
    }

    public static final String getFullModuleId(final String interId, String connId, String moduleId) {
        connId = escape(connId, SEP, '\\');
        moduleId = escape(moduleId, SEP, '\\');
        // Capacity is the escaped lengths plus two separators, so the builder needs no growth.
        final StringBuilder sb = new StringBuilder(interId.length() + connId.length() + moduleId.length() + 2);
        sb.append(interId);
        sb.append(SEP);
        sb.append(connId);
        sb.append(SEP);
        sb.append(moduleId);
        return sb.toString();
    }

    public static final String getFullReqId(final String interId, String connId, String moduleId, String reqId) {
        connId = escape(connId, SEP, '\\');
        moduleId = escape(moduleId, SEP, '\\');
        reqId = escape(reqId, SEP, '\\');
        final StringBuilder sb = new StringBuilder(interId.length() + connId.length() + moduleId.length()
                + reqId.length() + 3);
        sb.append(interId);
        sb.append(SEP);
        sb.append(connId);
        sb.append(SEP);
        sb.append(moduleId);
        sb.append(SEP);
        sb.append(reqId);
        return sb.toString();
    }

    /**
     * fullModuleId is appended unchanged, so it must already be escaped, as getFullModuleId
     * returns it.
     */
    public static final String getFullReqId(final String fullModuleId, String reqId) {
        reqId = escape(reqId, SEP, '\\');
        return fullModuleId + SEP + reqId;
    }

    /**
     * Returns each component with escapes removed; it splits any of these ids the same way, and an
     * empty value gives an empty array.
     */
    public static final String[] splitModuleId(final String value) {
        final List<String> splitList = new LinkedList<String>();

        final UnescapeTokenizer tokenizer = new UnescapeTokenizer(value, SEP, true);
        String s;
        while ((s = tokenizer.getNextSubstring()) != null) {
            splitList.add(s);
        }

        return splitList.toArray(new String[splitList.size()]);
    }

    /**
     * The escape character is '\' <br>
     * Escape to escape
     *
     * @param value
     *            The value to escape
     * @param escape
     *            The chars to escape
     * @return The escaped string
     */
    public static String escape(final String value, final char... escape) {
        // Each char listed in escape gets one backslash before it, e.g. escape("a,b", ',') gives
        // "a\,b"; the backslash itself is escaped only if listed, as PreferencesManagment does.
        final StringBuilder sb = new StringBuilder(value.length() + 10);

        for (final char c : value.toCharArray()) {
            for (int j = 0; j < escape.length; j++) {
                if (escape[j] == c) {
                    sb.append('\\');
                    break;
                }
            }
            sb.append(c);
        }

        return sb.toString();
    }
}
