/*
 * Immutable result of RotatedLabelLayoutCalculator: a start point in the rotated drawing frame
 * plus either the available text width or the width reserved for a type icon.
 */
package com.zalnono.testona.edit.parts;

class RotatedPlacement {
    private final int x;
    private final int y;
    private final int width;

    RotatedPlacement(int baseX, int baseY, int availableTextOrReservedIconWidth) {
        this.x = baseX;
        this.y = baseY;
        this.width = availableTextOrReservedIconWidth;
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }

    int getWidth() {
        return width;
    }
}
