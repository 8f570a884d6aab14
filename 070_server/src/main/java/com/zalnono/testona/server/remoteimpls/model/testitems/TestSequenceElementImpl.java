/*
 * Base type for test items that can sit inside a test sequence, such as test steps. Its
 * constructor only hands the item up to TestItemImpl.
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.remoteclient.model.testitems.ITestSequenceElement;

import java.rmi.RemoteException;

public abstract class TestSequenceElementImpl extends TestItemImpl implements
		ITestSequenceElement {

	private static final long serialVersionUID = 3404754921809791465L;

	protected TestSequenceElementImpl(TestItem testItem)throws RemoteException{
		super(testItem);
	}
}
