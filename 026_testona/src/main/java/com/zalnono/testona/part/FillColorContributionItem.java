package com.zalnono.testona.part;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.ClearColorImageDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsMessages;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsPluginImages;
import org.eclipse.gmf.runtime.diagram.ui.internal.properties.Properties;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * @generated NOT
 * Handles setting the fill color of shapes, based on gmf
 * ColorPropertyContributionItem
 */
public class FillColorContributionItem extends ColorPropertyContributionItem1 {

	/**
	 * @generated
	 */
	public static FillColorContributionItem createFillColorContributionItem(final IWorkbenchPage page) {
		final String propertyName = DiagramUIActionsMessages.PropertyDescriptorFactory_FillColor;
		final String toolTipText = DiagramUIActionsMessages.ColorChangeActionMenu_fillColor;

		final ImageData basicImageData = DiagramUIActionsPluginImages.DESC_FILL_COLOR.getImageData();
		final ImageData disabledBasicImageData = DiagramUIActionsPluginImages.DESC_FILL_COLOR_DISABLED.getImageData();
		return new FillColorContributionItem(page, "fillColorContributionItem", //$NON-NLS-1$
				Properties.ID_FILLCOLOR, propertyName, toolTipText, basicImageData, disabledBasicImageData);
	}

	private static class InventoryColorDescriptor {
		public RGB colorValue;
		public String colorName;

		public InventoryColorDescriptor(RGB colorValue, String colorName) {
			this.colorValue = colorValue;
			this.colorName = colorName;
		}
	}

	private static final int TRANSP_FILL_COLOR = 16777215;

	public FillColorContributionItem(final IWorkbenchPage page, final String id, final String propertyId,
			final String propertyName, final String toolTipText, final ImageData basicImageData,
			final ImageData disabledBasicImageData) {
		super(page, id, propertyId, propertyName, toolTipText, basicImageData, disabledBasicImageData);
	}

	@Override
	protected MenuItem createMenuItem(final Menu separatorMenu, final int index) {
		final MenuItem clearMenuItem;

		final MenuItem item = super.createMenuItem(separatorMenu, index);

		if (item == null) {
			return null;
		}

		final Menu menu = item.getMenu();
		if (menu == null) {
			return null;
		}

		clearMenuItem = new MenuItem(menu, SWT.PUSH, 0);
		clearMenuItem.setText("Clear");
		final ImageDescriptor desc = new ClearColorImageDescriptor();
		clearMenuItem.setImage(desc.createImage());
		clearMenuItem.addListener(SWT.Selection, new ClearColorListener());
		clearMenuItem.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				clearMenuItem.getImage().dispose();
			}
		});

		return item;
	}

	@Override
	protected Command getCommand(final Request request) {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		final Command cmd = super.getCommand(request);
		if (!(request instanceof ChangePropertyValueRequest))
		 {
			return cmd;
		}
		if (!((ChangePropertyValueRequest) request).getPropertyID().equals(Properties.ID_FILLCOLOR)) {
			return cmd;
		}

		if (!(cmd instanceof CompoundCommand)) {
			return cmd;
		}
		final CompoundCommand compoundCmd = (CompoundCommand) cmd;
		if (compoundCmd.isEmpty()) {
			return compoundCmd;
		}
		final ChangePropertyValueRequest transparencyRequest = new ChangePropertyValueRequest("",
				Properties.ID_FILLTRANSPARENCY, 255);
		EditPart editPart;
		for (final Iterator<?> editParts = getOperationSet().iterator(); editParts.hasNext(); compoundCmd
				.add(editPart.getCommand(transparencyRequest))) {
			editPart = (EditPart) editParts.next();
		}

		return compoundCmd;
	}

	/**
	 * @generated NOT
	 */
	private class ClearColorListener implements Listener {

		@Override
		public void handleEvent(final Event event) {
			final List<TestonaTreeItemEditPart> editParts = transformSelection(getSelectedObjects());
			if (editParts.isEmpty()) {
				return;
			}
			final TransactionalEditingDomain domain = editParts.get(0).getEditingDomain();
			ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain, "Clear Color") {
				@Override
				protected void doExecute() {
					applyTranspancy(0, editParts);
				}
			});
		}

		private void applyTranspancy(final int trans, final Collection<TestonaTreeItemEditPart> editParts) {
			for (final TestonaTreeItemEditPart editPart : editParts) {
				final Object model = editPart.getModel();
				if (model instanceof Node) {
					final Node node = (Node) model;

					final Style style = node.getStyle(NotationPackage.eINSTANCE.getFillStyle());
					if (style == null) {
						Logger.warn("Missing fill style for node in FillColorContributionItem.applyTranspancy(...)");
						continue;
					}
					((FillStyle) style).setTransparency(trans);
					((FillStyle) style).setFillColor(TRANSP_FILL_COLOR);
				}
			}
		}

		private List<TestonaTreeItemEditPart> transformSelection(final List<?> selection) {
			final List<TestonaTreeItemEditPart> editParts = new ArrayList<TestonaTreeItemEditPart>(selection.size());
			for (final Object obj : selection) {
				if (obj instanceof TestonaTreeItemEditPart) {
					editParts.add((TestonaTreeItemEditPart) obj);
				}
			}
			return editParts;
		}
	}

}
