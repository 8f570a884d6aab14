package com.zalnono.testona.edit.decoration;

import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.AbstractDecorator;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;

/**
 * Base for decorators that redraw on activation and on matching model notifications.
 */
public abstract class TestonaDecorator extends AbstractDecorator implements NotificationListener {

    public TestonaDecorator(IDecoratorTarget decoratorTarget) {
        super(decoratorTarget);
    }


    public void notifyChanged(Notification notification) {
        // an event occured on the semantic element
        Object feature = notification.getFeature();
        // Only notifications whose feature is a structural feature of TestonaPackage.Literals.TREE_ITEM
        // trigger a refresh. All others are ignored.
        if (TestonaPackage.Literals.TREE_ITEM.getEAllStructuralFeatures().contains(feature))
            refresh();

    }


    /**
     * Activation draws the decoration immediately instead of waiting for a notification.
     */
    public void activate() {
        refresh();
    }

    public abstract void refresh();

}
