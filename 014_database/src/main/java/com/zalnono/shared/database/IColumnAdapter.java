package com.zalnono.shared.database;

/**
 * A {@link IColumnAdapter} is one column in a picture by
 * {@link ITableColumnPool}.
 */

public interface IColumnAdapter {
    /**
     * @returns the {@link AttributeAdapter}'s name, prefered by this
     * column (in this view).
     */
    String getName();

    /**
     * @return the {@link AttributeAdapter} this column represents.
     */
    AttributeAdapter getAttribute();

    /**
     * @returns the columns' width in this view.
     */
    int getWidth();
}
