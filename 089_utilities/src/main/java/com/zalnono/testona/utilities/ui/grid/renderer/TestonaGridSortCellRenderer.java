/*
 * Paints a header-style cell with a black outline and a widget-background fill. The first element
 * of the object array is drawn when it is a String. When setArrow has chosen ARROW_DOWN or
 * ARROW_UP, a filled triangle is drawn in a strip at the right edge. The arrow state belongs to
 * the instance and is read by both drawCell and getHeight, so setArrow takes effect on the next
 * paint. Selection state is not consulted.
 */
package com.zalnono.testona.utilities.ui.grid.renderer;

import com.zalnono.testona.utilities.ui.grid.ITestonaGridCellRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.PlatformUI;

/**
 * Renders a cell with a text and an optional sort arrow at its right edge.
 */
public class TestonaGridSortCellRenderer implements ITestonaGridCellRenderer
{
    public static final int ARROW_DISABLED = 0; 
    public static final int ARROW_DOWN = 1;
    public static final int ARROW_UP = 2;    
    /**
     * Side length in pixels of the square the arrow triangle is drawn into.
     */
    private static final int ARROW_WIDTH = 7;

    
    public static final Color BGCOLOR = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    private static final Color ARROW_COLOR = new Color(PlatformUI.getWorkbench().getDisplay(), 50, 50, 50);
    private static final Color ARROW_BGCOLOR = BGCOLOR;    
    
    private final Color fgColor;
    private final int margin;
    /**
     * Holds one of the ARROW_ constants. ARROW_DISABLED suppresses the arrow strip entirely.
     */
    private int drawArrow = ARROW_DISABLED;
    
    public TestonaGridSortCellRenderer()
    {
        margin = 5;
        fgColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLACK);
    }
    
    public void setArrow( int arrowType )
    {
        this.drawArrow = arrowType;
    }
    
    @Override
    public void drawCell(GC gc, Rectangle rec, Object[] objects, boolean isSelection) {
        int x = rec.x;
        int y = rec.y;
        int width = rec.width;
        int height = rec.height;
        
        Rectangle oldClip = gc.getClipping();
        // The clip grows by one pixel so the outline's right and bottom edges, drawn at x + width
        // and y + height, stay visible.
        gc.setClipping(rec.x, rec.y, rec.width + 1, rec.height + 1);

        gc.setForeground(fgColor);
        gc.drawRectangle(rec);
        
        x++;
        y++;
        width--;
        height--;
                
        gc.setBackground(BGCOLOR);
        gc.fillRectangle(x, y, width, height);
        
        x += margin;
        y += margin;

        gc.setForeground(fgColor);
        
        if (objects != null && objects.length > 0 && objects[0] instanceof String) {
            String s = (String)objects[0];
            gc.drawString(s, x, y, true);
        }

        if( drawArrow != ARROW_DISABLED )
        {
            // The strip is ARROW_WIDTH + 2 * margin wide and flush with the right edge. For rec
            // (0,0,100,30) it starts at x = 100 - 10 - 7 = 83 and is filled over 17 pixels,
            // covering any text that runs underneath.
            x = rec.x + rec.width - 2 * margin - ARROW_WIDTH;
            y = rec.y + 1;

            gc.setBackground(ARROW_BGCOLOR);
            // height is rec.height - 1 after the earlier decrement, so the fill stops short of the
            // bottom border line.
            gc.fillRectangle(x, y, ARROW_WIDTH + 2 * margin, height);
            
            x = x + margin;
            // The arrow is centred vertically in the space left after both margins. For the same
            // rec, y = 1 + 5 + (30 - 10 - 7) / 2 = 12 and x = 88.
            y = y + margin + (rec.height - 2 * margin - ARROW_WIDTH) / 2;
            
            int p[] = new int[6];
            
            switch( drawArrow )
            {
                // For the example the points are (88,12), (95,12) and (91,19), which form a
                // triangle pointing down.
                case ARROW_DOWN:
                    p[0] = x;
                    p[1] = y;           // Top left
                    p[2] = x+ARROW_WIDTH;
                    p[3] = y;           // Top right
                    p[4] = x+ARROW_WIDTH/2;
                    p[5] = y+ARROW_WIDTH; // Bottom
                    break;
                case ARROW_UP:
                    // The apex sits at the top middle and the base runs along the bottom, which
                    // forms a triangle pointing up.
                    p[0] = x+ARROW_WIDTH/2;
                    p[1] = y;           // Top
                    p[2] = x+ARROW_WIDTH;
                    p[3] = y+ARROW_WIDTH;   // Bottom right
                    p[4] = x;
                    p[5] = y+ARROW_WIDTH; // Bottom left
                    break;
            }
            
            // fillPolygon paints with the background colour, so the arrow colour is set as the
            // background, not the foreground.
            gc.setBackground(ARROW_COLOR);            
            gc.fillPolygon(p);            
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
        if( drawArrow != ARROW_DISABLED )
            renderWidth -= ARROW_WIDTH + margin;
        if (renderWidth < 1)
            renderWidth = 1;
                    
        if (objects[0] instanceof String) {
            // Height is 2 * margin plus one font line. Showing the arrow does not add to it.
            height += gc.getFontMetrics().getHeight();
        }
        return height;
    }
}
