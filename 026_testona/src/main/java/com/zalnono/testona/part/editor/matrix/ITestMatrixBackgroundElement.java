package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.TreeItem;

import org.eclipse.swt.graphics.RGB;

/***
 * represents a whole line/table cell in the table matrix
 * 
 *
 */
public interface ITestMatrixBackgroundElement {
    /**
     * draw this element?
     * 
     * @return whether the specified path should be drawn
     */
    public boolean drawForElement(final TreeItem treeItem);

    /***
     * 0-Layer, which drawing layer the element should by drawn
     */
    public int getZOrder();

    /***
     * transparency of drawn element
     */
    public int getAlpha();

    /***
     * 0-Color, which color the element should by drawn
     */
    public RGB getColor();

    /***
     * hued background color
     */
    public RGB getBackgroundColor();

    /***
     * transparency of the background
     */
    public float getBackgroundAlpha();

    /***
     * X start
     */
    public int calculateDrawnXPosition(int startPos);

    /***
     * Y start
     */
    public int calculateDrawnYPosition();

    /***
     * Length of drawn element
     */
    public int calculateDrawnWidth();

    /***
     * Height of drawn element
     */
    public int calculateDrawHeight(int alpha, int beta, int deduct);
}
