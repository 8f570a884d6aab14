/*
 * Null-object model: it has no sets, zero sizes, empty labels and no links, and its mutators and
 * listener registration do nothing, so holders such as GroupedCoverageModel can use it in place of
 * a missing model. One shared instance is created on the first getInstance call.
 */
package com.zalnono.testona.utilities.matrix.model;

public class EmptyCoverageModel implements ICoverageModel {
	private static ICoverageModel _instance;

	public static final ICoverageModel getInstance() {
		if (_instance == null) {
			_instance = new EmptyCoverageModel();
		}
		return _instance;
	}

	private final String EMPTY_STRING = "";

	@Override
	public void fireModelChanged() {
	}

	@Override
	public void addSet(ICoverageSetAdapter<?> setAdapter) {
	}

	@Override
	public String getLabel(int set, int pos) {
		return EMPTY_STRING;
	}

	@Override
	public int size(int set) {
		return 0;
	}

	@Override
	public boolean isLinked(int setFrom, int posFrom, int setTo, int posTo) {
		return false;
	}

	@Override
	public void swapLinked(int setIdFrom, int dataPosFrom, int setIdTo, int dataPosTo) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void addListener(ICoverageModelListener listener) {
	}

	@Override
	public void removeListener(ICoverageModelListener listener) {
	}

	@Override
	public ICoverageSetAdapter<?> getSet(int setId) {
		// Callers must handle null, since no set exists at any index.
		return null;
	}

	@Override
	public int size() {
		return 0;
	}
}
