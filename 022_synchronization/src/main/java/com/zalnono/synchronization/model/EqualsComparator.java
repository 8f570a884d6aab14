package com.zalnono.synchronization.model;

/**
 * Default comparator. Uses the equals method to check for differences.
 */
public class EqualsComparator implements FeatureComparator
{
	@Override
	public DiffDetails getDiff(Object a, Object b)
	{
		DefaultDiffDetails diffDetails = new DefaultDiffDetails();

		// Two nulls count as equal and exactly one null counts as differing, so equals is only
		// called on a non-null a.
		if (a == null && b == null)
		{
			return diffDetails;
		}
		else if (a == null && b != null || a != null && b == null)
		{
			return diffDetails.setDiffers(true);
		}

		return diffDetails.setDiffers(!a.equals(b));
	}
}
