/*
 * Paints a rich cell whose object array holds TextLayout and Image entries, stacked top to bottom
 * inside a margin-inset area, with selection colours when isSelection is true. getHeight walks the
 * same array with the same inner width and sums the same heights, so a row sized by it fits what
 * drawCell draws. Both methods dispose each TextLayout right after using it, so callers hand over
 * ownership and must supply fresh layouts for every measuring or painting call. Entries of any
 * other type are skipped.
 */
package com.zalnono.testona.utilities.ui.grid.renderer;

import com.zalnono.testona.utilities.ui.grid.ITestonaGridCellRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.ui.PlatformUI;

public class TestonaGridStyleCellRenderer implements ITestonaGridCellRenderer
{
    private int margin = 5;
    private Color borderColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLACK);
    private Color bgColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    private Color fgColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
    private Color selectionBGColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
    private Color selectionFGColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);

    @Override
    public void drawCell(GC gc, Rectangle rec, Object[] objects, boolean isSelection) {
        int x = rec.x;
        int y = rec.y;
        int width = rec.width;
        int height = rec.height;
        
        Rectangle oldClip = gc.getClipping();
        // The extra pixel keeps the outline's right and bottom edges inside the clip.
        gc.setClipping(rec.x, rec.y, rec.width + 1, rec.height + 1);

        gc.setForeground(borderColor);
        gc.drawRectangle(rec);
        
        // The colours are switched after the border is drawn, so the outline stays black even in
        // selected cells.
        if (isSelection) {
            gc.setBackground(selectionBGColor);
            gc.setForeground(selectionFGColor);
        } else {
            gc.setBackground(bgColor);
            gc.setForeground(fgColor);
        }
        
        x++;
        y++;
        width--;
        height--;       
        gc.fillRectangle(x, y, width, height);
        
        x += margin;
        y += margin;
        // Text width is the fill width minus both margins and the border pixel. For rec.width 100
        // this is 99 - 11 = 88, the same value getHeight computes as 100 - 10 - 2.
        width -= (2 * margin + 1);
        
        // The clamp keeps TextLayout.setWidth from receiving 0 or a negative width in very narrow
        // columns.
        if (width < 1) width = 1;
        
        if (objects == null) {
            gc.setClipping(oldClip);
            return;
        }
        
        for (Object object : objects)
        {
            if (object instanceof TextLayout)
            {
                TextLayout textLayout = (TextLayout)object;
                textLayout.setWidth(width);
                textLayout.draw(gc, x, y);
                
                // Each layout wraps to the inner width, and the next entry starts just below its
                // wrapped bounds.
                y += textLayout.getBounds().height;
                textLayout.dispose();
            }
            else if (object instanceof Image)
            {
                Image image = (Image)object;
                gc.drawImage(image, x, y);
                // Images are drawn at natural size. Any part wider than the cell is cut off by the
                // clip, not scaled.
                y += image.getImageData().height;
            }
        }
        
        gc.setClipping(oldClip);
    }

    @Override
    public int getBestWidth(GC gc, Object[] objects) {
        return 100;
    }

    @Override
    public int getHeight(GC gc, Object[] objects, int width) {
        int height = margin * 2;
        
        if (objects == null)
            return height;
        
        int renderWidth = width - 2 * margin - 2;
        if (renderWidth < 1)
            renderWidth = 1;
        for (Object object : objects)
        {
            if (object instanceof TextLayout)
            {
                TextLayout textLayout = (TextLayout)object;
                textLayout.setWidth(renderWidth);
                height += textLayout.getBounds().height;
                // Measuring disposes the layout too, matching drawCell's handling of the same
                // entries.
                textLayout.dispose();
            }
            else if (object instanceof Image)
            {
                height += ((Image)object).getImageData().height;
            }
        }
        return height;
    }

}
