/*
 * Shared base for commands that create tree items; it gives subclasses access to the created
 * element and a check for name clashes among siblings.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.type.core.commands.EditElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public abstract class TreeItemCreateCommand extends EditElementCommand {
    protected TreeItem parent;

    protected TreeItemCreateCommand(String label, EObject elementToEdit, IEditCommandRequest request) {
        super(label, elementToEdit, request);
    }

    /**
     * The result is read from the request, so this is only meaningful when the request is a
     * CreateElementRequest that has already produced its element.
     */
    public EObject getNewElement() {
        return ((CreateElementRequest) getRequest()).getNewElement();
    }

    /**
     * Checks only the direct contents of parent, and compares case-sensitively. A null childName
     * never collides, because equals(null) is false.
     */
    protected boolean collides(String childName, TestonaTree parent) {
        for (EObject eo : parent.eContents())
            if (eo instanceof TreeItem && ((TreeItem) eo).getName().equals(childName)) return true;

        return false;
    }
}
