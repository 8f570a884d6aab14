/*
 * Tests the two sources the matrix reads its settings from. The shared singleton reads colours,
 * thresholds and flags from the plug-in's in-memory store, whose defaults come from the preference
 * initializer. savePrefs writes the live values to that store, loadPrefs reads them back, and
 * loadDefaultPrefs restores the defaults. A MatrixLayoutAdapter reads and writes header sizes,
 * zoom and grouping only in the store the view gives it.
 */
package com.zalnono.testona.utilities.matrix.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.utilities.matrix.MatrixTestPlugin;
import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferences;
import com.zalnono.testona.utilities.tools.Converter;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The preference values the matrix reads: the shared colours and flags from the plug-in's store,
 * with the initializer's defaults, and each view's header sizes, zoom and grouping from the store
 * the view hands in.
 */
class MatrixLayoutPreferencesTest {

	private SharedMatrixLayoutSettings shared;

	@BeforeEach
	void start() throws Exception {
		// Starting the plug-in also restores the shared defaults, so each test starts from them.
		MatrixTestPlugin.start();
		shared = SharedMatrixLayoutSettings.INSTANCE;
	}

	@Test
	void sharedSettingsReadTheDefaultsOfThePluginStore() {
		RGB[] palette = shared.getPalette().getRGBs();
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_BACKGROUND_COLOR), palette[LayoutAdapter.IDX_BACKGROUND]);
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_MARKER_COLOR), palette[LayoutAdapter.IDX_MARKER]);
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_GRID_COLOR), palette[LayoutAdapter.IDX_GRID]);
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_HIGHLIGHT_COLOR), palette[LayoutAdapter.IDX_HIGHLIGHT]);
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_FONT_COLOR), palette[LayoutAdapter.IDX_FONT]);
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_MATRIXBACKGROUND_COLOR), palette[LayoutAdapter.IDX_MATRIXBACKGROUND]);
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_INDIRECT_MARKER_COLOR), palette[LayoutAdapter.IDX_INDIRECT_MARKER]);
		// The threshold and the flags are not colours, so they are checked one by one against
		// their default values.
		assertEquals(3, shared.getGridThreshold());
		assertEquals(100, shared.getHighlightAlpha());
		assertTrue(shared.isHighlightEnabled());
		assertTrue(shared.isCoveredTooltipEnabled());
		assertFalse(shared.isUncoveredTooltipEnabled());
		assertFalse(shared.isInteractiveModeEnabled());
	}

	@Test
	void savedSharedValuesReadBackAndDefaultsRestoreThem() {
		// A one-element array lets the lambda count events, since a local variable used in a
		// lambda must stay unchanged.
		int[] events = new int[1];
		ILayoutChangedListener listener = () -> events[0]++;
		shared.addListener(listener);
		try {
			shared.setHighlightAlpha(Converter.intToByte(200));
			shared.setRGB(LayoutAdapter.IDX_MATRIXBACKGROUND, new RGB(1, 2, 3));
			shared.setInteractiveModeEnabled(true);
			shared.savePrefs();
			shared.setInteractiveModeEnabled(false);
			// loadPrefs reads the saved true back over the false set just before, which shows the
			// value came from the store.
			shared.loadPrefs();

			assertEquals(200, Converter.byteToInt(shared.getHighlightAlpha()));
			assertEquals(new RGB(1, 2, 3), shared.getPalette().getRGBs()[LayoutAdapter.IDX_MATRIXBACKGROUND]);
			assertTrue(shared.isInteractiveModeEnabled());
			// A colour is stored as one int, 0xRRGGBB, so (1, 2, 3) becomes 0x010203.
			assertEquals(0x010203, MatrixTestPlugin.STORE.getInt(MatrixPreferences.ID_MATRIXBACKGROUND_COLOR));

			events[0] = 0;
			shared.loadDefaultPrefs();
			// Restoring all the defaults sends one change event, not one event per value.
			assertEquals(1, events[0]);
			assertEquals(100, shared.getHighlightAlpha());
			assertFalse(shared.isInteractiveModeEnabled());
			// loadDefaultPrefs resets the store's entry too, not only the value held in memory.
			assertTrue(MatrixTestPlugin.STORE.isDefault(MatrixPreferences.ID_MATRIXBACKGROUND_COLOR));
		} finally {
			// The listener is removed even if a check fails, since the shared instance outlives
			// this test.
			shared.removeListener(listener);
		}
	}

	@Test
	void theIndirectMarkerColourIsSavedAndDefaultsRestoreIt() {
		shared.setRGB(LayoutAdapter.IDX_INDIRECT_MARKER, new RGB(4, 5, 6));
		shared.savePrefs();
		// (4, 5, 6) is stored as 0x040506.
		assertEquals(0x040506, MatrixTestPlugin.STORE.getInt(MatrixPreferences.ID_INDIRECT_MARKER_COLOR));

		shared.loadDefaultPrefs();
		assertEquals(Converter.intToRgb(MatrixPreferences.DEFAULT_INDIRECT_MARKER_COLOR),
				shared.getPalette().getRGBs()[LayoutAdapter.IDX_INDIRECT_MARKER]);
	}

	@Test
	void viewLayoutKeepsSizesZoomAndGroupingInTheViewsStore() {
		PreferenceStore viewStore = new PreferenceStore();
		viewStore.setValue(MatrixPreferences.ID_X_HEADER_SIZE, 70);
		viewStore.setValue(MatrixPreferences.ID_X_ZOOM, 9);
		// Converter.indexArrayToInt packs a list of set indices into the single int the store
		// holds, here x = [2, 0] and y = [1].
		viewStore.setValue(MatrixPreferences.ID_X_HEADER_MODELS, Converter.indexArrayToInt(new int[] { 2, 0 }));
		viewStore.setValue(MatrixPreferences.ID_Y_HEADER_MODELS, Converter.indexArrayToInt(new int[] { 1 }));

		MatrixLayoutAdapter layout = new MatrixLayoutAdapter(viewStore);
		assertEquals(70, layout.getXHeaderSize());
		assertEquals(9, layout.getXZoom());
		assertArrayEquals(new int[][] { { 2, 0 }, { 1 } }, layout.getGrouping());

		layout.setYHeaderSize(33);
		layout.setYZoom(4);
		layout.setGrouping(new int[][] { { 1 }, { 0, 2, 3 } });
		// savePrefs writes only to the view's store; a new adapter made on the same store must
		// read the values back.
		layout.savePrefs();

		MatrixLayoutAdapter reopened = new MatrixLayoutAdapter(viewStore);
		assertEquals(33, reopened.getYHeaderSize());
		assertEquals(4, reopened.getYZoom());
		assertArrayEquals(new int[][] { { 1 }, { 0, 2, 3 } }, reopened.getGrouping());
		// The view's zoom went to its own store and not to the plug-in's.
		assertFalse(MatrixTestPlugin.STORE.contains(MatrixPreferences.ID_Y_ZOOM));
	}
}
