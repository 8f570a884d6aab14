package com.zalnono.shared.database;

import java.util.List;

/**
 * This is a class to get a ITableEntryAdapter and all linked Objects to it.
 *
 */
public interface ILinkedObjectsEntryPair {
	/**
	 * The entry whose linked objects getLinkedObjects() returns.
	 */
	public ITableEntryAdapter getTableEntry();

	public List<ITableEntryAdapter> getLinkedObjects();

	public Object getLocalObjParent();
}
