/*
 * Makes one TreeItem the parent of another when the user draws a parent link. canExecute accepts
 * the ends only if each end that is present is a TreeItem, and leaves the final decision to the
 * link constraints. doExecuteWithResult repeats that check, destroys the source node's outgoing
 * edges, detaches the source from its previous parent and then assigns the new one.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.policies.TestonaBaseItemSemanticEditPolicy;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.type.core.commands.EditElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public class TreeItemParentCreateCommand extends EditElementCommand {
    private final EObject source;
    private final EObject target;

    public TreeItemParentCreateCommand(CreateRelationshipRequest request, EObject source, EObject target) {
        // No element to edit is given, and setElementToEdit refuses to set one later.
        super("Set Parent", null, request);
        this.source = source;
        this.target = target;
    }

    @Override
    public boolean canExecute() {
        // While the user is still dragging, one end can be missing; only a request with neither
        // end is rejected outright.
        if (source == null && target == null) {
            return false;
        }
        if (source != null && !(source instanceof TreeItem)) {
            return false;
        }
        if (target != null && !(target instanceof TreeItem)) {
            return false;
        }
        if (getSource() == null) {
            return true; // link creation is in progress; source is not defined yet
        }

        // target may be null here but it's possible to check constraint
        return TestonaBaseItemSemanticEditPolicy.getLinkConstraints().canCreateTreeItemParent_4002(getSource(), getTarget());
    }

    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Repeating the check here turns an invalid request into an ExecutionException before the
        // TreeItem casts in getSource and getTarget are reached.
        if (!canExecute()) {
            throw new ExecutionException("Invalid arguments in create link command");
        }
        // If either end is missing, the command changes nothing but still reports OK.
        if (getSource() != null && getTarget() != null) {
            if (getSource().getParent() != null) {

                Node node = ModelHelper.getNodeByModelElement(getSource());
                // The edges are copied first because ViewUtil.destroy removes each one from the
                // node's live source-edge list, which would disturb the iteration.
                List<View> sourceEdges = new ArrayList<View>(node.getSourceEdges());
                // Every edge view that starts at the source's node is destroyed before the source
                // is reparented.
                for (View view : sourceEdges) {
                    ViewUtil.destroy(view);
                }

                // Removal is skipped when the target is already the parent, for example when the
                // same link is drawn again, so the item stays in the list it belongs to.
                if (getSource().getParent() != getTarget()) {
                    getSource().getParent().getChildren().remove(getSource());
                }
            }
            getSource().setParent(getTarget());
        }
        return CommandResult.newOKCommandResult();
    }

    protected void setElementToEdit(EObject element) {
        throw new UnsupportedOperationException();
    }

    protected TreeItem getSource() {
        return (TreeItem) source;
    }

    protected TreeItem getTarget() {
        return (TreeItem) target;
    }
}
