/*
 * Serves a mark's class and classification references to remote clients. Each getter runs inside a
 * Dispatcher, reads the wrapped Mark through getModelElement, and converts the referenced core
 * object into its remote model element through TestonaRemoteFactory. When the mark has no such
 * reference, the getter returns null.
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.testitems.IMark;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.remoteimpls.model.GlobalSuperTypeImpl;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;

public final class MarkImpl extends GlobalSuperTypeImpl implements IMark {

	private static final long serialVersionUID = 5605865511496708767L;

	public MarkImpl(Mark mark) throws RemoteException {
		super(mark);
	}

	public ITestonaClass getTestonaClass() throws RemoteException {
		Dispatcher d = new Dispatcher() {

			@Override
			protected Object doRun() throws Exception {

				Mark mark = (Mark) getModelElement();

				// A mark without a class reference gives the client null instead of a remote
				// object.
				if (mark.getClassRef() != null) {

					TestonaClass cl = mark.getClassRef();
					ITestonaClass result = (ITestonaClass) TestonaRemoteFactory
							.createRemoteModelElement(cl);

					return result;

				} else {
					return null;
				}
			}
		};

		// The Object from run is cast to the remote type that doRun builds, or stays null.
		return (ITestonaClass) d.run();
	}

	public ITestonaClassification getTestonaClassification()
			throws RemoteException {
		Dispatcher d = new Dispatcher() {

			@Override
			protected Object doRun() throws Exception {

				Mark mark = (Mark) getModelElement();

				// Same pattern as getTestonaClass, applied to the classification reference.
				if (mark.getClassificationRef() != null) {

					TestonaClassification clf = mark.getClassificationRef();
					ITestonaClassification result = (ITestonaClassification) TestonaRemoteFactory
							.createRemoteModelElement(clf);

					return result;

				} else {
					return null;
				}
			}
		};

		return (ITestonaClassification) d.run();
	}

}
