package com.zalnono.synchronization.view.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.synchronization.model.MapFeatureComparator;
import com.zalnono.testona.utilities.ui.grid.ITestonaGridModel;
import com.zalnono.testona.utilities.ui.grid.TestonaGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The feature compare tab of a map feature (the attributes of an ALM element) under Xvfb: one row
 * per key of either side, sorted, with the local and the remote value as the ALM shows them.
 * The theme lookup of the grid is answered by the matrix tests' plug-in (light theme).
 */
class MapFeatureCompareTabContentTest {

	private static List<String> rows(ITestonaGridModel model) {
		List<String> rows = new ArrayList<>();
		for (int row = 0; row < model.getRowsCount(); row++) {
			List<Object> cells = new ArrayList<>();
			for (int column = 0; column < model.getColumnsCount(); column++) {
				cells.addAll(Arrays.asList(model.getCellContent(column, row)));
			}
			rows.add(cells.toString());
		}
		return rows;
	}

	@Test
	void showsBothSidesKeyByKey() {
		Shell shell = new Shell(Display.getDefault());
		MapFeatureCompareTabContent content = new MapFeatureCompareTabContent();
		content.setLocalName("TESTONA");
		content.setRemoteName("HP ALM");
		content.setFirstColumnName("Attribute");
		content.createControl(shell);
		TestonaGrid grid = (TestonaGrid) shell.getChildren()[0];
		Map<String, String> local = Map.of("Priority", "high", "Description", "<p>two\r\n lines</p>", "Owner", "ann");
		Map<String, String> remote = Map.of("Priority", "low", "Description", "two lines", "Type", "manual");

		content.update(local, remote, new MapFeatureComparator().getDiff(local, remote));

		assertEquals(List.of("[Attribute, Value - TESTONA, Value - HP ALM]", "[Description, two lines, two lines]",
				"[Owner, ann, null]", "[Priority, high, low]", "[Type, null, manual]"), rows(grid.getModel()));

		// nothing selected in the tree
		content.update(null, null, null);
		assertEquals(List.of("[Attribute, Value - TESTONA, Value - HP ALM]"), rows(grid.getModel()));
		content.dispose();
		shell.dispose();
	}

	@Test
	void aKeyWithoutValueShowsAsMissing() {
		Shell shell = new Shell(Display.getDefault());
		MapFeatureCompareTabContent content = new MapFeatureCompareTabContent();
		content.createControl(shell);
		TestonaGrid grid = (TestonaGrid) shell.getChildren()[0];
		// a design step that only the remote test has
		Map<String, String> local = new HashMap<>();
		local.put("Step 1", null);
		Map<String, String> remote = new HashMap<>();
		remote.put("Step 1", "open the file");
		remote.put("Step 2", null);

		content.update(local, remote, new MapFeatureComparator().getDiff(local, remote));

		assertEquals(List.of("[Name, Value - , Value - ]", "[Step 1, null, open the file]", "[Step 2, null, null]"),
				rows(grid.getModel()));
		content.dispose();
		shell.dispose();
	}
}
