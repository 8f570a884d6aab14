/*
 * Extends the diagram colors-and-fonts property section by hiding its line color button and adding
 * groups from contributed appearance adapters. The groups are built after the standard controls,
 * and each refresh updates them with the current selection.
 */
package com.zalnono.testona.properties;

import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance.DiagramColorsAndFontsPropertySection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;

public class DiagramPartAppearance extends DiagramColorsAndFontsPropertySection {
	
	DiagramAppearanceAdapterWidgetBuilder widgetBuilder = new DiagramAppearanceAdapterWidgetBuilder();

	@Override
	protected Composite createFontsGroup(Composite parent) {
		Composite toolBar = super.createFontsGroup(parent);
		// lineColorButton is hidden
		lineColorButton.setVisible(false);
		return toolBar;
	}

	public void refresh() {
		super.refresh();
		// Adapters are refreshed only while the section is not disposed, and only after the
		// standard controls have been refreshed.
		if(!isDisposed())
			widgetBuilder.refresh((IGraphicalEditPart) getPrimarySelection(), (IStructuredSelection) getSelection());
	}



	@Override
	protected void initializeControls(Composite composite) {
		super.initializeControls(composite);
		widgetBuilder.init(composite);
	}

}
