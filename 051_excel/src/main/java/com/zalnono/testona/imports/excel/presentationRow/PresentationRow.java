/*
 * Supplies one body row of the second-page table, where cell 0 shows the row's assigned type and
 * later cells show values from the selected sheet. Each cell's display type is computed from the
 * row and column types, with their order depending on whether test cases run along rows or
 * columns. Row index 0 belongs to the header row, so body rows read their type and entry at
 * presentationRowIndex - 1.
 */
package com.zalnono.testona.imports.excel.presentationRow;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.testona.imports.excel.enums.CellRepresentationType;
import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.impl.SecondPage;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageRow;

import java.util.List;

public class PresentationRow implements ISecondPageRow {
	protected SecondPage secondPage;
	protected final int presentationRowIndex;

	public PresentationRow(
			SecondPage presentationArea,
			int presentationRowIndex) {
		this.secondPage = presentationArea;
		this.presentationRowIndex = presentationRowIndex;
	}

	@Override
	public int getRowIndex() {
		return this.presentationRowIndex;
	}

	@Override
	public String getContent(int index) throws ConnectionException {
		if (index == 0) {
			return this.secondPage
					.getAttributes(RowOrColumn.ROW)
					.get(this.presentationRowIndex - 1)
					.toString();
		} else {
			ITableEntryAdapter row = this.getEntries().get(presentationRowIndex - 1);
			AttributeAdapter attribute = row.getAttributes().get(index);
			return row.getAttributeValue(attribute).getString();		
		}
	}
	
	/**
	 * Entries are read from the sheet on the first call and kept for this row object, so a sheet
	 * selected afterwards does not reach an already loaded row.
	 */
	private List<? extends ITableEntryAdapter> entries;
	public List<? extends ITableEntryAdapter> getEntries() throws ConnectionException {
		ITableAdapter sheet = this.secondPage.getSelectedSheet();
		if (this.entries == null) {	
			this.entries = sheet.getAllEntries();
		}
		return this.entries;
	}

	@Override
	public CellRepresentationType getType(int index) {
		if (index == 0) {
			return CellRepresentationType.ROW_NAME;
		}
		RowColumnType rowType = this.secondPage.getAttributes(RowOrColumn.ROW)
				.get(this.presentationRowIndex - 1);
		RowColumnType columnType = this.secondPage.getAttributes(RowOrColumn.COLUMN).get(index - 1);
		// In ROW mode the row type is passed first; in any other mode the two arguments are
		// swapped.
		if (this.secondPage.getTestCasesRepresentationMode() == RowOrColumn.ROW) {
			return CellRepresentationType.compute(rowType, columnType);
		} else {
			return CellRepresentationType.compute(columnType, rowType);			
		}
	}
}
