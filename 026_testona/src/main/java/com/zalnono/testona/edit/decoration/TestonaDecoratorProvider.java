/*
 * Connects the tree item decorators to GMF's decorator service. provides accepts a request only
 * for a primary graphical edit part that has a notation view and whose semantic element is a
 * TreeItem. createDecorators then installs the folding, anchor and tag icon decorators on that
 * target.
 */
package com.zalnono.testona.edit.decoration;

import com.zalnono.testona.TreeItem;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IPrimaryEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.CreateDecoratorsOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;

public class TestonaDecoratorProvider extends AbstractProvider implements IDecoratorProvider {

    public boolean provides(IOperation operation) {
        if (!(operation instanceof CreateDecoratorsOperation))
            return false;
        IDecoratorTarget decoratorTarget = ((CreateDecoratorsOperation) operation).getDecoratorTarget();
        EditPart ep = decoratorTarget.getAdapter(EditPart.class);
        if (ep instanceof GraphicalEditPart && ep instanceof IPrimaryEditPart) {
            GraphicalEditPart gEP = (GraphicalEditPart) ep;
            // Parts without a notation view are refused before their semantic element is resolved.
            if (gEP.hasNotationView())
                return gEP.resolveSemanticElement() instanceof TreeItem;
        }
        return false;
    }

    public void createDecorators(IDecoratorTarget decoratorTarget) {
        EditPart ep = decoratorTarget.getAdapter(EditPart.class);
        // The cast to GraphicalEditPart relies on provides having accepted only such parts.
        if (ep != null && ep instanceof IPrimaryEditPart) {
            GraphicalEditPart gEP = (GraphicalEditPart) ep;
            if (gEP.hasNotationView()) {
                // Each decorator is registered on the target under its own key.
                decoratorTarget.installDecorator("CTE_FOLDING_DECORATOR", new TestonaFoldingDecorator(decoratorTarget));
                decoratorTarget.installDecorator("CTE_ANCHOR_DECORATOR", new TestonaAnchorDecorator(decoratorTarget));
                decoratorTarget.installDecorator("CTE_TAGICON_DECORATOR", new TestonaTagIconDecorator(decoratorTarget));
            }
        }
    }
}
