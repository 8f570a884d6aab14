/*
 * Builds the coverage matrix the way the view does, and checks it against the shared model of all
 * open editors. A grouped model wraps the shared coverage model, and the matrix widget is drawn
 * from a preference store with the view's default header sizes, zoom and axes. The tests read
 * labels and links through the grouped model and sample pixels of the drawn image. They also
 * toggle a cell and check the file's tags, copy the image through the context menu, and feed the
 * same coverage model to the statistics module. Each test subscribes to the shared model before it
 * runs and unsubscribes afterwards.
 */
package com.zalnono.testona.requirements.visualization.data.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.statistics.module.RequirementsStatisticsModule;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.requirements.visualization.VisualizationFixture;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.matrix.MatrixView;
import com.zalnono.testona.requirements.visualization.preferences.RequirementsMatrixPreferences;
import com.zalnono.testona.utilities.matrix.gui.VisualMatrix;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;
import com.zalnono.testona.utilities.matrix.model.MatrixLayoutAdapter;
import com.zalnono.testona.utilities.matrix.model.SharedMatrixLayoutSettings;
import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * Window > Requirements Coverage Matrix shows the matrix view, whose "Bind All Editors"
 * setting draws the shared model of all open editors: tree items and test items across, the
 * requirements of the connected module down, with the view's default header sizes, zoom and axes;
 * Copy Image puts the drawn matrix on the clipboard. The statistics module counts on the same model.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class CoverageMatrixTest extends VisualizationFixture {

	/**
	 * Header size in pixels on both axes. It is used both as the store default and by cell to skip
	 * past the headers.
	 */
	private static final int HEADER = 80;
	/**
	 * Pixels per cell on both axes. It is used both as the zoom default and by cell to step from
	 * one cell to the next.
	 */
	private static final int ZOOM = 12;

	private ICoverageModel coverage;
	private GroupedCoverageModel grouped;
	private VisualMatrix matrix;

	@BeforeEach
	void matrix() {
		// Every subscribe here is matched by the unsubscribe after each test, so no test leaves a
		// subscription on the shared singleton.
		coverage = SharedAllCoverageModel.getInstance().subscribe(false);
		// the view's store with the defaults of this plug-in's initializer
		final PreferenceStore store = new PreferenceStore();
		store.setDefault(MatrixPreferences.ID_X_HEADER_SIZE, HEADER);
		store.setDefault(MatrixPreferences.ID_Y_HEADER_SIZE, HEADER);
		store.setDefault(MatrixPreferences.ID_X_ZOOM, ZOOM);
		store.setDefault(MatrixPreferences.ID_Y_ZOOM, ZOOM);
		store.setDefault(MatrixPreferences.ID_X_HEADER_MODELS, RequirementsMatrixPreferences.DEFAULT_X_HEADER_MODELS);
		store.setDefault(MatrixPreferences.ID_Y_HEADER_MODELS, RequirementsMatrixPreferences.DEFAULT_Y_HEADER_MODELS);
		grouped = new GroupedCoverageModel();
		// The matrix reads the coverage model only through this grouped wrapper, so group 0 gives
		// the columns and group 1 the rows in every getLabel and isLinked call.
		grouped.setModel(coverage);
		shell.setLayout(new FillLayout());
		matrix = new VisualMatrix(shell, SWT.NONE, new MatrixLayoutAdapter(store));
		shell.setSize(400, 300);
		shell.layout();
		matrix.setModel(grouped);
		matrix.setAllowableGrouping(new int[][] { { 1, 2 }, { 0 } });
	}

	@AfterEach
	void unsubscribe() {
		SharedAllCoverageModel.getInstance().unsubscribe();
	}

	private static RGB color(int index) {
		// Looks up the colour at index in the shared palette. The assertions below expect index 1
		// for a direct link, 6 for an indirect one and 5 for no link.
		return SharedMatrixLayoutSettings.INSTANCE.getPalette().getRGBs()[index];
	}

	private static RGB cell(ImageData image, int x, int y) {
		// Samples the pixel at the centre of a cell, past the header. For example, cell (2, 0)
		// reads pixel (80 + 24 + 6, 80 + 0 + 6) = (110, 86), whose value is mapped to a colour
		// through the image's palette.
		return image.palette.getRGB(image.getPixel(HEADER + x * ZOOM + ZOOM / 2, HEADER + y * ZOOM + ZOOM / 2));
	}

	@Test
	void showsTheLinksOfTreeAndTestItemsToTheRequirementsAndCopiesThem() throws Exception {
		// openFromWindowMenu returns the class name of the part that was opened, and SHOWN_VIEWS
		// records the ids of the views shown.
		assertEquals(MatrixView.class.getName(), openFromWindowMenu("Requirements Coverage Matrix"));
		assertEquals(List.of(MatrixView.VIEWID), SHOWN_VIEWS);

		// across: Car, Speed, fast, slow, Color, red, the unnamed class, then first and second
		assertEquals(9, grouped.size(GroupedCoverageModel.X_GROUP));
		// One row per requirement, R1 to R4.
		assertEquals(4, grouped.size(GroupedCoverageModel.Y_GROUP));
		assertEquals("fast", grouped.getLabel(0, 2));
		assertEquals("second", grouped.getLabel(0, 8));
		assertEquals("Title of R3", grouped.getLabel(1, 2));

		final ImageData image = matrix.getImageData();
		// direct links: fast and first to R1, red to R2, slow to R3; second reaches R2 through its
		// mark on red; nothing reaches R4
		for (int[] direct : new int[][] { { 2, 0 }, { 7, 0 }, { 5, 1 }, { 3, 2 } }) {
			assertEquals(color(1), cell(image, direct[0], direct[1]), direct[0] + "," + direct[1]);
		}
		// Column 8 is second and row 1 is R2: the link is only through second's mark, so the cell
		// takes the indirect colour.
		assertEquals(color(6), cell(image, 8, 1));
		assertEquals(color(5), cell(image, 8, 0));
		// Row 3 is R4, and all nine columns leave it in the no-link colour.
		for (int x = 0; x < 9; x++) {
			assertEquals(color(5), cell(image, x, 3));
		}

		// Fires Selection on the menu item by its text. If no item had that text, nothing would be
		// copied.
		for (MenuItem item : matrix.getMenu().getItems()) {
			if (item.getText().equals("Copy Image")) {
				item.notifyListeners(SWT.Selection, new Event());
			}
		}
		final Clipboard clipboard = new Clipboard(Display.getDefault());
		final ImageData copied = (ImageData) clipboard.getContents(ImageTransfer.getInstance());
		clipboard.dispose();
		// The image read back from the clipboard must match the drawn one in width and in the
		// sampled cell colours.
		assertEquals(image.width, copied.width);
		assertEquals(color(1), cell(copied, 7, 0));
		assertEquals(color(6), cell(copied, 8, 1));
		assertEquals(color(5), cell(copied, 8, 0));
	}

	@Test
	void theStatisticsCountTheRequirementsCoveredOnTheMatrixModel() {
		// Counts on the same coverage model the matrix draws, so the expected numbers match the
		// cells checked above.
		final RequirementsStatisticsModule statistics = new RequirementsStatisticsModule(coverage);

		assertEquals(4, statistics.getAbsoluteRequirements());
		// R1 by first, R2 by second through its mark
		assertEquals(2, statistics.getAbsoluteCoveredRequirementsTest());
		// Tree items reach R1 (fast), R2 (red) and R3 (slow).
		assertEquals(3, statistics.getAbsoluteCoveredRequirementsTree());
		assertEquals(3, statistics.getAbsoluteCoveredRequirements());
		// R1, R2 and R3 are covered by either side, so 3 of the 4 requirements gives 0.75.
		assertEquals(0.75, statistics.getRelativeCoveredRequirements());
	}

	@Test
	void aCellToggledInTheMatrixLinksTheItemInTheFile() {
		// Column 3 is slow and row 3 is R4. The first swap adds 0@R4 after slow's 0@R3, and the
		// second swap removes it again.
		grouped.swapLinked(0, 3, 1, 3);
		assertEquals(List.of("0@R3", "0@R4"), new ArrayList<>(TagUtils.getRequirementIds(slow)));
		assertTrue(grouped.isLinked(0, 3, 1, 3));

		grouped.swapLinked(0, 3, 1, 3);
		assertEquals(List.of("0@R3"), new ArrayList<>(TagUtils.getRequirementIds(slow)));
		assertFalse(grouped.isLinked(0, 3, 1, 3));
	}

	@Test
	void withAllEditorsTheRowsAreTheModulesEveryFileConnectsAndTheColumnsTheItemsOfAllFiles() throws Exception {
		final ITestonaEditor copy = copyOfFile("Other");
		final TestonaObject other = copy.getTestonaObject();
		// Each file gets a module of its own, S1 only in the original and T1 only in the copy.
		module(model, "excel:///second.xlsx?table=Requirements", "S1");
		module(other, "excel:///third.xlsx?table=Requirements", "T1");
		// Child 1 of the copy's root, which is listed as Color at column 11 below, gets R4
		// directly in the copy's file before the copy is opened.
		final GlobalSuperType otherColor = (GlobalSuperType) other.getTree().getRootNode().getChildren().get(1);
		TagUtils.addRequirements(otherColor, List.of(TagUtils.getRequirement(other.getTag(RequirementsListTag.class), "0@R4")));
		open(copy);

		// S1 and T1, each connected by only one file, add no rows; the rows stay R1 to R4.
		assertEquals(List.of("Title of R1", "Title of R2", "Title of R3", "Title of R4"),
				List.of(grouped.getLabel(1, 0), grouped.getLabel(1, 1), grouped.getLabel(1, 2), grouped.getLabel(1, 3)));
		assertEquals(4, grouped.size(GroupedCoverageModel.Y_GROUP));
		// the tree items of both files, then their test items
		assertEquals(18, grouped.size(GroupedCoverageModel.X_GROUP));
		assertEquals("Other", grouped.getLabel(0, 7));
		assertEquals("Color", grouped.getLabel(0, 11));
		// Only the copy's Color reaches R4; the original's Color at column 4 does not.
		assertTrue(grouped.isLinked(0, 11, 1, 3));
		assertFalse(grouped.isLinked(0, 4, 1, 3));
		// The original's fast (column 2) and the copy's fast (column 9) both link to R1, the same
		// row.
		assertTrue(grouped.isLinked(0, 2, 1, 0));
		assertTrue(grouped.isLinked(0, 9, 1, 0));
	}
}
