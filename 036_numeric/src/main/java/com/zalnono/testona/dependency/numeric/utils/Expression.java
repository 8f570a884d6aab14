package com.zalnono.testona.dependency.numeric.utils;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper methods for (mathematical) expressions.
 */
public final class Expression {

    /**
     * Create a human readable expression from an arbitrary expression <code>text</code>
     * wherein the placeholders for operands in <code>text</code> were replaced with user
     * defined labels.
     *
     * @param text holds the parts of the expression between the operands; it has one
     * element more than <code>labels</code>
     * @param labels holds the list of labels that have to be inserted in <code>text</code>
     * @return a human readable string of the expression in <code>text</code>
     */
    public static String getHRExpr(List<String> text, List<String> labels) {
        StringBuilder sb = new StringBuilder();

        Iterator<String> textIter = text.iterator();
        Iterator<String> labelsIter = labels.iterator();
        // Labels drive the loop, so text needs exactly one more element or next() throws
        // NoSuchElementException. Example: text ["(", " + ", ")"], labels ["x", "y"] gives "(x +
        // y)".
        while (labelsIter.hasNext()) {
            sb.append(textIter.next())
                    .append(labelsIter.next());
        }
        // The trailing part is always appended; with no labels the single text element is the
        // result.
        sb.append(textIter.next());

        return sb.toString();
    }

    /**
     * Resolves the given ids to tree items; ids that don't denote a tree item are skipped.
     */
    public static List<TreeItem> getTreeItems(TestonaObject cteObj, List<Integer> ids) {
        List<TreeItem> items = new ArrayList<>(ids.size());

        for (Integer id : ids) {
            GlobalSuperType gst = ModelHelper.getElementById(cteObj, id);
            // A null lookup result fails instanceof too, so the list can be shorter than ids.
            if (gst instanceof TreeItem) {
                items.add((TreeItem) gst);
            }
        }

        return items;
    }

    /**
     * Prohibit creation of objects, because Expression is a utility class.
     */
    private Expression() {
    }
}
