/*
 * Maps the "OpenRightAway" flag between map text and a Boolean, with false as the default, so
 * nothing opens unless the key says so. get uses the default for a null map or a missing key, and
 * set and createDefault write lowercase "true" or "false". validate runs the superclass checks,
 * then accepts either word in any case.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Map;

public final class OpenRightAwayProp extends AbstractConfigurationProperty<Boolean> {

    private static final boolean DEFAULT_VALUE = false;
    private static final String KEY = "OpenRightAway";

    @Override
    public Boolean get(Map<String, String> props) {
        if (props == null) {
            return getDefaultValue();
        }
        String rawValue = props.get(KEY);
        // Lowercasing the value before parseBoolean does not change the result, since parseBoolean
        // already ignores case: "TRUE" gives true, and "yes" gives false.
        return rawValue == null ? getDefaultValue() : Boolean.parseBoolean(rawValue.toLowerCase());
    }

    @Override
    public void set(Map<String, String> props, Boolean value) {
        props.put(KEY, Boolean.toString(value));
    }

    @Override
    public void validate(Map<String, String> props) throws IllegalArgumentException {
        super.validate(props);
        String value = props.get(KEY);
        // Case is ignored, so "False" passes, matching how get reads the value.
        if (!(value.equalsIgnoreCase(Boolean.TRUE.toString()) || value.equalsIgnoreCase(Boolean.FALSE
                .toString()))) {
            throw new IllegalArgumentException("The " + KEY
                    + " property must be either 'true' or 'false'.");
        }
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
