/*
 * Stores the Simulink flag as a "true"/"false" string in the configuration map, defaulting to
 * false. validate accepts either word in any letter case, so "TRUE" passes and get then reads it
 * as true, while any other text such as "yes" fails validation.
 */
package com.zalnono.testona.export.matlab.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WriteSimulationProp extends AbstractConfigurationProperty<Boolean> {
    private static final String KEY = "WriteSimulation";
    private static final boolean DEFAULT = false;
    private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections
            .singletonList("createsimulink"));

    public Boolean get(Map<String, String> configuration) {
        String s = configuration.get(KEY);
        // A missing key gives null here and toLowerCase would throw, so callers rely on validate
        // having passed first.
        return Boolean.parseBoolean(s.toLowerCase());
    }

    public void set(Map<String, String> configuration, Boolean value) {
        configuration.put(KEY, Boolean.toString(value));
    }

    @Override
    public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
        configuration.put(KEY, Boolean.toString(DEFAULT));
    }

    @Override
    public void validate(Map<String, String> configuration) {
        super.validate(configuration);

        String ser = configuration.get(KEY);
        if (!ser.equalsIgnoreCase(Boolean.TRUE.toString())
                && !ser.equalsIgnoreCase(Boolean.FALSE.toString()))
            throw new IllegalArgumentException(
                    "The WriteSimulation property must be either 'true' or 'false'.");
    }

    @Override
    public String getMainKey() {
        return KEY;
    }

    @Override
    public List<String> getAltKeys() {
        return ALT_KEYS;
    }
}
