/*
 * Holds one differ flag, false until setDiffers, which returns this so a comparator can set and
 * return it in one expression.
 */
package com.zalnono.synchronization.model;

/**
 * @see DiffDetails
 */
public class DefaultDiffDetails implements DiffDetails
{
	private boolean differs;

	@Override
	public boolean isDiffering()
	{
		return differs;
	}

	public DefaultDiffDetails setDiffers(boolean differs)
	{
		this.differs = differs;

		return this;
	}
	
	@Override
	public String toString()
	{
		return "" + differs;
	}

}
