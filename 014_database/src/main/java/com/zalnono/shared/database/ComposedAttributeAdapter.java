/*
 * An attribute built from an ordered list of sub-attributes, always of type COMPOSED, never
 * writable and never hidden. Its table and entry flags come from the first sub-attribute, and it
 * counts as nullable only if every part is. A per-instance style object holds the bold
 * sub-attributes, the layout and whether it is visible on the root.
 */
package com.zalnono.shared.database;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ComposedAttributeAdapter extends AttributeAdapter {

    public static enum LAYOUT {
        FILL_VERTICAL, FILL_HORIZONTAL
    }

    ;

    ;
    private List<AttributeAdapter> attributes;

    //TODO give this attribute a better name since it's not only about bold but also visibleOnRoot
    public class CompsedAttributeAdapterStyle {
        public List<AttributeAdapter> boldAttributes = new LinkedList<>();
        public LAYOUT layout = LAYOUT.FILL_VERTICAL;
        public boolean visibleOnRoot = true;
    }

    private CompsedAttributeAdapterStyle style = new CompsedAttributeAdapterStyle();

    public ComposedAttributeAdapter(final String name, final String id,
                                    final List<AttributeAdapter> attributes) {
        // The protected parent constructor takes title then id, so name becomes the title.
        super(name, id);
        this.attributes = attributes;
        this.canWrite = false;
        this.isHidden = false;
        this.type = AttributeAdapterType.COMPOSED;

        // With an empty list both table flags keep their default of false.
        if (!attributes.isEmpty()) {
            final AttributeAdapter firstAtt = attributes.get(0);
            this.isTableAttribute = firstAtt.isTableAttribute;
            this.isTableEntryAttribute = firstAtt.isTableEntryAttribute;
        }

    }

    public List<AttributeAdapter> getAttributes() {
        return this.attributes;
    }

    /**
     * @deprecated use {@link #getStyle()}.layout instead
     */
    @Deprecated
    public boolean isVertical() {
        return true;
    }

    @Override
    public boolean isNullable() {
        // A null or empty list counts as nullable. Otherwise a single non-nullable part makes the
        // whole attribute non-nullable.
        if (attributes != null) {
            Iterator<AttributeAdapter> iterator = attributes.iterator();
            while (iterator.hasNext()) {
                AttributeAdapter attr = iterator.next();
                if (!attr.isNullable()) {
                    return false;
                }
            }
        }
        return true;
    }

    public CompsedAttributeAdapterStyle getStyle() {
        return style;
    }

}
