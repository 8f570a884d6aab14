/*
 * Stand-in for GMF's IconService (bundle org.eclipse.gmf.runtime.common.ui.services), written for this project: the
 * icon of an element from the icon providers (extension point
 * org.eclipse.gmf.runtime.common.ui.services.iconProviders, or addProvider).
 */
package org.eclipse.gmf.runtime.common.ui.services.icon;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.swt.graphics.Image;

public class IconService extends Service {

	private static final IconService INSTANCE = new IconService();

	protected IconService() {
		super("org.eclipse.gmf.runtime.common.ui.services.iconProviders"); //$NON-NLS-1$
	}

	public static IconService getInstance() {
		return INSTANCE;
	}

	public Image getIcon(IAdaptable hint) {
		return getIcon(hint, 0);
	}

	public Image getIcon(IAdaptable hint, int options) {
		return (Image) executeUnique(new GetIconOperation(hint, options));
	}
}
