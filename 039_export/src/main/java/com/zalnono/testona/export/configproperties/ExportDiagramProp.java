/*
 * Reads and writes the "ExportDiagram" flag in a string property map, with true as the default, so
 * a missing map or key means the diagram is exported. getAltKeys offers one alternate key,
 * "treeitems", but get looks only at the main key. validate runs the superclass checks first and
 * then requires the exact text "true" or "false".
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ExportDiagramProp extends AbstractConfigurationProperty<Boolean> {

    private static final boolean DEFAULT_VALUE = true;
    private static final String KEY = "ExportDiagram";
    /**
     * The list is unmodifiable, so callers of getAltKeys cannot change this shared instance.
     */
    private static final List<String> ALT_KEYS =
            Collections.unmodifiableList(Collections.singletonList("treeitems"));

    @Override
    public Boolean get(Map<String, String> props) {
        if (props == null) {
            return getDefaultValue();
        }
        String raw = props.get(KEY);
        // A missing key yields true, but a present value other than "true" in any case, for
        // example "no" or "", yields false.
        return raw == null ? getDefaultValue() : Boolean.parseBoolean(raw);
    }

    @Override
    public void set(Map<String, String> props, Boolean value) {
        // Writes lowercase "true" or "false", which is exactly the text validate accepts.
        props.put(KEY, Boolean.toString(value));
    }

    @Override
    public void validate(Map<String, String> props) throws IllegalArgumentException {
        super.validate(props);
        String value = props.get(KEY);
        // This is an exact-case check, so "TRUE" fails validation although get would read it as
        // true.
        if (!(value.equals(Boolean.TRUE.toString()) || value.equals(Boolean.FALSE.toString()))) {
            throw new IllegalArgumentException(
                    "The " + KEY + " property must be either 'true' or 'false'.");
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

    @Override
    public List<String> getAltKeys() {
        return ALT_KEYS;
    }

    public static boolean getDefaultValue() {
        return DEFAULT_VALUE;
    }

}
