/*
 * Serves icons for model elements to GMF's icon service by looking up the hint in
 * TestonaElementTypes.
 */
package com.zalnono.testona.providers;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.ui.services.icon.GetIconOperation;
import org.eclipse.gmf.runtime.common.ui.services.icon.IIconProvider;
import org.eclipse.swt.graphics.Image;

public class TestonaIconProvider extends AbstractProvider implements IIconProvider {
	
	public TestonaIconProvider() {
	}

	public Image getIcon(IAdaptable hint, int elementType) {
		return TestonaElementTypes.getImage(hint);
	}

	/**
	 * Runs the icon operation against this provider, which calls getIcon, and claims the operation
	 * only when that call yields an image.
	 */
	public boolean provides(IOperation operation) {
		if (operation instanceof GetIconOperation) {
			if (((GetIconOperation) operation).execute(this) != null)
				return true;
			return false;
		}

		return false;
	}

}
