/*
 * Stand-in for GMF's internal CopyAppearancePropertiesAction (bundle org.eclipse.gmf.runtime.diagram.ui), written
 * for this project: gives the selected shapes the fill, line and font colours of the primary (last) selected one.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions.internal;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.ui.IWorkbenchPage;

public class CopyAppearancePropertiesAction extends DiagramAction {

	/**
	 * Only these three colour features are copied. GMF's action also copies the primary shape's
	 * other appearance styles, such as its font.
	 */
	private static final EStructuralFeature[] FEATURES = { NotationPackage.eINSTANCE.getFillStyle_FillColor(),
			NotationPackage.eINSTANCE.getLineStyle_LineColor(), NotationPackage.eINSTANCE.getFontStyle_FontColor() };

	public CopyAppearancePropertiesAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
		setId("copyAppearancePropertiesAction"); //$NON-NLS-1$
		setText("Copy Appearance Properties"); //$NON-NLS-1$
	}

	@Override
	protected Request createTargetRequest() {
		return null;
	}

	@Override
	protected boolean isSelectionListener() {
		return true;
	}

	@Override
	protected Command getCommand() {
		final List selected = getSelectedObjects();
		if (selected.size() < 2 || !(selected.get(selected.size() - 1) instanceof IGraphicalEditPart)) {
			return null;
		}
		final IGraphicalEditPart primary = (IGraphicalEditPart) selected.get(selected.size() - 1);
		return new ICommandProxy(new AbstractTransactionalCommand(primary.getEditingDomain(), getText(), null) {
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				for (Object o : selected) {
					if (o instanceof IGraphicalEditPart && o != primary) {
						for (EStructuralFeature feature : FEATURES) {
							Object value = primary.getStructuralFeatureValue(feature);
							if (value != null) {
								((IGraphicalEditPart) o).setStructuralFeatureValue(feature, value);
							}
						}
					}
				}
				return CommandResult.newOKCommandResult();
			}
		});
	}
}
