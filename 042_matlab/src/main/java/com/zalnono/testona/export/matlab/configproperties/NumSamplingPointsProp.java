/*
 * Reads, writes, defaults and validates the number of sampling points, stored as a decimal string
 * under one key of a string-to-string configuration map. validate guards get: get parses without
 * catching, while validate turns a missing or non-integer value into an IllegalArgumentException
 * and rejects anything below 1.
 */
package com.zalnono.testona.export.matlab.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class NumSamplingPointsProp extends AbstractConfigurationProperty<Integer> {
    private static final String KEY = "NumSamplingPoints";
    private static final int DEFAULT = 10;
    /**
     * Alternate key spelling, returned by getAltKeys next to the main key.
     */
    private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections
            .singletonList("samplingpoints"));

    public Integer get(Map<String, String> configuration) {
        String s = configuration.get(KEY);
        return Integer.parseInt(s);
    }

    public void set(Map<String, String> configuration, Integer value) {
        configuration.put(KEY, Integer.toString(value));
    }

    @Override
    public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
        configuration.put(KEY, Integer.toString(DEFAULT));
    }

    @Override
    public void validate(Map<String, String> configuration) {
        // The base checks run before the value is parsed here.
        super.validate(configuration);

        String s = configuration.get(KEY);
        int i = -1;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    "The NumSamplingPoints property must be an integer value.");
        }

        // Example: "10" passes, "0" fails here, and "ten" has already failed in the parse above.
        if (i < 1) {
            throw new IllegalArgumentException(
                    "The NumSamplingPoints property must be 1 or greater.");
        }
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
