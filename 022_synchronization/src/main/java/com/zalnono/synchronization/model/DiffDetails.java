package com.zalnono.synchronization.model;

/**
 * Interface for details about the diff of an {@link Element}.
 */
public interface DiffDetails
{
	/**
	 * @return Returns whether anything differs.
	 */
	public abstract boolean isDiffering();
}
