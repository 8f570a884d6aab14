package com.zalnono.testona.provider;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.ValidityType;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a {@link com.zalnono.testona.TestCase} object.
 */
public class TestCaseItemProvider extends TestItemAtomicItemProvider implements IEditingDomainItemProvider,
        IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

    /**
     * This constructs an instance from a factory and a notifier.
     */
    public TestCaseItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The list is built once, on the first call, and kept in the inherited field. Every later
        // call returns that same list, so its contents cannot depend on the state of the object
        // passed in.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This returns an image reflecting the validity of the test case.
     */
    @Override
    public Object getImage(Object object) {
        // A null validity would make the switch throw NullPointerException, so every test case
        // must carry a validity value.
        ValidityType validity = ((TestCase) object).getValidity();
        Object image = null;
        switch (validity) {
            case VALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Testcase_green.png"));
                break;
            case INVALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Testcase_red.png"));
                break;
            // UNKNOWN and any value not listed above all get the yellow icon.
            case UNKNOWN:
            default:
                image = overlayImage(object, getResourceLocator().getImage("full/Testcase_yellow.png"));
                break;
        }
        return image;
    }

    /**
     * This returns the label text for the adapted class.
     */
    @Override
    public String getText(Object object) {
        String label = ((TestCase) object).getName();
        // A null or empty name gives the bare type label. Otherwise the label is the type label,
        // one space, then the name.
        return label == null || label.length() == 0 ? getString("_UI_TestCase_type") : getString("_UI_TestCase_type") + " "
                + label;
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a
     * viewer notification, which it passes to {@link #fireNotifyChanged}.
     */
    @Override
    public void notifyChanged(Notification notification) {
        // Cached children are refreshed before the notification is forwarded, so viewers read
        // current children.
        updateChildren(notification);

        // No feature is handled here, so every change is passed on to the superclass.
        switch (notification.getFeatureID(TestCase.class)) {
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
        // No children are added beyond those the superclass offers.
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

}
