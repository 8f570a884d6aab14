/*
 * Draws a message with a small icon at the top of a tree, table or list viewer whenever its
 * control has no items, and offers the same message as the control's accessible name in that
 * state. Each paint checks the item count and, when it is zero, draws the message and may ask for
 * one more redraw if the text bounds changed.
 */
package com.zalnono.shared.ui.widgets;

import java.util.Objects;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

public class EmptyMessagePainter implements PaintListener {

    private final StructuredViewer viewer;
    private final String message;

    /**
     * Bounds of the last drawn text, compared after each draw to decide whether one more redraw is
     * needed.
     */
    private Rectangle lastRectangle;

    private EmptyMessagePainter(StructuredViewer viewer, final String message) {
        this.viewer = viewer;
        this.message = message;

        AccessibleListener listener = new AccessibleAdapter() {

            @Override
            public void getName(AccessibleEvent e) {
                if (getItemCount() == 0) {
                    e.result = message;
                }
            }

        };
        viewer.getControl().getAccessible().addAccessibleListener(listener);
    }

    private int getItemCount() {
        Control control = viewer.getControl();
        if (control instanceof Tree) {
            return ((Tree) control).getItemCount();
        }
        if (control instanceof List) {
            return ((List) control).getItemCount();
        }
        if (control instanceof Table) {
            return ((Table) control).getItemCount();
        }
        // Other control types give -1, so neither the message nor the accessible name is ever
        // applied to them.
        return -1;
    }

    @Override
    public void paintControl(PaintEvent evt) {
        if (getItemCount() == 0) {
            drawMessage(evt);
        }
    }

    private void drawMessage(PaintEvent evt) {
        TextLayout textLayout = new TextLayout(Display.getDefault());
        textLayout.setText(message);
        // Wraps at the control width minus 25, but at least 40: a 200-pixel control gives 175, a
        // 50-pixel one gives 40.
        textLayout.setWidth(Math.max(viewer.getControl().getBounds().width - 25, 40));

        Rectangle bounds = textLayout.getBounds();
        int offsetY = 30;
        bounds.y += offsetY;

        GC gc = evt.gc;
        // The GC's colours and antialias settings are saved here and restored after drawing, so
        // later paint listeners find them unchanged.
        Color foreground = gc.getForeground();
        Color background = gc.getBackground();
        int antialias = gc.getAntialias();
        int textAntialias = gc.getTextAntialias();
        gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        gc.setAntialias(SWT.ON);
        gc.setTextAntialias(SWT.ON);
        // Text starts at x 22, just right of the 14-pixel circle drawn at x 5.
        textLayout.draw(gc, 22, offsetY);
        textLayout.dispose();

        gc.drawOval(5, offsetY, 14, 14);
        gc.drawLine(12, offsetY + 11, 12, offsetY + 5);
        gc.drawPoint(12, offsetY + 3);

        gc.setTextAntialias(textAntialias);
        gc.setAntialias(antialias);
        gc.setForeground(foreground);
        gc.setBackground(background);

        // After a resize the new bounds differ, so one redraw is requested; the next paint finds
        // them equal and asks for none.
        if (!Objects.equals(lastRectangle, bounds)) {
            lastRectangle = bounds;
            viewer.getControl().redraw();
        }
    }

    public static EmptyMessagePainter createAndRegisterAt(StructuredViewer viewer, final String message) {
        EmptyMessagePainter emptyMessagePainter = new EmptyMessagePainter(viewer, message);
        // Any value of this property, even an empty one, turns painting off, though the
        // constructor has still set up the accessible name.
        if (System.getProperty("com.zalnono.disableEmptyMessagePainters") == null) {
            viewer.getControl().addPaintListener(emptyMessagePainter);
        }
        return emptyMessagePainter;
    }

}
