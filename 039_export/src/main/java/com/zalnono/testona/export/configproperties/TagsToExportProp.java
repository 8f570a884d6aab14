/*
 * Reads and writes the TagsToExport entry of a configuration map as a comma-separated list of
 * tags. Both a missing map and a missing key give the shared empty default.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.util.ConfigurationUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <code>TagsToExportProp</code> is a configuration property for comma-separated lists of tags.
 */
public final class TagsToExportProp extends AbstractConfigurationProperty<List<String>> {
    private static final String KEY = "TagsToExport";
    private static final ArrayList<String> DEFAULT_VALUE = new ArrayList<>();
    private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections.singletonList("tags"));

    @Override
    public List<String> get(Map<String, String> configuration) {
        if (configuration == null) return getDefaultValue();
        String tagsString = configuration.get(KEY);
        // Splitting drops empty parts, so "a,,b" reads as [a, b], and the empty string written by
        // createDefault reads back as an empty list; parts are not trimmed.
        return tagsString == null ? getDefaultValue() : ConfigurationUtil.parseCommaSeparatedListString(tagsString);
    }

    @Override
    public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
        set(configuration, getDefaultValue());
    }

    @Override
    public void set(Map<String, String> configuration, List<String> values) {
        // ["a", "b"] becomes "a,b"; an empty list becomes "".
        String tagsString = ConfigurationUtil.buildCommaSeparatedListString(values);
        configuration.put(KEY, tagsString);
    }

    @Override
    public String getMainKey() {
        return KEY;
    }

    @Override
    public List<String> getAltKeys() {
        return ALT_KEYS;
    }

    /**
     * Returns the default value of this property.
     * 
     * @return the default value of this property
     */
    public static ArrayList<String> getDefaultValue() {
        return DEFAULT_VALUE;
    }
}
