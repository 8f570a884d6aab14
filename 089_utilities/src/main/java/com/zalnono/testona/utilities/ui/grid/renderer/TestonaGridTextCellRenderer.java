/*
 * Paints cells whose object array mixes String and Image entries, stacked top to bottom inside a
 * margin-inset area. The header or list background is chosen at construction, and selection
 * colours are used when isSelection is true. One TextLayout owned by the instance serves every
 * string: drawCell and getHeight each set its text and width before reading it, so no text carries
 * over between calls. getHeight mirrors drawCell's inner width and image scaling, so a row sized
 * with the same width fits the drawn content.
 */
package com.zalnono.testona.utilities.ui.grid.renderer;

import com.zalnono.testona.utilities.ui.grid.ITestonaGridCellRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.ui.PlatformUI;

public class TestonaGridTextCellRenderer implements ITestonaGridCellRenderer {
    private int margin = 5;
    private Color borderColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLACK);
    private Color bgColor; 
    private Color fgColor;
    private Color selectionBGColor;
    private Color selectionFGColor;
    
    /**
     * Shared by all cells this renderer paints or measures. Every use sets text and width first.
     */
    private final TextLayout textLayout;
    
    public TestonaGridTextCellRenderer(boolean isHeader) {
        // When isHeader is true the background is grey; otherwise the list background is used.
        bgColor = isHeader ? PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_GRAY) :
            PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        fgColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
        selectionBGColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
        selectionFGColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
        textLayout = new TextLayout(PlatformUI.getWorkbench().getDisplay());
    }
    
    /**
     * These setters change only the non-selected colours. Selected cells keep the system selection
     * colours.
     */
    public void setBackgroundColor(Color bg) {
    	bgColor = bg;
    }
    
    public void setForegroundColor(Color fg) {
    	fgColor = fg;    	
    }
    
    @Override
    public void drawCell(GC gc, Rectangle rec, Object[] objects, boolean isSelection) {
        int x = rec.x;
        int y = rec.y;
        int width = rec.width;
        int height = rec.height;
        
        Rectangle oldClip = gc.getClipping();
        gc.setClipping(rec.x, rec.y, rec.width + 1, rec.height + 1);

        gc.setForeground(borderColor);
        gc.drawRectangle(rec);
        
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
        // Inner width is rec.width - 2 * margin - 2, e.g. 88 for a 100-pixel column, which matches
        // renderWidth in getHeight.
        width -= 2 * margin + 1;
        
        // The clamp keeps TextLayout.setWidth away from 0 and negative values, which SWT rejects
        // or treats as no wrapping.
        if (width < 1) width = 1;
        
        if (objects == null) {
            gc.setClipping(oldClip);
            return;
        }
        
        for (Object object : objects)
        {
            if (object instanceof String) {
                String s = (String)object;                
                
                textLayout.setText(s);                
                // Width is set after the text so the wrap is computed for this string at this
                // column width.
                textLayout.setWidth(width);
                textLayout.draw(gc, x, y);            
                
                y += textLayout.getBounds().height;                
            }
            else if (object instanceof Image)
            {
                Image image = (Image)object;
                ImageData imageData = image.getImageData();
                
                // Images wider than the cell are scaled down proportionally
                if (width <= imageData.width)
                {
                    // The aspect ratio is kept: a 160x100 image in an 80-pixel width is drawn at
                    // 80x50. The height local is reused here because the fill no longer needs it.
                    height = (int)((float)width / imageData.width * imageData.height);
                    gc.drawImage(image, 0, 0, imageData.width, imageData.height, x, y, width, height);

                    y += height;                    
                }
                else
                {
                    // Narrower images are drawn at natural size and left aligned.
                    gc.drawImage(image, x, y);
                    y += imageData.height;
                }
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
            if (object instanceof String) {
                String s = (String)object;
                textLayout.setText(s);
                textLayout.setWidth(renderWidth);
                height += textLayout.getBounds().height;
            }
            else if (object instanceof Image)
            {
                Image image = (Image)object;
                ImageData imageData = image.getImageData();
                if (renderWidth<=imageData.width)
                {
                    // The compound assignment truncates back to int, as the cast in drawCell does.
                    // For example, renderWidth 50 and a 100x75 image give 37.5, so the height
                    // grows by 37 in both methods.
                    height += (float)renderWidth / imageData.width * imageData.height;
                }
                else
                {
                    // Same natural-size case as in drawCell, adding the full image height.
                    height += imageData.height;
                }
            }
        }
        return height;
    }

}
