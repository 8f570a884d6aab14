/*
 * Builds the right-click menu for the diagram editor and its outline by letting GMF contribute its
 * standard items and then pruning and adjusting them. The selection is read from the workbench
 * window's selection service. Helper predicates classify it as only edges, the tree, or a root or
 * subtree-root node, and that decides which entries stay visible or enabled. The host part's
 * global delete handler takes the place of GMF's own delete entries, copy, cut and paste gain
 * accelerator text, and a Rename entry is added. The stored part is cleared on dispose.
 */
package com.zalnono.testona.part;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.handler.RenameHandler;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.ContributionItemService;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramContextMenuProvider;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.ContentOutline;

/**
 * Diagram editor context menu provider.
 */
public class DiagramEditorContextMenuProvider extends DiagramContextMenuProvider
{

    /**
     * Either a TestonaEditor or, for the outline, a part that buildContextMenu casts to
     * ContentOutline. It is used to reach the selection service and the action bars.
     */
    private IWorkbenchPart part;

    public IWorkbenchPart getPart()
    {
        return part;
    }

    private IMenuManager contextMenu = null;

    public IMenuManager getContextMenu()
    {
        return contextMenu;
    }

    /**
     * Sets ContextMenuProvider for the given part and viewer.
     * 
     * @param part
     *            The DiagramEditor or TestonaOutline.
     * @param viewer
     *            The EditPartViewer used in DiagramEditor or TestonaOutline part.
     */
    public DiagramEditorContextMenuProvider( IWorkbenchPart part, EditPartViewer viewer )
    {
        super( part, viewer );
        this.part = part;
    }

    /**
     * see DiagramContextMenuProvider
     */
    @Override
    public void dispose()
    {
        super.dispose();
        part = null;
        contextMenu = null;
    }

    /**
     * Falls back to an empty selection after dispose, or when the part has no workbench window or
     * selection service, so the result is never null.
     */
    protected ISelection getSelection()
    {
        ISelection selection = null;
        ISelectionService selectionService = null;
        if ( part != null && part.getSite().getWorkbenchWindow() != null )
        {
            selectionService = part.getSite().getWorkbenchWindow().getSelectionService();
        }
        if ( selectionService != null )
        {
            selection = selectionService.getSelection();
        }
        return selection != null ? selection : StructuredSelection.EMPTY;
    }

    protected IStructuredSelection getStructuredSelection()
    {
        ISelection selection = getSelection();
        // A selection that is not structured, such as a text selection, is treated as empty.
        return ( selection instanceof StructuredSelection ) ? (StructuredSelection) selection : StructuredSelection.EMPTY;
    }

    /**
     * Also returns true for an empty selection, since no element fails the check. An empty
     * selection is therefore handled like an edge-only selection.
     */
    private boolean isOnlyEdgeSelected()
    {
        IStructuredSelection structuredSelection = getStructuredSelection();
        List selectedItems = structuredSelection.toList();
        for ( Iterator iterator = selectedItems.iterator(); iterator.hasNext(); )
        {
            Object object = iterator.next();
            if ( !( object instanceof TreeItemParentEditPart ) )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Only the first selected element is checked, so [tree, node] counts as a tree selection. An
     * empty selection also counts as one.
     */
    private boolean isTreeSelected()
    {
        IStructuredSelection structuredSelection = getStructuredSelection();
        List selectedItems = structuredSelection.toList();
        if ( !selectedItems.isEmpty() )
        {
            if ( !( selectedItems.get( 0 ) instanceof TestonaTreeEditPart ) && !( selectedItems.get( 0 ) instanceof TestonaTree ) )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * True if any selected composition part is the model root, or any selected edit part is a
     * subtree root according to EditorHelper. The cut action is disabled based on this.
     */
    private boolean isRootNodeSelected()
    {
        IStructuredSelection structuredSelection = getStructuredSelection();
        List selectedItems = structuredSelection.toList();
        if ( !selectedItems.isEmpty() )
        {
            for ( int i = 0; selectedItems.size() > i; i++ )
            {
                Object item = selectedItems.get( i );
                if ( item instanceof TestonaCompositionEditPart )
                {
                    TestonaComposition comp = DiagramHelper.getModelElementByEditPart( item, TestonaComposition.class );
                    if ( comp.isRoot() )
                    {
                        return true;
                    }
                }

                if ( item instanceof EditPart )
                {
                    if ( EditorHelper.isEditPartSubTreeRoot( (EditPart) item ) )
                    {
                        return true;
                    }
                }
            }

        }
        else
        {
            return false;
        }

        return false;
    }

    @Deprecated
    public void buildContextMenu( final IMenuManager menu )
    {
        // Flushing first makes the viewer's edit parts reflect the current model before the
        // selection is inspected.
        getViewer().flush();
        try
        {
            // Running inside runExclusive gives the contributions and predicates read access to
            // the model under the editing domain's lock.
            TransactionUtil.getEditingDomain( (EObject) getViewer().getContents().getModel() )
                    .runExclusive( new Runnable()
                    {

                        public void run()
                        {
                            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                            IAction deleteAction;

                            // The delete handler comes from the editor site's action bars for the
                            // editor, and otherwise from the outline's view site.
                            if ( part instanceof TestonaEditor )
                            {
                                deleteAction = ( (EditorPart) part ).getEditorSite().getActionBars().getGlobalActionHandler( ActionFactory.DELETE.getId() );
                            }
                            else
                            {
                                deleteAction = ( (ContentOutline) part ).getViewSite().getActionBars().getGlobalActionHandler( ActionFactory.DELETE.getId() );
                            }

                            ContributionItemService cis = ContributionItemService.getInstance();
                            // GMF's standard items must be contributed first, because the removals
                            // and replacements below address them by id.
                            cis.contributeToPopupMenu( DiagramEditorContextMenuProvider.this, part );

                            // Removes GMF's delete entries, including the "deleteFromModelAction"
                            // id set in DeleteElementAction.init. The host part's global delete
                            // handler is added in their place further down.
                            menu.remove( "deleteFromModelAction" );
                            menu.remove( "deleteFromDiagramAction" );
                            menu.remove( "diagramAddMenu" );

                            if ( menu.find( "fileMenu" ) != null )
                            {
                                menu.remove( "fileMenu" );
                            }
                            MenuManager m;

                            m = (MenuManager) menu;
                            m.remove( "addNoteLinkAction" );

                            menu.remove( "navigateMenu" );

                            menu.remove( "filtersMenu" );

                            m = (MenuManager) menu;
                            // Swaps GMF's zoom item for the Testona one at the same position.
                            m.replaceItem( "zoomContributionItem", new TestonaZoomContributionItem( page ) );

                            m = (MenuManager) menu.find( "editMenu" );
                            if ( m != null )
                            {
                                // Edges cannot be renamed, copied or cut, so the whole edit menu
                                // is dropped and only delete is offered at top level.
                                if ( isOnlyEdgeSelected() )
                                {
                                    // if there are only edges selected, then dont show the edit menu
                                    // we just have to insert a delete action with the correct image
                                    menu.remove( m );
                                    menu.add( deleteAction );
                                }
                                else
                                {
                                    // Delete sits in the copy group next to copy, cut and paste.
                                    // Each of these gets "@key" appended so JFace shows the
                                    // shortcut.
                                    m.appendToGroup( "copyGroup", deleteAction );
                                    IContributionItem copy = m.find( "copy" );
                                    if ( copy != null && copy instanceof ActionContributionItem )
                                    {
                                        ActionContributionItem aci = (ActionContributionItem) copy;
                                        aci.getAction().setText( aci.getAction().getText() + "@Ctrl+C" );
                                    }
                                    IContributionItem cut = m.find( "cut" );
                                    if ( cut != null && cut instanceof ActionContributionItem )
                                    {
                                        ActionContributionItem aci = (ActionContributionItem) cut;
                                        aci.getAction().setText( aci.getAction().getText() + "@Ctrl+X" );
                                    }
                                    IContributionItem paste = m.find( "paste" );
                                    if ( paste != null && paste instanceof ActionContributionItem )
                                    {
                                        ActionContributionItem aci = (ActionContributionItem) paste;
                                        aci.getAction().setText( aci.getAction().getText() + "@Ctrl+V" );
                                    }

                                    IAction renameAction = new Action( "Rename@F2" )
                                    {
                                        @Override
                                        public void run()
                                        {
                                            RenameHandler.postRenameEvent();
                                        }
                                    };

                                    m.add( renameAction );

                                    if ( isTreeSelected() )
                                    {
                                        // The tree container can be neither renamed, cut nor
                                        // copied.
                                        renameAction.setEnabled( false );
                                        ( (ActionContributionItem) cut ).getAction().setEnabled( false );
                                        ( (ActionContributionItem) copy ).getAction().setEnabled( false );
                                    }
                                    else
                                    {
                                        // Rename works on exactly one element, so it is disabled
                                        // for multiple selections.
                                        if ( getStructuredSelection().size() == 1 )
                                        {
                                            renameAction.setEnabled( true );
                                        }
                                        else
                                        {
                                            renameAction.setEnabled( false );
                                        }
                                        ( (ActionContributionItem) cut ).getAction().setEnabled( !isRootNodeSelected() );
                                        ( (ActionContributionItem) copy ).getAction().setEnabled( true );

                                    }
                                }
                            }

                            m = (MenuManager) menu.find( "formatMenu" );
                            if ( m != null )
                            {
                                if ( !isOnlyEdgeSelected() )
                                {
                                    // The custom fill colour item is inserted after the GMF one
                                    // first, because the old id is needed as the insertion anchor.
                                    // Only then is the old item removed.
                                    m.insertAfter( "fillColorContributionItem", FillColorContributionItem.createFillColorContributionItem( page ) );
                                    m.remove( "fillColorContributionItem" );
                                    m.remove( "lineColorContributionItem" );
                                    m.remove( "alignMenu" );
                                    m.remove( "textAlignmentMenu" );
                                    m.remove( "arrowTypeMenu" );
                                    m.remove( "lineTypeMenu" );
                                    m.remove( "lineWidthMenu" );
                                    m.remove( "routerMenu" );
                                    m.remove( "autoSizeAction" );
                                    m.remove( "zorderMenu" );
                                    m.remove( "copyAppearancePropertiesAction" );
                                }
                                else
                                {
                                    // With only edges selected, the whole format menu is removed.
                                    menu.remove( m );
                                }
                            }

                            m = (MenuManager) menu.find( "viewMenu" );
                            if ( m != null )
                            {
                                m.remove( "viewGridAction" );
                                m.remove( "snapToGridAction" );
                                m.remove( "viewRulerAction" );

                                // The select menu is removed only when a view menu was
                                // contributed.
                                menu.remove( "selectMenu" );
                            }

                            menu.remove( "properties" );
                            menu.remove( "showPropertiesViewAction" );
                            if ( isOnlyEdgeSelected() )
                            {
                                menu.remove( "fileMenu" );
                            }
                        }
                    } );
        }
        catch ( Exception e )
        {
            // Any failure is logged, and the menu keeps whatever was built before the error.
            TestonaDiagramEditorPlugin.getInstance().logError( "Error building context menu", e );
        }
    }
}
