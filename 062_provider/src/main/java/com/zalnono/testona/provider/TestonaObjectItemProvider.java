package com.zalnono.testona.provider;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zalnono.testona.TestonaObject} object, the
 * root of a file: its children are the tree and the test element.
 */
public class TestonaObjectItemProvider extends GlobalSuperTypeItemProvider {
	/**
	 * This constructs an instance from a factory and a notifier.
	 */
	public TestonaObjectItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This specifies how to implement {@link #getChildren}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(TestonaPackage.Literals.TESTONA_OBJECT__TREE);
			childrenFeatures.add(TestonaPackage.Literals.TESTONA_OBJECT__TEST_ELEMENT);
		}
		return childrenFeatures;
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		return getString("_UI_TestonaObject_type");
	}

	/**
	 * A new tree or test element refreshes the content.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(TestonaObject.class)) {
			case TestonaPackage.TESTONA_OBJECT__TREE:
			case TestonaPackage.TESTONA_OBJECT__TEST_ELEMENT:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

}
