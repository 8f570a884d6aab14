/*
 * Turns tree items into labels: getLabel takes the subclass's buildLabel text and, only when the
 * singleLine flag set by enableSingleLine is on, runs it through StringUtils.toSingleLine;
 * getLabels does this for each item, keeping input order.
 */
package com.zalnono.testona.dependency.numeric.model.naming;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNamingConvention implements INamingConvention {
    /**
     * Defaults to false, so buildLabel output is returned unchanged until single-line mode is
     * enabled.
     */
    boolean singleLine = false;

    @Override
    public void enableSingleLine(boolean enable) {
        singleLine = enable;
    }

    @Override
    public List<String> getLabels(final List<TreeItem> items) {
        final List<String> labels = new ArrayList<>(DEFAULT_LIST_SIZE);
        for (final TreeItem item : items) {
            labels.add(getLabel(item));
        }
        return labels;
    }

    @Override
    public String getLabel(final TreeItem item) {
        String label = buildLabel(item);
        if (singleLine) {
            label = StringUtils.toSingleLine(label);
        }
        return label;
    }

    abstract String buildLabel(TreeItem item);
}
