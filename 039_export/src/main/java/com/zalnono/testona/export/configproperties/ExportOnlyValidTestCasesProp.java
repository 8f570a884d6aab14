/*
 * Converts the flag between its map text and a Boolean and writes the default into a map through
 * createDefault. validate checks the stored text, and getAltKeys offers "onlyvalidtestcases" as
 * its single alternate key. get returns the default when the map or the key is absent, and it
 * reads only the main key.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Boolean setting under "ExportOnlyValidTestCases", the key ExportConfiguration reads, false unless set.
 */
public final class ExportOnlyValidTestCasesProp extends AbstractConfigurationProperty<Boolean> {

    private static final boolean DEFAULT_VALUE = false;
    private static final String KEY = "ExportOnlyValidTestCases";
    private static final List<String> ALT_KEYS =
            Collections.unmodifiableList(Collections.singletonList("onlyvalidtestcases"));

    /**
     * Takes a primitive boolean and does not override the Boolean setter. createDefault passes the
     * primitive result of getDefaultValue, so Java binds that call to this overload. It writes
     * "true" or "false".
     */
    public void set(Map<String, String> props, boolean value) {
        props.put(KEY, Boolean.toString(value));
    }

    @Override
    public Boolean get(Map<String, String> props) {
        if (props == null) {
            return getDefaultValue();
        }
        String raw = props.get(KEY);
        // Parsing ignores case: "TRUE" gives true, while "1" or "yes" gives false.
        return raw == null ? getDefaultValue() : Boolean.parseBoolean(raw);
    }

    @Override
    public void validate(Map<String, String> props) throws IllegalArgumentException {
        super.validate(props);
        String value = props.get(KEY);
        // Case-sensitive: only lowercase "true" or "false" pass, so "False" throws even though get
        // would accept it.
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
