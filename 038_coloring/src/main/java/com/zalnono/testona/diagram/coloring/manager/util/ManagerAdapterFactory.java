/*
 * Adapter factory for manager-package objects. createAdapter sends the target through a
 * ManagerSwitch, which routes IColoring instances to createIColoringAdapter and everything else to
 * createEObjectAdapter. Both hooks return null, so no adapter is produced unless a subclass
 * overrides them.
 */
package com.zalnono.testona.diagram.coloring.manager.util;

import com.zalnono.testona.diagram.coloring.manager.IColoring;
import com.zalnono.testona.diagram.coloring.manager.ManagerPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class ManagerAdapterFactory extends AdapterFactoryImpl {

    /**
     * Shared by all instances and filled on first construction.
     */
    protected static ManagerPackage modelPackage;

    public ManagerAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = ManagerPackage.eINSTANCE;
        }
    }

    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        // Any EObject whose class belongs to this package qualifies; every other kind of object is
        // rejected.
        if (object instanceof EObject) {
            return ((EObject)object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    protected ManagerSwitch<Adapter> modelSwitch =
        new ManagerSwitch<Adapter>() {
            @Override
            public Adapter caseIColoring(IColoring object) {
                return createIColoringAdapter();
            }
            @Override
            public Adapter defaultCase(EObject object) {
                return createEObjectAdapter();
            }
        };

    public Adapter createAdapter(Notifier target) {
        // The cast requires the target to be an EObject; any other notifier throws
        // ClassCastException.
        return (Adapter)modelSwitch.doSwitch((EObject)target);
    }

    public Adapter createIColoringAdapter() {
        return null;
    }

    public Adapter createEObjectAdapter() {
        return null;
    }

}
