/*
 * Adapts one RepresentationStyle to a naming convention: the style's toString is the id, its
 * user-friendly text is the name, and labels come from ModelHelper.buildRepresentation with that
 * style, with single-line handling inherited.
 */
package com.zalnono.testona.dependency.numeric.model.naming;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

public class NamingConventionStyleWrapper extends AbstractNamingConvention {
    private final RepresentationStyle style;

    NamingConventionStyleWrapper(final RepresentationStyle style) {
        this.style = style;
    }

    @Override
    public String getId() {
        return style.toString();
    }

    @Override
    public String getName() {
        return style.getUserFriendly();
    }

    @Override
    public String buildLabel(final TreeItem item) {
        return ModelHelper.buildRepresentation(item, style);
    }
}
