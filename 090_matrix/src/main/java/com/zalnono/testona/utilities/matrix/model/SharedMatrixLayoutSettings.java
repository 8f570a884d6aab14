/*
 * Holds the matrix display settings shared by all layout adapters: a seven-colour palette, the
 * minimum font size and grid threshold, the highlight alpha, and switches for highlight, tooltips
 * and interactive mode. A single instance is created eagerly and loads from the plug-in preference
 * store on creation and whenever loadPrefs is called. It writes back only in savePrefs. Each
 * setter, loadPrefs and loadDefaultPrefs notify the registered listeners through fireEvent;
 * savePrefs does not.
 */
package com.zalnono.testona.utilities.matrix.model;

import com.zalnono.testona.utilities.matrix.Activator;
import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferenceInitializer;
import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferences;
import com.zalnono.testona.utilities.tools.Converter;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public class SharedMatrixLayoutSettings {

    /**
     * Created when the class is first initialised, so the plug-in activator must already supply
     * its preference store at that point.
     */
    public static final SharedMatrixLayoutSettings INSTANCE = new SharedMatrixLayoutSettings();

    private int minFontSize;
    private int gridThreshold;
    private byte highlightAlpha;
    private boolean highlightActivated;
    private boolean coveredTooltipEnabled;
    private boolean uncoveredTooltipEnabled;
    private boolean interactiveModeEnabled;
    private final PaletteData palette;
    private final List<ILayoutChangedListener> listeners = new LinkedList<ILayoutChangedListener>();


    /**
     * The palette must be assigned before loadPrefs, which writes the seven colours into it. The
     * listener list is already set up by its field initializer, so the event fired during
     * construction reaches no one.
     */
    protected SharedMatrixLayoutSettings() {
        // One slot for each colour index used by loadPrefs and savePrefs.
        palette = new PaletteData(new RGB[7]);

        loadPrefs();
    }



	public int getMinFontSize() {
        return minFontSize;
    }

    public int getGridThreshold() {
        return gridThreshold;
    }

    public byte getHighlightAlpha() {
        return highlightAlpha;
    }
    public void setHighlightAlpha(byte alpha) {
        highlightAlpha = alpha;
        fireEvent();
    }

    /**
     * Resets the store entries to their registered defaults, then reloads them into the fields,
     * which fires one event.
     */
    public void loadDefaultPrefs() {
        MatrixPreferenceInitializer.restoreDefaults();
        loadPrefs();
    }

    /**
     * index must lie between 0 and 6 or the array access throws. A null colour is ignored and
     * fires no event.
     */
    public void setRGB(int index, RGB rgb) {
        if (rgb == null)
            return;
        getPalette().getRGBs()[index] = rgb;
        fireEvent();
    }

    public boolean isHighlightEnabled() {
        return highlightActivated;
    }
    public void setHighlightActivated(boolean activated) {
        highlightActivated = activated;
        fireEvent();
    }

    public boolean isCoveredTooltipEnabled() {
        return coveredTooltipEnabled;
    }
    public void setCoveredTooltipEnabled(boolean enabled) {
        coveredTooltipEnabled = enabled;
        fireEvent();
    }

    public boolean isUncoveredTooltipEnabled() {
        return uncoveredTooltipEnabled;
    }
    public void setUncoveredTooltipEnabled(boolean enabled) {
        uncoveredTooltipEnabled = enabled;
        fireEvent();
    }

    public void setInteractiveModeEnabled(boolean enabled) {
        interactiveModeEnabled = enabled;
        fireEvent();
    }
    public boolean isInteractiveModeEnabled() {
        return interactiveModeEnabled;
    }

    /**
     * Palette slots are 0 background, 1 marker, 2 grid, 3 highlight, 4 font, 5 matrix background
     * and 6 indirect marker. savePrefs uses the same mapping.
     */
    public void loadPrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        RGB[] colors = getPalette().getRGBs();
        colors[0] = Converter.intToRgb(store.getInt(MatrixPreferences.ID_BACKGROUND_COLOR));
        colors[1] = Converter.intToRgb(store.getInt(MatrixPreferences.ID_MARKER_COLOR));
        colors[2] = Converter.intToRgb(store.getInt(MatrixPreferences.ID_GRID_COLOR));
        colors[3] = Converter.intToRgb(store.getInt(MatrixPreferences.ID_HIGHLIGHT_COLOR));
        colors[4] = Converter.intToRgb(store.getInt(MatrixPreferences.ID_FONT_COLOR));
        colors[5] = Converter.intToRgb(store.getInt(MatrixPreferences.ID_MATRIXBACKGROUND_COLOR));
        colors[6] = Converter.intToRgb(store.getInt(MatrixPreferences.ID_INDIRECT_MARKER_COLOR));

        minFontSize = store.getInt(MatrixPreferences.ID_MIN_FONT_SIZE);
        gridThreshold = store.getInt(MatrixPreferences.ID_GRID_THRESHOLD);
        // The stored int is narrowed to a byte, so values above 127 wrap; for example 200 becomes
        // -56. The default of 100 fits.
        highlightAlpha = (byte) store.getInt(MatrixPreferences.ID_HIGHLIGHT_ALPHA);
        highlightActivated = store.getBoolean(MatrixPreferences.ID_HIGHLIGHT_ACTIVATED);

        coveredTooltipEnabled = store.getBoolean(MatrixPreferences.ID_COVERED_TOOLTIP_ENABLED);
        uncoveredTooltipEnabled = store.getBoolean(MatrixPreferences.ID_UNCOVERED_TOOLTIP_ENABLED);
        interactiveModeEnabled = store.getBoolean(MatrixPreferences.ID_INTERACTIVE_MODE_ENABLED);

        // A single event is fired after every field is set, so listeners never see a half-loaded
        // state.
        fireEvent();
    }
    /**
     * Fires no event, because the in-memory values do not change.
     */
    public void savePrefs() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        RGB[] colors = getPalette().getRGBs();
        store.setValue(MatrixPreferences.ID_BACKGROUND_COLOR, Converter.rgbToInt(colors[0]));
        store.setValue(MatrixPreferences.ID_MARKER_COLOR, Converter.rgbToInt(colors[1]));
        store.setValue(MatrixPreferences.ID_GRID_COLOR, Converter.rgbToInt(colors[2]));
        store.setValue(MatrixPreferences.ID_HIGHLIGHT_COLOR, Converter.rgbToInt(colors[3]));
        store.setValue(MatrixPreferences.ID_FONT_COLOR, Converter.rgbToInt(colors[4]));
        store.setValue(MatrixPreferences.ID_MATRIXBACKGROUND_COLOR, Converter.rgbToInt(colors[5]));
        store.setValue(MatrixPreferences.ID_INDIRECT_MARKER_COLOR, Converter.rgbToInt(colors[6]));

        store.setValue(MatrixPreferences.ID_MIN_FONT_SIZE, minFontSize);
        store.setValue(MatrixPreferences.ID_GRID_THRESHOLD, gridThreshold);
        // The byte widens to int, so a negative alpha is stored as a negative int.
        store.setValue(MatrixPreferences.ID_HIGHLIGHT_ALPHA, highlightAlpha);
        store.setValue(MatrixPreferences.ID_HIGHLIGHT_ACTIVATED, highlightActivated);

        store.setValue(MatrixPreferences.ID_COVERED_TOOLTIP_ENABLED, coveredTooltipEnabled);
        store.setValue(MatrixPreferences.ID_UNCOVERED_TOOLTIP_ENABLED, uncoveredTooltipEnabled);
        store.setValue(MatrixPreferences.ID_INTERACTIVE_MODE_ENABLED, interactiveModeEnabled);
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice, and each removeListener
     * call drops one occurrence.
     */
    public void addListener(ILayoutChangedListener listener) {
        listeners.add(listener);
    }
    public void removeListener(ILayoutChangedListener listener) {
        listeners.remove(listener);
    }
    /**
     * Listeners run in registration order on the caller's thread. A listener that adds or removes
     * listeners inside onLayoutChanged makes the for-each iterator throw
     * ConcurrentModificationException.
     */
    public void fireEvent() {
        for (ILayoutChangedListener listener : listeners) {
            listener.onLayoutChanged();
        }
    }
	public PaletteData getPalette() {
		return palette;
	}

}
