/*
 * Draws a rectangle figure whose label text and type icon are rotated by the angle in the node's
 * RotationStyle, and sizes it to leave room for decorator icons. paint renders into an offscreen
 * image and then copies that image onto the target graphics. The inherited painting then reaches
 * paintChildren, which rotates the graphics for each visible child and draws the resolved type
 * icon and the child's text lines at positions computed by RotatedLabelLayoutCalculator. The
 * DecoratorSpaces instance is shared with that calculator, so the setters here change both the
 * preferred size and the text placement. Subclasses supply the edit part whose notation Node
 * carries the rotation and text styles.
 */
package com.zalnono.testona.edit.parts;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.styles.RotationStyle;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.Map;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.TextStyle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;

public abstract class RotatableRectangleFigure extends RectangleFigure {

    /**
     * Default display, used as the device for every TextLayout created in createTextLayout.
     */
    private static final Device DISPLAY = Display.getDefault();
    /**
     * Static test switch read by paint; when set, heights above 10000 are clamped to 20 before
     * drawing.
     */
    public static boolean isTest = false;

    /**
     * Reserved decorator space per side, plus folder and anchor space. The same instance is handed
     * to the calculator below, so updates through setIconSpaces, setFolderSpace and setAnchorSpace
     * affect layout at once.
     */
    private final DecoratorSpaces decoratorSpaces = new DecoratorSpaces();
    private final RotatedLabelLayoutCalculator labelLayoutCalculator = new RotatedLabelLayoutCalculator(decoratorSpaces);

    /**
     * Padding in pixels on each side of the type icon; getPreferredSize also adds it twice along
     * the text axis.
     */
    private int defaultSpace = 8;
    /**
     * paint does not fill a graphics background equal to this white into the offscreen image.
     */
    private Color defaultBackgroundColor = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

    /**
     * Text runs horizontally at 0 and 180 degrees; a node without a RotationStyle counts as 0, so
     * it is horizontal.
     */
    public boolean isHorizontal() {
        int rotation = getIntRotation(getRotationStyle());
        return rotation == 0 || rotation == 180;
    }

    /**
     * Returns the first RotationStyle in the Node's style list, or null when the model is not a
     * Node or carries none.
     */
    private RotationStyle getRotationStyle() {
        Object model = getEditPart().getModel();
        if (!(model instanceof Node node)) {
            return null;
        }

        for (Object style : node.getStyles()) {
            if (style instanceof RotationStyle) {
                return (RotationStyle) style;
            }
        }

        return null;
    }

    /**
     * Accepts null so callers can pass getRotationStyle() directly; a missing style means no
     * rotation.
     */
    public static int getIntRotation(RotationStyle rotationStyle) {
        return rotationStyle == null ? 0 : rotationStyle.getRotation();
    }

    @Override
    public void paint(Graphics graphics) {
        Rectangle bounds = getBounds();
        if (isTest && bounds.height > 10000) {
            bounds.height = 20; // limits oversized heights in test runs
        }
        // A zero or negative extent cannot back an Image, so painting stops here.
        if (bounds.width <= 0 || bounds.height <= 0) {
            Logger.debug("Bounds are invalid, below zero");
            return;
        }

        // Everything is painted into an image the size of the figure, which is copied onto the
        // target graphics at the end.
        Image im = new Image(Display.getDefault(), bounds.width, bounds.height);
        GC gc = new GC(im);

        // A custom background, meaning neither default white nor the dark-mode background, is
        // filled into the image first.
        if (!graphics.getBackgroundColor().equals(defaultBackgroundColor)
                && !graphics.getBackgroundColor().equals(ThemeSwitching.DARK_MODE_BG_COLOR)) {
            gc.setBackground(graphics.getBackgroundColor());
            gc.fillRectangle(0, 0, bounds.width, bounds.height);
        }
        // In dark mode the dark background is filled too, except while exporting.
        if (ThemeSwitching.isDarkModeActive()
                && graphics.getBackgroundColor().equals(ThemeSwitching.DARK_MODE_BG_COLOR)) {
            if (!ThemeManager.isBeeingExported()) {
                gc.setBackground(ThemeSwitching.DARK_MODE_BG_COLOR);
                gc.fillRectangle(0, 0, bounds.width, bounds.height);
            }
        }
        SWTGraphics newGraphics = new SWTGraphics(gc);
        newGraphics.setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_GREEN));
        newGraphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_CYAN));

        // Shifts drawing so the figure's top-left corner maps to the image origin; for example,
        // bounds at (120,40) paint at (0,0) inside the image.
        newGraphics.translate(-bounds.x, -bounds.y);
        // Draw2d's Figure.paint draws the figure, then its client area through the paintChildren
        // override below, then the border.
        super.paint(newGraphics);
        // Copies the image back at the figure's real location before the resources are released.
        graphics.drawImage(im, bounds.x, bounds.y);
        im.dispose();
        newGraphics.dispose();
        gc.dispose();
    }

    /**
     * Unlike the inherited version, this does not ask children to paint themselves. For each
     * visible child it draws the type icon and the child's text with the graphics rotated by the
     * node's rotation.
     */
    protected void paintChildren(Graphics graphics) {
        // Bounds shrunk by the border offset; the layout calculator measures every position
        // against this area.
        Rectangle contentArea = getContentBounds(getBounds());
        int rotation = getIntRotation(getRotationStyle());

        for (Object childObject : getChildren()) {
            IFigure child = (IFigure) childObject;
            if (!child.isVisible()) {
                continue;
            }

            // pushState and popState isolate each child's colors and rotation, so rotations do not
            // accumulate across children.
            graphics.pushState();
            try {
                applyFigureColors(graphics, child);
                // The rotation is applied before drawing, so every coordinate used inside
                // drawChild is in the rotated frame.
                graphics.rotate(rotation);
                drawChild(graphics, child, rotation, contentArea);
            } finally {
                graphics.popState();
            }
        }
    }

    /**
     * Only colors the child sets itself override the inherited ones.
     */
    private void applyFigureColors(Graphics graphics, IFigure child) {
        if (child.getLocalBackgroundColor() != null) {
            graphics.setBackgroundColor(child.getLocalBackgroundColor());
        }
        if (child.getLocalForegroundColor() != null) {
            graphics.setForegroundColor(child.getLocalForegroundColor());
        }
    }

    /**
     * The icon is drawn first because the width it reserves shifts where the text starts.
     */
    private void drawChild(Graphics graphics, IFigure child, int rotation, Rectangle contentArea) {
        Image typeIcon = resolveIcon();
        int typeElementSpace = drawTypeIcon(graphics, rotation, typeIcon, contentArea);
        drawText(graphics, child, rotation, contentArea, typeElementSpace);
    }

    /**
     * For composition, classification and class edit parts, takes the icon from the name figure of
     * the primary shape. Any other edit part gets null, which means no icon and no reserved space.
     */
    private Image resolveIcon() {
        TestonaTreeItemEditPart editPart;
        if ((editPart = getEditPart()) instanceof TestonaCompositionEditPart) {
            TestonaCompositionEditPart part = (TestonaCompositionEditPart) editPart;
            return part.getPrimaryShape().getFigureCteCompositionNameFigure().getIcon();
        }
        TestonaTreeItemEditPart classificationEditPart;
        if ((classificationEditPart = getEditPart()) instanceof TestonaClassificationEditPart) {
            TestonaClassificationEditPart part = (TestonaClassificationEditPart) classificationEditPart;
            return part.getPrimaryShape().getFigureCteClassificationNameFigure().getIcon();
        }
        TestonaTreeItemEditPart classEditPart;
        if ((classEditPart = getEditPart()) instanceof TestonaClassEditPart) {
            TestonaClassEditPart part = (TestonaClassEditPart) classEditPart;
            return part.getPrimaryShape().getFigureCteClassNameFigure().getIcon();
        }
        return null;
    }

    /**
     * Returns the width reserved along the text axis, icon width plus twice defaultSpace (16 + 2*8
     * = 32), or 0 without an icon.
     */
    private int drawTypeIcon(Graphics graphics, int rotation, Image typeIcon, Rectangle contentArea) {
        if (typeIcon == null) {
            return 0;
        }

        RotatedPlacement placement = labelLayoutCalculator.calculateTypeIconPlacement(contentArea, rotation,
                typeIcon.getBounds().width, defaultSpace);
        graphics.drawImage(typeIcon, placement.getX(), placement.getY());
        return placement.getWidth();
    }

    private void drawText(Graphics graphics, IFigure child, int rotation, Rectangle contentArea, int typeElementSpace) {
        // Each line break in the child's string form starts a new drawn line. split drops trailing
        // empty strings, so the array is empty only when the string holds nothing but line breaks.
        String[] lines = child.toString().split("\\R");
        if (lines.length == 0) {
            return;
        }

        // One placement serves all lines; they share x and width and differ only by i * lineHeight
        // in y.
        RotatedPlacement placement = labelLayoutCalculator.calculatePlacement(contentArea, rotation, typeElementSpace);
        int alignment = toTextAlignment(getTextStyle());
        int lineHeight = calculateLineHeight(child);

        for (int i = 0; i < lines.length; i++) {
            TextLayout textLayout = createTextLayout(lines[i], placement.getWidth(), child);
            try {
                // Offset of the measured line within the available width for the alignment, then
                // moved along the text direction for the rotation.
                int correction = labelLayoutCalculator.computeAlignmentOffset(alignment, placement.getWidth(), textLayout.getBounds().width);
                int x = placement.getX();
                int y = placement.getY() + i * lineHeight;
                Point adjustedPosition = labelLayoutCalculator.applyRotationCorrection(rotation, x, y, correction);
                graphics.drawTextLayout(textLayout, adjustedPosition.x, adjustedPosition.y);
            } finally {
                textLayout.dispose();
            }
        }
    }

    private TextLayout createTextLayout(String line, int width, IFigure child) {
        TextLayout textLayout = new TextLayout(DISPLAY);
        textLayout.setText(line);
        // TextLayout gets a wrap width of at least 1 pixel, matching the calculator's minimum.
        textLayout.setWidth(Math.max(1, width));
        textLayout.setAlignment(toTextAlignment(getTextStyle()));
        if (child.getFont() != null) {
            textLayout.setFont(child.getFont());
        }
        return textLayout;
    }

    /**
     * Line pitch is the first FontData height of the child's font times 1.6, computed as h + (h -
     * h/2.5); a 10 point font gives 10 + 6 = 16, truncated to int.
     */
    private int calculateLineHeight(IFigure child) {
        float fontHeight = child.getFont().getFontData()[0].height;
        return (int) (fontHeight + (fontHeight - (fontHeight / 2.5f)));
    }

    /**
     * Returns the first TextStyle in the Node's styles, or null when the model is not a Node or
     * has none.
     */
    private TextStyle getTextStyle() {
        Object model;
        if ((model = getEditPart().getModel()) instanceof Node) {
            Node node = (Node) model;
            for (Object style : node.getStyles()) {
                if (style instanceof TextStyle) {
                    return (TextStyle) style;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Maps the style's alignment value to an SWT alignment constant; with no style the text is
     * centered.
     */
    private int toTextAlignment(TextStyle textStyle) {
        if (textStyle == null) {
            return SWT.CENTER;
        }

        TextAlignment textAlignment = textStyle.getTextAlignment();
        switch (textAlignment.getValue()) {
            case 0:
                return SWT.LEFT;
            case 1:
                return SWT.RIGHT;
            default:
                return SWT.CENTER;
        }
    }

    /**
     * Grows the inherited size to fit padding and decorator icons along the text axis, which is
     * the width when horizontal and the height when vertical.
     */
    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension ret = new Dimension(super.getPreferredSize(wHint, hHint));

        // In both orientations the height is at least the fold/anchor space.
        ret.height = Math.max(ret.height, decoratorSpaces.getFoldAnchorSpace());

        // Horizontal example: an inherited 100x20 with a preferred horizontal space of 24 gives a
        // width of 100 + 16 + 24 = 140.
        if (isHorizontal()) {
            ret.width += 2 * defaultSpace + decoratorSpaces.getPreferredHorizontalSpace(true); // We need to leave space for icons etc.
            ret.height = Math.max(ret.height, decoratorSpaces.getVerticalSpace());
        } else {
            ret.width += decoratorSpaces.getPreferredHorizontalSpace(false); // We need to leave space for icons etc.
            // When vertical, the width across the text still has a floor set by the minimum
            // horizontal decorator space.
            ret.width = Math.max(ret.width, decoratorSpaces.getMinimumHorizontalSpace());
            ret.height += 2 * defaultSpace + decoratorSpaces.getVerticalSpace();
        }
        return ret;
    }

    /**
     * Inset per side that keeps icon and text inside the border: 2 pixels for classification
     * parts, 4 for composition parts.
     */
    private int getBorderOffset() {
        if (getEditPart() instanceof TestonaClassificationEditPart) {
            return 2;
        } else if (getEditPart() instanceof TestonaCompositionEditPart) {
            return 4;
        }
        return 0;
    }

    private Insets getContentInsets() {
        int offset = getBorderOffset();
        return new Insets(offset, offset, offset, offset);
    }

    /**
     * Shrinks rect by the insets on all sides; with offset 4, bounds (0,0,100,40) become
     * (4,4,92,32).
     */
    private Rectangle getContentBounds(Rectangle rect) {
        Insets insets = getContentInsets();
        return new Rectangle(
                rect.x + insets.left,
                rect.y + insets.top,
                rect.width - insets.getWidth(),
                rect.height - insets.getHeight()
        );
    }

    /**
     * Clears and refills the per-direction spaces from the map, then revalidates so
     * getPreferredSize runs again and repaints with the new placement.
     */
    public void setIconSpaces(Map<IDecoratorTarget.Direction, Dimension> spacesByDirection) {
        decoratorSpaces.clear();
        for (Map.Entry<IDecoratorTarget.Direction, Dimension> entry : spacesByDirection.entrySet()) {
            decoratorSpaces.setIconSpace(entry.getKey(), entry.getValue());
        }
        this.revalidate();
        this.repaint();
    }

    /**
     * Unlike setIconSpaces, neither this nor setAnchorSpace revalidates or repaints the figure.
     */
    public void setFolderSpace(int iconSpace) {
        decoratorSpaces.setFolderSpace(iconSpace);
    }

    public void setAnchorSpace(int iconSpace) {
        decoratorSpaces.setAnchorSpace(iconSpace);
    }

    public int getTopDecoratorSpace() {
        return decoratorSpaces.getTopSpace();
    }

    public int getBottomDecoratorSpace() {
        return decoratorSpaces.getBottomSpace();
    }

    /**
     * Supplies the edit part whose model Node carries the rotation and text styles and whose type
     * selects the icon and the border offset.
     */
    abstract TestonaTreeItemEditPart getEditPart();
}
