/*
 * Keeps the layout values that belong to one matrix view: header sizes, zoom factors and the two
 * header groupings. They are loaded from and saved to the preference store handed to the
 * constructor. Every other layout query is forwarded to the single SharedMatrixLayoutSettings
 * instance. loadPrefs and savePrefs handle both parts together, so one call reloads or persists
 * the whole layout. Listeners registered here are also registered on the shared instance, which is
 * where change events are fired.
 */
package com.zalnono.testona.utilities.matrix.model;

import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferences;
import com.zalnono.testona.utilities.tools.Converter;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.PaletteData;

public class MatrixLayoutAdapter implements LayoutAdapter {

    private int xHeaderSize;
    private int yHeaderSize;
    private int xZoom;
    private int yZoom;
    private int[][] grouping;
    private IPreferenceStore store;
    private final List<ILayoutChangedListener> listeners;


    /**
     * The listener list must exist before loadPrefs runs. loadPrefs also reloads the shared
     * settings, which notifies every listener already registered on the shared instance.
     */
    public MatrixLayoutAdapter(IPreferenceStore prefStore) {
        this.store = prefStore;
        listeners = new LinkedList<ILayoutChangedListener>();
        loadPrefs();
    }



    public int getXHeaderSize() {
        return xHeaderSize;
    }
    /**
     * These setters only change the field; no listener is told, and nothing reaches the store
     * until savePrefs is called.
     */
    public void setXHeaderSize(int size) {
        xHeaderSize = size;
    }

    public int getYHeaderSize() {
        return yHeaderSize;
    }
    public void setYHeaderSize(int size) {
        yHeaderSize = size;
    }

    public int getXZoom() {
        return xZoom;
    }
    public void setXZoom(int zoom) {
        xZoom = zoom;
    }
    public int getYZoom() {
        return yZoom;
    }
    public void setYZoom(int zoom) {
        yZoom = zoom;
    }



    /**
     * Fixed at 2; no preference is read here.
     */
    public int getMinFontSize() {
        return 2;
    }
    public boolean isInteractiveModeEnabled() {
        return SharedMatrixLayoutSettings.INSTANCE.isInteractiveModeEnabled();
    }
    public boolean isCoveredTooltipEnabled() {
        return SharedMatrixLayoutSettings.INSTANCE.isCoveredTooltipEnabled();
    }
    public boolean isUncoveredTooltipEnabled() {
        return SharedMatrixLayoutSettings.INSTANCE.isUncoveredTooltipEnabled();
    }
    public boolean isHighlightEnabled() {
        return SharedMatrixLayoutSettings.INSTANCE.isHighlightEnabled();
    }
    public byte getHighlightAlpha() {
        return SharedMatrixLayoutSettings.INSTANCE.getHighlightAlpha();
    }
    public int getGridThreshold() {
        return SharedMatrixLayoutSettings.INSTANCE.getGridThreshold();
    }

    public PaletteData getPalette() {
        return SharedMatrixLayoutSettings.INSTANCE.getPalette();
    }

    /**
     * Row 0 holds the x header grouping and row 1 the y header grouping, as loadPrefs builds it
     * and savePrefs reads it.
     */
    public int[][] getGrouping() {
        return grouping;
    }
    /**
     * The array is kept as given. savePrefs later indexes rows 0 and 1, so a null array, or one
     * with fewer than two rows, makes savePrefs throw.
     */
    public void setGrouping(int[][] model) {
        grouping = model;
    }

    public void loadPrefs() {
        xHeaderSize = store.getInt(MatrixPreferences.ID_X_HEADER_SIZE);
        yHeaderSize = store.getInt(MatrixPreferences.ID_Y_HEADER_SIZE);
        xZoom = store.getInt(MatrixPreferences.ID_X_ZOOM);
        yZoom = store.getInt(MatrixPreferences.ID_Y_ZOOM);
        // The store keeps each axis grouping as a single int, which Converter.indexIntToArray
        // expands into an index array.
        grouping = new int[][]{
                Converter.indexIntToArray(store.getInt(MatrixPreferences.ID_X_HEADER_MODELS)),
                Converter.indexIntToArray(store.getInt(MatrixPreferences.ID_Y_HEADER_MODELS))};
        // Reloading the shared settings fires one layout-changed event, so listeners see the
        // refreshed values.
        SharedMatrixLayoutSettings.INSTANCE.loadPrefs();
    }
    public void savePrefs() {
        store.setValue(MatrixPreferences.ID_X_HEADER_SIZE, xHeaderSize);
        store.setValue(MatrixPreferences.ID_Y_HEADER_SIZE, yHeaderSize);
        store.setValue(MatrixPreferences.ID_X_ZOOM, xZoom);
        store.setValue(MatrixPreferences.ID_Y_ZOOM, yZoom);
        store.setValue(MatrixPreferences.ID_X_HEADER_MODELS, Converter.indexArrayToInt(grouping[0]));
        store.setValue(MatrixPreferences.ID_Y_HEADER_MODELS, Converter.indexArrayToInt(grouping[1]));
        // The shared settings are written to the plug-in activator's preference store, not to the
        // store this adapter was given.
        SharedMatrixLayoutSettings.INSTANCE.savePrefs();
    }

    /**
     * Registering on the shared instance is what makes the listener receive change events. The
     * lists accept duplicates, so adding the same listener twice means two notifications per
     * event.
     */
    public void addListener(ILayoutChangedListener listener) {
        listeners.add(listener);
        SharedMatrixLayoutSettings.INSTANCE.addListener(listener);
    }
    /**
     * remove drops only the first matching entry from each list.
     */
    public void removeListener(ILayoutChangedListener listener) {
        listeners.remove(listener);
        SharedMatrixLayoutSettings.INSTANCE.removeListener(listener);
    }
}
