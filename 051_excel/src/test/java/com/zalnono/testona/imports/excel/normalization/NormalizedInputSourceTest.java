package com.zalnono.testona.imports.excel.normalization;

import static com.zalnono.testona.imports.excel.enums.RowColumnType.EXCLUDED;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.HEADING;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.PARAMETER;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.TEST_CASE;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.TEST_CASE_NAME;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.imports.excel.ExcelPages;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.impl.configproperties.ColumnAttributesProp;
import com.zalnono.testona.imports.excel.impl.configproperties.InterpretationModeProp;
import com.zalnono.testona.imports.excel.impl.configproperties.RowAttributesProp;
import com.zalnono.testona.imports.excel.utils.Dimensions;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * How the second page types a sheet's rows and columns and how the third page's input source turns
 * them into parameters (the later classifications) and test cases with their values (the later
 * classes and marks), by rows or by columns.
 */
class NormalizedInputSourceTest {

	@TempDir
	Path dir;

	@Test
	void headingAndNameColumnNameParametersAndTestCasesAndGapsGetNumberedNames() throws Exception {
		ExcelPages pages = ExcelPages.open(ExcelPages.write(dir.resolve("sizes.xlsx"), "Sizes",
				new String[] {},
				new String[] { "", "Name", "", "Size", "", "Color" },
				new String[] { "", "small red", "a", "small", "", "red" },
				new String[] { "", "", "b", "", "", "blue" },
				new String[] { "", "", "c", "big" }), "Sizes");

		// the index column of the connector is not shown; empty rows and columns start excluded, the
		// first other row is the heading, the first other column holds the names
		assertDimensions(5, 6, pages.second.getDimensions());
		assertEquals(List.of(EXCLUDED, HEADING, TEST_CASE, TEST_CASE, TEST_CASE), pages.second.getAttributes(RowOrColumn.ROW));
		assertEquals(List.of(EXCLUDED, TEST_CASE_NAME, PARAMETER, PARAMETER, EXCLUDED, PARAMETER),
				pages.second.getAttributes(RowOrColumn.COLUMN));

		NormalizedInputSource source = pages.third.getNormalizedInputSource();
		// a blank heading cell gives a numbered parameter name
		assertEquals(List.of("Param1", "Size", "Color"), source.getParameters());
		// a blank name cell gives a numbered test case name, counting only the unnamed ones
		assertEquals(List.of("small red: a small red", "TestCase1: b  blue", "TestCase2: c big "), cases(source));

		// without a heading row and name column every parameter and test case is numbered
		pages.second.getAttributes(RowOrColumn.ROW).set(1, TEST_CASE);
		pages.second.getAttributes(RowOrColumn.COLUMN).set(1, EXCLUDED);
		source = pages.third.getNormalizedInputSource();
		assertEquals(List.of("Param1", "Param2", "Param3"), source.getParameters());
		assertEquals("TestCase1:  Size Color", cases(source).get(0));
		assertEquals(4, source.getTestCases().size());
	}

	@Test
	void columnsRepresentingTestCasesAreReadAcrossAndTheirTypesSurviveTheConfiguration() throws Exception {
		ExcelPages pages = ExcelPages.open(ExcelPages.write(dir.resolve("drive.xlsx"), "Drive",
				new String[] { "", "tc A", "tc B" },
				new String[] { "Speed", "fast", "slow" },
				new String[] { "Road", "ice", "dry" }), "Drive");
		pages.second.setTestCasesRepresentationMode(RowOrColumn.COLUMN);

		// the sheet's rows now take column types and its columns row types
		assertDimensions(3, 3, pages.second.getDimensions());
		assertEquals(List.of(TEST_CASE_NAME, PARAMETER, PARAMETER), pages.second.getAttributes(RowOrColumn.ROW));
		assertEquals(List.of(HEADING, TEST_CASE, TEST_CASE), pages.second.getAttributes(RowOrColumn.COLUMN));
		NormalizedInputSource source = pages.third.getNormalizedInputSource();
		assertEquals(List.of("Speed", "Road"), source.getParameters());
		assertEquals(List.of("tc A: fast ice", "tc B: slow dry"), cases(source));

		// the importer rebuilds the pages from the configuration the wizard fills
		Map<String, Serializable> configuration = new HashMap<>();
		pages.second.fillConfigurationFromPage(configuration);
		assertEquals("COLUMN", configuration.get("InterpretationMode"));
		assertEquals("TEST_CASE_NAME, PARAMETER, PARAMETER", configuration.get("RowAttributes"));
		assertEquals(RowOrColumn.COLUMN, InterpretationModeProp.get(configuration));
		assertEquals(pages.second.getAttributes(RowOrColumn.ROW), RowAttributesProp.getInstance().get(configuration));
		assertEquals(pages.second.getAttributes(RowOrColumn.COLUMN), ColumnAttributesProp.getInstance().get(configuration));
	}

	private static void assertDimensions(int rows, int columns, Dimensions dimensions) {
		assertEquals(List.of(rows, columns), List.of(dimensions.getNumberOfRows(), dimensions.getNumberOfColumns()));
	}

	/** Each test case as "name: value value ...". */
	private static List<String> cases(NormalizedInputSource source) {
		return source.getTestCases().stream().map(testCase -> testCase.getName() + ": " + String.join(" ", testCase.getParameters()))
				.collect(Collectors.toList());
	}
}
