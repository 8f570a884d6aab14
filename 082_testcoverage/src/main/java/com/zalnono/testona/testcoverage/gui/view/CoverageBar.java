/*
 * Canvas that draws a value out of a maximum as a horizontal bar: a full-width background, a
 * gradient fill scaled by value/maxValue, and an optional percentage label. Each setter stores its
 * field and calls redraw, so the paint listener reads the current state on every repaint. The
 * height is fixed at 18 pixels whatever the layout asks for.
 */
package com.zalnono.testona.testcoverage.gui.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class CoverageBar extends Canvas {
	private static final Color COLOR_1 = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
	private static final Color COLOR_2 = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
	private static final Color COLOR_3 = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT);
	private static final Color COLOR_BORDER = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	private static final Color COLOR_FONT = Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND);

	private static final int HEIGHT = 18;

	private int maxValue;
	private int value;
	private boolean enabled = true;
	private boolean showLabel = true;

	public CoverageBar(Composite parent, int style) {
		super(parent, style);

		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				// While disabled, the listener draws nothing.
				if (!enabled) {
					return;
				}
				Rectangle bounds = getBounds();
				// The fill width is the control width times the ratio, truncated. For example, a
				// width of 200 with value 3 of 8 gives 75 pixels.
				int width = (int) (bounds.width * getRatio());
				e.gc.setBackground(COLOR_3);
				e.gc.fillRectangle(0, 0, bounds.width, bounds.height);
				e.gc.setBackground(COLOR_2);
				e.gc.setForeground(COLOR_1);
				e.gc.fillGradientRectangle(0, 0, width, bounds.height, false);
				// The white inner border is drawn only when the fill is wider than 5 pixels.
				if (width > 5) {
					e.gc.setForeground(COLOR_BORDER);
					e.gc.drawRectangle(1, 1, width - 3, bounds.height - 3);
				}
				if (showLabel) {
					String label = ((int) getPercentage()) + "%";
					Point textSize = e.gc.stringExtent(label);
					// If the fill cannot hold the text plus 10 pixels, the label starts 5 pixels
					// past the fill's end. Otherwise x = (fill width - text width) / 2; for
					// example, fill 75 and text 25 give x = 25.
					if (width < textSize.x + 10) {
						width += 5;
					} else {
						width = (width - textSize.x) / 2;
					}
					e.gc.setForeground(COLOR_FONT);
					e.gc.drawString(label, width, (bounds.height - textSize.y) / 2, true);
				}
			}
		});

	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		redraw();
	}

	public void setValue(int value) {
		this.value = value;
		redraw();
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		redraw();
	}

	@Override
	public Point computeSize(int widthHint, int heightHint, boolean changed) {
		// Keeps the width that SWT computes but replaces the height with HEIGHT, ignoring
		// heightHint.
		Point initialSize = super.computeSize(widthHint, heightHint, changed);
		initialSize.y = HEIGHT;
		return initialSize;
	}

	public double getPercentage() {
		return getRatio() * 100;
	}

	private double getRatio() {
		// This is floating-point division, so a maxValue of 0 gives NaN or infinity rather than an
		// exception.
		return (double) value / maxValue;
	}
}
