package com.zalnono.testona.edit.parts;

import com.zalnono.testona.part.TestonaVisualIDRegistry;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * Makes the edit part of a Testona view by its visual id.
 * 
 * @generated
 */
public class TestonaEditPartFactory implements EditPartFactory {

	/**
	 * @generated
	 */
	public EditPart createEditPart(EditPart context, Object model) {
		if (model instanceof View) {
			View view = (View) model;
			switch (TestonaVisualIDRegistry.getVisualID(view)) {

			case TestonaTreeEditPart.VISUAL_ID:
				return new TestonaTreeEditPart(view);

			case TestonaClassEditPart.VISUAL_ID:
				return new TestonaClassEditPart(view);

			case TestonaClassNameEditPart.VISUAL_ID:
				return new TestonaClassNameEditPart(view);

			case TestonaCompositionEditPart.VISUAL_ID:
				return new TestonaCompositionEditPart(view);

			case TestonaCompositionNameEditPart.VISUAL_ID:
				return new TestonaCompositionNameEditPart(view);

			case TestonaClassificationEditPart.VISUAL_ID:
				return new TestonaClassificationEditPart(view);

			case TestonaClassificationNameEditPart.VISUAL_ID:
				return new TestonaClassificationNameEditPart(view);

			case TreeItemParentEditPart.VISUAL_ID:
				return new TreeItemParentEditPart(view);

			case TreeItemChildrenEditPart.VISUAL_ID:
				return new TreeItemChildrenEditPart(view);
			}
		}
		return null;
	}

	/**
	 * @generated
	 */
	public static CellEditorLocator getTextCellEditorLocator(ITextAwareEditPart source) {
		return new TextCellEditorLocator((WrappingLabel) source.getFigure());
	}

	/**
	 * Places the text editor over the text of the label, as wide as the label's text where it
	 * wraps.
	 * 
	 * @generated
	 */
	static private class TextCellEditorLocator implements CellEditorLocator {

		/**
		 * @generated
		 */
		private final WrappingLabel wrapLabel;

		/**
		 * @generated
		 */
		public TextCellEditorLocator(WrappingLabel wrapLabel) {
			this.wrapLabel = wrapLabel;
		}

		/**
		 * @generated
		 */
		public void relocate(CellEditor celleditor) {
			Text text = (Text) celleditor.getControl();
			Rectangle rect = wrapLabel.getTextBounds().getCopy();
			wrapLabel.translateToAbsolute(rect);
			if (wrapLabel.isTextWrapOn() && wrapLabel.getText().length() > 0) {
				rect.setSize(new Dimension(text.computeSize(rect.width, SWT.DEFAULT)));
			} else {
				int avr = FigureUtilities.getFontMetrics(text.getFont()).getAverageCharWidth();
				rect.setSize(new Dimension(text.computeSize(SWT.DEFAULT, SWT.DEFAULT)).expand(avr * 2, 0));
			}
			if (!rect.equals(new Rectangle(text.getBounds()))) {
				text.setBounds(rect.x, rect.y, rect.width, rect.height);
			}
		}
	}
}
