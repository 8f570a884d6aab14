/*
 * Each test builds a parameter through parameter, runs the analysis on a set holding only that
 * parameter, and compares each interval's created values with an expected list. values reads a
 * boundary value set in a fixed order, from the left value outside to the right value outside, and
 * keeps only the values whose created flag is set. A value that is not created therefore shortens
 * the list instead of leaving a gap. The settings live in an instance field, so a test changes its
 * flags before the analysis that should see them.
 */
package com.zalnono.testona.boundaryanalysis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.boundaryanalysis.algorithm.BoundaryAnalysator;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryValueSet;
import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes.DATA_TYPE;
import com.zalnono.testona.boundaryanalysis.dataModel.GenerationSettingsGlobal;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The boundary values the analysis gives at each edge of an interval: one step outside, the last
 * valid value and one step inside, from left to right, for open and closed borders, for the integer
 * and floating types with their limits, for single-value and narrow intervals, and the additional
 * values of a type.
 */
class BoundaryValuesTest {

	/**
	 * Default generation settings. Under JUnit's default per-method lifecycle each test gets a
	 * fresh object, so flags changed in one test do not reach another.
	 */
	private final GenerationSettingsGlobal settings = new GenerationSettingsGlobal();

	@BeforeAll
	static void plugin() throws Exception {
		// Starts the plug-in once for the class. Later calls to start return early and only
		// replace the dialog settings with empty ones.
		BoundaryFixture.start();
	}

	/** A parameter of the type and step width with one interval, "[1, 100]" or "(0, 10)" and so on. */
	static SingleParameter parameter(DATA_TYPE type, String step, String... intervals) throws Exception {
		SingleParameter parameter = new SingleParameter();
		parameter.setName("p");
		parameter.setDataType(type);
		parameter.setANewStepWidth(step);
		for (String text : intervals) {
			// The interval gets the parameter's type, so its border setters check each border
			// against that type's range.
			SingleInterval interval = new SingleInterval(type);
			// Names follow the count of intervals added so far: the first is "i0", the next "i1".
			interval.setName("i" + parameter.getIntervals().size());
			// Strips the brackets and splits on comma plus space, so "(4, 10]" gives "4" and "10".
			// The text must use exactly ", " between the borders.
			String[] borders = text.substring(1, text.length() - 1).split(", ");
			interval.setRightBorder(borders[1]);
			interval.setLeftBorder(borders[0]);
			// A round bracket marks an open border and a square bracket a closed one. "(4, 10]" is
			// open on the left and closed on the right.
			interval.setLeftOpen(text.startsWith("("));
			interval.setRightOpen(text.endsWith(")"));
			parameter.addAnInterval(interval);
		}
		return parameter;
	}

	/** The values the analysis creates for each interval of the parameter, from left to right. */
	private List<List<String>> analyse(SingleParameter parameter) throws Exception {
		// The set receives a mutable list holding the one parameter.
		new BoundaryAnalysator().doTheAnalysis(new ParameterSet(new ArrayList<>(List.of(parameter))), settings);
		List<List<String>> result = new ArrayList<>();
		// Reads the parameter's intervals after the analysis, so intervals the analysis appended,
		// such as the additional values of the type, are included.
		for (SingleInterval interval : parameter.getIntervals()) {
			result.add(values(interval.getBoundaryValueSet()));
		}
		return result;
	}

	static List<String> values(BoundaryValueSet v) {
		List<String> values = new ArrayList<>();
		add(values, v.isLeftOneStepOutsideCreated(), v.getLeftOneStepOutsideString());
		add(values, v.isLeftLastValidCreated(), v.getLeftLastValidString());
		add(values, v.isLeftOneStepInsideCreated(), v.getLeftOneStepInsideString());
		add(values, v.isRightOneStepInsideCreated(), v.getRightOneStepInsideString());
		add(values, v.isRightLastValidCreated(), v.getRightLastValidString());
		add(values, v.isRightOneStepOutsideCreated(), v.getRightOneStepOutsideString());
		return values;
	}

	private static void add(List<String> values, boolean created, String value) {
		if (created) {
			values.add(value);
		}
	}

	@Test
	void closedBordersAreLastValid_openBordersOneStepInward() throws Exception {
		// "[1, 100]" keeps its borders as last valid values: 0, 1, 2 and 99, 100, 101. "(0, 10)"
		// moves both last valid values one step inward, to 1 and 9, and its outside values are the
		// borders 0 and 10.
		assertEquals(List.of(List.of("0", "1", "2", "99", "100", "101"), List.of("0", "1", "2", "8", "9", "10"),
				List.of("4", "5", "6", "9", "10", "11")),
				analyse(parameter(DATA_TYPE.INT_32, "1", "[1, 100]", "(0, 10)", "(4, 10]")));
	}

	@Test
	void noValueBeyondTheLimitsOfTheType() throws Exception {
		// U_INT_16 has no value -1 below 0, so only five values remain. BYTE_08 over its whole
		// range loses both outside values. For U_INT_32 the right outside value would pass
		// 4294967295, so it is dropped.
		assertEquals(List.of(List.of("0", "1", "254", "255", "256")), analyse(parameter(DATA_TYPE.U_INT_16, "1", "[0, 255]")));
		assertEquals(List.of(List.of("-128", "-127", "126", "127")), analyse(parameter(DATA_TYPE.BYTE_08, "1", "[-128, 127]")));
		assertEquals(List.of(List.of("0", "1", "2", "4294967294", "4294967295")),
				analyse(parameter(DATA_TYPE.U_INT_32, "1", "(0, 4294967295]")));
	}

	@Test
	void floatingTypesStepByTheirStepWidth() throws Exception {
		assertEquals(List.of(List.of("-0.5", "0", "0.5", "2.0", "2.5", "3.0")),
				analyse(parameter(DATA_TYPE.DOUBLE, "0.5", "[0, 2.5]")));
		// (0, 1.00] with step 0.25 gives last valid 0.25 on the open left, with 0.00 outside and
		// 0.50 inside. On the closed right, 1.00 is last valid, with 0.75 inside and 1.25 outside.
		assertEquals(List.of(List.of("0.00", "0.25", "0.50", "0.75", "1.00", "1.25")),
				analyse(parameter(DATA_TYPE.FLOAT, "0.25", "(0, 1.00]")));
	}

	@Test
	void singleValuesAndNarrowIntervals() throws Exception {
		// "[5, 5]" has one valid value, so both sides share 5: 4, 5, 6. "(0, 2)" has only 1,
		// giving 0, 1, 2. "(0, 1)" has no valid value and keeps only the outside values 0 and 1.
		assertEquals(List.of(List.of("4", "5", "6"), List.of("0", "1", "2"), List.of("0", "1")),
				analyse(parameter(DATA_TYPE.INT_32, "1", "[5, 5]", "(0, 2)", "(0, 1)")));
		// With step 2, "[10, 20]" gives 8, 10, 12 and 18, 20, 22. "(10, 14)" holds only 12,
		// between the outside values 10 and 14.
		assertEquals(List.of(List.of("8", "10", "12", "18", "20", "22"), List.of("10", "12", "14")),
				analyse(parameter(DATA_TYPE.INT_32, "2", "[10, 20]", "(10, 14)")));
	}

	@Test
	void withoutOneStepInside_theInsideValuesOfAnEarlierAnalysisGo() throws Exception {
		SingleParameter parameter = parameter(DATA_TYPE.INT_32, "1", "[1, 100]");
		analyse(parameter);
		settings.generateOneStepInsideLastValid = false;
		// The second analysis of the same parameter drops the earlier inside values 2 and 99
		// instead of keeping them.
		assertEquals(List.of(List.of("0", "1", "100", "101")), analyse(parameter));
	}

	@Test
	void additionalValuesOfTheType_onceAndOnlyWhereNoIntervalHasThem() throws Exception {
		settings.automaticallyUseMinValue = true;
		settings.automaticallyUseZero = true;
		settings.automaticallyUseMaxValue = true;
		SingleParameter parameter = parameter(DATA_TYPE.BYTE_08, "1", "[1, 100]", "[127, 127]");
		// 127 is already covered by "[127, 127]", so no Largest interval is added. Smallest gives
		// "-128", "-127" with nothing below the type, and Zero gives "-1", "0", "1".
		assertEquals(List.of(List.of("0", "1", "2", "99", "100", "101"), List.of("126", "127"), List.of("-128", "-127"),
				List.of("-1", "0", "1")), analyse(parameter));
		assertEquals(List.of("i0 [1, 100]", "i1 [127, 127]", "Additional Smallest [-128, -128]", "Additional Zero [0, 0]"),
				parameter.getIntervals().stream().map(SingleInterval::getIntervalStringForCTE).toList());
		// an unsigned type's smallest value is its zero
		SingleParameter unsigned = parameter(DATA_TYPE.U_INT_08, "1", "[1, 100]");
		// The min, zero and max flags set above are still on for this analysis.
		analyse(unsigned);
		assertEquals(List.of("i0 [1, 100]", "Additional Smallest [0, 0]", "Additional Largest [255, 255]"),
				unsigned.getIntervals().stream().map(SingleInterval::getIntervalStringForCTE).toList());
	}
}
