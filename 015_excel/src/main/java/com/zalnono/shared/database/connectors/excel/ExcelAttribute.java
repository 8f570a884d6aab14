package com.zalnono.shared.database.connectors.excel;

import com.zalnono.shared.database.AttributeAdapter;

/**
 * Column 0 is the row index rather than a cell; column 1 and above map to spreadsheet letters
 * through toName.
 */
public class ExcelAttribute extends AttributeAdapter {

	private final int columnIndex;

	public ExcelAttribute(int columnIndex) {
		super(toName(columnIndex), AttributeAdapterType.STRING, false, true);
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	// column 0 is the row index, 1 maps to "A", 27 to "AA"
	public static String toName(int id) {
		if (id == 0) {
			return "index";
		}
		StringBuilder sb = new StringBuilder();
		// The decrement before each digit maps 1..26 to 'A'..'Z' with no zero digit, so 28 gives
		// 'B' and then 'A'; negative ids give "".
		while (id-- > 0) {
			// 65 is the ascii value of 'A'
			sb.append((char) (65 + (id % 26)));
			// by dividing with 26 we are moving one power to the right
			id = id / 26;
		}

		// Digits are appended lowest first.
		return sb.reverse().toString();
	}
}
