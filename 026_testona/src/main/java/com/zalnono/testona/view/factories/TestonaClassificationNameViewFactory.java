/*
 * Supplies node views through inherited GMF factory behaviour, overriding only the step that picks
 * each view's initial styles.
 */
package com.zalnono.testona.view.factories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.diagram.ui.view.factories.BasicNodeViewFactory;
import org.eclipse.gmf.runtime.notation.View;

public class TestonaClassificationNameViewFactory extends BasicNodeViewFactory {

    /**
     * A new mutable list is built on each call and left empty, so the view starts with no style
     * entries.
     */
    protected List createStyles(View view) {
        List styles = new ArrayList();
        return styles;
    }

}
