/*
 * Holds an ordered list of filters and decides whether a model element is hidden: an element
 * counts as filtered out as soon as any filter in the list rejects it, optionally skipping filters
 * of given classes. Callers change the list through add and remove, while getFilters hands out a
 * read-only view of the same list, so later changes show through it. Lookups by type, or by name
 * and type, return the first match in insertion order, or null.
 */
package com.zalnono.testona.part.editor.filter.manager;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaFilter;
import com.zalnono.testona.part.editor.filter.IVariantFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterManager {

    private final List<ITestonaFilter> filters = new ArrayList<ITestonaFilter>();

    /**
     * An unmodifiable view wrapping filters rather than a copy, so it reflects every later add or
     * remove.
     */
    private final List<ITestonaFilter> filtersReadOnly = Collections.unmodifiableList(filters);

    public boolean contains(final ITestonaFilter filter) {
        return filters.contains(filter);
    }

    public void remove(final ITestonaFilter filter) {
        filters.remove(filter);
    }

    public void add(final ITestonaFilter filter) {
        filters.add(filter);
    }

    public boolean isFilteredOut(final GlobalSuperType gst) {
        for (final ITestonaFilter filter : filters) {
            if (filter.isFilteredOut(gst)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A filter is skipped when its runtime class equals, extends or implements any class in
     * ignoreFilters; with no classes passed, this behaves like isFilteredOut.
     */
    public boolean isFilteredOutIgnore(final GlobalSuperType gst, final Class<?>... ignoreFilters) {
        for (final ITestonaFilter filter : filters) {
            if (!contains(filter, ignoreFilters) && filter.isFilteredOut(gst)) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(final ITestonaFilter filter, final Class<?>... filters) {
        for (final Class<?> clazz : filters) {
            if (clazz.isAssignableFrom(filter.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters Elements currently in editor
     * 
     * @param testItems
     *            to filter
     * @return filtered testItems
     */

    public List<TestItem> filterElements(final List<TestItem> testItems, final String filterInstanceName) {
        // Removes in place from the caller's list, stepping i back after each removal so the
        // element shifted into slot i is still checked, and returns that same list.
        for (int i = 0; i < testItems.size(); i++) {
            if (isFilteredOut(testItems.get(i))) {
                testItems.remove(i);
                i--;
            }
        }

        return testItems;
    }

    /**
     * Checks all filters to see if a variant filter exists in them. Returns the
     * variant filter if one are found, otherwise null.
     */

    public IVariantFilter getVariantFilter() {
        for (final ITestonaFilter filter : filters) {
            if (filter instanceof IVariantFilter) {
                return (IVariantFilter) filter;
            }
        }

        return null;
    }

    public List<ITestonaFilter> getFilters() {
        return filtersReadOnly;
    }

    /**
     * Get a specific filter if one exists, null otherwise
     */
    public ITestonaFilter getFilter(final String name, final Class<? extends ITestonaFilter> filterClass) {
        for (final ITestonaFilter filter : filters) {
            if (filterClass.isAssignableFrom(filter.getClass()) && filter.getName().equals(name))
                return filter;
        }

        return null;
    }

}
