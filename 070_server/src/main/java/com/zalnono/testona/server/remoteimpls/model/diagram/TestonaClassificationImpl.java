/*
 * Exposes a classification node of the tree to remote clients. Which typed overloads exist decides
 * what is allowed: children may only be classes, and a parent may be a class or a composition.
 * Each overload forwards to the tree item base.
 */
package com.zalnono.testona.server.remoteimpls.model.diagram;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaComposition;
import com.zalnono.testona.remoteclient.model.generator.IArcs;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;

import java.rmi.RemoteException;

/**
 * Corresponds to the Model interface {@link TestonaClassification}. It follows
 * that the semantics of this class are the same as the ones for the model
 * interface.
 */
public final class TestonaClassificationImpl extends TreeItemImpl implements ITestonaClassification {
	private static final long serialVersionUID = 6630457318468394445L;

	public TestonaClassificationImpl(TestonaClassification testonaClassification) throws RemoteException {
		super(testonaClassification);
	}

	public void addChild(ITestonaClass cteClass) throws RemoteException {
		super.addChild(cteClass);
	}

	/**
	 * Both setParent overloads reach the same base method; only the accepted argument types
	 * differ.
	 */
	public void setParent(ITestonaClass parent) throws RemoteException {
		super.setParent(parent);
	}

	public void setParent(ITestonaComposition parent) throws RemoteException {
		super.setParent(parent);
	}

	/**
	 * Finds the tag of type "Arcs" on the classification and, inside a Dispatcher, returns the
	 * remote wrapper the factory creates for it.
	 */
	public IArcs getArcs() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				Arcs arcs = (Arcs) getModelElement().getTagByType("Arcs");
				return (IArcs) TestonaRemoteFactory.createRemoteModelElement(arcs);
			}
		};
		return (IArcs) d.run();
	}

}
