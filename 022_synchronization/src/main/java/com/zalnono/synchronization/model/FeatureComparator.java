package com.zalnono.synchronization.model;

/**
 * Interface for comparing different types/features.
 */
public interface FeatureComparator
{
	/**
	 * @param a
	 * @param b
	 * @return Returns details about the difference between a and b.
	 */
	public abstract DiffDetails getDiff(Object a, Object b);
}
