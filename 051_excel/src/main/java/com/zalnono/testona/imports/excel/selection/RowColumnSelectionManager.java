/*
 * Tracks a selection of whole rows or whole columns, one axis at a time. It keeps one
 * SelectionManager per axis, and targetManager points at the active one. A header click first
 * makes its axis active, resetting that axis when it changes, then forwards the index and modifier
 * keys to it. Cell queries read only the active axis, while the row and column getters read their
 * own manager directly.
 */
package com.zalnono.testona.imports.excel.selection;

import com.zalnono.testona.imports.excel.selection.requiredInterfaces.IModifierState;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageSelectionManager;
import com.zalnono.testona.imports.excel.utils.Dimensions;

import java.util.Iterator;

public class RowColumnSelectionManager
implements ISecondPageSelectionManager {
	private final SelectionManager rowSelection;
	private final SelectionManager columnSelection;

	/**
	 * Always either rowSelection or columnSelection; currentTarget() derives the axis from this
	 * field by identity comparison.
	 */
	private SelectionManager targetManager;

	private enum Target {
		ROW,
		COLUMN
	}

	public RowColumnSelectionManager(Dimensions dimensions) {
		this.rowSelection    = new SelectionManager(dimensions.getNumberOfRows());
		this.columnSelection = new SelectionManager(dimensions.getNumberOfColumns());
		reset();
	}

	/**
	 * Clears both axes and makes rows active, which is also the state a new instance starts in.
	 */
	public void reset() {
		rowSelection.reset();
		columnSelection.reset();

		targetManager = rowSelection;
	}

	public void clickRow(int index, IModifierState state) {
		switchTargetIfNeeded(Target.ROW);
		targetManager.click(index, state);
	}

	public void clickColumn(int index, IModifierState state) {
		switchTargetIfNeeded(Target.COLUMN);
		targetManager.click(index, state);
	}

	/**
	 * Uses the row index while rows are active and the column index otherwise; after
	 * clickColumn(2) with no modifiers, every cell (r, 2) counts as selected.
	 */
	public boolean isCellSelected(int rowIndex, int columnIndex) {
		int relevantIndex = currentTarget() == Target.ROW ? rowIndex : columnIndex;
		return targetManager.isSelected(relevantIndex);
	}

	public Iterable<Integer> getSelectedRows() {
		return new Iterable<Integer>() {
			public Iterator<Integer> iterator() {
				return rowSelection.getSelectedIndicesIterator();
			}
		};
	}

	public Iterable<Integer> getSelectedColumns() {
		return new Iterable<Integer>() {
			public Iterator<Integer> iterator() {
				return columnSelection.getSelectedIndicesIterator();
			}
		};
	}

	public boolean isRowSelected(int index)
	{
		return rowSelection.isSelected(index);
	}

	public boolean isColumnSelected(int index)
	{
		return columnSelection.isSelected(index);
	}

	public boolean isRowSingleSelection() {
		return isIteratorSingle(getSelectedRows().iterator());
	}

	public boolean isColumnSingleSelection() {
		return isIteratorSingle(getSelectedColumns().iterator());
	}

	/**
	 * True only for exactly one element: false when the iterator is empty, and false when a second
	 * element follows the first.
	 */
	private boolean isIteratorSingle(Iterator<?> iterator) {
		if (!iterator.hasNext()) {
			return false;
		}
		
		iterator.next();
		if (iterator.hasNext()) {
			return false;
		}

		return true;
	}

	private void switchTargetIfNeeded(Target target) {
		if (currentTarget() != target) {
			switchTarget(target);
		}
	}

	/**
	 * Resets only the newly active manager; the other manager keeps its bits, and its getter still
	 * reports them.
	 */
	private void switchTarget(Target target) {
		this.targetManager = getManagerForTarget(target);
		this.targetManager.reset();
	}

	private SelectionManager getManagerForTarget(Target rc) {
		if (rc == Target.ROW) {
			return rowSelection;
		}
		else {
			return columnSelection;
		}
	}

	private Target currentTarget() {
		if (rowSelection == targetManager) {
			return Target.ROW;
		}
		else {
			return Target.COLUMN;
		}
	}
}
