/*
 * EMF factory for the manager package. init looks the factory up in the global package registry by
 * namespace URI and falls back to a new instance if the lookup returns null or throws. The package
 * has no instantiable classes, so create rejects every class passed to it.
 */
package com.zalnono.testona.diagram.coloring.manager.impl;

import com.zalnono.testona.diagram.coloring.manager.ManagerFactory;
import com.zalnono.testona.diagram.coloring.manager.ManagerPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ManagerFactoryImpl extends EFactoryImpl implements ManagerFactory {

    public static ManagerFactory init() {
        try {
            ManagerFactory theManagerFactory = (ManagerFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.zalnono.com/cte/diagram/coloring/manager"); 
            if (theManagerFactory != null) {
                return theManagerFactory;
            }
        }
        catch (Exception exception) {
            // A failed registry lookup is only logged, and control falls through to building a
            // fresh factory.
            EcorePlugin.INSTANCE.log(exception);
        }
        return new ManagerFactoryImpl();
    }

    public ManagerFactoryImpl() {
        super();
    }

    public EObject create(EClass eClass) {
        // The package has no instantiable classes.
        switch (eClass.getClassifierID()){
            default:
                // Any classifier ID reaches this branch, including IDs from this package's own
                // interface class.
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    public ManagerPackage getManagerPackage() {
        return (ManagerPackage)getEPackage();
    }

    @Deprecated
    public static ManagerPackage getPackage() {
        return ManagerPackage.eINSTANCE;
    }

}
