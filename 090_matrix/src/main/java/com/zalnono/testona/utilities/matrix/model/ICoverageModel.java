/*
 * Matrix data addressed by set index and position. It extends ISetAdapterListener so a model can
 * register itself on the set adapters it holds and learn of their changes.
 */
package com.zalnono.testona.utilities.matrix.model;

public interface ICoverageModel extends ISetAdapterListener {
	void addSet(ICoverageSetAdapter<?> setAdapter);
	
	ICoverageSetAdapter<?> getSet(int setId);
	
	String getLabel(int set, int pos);

	int size(int set);
	
	boolean isLinked(int setFrom, int posFrom, int setTo, int posTo);

	void dispose();
	
	void addListener(ICoverageModelListener listener);
	
	void removeListener(ICoverageModelListener listener);

	void swapLinked(int setIdFrom, int dataPosFrom, int setIdTo, int dataPosTo);

	int size();

}
