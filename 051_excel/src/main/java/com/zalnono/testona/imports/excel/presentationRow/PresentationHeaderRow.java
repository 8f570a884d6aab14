/*
 * Supplies the first row of the second-page table: a blank corner cell at index 0, then one cell
 * per column showing that column's assigned type.
 */
package com.zalnono.testona.imports.excel.presentationRow;

import com.zalnono.testona.imports.excel.enums.CellRepresentationType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.impl.SecondPage;

public class PresentationHeaderRow extends PresentationRow {

	public PresentationHeaderRow(SecondPage presentationArea,
			int presentationRowIndex) {
		super(presentationArea, presentationRowIndex);
	}

	@Override
	public String getContent(int index) {
		if (index == 0) {
			return "";
		} else {
			// The index is shifted by one because cell 0 is the corner, so cell 1 shows the type
			// of column 0.
			return this.secondPage
					.getAttributes(RowOrColumn.COLUMN)
					.get(index - 1)
					.toString();
		}
	}

	@Override
	public CellRepresentationType getType(int index) {
		if (index == 0) {
			return CellRepresentationType.ROW_COLUMN_HEADER_CROSS;	
		}
		return CellRepresentationType.COLUMN_NAME;
	}

	

}
