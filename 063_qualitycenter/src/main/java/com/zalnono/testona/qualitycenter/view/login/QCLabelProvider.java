/*
 * Supplies the cell text and image for a viewer that holds either combined elements or plain
 * elements. Each is labelled with its name, and getImage returns null for both, so no icon
 * appears. Elements of any other type get no text or image from this class before the styled
 * rendering runs.
 */
package com.zalnono.testona.qualitycenter.view.login;

import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.view.model.CombinedElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;

public class QCLabelProvider extends StyledCellLabelProvider {

	private Image getImage(Element element) {

		return null;
	}

	private Image getImage(CombinedElement element) {
		return null;
	}

	@Override
	public void update(ViewerCell cell) {

		// CombinedElement is tested first, so a value that is both types takes this branch.
		if (cell.getElement() instanceof CombinedElement) {
			CombinedElement element = (CombinedElement) cell.getElement();
			String cellText = element.getName();
			List<StyleRange> styleRanges = new ArrayList<StyleRange>();

			cell.setText(cellText);
			cell.setImage(getImage(element));
		} else if (cell.getElement() instanceof Element) {
			Element element = (Element) cell.getElement();
			String cellText = element.getName();
			List<StyleRange> styleRanges = new ArrayList<StyleRange>();

			cell.setText(cellText);
			cell.setImage(getImage(element));
		}
		// The superclass call must come after text and image are set, because it renders the cell
		// from those values.
		super.update(cell);
	}



}
