package com.zalnono.testona.lib.classic.helper;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;

/**
 * <p>
 * Stores an external mark value and a mark type for every model element,
 * indexed by the element's integer ID. The table grows in steps of
 * {@code arraySizeSteps} entries when a larger ID is written; unknown external
 * values are kept as {@link Integer#MAX_VALUE}.
 * </p>
 * 
 */
public class ExternalMarks {
	private static final int arraySizeSteps = 30;
	/**
	 * Row count of external; starts at 30 and only ever grows in steps of 30.
	 */
	int numberOfCT = ExternalMarks.arraySizeSteps;
	/**
	 * Per-ID table: [id][0] holds the external mark value, [id][1] the mark type.
	 */
	protected int[][] external;
	protected ExternalMarks() {
		// New int arrays hold zeros, so values are reset to MAX_VALUE (unknown); mark types stay
		// 0.
		this.external = new int[this.numberOfCT][2];
		this.invalidateValues();
	}
	
	
	protected ExternalMarks(ExternalMarks oldMarks) {
		this.numberOfCT = oldMarks.numberOfCT;
		this.external = new int[this.numberOfCT][2];
		for (int i = 0; i < this.external.length; i++) {
			System.arraycopy(oldMarks.external[i], 0, this.external[i], 0, 2);
		}
	}
	
	protected void setExternalValue(int index, int value) {
		// Grows in 30-row steps until index fits, e.g. index 65 with 30 rows grows twice, to 90.
		while (index >= this.numberOfCT) {
			int[][] newArray = new int[this.numberOfCT + arraySizeSteps][2];
			for (int i = 0; i < this.numberOfCT; i++) {
				newArray[i][0] = this.external[i][0];
				newArray[i][1] = this.external[i][1];
			}
			this.numberOfCT += arraySizeSteps;
			// Only the new rows' values become unknown; their mark types keep the default 0.
			for (int i = this.numberOfCT - arraySizeSteps; i < this.numberOfCT; i++) {
				newArray[i][0] = Integer.MAX_VALUE;
			}
			this.external = newArray;
		}
		this.external[index][0] = value;
	}

	int getExternalMarkStatus(TreeItem classTree)
			throws KilledObjectException {
		// IDs past the table read as unknown without growing it.
		if (classTree.getId() < this.numberOfCT) {
			return this.external[classTree.getId()][0];
		}
		return Integer.MAX_VALUE;
	}
	
	void invalidateValues() {
		for (int i = 0; i < this.numberOfCT; i++) {
			this.external[i][0] = Integer.MAX_VALUE;
		}
	}
	
	protected void setMarkType(int index, int value) {
		while (index >= this.numberOfCT) {
			int[][] newArray = new int[this.numberOfCT + arraySizeSteps][2];
			for (int i = 0; i < this.numberOfCT; i++) {
				newArray[i][0] = this.external[i][0];
				newArray[i][1] = this.external[i][1];
			}
			this.numberOfCT += arraySizeSteps;
			for (int i = this.numberOfCT - arraySizeSteps; i < this.numberOfCT; i++) {
				newArray[i][0] = Integer.MAX_VALUE;
			}
			this.external = newArray;
		}
		this.external[index][1] = value;
	}
	
	/**
	 * -1 for IDs past the table, distinct from the type 0 of grown rows.
	 */
	protected int getMarkType(int index) {
		if (index < this.numberOfCT) {
			return this.external[index][1];
		} else {
			return -1;
		}
	}
}
