/*
 * Converts between parameter maps and a string ID of the form host:port, optionally followed by a
 * table path and an "?id=" object number. The three serialize methods each append their part to a
 * shared StringBuilder, and deserializeParams parses a whole ID back with one regular expression.
 * getDescription and equals work on the same host, port and username keys.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.manager.IdBuilder;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoorsIdBuilder extends IdBuilder {

    public static final String ID_HOST = "host";
    public static final String ID_PORT = "port";
    public static final String ID_USERNAME = "username";

    private Pattern pattern;

    public DoorsIdBuilder() {
        super(DoorsDatabase.dbID);
        // Example: "srv:36677/Proj/Mod?id=42" gives group 1 "srv", group 2 "36677", group 5
        // "/Proj/Mod" and group 6 "42". "srv:36677/Proj/Mod" gives group 7 "/Proj/Mod", and
        // "srv:36677" leaves group 3 null.
        pattern = Pattern.compile("(.+):([0-9]+)(((/.+)\\?id=([0-9]+))|(/.+))?");
    }

    @Override
    protected void serializeConnectionParams(StringBuilder sb, Map<String, String> params) throws ExtensionException {
        String host;
        String port;
        if (params == null || sb == null) {
            throw new ExtensionException("Invalid Argument: Argument can't be null");
        }
        host = params.get(ID_HOST);
        if (host == null) {
            throw new ExtensionException("Invalid Argument: host can't be null");
        } else {
            port = params.get(ID_PORT);
            if (port == null) {
                throw new ExtensionException("Invalid Argument: port can't be null");
            } else {
                // Produces "host:port", e.g. "srv:36677". Both keys are required.
                sb.append(host);
                sb.append(':');
                sb.append(port);
            }
        }
    }

    @Override
    protected void serializeTableParams(StringBuilder sb, Map<String, String> params) throws ExtensionException {
        if (params == null) {
            throw new ExtensionException("Missing Params");
        }
        if (sb == null) {
            throw new ExtensionException("Missing StringBuilder");
        }
        String module = params.get("table");
        if (module == null) {
            throw new ExtensionException("Missing Table");
        } else {
            // The value is appended with no separator, so it must carry its own leading '/' to
            // parse back. deserializeParams stores it in that form.
            sb.append(module);
        }
    }

    @Override
    protected void serializeObjectParams(StringBuilder sb, Map<String, String> params) throws ExtensionException {
        if (sb == null) {
            throw new ExtensionException("Missing StringBuilder");
        }
        if (params == null) {
            throw new ExtensionException("Missing Params");
        }
        String obj = params.get("object");
        if (obj == null) {
            throw new ExtensionException("Missing Object");
        } else {
            // For object "42" this appends "?id=42". Only a digits-only value matches the object
            // group when parsed.
            sb.append("?id=");
            sb.append(obj);
        }
    }

    @Override
    public boolean deserializeParams(Map<String, String> params, String id) {
        if (id == null) {
            return false;
        }
        Matcher matcher = this.pattern.matcher(id);
        if (!matcher.find()) {
            return false;
        }
        if (matcher.groupCount() != 7) {
            return false;
        }
        String tmp;
        params.put(ID_HOST, matcher.group(1));
        params.put(ID_PORT, matcher.group(2));
        // Group 4 is set only for the "?id=" form and group 7 only for a bare path. With neither,
        // only host and port are stored. A non-numeric id such as "/M?id=x" falls to group 7, and
        // the whole text becomes the table.
        if (matcher.group(3) != null) {
            if (matcher.group(4) != null) {
                params.put("table", matcher.group(5));
                params.put("object", matcher.group(6));
            } else if (matcher.group(7) != null) {
                tmp = matcher.group(7);
                params.put("table", tmp);
            }
        }
        return true;
    }

    @Override
    public String getDescription(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Builds user@host:port, with "***" when no username is given, e.g. "u@srv:36677".
        if (params.get(ID_USERNAME) != null) {
            sb.append(params.get(ID_USERNAME));
        } else {
            sb.append("***");
        }
        if (sb.length() > 0) {
            sb.append('@');
        }
        sb.append(params.get(ID_HOST));
        if (sb.length() > 0) {
            sb.append(':');
        }
        sb.append(params.get(ID_PORT));
        return sb.toString();
    }

    @Override
    public boolean equals(Map<String, String> params1, Map<String, String> params2, int equalType) {
        // Levels are cumulative: 0 compares host and port, and 1 or more also compares username. A
        // negative level compares nothing and returns true.
        if (equalType >= 0) {
            if (!equals(params1, params2, ID_HOST) || !equals(params1, params2, ID_PORT)) {
                return false;
            }
        }
        if (equalType >= 1) {
            if (!equals(params1, params2, ID_USERNAME)) {
                return false;
            }
        }
        return true;
    }
}
