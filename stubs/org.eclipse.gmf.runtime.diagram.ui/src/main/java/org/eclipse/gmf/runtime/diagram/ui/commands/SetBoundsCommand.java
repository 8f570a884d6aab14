/*
 * Stand-in for GMF's SetBoundsCommand (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: sets the
 * location (and, where given, the size) of a node's Bounds; the node may be given through an adapter that adapts
 * to it once it exists.
 */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Location;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.Size;

public class SetBoundsCommand extends AbstractTransactionalCommand {

	private final IAdaptable adapter;

	private final Point location;

	private final Dimension size;

	public SetBoundsCommand(TransactionalEditingDomain editingDomain, String label, IAdaptable adapter,
			Rectangle bounds) {
		this(editingDomain, label, adapter, bounds.getLocation(), bounds.getSize());
	}

	public SetBoundsCommand(TransactionalEditingDomain editingDomain, String label, IAdaptable adapter,
			Point location) {
		this(editingDomain, label, adapter, location, null);
	}

	private SetBoundsCommand(TransactionalEditingDomain editingDomain, String label, IAdaptable adapter,
			Point location, Dimension size) {
		super(editingDomain, label, null);
		this.adapter = adapter;
		this.location = location == null ? null : location.getCopy();
		this.size = size == null ? null : size.getCopy();
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		Node node = adapter == null ? null : adapter.getAdapter(Node.class);
		if (node == null) {
			return CommandResult.newErrorCommandResult("No node to place"); //$NON-NLS-1$
		}
		LayoutConstraint constraint = node.getLayoutConstraint();
		if (constraint == null) {
			Bounds bounds = NotationFactory.eINSTANCE.createBounds();
			bounds.setWidth(-1);
			bounds.setHeight(-1);
			node.setLayoutConstraint(bounds);
			constraint = bounds;
		}
		if (location != null && constraint instanceof Location) {
			((Location) constraint).setX(location.x);
			((Location) constraint).setY(location.y);
		}
		if (size != null && constraint instanceof Size) {
			((Size) constraint).setWidth(size.width);
			((Size) constraint).setHeight(size.height);
		}
		return CommandResult.newOKCommandResult();
	}
}
