package com.zalnono.testona.utilities.matrix.model;

/**
 * An adapter is used to wrap a specific data set from another model.<br />
 * <br />
 * The main functionality of the model is to implement a connection between the
 * objects and the underlying list. The method {@link #isLinked(int, Object)},
 * {@link #swapLinked(int, Object)} and {@link #getLabel(int)} are used by
 * the matrix to construct the matrix.
 */
public interface ICoverageSetAdapter<T> {
	/**
	 * Adapts one external data set. Positions run from 0 to size() - 1.
	 */
	String getName();

	String getLabel(int pos);

	T getObject(int pos);

	/**
	 * Returns whether two objects are linked.<br/>
	 * If this method returns <b>true</b> for two objects then the linking
	 * state is marked by lines in the matrix.
	 */
	boolean isLinked(int pos, Object object);

	/**
	 * Changes the linked state of the object from.<br/>
	 * If the two combinations are linked then they should be unlinked and vice
	 * versa.
	 *
	 * @param pos The object of this set.
	 * @param object The object of another set.
	 */
	void swapLinked(int pos, Object object);

	/**
	 * Number of elements. Valid positions are 0 to size() - 1.
	 */
	int size();

	/**
	 * Disposes this model.<br/>
	 * This is the place to remove listeners or to free resources.
	 */
	void dispose();

	void addListener(ISetAdapterListener listener);

	void removeListener(ISetAdapterListener listener);
}
