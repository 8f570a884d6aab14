/*
 * Holds a selected flag per index in a boolean array and updates it from clicks in the style of
 * list selection. A plain click selects just that index, control toggles it, shift replaces the
 * selection with the range from the anchor, and shift with control sets that range to the anchor's
 * own state. The anchor is the last index clicked without shift, or 0 before any such click.
 */
package com.zalnono.testona.imports.excel.selection;

import com.zalnono.testona.imports.excel.selection.requiredInterfaces.IModifierState;

import java.util.Iterator;

public class SelectionManager {
	private final boolean[] bits;
	private int lastNonShiftIndex = -1;

	public SelectionManager(int size) {
		this.bits = new boolean[size];
		reset();
	}

	void reset()
	{
		this.lastNonShiftIndex = -1;
		map(new MapFn() {
			public boolean funcall(int index, boolean value) {
				// Always reset to unselected.
				return false;
			}
		});
	}

	public int size() {
		return this.bits.length;
	}

	boolean isSelected(int index) {
		return this.bits[index];
	}

	/**
	 * Shift clicks never move the anchor, so repeated shift clicks pivot on the same index; with
	 * size 10, a plain click on 3 then a shift click on 7 selects 3..7, and a later shift click on
	 * 1 selects 1..3.
	 */
	public void click(int index, IModifierState state) {
		if (state.isShiftKeyPressed() && state.isControlKeyPressed()) {
			shiftControlClick(index);
		}
		else if (state.isShiftKeyPressed()) {
			shiftClick(index);
		}
		else if (state.isControlKeyPressed()) {
			controlClick(index);
		}
		else {
			simpleClick(index);
		}

		if (!state.isShiftKeyPressed()) {
			registerNonShiftIndex(index);
		}
	}


	private void simpleClick(int index) {
		reset();
		select(index);
	}

	private void controlClick(int index) {
		toggle(index);
	}

	private void shiftClick(int index) {
		/** A regular shift-click deselects everything */
		/** and then selects the range between the anchor and the clicked index. */
		alterRange(0, size()-1, false);
		alterRange(anchorIndex(), index, true);
	}

	/**
	 * Copies the anchor's current flag across the range and leaves other indices alone: after a
	 * control click deselects 3, a shift-control click on 6 deselects 3..6.
	 */
	private void shiftControlClick(int index) {
		int anchor = anchorIndex();
		boolean value = getbit(anchor);
		alterRange(anchor, index, value);
	}

	private void registerNonShiftIndex(int index) {
		this.lastNonShiftIndex = index;
	}

	private int anchorIndex() {
		if (this.lastNonShiftIndex == -1) return 0;
		return this.lastNonShiftIndex;
	}

	/**
	 * hasNext scans ahead from lastIndex without moving it, while next both scans and advances;
	 * each scan reads the bits live, and next returns -1 once no selected index remains.
	 */
	public Iterator<Integer> getSelectedIndicesIterator() {
		return new Iterator<Integer>() {
			private int lastIndex = -1;

			public boolean hasNext() {
				if (findNext(false) != -1) {
					return true;
				}
				return false;
			}

			public Integer next() {
				return findNext(true);
			}

			public void remove() {
				// optional
				throw new UnsupportedOperationException();
			}

			private Integer findNext(boolean takeIt) {
				for (int i = lastIndex + 1; i < bits.length; ++i) {
					if (bits[i]) {
						if (takeIt) {
							lastIndex = i;
						}
						return i;
					}
				}

				return -1;
			}
		};
	}

	public Iterable<Integer> getSelectedIndicesIterable() {
		return new Iterable<Integer>() {
			public Iterator<Integer> iterator() {
				return getSelectedIndicesIterator();
			}
		};
	}

	/**
	 * Both ends are inclusive and may arrive in either order; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void alterRange(int from, int to, boolean select) {
		if (to >= from) {
			for (int i = from; i <= to; ++i) {
				setbit(i, select);
			}
			return;
		}
		else {
			alterRange(to, from, select);
		}
	}

	private void map(MapFn fn) {
		for (int i = 0; i < bits.length; ++i) {
			setbit(i, fn.funcall(i, getbit(i)));
		}
	}

	private void select(int index) {
		setbit(index, true);
	}

	private void toggle(int index) {
		setbit(index, !getbit(index));
	}

	private void setbit(int index, boolean value) {
		this.bits[index] = value;
	}

	private boolean getbit(int index) {
		return this.bits[index];
	}

	private interface MapFn {
		public boolean funcall(int index, boolean value);
	}
}
