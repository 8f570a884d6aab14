/*
 * Shows two maps as a three-column grid of key, local value and remote value, with one row per key
 * found in either map, sorted by key. createControl builds the grid with an empty model, and each
 * update merges both maps into RowEntry rows, installs a new MapEntryModel and reapplies the theme
 * colors. The grid asks that model for cell text and renderers, and the renderer's background
 * marks keys listed in the diff details or, when there are no diff details, a side that lacks the
 * key. Colors follow dark or light mode through the theme listener, and createControl must run
 * before update or any theme callback, since both use the grid and the model.
 */
package com.zalnono.synchronization.view.presentation;

import com.zalnono.shared.logging.Logger;
import com.zalnono.synchronization.model.DiffDetails;
import com.zalnono.synchronization.model.MapDiffDetails;
import com.zalnono.testona.utilities.HtmlUtils;
import com.zalnono.testona.utilities.ui.grid.ITestonaGridCellRenderer;
import com.zalnono.testona.utilities.ui.grid.ITestonaGridModel;
import com.zalnono.testona.utilities.ui.grid.ITestonaGridModelListener;
import com.zalnono.testona.utilities.ui.grid.TestonaGrid;
import com.zalnono.testona.utilities.ui.grid.renderer.TestonaGridTextCellRenderer;
import com.mirono.shared.themeswitching.IThemeChangedListener;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class MapFeatureCompareTabContent implements FeatureCompareTabContent, IThemeChangedListener {

    /**
     * Allocated in the constructor and freed in dispose; it paints a value cell whose side lacks
     * the key when no diff details are set.
     */
    private Color disabledColor;
    private static final RGB DISABLED_COLOR_RGB = new RGB(225, 225, 225);
    /**
     * Allocated in the constructor and freed in dispose; it highlights rows whose key appears in
     * the diff details.
     */
    private Color differingColor;
    private static final RGB DIFFERING_COLOR_RGB = new RGB(254, 231, 125);
    /**
     * Header of the key column; the two value headers are built from secondColumnName plus the
     * local or remote name.
     */
    private String firstColumnName = "Name";
    private String secondColumnName = "Value";

    private String localName = "";
    private String remoteName = "";

    private TestonaGrid table;

    /**
     * Starts as an empty MapDiffDetails, so the highlight branch of getCellRenderer applies until
     * update passes null.
     */
    private MapDiffDetails diffDetails = new MapDiffDetails();
    /**
     * Taken from system colors, which dispose does not free, and recomputed on each theme change.
     */
    private Color cellBgColor;
    /**
     * Replaced on every update; onThemeChange reaches into its renderers, so it must exist before
     * any theme callback.
     */
    private MapEntryModel model;

    public MapFeatureCompareTabContent() {
        // Display.getCurrent() is null off the UI thread, so construction must happen on that
        // thread.
        disabledColor = new Color(Display.getCurrent(), DISABLED_COLOR_RGB);
        differingColor = new Color(Display.getCurrent(), DIFFERING_COLOR_RGB);
        cellBgColor = ThemeSwitching.isDarkModeActive() ? Display.getCurrent().getSystemColor(SWT.COLOR_GRAY)
                : Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        // Once registered here, the listener stays attached until dispose removes it.
        ThemeSwitching.addListener(this);
    }


    @Override
    public void dispose() {
        // Frees only the two colors made in the constructor, because SWT system colors must not be
        // disposed.
        ThemeSwitching.removeListener(this);
        disabledColor.dispose();
        differingColor.dispose();
    }

    @Override
    public void createControl(Composite parent) {
        // The empty list gives a grid with only the header row until the first update.
        model = new MapEntryModel(new ArrayList<RowEntry>());
        table = createTable(parent, model);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Object localFeature, Object remoteFeature, DiffDetails diffDetails) {
        Map<?, ?> localMap = (Map<?, ?>) localFeature;
        Map<?, ?> remoteMap = (Map<?, ?>) remoteFeature;

        // A DiffDetails that is not a MapDiffDetails is logged and ignored, so the previous diff
        // details stay in effect; null switches the renderer to missing-value coloring.
        if (diffDetails instanceof MapDiffDetails) {
            this.diffDetails = (MapDiffDetails) diffDetails;
        } else if (diffDetails != null) {
            Logger.error("Illegal DiffDetails: " + diffDetails);
        } else {
            this.diffDetails = null;
        }

        // Rows are keyed by the key's string form, so keys of different types with equal toString
        // share one row.
        Map<String, RowEntry> rowEntryMap = new HashMap<String, RowEntry>();
        Set<Map.Entry<?, ?>> localEntries = new HashSet<Map.Entry<?, ?>>();
        Set<Map.Entry<?, ?>> remoteEntries = new HashSet<Map.Entry<?, ?>>();

        if (localMap != null) {
            localEntries.addAll(localMap.entrySet());
        }
        if (remoteMap != null) {
            remoteEntries.addAll(remoteMap.entrySet());
        }


        // Example: local {a=1, b=2} and remote {b=3, c=4} give rows a(1, null) and b(2, 3) in this
        // pass, and c(null, 4) in the remote pass.
        for (Map.Entry<?, ?> entry : localEntries) {
            String key = entry.getKey().toString();
            String localValue = entry.getValue() == null ? null : entry.getValue().toString();

            String remoteValue = null;
            if (remoteMap != null) {
                // The lookup uses the original key object rather than its string form, so a match
                // needs an equal key in the remote map itself.
                Object remoteValueObject = remoteMap.get(entry.getKey());
                if (remoteValueObject != null) {
                    remoteValue = remoteValueObject.toString();
                }
            }

            localValue = HtmlUtils.convertToQCFormat(localValue);
            remoteValue = HtmlUtils.convertToQCFormat(remoteValue);
            rowEntryMap.put(key, new RowEntry(key, localValue, remoteValue));

        }
        // Only keys missing from the local pass get a row here, because rows for shared keys
        // already carry the remote value.
        for (Map.Entry<?, ?> entry : remoteEntries) {
            String key = entry.getKey().toString();

            RowEntry rowEntry = rowEntryMap.get(key);
            if (rowEntry == null) {
                String localValue = null;
                String remoteValue = entry.getValue() == null ? null : entry.getValue().toString();
                rowEntry = new RowEntry(key, localValue, HtmlUtils.convertToQCFormat(remoteValue));
                rowEntryMap.put(key, rowEntry);
            }
        }

        List<RowEntry> entryList = new ArrayList<MapFeatureCompareTabContent.RowEntry>();
        entryList.addAll(rowEntryMap.values());

        // Uses String natural order, which is case-sensitive, so "B" sorts before "a".
        Collections.sort(entryList, new Comparator<RowEntry>() {

            @Override
            public int compare(RowEntry o1, RowEntry o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        model = new MapEntryModel(entryList);
        table.setModel(model, true);
        table.enableFillout(true);
        // The new model comes with fresh renderers that lack the theme's colors, so the colors are
        // applied again here.
        onThemeChange(ThemeSwitching.isDarkModeActive());
    }

    private TestonaGrid createTable(Composite parent, ITestonaGridModel model) {
        TestonaGrid grid = new TestonaGrid(parent, SWT.BORDER);
        grid.setModel(model, true);
        grid.enableFillout(true);
        return grid;
    }

    /**
     * Holds one grid row; either value is null when that map lacks the key or maps it to null.
     */
    private static final class RowEntry {
        private String key;
        private String localValue;
        private String remoteValue;

        @SuppressWarnings("unused")
        public RowEntry(String key, String localValue, String remoteValue) {
            setKey(key);
            setLocalValue(localValue);
            setRemoteValue(remoteValue);
        }

        public void setRemoteValue(String remoteValue) {
            this.remoteValue = remoteValue;
        }

        public String getRemoteValue() {
            return remoteValue;
        }

        public void setLocalValue(String localValue) {
            this.localValue = localValue;
        }

        public String getLocalValue() {
            return localValue;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Grid model over the sorted rows with a fixed header at row 0, so data row r reads entries
     * index r - 1.
     */
    private class MapEntryModel implements ITestonaGridModel {

        private static final int COLUMN_COUNT = 3;
        private static final int ROW_HEIGHT = 30;
        private static final int COLUMN_WIDTH = 100;

        private TestonaGridTextCellRenderer cellRenderer;
        private TestonaGridTextCellRenderer headerRenderer;

        private List<RowEntry> entries;

        public MapEntryModel(List<RowEntry> entries) {
            this.entries = entries;
            cellRenderer = new TestonaGridTextCellRenderer(false);
            headerRenderer = new TestonaGridTextCellRenderer(true);
        }

        @Override
        public int getFixedRowsCount() {
            return 1;
        }

        @Override
        public int getFixedColumnsCount() {
            return 0;
        }

        /**
         * The listener is ignored because this model never changes; update swaps in a new model
         * instead.
         */
        @Override
        public void setModelListener(ITestonaGridModelListener modelListener) {

        }

        @Override
        public int getRowsCount() {
            // The extra row is for the header.
            return entries.size() + 1;
        }

        @Override
        public int getColumnsCount() {
            return COLUMN_COUNT;
        }

        @Override
        public int getRowHeight(int index) {
            return ROW_HEIGHT;
        }

        @Override
        public int getColumnWidth(int index) {
            return COLUMN_WIDTH;
        }

        @Override
        public Object[] getCellContent(int column, int row) {
            // Example: column 1, row 0 gives "Value - " followed by localName, while column 1, row
            // 3 gives the local value of entries index 2.
            switch (column) {
            case 0:
                if (row == 0) {
                    // title
                    return new String[] { firstColumnName };
                } else {
                    // left side
                    return new String[] { entries.get(row - 1).getKey() };
                }
            case 1:
                if (row == 0) {
                    // title
                    return new String[] { secondColumnName + " - " + localName };
                } else {
                    // middle
                    return new String[] { entries.get(row - 1).getLocalValue() };
                }
            case 2:
                if (row == 0) {
                    // title
                    return new String[] { secondColumnName + " - " + remoteName };
                } else {
                    // right side
                    return new String[] { entries.get(row - 1).getRemoteValue() };
                }
            default:

                // Any column past the third shows an empty string.
                return new String[] { "" };
            }
        }

        @Override
        public Object[] getDefaultCellContent(int row) {
            return new Object[] { "" };
        }

        /**
         * Both renderers are shared by every cell, so each call sets the background for this cell,
         * and the grid has to use it before the next call.
         */
        @Override
        public ITestonaGridCellRenderer getCellRenderer(final int column, int row) {

            if (row == 0) {
                return headerRenderer;
            }

            RowEntry entry = entries.get(row - 1);

            // With diff details, a differing key tints every cell of its row, except when the row
            // index is among the grid's selected rows, which keeps the selection visible.
            if (MapFeatureCompareTabContent.this.diffDetails != null) {
                Set<Object> differingKeys = MapFeatureCompareTabContent.this.diffDetails.getDifferingKeys();
                List<Integer> selectedRows = Arrays.asList(table.getSelectedRows());
                if (differingKeys.contains(entry.getKey()) && !selectedRows.contains(row)) {
                    cellRenderer.setBackgroundColor(differingColor);
                } else {
                    cellRenderer.setBackgroundColor(cellBgColor);
                }
            } else {

                // Without diff details, the key column stays normal, column 1 is greyed when the
                // local value is null and column 2 when the remote value is null. Example: row
                // c(null, 4) is painted normal, disabled, normal.
                if (entry.getLocalValue() != null || column != 1) {
                    if (entry.getRemoteValue() != null || column != 2) {
                        cellRenderer.setBackgroundColor(cellBgColor);
                    } else {
                        cellRenderer.setBackgroundColor(disabledColor);
                    }
                } else {
                    cellRenderer.setBackgroundColor(disabledColor);
                }

            }

            return cellRenderer;
        }

        @Override
        public ITestonaGridCellRenderer getDefaultCellRenderer(int row) {
            // Default cells get the shared renderer with whatever background the last
            // getCellRenderer call set.
            return cellRenderer;
        }

        @Override
        public String getId(int columnIndex, int rowIndex) {
            // No cell ids are provided.
            return null;
        }

        @Override
        public boolean columnIsResizeable(int columnIndex) {
            return true;
        }

    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getFirstColumnName() { return firstColumnName; }

    public void setFirstColumnName(String firstColumnName) { this.firstColumnName = firstColumnName; }

    public String getSecondColumnName() { return secondColumnName; }

    public void setSecondColumnName(String secondColumnName) { this.secondColumnName = secondColumnName; }

    /**
     * Dark mode gives grey cells, a dark grey header and white text, while light mode gives
     * list-background cells, a grey header and black text. The next getCellRenderer call picks up
     * the new cellBgColor.
     */
    @Override
    public void onThemeChange(boolean isDarkModeActive) {
        table.changeMode(isDarkModeActive);
        cellBgColor = isDarkModeActive ? Display.getCurrent().getSystemColor(SWT.COLOR_GRAY)
                : Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        model.headerRenderer.setBackgroundColor(
                isDarkModeActive ? Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY)
                        : Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
        Color fgColor = isDarkModeActive ? Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)
                : Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
        model.cellRenderer.setForegroundColor(fgColor);
        model.headerRenderer.setForegroundColor(fgColor);
    }

}
