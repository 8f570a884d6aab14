/*
 * Tests the matrix widget in a shell of 400 by 300 pixels, over three test sets grouped as A and B
 * on the x axis and C on the y axis. The view store's X header size is the width of the header
 * beside the rows (50) and its Y header size the height of the header above the columns (40). So
 * cellColor and mouse both turn a cell (x, y) into the pixel at its centre: column 1, row 2 gives
 * (50 + 10 + 5, 40 + 20 + 5) = (65, 65). Each test disposes the shell and restores the shared
 * defaults afterwards.
 */
package com.zalnono.testona.utilities.matrix.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.utilities.matrix.ListSet;
import com.zalnono.testona.utilities.matrix.MatrixTestPlugin;
import com.zalnono.testona.utilities.matrix.model.CoverageModel;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.MatrixLayoutAdapter;
import com.zalnono.testona.utilities.matrix.model.SharedMatrixLayoutSettings;
import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferences;
import com.zalnono.testona.utilities.tools.Converter;

import java.util.HashMap;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The matrix widget under Xvfb: where it draws the cells of the items of both axes, how a hover
 * and a double click reach the model, and how its menu shows and swaps the sets.
 * The y header is 50 pixels wide, the x header 40 high, each cell 10 by 10 pixels, with X sets
 * A (direct links) and B and Y set C.
 */
class VisualMatrixTest {

	private static final int Y_HEADER = 50;
	private static final int X_HEADER = 40;
	private static final int ZOOM = 10;

	/**
	 * A's objects are maps with a key set to true, which the model counts as direct links; B's
	 * plain strings give indirect links.
	 */
	private final ListSet a = new ListSet("A", direct("a0"), direct("a1"));
	private final ListSet b = new ListSet("B", "b0", "b1");
	private final ListSet c = new ListSet("C", "c0", "c1", "c2");

	private Shell shell;
	private PreferenceStore viewStore;
	private MatrixLayoutAdapter layout;
	private GroupedCoverageModel model;
	private VisualMatrix matrix;

	private static HashMap<String, Boolean> direct(String requirement) {
		HashMap<String, Boolean> links = new HashMap<>();
		links.put(requirement, true);
		return links;
	}

	@BeforeEach
	void open() throws Exception {
		MatrixTestPlugin.start();
		viewStore = new PreferenceStore();
		viewStore.setValue(MatrixPreferences.ID_X_HEADER_SIZE, Y_HEADER);
		viewStore.setValue(MatrixPreferences.ID_Y_HEADER_SIZE, X_HEADER);
		viewStore.setValue(MatrixPreferences.ID_X_ZOOM, ZOOM);
		viewStore.setValue(MatrixPreferences.ID_Y_ZOOM, ZOOM);
		// The x axis runs through A and then B, so columns 0 and 1 are A0 and A1 and columns 2 and
		// 3 are B0 and B1; rows 0 to 2 are C0 to C2.
		viewStore.setValue(MatrixPreferences.ID_X_HEADER_MODELS, Converter.indexArrayToInt(new int[] { 0, 1 }));
		viewStore.setValue(MatrixPreferences.ID_Y_HEADER_MODELS, Converter.indexArrayToInt(new int[] { 2 }));
		layout = new MatrixLayoutAdapter(viewStore);

		// False makes links be read only from the set on the x side, as GroupedCoverageModelTest
		// checks, and the links in these tests are put on A and B.
		CoverageModel sets = new CoverageModel(false);
		sets.addSet(a);
		sets.addSet(b);
		sets.addSet(c);
		model = new GroupedCoverageModel();
		model.setModel(sets);

		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		matrix = new VisualMatrix(shell, SWT.NONE, layout);
		shell.setSize(400, 300);
		shell.layout();
		matrix.setModel(model);
	}

	@AfterEach
	void close() {
		shell.dispose();
		SharedMatrixLayoutSettings.INSTANCE.loadDefaultPrefs();
	}

	private static RGB color(int index) {
		return SharedMatrixLayoutSettings.INSTANCE.getPalette().getRGBs()[index];
	}

	private static RGB cellColor(ImageData image, int x, int y) {
		return image.palette.getRGB(image.getPixel(Y_HEADER + x * ZOOM + ZOOM / 2, X_HEADER + y * ZOOM + ZOOM / 2));
	}

	private void mouse(int type, int x, int y) {
		Event event = new Event();
		event.x = Y_HEADER + x * ZOOM + ZOOM / 2;
		event.y = X_HEADER + y * ZOOM + ZOOM / 2;
		event.button = 1;
		matrix.notifyListeners(type, event);
	}

	private MenuItem item(MenuItem[] items, String text) {
		for (MenuItem item : items) {
			if (item.getText().equals(text)) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	void cellsOfTheItemsOfBothAxesShowTheirLinksInThePaletteColours() {
		a.swapLinked(1, "c2");
		b.swapLinked(0, "c1");
		// swapLinked fires no event, so the model is told by hand before the image is read.
		model.fireModelChanged();

		// In this palette, index 1 is the direct marker, 6 the indirect marker, 5 the empty cell
		// and 2 the grid.
		ImageData image = matrix.getImageData();
		// A1 x C2: direct link; B0 (third column) x C1: indirect link; the other cells are empty
		assertEquals(color(1), cellColor(image, 1, 2));
		assertEquals(color(6), cellColor(image, 2, 1));
		assertEquals(color(5), cellColor(image, 0, 0));
		assertEquals(color(5), cellColor(image, 3, 2));
		// grid lines at the first pixel row and column of each cell
		assertEquals(color(2), image.palette.getRGB(image.getPixel(Y_HEADER + ZOOM, X_HEADER + ZOOM + 5)));
		assertEquals(color(2), image.palette.getRGB(image.getPixel(Y_HEADER + ZOOM + 5, X_HEADER + ZOOM)));
		// a fourth row and a fifth column hold no item
		assertFalse(color(5).equals(cellColor(image, 1, 3)));
		assertFalse(color(5).equals(cellColor(image, 4, 1)));

		// A change to the shared palette reaches the next image without any model event.
		SharedMatrixLayoutSettings.INSTANCE.setRGB(5, new RGB(10, 200, 30));
		assertEquals(new RGB(10, 200, 30), cellColor(matrix.getImageData(), 0, 0));
	}

	@Test
	void hoverShowsTheLabelsOfACellAndDoubleClickTogglesItsLinkOnlyInInteractiveMode() {
		a.swapLinked(0, "c1");
		model.fireModelChanged();
		// Cell (0, 1) is A0 by C1, which is linked. Cell (3, 2) is B1 by C2, which is not linked,
		// and it shows no tooltip because tooltips for uncovered combinations are off by default.
		mouse(SWT.MouseMove, 0, 1);
		assertEquals("A0\nC1", matrix.getToolTipText());
		mouse(SWT.MouseMove, 3, 2);
		assertNull(matrix.getToolTipText());

		// Interactive mode is off by default, so the double click must leave the link alone.
		mouse(SWT.MouseDoubleClick, 3, 2);
		assertFalse(b.isLinked(1, "c2"));

		SharedMatrixLayoutSettings.INSTANCE.setInteractiveModeEnabled(true);
		mouse(SWT.MouseDoubleClick, 3, 2);
		assertTrue(b.isLinked(1, "c2"));
		// The toggle writes the link to both sets, B and C.
		assertTrue(c.isLinked(2, "b1"));
	}

	@Test
	void scrollingToTheEndReachesTheLastItem() {
		ListSet many = new ListSet("L");
		for (int i = 0; i < 60; i++) {
			many.add("l" + i);
		}
		// Only the last of the 60 items is linked, so the tooltip can be read only once the view
		// has scrolled to the end.
		many.swapLinked(59, "c0");
		CoverageModel sets = new CoverageModel(false);
		sets.addSet(many);
		sets.addSet(b);
		sets.addSet(c);
		model.setModel(sets);
		// The grouping now shows only L on the x axis and C on the y axis, leaving B out.
		layout.setGrouping(new int[][] { { 0 }, { 2 } });
		matrix.setModel(model);

		// 35 columns of 10 pixels fit; at the end of the bar the last item is the 34th of them
		for (int i = 0; i < 30; i++) {
			matrix.scrollRight();
		}
		mouse(SWT.MouseMove, 33, 0);
		// Column 33 showing L59 means that, at the end of the bar, the first visible column holds
		// item 26.
		assertEquals("L59\nC0", matrix.getToolTipText());
	}

	@Test
	void showMenuChecksTheShownSetsAndSwapMenuExchangesAxesAndItems() {
		layout.setGrouping(new int[][] { { 0 }, { 2 } });
		matrix.setModel(model);
		// The Show menu has one item per set that the allowed grouping names, and each item is
		// checked when its set is shown: A and C, but not B.
		matrix.setAllowableGrouping(new int[][] { { 0, 1 }, { 2 } });
		MenuItem[] top = matrix.getMenu().getItems();
		MenuItem[] show = item(top, "Show").getMenu().getItems();
		assertEquals(3, show.length);
		assertTrue(item(show, "A").getSelection());
		assertFalse(item(show, "B").getSelection());
		assertTrue(item(show, "C").getSelection());

		MenuItem setB = item(show, "B");
		setB.setSelection(true);
		setB.notifyListeners(SWT.Selection, new Event());
		// Checking B adds it after A in the x group, so the x axis holds 2 + 2 = 4 items.
		assertArrayEquals(new int[][] { { 0, 1 }, { 2 } }, model.getGrouping());
		assertEquals(4, model.size(0));

		MenuItem[] swap = item(top, "Swap").getMenu().getItems();
		item(swap, "Swap Items").notifyListeners(SWT.Selection, new Event());
		// Swap Items reverses the order of the sets within the x group.
		assertArrayEquals(new int[][] { { 1, 0 }, { 2 } }, model.getGrouping());
		item(swap, "Swap Axes").notifyListeners(SWT.Selection, new Event());
		// Swap Axes exchanges the two groups in the layout, so C now comes first on the x axis.
		assertArrayEquals(new int[][] { { 2 }, { 1, 0 } }, layout.getGrouping());
		assertEquals("C0", model.getLabel(0, 0));

		// after the swap, unchecking A takes it from the group that now lies on the y axis
		MenuItem setA = item(item(top, "Show").getMenu().getItems(), "A");
		setA.setSelection(false);
		setA.notifyListeners(SWT.Selection, new Event());
		// A is found and removed in the group it now belongs to, here the y group, rather than in
		// the x group where it started.
		assertArrayEquals(new int[][] { { 2 }, { 1 } }, model.getGrouping());
	}

	@Test
	void closingTheMatrixSavesItsHeaderSizesAndZoomInTheViewsStore() {
		// Both zooms start at 10, so 10 + 2 gives 12 and 10 − 3 gives 7.
		matrix.zoomRel(2, -3);
		// Disposing the widget is what writes its sizes and zoom into the view's store, which the
		// checks below read.
		shell.dispose();

		assertEquals(12, viewStore.getInt(MatrixPreferences.ID_X_ZOOM));
		assertEquals(7, viewStore.getInt(MatrixPreferences.ID_Y_ZOOM));
		assertEquals(Y_HEADER, viewStore.getInt(MatrixPreferences.ID_X_HEADER_SIZE));
		assertEquals(X_HEADER, viewStore.getInt(MatrixPreferences.ID_Y_HEADER_SIZE));
	}
}
