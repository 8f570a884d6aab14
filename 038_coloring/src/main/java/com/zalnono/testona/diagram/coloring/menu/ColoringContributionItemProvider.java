/*
 * Supplies the custom coloring menu contribution for GMF's contribution item service. For the id
 * "coloring" while a TestonaEditor is active, it builds a ColoringMenuContributionItem bound to
 * that editor, with a new ChangeColoringHandler, the preference default color and the subtree
 * label. Any other id, or any other active editor, yields null.
 */
package com.zalnono.testona.diagram.coloring.menu;

import com.zalnono.testona.diagram.coloring.commands.ChangeColoringHandler;
import com.zalnono.testona.diagram.coloring.preferences.ColoringPreferences;
import com.zalnono.testona.part.editor.TestonaEditor;

import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.AbstractContributionItemProvider;
import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IEditorPart;

public class ColoringContributionItemProvider extends AbstractContributionItemProvider {
    
    private static final String COLORING_ITEM_ID = "coloring";
    
    @Override
    protected IContributionItem createCustomContributionItem(
        String customId, 
      IWorkbenchPartDescriptor targetPartDescriptor)
    {
      // The editor is read from the part's page at request time rather than being cached.
      IEditorPart editor = targetPartDescriptor.getPartPage().getActiveEditor();
      if (!(editor instanceof TestonaEditor))
        return null;
      TestonaEditor testonaEditor = (TestonaEditor) editor;
      
      switch (customId)
      {
      case COLORING_ITEM_ID:
        return new ColoringMenuContributionItem(
            customId, 
            testonaEditor, 
            new ChangeColoringHandler(), 
            ColoringPreferences.INSTANCE.getDefaultColor(), 
            ColoringMenuContributionItem.SUBTREE_LABEL);
      default:
        return null;
      }
    }
    
    
      
}
