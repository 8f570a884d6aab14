package com.zalnono.testona.remoteclient.model.testitems;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Atomic test items are the leaf elements within all hierarchically organized groups of test items.
 * They contain marks, which define their effect.
 */
public interface IAtomicTestItem extends ITestItem {

	/**
	 * Returns a view of the marks applied to this test item.
	 * 
	 * @return List of marks
	 * @throws RemoteException 
	 */	
	public List<IMark> getMarks() throws RemoteException;
	
	/**
	 * Removes a mark from this test item, if it was previously set.
	 * 
	 * @param mark - mark to be removed
	 * @return True if successful. If the mark was not applied to this test item before, it will return False.
	 * @throws RemoteException 
	 */	
	public boolean removeMark(IMark mark) throws RemoteException;	
}
