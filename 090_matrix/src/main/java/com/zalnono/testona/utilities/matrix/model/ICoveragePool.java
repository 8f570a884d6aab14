package com.zalnono.testona.utilities.matrix.model;

/**
 * Hands out coverage models. Each subscribe should be matched by an unsubscribe.
 */
public interface ICoveragePool {
	/**
	 * Use this method to register a model.<br/>
	 * Make sure to call {@link ICoveragePool#unsubscribe()} if you don't need the model anymore.
	 */
	ICoverageModel subscribe(boolean undirected);
	
	/**
	 * Unsubscribes from this pool.
	 */
	void unsubscribe();
}
