/*
 * Stand-in for GMF's AbstractNotationPropertiesSection (bundle org.eclipse.gmf.runtime.diagram.ui.properties),
 * written for this project: a section on the notation views of the selected edit parts; its controls are made by
 * initializeControls.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections;

import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public abstract class AbstractNotationPropertiesSection extends AbstractModelerPropertySection {

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		initializeControls(parent);
	}

	protected abstract void initializeControls(Composite parent);

	/**
	 * @return the primary selection where it is an edit part on a view, else <code>null</code>
	 */
	public IGraphicalEditPart getSingleInput() {
		Object first = getInput().isEmpty() ? null : getInput().get(0);
		return first instanceof IGraphicalEditPart ? (IGraphicalEditPart) first : null;
	}
}
