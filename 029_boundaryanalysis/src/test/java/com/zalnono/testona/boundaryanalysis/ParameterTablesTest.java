package com.zalnono.testona.boundaryanalysis;

import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.in;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.press;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.rows;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.table;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.boundaryanalysis.gui.BoundaryAnalysisMainDialog;
import com.zalnono.testona.boundaryanalysis.gui.ParameterEditDialog;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tables of the dialogs: the parameters of the tree, then those kept from an earlier session,
 * in the order of the parameter set, and the intervals of a parameter in its order; a click on the
 * name column's header sorts them by name ascending, a second descending, a third shows the set's
 * order again.
 */
class ParameterTablesTest {

	@TempDir
	Path dir;

	@Test
	void rowsInTheOrderOfTheSet_sortedByName_ascendingDescendingAndBack() throws Exception {
		BoundaryFixture f = new BoundaryFixture(dir);
		BoundaryFixture.settings().put("NOT_GENERATED_PARAMETERS_SET",
				new String[] { "b,INT_32,1;z,false,1,2,false;Y,false,3,4,true", "c,DOUBLE,0.5" });
		List<List<String>> seen = new ArrayList<>();
		f.analyse(in(BoundaryAnalysisMainDialog.class, main -> {
			seen.add(rows(main).stream().map(row -> row.split("\\|")[0]).toList());
			for (int click = 0; click < 3; click++) {
				header(main);
				seen.add(rows(main).stream().map(row -> row.split("\\|")[0]).toList());
			}
			table(main).setSelection(1);
			press(main, "Edit");
		}), in(ParameterEditDialog.class, edit -> {
			seen.add(rows(edit).stream().map(row -> row.split("\\|")[5]).toList());
			header(edit);
			seen.add(rows(edit).stream().map(row -> row.split("\\|")[5]).toList());
			press(edit, "Cancel");
		}), in(BoundaryAnalysisMainDialog.class, main -> press(main, "Cancel")));

		assertEquals(List.of(List.of("Speed", "b", "c"), List.of("b", "c", "Speed"), List.of("Speed", "c", "b"),
				List.of("Speed", "b", "c"), List.of("[1, 2]", "[3, 4)"), List.of("[3, 4)", "[1, 2]")), seen);
	}

	/** A click on the header of the table's first column. */
	private static void header(Shell dialog) {
		Table table = table(dialog);
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
	}
}
