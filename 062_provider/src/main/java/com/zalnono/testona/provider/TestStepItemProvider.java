package com.zalnono.testona.provider;

import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.ValidityType;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;

/**
 * This is the item provider adapter for a {@link com.zalnono.testona.TestStep} object.
 */
public class TestStepItemProvider extends TestItemAtomicItemProvider implements IEditingDomainItemProvider,
        IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

    /**
     * This constructs an instance from a factory and a notifier.
     */
    public TestStepItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The cache is cleared on every call, so that name editability follows this step's own
        // reference state. Without that, a list cached for one step would be reused for others.
        itemPropertyDescriptors = null;
        super.getPropertyDescriptors(object);
        return itemPropertyDescriptors;
    }

    /**
     * This returns an image reflecting the validity of the test step.
     */
    @Override
    public Object getImage(Object object) {
        // A null validity would make the switch throw NullPointerException. UNKNOWN and any value
        // not listed fall back to yellow.
        ValidityType validity = ((TestStep) object).getValidity();
        Object image = null;
        switch (validity) {
            case VALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Teststep_green.png"));
                break;
            case INVALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Teststep_red.png"));
                break;
            case UNKNOWN:
            default:
                // This last case has no break. Any case added after it needs one in front of it.
                image = overlayImage(object, getResourceLocator().getImage("full/Teststep_yellow.png"));
        }
        return image;
    }

    /**
     * Add the Name of the test step.
     * This is overwritten, as a reference sequence element's name cannot be edited.
     */
    @Override
    protected void addNamePropertyDescriptor(Object object) {
        // The object must implement TestSequenceElement, or this cast throws ClassCastException.
        boolean isReference = ((TestSequenceElement) object).isReferenceElement();
        // The name can be edited only when the step is not a reference. The field is multi-line,
        // its choices are unsorted, and it uses the generic value image.
        itemPropertyDescriptors.add
            (createItemPropertyDescriptor
                 (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                  getResourceLocator(),
                  getString("_UI_GlobalSuperType_name_feature"),
                  getString("_UI_PropertyDescriptor_description", "_UI_GlobalSuperType_name_feature", "_UI_GlobalSuperType_type"),
                  TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME,
                  !isReference,
                  true,
                  false,
                  ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                  null,
                  null));  
    }
    
    /**
     * This returns the label text for the adapted class.
     */
    @Override
    public String getText(Object object) {
        String label = ((TestStep) object).getName();
        // A null or empty name gives the bare type label. Otherwise the label is the type label,
        // one space, then the name.
        return label == null || label.length() == 0 ? getString("_UI_TestStep_type") : getString("_UI_TestStep_type") + " " + label;
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a
     * viewer notification, which it passes to {@link #fireNotifyChanged}.
     */
    @Override
    public void notifyChanged(Notification notification) {
        // Cached children are refreshed before the notification is forwarded.
        updateChildren(notification);

        // No feature is handled here, so every change is passed on to the superclass.
        switch (notification.getFeatureID(TestStep.class)) {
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
        // A step offers no children beyond the inherited ones.
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

}
