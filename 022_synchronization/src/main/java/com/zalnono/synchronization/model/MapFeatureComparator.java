package com.zalnono.synchronization.model;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * FeatureComparator for java.util.Map.
 */
public class MapFeatureComparator implements FeatureComparator
{
	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.model.FeatureComparator#getDiff(java.lang.Object, java.lang.Object)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" }) // Cast to raw maps
	@Override
	public DiffDetails getDiff(Object a, Object b)
	{
		// The return value
		MapDiffDetails diffDetails = null;
		
		// Both values must be maps; otherwise the else branch throws.
		if(a instanceof Map && b instanceof Map)
		{
			// This diff details object holds the keys that differ
			diffDetails = new MapDiffDetails();

			// Raw maps
			Map mapA = (Map)a;
			Map mapB = (Map)b;
			
			// The keys; B is a working copy so that the compared map stays untouched
			Set keysA = mapA.keySet();
			// Keys found in A are removed from this copy, so after the loop it holds only keys
			// absent from A. Example: A has keys x, y and B has y, z; only z remains.
			Set keysB = new HashSet(mapB.keySet());
			
			// Whether the maps differ
			boolean differs = false;
			
			// Visualize: Venn diagram of sets of the keys
			for(Object keyA : keysA)
			{
				if(keysB.contains(keyA))
				{
					// If the keys are equal, compare the corresponding values
					Object valueA = mapA.get(keyA);
					// The key is in both maps, so null here means a null value; a null value on
					// both sides counts as equal.
					Object valueB = mapB.get(keyA);
					
					// If the values are not equal, add the key to the differing keys
					if( (valueA == null && valueB != null) || (valueA != null && valueB == null) )
					{
						diffDetails.addDifferingKey(keyA);
						differs = true;
					}
					else if(valueA != null && valueB != null)
					{
						if(!valueA.equals(valueB))
						{
							diffDetails.addDifferingKey(keyA);
							differs = true;
						}
					}
					
					// B-set identical keys are removed, the remaining keys can only be
					// in B. In the end, all keys that are not in A are added to the
					// differing keys.
					keysB.remove(keyA);
				}
				else
				{
					// There is no corresponding key in the second set
					diffDetails.addDifferingKey(keyA);
					differs = true;
				}
			}
			
			// Diffs
			for(Object keyB : keysB)
			{
				diffDetails.addDifferingKey(keyB);
				differs = true;
			}
			
			// Example: A {x=1, y=2} and B {y=3, z=4} give differing keys x, y and z.
			diffDetails.setDiffers(differs);
		}
		else
		{
			throw new IllegalArgumentException(String.format("Only instances of " +
					"java.util.Map are allowed as feature values. " +
					"Class a = %s, Class b = %s", a == null ? null : a.getClass(), 
					b == null ? null : b.getClass()));
		}
		
		return diffDetails;
	}
}
