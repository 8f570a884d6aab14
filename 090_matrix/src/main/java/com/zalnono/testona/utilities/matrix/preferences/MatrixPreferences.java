/*
 * Gathers the constants for the matrix preferences: default values, and the string keys under
 * which each value is kept in the preference store. The initializer, the shared settings and the
 * layout adapter all refer to these keys. Only constants are present, and the private constructor
 * prevents instances.
 */
package com.zalnono.testona.utilities.matrix.preferences;

/**
 * The class holds the preferences used by the matrix view.
 */
public final class MatrixPreferences {

    // PREFERENCE COLORS
    public static final int DEFAULT_BACKGROUND_COLOR = 0xffffff;         // white
	/**
	 * Colour defaults are packed ints; SharedMatrixLayoutSettings turns them into palette entries
	 * through Converter.intToRgb, and Converter.rgbToInt packs them again on save.
	 */
	public static final int DEFAULT_MARKER_COLOR = 0xb30004;             // dark red
    public static final int DEFAULT_INDIRECT_MARKER_COLOR = 0xffdf80;    // orange
    public static final int DEFAULT_GRID_COLOR = 0xe0e4cc;               // lightgray
    public static final int DEFAULT_HIGHLIGHT_COLOR = 0x444444;          // darkgray
    public static final int DEFAULT_FONT_COLOR = 0x4d2;
    /**
     * Fills palette slot 5, while DEFAULT_BACKGROUND_COLOR fills slot 0.
     */
    public static final int DEFAULT_MATRIXBACKGROUND_COLOR = 0xf1f1f1;  // matrix bg

    // PREFERENCE INTEGER VALUES
    public static final int DEFAULT_GRID_THRESHOLD = 3;
	/**
	 * Default for the value SharedMatrixLayoutSettings loads into minFontSize.
	 */
	public static final int DEFAULT_MIN_FONT_SIZE = 3;
    /**
     * Default values for the keys that MatrixLayoutAdapter reads from its own store.
     */
    public static final int DEFAULT_X_HEADER_SIZE = 80;
    public static final int DEFAULT_Y_HEADER_SIZE = 80;
    public static final int DEFAULT_X_ZOOM = 12;
    public static final int DEFAULT_Y_ZOOM = 12;

    // PREFERENCE BYTE VALUES
    public static final byte DEFAULT_HIGHLIGHT_ALPHA = 100;

    // PREFERENCE BOOLEAN VALUES
    public static final boolean DEFAULT_HIGHLIGHT_ACTIVATED = true;
    /**
     * These pair with ID_COVERED_TOOLTIP_ENABLED and ID_UNCOVERED_TOOLTIP_ENABLED in the
     * initializer.
     */
    public static final boolean DEFAULT_COVER_TOOLTIP_ENABLED = true;
    public static final boolean DEFAULT_UNCOVER_TOOLTIP_ENABLED = false;
    public static final boolean DEFAULT_INTERACTIVE_MODE_ENABLED = false;

    // PREFERENCE IDS
    public static final String ID_BACKGROUND_COLOR = "matrix_background_color";
    /**
     * Each key string is the name a value is persisted under. Changing one leaves earlier saved
     * values behind under the old name, and no two constants may share a string.
     */
    public static final String ID_MARKER_COLOR = "matrix_marker_color";
    public static final String ID_INDIRECT_MARKER_COLOR = "matrix_indirect_marker_color";
    public static final String ID_GRID_COLOR = "matrix_grid_color";
    /**
     * Read into gridThreshold by SharedMatrixLayoutSettings.
     */
    public static final String ID_GRID_THRESHOLD = "matrix_grid_threshold";
    public static final String ID_HIGHLIGHT_COLOR = "matrix_highlight_color";
    public static final String ID_MATRIXBACKGROUND_COLOR = "matrix_matrixbackground_color";
    public static final String ID_MIN_FONT_SIZE = "matrix_min_font_size";
    public static final String ID_FONT_COLOR = "matrix_treeitems_font_color";
    public static final String ID_X_HEADER_SIZE = "matrix_x_header_size";
    public static final String ID_Y_HEADER_SIZE = "matrix_y_header_size";

    public static final String ID_HIGHLIGHT_ACTIVATED = "matrix_x_highlight_activated";
    /**
     * The value under this key is stored as an int and narrowed to a byte when loaded.
     */
    public static final String ID_HIGHLIGHT_ALPHA = "matrix_highlight_alpha";
    public static final String ID_X_ZOOM = "matrix_x_zoom";
    public static final String ID_Y_ZOOM = "matrix_y_zoom";
    /**
     * Each of these keys holds one int per axis: a grouping row packed by
     * Converter.indexArrayToInt and unpacked by Converter.indexIntToArray.
     */
    public static final String ID_X_HEADER_MODELS = "matrix_x_header_models";
    public static final String ID_Y_HEADER_MODELS = "matrix_y_header_models";

    /**
     * Keys for the three switches that SharedMatrixLayoutSettings loads with getBoolean and saves
     * as booleans.
     */
    public static final String ID_COVERED_TOOLTIP_ENABLED = "matrix_covered_tooltip_enabled";
    public static final String ID_UNCOVERED_TOOLTIP_ENABLED = "matrix_uncovered_tooltip_enabled";
    public static final String ID_INTERACTIVE_MODE_ENABLED = "matrix_interactive_mode_enabled";



    /**
     * Constructor of the MatrixPreferences class.
     */
    private MatrixPreferences() {
    }

}
