/*
 * Hides tags in a JFace viewer that cannot be attached to any kind of test item, while letting
 * every non-tag element through unchanged.
 */
package com.zalnono.testona.export.database.tests.ui.provider;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class TagsFilter extends ViewerFilter {

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if(element instanceof Tag) {
            return select((Tag) element);
        } else {
            return true;
        }
    }

    /**
     * Returns true as soon as any one of TestCase, TestGroup, TestSequence or TestStep has a
     * permission other than FORBIDDEN; only a tag forbidden for all four is rejected.
     */
    public boolean select(Tag tag) {
        TestonaTagPermission tagPerm = tag.getPermissions();

        if(tagPerm.getPermission(TestCase.class) != Permission.FORBIDDEN) {
            return true;
        }

        if(tagPerm.getPermission(TestGroup.class) != Permission.FORBIDDEN) {
            return true;
        }

        if(tagPerm.getPermission(TestSequence.class) != Permission.FORBIDDEN) {
            return true;
        }

        if(tagPerm.getPermission(TestStep.class) != Permission.FORBIDDEN) {
            return true;
        }

        return false;
    }
}
