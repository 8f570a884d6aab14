/*
 * Remote view of a whole test document. It hands out the root TestGroup and the TestonaTree of the
 * wrapped TestonaObject, each fetched inside a Dispatcher and turned into a stub by
 * TestonaRemoteFactory. Name, id, tags and attributes come from GlobalSuperTypeImpl.
 */
package com.zalnono.testona.server.remoteimpls.model;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.remoteclient.model.ITestonaObject;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaTree;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;

public final class TestonaObjectImpl extends GlobalSuperTypeImpl implements ITestonaObject {

  private static final long serialVersionUID = 8576414145672338071L;

  public TestonaObjectImpl(TestonaObject cteObj) throws RemoteException {
    super(cteObj);
  }

  public ITestGroup getRootTestGroup() throws RemoteException {
    Dispatcher d = new Dispatcher() {
      protected Object doRun() throws Exception {
        // getTestElement is cast to TestGroup, so the root test element must be a group here.
        TestGroup modelRootGroup = (TestGroup)((TestonaObject)getModelElement()).getTestElement();
        return (ITestGroup)TestonaRemoteFactory.createRemoteModelElement(modelRootGroup);
      }
    };
    return (ITestGroup)d.run();
  }

  public ITestonaTree getTree() throws RemoteException {
    Dispatcher d = new Dispatcher() {
      protected Object doRun() throws Exception {
        // The stub comes from the factory on each call; whether it is reused across calls is up to
        // the factory.
        TestonaTree modelTree = ((TestonaObject)getModelElement()).getTree();
        return (ITestonaTree)TestonaRemoteFactory.createRemoteModelElement(modelTree);
      }
    };
    return (ITestonaTree)d.run();
  }
  
}
