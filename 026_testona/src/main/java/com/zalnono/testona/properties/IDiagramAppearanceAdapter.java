package com.zalnono.testona.properties;

import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;

/**
 * An interface for Diagram Appearance Adapters.
 * These provide appearance options for corresponding TreeItems
 * by using the UI's properties Window.
 */
public interface IDiagramAppearanceAdapter {

   /**
    * Initializes the UI.
    * 
    * @param parent The parent component
    */
   void init(Composite parent, int identifier);
   
   /**
    * Sets the correct state for all UI elements.
    * 
    * @param selectedItem The diagrams graphical editPart
    * @param selection The selection
    */
   void refresh(IGraphicalEditPart selectedItem, IStructuredSelection selection);

}
