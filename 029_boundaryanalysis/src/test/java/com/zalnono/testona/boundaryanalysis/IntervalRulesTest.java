/*
 * Each refusal is checked by the text of its message. A whole parameter is refused through
 * validateThisParameter, a single border through setLeftBorder on a fresh interval, and a type
 * change through setDataType. Sets with wrong borders are built with BoundaryValuesTest.parameter
 * and only refused once validated.
 */
package com.zalnono.testona.boundaryanalysis;

import static com.zalnono.testona.boundaryanalysis.BoundaryValuesTest.parameter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes.DATA_TYPE;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalParameterException;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The intervals the parameter dialog refuses, with the messages it shows: borders in the wrong
 * order, an open single value, two intervals with the same borders, borders outside the type or
 * not numbers, and a type the intervals do not fit.
 */
class IntervalRulesTest {

	@BeforeAll
	static void plugin() throws Exception {
		BoundaryFixture.start();
	}

	private static String refused(SingleParameter parameter) {
		return assertThrows(IllegalIntervalException.class, parameter::validateThisParameter).getMessage();
	}

	/**
	 * The left border is refused as it is set, on an interval that has no other borders.
	 */
	private static String refused(SingleInterval interval, String border) {
		return assertThrows(IllegalIntervalException.class, () -> interval.setLeftBorder(border)).getMessage();
	}

	@Test
	void setsOfIntervalsRefused() throws Exception {
		assertEquals("The set of intervals is not valid. In all intervals the lower border must be less or equal than "
				+ "the upper border. ([5, 3])", refused(parameter(DATA_TYPE.INT_32, "1", "[5, 3]")));
		// A single value with one open border, "(5, 5]", has no valid value and is refused.
		assertEquals("The set of intervals is not valid. Interval: (5, 5] is a single value interval. Both borders have "
				+ "to be included.", refused(parameter(DATA_TYPE.INT_32, "1", "(5, 5]")));
		// "1" and "1.0" are equal borders in DOUBLE, though the message shows each border as it
		// was typed.
		assertEquals("The set of intervals is not valid. Intervals i0[1, 5] and i1[1.0, 5] have the same borders.",
				refused(parameter(DATA_TYPE.DOUBLE, "1", "[1, 5]", "[1.0, 5]")));
		SingleParameter unnamed = parameter(DATA_TYPE.INT_32, "1", "[1, 5]");
		// A name of a single space counts as no name.
		unnamed.getIntervals().get(0).setName(" ");
		assertEquals("The set of intervals is not valid. All intervals must have a name.", refused(unnamed));
	}

	@Test
	void bordersOutsideTheTypeOrNotNumbers() throws Exception {
		// U_INT_08 spans 0 to 255, so 256 and -1 lie just outside it.
		assertEquals("Can not set a new left border for this interval. The value is bigger than the valid range of this "
				+ "data type.", refused(new SingleInterval(DATA_TYPE.U_INT_08), "256"));
		assertEquals("Can not set a new left border for this interval. The value is smaller than the valid range of this "
				+ "data type.", refused(new SingleInterval(DATA_TYPE.U_INT_08), "-1"));
		assertEquals("Can not set a new left border for this interval. The value is not valid for an integral data type.",
				refused(new SingleInterval(DATA_TYPE.INT_32), "x"));
	}

	@Test
	void aTypeTheIntervalsDoNotFitIsRefused() throws Exception {
		// 300 does not fit BYTE_08, whose largest value is 127.
		SingleParameter parameter = parameter(DATA_TYPE.INT_32, "1", "[1, 300]");
		assertEquals("Can not change the data type of this parameter. Not all intervals match the new data type.",
				assertThrows(IllegalParameterException.class, () -> parameter.setDataType(DATA_TYPE.BYTE_08)).getMessage());
		SingleParameter decimals = parameter(DATA_TYPE.DOUBLE, "0.5", "[0.5, 1]");
		// The border 0.5 has decimals, which an integral type cannot hold.
		assertThrows(IllegalParameterException.class, () -> decimals.setDataType(DATA_TYPE.LONG_64));
		// Refused changes leave each parameter's type as it was.
		assertEquals(List.of(DATA_TYPE.INT_32, DATA_TYPE.DOUBLE), List.of(parameter.getDataType(), decimals.getDataType()));
		// SHORT_16 holds 300, so the change is taken and passed on to the intervals.
		parameter.setDataType(DATA_TYPE.SHORT_16);
		assertEquals(DATA_TYPE.SHORT_16, parameter.getIntervals().get(0).getDataType());
	}
}
