package com.zalnono.testona.qualitycenter.view;

import com.zalnono.testona.qualitycenter.model.QCTestStep;
import com.zalnono.testona.qualitycenter.model.Test;
import com.zalnono.testona.qualitycenter.model.TestFolder;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.swt.graphics.Image;

/**
 * This class is used to adapt the {@link com.zalnono.synchronization.model.Element} instances so that custom icons
 * can be shown for them
 */
public class ElementImageAdapterFactory implements IAdapterFactory {

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Only Image adapters are produced; any other requested type yields null.
		if (adapterType != Image.class) {
			return null;
		}
		// Test, TestFolder and QCTestStep each get a fixed icon from the plugin activator; any
		// other object, including null, falls through to null.
		if (adaptableObject instanceof Test) {
			return com.zalnono.testona.qualitycenter.Activator.getImage(Images.TEST);
		} else if (adaptableObject instanceof TestFolder) {
			return com.zalnono.testona.qualitycenter.Activator.getImage(Images.TSUITE);
		} else if (adaptableObject instanceof QCTestStep) {
			return com.zalnono.testona.qualitycenter.Activator.getImage(Images.PUBLIC_CO);
		}
		return null;
	}

	@Override
	public Class[] getAdapterList() {
		// Lists Image.class, the only type getAdapter answers.
		return new Class[]{Image.class};
	}
}
