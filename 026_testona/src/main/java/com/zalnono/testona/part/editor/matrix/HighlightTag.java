/*
 * Tag of type Highlight that hides itself from the context menu and the tag manager, cannot be
 * extended or modified, and serializes to an empty map; deserializing returns the same instance.
 * The static helper reports whether a test item carries a tag of this type.
 */
package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.impl.TagImpl;

import java.util.Collections;
import java.util.Map;

public class HighlightTag extends TagImpl {

    public static final String TAGTYPE = "Highlight";

    @Override
    public String getTagType() {
        return TAGTYPE;
    }

    public boolean showInContextMenu() {
        return false;
    }

    @Override
    public boolean showInTagManagerGui() {
        return false;
    }

    @Override
    public boolean isExtendable() {
        return false;
    }

    public boolean isModifiable() {
        return false;
    }

    @Override
    public Map<String, String> serialize() {
        return Collections.emptyMap();
    }

    @Override
    public Tag unserialize(final Map<String, String> values) {
        return this;
    }

    public static boolean isHighlight(final TestItem testItem) {

        // A null item counts as not highlighted.
        if (testItem != null && testItem.getTagByType(TAGTYPE) != null) {
            return true;
        }
        return false;
    }
}
