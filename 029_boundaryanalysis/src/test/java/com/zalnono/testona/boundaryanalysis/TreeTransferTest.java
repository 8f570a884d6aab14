/*
 * The first test reads the fixture's tree, where Speed is an empty classification, into a
 * parameter set. It adds an interval and a second parameter, analyses the set and writes it into
 * the tree. It then reads the tree back, checks that the read intervals point at the tree's own
 * classes, and analyses again with fewer values. The second test builds interval and value classes
 * by hand inside a recording command and reads them. Each test builds its own fixture in its own
 * temporary folder.
 */
package com.zalnono.testona.boundaryanalysis;

import static com.zalnono.testona.boundaryanalysis.BoundaryFixture.names;
import static com.zalnono.testona.boundaryanalysis.BoundaryValuesTest.parameter;
import static com.zalnono.testona.boundaryanalysis.BoundaryValuesTest.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.boundaryanalysis.algorithm.BoundaryAnalysator;
import com.zalnono.testona.boundaryanalysis.algorithm.TestonaReader;
import com.zalnono.testona.boundaryanalysis.algorithm.TestonaWriter;
import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes.DATA_TYPE;
import com.zalnono.testona.boundaryanalysis.dataModel.GenerationSettingsGlobal;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.testgenerator.ecp.EcpTag;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The analysed parameters written into the tree of the editor and read back from it, as the dialog
 * does when it opens again: the classification of a parameter, a class per interval named after it
 * (with the suffix of a floating type) and below it the boundary values; read back, the parameters
 * have their types, step widths, borders and boundary classes; analysed again with fewer values,
 * the classes of the values dropped leave the tree through the diagram's delete commands.
 */
class TreeTransferTest {

	@TempDir
	Path dir;

	@Test
	void writtenIntoTheTree_readBack_reducedOnASecondAnalysis() throws Exception {
		BoundaryFixture f = new BoundaryFixture(dir);
		// Speed becomes parameter 0, with no intervals yet.
		ParameterSet set = new TestonaReader().loadTheExistingCTEParameterSet(f.editor);
		SingleParameter speed = set.getParameters().get(0);
		// Borrows interval "i0" from a throwaway INT_32 parameter.
		speed.addAnInterval(parameter(DATA_TYPE.INT_32, "1", "(0, 10]").getIntervals().get(0));
		SingleParameter angle = parameter(DATA_TYPE.DOUBLE, "0.5", "[0, 2.5]");
		// The new parameter, named "p" by the helper, becomes a second classification under the
		// root.
		set.addAParameter(angle);
		GenerationSettingsGlobal settings = new GenerationSettingsGlobal();
		new BoundaryAnalysator().doTheAnalysis(set, settings);
		new TestonaWriter(f.editor).transferToCommandWrapper(set);

		TreeItem root = f.tree.getRootNode();
		assertEquals(List.of("Speed", "p"), names(root));
		TreeItem interval = f.speed.getChildren().get(0);
		assertEquals(List.of("i0 (0, 10]"), names(f.speed));
		// The interval class has one child, the classification that holds the boundary values in
		// order.
		assertEquals(List.of("0", "1", "2", "9", "10", "11"), names(interval.getChildren().get(0)));
		TreeItem angleInterval = root.getChildren().get(1).getChildren().get(0);
		// For DOUBLE, borders and values carry the suffix "d" in the tree.
		assertEquals("i0 [0d, 2.5d]", angleInterval.getName());
		assertEquals(List.of("-0.5d", "0d", "0.5d", "2.0d", "2.5d", "3.0d"), names(angleInterval.getChildren().get(0)));

		ParameterSet read = new TestonaReader().loadTheExistingCTEParameterSet(f.editor);
		// Speed reads back as LONG_64, and p's values read back without the "d" suffix.
		assertEquals(List.of("Speed LONG_64 1 i0 (0, 10] [0, 1, 2, 9, 10, 11]", "p DOUBLE 0.5 i0 [0, 2.5] [-0.5, 0, 0.5, 2.0, 2.5, 3.0]"),
				read.getParameters().stream().map(TreeTransferTest::describe).toList());
		SingleInterval readInterval = read.getParameters().get(0).getIntervals().get(0);
		// The read interval keeps the tree's own class, not a copy, so a later write can change it
		// in place.
		assertSame(interval, readInterval.getIntervalCTEClass());
		assertSame(interval.getChildren().get(0).getChildren().get(0),
				readInterval.getBoundaryValueSet().getLeftOneStepOutsideTestonaClass());

		// Reuses the same settings with the inside values turned off.
		settings.generateOneStepInsideLastValid = false;
		new BoundaryAnalysator().doTheAnalysis(read, settings);
		new TestonaWriter(f.editor).transferToCommandWrapper(read);
		// The same interval class now lacks 2 and 9, so its classes were reduced rather than
		// replaced.
		assertEquals(List.of("0", "1", "10", "11"), names(interval.getChildren().get(0)));
		assertEquals(List.of("-0.5d", "0d", "2.5d", "3.0d"), names(angleInterval.getChildren().get(0)));
	}

	@Test
	void boundaryValuesTheUserKept_areReadBack() throws Exception {
		BoundaryFixture f = new BoundaryFixture(dir);
		f.domain.getCommandStack().execute(new RecordingCommand(f.domain) {
			@Override
			protected void doExecute() {
				// The arguments after the name alternate value and validity: "0" invalid, "101"
				// invalid.
				interval(f, "a [1, 100]", "0", false, "101", false);
				interval(f, "b (200, 300]", "201", true, "301", false);
				interval(f, "c [401, 500)", "401", true, "402", true, "498", true, "499", true);
			}
		});
		SingleParameter speed = new TestonaReader().loadTheExistingCTEParameterSet(f.editor).getParameters().get(0);
		// The reader takes each value from the class present, whatever its validity. Interval b
		// yields 201 and 301, and c all four values.
		assertEquals(List.of("[0, 101]", "[201, 301]", "[401, 402, 498, 499]"),
				speed.getIntervals().stream().map(interval -> values(interval.getBoundaryValueSet()).toString()).toList());
	}

	/** A class of the interval below Speed with its boundary values, each value followed by its validity. */
	private static void interval(BoundaryFixture f, String name, Object... values) {
		// Builds a class named after the interval under Speed, with a "Boundary Values"
		// classification below it.
		TreeItem marker = item(f, item(f, f.speed, TestonaFactory.eINSTANCE.createTestonaClass(), name),
				TestonaFactory.eINSTANCE.createTestonaClassification(), "Boundary Values");
		for (int i = 0; i < values.length; i += 2) {
			// Takes the value classes in pairs, so values[i + 1] must be a Boolean. The cast
			// expects the new class to carry an EcpTag.
			TreeItem value = item(f, marker, TestonaFactory.eINSTANCE.createTestonaClass(), (String) values[i]);
			((EcpTag) value.getTagByType("EcpTag")).setValid((Boolean) values[i + 1]);
		}
	}

	/**
	 * Adds the item to the tree before giving it its parent, in the same order the fixture uses.
	 */
	private static TreeItem item(BoundaryFixture f, TreeItem parent, TreeItem item, String name) {
		item.setName(name);
		f.tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	/**
	 * Describes only the parameter's first interval.
	 */
	private static String describe(SingleParameter parameter) {
		SingleInterval interval = parameter.getIntervals().get(0);
		return parameter.getName() + " " + parameter.getDataType() + " " + parameter.getStepWidth() + " "
				+ interval.getName() + " " + interval.getIntervalString() + " " + values(interval.getBoundaryValueSet());
	}
}
