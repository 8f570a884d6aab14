/*
 * A property filter that accepts only tree edit parts. It accepts them only when the active
 * Testona editor's object has a non-empty "RequirementConnections" tag. The result depends on the
 * active editor, not on the selected part, so for one editor every tree edit part is either shown
 * or hidden.
 */
package com.zalnono.testona.requirements.ui.properties;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.viewers.IFilter;

/**
 * Filter accepting tree edit parts while the active editor has requirement connections.
 * 
 */
public class ConnectionTagFilter implements IFilter {

    public boolean select(Object toTest) {
        if (!(toTest instanceof TestonaTreeEditPart)) {
            return false;
        }

        ITestonaEditor editor;
        if ((editor = EditorHelper.getActiveTestonaEditor()) == null) {
            return false;
        }

        TestonaObject cteObj = editor.getTestonaObject();

        if (cteObj == null) {
            return false;
        }

        // The tag is fetched by its type name and cast directly to RequirementsConnectionsTag.
        RequirementsConnectionsTag tag = (RequirementsConnectionsTag) cteObj
                .getTagByType("RequirementConnections");

        if (tag == null) {
            return false;
        }

        return !tag.isEmpty();
    }

}
