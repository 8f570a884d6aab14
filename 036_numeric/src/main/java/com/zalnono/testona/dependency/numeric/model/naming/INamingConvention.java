package com.zalnono.testona.dependency.numeric.model.naming;

import com.zalnono.testona.TreeItem;

import java.util.List;

public interface INamingConvention {

    /**
     * Starting capacity for label lists, not a limit: longer item lists still get one label per
     * item.
     */
    int DEFAULT_LIST_SIZE = 20;

    /**
     * @return An unambiguous id for this naming convention (should be stable)
     */
    String getId();

    /**
     * @return User-friendly name of the naming convention
     */
    String getName();

    /**
     * Enables or disables single-line labels.
     *
     * @param enable enable single-line
     */
    void enableSingleLine(boolean enable);

    /**
     * @param items items to name
     * @return labels for given items based on this naming convention
     */
    List<String> getLabels(final List<TreeItem> items);

    /**
     * @param item item to name
     * @return label for given item based on this naming convention
     */
    String getLabel(final TreeItem item);
}
