/*
 * Keeps one RowColumnType per row or column, with subclasses choosing which types are allowed and
 * which count as header and body. The constructor fills the list to its size, marks excluded
 * positions EXCLUDED, makes the first remaining position the header and the rest body entries. set
 * rejects disallowed types and, when a header is set, demotes any earlier header to body.
 */
package com.zalnono.testona.imports.excel.rowColumn;

import com.zalnono.testona.imports.excel.enums.RowColumnType;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public abstract class ARowColumnTypeList extends ArrayList<RowColumnType> 
	implements List<RowColumnType> {
	
	private static final long serialVersionUID = -308739093970162077L;

	ARowColumnTypeList(int size) {
		this(size, new BitSet());
	}

	ARowColumnTypeList(int size, BitSet exclude) {
		super(size);
		for (int i = 0; i < size; i++) {
			// Padding is needed because set only replaces existing positions, so every index must
			// exist before defaults are assigned.
			this.add(null);
		}
		this.setDefaults(size, exclude);
	}

	private void setDefaults(int size, BitSet exclude) {
		for (int i = 0; i < size; i++) {
			if (exclude.get(i)) {
				this.set(i, RowColumnType.EXCLUDED);
			}
		}
		BitSet include = (BitSet) exclude.clone();
		// Flipping the copy over 0..size gives the included positions; for size 4 with index 1
		// excluded, index 0 becomes the header and indexes 2 and 3 body entries.
		include.flip(0, size);
		if (include.cardinality() > 0) {
			// first included entry becomes the header, all following ones body entries
			int i = include.nextSetBit(0);
			this.set(i, this.getHeaderType());
			for (i = include.nextSetBit(i + 1); i >= 0; i = include
					.nextSetBit(i + 1)) {
				this.set(i, this.getBodyType());
			}
		}
	}

	@Override
	public RowColumnType set(int index, RowColumnType t) {
		if (!this.typeIsAllowed(t)) {
			throw new IllegalArgumentException();
		}
		// only one header entry is allowed, so a previous one is demoted
		if (t.equals(this.getHeaderType())) {
			// The demotion goes through set again, which checks the body type; it does not recurse
			// further because the body type differs from the header type.
			int i = this.indexOf(this.getHeaderType());
			if (i >= 0) {
				this.set(i, this.getBodyType());
			}
		}
		return super.set(index, t);
	}

	
	protected abstract boolean typeIsAllowed(RowColumnType t);

	protected abstract RowColumnType getHeaderType();
	protected abstract RowColumnType getBodyType();
}
