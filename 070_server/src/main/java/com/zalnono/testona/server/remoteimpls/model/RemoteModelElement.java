/*
 * Base for remote stubs. It holds the EMF model object a stub stands for, is exported over RMI by
 * the UnicastRemoteObject constructor, and keeps ModelCache in step when that object is replaced.
 */
package com.zalnono.testona.server.remoteimpls.model;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class RemoteModelElement extends UnicastRemoteObject {

  private static final long serialVersionUID = 5748026570728148976L;
  
  private EObject modelElement;
  
  public RemoteModelElement(EObject modelElement) throws RemoteException {
    this.modelElement = modelElement;
  }

  public EObject getModelElement() {
    return modelElement;
  }

  public void setModelElement(EObject modelElement) {
    // The cache is updated before the field changes, while the old object is still at hand to be
    // replaced.
    ModelCache.replaceModel(this.modelElement, modelElement);
    this.modelElement = modelElement;
  }
  
  public TestonaObject getTestonaObject() {
    // Walks up the containment chain to the topmost container; null is returned when that root is
    // not a TestonaObject.
    EObject root = EcoreUtil.getRootContainer(this.getModelElement());
    if (root instanceof TestonaObject) {
      return (TestonaObject)root;    
    }
    else {
      return null;
    }
  }
  
}
