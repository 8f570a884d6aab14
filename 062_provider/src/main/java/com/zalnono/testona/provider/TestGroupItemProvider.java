package com.zalnono.testona.provider;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.ValidityType;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zalnono.testona.TestGroup} object.
 */
public class TestGroupItemProvider extends TestElementItemProvider implements IEditingDomainItemProvider,
        IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
    
    /**
     * This constructs an instance from a factory and a notifier.
     */
    public TestGroupItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The list is built once, on the first call, and cached. The same list serves every group.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
     * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
     * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
     */
    @Override
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
        // Built lazily once. The test items feature is appended after the inherited child
        // features, so it adds to them.
        if (childrenFeatures == null) {
            super.getChildrenFeatures(object);
            childrenFeatures.add(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS);
        }
        return childrenFeatures;
    }

    /**
     * This returns the feature to use for adding the given child.
     */
    @Override
    protected EStructuralFeature getChildFeature(Object object, Object child) {
        return super.getChildFeature(object, child);
    }

    /**
     * This returns an image reflecting the validity of the test group.
     */
    @Override
    public Object getImage(Object object) {
        // A null validity would make the switch throw NullPointerException. UNKNOWN and any value
        // not listed fall back to yellow.
        ValidityType validity = ((TestGroup) object).getValidity();
        Object image = null;
        switch (validity) {
            case VALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Testgroup_green.png"));
                break;
            case INVALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Testgroup_red.png"));
                break;
            case UNKNOWN:
            default:
                image = overlayImage(object, getResourceLocator().getImage("full/Testgroup_yellow.png"));
                break;
        }
        return image;
    }

    /**
     * This returns the label text for the adapted class.
     */
    @Override
    public String getText(Object object) {
        String label = ((TestGroup) object).getName();
        // A null or empty name gives the bare type label. Otherwise the label is the type label,
        // one space, then the name.
        return label == null || label.length() == 0 ? getString("_UI_TestGroup_type") : getString("_UI_TestGroup_type") + " "
                + label;
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a
     * viewer notification, which it passes to {@link #fireNotifyChanged}.
     */
    @Override
    public void notifyChanged(Notification notification) {
        // Cached children must be updated before the viewer is told to refresh.
        updateChildren(notification);

        // Cases match the numeric feature ID, so they must follow the model's feature numbering.
        switch (notification.getFeatureID(TestGroup.class)) {
        // the test items of the group changed
        case TestonaPackage.TEST_GROUP__TEST_ITEMS:
            // This refreshes the group's content but not its label. The return keeps the
            // superclass from handling the same notification a second time.
            fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
            return;
        default:
            super.notifyChanged(notification);
            break;
        }
    }

    /**
     * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this
     * object.
     */
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        // Inherited descriptors come first, then the three child kinds below, in this order.
        super.collectNewChildDescriptors(newChildDescriptors, object);

        // A group may hold test cases, test sequences and nested test groups. Each call creates
        // fresh prototype instances.
        newChildDescriptors
            .add(createChildParameter(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS, TestonaFactory.eINSTANCE.createTestCase()));

        newChildDescriptors.add(createChildParameter(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS,
            TestonaFactory.eINSTANCE.createTestSequence()));

        newChildDescriptors.add(createChildParameter(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS,
            TestonaFactory.eINSTANCE.createTestGroup()));
    }

}
