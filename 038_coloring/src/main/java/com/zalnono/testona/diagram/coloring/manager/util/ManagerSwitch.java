/*
 * Type switch over the manager package. doSwitch maps a classifier ID to its case method, and a
 * null result from that case falls back to defaultCase. Only IColoring has a case, and both case
 * methods return null, so a subclass decides what each case yields.
 */
package com.zalnono.testona.diagram.coloring.manager.util;

import com.zalnono.testona.diagram.coloring.manager.IColoring;
import com.zalnono.testona.diagram.coloring.manager.ManagerPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

public class ManagerSwitch<T> extends Switch<T> {

    protected static ManagerPackage modelPackage;

    public ManagerSwitch() {
        if (modelPackage == null) {
            modelPackage = ManagerPackage.eINSTANCE;
        }
    }

    /**
     * The base Switch uses this check to decide whether ID-based dispatch applies to an object's
     * package.
     */
    protected boolean isSwitchFor(EPackage ePackage) {
        return ePackage == modelPackage;
    }

    protected T doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
            case ManagerPackage.ICOLORING: {
                IColoring iColoring = (IColoring)theEObject;
                T result = caseIColoring(iColoring);
                // A null from caseIColoring means the case was not handled, so defaultCase gets
                // its turn.
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default: return defaultCase(theEObject);
        }
    }

    public T caseIColoring(IColoring object) {
        return null;
    }

    public T defaultCase(EObject object) {
        return null;
    }

}
