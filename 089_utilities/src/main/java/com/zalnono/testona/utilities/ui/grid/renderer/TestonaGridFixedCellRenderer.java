/*
 * Paints a fixed grid cell: a one-pixel outline in the list foreground colour, a widget-background
 * fill inside it, and the first element of the object array drawn inset by the margin when that
 * element is a String. getHeight reserves the same margin above and below plus one font line, so a
 * row sized by it fits the single line drawCell draws. Selection state is not consulted.
 */
package com.zalnono.testona.utilities.ui.grid.renderer;

import com.zalnono.testona.utilities.ui.grid.ITestonaGridCellRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.PlatformUI;

public class TestonaGridFixedCellRenderer implements ITestonaGridCellRenderer {
    
    private static final Color BGCOLOR = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    
    private Color fgColor;
    private int margin = 5;

    public TestonaGridFixedCellRenderer() {
        fgColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);        
    }

    @Override
    public void drawCell(GC gc, Rectangle rec, Object[] objects, boolean isSelection) {
        int x = rec.x;
        int y = rec.y;
        int width = rec.width;
        int height = rec.height;
        
        Rectangle oldClip = gc.getClipping();
        // The clip is one pixel wider and taller than rec because SWT's drawRectangle puts the
        // right and bottom edges at x + width and y + height. Without the extra pixel those edges
        // would be clipped away.
        gc.setClipping(rec.x, rec.y, rec.width + 1, rec.height + 1);

        gc.setForeground(fgColor);
        gc.drawRectangle(rec);
        
        // Moving in by one and shrinking by one keeps the fill inside the outline. For rec
        // (0,0,100,30) the fill covers x 1..99 and y 1..29, so the border at 100 and 30 stays
        // visible.
        x++;
        y++;
        width--;
        height--;
                
        gc.setBackground(BGCOLOR);
        gc.fillRectangle(x, y, width, height);
        
        x += margin;
        y += margin;
                
        gc.setForeground(fgColor);
        
        // The caller's clip is restored on both exit paths because the GC is shared with the rest
        // of the grid painting.
        if (objects == null || objects.length == 0) {
            gc.setClipping(oldClip);
            return;
        }
                    
        if (objects[0] instanceof String) {
            String s = (String)objects[0];
            gc.drawString(s, x, y, true);
        }
        
        gc.setClipping(oldClip);
    }

    @Override
    public int getBestWidth(GC gc, Object[] object) {
        return 100;
    }

    @Override
    public int getHeight(GC gc, Object[] objects, int width) {
        int height = margin * 2;
        
        if (objects == null || objects.length == 0)
            return height;
        
        int renderWidth = width - 2 * margin - 2;
        if (renderWidth < 1)
            renderWidth = 1;
                    
        // Height is 2 * margin plus one font line, e.g. 10 + 15 = 25 for a 15-pixel font. No
        // wrapping is measured, so a long string still counts as one line.
        if (objects[0] instanceof String) {
            height += gc.getFontMetrics().getHeight();
        }
        return height;
    }
}
