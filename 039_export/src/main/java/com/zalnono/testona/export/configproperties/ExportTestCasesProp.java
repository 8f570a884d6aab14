/*
 * Handles the "ExportTestCases" flag in a string property map, with true as the default, so test
 * cases are exported unless the key says otherwise. get falls back to the default for a null map
 * or a missing key, and set and createDefault write "true" or "false". validate applies the
 * superclass checks, then an exact spelling check. getAltKeys offers "testcases" as the single
 * alternate key, which get does not consult.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ExportTestCasesProp extends AbstractConfigurationProperty<Boolean> {

    private static final boolean DEFAULT_VALUE = true;
    private static final String KEY = "ExportTestCases";
    private static final List<String> ALT_KEYS =
            Collections.unmodifiableList(Collections.singletonList("testcases"));

    @Override
    public Boolean get(Map<String, String> props) {
        if (props == null) {
            return getDefaultValue();
        }
        String raw = props.get(KEY);
        // With the key present, only "true" in any case gives true; "0" or "" gives false,
        // overriding the true default.
        return raw == null ? getDefaultValue() : Boolean.parseBoolean(raw);
    }

    @Override
    public void set(Map<String, String> props, Boolean value) {
        props.put(KEY, Boolean.toString(value));
    }

    @Override
    public void validate(Map<String, String> props) throws IllegalArgumentException {
        super.validate(props);
        String value = props.get(KEY);
        // Exact-case check: "TRUE" is rejected here although get would return true for it.
        if (!(value.equals(Boolean.TRUE.toString()) || value.equals(Boolean.FALSE.toString()))) {
            throw new IllegalArgumentException(
                    "The " + KEY + " property must be either 'true' or 'false'.");
        }
    }

    @Override
    public List<String> getAltKeys() {
        return ALT_KEYS;
    }

    @Override
    public String getMainKey() {
        return KEY;
    }

    @Override
    public void createDefault(Map<String, String> algParams, ITestonaEditor editor) {
        set(algParams, getDefaultValue());
    }

    public static boolean getDefaultValue() {
        return DEFAULT_VALUE;
    }

}
