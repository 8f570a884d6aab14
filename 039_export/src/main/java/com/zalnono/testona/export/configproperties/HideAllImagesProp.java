/*
 * Handles the "HideAllImages" flag in a string property map, with false as the default, so images
 * stay visible unless the key is set. get falls back to the default for a null map or a missing
 * key, and set and createDefault write "true" or "false". validate runs the superclass checks,
 * then accepts either word in any case.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Map;

public final class HideAllImagesProp extends AbstractConfigurationProperty<Boolean> {

    private static final boolean DEFAULT_VALUE = false;
    private static final String KEY = "HideAllImages";

    @Override
    public void createDefault(Map<String, String> algParams, ITestonaEditor editor) {
        set(algParams, getDefaultValue());
    }

    @Override
    public Boolean get(Map<String, String> props) {
        if (props == null) {
            return getDefaultValue();
        }
        String rawValue = props.get(KEY);
        // parseBoolean ignores case, so "TRUE" gives true, and any other text, such as "1", gives
        // false.
        return rawValue == null ? getDefaultValue() : Boolean.parseBoolean(rawValue);
    }

    @Override
    public void set(Map<String, String> props, Boolean value) {
        props.put(KEY, Boolean.toString(value));
    }

    @Override
    public void validate(Map<String, String> props) throws IllegalArgumentException {
        super.validate(props);
        final String ser = props.get(KEY);
        // This check also ignores case, so it accepts exactly the inputs that get reads as true or
        // false, for example "FALSE".
        if (!(ser.equalsIgnoreCase(Boolean.TRUE.toString())
                || ser.equalsIgnoreCase(Boolean.FALSE.toString()))) {
            throw new IllegalArgumentException("The " + KEY
                    + " property must be either 'true' or 'false'.");
        }
    }

    @Override
    public String getMainKey() {
        return KEY;
    }

    public static boolean getDefaultValue() {
        return DEFAULT_VALUE;
    }

}
