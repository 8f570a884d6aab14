/*
 * Stand-in for GMF's PropertiesBrowserPage (bundle org.eclipse.gmf.runtime.diagram.ui.properties), written for this
 * project: the tabbed property sheet page of a diagram part.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.views;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class PropertiesBrowserPage extends TabbedPropertySheetPage {

	public PropertiesBrowserPage(ITabbedPropertySheetPageContributor contributor) {
		super(contributor);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
	}
}
