/*
 * An immutable holder for one view column: a display name, the AttributeAdapter it shows and its
 * width, all fixed at construction.
 */
package com.zalnono.shared.database;

public class ColumnAdapter implements IColumnAdapter {

    private final String name;
    private final AttributeAdapter attribute;
    private final int width;

    public ColumnAdapter(final String name, final AttributeAdapter attribute,
                         final int width) {
        this.name = name;
        this.attribute = attribute;
        this.width = width;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public AttributeAdapter getAttribute() {
        return this.attribute;
    }

    @Override
    public int getWidth() {
        return this.width;
    }
}
