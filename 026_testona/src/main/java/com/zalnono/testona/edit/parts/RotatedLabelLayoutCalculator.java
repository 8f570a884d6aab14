/*
 * Computes where rotated label text and the type icon are drawn inside a figure's content area, in
 * the coordinate frame left by Graphics.rotate(rotation). Rotations 90, 180 and 270 have their own
 * cases, and any other value is handled like 0. A start corner comes from the content rectangle,
 * then decorator spaces from the shared DecoratorSpaces are added along the text axis and across
 * it. The text width is what remains after leading, icon and trailing space.
 * RotatableRectangleFigure calls calculateTypeIconPlacement first and passes the reserved width
 * into calculatePlacement.
 */
package com.zalnono.testona.edit.parts;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

class RotatedLabelLayoutCalculator {

    /**
     * Shared with the owning figure, so each call reads the current spaces.
     */
    private final DecoratorSpaces decoratorSpaces;

    RotatedLabelLayoutCalculator(DecoratorSpaces decoratorSpaces) {
        this.decoratorSpaces = decoratorSpaces;
    }

    RotatedPlacement calculatePlacement(Rectangle content, int rotation, int typeElementSpace) {
        int availableTextWidth = calculateAvailableTextWidth(content, rotation, typeElementSpace);
        int baseX = getBaseX(rotation, content) + calculateTextStartOffset(rotation, typeElementSpace);
        int baseY = getBaseY(rotation, content) + calculateCrossAxisOffset(rotation);
        return new RotatedPlacement(baseX, baseY, availableTextWidth);
    }

    /**
     * The icon starts one spacing after the leading decorator space, and the reserved width adds a
     * spacing on both sides. With leading 10, icon 16 and spacing 8, the icon starts at base+18
     * and text at base+10+32 = base+42, leaving 8 pixels after the icon.
     */
    RotatedPlacement calculateTypeIconPlacement(Rectangle content, int rotation, int iconWidth, int iconSpacing) {
        int reservedWidth = iconWidth + 2 * iconSpacing;
        int x = getBaseX(rotation, content) + calculateLeadingDecoratorSpace(rotation) + iconSpacing;
        int y = getBaseY(rotation, content) + calculateCrossAxisOffset(rotation);
        return new RotatedPlacement(x, y, reservedWidth);
    }

    /**
     * Gap before the text: right alignment uses the full slack, center alignment half of it by
     * integer division, so a slack of 148 - 100 gives 48 or 24. Text wider than the area yields a
     * negative offset.
     */
    int computeAlignmentOffset(int alignment, int availableWidth, int textWidth) {
        switch (alignment) {
            case SWT.RIGHT:
                return availableWidth - textWidth;
            case SWT.CENTER:
                return (availableWidth - textWidth) / 2;
            default:
                return 0;
        }
    }

    /**
     * Moves the start point by the alignment offset; at 90 degrees, (30,-200) with a correction of
     * 24 becomes (30,-176).
     */
    Point applyRotationCorrection(int rotation, int x, int y, int correction) {
        switch (rotation) {
            case 90:
                return new Point(x, y + correction);
            case 180:
                return new Point(x - correction, y);
            case 270:
                return new Point(x, y - correction);
            default:
                return new Point(x + correction, y);
        }
    }

    /**
     * Text runs along the content height when vertical. For example, a width of 200 with leading
     * 10, icon 32 and trailing 10 leaves 148, and the result is never less than 1.
     */
    private int calculateAvailableTextWidth(Rectangle content, int rotation, int typeElementSpace) {
        int textAreaWidth = isVerticalRotation(rotation) ? content.height : content.width;
        return Math.max(1, textAreaWidth - calculateTextReservedSpace(rotation, typeElementSpace));
    }

    private int calculateTextReservedSpace(int rotation, int typeElementSpace) {
        return calculateLeadingDecoratorSpace(rotation) + typeElementSpace + calculateTrailingDecoratorSpace(rotation);
    }

    private int calculateTextStartOffset(int rotation, int typeElementSpace) {
        return calculateLeadingDecoratorSpace(rotation) + typeElementSpace;
    }

    /**
     * The decorator side the text reads away from: at 90 degrees the text runs downward so the top
     * space leads, at 180 the right space, at 270 the bottom space.
     */
    private int calculateLeadingDecoratorSpace(int rotation) {
        switch (rotation) {
            case 90:
                return decoratorSpaces.getTopSpace();
            case 180:
                return decoratorSpaces.getRightSpace();
            case 270:
                return decoratorSpaces.getBottomSpace();
            default:
                return decoratorSpaces.getLeftSpace();
        }
    }

    private int calculateTrailingDecoratorSpace(int rotation) {
        switch (rotation) {
            case 90:
                return decoratorSpaces.getBottomSpace();
            case 180:
                return decoratorSpaces.getLeftSpace();
            case 270:
                return decoratorSpaces.getTopSpace();
            default:
                return decoratorSpaces.getRightSpace();
        }
    }

    /**
     * Shift across the text axis. At 90 degrees the content's right side lies above the rotated
     * text, so right space is used when both west and east decorators exist, otherwise the
     * fold/anchor space if folded. At 270 degrees the left side lies above the text.
     */
    private int calculateCrossAxisOffset(int rotation) {
        switch (rotation) {
            case 90:
                return decoratorSpaces.hasWestAndEastDecorators()
                        ? decoratorSpaces.getRightSpace()
                        : (decoratorSpaces.hasFoldedDecorator() ? decoratorSpaces.getFoldAnchorSpace() : 0);
            case 270:
                return decoratorSpaces.hasWestAndEastDecorators() ? decoratorSpaces.getLeftSpace() : 0;
            default:
                return 0;
        }
    }

    /**
     * Start corner in the rotated frame; after Graphics.rotate it lands on the content's top-left
     * at 0, top-right at 90, bottom-right at 180 and bottom-left at 270. At 90 degrees with
     * content (4,4,92,32) this gives x = 4 and y = -(4+92) = -96.
     */
    private int getBaseX(int rotation, Rectangle content) {
        switch (rotation) {
            case 90:
                return content.y;
            case 180:
                return -(content.x + content.width);
            case 270:
                return -(content.y + content.height);
            default:
                return content.x;
        }
    }

    /**
     * Second coordinate of the same start corner.
     */
    private int getBaseY(int rotation, Rectangle content) {
        switch (rotation) {
            case 90:
                return -(content.x + content.width);
            case 180:
                return -(content.y + content.height);
            case 270:
                return content.x;
            default:
                return content.y;
        }
    }

    private boolean isVerticalRotation(int rotation) {
        return rotation == 90 || rotation == 270;
    }
}
