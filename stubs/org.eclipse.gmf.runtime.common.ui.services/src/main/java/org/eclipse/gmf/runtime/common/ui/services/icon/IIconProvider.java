/*
 * Stand-in for GMF's IIconProvider (bundle org.eclipse.gmf.runtime.common.ui.services), written for this project:
 * a provider of the icon service.
 */
package org.eclipse.gmf.runtime.common.ui.services.icon;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.swt.graphics.Image;

public interface IIconProvider extends IProvider {

	/**
	 * @return the icon of the element the hint stands for, or <code>null</code>
	 */
	Image getIcon(IAdaptable hint, int flags);
}
