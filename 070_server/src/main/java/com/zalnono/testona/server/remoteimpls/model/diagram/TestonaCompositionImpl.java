/*
 * Exposes a composition node of the tree to remote clients. It reports whether it is the tree's
 * root, accepts compositions or classifications as children, and accepts a composition or a class
 * as parent, with each overload forwarding to the tree item base.
 */
package com.zalnono.testona.server.remoteimpls.model.diagram;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaComposition;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;

public final class TestonaCompositionImpl extends TreeItemImpl implements ITestonaComposition {
	private static final long serialVersionUID = 3711048989929484524L;

	public TestonaCompositionImpl(TestonaComposition testonaComposition) throws RemoteException {
		super(testonaComposition);
	}

	/**
	 * Reads the model's root flag inside a Dispatcher; this is the same model flag
	 * TestonaTreeImpl.removeItem checks before deleting.
	 */
	public boolean isRoot() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				TestonaComposition modelTestonaComposition = (TestonaComposition) getModelElement();
				return modelTestonaComposition.isRoot();
			}
		};
		return (Boolean) d.run();
	}

	public void addChild(ITestonaComposition cteComposition) throws RemoteException {
		super.addChild(cteComposition);
	}

	public void addChild(ITestonaClassification cteClassification) throws RemoteException {
		super.addChild(cteClassification);
	}

	public void setParent(ITestonaComposition parent) throws RemoteException {
		super.setParent(parent);
	}

	public void setParent(ITestonaClass parent) throws RemoteException {
		super.setParent(parent);
	}
}
