/*
 * Combines set adapters into one model that the matrix queries by set index and position, where
 * the index is the order of addSet calls. It registers itself as a listener on each added set, so
 * a set's fireEvent reaches fireModelChanged, which notifies every ICoverageModelListener. When
 * the model is undirected, a link stored on either side counts.
 */
package com.zalnono.testona.utilities.matrix.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CoverageModel implements ICoverageModel {

	private final List<ICoverageSetAdapter<?>> setAdapters = new ArrayList<ICoverageSetAdapter<?>>(3);
	private final List<ICoverageModelListener> listeners = new LinkedList<ICoverageModelListener>();

	private final boolean undirected;

	public CoverageModel(boolean undirected) {
		this.undirected = undirected;
	}

	@Override
	public void addSet(ICoverageSetAdapter<?> setAdapter) {
		setAdapters.add(setAdapter);
		setAdapter.addListener(this);
	}

	@Override
	public ICoverageSetAdapter<?> getSet(int setId) {
		return setAdapters.get(setId);
	}

	@Override
	public String getLabel(int set, int pos) {
		return setAdapters.get(set).getLabel(pos);
	}

	@Override
	public boolean isLinked(int setFrom, int posFrom, int setTo, int posTo) {
		// Example: set 0 item 2 does not list set 1 item 4, but that item lists it. Undirected,
		// the second test succeeds and the cell counts as linked; directed, the result is false.
		if (!setAdapters.get(setFrom).isLinked(posFrom, setAdapters.get(setTo).getObject(posTo))) {
			if (!undirected || (!setAdapters.get(setTo).isLinked(posTo, setAdapters.get(setFrom).getObject(posFrom)))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void swapLinked(int setIdFrom, int dataPosFrom, int setIdTo, int dataPosTo) {
		// The cell's link is toggled on each side that does not match its new state yet: a new link
		// is added on both sides, a removed one taken from each side that holds it, so both agree.
		Object toObject = setAdapters.get(setIdTo).getObject(dataPosTo);
		Object fromObject = setAdapters.get(setIdFrom).getObject(dataPosFrom);
		// Example: in an undirected model a cell linked only on the to side gives linked true. The
		// from side reports false, which differs, so it is left alone; the to side reports true
		// and is swapped off.
		boolean linked = isLinked(setIdFrom, dataPosFrom, setIdTo, dataPosTo);
		if (setAdapters.get(setIdFrom).isLinked(dataPosFrom, toObject) == linked) {
			setAdapters.get(setIdFrom).swapLinked(dataPosFrom, toObject);
		}
		if (setAdapters.get(setIdTo).isLinked(dataPosTo, fromObject) == linked) {
			setAdapters.get(setIdTo).swapLinked(dataPosTo, fromObject);
		}
	}

	@Override
	public void dispose() {
		for (ICoverageSetAdapter<?> adapter : setAdapters) {
			adapter.dispose();
		}
	}

	@Override
	public int size(int set) {
		return setAdapters.get(set).size();
	}

	@Override
	public int size() {
		return setAdapters.size();
	}

	@Override
	public void addListener(ICoverageModelListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ICoverageModelListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void fireModelChanged() {
		for (ICoverageModelListener listener : listeners) {
			listener.modelChanged();
		}
	}
}
