/*
 * Holds the preference key and default for binding all editors, and the packed default header
 * models.
 */
package com.zalnono.testona.requirements.visualization.preferences;

import com.zalnono.testona.utilities.tools.Converter;

public class RequirementsMatrixPreferences {

    public static final String ID_BIND_ALL_EDITORS = "matrix_bind_all_editors";
    public static final boolean DEFAULT_BIND_ALL_EDITORS = false;

    public final static int DEFAULT_X_HEADER_MODELS = Converter.indexArrayToInt(new int[] { 1, 2 });
    /**
     * new int[1] is the one-element array {0}.
     */
    public final static int DEFAULT_Y_HEADER_MODELS = Converter.indexArrayToInt(new int[1]);
}
