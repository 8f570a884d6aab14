/*
 * Records a size change on a notation Bounds: doExecute copies the stored dimension's width and
 * height into it inside the editing domain's transaction, which lets the change be undone.
 */
package com.zalnono.testona.edit.parts;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Bounds;

class RefreshCommand extends RecordingCommand {
	
	private Bounds nodeBounds;

	private Dimension dim;

	public RefreshCommand(TransactionalEditingDomain domain, Bounds nodeBounds, Dimension dim) {
		super(domain, "Resize TreeItems");
		this.nodeBounds = nodeBounds;
		this.dim = dim;
	}

	@Override
	protected void doExecute() {
		nodeBounds.setWidth(dim.width);
		nodeBounds.setHeight(dim.height);
	}

}
