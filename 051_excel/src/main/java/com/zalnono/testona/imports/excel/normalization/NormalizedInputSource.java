/*
 * Turns a loaded table into parameter names and test-case data, using the per-row and per-column
 * type lists to decide which cells hold headings, parameter values and test-case names. The
 * constructor reads all entries once, and getParameters and getTestCases then read cells through
 * ExcelDatabaseUtils.getAttribute, passing the representation mode along with each row and column
 * index. Blank names are replaced by generated ones numbered from 1.
 */
package com.zalnono.testona.imports.excel.normalization;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.logic.requiredInterfaces.ILogicNormalizedInputSource;
import com.zalnono.testona.imports.excel.utils.ExcelDatabaseUtils;
import com.zalnono.testona.imports.excel.utils.StaticUtils;
import com.zalnono.testona.imports.excel.utils.TCData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NormalizedInputSource implements
	ILogicNormalizedInputSource {

	private final ITableAdapter source;
	private List<? extends ITableEntryAdapter> entries = null;
	private final List<RowColumnType> rowTypes;
	private final List<RowColumnType> columnTypes;
	private int numberOfColumns;
	private int numberOfRows;
	private RowOrColumn testCasesRepresentationMode;


	public NormalizedInputSource(
			ITableAdapter source, 
			List<RowColumnType> rowTypes,
			List<RowColumnType> columnTypes,
			RowOrColumn rowOrColumn) {
			this.source = source;
			this.rowTypes = rowTypes;
			this.columnTypes = columnTypes;
			this.testCasesRepresentationMode = rowOrColumn;
			// Sizes come from the type lists rather than from the table, so the loops below cover
			// exactly as many rows and columns as have assigned types.
			this.numberOfColumns = columnTypes.size();
			this.numberOfRows = rowTypes.size();
		// If loading fails, construction stops with an unchecked exception that carries the
		// connection error.
		try {
			this.entries = source.getAllEntries();
		} catch (ConnectionException e) {
			throw new IllegalStateException("Table entries could not be loaded", e);
		}
	}

	@Override
	public List<String> getParameters() {
		if (this.source != null) {
			// Only the first HEADING row supplies parameter names.
			int headingRowIndex = this.rowTypes
					.indexOf(RowColumnType.HEADING);
			if (headingRowIndex != -1) {
				List<String> parameters = new ArrayList<String>();
				// i counts only generated names, so blanks are numbered apart from their column
				// position: parameter columns headed "a", blank, blank become a, Param1, Param2.
				for (int i = 1, j = 0; j < this.numberOfColumns; j++) {
					if (this.columnTypes.get(j).equals(
							RowColumnType.PARAMETER)) {
						String headingCellValue = ExcelDatabaseUtils.getAttribute(
								headingRowIndex, j,
								this.entries, this.testCasesRepresentationMode);
						String parameterName;
						if (StaticUtils.isEmptyCellValue(headingCellValue)) {
							parameterName = this
									.generateParameterName(i++);
						} else {
							parameterName = headingCellValue;
						}
						parameters.add(parameterName);
					}
				}
				return parameters;
			} else {
				// With no heading row, every PARAMETER column gets a generated name, from Param1
				// up to the number of such columns.
				List<String> parameters = new ArrayList<String>();
				for (int i = 0; i < Collections.frequency(
						this.columnTypes, RowColumnType.PARAMETER); i++) {
					parameters.add(this.generateParameterName(i + 1));
				}
				return parameters;
			}
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public List<TCData> getTestCases() {
		if (this.source != null) {
			List<TCData> list = new ArrayList<TCData>();
			String name;
			ArrayList<String> parameters;
			// i numbers only the test cases whose name had to be generated, starting at 1.
			for (int r = 0, i = 1; r < this.numberOfRows; r++) {
				RowColumnType rowType = this.rowTypes.get(r);
				if (rowType == RowColumnType.TEST_CASE) {
					// The first TEST_CASE_NAME column supplies the name; if there is no such
					// column or its cell is blank, a TestCaseN name is generated instead.
					int testCaseNameIndex = this.columnTypes
							.indexOf(RowColumnType.TEST_CASE_NAME);
					if (testCaseNameIndex == -1
							|| StaticUtils
									.isEmptyCellValue(ExcelDatabaseUtils.getAttribute(r,
											testCaseNameIndex, this.entries, this.testCasesRepresentationMode))) {
						name = this.generateTestCaseName(i++);
					} else {
						name = ExcelDatabaseUtils.getAttribute(r, testCaseNameIndex,
								this.entries,  this.testCasesRepresentationMode);
					}

					parameters = new ArrayList<String>();
					// Values are collected in column order, which matches the order of names from
					// getParameters, and are added as read, blank cells included.
					for (int c = 0; c < numberOfColumns; c++) {
						if (columnTypes.get(c).equals(
								RowColumnType.PARAMETER)) {
							parameters.add(ExcelDatabaseUtils.getAttribute(r, c,
									this.entries,this.testCasesRepresentationMode));
						}
					}
					list.add(new TCData(name, parameters));
				}
			}
			return list;
		} else {
			return Collections.emptyList();
		}
	}

	private String generateParameterName(int id) {
		return String.format("Param%s", id);
	}

	private String generateTestCaseName(int id) {
		return String.format("TestCase%s", id);
	}
}
