package com.zalnono.testona.utilities.ui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Button with color-filled background to select color.
 */
public class ColorButton extends Button {

  private static final int MIN_WIDTH = 30;
  private static final int OFFSET = 5;

  private Color color = null;

  /**
   * Creates a new {@link ColorButton}.
   *
   * @param parent Parent SWT-Element.
   * @param style  SWT-ready Style.
   * @see Button#Button(Composite, int)
   */
  public ColorButton(final Composite parent, final int style) {
    super(parent, style);
    // Draws the colour swatch over the normal button face, but only while enabled and a colour is
    // set.
    addPaintListener(new MyPaintListener());
    // A closed parent releases the button without calling dispose(), so the colour is freed here.
    addDisposeListener(e -> disposeColor());
  }

  /**
   * Fill Button's background with new color from <code>rgb</code>.
   *
   * @param rgb <code>RGB</code> of new color.
   * @see RGB
   */
  public void setColor(final RGB rgb) {
    // Each Color is an OS resource, so the previous one is freed before a new one is made. Null
    // just clears the swatch.
    disposeColor();
    if (rgb != null)
      this.color = new Color(getParent().getDisplay(), rgb);
    redraw();
  }

  /**
   * Get <code>RGB</code> of Button's color.
   *
   * @return Color definition in <code>RGB</code>.
   * @see RGB
   */
  public RGB getRGB() {
    return color == null ? null : color.getRGB();
  }

  private void disposeColor() {
    if (color != null) {
      color.dispose();
      color = null;
    }
  }

  @Override
  public Point computeSize(final int wHint, final int hHint, final boolean changed) {
    // Width hints below 30, including SWT.DEFAULT (-1), are raised to MIN_WIDTH so the swatch
    // stays visible.
    return super.computeSize(wHint < MIN_WIDTH ? MIN_WIDTH : wHint, hHint, changed);
  }

  @Override
  public Point getSize() {
    Point point = super.getSize();
    if (point.x < MIN_WIDTH) {
      point.x = MIN_WIDTH;
    }
    return point;
  }

  @Override
  public void dispose() {
    disposeColor();
    super.dispose();
  }
  
  /**
   * SWT normally forbids subclassing Button, and this empty override permits it.
   */
  @Override
  public void checkSubclass() {
    // allow subclassing
  }

  private final class MyPaintListener implements PaintListener {

    @Override
    public void paintControl(PaintEvent e) {
      if (color != null && isEnabled()) {
        e.gc.setBackground(color);
        // Inset by OFFSET on every side so the button border stays visible.
        e.gc.fillRectangle(e.x + OFFSET, e.y + OFFSET, e.width - 2 * OFFSET, e.height - 2 * OFFSET);
      }
    }
  }
}
