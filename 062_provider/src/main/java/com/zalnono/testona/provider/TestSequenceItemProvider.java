package com.zalnono.testona.provider;

import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.ValidityType;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zalnono.testona.TestSequence} object.
 */
public class TestSequenceItemProvider extends TestElementItemProvider implements IEditingDomainItemProvider,
        IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
    
    /**
     * This constructs an instance from a factory and a notifier.
     */
    public TestSequenceItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The cache is cleared on every call, because the descriptor set depends on whether this
        // object is a reference element. A kept list would carry an earlier object's layout over
        // to this one.
        itemPropertyDescriptors = null;
        // This must run before the reference descriptor is added, because it recreates the list
        // that the next call appends to.
        super.getPropertyDescriptors(object);
        addSequenceReferencePropertyDescriptor(object);
        return itemPropertyDescriptors;
    }

    /**
     * This adds a property descriptor for the Sequence Reference feature.
     */
    protected void addSequenceReferencePropertyDescriptor(Object object) {
        // The object must implement TestSequenceElement, or this cast throws ClassCastException.
        boolean isReference = ((TestSequenceElement) object).isReferenceElement();
        // Only reference elements show the sequence reference.
        if (isReference) {
            // The descriptor is not settable and not multi-line, its choices are sorted, and it
            // has no image, category or filter flags. It is shown read-only.
            itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                    (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                     getResourceLocator(),
                     getString("_UI_TestSequence_sequenceReference_feature"),
                     getString("_UI_PropertyDescriptor_description", "_UI_TestSequence_sequenceReference_feature", "_UI_TestSequence_type"),
                     TestonaPackage.Literals.TEST_SEQUENCE__SEQUENCE_REFERENCE,
                     false,
                     false,
                     true,
                     null,
                     null,
                     null));
        }
    }

    /**
     * Add the Name of the test sequence.
     * This is overwritten, as a reference sequence element's name cannot be edited.
     */
    @Override
    protected void addNamePropertyDescriptor(Object object) {
        // The same cast applies here: the object must be a TestSequenceElement.
        boolean isReference = ((TestSequenceElement) object).isReferenceElement();
        // The name can be edited only when the element is not a reference. The field is
        // multi-line, its choices are unsorted, and it uses the generic value image.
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
     * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
     * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
     * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
     */
    @Override
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
        // Built lazily once. The elements feature is appended after the inherited child features.
        if (childrenFeatures == null) {
            super.getChildrenFeatures(object);
            childrenFeatures.add(TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS);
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
     * This returns an image reflecting the validity of the test sequence.
     */
    @Override
    public Object getImage(Object object) {
        // A null validity would make the switch throw NullPointerException. UNKNOWN and any value
        // not listed fall back to yellow.
        ValidityType validity = ((TestSequence) object).getValidity();
        Object image = null;
        switch (validity) {
            case VALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Testsequence_green.png"));
                break;
            case INVALID:
                image = overlayImage(object, getResourceLocator().getImage("full/Testsequence_red.png"));
                break;
            case UNKNOWN:
            default:
                image = overlayImage(object, getResourceLocator().getImage("full/Testsequence_yellow.png"));
                break;
        }
        return image;
    }

    /**
     * This returns the label text for the adapted class.
     */
	@Override
	public String getText(Object object) {
		String label = ((TestSequence) object).getName();
		// A null or empty name gives the bare type label. Otherwise the label is the type label,
		// one space, then the name.
		return label == null || label.length() == 0 ? getString("_UI_TestSequence_type")
				: getString("_UI_TestSequence_type") + " " + label;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to
	 * update any cached children and by creating a viewer notification, which
	 * it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Cases match the numeric feature ID, so they must follow the model's feature numbering.
		switch (notification.getFeatureID(TestSequence.class)) {
		// the elements of the sequence changed
		case TestonaPackage.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS:
			// This refreshes content without a label update. The return keeps the superclass from
			// handling the same notification again.
			fireNotifyChanged(new ViewerNotification(notification,
					notification.getNotifier(), true, false));
			return;
		default:
			super.notifyChanged(notification);
			break;
		}
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the
	 * children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// A sequence may hold nested test sequences and test steps. They are offered after the
		// inherited descriptors, in this order.
		super.collectNewChildDescriptors(newChildDescriptors, object);

		newChildDescriptors
				.add(createChildParameter(
						TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS,
						TestonaFactory.eINSTANCE.createTestSequence()));

		newChildDescriptors.add(createChildParameter(
				TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS,
				TestonaFactory.eINSTANCE.createTestStep()));
	}

}
