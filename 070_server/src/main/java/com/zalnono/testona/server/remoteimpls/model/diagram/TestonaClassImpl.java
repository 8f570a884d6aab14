/*
 * Exposes a class node of the tree to remote clients. The typed addChild and setParent overloads
 * pass straight to the tree item base, so the remote interface accepts only compositions and
 * classifications as children and only a classification as parent. Reads of the class's
 * priority-generator and ECP tags go through a Dispatcher. The ECP flag is written inside a "Set
 * Properties" command.
 */
package com.zalnono.testona.server.remoteimpls.model.diagram;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaComposition;
import com.zalnono.testona.remoteclient.model.generator.IPriorityGen;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;

import java.rmi.RemoteException;

/**
 * Remote representation of a Testona Class, backed by the model element
 * {@link TestonaClass}. The meaning and semantics of the class are the same as
 * for the model element.
 */
public final class TestonaClassImpl extends TreeItemImpl implements ITestonaClass {
	private static final long serialVersionUID = 1154816082427895992L;

	public TestonaClassImpl(TestonaClass testonaClass) throws RemoteException {
		super(testonaClass);
	}
	/**
	 * There is one overload per allowed child type, and each forwards to the shared base
	 * implementation unchanged.
	 */
	public void addChild(ITestonaComposition cteComposition) throws RemoteException {
		super.addChild(cteComposition);
	}

	public void addChild(ITestonaClassification cteClassification) throws RemoteException {
		super.addChild(cteClassification);
	}

	public void setParent(ITestonaClassification parent) throws RemoteException {
		super.setParent(parent);
	}	
	
	public TestonaClass getModelElement() {
		return (TestonaClass) super.getModelElement();
	};
	/**
	 * Looks up the tag of type "PriorityGen" on the class and returns the remote object the
	 * factory builds for it, not the model tag itself.
	 */
	public IPriorityGen getPriorityGenWeights() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				TestonaPriorityGenTag modelTag = (TestonaPriorityGenTag) getModelElement().getTagByType("PriorityGen");
				IPriorityGen remoteTag = (IPriorityGen)TestonaRemoteFactory.createRemoteModelElement(modelTag);
				return remoteTag;
			}
		};
		return (IPriorityGen) d.run();
	}

	public boolean getEcpValid() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				EcpTag modelTag = (EcpTag) getModelElement().getTagByType("EcpTag");
				return modelTag.getValid();
			}
		};
		return (Boolean) d.run();
	}

	/**
	 * Changes the valid flag on the class's "EcpTag" tag, which is the same tag getEcpValid reads
	 * back.
	 */
	public void setEcpValid(final boolean valid) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Set Properties", getModelElement()) {
			protected Object doExecute() throws Exception {
				EcpTag modelTag = (EcpTag) getModelElement().getTagByType("EcpTag");
				modelTag.setValid(valid);
				return null;
			}
		};
		d.execute();
	}

}
