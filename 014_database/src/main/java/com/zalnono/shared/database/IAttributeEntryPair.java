package com.zalnono.shared.database;

/**
 * A pair-like helper that gives access to an {@link ITableEntryAdapter}.
 */
public interface IAttributeEntryPair {
    /**
     * Only the entry side of the pair is exposed here.
     */
    ITableEntryAdapter getTableEntry();
}
