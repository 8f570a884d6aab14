/*
 * Stand-in for GMF's WrappingLabel (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project: a label of
 * an optional icon and a text. The text is a TextFlowEx inside a FlowPage (the label's first child); it wraps to the
 * label's width when wrapping is on, its lines are justified as set, and the icon and text block are placed in the
 * label by its alignment. Its string is its text.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.gmf.runtime.draw2d.ui.text.TextFlowEx;
import org.eclipse.swt.graphics.Image;

public class WrappingLabel extends Figure implements PositionConstants {

	private static final int ICON_GAP = 3;

	private final FlowPage flowPage = new FlowPage();

	private final TextFlowEx textFlow = new TextFlowEx();

	private Image icon;

	private int alignment = CENTER;

	public WrappingLabel() {
		flowPage.add(textFlow);
		add(flowPage);
		textFlow.setTextWrap(false);
	}

	public WrappingLabel(String text) {
		this();
		setText(text);
	}

	public String getText() {
		return textFlow.getText();
	}

	public void setText(String text) {
		textFlow.setText(text);
		revalidate();
		repaint();
	}

	/**
	 * @return the text of the label
	 */
	@Override
	public String toString() {
		return getText();
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
		revalidate();
		repaint();
	}

	public boolean isTextWrapOn() {
		return textFlow.isTextWrap();
	}

	public void setTextWrap(boolean wrap) {
		textFlow.setTextWrap(wrap);
		revalidate();
	}

	public int getTextJustification() {
		return textFlow.getTextJustification();
	}

	public void setTextJustification(int justification) {
		textFlow.setTextJustification(justification);
	}

	public int getAlignment() {
		return alignment;
	}

	/**
	 * @param alignment where the icon and text go in the label: PositionConstants LEFT, CENTER or RIGHT, combined
	 *            with TOP, (vertical centre) or BOTTOM
	 */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
		revalidate();
		repaint();
	}

	private Dimension getIconSize() {
		if (icon == null || icon.isDisposed()) {
			return new Dimension();
		}
		org.eclipse.swt.graphics.Rectangle b = icon.getBounds();
		return new Dimension(b.width, b.height);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			return prefSize;
		}
		Dimension iconSize = getIconSize();
		int iconWidth = iconSize.width == 0 ? 0 : iconSize.width + ICON_GAP;
		int textWHint = wHint < 0 ? -1 : Math.max(0, wHint - getInsets().getWidth() - iconWidth);
		Dimension text = flowPage.getPreferredSize(textWHint, -1);
		return new Dimension(iconWidth + text.width, Math.max(iconSize.height, text.height))
				.expand(getInsets().getWidth(), getInsets().getHeight());
	}

	@Override
	protected void layout() {
		org.eclipse.draw2d.geometry.Rectangle area = getClientArea();
		Dimension iconSize = getIconSize();
		int iconWidth = iconSize.width == 0 ? 0 : iconSize.width + ICON_GAP;
		int textWidth = Math.max(0, area.width - iconWidth);
		Dimension text = flowPage.getPreferredSize(isTextWrapOn() ? textWidth : -1, -1);
		int w = Math.min(text.width, textWidth);
		if (isTextWrapOn()) {
			w = textWidth;
		}
		int blockWidth = iconWidth + w;
		int x = area.x;
		if ((alignment & RIGHT) != 0 && (alignment & LEFT) == 0) {
			x = area.right() - blockWidth;
		} else if ((alignment & LEFT) == 0) {
			x = area.x + (area.width - blockWidth) / 2;
		}
		int h = Math.min(text.height, Math.max(area.height, text.height));
		int y = area.y;
		if ((alignment & BOTTOM) != 0 && (alignment & TOP) == 0) {
			y = area.bottom() - h;
		} else if ((alignment & TOP) == 0) {
			y = area.y + (area.height - h) / 2;
		}
		flowPage.setBounds(new org.eclipse.draw2d.geometry.Rectangle(x + iconWidth, y, w, h));
		super.layout();
	}

	/**
	 * @return where the text is, in the label's parent's coordinates
	 */
	public org.eclipse.draw2d.geometry.Rectangle getTextBounds() {
		validate();
		return flowPage.getBounds().getCopy();
	}

	/**
	 * @return where the icon is, in the label's parent's coordinates
	 */
	public org.eclipse.draw2d.geometry.Rectangle getIconBounds() {
		Dimension iconSize = getIconSize();
		org.eclipse.draw2d.geometry.Rectangle text = getTextBounds();
		return new org.eclipse.draw2d.geometry.Rectangle(text.x - iconSize.width - (iconSize.width == 0 ? 0 : ICON_GAP),
				text.y + (text.height - iconSize.height) / 2, iconSize.width, iconSize.height);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (icon != null && !icon.isDisposed()) {
			org.eclipse.draw2d.geometry.Rectangle r = getIconBounds();
			graphics.drawImage(icon, r.x, r.y);
		}
	}
}
