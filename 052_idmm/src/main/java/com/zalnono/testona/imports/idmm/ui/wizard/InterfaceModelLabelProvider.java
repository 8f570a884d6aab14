/*
 * Renders each interface model tree node as a styled cell: an icon and base text from the
 * subclass, optionally followed by a dark gray type suffix and an italic direction suffix, each
 * preceded by one space. The selection page switches the suffixes through setShowType and
 * setShowDirection and then asks its viewer to update the labels.
 */
package com.zalnono.testona.imports.idmm.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public abstract class InterfaceModelLabelProvider<T> extends StyledCellLabelProvider {

	private boolean showType;
	private boolean showDirection;

	/**
	 * The shared JFace font registry; the italic fonts come from it.
	 */
	protected FontRegistry fonts = JFaceResources.getFontRegistry();

	@Override
	public void update(ViewerCell cell) {
		List<StyleRange> styleRanges = new ArrayList<StyleRange>();
		@SuppressWarnings("unchecked")
		InterfaceModelTreeNode<T> element = (InterfaceModelTreeNode<T>) cell.getElement();
		Image icon = getIcon(element);
		if (icon != null) {
			cell.setImage(icon);
		} else {
			cell.setImage(null);
		}
		// Each style range starts one past the current text length to skip the separating space.
		// For example, base "Speed" with type "uint8" gives a range at 6 with length 5, then
		// direction "in" gives a range at 12 with length 2 in "Speed uint8 in".
		String cellText = getBaseText(element);
		if (showType) {
			String typeText = getTypeText(element);
			if (typeText != null) {
				StyleRange typeStyleRange = new StyleRange(
						cellText.length() + 1,
						typeText.length(),
						Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY),
						cell.getBackground());
				styleRanges.add(typeStyleRange);
				cellText += " " + typeText;
			}
		}
		if (showDirection) {
			String directionText = getDirectionText(element);
			if (directionText != null) {
				StyleRange directionStyleRange = new StyleRange(
						cellText.length() + 1,
						directionText.length(),
						Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
						cell.getBackground());
				// The italic variant is derived from the cell font, registered under a key built from its FontData.
				FontData[] cellFontData = cell.getFont().getFontData();
				String fontKey = InterfaceModelLabelProvider.class.getName() + "." + cellFontData[0].toString();
				fonts.put(fontKey, cellFontData);
				// getItalic derives the italic font from the data registered under this key, and
				// fonts obtained this way belong to the registry.
				directionStyleRange.font = fonts.getItalic(fontKey);
				styleRanges.add(directionStyleRange);
				cellText += " " + directionText;
			}
		}
		// The ranges are set before the text and super.update draws both; a null type or direction
		// text adds neither a range nor a suffix.
		cell.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
		cell.setText(cellText);
		super.update(cell);
	}

	public void setShowType(boolean showType) {
		this.showType = showType;
	}

	public void setShowDirection(boolean showDirection) {
		this.showDirection = showDirection;
	}

	protected abstract Image getIcon(InterfaceModelTreeNode<T> element);

	protected abstract String getDirectionText(InterfaceModelTreeNode<T> element);

	protected abstract String getTypeText(InterfaceModelTreeNode<T> element);

	protected abstract String getBaseText(InterfaceModelTreeNode<T> element);
}
