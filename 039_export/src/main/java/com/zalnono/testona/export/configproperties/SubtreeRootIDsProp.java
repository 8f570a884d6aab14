/*
 * Reads, writes, defaults and checks the SubtreeRootIDs entry of a string-keyed configuration map,
 * which holds a comma-separated list of integers. Values are encoded with buildIntegerListString
 * and decoded with parseIntegerListString from ConfigurationUtil. get is lenient: a malformed
 * value is logged and the shared empty default is returned. validate is strict and lets the same
 * parse failure propagate.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.util.ConfigurationUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <code>SubtreeRootIDsProp</code> is a configuration property whose value denotes the root IDs of the subtrees to 
 * be exported.
 */
public final class SubtreeRootIDsProp extends AbstractConfigurationProperty<List<Integer>> {
    private static final String KEY = "SubtreeRootIDs";
    /**
     * Alternative name exposed only through getAltKeys; get, set and validate use KEY alone.
     */
    private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections.singletonList("pages"));

    private static final List<Integer> DEFAULT_VALUE = new ArrayList<>();

    @Override
    public List<Integer> get(Map<String, String> configuration) {
        if (configuration == null) return getDefaultValue();
        String subtreeRootIDsString = configuration.get(KEY);

        // A missing key yields null, which parseIntegerListString turns into a new empty list
        // without throwing; "4,x" throws, is logged, and this default is returned instead.
        List<Integer> subtreeRootIDsValue = getDefaultValue();
        try {
            subtreeRootIDsValue = ConfigurationUtil.parseIntegerListString(subtreeRootIDsString);
        } catch (IllegalArgumentException e) {
            Logger.error(e);
        }

        return subtreeRootIDsValue;
    }

    @Override
    public void set(Map<String, String> configuration, List<Integer> values) {
        String subtreeRootIDsString = ConfigurationUtil.buildIntegerListString(values);
        configuration.put(KEY, subtreeRootIDsString);
    }

    @Override
    public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
        // The diagram's subtree node ID becomes a one-element list, so an ID of 7 is stored as
        // "7".
        int id = editor.getTestonaDiagram().getSubtreeNodeID();
        List<Integer> ids = Collections.singletonList(Integer.valueOf(id));
        set(configuration, ids);
    }

    @Override
    public void validate(Map<String, String> configuration) throws IllegalArgumentException {
        // The null check is needed because parsing alone would accept a missing key as an empty
        // list.
        if (configuration.get(KEY) == null) {
            throw new IllegalArgumentException("The list of subtrees to be exported must not be null.");
        }
        ConfigurationUtil.parseIntegerListString(configuration.get(KEY));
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
    public static List<Integer> getDefaultValue() {
        return DEFAULT_VALUE;
    }
}
