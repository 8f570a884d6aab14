/*
 * Filters model and notation changes down to those that alter what the outline tree shows, and
 * refreshes the outline once per committed resource set change when any notification qualifies.
 * doRefresh walks the event's notifications and raises a flag on the first match. ADD, REMOVE and
 * SET notifications are checked against specific feature IDs and notifier or declaring types;
 * every other event type is ignored.
 */
package com.zalnono.testona.part.outline;

import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.gmf.runtime.notation.Location;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * Listens for model and diagram changes that must be visible on the Outline
 * Tree.
 */
class OutlineResourceSetListener extends ResourceSetListenerImpl
{
    private TestonaOutline outline;

    public OutlineResourceSetListener(TestonaOutline outline)
    {
        this.outline = outline;
    }

    @Override
    public void resourceSetChanged(ResourceSetChangeEvent event)
    {
        // However many notifications qualify, the outline is refreshed only once per event.
        if (doRefresh(event))
        {
            outline.refreshTreeViewer();
        }
    }

    /**
     * Decides whether the outline tree must be refreshed considering the
     * modifications in resourceSetEvent
     *
     * @param resourceSetEvent
     *            The ResourceSet Event.
     * @return true, if outline must refresh. false otherwise.
     */
    private boolean doRefresh(ResourceSetChangeEvent resourceSetEvent)
    {
        boolean changed = false;
        List<Notification> notifications = resourceSetEvent.getNotifications();
        // The inner break statements leave only the switch, not the loop, so the remaining
        // notifications are still examined after a match; the result does not change, because
        // changed is never reset to false.
        for (Notification notification : notifications)
        {
            switch (notification.getEventType())
            {
                case Notification.ADD:
                    // An added TreeItem counts when it arrives through a reference with feature ID
                    // 4 or 3; feature IDs are numbered within their containing class, and this
                    // test does not check which class declares the reference.
                    if (notification.getFeature() instanceof EReference)
                    {
                        EReference eReference = (EReference) notification.getFeature();
                        if (notification.getNewValue() instanceof TreeItem)
                        {
                            if (eReference.getFeatureID() == 4)
                            {
                                changed = true;
                                break;
                            }

                            if (eReference.getFeatureID() == 3)
                            {
                                changed = true;
                                break;
                            }
                        }
                    }
                    break;

                case Notification.REMOVE:
                    if (notification.getFeature() instanceof EReference)
                    {
                        EReference ref = (EReference) notification.getFeature();

                        // A removal through feature ID 3 counts only when the notifier is a
                        // TreeItem or a TestonaTree; removals from any other notifier are skipped.
                        if (notification.getNotifier() instanceof TreeItem && ref.getFeatureID() == 3)
                        {
                            changed = true;
                            break;
                        }
                        else if (notification.getNotifier() instanceof TestonaTree && ref.getFeatureID() == 3)
                        {
                            changed = true;
                            break;
                        }
                    }
                    break;

                case Notification.SET:
                    if (notification.getFeature() instanceof EAttribute)
                    {
                        EAttribute eAttribute = (EAttribute) notification.getFeature();
                        // A change to attribute ID 1 counts only when the notifier itself is a
                        // TreeItem.
                        if (notification.getNotifier() instanceof TreeItem && eAttribute.getFeatureID() == 1)
                        {
                            changed = true;
                            break;
                        }

                        // A change to Location attribute 0 counts only when the Location sits in a
                        // Node whose element is a TreeItem, so moves of other shapes do not
                        // refresh; the cast relies on the notifier being that Location.
                        if (Location.class.isAssignableFrom(eAttribute.getContainerClass()))
                        {
                            if (eAttribute.getFeatureID() == 0)
                            {
                                Object container = ((Location) notification.getNotifier()).eContainer();
                                if (container instanceof Node && ((Node) container).getElement() instanceof TreeItem)
                                {
                                    changed = true;
                                    break;
                                }
                            }
                        }
                        
                        // Unlike the notifier test above, this checks the class that declares the
                        // attribute, so attribute 5 counts for any class derived from TreeItem.
                        if (TreeItem.class.isAssignableFrom(eAttribute.getContainerClass()))
                        {
                            if (eAttribute.getFeatureID() == 5)
                            {
                                changed = true;
                                break;
                            }
                        }
                        
                        // Fill colour, fill transparency and font colour changes refresh whatever
                        // notation element they belong to.
                        if (NotationPackage.Literals.FILL_STYLE__FILL_COLOR.equals(eAttribute))
                        {
                            changed = true;
                            break;
                        }
                        if (NotationPackage.Literals.FILL_STYLE__TRANSPARENCY.equals(eAttribute))
                        {
                            changed = true;
                            break;
                        }
                        if (NotationPackage.Literals.FONT_STYLE__FONT_COLOR.equals(eAttribute))
                        {
                            changed = true;
                            break;
                        }
                    }
                    if (notification.getFeature() instanceof EReference)
                    {
                        // Deleted
                        EReference eReference = (EReference) notification.getFeature();
                        // Reference ID 3 on a TreeItem going from a TreeItem to null counts as a
                        // deletion, but only while the notifier still has a container; a notifier
                        // that has itself been detached is skipped.
                        if (eReference.getFeatureID() == 3)
                        {
                            if (notification.getOldValue() instanceof TreeItem && notification.getNewValue() == null && notification.getNotifier() instanceof TreeItem)
                            {
                                TreeItem item = (TreeItem) notification.getNotifier();
                                if (item.eContainer() != null)
                                {
                                    changed = true;
                                    break;
                                }
                            }
                            // Reconnected
                            if (notification.getNewValue() instanceof TreeItem && notification.getOldValue() == null && notification.getNotifier() instanceof TreeItem)
                            {
                                changed = true;
                                break;
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return changed;
    }
}
