/*
 * Sets bold or italic on the font styles of all selected tree item edit parts as one
 * RecordingCommand labelled "Font". The first selected element must be a TestonaTreeItemEditPart,
 * or nothing happens; inside the command, elements of other types are skipped. A first pass
 * chooses the new value: if any item lacks the style, every item gets it. Only when every item
 * already has it is it cleared on all. The second pass applies that value, so a mixed selection
 * ends up uniform instead of each item flipping.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class FontStyleEditHandler extends AbstractHandler {

	/**
	 * The italic id is matched with contains in doExecute, while the bold id below is matched with
	 * equals.
	 */
	private final String ITALIC_FONT_ACTION_ID = "com.zalnono.testona.diagram.FontItalicEditCommand";
	private final String BOLD_FONT_ACTION_ID = "com.zalnono.testona.diagram.FontBoldEditCommand";
	private final boolean changeLikeFontDialog = true;

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		TestonaTreeItemEditPart selectedEditPart = null;
		// The selection comes from the workbench's active page, not from the event.
		final ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getSelection();

		if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			return null;
		}

		final IStructuredSelection editParts = (IStructuredSelection) selection;

		final Object selectedElement = editParts.getFirstElement();
		if (!(selectedElement instanceof TestonaTreeItemEditPart)) {
			return null;
		}
		selectedEditPart = (TestonaTreeItemEditPart) selectedElement;

		ModelHelper.executeEMFCommand(selectedEditPart.getEditingDomain(), new RecordingCommand(selectedEditPart.getEditingDomain(), "Font") {

			// Returns the first FontStyle among the notation Node's styles, or null if the model
			// is null or has no FontStyle.
			private FontStyle getFontStyle(final EditPart editPart) {
				final Node node = (Node) editPart.getModel();
				if (node == null) {
					return null;
				}

				final EList<Style> styles = node.getStyles();
				for (final Style style : styles) {
					if (style instanceof FontStyle) {
						return (FontStyle) style;
					}
				}
				return null;
			}

			@Override
			protected void doExecute() {

				// Example: with one bold item and one plain item, the plain one sets
				// fontStyleChange to true, so both become bold. If both were bold, the flag stays
				// false and both lose bold.
				boolean fontStyleChange = false;
				for (final Object o : editParts.toArray()) {
					if (!(o instanceof TestonaTreeItemEditPart)) {
						continue;
					}
					final TestonaTreeItemEditPart editPart = ((TestonaTreeItemEditPart) o);
					final FontStyle style = getFontStyle(editPart);
					if (event.getCommand().getId().equals(BOLD_FONT_ACTION_ID)) {
						if (!style.isBold()) {
							fontStyleChange = true;
						}
					} else if (event.getCommand().getId().contains(ITALIC_FONT_ACTION_ID)) {
						if (!style.isItalic()) {
							fontStyleChange = true;
						}
					}
				}

				for (final Object o : editParts.toArray()) {
					if (!(o instanceof TestonaTreeItemEditPart)) {
						continue;
					}
					final TestonaTreeItemEditPart editPart = ((TestonaTreeItemEditPart) o);
					final FontStyle style = getFontStyle(editPart);
					if (event.getCommand().getId().equals(BOLD_FONT_ACTION_ID)) {
						style.setBold(fontStyleChange);
					} else if (event.getCommand().getId().contains(ITALIC_FONT_ACTION_ID)) {
						style.setItalic(fontStyleChange);
					}
				}
			}
		});
		return null;
	}
}
