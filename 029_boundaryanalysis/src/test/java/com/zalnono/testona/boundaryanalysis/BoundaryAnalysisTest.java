/*
 * Drives the boundary value analysis dialogs through BoundaryFixture: analyse receives steps, each
 * tied by in to a dialog class, that press buttons and type into cells of that dialog. The first
 * test reads the generated classes from the tree and their valid flags from the saved and reloaded
 * file. The second puts a parameter not yet generated into the stored settings and checks the name
 * check of the edit dialog.
 */
package com.zalnono.testona.boundaryanalysis;

import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.in;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.names;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.press;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.retype;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.rows;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.texts;
import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.boundaryanalysis.gui.BoundaryAnalysisMainDialog;
import com.zalnono.testona.boundaryanalysis.gui.ParameterEditDialog;
import com.zalnono.testona.testgenerator.ecp.EcpTag;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boundary analysis of an integer parameter [1..100] adds the boundary classes. Edit >
 * Boundary Value Analysis... on a tree with the classification Speed: the user edits Speed, adds an
 * interval, first with a lower border above the upper one, whose message is shown, then [1, 100],
 * and generates; the classes of the interval and its boundary values, valid and invalid, are in
 * the tree and in the saved file.
 */
class BoundaryAnalysisTest {

	/**
	 * JUnit gives each test a new folder, and each fixture is made with it, so no test sees
	 * another's model file.
	 */
	@TempDir
	Path dir;

	@Test
	void integerParameterFrom1To100_addsTheBoundaryClasses() throws Exception {
		BoundaryFixture f = new BoundaryFixture(dir);
		f.analyse(in(BoundaryAnalysisMainDialog.class, main -> press(main, "Edit")),
				in(ParameterEditDialog.class, edit -> {
					press(edit, "Add");
					// Row 0 is the interval just added; column 0 takes its name, columns 2 and 3
					// its lower and upper border.
					type(edit, 0, 0, "valid");
					// The upper border is still 0, so the message below names the interval as
					// [200, 0].
					type(edit, 0, 2, "200");
					press(edit, "OK");
					assertTrue(texts(edit).stream().anyMatch(t -> t.contains(
							"In all intervals the lower border must be less or equal than the upper border. ([200, 0])")));
					// Both borders change before the second OK, leaving [1, 100].
					type(edit, 0, 3, "100");
					type(edit, 0, 2, "1");
					press(edit, "OK");
				}),
				in(BoundaryAnalysisMainDialog.class, main -> press(main, "Generate")));

		TreeItem interval = f.speed.getChildren().get(0);
		assertEquals(List.of("valid [1, 100]"), names(f.speed));
		TreeItem values = interval.getChildren().get(0);
		assertEquals("Boundary Values", values.getName());
		// Three values around each border: 0, 1, 2 for the lower border 1 and 99, 100, 101 for the
		// upper border 100.
		assertEquals(List.of("0", "1", "2", "99", "100", "101"), names(values));

		f.resource.save(null);
		Resource reopened = TestonaTestEnvironment.newResourceSet().getResource(f.resource.getURI(), true);
		TreeItem speed = ((TestonaObject) reopened.getContents().get(0)).getTree().getRootNode().getChildren().get(0);
		// After the reload only 0 and 101, the two values outside [1, 100], are marked invalid.
		assertEquals(List.of(false, true, true, true, true, false), speed.getChildren().get(0).getChildren().get(0)
				.getChildren().stream().map(value -> ((EcpTag) value.getTagByType("EcpTag")).getValid()).toList());
	}

	@Test
	void nameOfAnotherParameter_isRefused_itsOwnNameIsNot() throws Exception {
		BoundaryFixture f = new BoundaryFixture(dir);
		// The settings entry adds a parameter named b beside the tree's Speed, so the dialog lists
		// two parameters.
		BoundaryFixture.settings().put("NOT_GENERATED_PARAMETERS_SET", new String[] { "b,INT_32,1" });
		List<String> seen = new ArrayList<>();
		f.analyse(in(BoundaryAnalysisMainDialog.class, main -> press(main, "Edit")),
				in(ParameterEditDialog.class, edit -> {
					// Renaming Speed to the other parameter's name is refused on OK, and the
					// dialog stays open for the next edits.
					retype(edit, "Speed", "b");
					press(edit, "OK");
					assertTrue(texts(edit).stream().anyMatch(t -> t.contains("A parameter with the same name is already existing.")));
					// The way back through "Spee" to "Speed" shows that the parameter's own name
					// is accepted.
					retype(edit, "b", "Spee");
					retype(edit, "Spee", "Speed");
					press(edit, "OK");
				}),
				in(BoundaryAnalysisMainDialog.class, main -> {
					// The first '|'-separated field of each row is the parameter name, collected
					// in table order.
					rows(main).forEach(row -> seen.add(row.split("\\|")[0]));
					press(main, "Ok");
				}));
		assertEquals(List.of("Speed", "b"), seen);
	}
}
