package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.remoteclient.model.testitems.ITestItem;

import java.rmi.RemoteException;

/**
 * Impl-Superclass for ITestGroupElement s, which is already a subclass of
 * <code>TestItemImpl</code>
 * 
 */
public abstract class TestGroupElementImpl extends TestItemImpl implements
		ITestItem {

	private static final long serialVersionUID = 3619345118584704471L;

	/**
	 * Protected, so instances come only through concrete subclasses such as TestCaseImpl.
	 */
	protected TestGroupElementImpl(TestItem testItem) throws RemoteException {
		super(testItem);
	}

}
