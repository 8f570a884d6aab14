/*
 * Computes how much room a figure must keep free for corner decorations and for a fold or anchor
 * area. Callers pass per-direction decoration sizes, a folded space and an anchor space. Each
 * setter stores its input and calls recalculate, so the cached left, right, top, bottom,
 * horizontal and vertical values always follow the latest inputs, and the getters only read them.
 * Left and right space come from the widest west and east corner decorations, and the right side
 * also covers the fold or anchor space. Vertical space is non-zero only with a fold or anchor
 * area, or with decorations both above and below.
 */
package com.zalnono.testona.edit.parts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget.Direction;

class DecoratorSpaces {
    /**
     * Added between top and bottom decorations when the minimum vertical space is computed.
     */
    private static final int NORTH_SOUTH_GAP = 8;

    private final Map<Direction, Dimension> decoratorDimensions = new HashMap<>();
    private int anchorSpace = 0;
    private int foldedSpace = 0;

    private int horizontalSpace = 0;
    private int minimumDecoratorHeight = 0;

    private int iconSpaceLeft = 0;
    private int iconSpaceRight = 0;
    private int iconSpaceTop = 0;
    private int iconSpaceBottom = 0;

    void setIconSpace(Direction direction, Dimension size) {
        // Storing a copy keeps later changes to the caller's Dimension from altering the stored
        // size.
        decoratorDimensions.put(direction, size.getCopy());
        recalculate();
    }

    void setFolderSpace(int space) {
        foldedSpace = space;
        recalculate();
    }

    void setAnchorSpace(int space) {
        anchorSpace = space;
        recalculate();
    }

    /**
     * Only the direction sizes are dropped; fold and anchor space remain, so right and vertical
     * space can stay non-zero.
     */
    void clear() {
        decoratorDimensions.clear();
        recalculate();
    }

    int getHorizontalSpace() {
        return horizontalSpace;
    }

    int getVerticalSpace() {
        return minimumDecoratorHeight;
    }

    int getLeftSpace() {
        return iconSpaceLeft;
    }

    int getRightSpace() {
        return iconSpaceRight;
    }

    int getTopSpace() {
        return iconSpaceTop;
    }

    int getBottomSpace() {
        return iconSpaceBottom;
    }

    /**
     * Fold and anchor share one region, so the larger of the two counts.
     */
    int getFoldAnchorSpace() {
        return Math.max(anchorSpace, foldedSpace);
    }

    /**
     * A horizontal label reserves left plus right; otherwise both sides are reserved only when
     * both have space, else the fold/anchor space, else 0. Left 10 and fold 5 make right 5, so the
     * vertical case gives 15; left 10 alone gives 0.
     */
    int getPreferredHorizontalSpace(boolean horizontalLabel) {
        if (horizontalLabel) {
            return horizontalSpace;
        }

        return hasWestAndEastDecorators() ? horizontalSpace : (hasFoldedDecorator() ? getFoldAnchorSpace() : 0);
    }

    int getMinimumHorizontalSpace() {
        return Math.max(iconSpaceLeft, iconSpaceRight);
    }

    boolean hasWestAndEastDecorators() {
        if (iconSpaceLeft > 0 && hasEastDecorators()) {
            return true;
        }
        return false;
    }

    boolean hasNorthAndSouthDecorators() {
        if (hasNorthDecorators() && iconSpaceBottom > 0) {
            return true;
        }
        return false;
    }

    public boolean hasNorthDecorators() {
        if (iconSpaceTop > 0) {
            return true;
        }
        return false;
    }

    /**
     * Right space includes fold/anchor space, so this is true for a fold or anchor even with no
     * east icons.
     */
    public boolean hasEastDecorators() {
        if (iconSpaceRight > 0) {
            return true;
        }
        return false;
    }

    public boolean hasFoldedDecorator() {
        if (getFoldAnchorSpace() > 0) {
            return true;
        }
        return false;
    }

    private void recalculate() {
        calculateHorizontalSpace();
        calculateVerticalSpace();
    }

    private int calculateHorizontalSpace() {
        horizontalSpace = calculateLeftSpace() + calculateRightSpace();
        return horizontalSpace;
    }

    private int calculateLeftSpace() {
        iconSpaceLeft = Math.max(getIconWidth(Direction.NORTH_WEST),
                        getIconWidth(Direction.SOUTH_WEST));
        return iconSpaceLeft;
    }

    private int calculateRightSpace() {
        int rightSpace = Math.max(getIconWidth(Direction.NORTH_EAST),
                getIconWidth(Direction.SOUTH_EAST));
        // North-east icons 20 wide with a folded space of 12 give 20; with no east icons the
        // result is 12.
        iconSpaceRight = Math.max(rightSpace, getFoldAnchorSpace());
        return iconSpaceRight;
    }

    private int calculateTopSpace() {
        iconSpaceTop = Math.max(getIconHeight(Direction.NORTH_WEST),
                getIconHeight(Direction.NORTH_EAST));
        return iconSpaceTop;
    }

    private int calculateBottomSpace() {
        iconSpaceBottom = Math.max(getIconHeight(Direction.SOUTH_WEST),
                getIconHeight(Direction.SOUTH_EAST));
        return iconSpaceBottom;
    }

    /**
     * Top 16 and bottom 16 with no fold give 16+8+16 = 40; adding a fold of 10 gives 16+10+16+8 =
     * 50; top icons alone with no fold give 0.
     */
    private int calculateVerticalSpace() {
        minimumDecoratorHeight = 0;

        // Top and bottom space are only updated here, so getTopSpace and getBottomSpace rely on
        // recalculate calling this method.
        int topSpace = calculateTopSpace();
        int eastSpace = getFoldAnchorSpace();
        int bottomSpace = calculateBottomSpace();

        boolean hasTopDecorators = topSpace > 0;
        boolean hasEastDecorators = eastSpace > 0;
        boolean hasBottomDecorators = bottomSpace > 0;

        if (hasEastDecorators) {
            minimumDecoratorHeight = topSpace + eastSpace + bottomSpace + NORTH_SOUTH_GAP;
            return minimumDecoratorHeight;
        }

        if (hasTopDecorators && hasBottomDecorators) {
            minimumDecoratorHeight = topSpace + NORTH_SOUTH_GAP + bottomSpace;
            return minimumDecoratorHeight;
        }

        return minimumDecoratorHeight;
    }

    /**
     * Only the four corner directions are read; a direction with no entry counts as 0.
     */
    private int getIconWidth(Direction direction) {
        Dimension dimension = decoratorDimensions.get(direction);
        return (dimension != null) ? dimension.width : 0;
    }

    private int getIconHeight(Direction direction) {
        Dimension dimension = decoratorDimensions.get(direction);
        return (dimension != null) ? dimension.height : 0;
    }
}
