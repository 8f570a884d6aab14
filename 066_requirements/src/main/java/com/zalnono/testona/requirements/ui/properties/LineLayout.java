/*
 * Stacks a composite's children vertically. Each child gets the client width less 2 × MARGIN and
 * its preferred height at that width, with SPACING between children. calc fills sizes and height,
 * which computeSize and layout then read. Example: children 20 and 30 high give 50 + 1 × 2 + 12 =
 * 64.
 */
package com.zalnono.testona.requirements.ui.properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Layout for the requirement connections property section. Defines the size and positions
 * of the single entries
 */
public class LineLayout extends Layout {
    public static final int MARGIN = 6;
    public static final int SPACING = 2;
    /**
     * Preferred sizes in the same order as the children, as computed by the latest calc.
     */
    private Point[] sizes;
    private int height;

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint,
            boolean flushCache) {
        int w = composite.getClientArea().width;
        calc(composite.getChildren(), w);
        // A width hint replaces only the returned width; the heights were already computed from
        // the client-area width.
        if (wHint != SWT.DEFAULT) {
            w = wHint;
        }
        return new Point(w, height);
    }

    @Override
    protected void layout(Composite composite, boolean flushCache) {
        Control[] children = composite.getChildren();
        int width = composite.getClientArea().width;
        calc(children, width);
        width = width - 2 * MARGIN;
        int y = MARGIN;
        for (int i = 0; i < children.length; i++) {
            children[i].setBounds(MARGIN, y, width, sizes[i].y);

            y += sizes[i].y + SPACING;
        }

        // pack resizes the composite to its computed size, which runs computeSize and calc again.
        composite.pack();
    }

    void calc(Control[] children, int width) {
        width = width - 2 * MARGIN;
        height = 0;
        sizes = new Point[children.length];
        for (int i = 0; i < children.length; i++) {
            sizes[i] = children[i].computeSize(width, SWT.DEFAULT, true);
            height += sizes[i].y;
        }
        // With no children this gives -2 + 12 = 10, leaving the margins minus one spacing.
        height += (children.length - 1) * SPACING + 2 * MARGIN;
    }
}
