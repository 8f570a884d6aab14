package com.zalnono.testona.part;

import com.zalnono.testona.edit.actions.DropDownAction;
import com.zalnono.testona.edit.actions.RevertAction;
import com.zalnono.testona.edit.actions.SelectSubTreeAction;
import com.zalnono.testona.part.editor.TestonaEditor;

import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.ArrangeAction;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.CopyAppearancePropertiesAction;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.SelectAllAction;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsMessages;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsPluginImages;
import org.eclipse.gmf.runtime.diagram.ui.internal.properties.Properties;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.action.SubMenuManager;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.EditorActionBars;

/**
 * @generated not
 */
public class TestonaDiagramActionBarContributor extends
		DiagramActionBarContributor {

	protected Class<?> getEditorClass() {
		return TestonaEditor.class;
	}

	protected String getEditorId() {
		return "com.zalnono.testona.part.TestonaDiagramEditorID";
	}

	@Override
	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
		
		//Replace the default zoom item with our own implementation
		bars.getToolBarManager().remove("zoomContributionItem");
		bars.getToolBarManager().insertAfter("showConnectorLabels", new TestonaZoomContributionItem(page));
		
		//Disable the standard diagram save action.
		bars.setGlobalActionHandler(GlobalActionId.SAVE, null);
	
	
		//Now I need to clean up the toolbars and the menus via the bars parameter
		bars.getToolBarManager().remove("lineColorContributionItem");	
		bars.getToolBarManager().remove("routerMenu");
		bars.getToolBarManager().remove("toolbarCopyAppearanceGroup");	
		bars.getToolBarManager().remove("alignMenu");
		bars.getToolBarManager().remove("autoSizeAction");		
		bars.getToolBarManager().remove("compartmentMenu");
		bars.getToolBarManager().remove("hideConnectorLabels");
		bars.getToolBarManager().remove("showConnectorLabels");
		bars.getToolBarManager().remove("selectMenu");
		
		//Replace fill color and font color action
		bars.getToolBarManager().insertAfter("fillColorContributionItem", createFillColorContributionItem(page));
		bars.getToolBarManager().insertAfter("fillColorContributionItem", createFontColorContributionItem(page));
		
		bars.getToolBarManager().remove("fillColorContributionItem");
		bars.getToolBarManager().remove("fontColorContributionItem");
		
		//create my own dynamic action to group all the different selection modes
		DropDownAction selectDDAction= new DropDownAction();
    	SelectAllAction saction = SelectAllAction.createSelectAllShapesAction(page);
		saction.setId("toolbarSelectAllAction");
		saction.setText("Select All");
		saction.setToolTipText("Tree: Select All");
		saction.init();
		addAction(saction);					
		selectDDAction.addAction(saction);
		SelectSubTreeAction sstAction =  new SelectSubTreeAction(page, "Select Subtree");
		sstAction.setId("toolbarSelectSubtreeAction");
		sstAction.setText("Select Subtree");
		sstAction.setToolTipText("Tree: Select Subtree");
		addAction(sstAction);
		sstAction.init();
		selectDDAction.addAction(sstAction);
		bars.getToolBarManager().insertBefore("arrangeMenu", selectDDAction);	

		bars.getToolBarManager().remove("copyAppearancePropertiesAction");	    	
    	CopyAppearancePropertiesAction capa= new CopyAppearancePropertiesAction(page);
    	capa.setToolTipText("Transmit Appearance Properties");
    	bars.getToolBarManager().insertAfter("fillColorContributionItem", capa);
    	addAction(capa);
    	
    	//combine the standard arrange actions (arrange whole treediagram and arrange selected children subtree to a dropdownaction
    	DropDownAction arrangeDDAction= new DropDownAction();
    	ArrangeAction aa = ArrangeAction.createToolbarArrangeAllAction(page);
    	aa.setToolTipText("Tree: Arrange All");
    	aa.setId("arrangeAllAction");
    	aa.setText("Arrange All");
    	aa.init();
    	addAction(aa);
		arrangeDDAction.addAction(aa);
    	ArrangeAction as = ArrangeAction.createToolbarArrangeSelectionAction(page);
    	as.setToolTipText("Tree: Arrange Selection");
    	as.setId("arrangeSelectionAction");
    	as.setText("Arrange Selection");
    	as.init();
    	addAction(as);
		arrangeDDAction.addAction(as);

		bars.getToolBarManager().insertAfter("arrangeMenu", arrangeDDAction);	    	
		
		bars.getToolBarManager().remove("arrangeMenu");	    	
		

		//Clean up the diagram menu of the editor
		if (bars instanceof EditorActionBars) {
			IMenuManager iMenuManager = ((EditorActionBars)bars).getMenuManager();
			if (iMenuManager instanceof SubMenuManager) {
				IContributionItem[] iContributionItems = ((SubMenuManager)iMenuManager).getParent().getItems();
				for (IContributionItem contributionItem : iContributionItems) {
					if (contributionItem instanceof SubContributionItem) {
						SubContributionItem subContributionItem = (SubContributionItem)contributionItem;
						IContributionItem innerContributionItem = subContributionItem.getInnerItem();
						if (innerContributionItem.getId().equalsIgnoreCase(
								"diagramMenu")) {
							IMenuManager menuManager = (IMenuManager)innerContributionItem;
							menuManager.getItems();
							try{
								menuManager.insertAfter("fillColorContributionItem", FillColorContributionItem.createFillColorContributionItem(page));
							}catch(IllegalArgumentException ex){
							}
							menuManager.remove("fillColorContributionItem");
							menuManager.remove("lineColorContributionItem");
							menuManager.remove("lineTypeMenu");
							menuManager.remove("lineWidthMenu");
							menuManager.remove("arrowTypeMenu");
							menuManager.remove("routerMenu");
							menuManager.remove("alignMenu");
							menuManager.remove("textAlignmentMenu");
							menuManager.remove("zorderMenu");
							menuManager.remove("autoSizeAction");
							menuManager.remove("makeSameSizeMenu");
							menuManager.remove("filtersMenu");
							menuManager.remove("copyAppearancePropertiesAction");
							
							SubContributionItem m = (SubContributionItem)menuManager.find("viewMenu");
							IMenuManager menuManagerView = (IMenuManager)m.getInnerItem();
							if (menuManagerView != null) {
    							menuManagerView.remove("viewGridAction");
    							menuManagerView.remove("snapToGridAction");
    							menuManagerView.remove("viewRulerAction");	
    							menuManager.remove("selectMenu");									
							}

					    	Action action = SelectAllAction.createSelectAllShapesAction(page);
					    	action.setId("diagramMenuSelectAllAction");
							MenuManager mm = new MenuManager("Select", action.getImageDescriptor(), "selectMenu");
				    		action.setText("All");
				    		addAction(action);
				    		mm.add(action);
				    		
				    		sstAction =  new SelectSubTreeAction(page, "Subtree");
				    		sstAction.init();
				    		sstAction.setId("diagramMenuSelectSubtreeAction");	
							addAction(sstAction);							
				    		mm.add(sstAction);
				    		
				    		menuManager.insertBefore("arrangeMenu", mm);								
						}
					}
				}
			}
		}
		
		IMenuManager fileMenu = bars.getMenuManager().findMenuUsingPath("file");
		assert fileMenu != null;
		fileMenu.remove("pageSetupAction");
	}
	private FillColorContributionItem createFillColorContributionItem(
			IWorkbenchPage workbenchPage) {
		String propertyName = DiagramUIActionsMessages.PropertyDescriptorFactory_FillColor;
		String toolTipText = "Select Fill Color";
		ImageData basicImageData = DiagramUIActionsPluginImages.DESC_FILL_COLOR.getImageData();
		ImageData disabledBasicImageData = DiagramUIActionsPluginImages.DESC_FILL_COLOR_DISABLED.getImageData();
		return new FillColorContributionItem(workbenchPage, "fillColorContributionItem", Properties.ID_FILLCOLOR, 
			propertyName, toolTipText, basicImageData, disabledBasicImageData);		
	}
	private ColorPropertyContributionItem1 createFontColorContributionItem(
			IWorkbenchPage workbenchPage) {
		String propertyName = DiagramUIActionsMessages.PropertyDescriptorFactory_FontColor;
		String toolTipText = "Select Font Color";
		ImageData basicImageData = DiagramUIActionsPluginImages.DESC_FONT_COLOR.getImageData();
		ImageData disabledBasicImageData = DiagramUIActionsPluginImages.DESC_FONT_COLOR_DISABLED.getImageData();
		return new ColorPropertyContributionItem1(workbenchPage, "fontColorContributionItem", Properties.ID_FONTCOLOR, 
			propertyName, toolTipText, basicImageData, disabledBasicImageData);		
	}

	@Override
	public void setActiveEditor(IEditorPart editor) {
		IActionBars actionBars = getActionBars();
		if (actionBars == null) {
			return;
		}
		IAction revertAction = new RevertAction(actionBars);
		actionBars.setGlobalActionHandler(ActionFactory.REVERT.getId(),
				revertAction);
		actionBars.updateActionBars();
		super.setActiveEditor(editor);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
