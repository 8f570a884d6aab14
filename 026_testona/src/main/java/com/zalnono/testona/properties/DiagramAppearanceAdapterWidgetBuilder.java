/*
 * Reads every contribution to the diagram appearance extension point, creates each one's adapter,
 * and gives each adapter its own titled group in the properties composite. Adapters that load are
 * kept in contribution order. refresh passes the selected edit part and the selection to each of
 * them. init must run before refresh, or the list is empty and refresh does nothing.
 */
package com.zalnono.testona.properties;

import com.zalnono.shared.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class DiagramAppearanceAdapterWidgetBuilder {
	
	private static final String CONFIGURATION_ID = "com.zalnono.testona.diagram.DiagramAppearanceProperties";
	private final List<IDiagramAppearanceAdapter> adapters = new ArrayList<IDiagramAppearanceAdapter>();
	
	DiagramAppearanceAdapterWidgetBuilder(){
	}
	
	void init(Composite parent){
        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(CONFIGURATION_ID);
        for (IConfigurationElement configElement : config) {
            String name = configElement.getAttribute("name");
            try {
                // If creating the adapter fails, the CoreException is logged, no group is added
                // for that entry, and the loop goes on with the next contribution.
                final IDiagramAppearanceAdapter adapter = (IDiagramAppearanceAdapter)configElement.createExecutableExtension("adapter");
                addComposite(parent, name, adapter);
                adapters.add(adapter);
            }
            catch (CoreException e) {
                Logger.error(e);
            }
        }
	}
	
	private void addComposite(Composite parent,String name,IDiagramAppearanceAdapter adapter){
		Group group = new Group(parent,SWT.SHADOW_NONE);
    	group.setBackground(parent.getBackground());
    	group.setText(name);
    	FillLayout layout = new FillLayout();
    	group.setLayout(layout);
    	// The adapter fills the group with its own controls, and FillLayout sizes them to share
    	// the group's whole area.
    	adapter.init(group, 0);
	}
	
	public void refresh(IGraphicalEditPart editPart,IStructuredSelection selection) {
		for(IDiagramAppearanceAdapter adapter:adapters){
			adapter.refresh(editPart, selection);
		}
	}
}
