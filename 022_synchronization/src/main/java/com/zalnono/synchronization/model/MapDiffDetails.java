/*
 * Adds to the differ flag a set of keys whose entries differ; the set ignores duplicate keys, and
 * getDifferingKeys hands out a copy, so callers cannot change the stored set.
 */
package com.zalnono.synchronization.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Contains the keys of all keys that are differing.
 */
public class MapDiffDetails extends DefaultDiffDetails
{
	private Set<Object> differingKeys = new HashSet<Object>();
	
	public void addDifferingKey(Object key)
	{
		differingKeys.add(key);
	}
	
	public void removeDifferingKey(Object key)
	{
		differingKeys.remove(key);
	}
	
	public Set<Object> getDifferingKeys()
	{
		return new HashSet<Object>(differingKeys);
	}
	
	@Override
	public String toString()
	{
		return "Differing keys: " + differingKeys;
	}
}
