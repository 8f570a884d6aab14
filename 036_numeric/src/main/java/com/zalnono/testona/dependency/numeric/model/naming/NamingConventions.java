/*
 * Supplies naming conventions: getConventions makes a new wrapper for every RepresentationStyle in
 * enum order, each set to the given single-line mode; getDefault makes a new SHORT-style wrapper
 * whose single-line mode stays off.
 */
package com.zalnono.testona.dependency.numeric.model.naming;

import com.zalnono.testona.util.RepresentationStyle;

import java.util.ArrayList;
import java.util.List;

public final class NamingConventions {
    private NamingConventions() { }

    public static List<INamingConvention> getConventions(final boolean singleLine) {
        final List<INamingConvention> namingConventions = new ArrayList<INamingConvention>();
        for (final RepresentationStyle style : RepresentationStyle.values()) {
            final INamingConvention namingConvention = new NamingConventionStyleWrapper(style);
            // Set before the convention is added, so each one the caller receives already uses the
            // requested mode.
            namingConvention.enableSingleLine(singleLine);
            namingConventions.add(namingConvention);
        }
        return namingConventions;
    }

    public static INamingConvention getDefault() {
        return new NamingConventionStyleWrapper(RepresentationStyle.SHORT);
    }
}
