/*
 * Checks the Variant perspective against an editor that has the variants Small and Large. The
 * layout test records, through a stubbed page layout, which folders and views the perspective
 * creates. It then switches perspectives to see the variant filter, the matrix shading element and
 * the tagging of new nodes turn on and then off again. The filter test leaves blue and second out
 * of large and checks what is hidden. The shading test checks which matrix columns are shaded and
 * the geometry reported for them.
 */
package com.zalnono.testona.variants.perspective;

import static com.zalnono.testona.TestonaTestEnvironment.stub;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.part.editor.matrix.ITestMatrixBackgroundElement;
import com.zalnono.testona.variants.VariantsFixture;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.variant.tag.TagFactory;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The Variant perspective, with the outline beside the editor and the properties, the
 * variants matrix and the markers below; while it is active the editor filters by the active
 * variant and the test matrix shades the columns of the classes it leaves out, and a node added
 * belongs to the active variant alone. What the filter hides and the shading covers.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class VariantPerspectiveTest extends VariantsFixture {

	@BeforeEach
	void variants() {
		addSmallAndLarge();
	}

	@Test
	void thePerspectiveLaysOutItsViewsAndTurnsTheVariantFilterOnWhileActive() {
		final Map<String, List<String>> folders = new LinkedHashMap<>();
		final List<String> shortcuts = new ArrayList<>();
		// The stub returns the editor area id and records perspective shortcuts. Each createFolder
		// call gets a folder stub whose addView appends to that folder's list, and every other
		// call gets null.
		final IPageLayout layout = stub((name, args) -> switch (name) {
		case "getEditorArea" -> IPageLayout.ID_EDITOR_AREA;
		case "addPerspectiveShortcut" -> shortcuts.add((String) args[0]);
		case "createFolder" -> {
			final List<String> views = new ArrayList<>();
			folders.put((String) args[0], views);
			yield stub((n, a) -> n.equals("addView") ? views.add((String) a[0]) : null, IFolderLayout.class);
		}
		default -> null;
		}, IPageLayout.class);
		new TestonaVaraiantPerspective().createInitialLayout(layout);
		// Exactly two folders are expected. bottomRight2 holds the property sheet, the variants
		// view and the markers view in that order.
		assertEquals(Map.of("left", List.of(IPageLayout.ID_OUTLINE), "bottomRight2", List.of(IPageLayout.ID_PROP_SHEET,
				"com.zalnono.testona.variants.VariantsView", "com.zalnono.testona.TestonaMarker")), folders);
		assertEquals(List.of("com.zalnono.testona.TestonaPerspective"), shortcuts);

		final IVariantFilter filter = manager().getVariantFilter();
		assertFalse(filter.isActive());
		assertEquals(List.of(), filters.getFilters());
		// Before the switch the filter is inactive and nothing is registered. Afterwards it is
		// active, serves as the editor's variant filter, and one background element is added.
		switchPerspective(VARIANT_PERSPECTIVE);
		assertTrue(filter.isActive());
		assertSame(filter, filters.getVariantFilter());
		assertEquals(1, backgrounds.size());
		assertTrue(TestonaVaraiantPerspective.isVariantPerspectiveActive());

		// a class added while Small is active belongs to Small alone; under Generic to all
		manager().activateVariant("Small");
		final TestonaClass green = FACTORY.createTestonaClass();
		edit(() -> item(green, color));
		// green, added while Small is active, is left out of Large only and so belongs to Small
		// alone.
		assertEquals(List.of(id(large)), excluded(green));
		manager().activateVariant("Generic");
		final TestonaClass yellow = FACTORY.createTestonaClass();
		edit(() -> item(yellow, color));
		// yellow, added under Generic, is left out of no variant.
		assertEquals(List.of(), excluded(yellow));

		// Switching back removes the filter and the background element again.
		switchPerspective(DEFAULT_PERSPECTIVE);
		assertFalse(filter.isActive());
		assertEquals(List.of(), filters.getFilters());
		assertEquals(List.of(), backgrounds);
	}

	@Test
	void theFilterHidesWhatTheActiveVariantLeavesOut() {
		VariantTagManager.addVariantToNodes(editor, large, List.of(blue, second));
		final IVariantFilter filter = manager().getVariantFilter();
		// Generic is still active at this point, so nothing is hidden yet.
		assertFalse(filter.isFilteredOut(blue));

		manager().activateVariant("large");
		assertTrue(filter.isFilteredOut(blue));
		assertTrue(filter.isFilteredOut(second));
		// The Variant tag on blue is hidden along with its node.
		assertTrue(filter.isFilteredOut(blue.getTagByType("Variant")));
		// red and first were not left out, so they stay visible.
		assertFalse(filter.isFilteredOut(red));
		assertFalse(filter.isFilteredOut(first));

		// the root stays, even when it carries the variant
		edit(() -> {
			final VariantTag tag = TagFactory.eINSTANCE.createVariantTag();
			tag.addVariantId(id(large));
			tree.getRootNode().addTag(tag);
		});
		assertFalse(filter.isFilteredOut(tree.getRootNode()));
		manager().activateVariant("Small");
		// Only large leaves blue out, so under Small it shows again.
		assertFalse(filter.isFilteredOut(blue));
	}

	@Test
	void theTestMatrixShadesTheColumnsOfTheLeafClassesTheActiveVariantLeavesOut() {
		VariantTagManager.addVariantToNodes(editor, large, List.of(color));
		// the rows of the test cases first and second
		new TreeItem(testCaseViewer.getTree(), SWT.NONE);
		// Two rows, one for each test case, since shading needs at least one row.
		new TreeItem(testCaseViewer.getTree(), SWT.NONE);
		final ITestMatrixBackgroundElement shading = manager().getVisualization().getVariantTestMatrixBackgroundElement();
		assertFalse(shading.drawForElement(blue));

		manager().activateVariant("Large");
		// color is left out but has classes below it, so only leaf columns such as blue are
		// shaded.
		assertFalse(shading.drawForElement(color), "not a leaf");
		assertTrue(shading.drawForElement(blue));
		final Rectangle bounds = ((GraphicalEditPart) part(blue)).getFigure().getBounds();
		// The shading is centred on the given x: a figure 80 wide at 300 starts at 260 and is 80
		// wide.
		assertEquals(300 - bounds.width / 2, shading.calculateDrawnXPosition(300));
		assertEquals(bounds.width, shading.calculateDrawnWidth());
		// With 10, 20 and 5 the height comes to 10*20+5+2 = 207.
		assertEquals(10 * 20 + 5 + 2, shading.calculateDrawHeight(10, 20, 5));

		testCaseViewer.getTree().removeAll();
		// With the rows removed, blue is not shaded even though it is still left out.
		assertFalse(shading.drawForElement(blue), "no test case to shade");
	}
}
