/*
 * Builds the command behind the "Delete" action, both for diagram edit parts and for a selection
 * of TestItem model objects. getCommand first tries composeTestItemsDeleteCommand, which applies
 * only when the operation set holds no edit parts. Otherwise composeEditPartsDeleteCommand wraps
 * each selected part's own delete command into one transactional command. It also pulls in
 * descendant tree items when a node is collapsed or the Subtree remove policy is active. Selecting
 * the tree itself, the root composition or the node an editor's subtree starts at makes the whole
 * action unexecutable.
 */
package com.zalnono.testona.part;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.DeleteTestItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.preferences.DiagramEditPreferencePage;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gmf.runtime.diagram.ui.actions.AbstractDeleteFromAction;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Delete all elements from the model.
 */
public class DeleteElementAction extends AbstractDeleteFromAction
{
    /**
     * @param part
     *            the host editor.
     */
    public DeleteElementAction( IWorkbenchPart part )
    {
        super( part );
    }

    /**
     * @param workbenchPage
     *            the host workbench page.
     */
    public DeleteElementAction( IWorkbenchPage workbenchPage )
    {
        super( workbenchPage );
    }

    /**
     * Do additional initialization.
     * 
     */
    @Override
    public void init()
    {
        super.init();
        // The context menu provider removes the menu item with this id, so its entries do not also
        // appear there.
        setId( "deleteFromModelAction" );
        // By JFace convention the text after '@' is shown as accelerator text beside the label.
        setText( "Delete@Delete" );
        setToolTipText( DiagramUIMessages.DiagramEditor_Delete_from_ModelToolTip );

        ISharedImages workbenchImages = PlatformUI.getWorkbench().getSharedImages();
        setHoverImageDescriptor( workbenchImages.getImageDescriptor( ISharedImages.IMG_TOOL_DELETE ) );
        setImageDescriptor( workbenchImages.getImageDescriptor( ISharedImages.IMG_TOOL_DELETE ) );
        setDisabledImageDescriptor( workbenchImages.getImageDescriptor( ISharedImages.IMG_TOOL_DELETE_DISABLED ) );
    }

    /**
     * Returns the command label.
     * 
     * @return the command label.
     */
    @Override
    protected String getCommandLabel()
    {
        return "Delete@Delete";
    }

    /**
     * Creates the command to be executed.
     * 
     * @param request
     *            the request.
     * @return the command to be executed.
     */
    @Override
    protected Command getCommand( Request request )
    {
        Command command = null;
        // composeTestItemsDeleteCommand returns null only when edit parts are selected. For a bad
        // model selection it returns an unexecutable command, which is not null, so the edit-part
        // path is not tried.
        command = composeTestItemsDeleteCommand();
        if ( command != null )
        {
            return command;
        }
        command = composeEditPartsDeleteCommand( request );
        return command;
    }

    private Command composeEditPartsDeleteCommand( Request request )
    {
        List<?> operationSet = getOperationSet();
        CompositeTransactionalCommand command = new CompositeTransactionalCommand( getEditingDomain(),
                getCommandLabel() );
        // Tracks parts whose command is already in the composite. This stops a part being added
        // twice when it is both selected and a descendant of another selected node whose children
        // are being deleted.
        Set<EditPart> composed = new HashSet<EditPart>();
        Iterator<?> editParts = operationSet.iterator();
        while ( editParts.hasNext() )
        {
            EditPart editPart = (EditPart) editParts.next();

            if ( editPart instanceof TestonaTreeEditPart )
            {
                // The tree container itself can never be deleted, so one such part in the
                // selection disables the whole action.
                return UnexecutableCommand.INSTANCE;
            }

            if ( editPart instanceof TestonaTreeItemEditPart )
            {
                TreeItem item = DiagramHelper.getModelElementByEditPart( editPart, TreeItem.class );
                if ( item == null )
                {
                    return UnexecutableCommand.INSTANCE;
                }
                if ( item instanceof TestonaComposition && ( (TestonaComposition) item ).isRoot() )
                {
                    return UnexecutableCommand.INSTANCE;
                }
                ITestonaEditor editor = DiagramHelper.getContainingEditor( editPart );
                if ( editor != null )
                {
                    // A node that is the subtree root of the editor containing it cannot be
                    // deleted from that editor.
                    boolean isSubtreeEditor = item.getId() == editor.getTestonaDiagram().getSubtreeNodeID();
                    if ( isSubtreeEditor )
                    {
                        return UnexecutableCommand.INSTANCE;
                    }
                }
                // A collapsed node hides its descendants, so they are deleted with it. Under the
                // Subtree remove policy descendants are always deleted.
                if ( item.isCollapsed()
                        || DiagramEditPreferencePage.RemovePolicy.getRemovePolicyPreference() == DiagramEditPreferencePage.RemovePolicy.Subtree )
                {
                    deleteChildren( (TestonaTreeItemEditPart) editPart, command, request, composed );
                }
            }
            if ( !composed.contains( editPart ) )
            {
                Command curCommand = editPart.getCommand( request );
                if ( curCommand == null )
                {
                    // A selected part that yields no delete command makes the whole deletion
                    // unexecutable rather than partially applied.
                    return UnexecutableCommand.INSTANCE;
                }
                command.compose( new CommandProxy( curCommand ) );
                composed.add( editPart );
            }
        }

        // The composite must hold at least one command per selected part. For example, two
        // selected parts where one is collapsed with three descendants give 5 commands, and 5 ≥ 2
        // passes. An empty composite is refused.
        if ( !command.isEmpty() && command.size() >= operationSet.size() )
        {
            return new ICommandProxy( command );
        }
        return UnexecutableCommand.INSTANCE;
    }

    private Command composeTestItemsDeleteCommand()
    {
        CompositeTransactionalCommand command = new CompositeTransactionalCommand( getEditingDomain(), getCommandLabel() );
        // Only used when no edit parts are selected, so the selection must consist of TestItem
        // model objects.
        if ( getOperationSet().isEmpty() )
        {
            if ( !( getSelection() instanceof StructuredSelection ) )
            {
                return UnexecutableCommand.INSTANCE;
            }
            if ( getSelection().isEmpty() )
            {
                return UnexecutableCommand.INSTANCE;
            }

            List<TestItem> itemsToBeDeleted = new ArrayList<TestItem>();
            @SuppressWarnings( "rawtypes" )
            Iterator sel = ( (StructuredSelection) getSelection() ).toList().iterator();
            while ( sel.hasNext() )
            {
                Object o = sel.next();
                if ( !( o instanceof TestItem ) )
                {
                    return UnexecutableCommand.INSTANCE;
                }

                TestItem t = (TestItem) o;
                // Items held directly inside a TestonaObject are refused.
                if ( t.eContainer() instanceof TestonaObject )
                {
                    return UnexecutableCommand.INSTANCE;
                }
                itemsToBeDeleted.add( t );
                if ( t instanceof TestSequence )
                {
                    if ( !( (TestSequence) t ).isReferenceElement() )
                    {
                        // wenn Element gelöscht wird, werden alle referenzierten Elemente mit gelöscht
                        itemsToBeDeleted
                                .addAll( ModelHelper.getReferencesForSpecificSequenceElement( (TestSequence) t,
                                        ModelHelper.getTestonaObject( t ) ) );
                    }
                }
            }
            // All collected items, including the references pulled in for sequences, are removed
            // by one DeleteTestItem command bound to the active editor.
            Command deleteCommand = new DeleteTestItem( itemsToBeDeleted, EditorHelper.getActiveTestonaEditor() );
            command.compose( new CommandProxy( deleteCommand ) );
            return new ICommandProxy( command );
        }

        return null;
    }

    /**
     * Public entry point that starts the recursion with an empty set, so nothing is considered
     * already composed.
     */
    public static void deleteChildren( TestonaTreeItemEditPart parent, CompositeTransactionalCommand command,
            Request request )
    {
        deleteChildren( parent, command, request, new HashSet<EditPart>() );
    }

    /**
     * Children are the source ends of TreeItemParentEditPart connections that end at the parent.
     * The walk is depth-first, and each child's command is composed before its own descendants are
     * visited.
     */
    private static void deleteChildren( TestonaTreeItemEditPart parent, CompositeTransactionalCommand command,
            Request request, Set<EditPart> composed )
    {
        @SuppressWarnings( "unchecked" )
        List<TreeItemParentEditPart> targetConnections = parent.getTargetConnections();
        for ( TreeItemParentEditPart connection : targetConnections )
        {
            EditPart child = connection.getSource();
            if ( child instanceof TestonaTreeItemEditPart )
            {
                if ( !composed.contains( child ) )
                {
                    Command curCommand = child.getCommand( request );
                    // Unlike the top-level loop, a child without a delete command is skipped
                    // silently instead of disabling the action.
                    if ( curCommand != null )
                    {
                        command.compose( new CommandProxy( curCommand ) );
                        composed.add( child );
                    }
                }
                deleteChildren( (TestonaTreeItemEditPart) child, command, request, composed );
            }
        }
    }
}
