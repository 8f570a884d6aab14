/*
 * Finds the Content Outline view on the active page. If that view's current page is a
 * TestonaOutline with a non-empty selection, it contributes a single separator; otherwise it
 * contributes nothing.
 */
package com.zalnono.testona.menu;

import com.zalnono.testona.part.outline.TestonaOutline;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.views.contentoutline.ContentOutline;

/**
 * Contributes a separator to the context menu while the Testona outline
 * has a non-empty selection.
 *
 */
public class SeparatorItem extends CompoundContributionItem {


    @Override
    protected IContributionItem[] getContributionItems() {
    	
    	TestonaOutline outline = null;
    	IViewReference[] viewRef = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences();
    	
    	IViewReference outlineView = null;
    	// The loop does not stop at the first match, so if several references match the ID
    	// (ignoring case), the last one is used.
    	for (int i=0; i<viewRef.length; i++){
    		if (viewRef[i].getId().equalsIgnoreCase("org.eclipse.ui.views.ContentOutline"))
    			outlineView = viewRef[i];
    	}
    	if (outlineView == null)
    		return new IContributionItem[0];
    		
    	// getView(false) does not create or restore the view, so an outline that is not
    	// instantiated yields null and no separator.
    	ContentOutline cc = (ContentOutline) outlineView.getView(false);

    	if (cc != null && (Object) cc.getCurrentPage() instanceof TestonaOutline){
    		outline = (TestonaOutline) (Object) cc.getCurrentPage();
    	}
    	
    	if (outline == null || outline.getSelection().isEmpty())
    		return new IContributionItem[0];

   		// The MenuManager only collects the separator, and getItems returns it as a one-element
   		// array.
   		MenuManager mm = new MenuManager();
   		mm.setRemoveAllWhenShown(true);
		mm.add(new Separator());
        return mm.getItems();
    }
}
