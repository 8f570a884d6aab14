/*
 * Creates diagram node views through the inherited GMF node factory, changing only which styles
 * each new view receives.
 */
package com.zalnono.testona.view.factories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.diagram.ui.view.factories.BasicNodeViewFactory;
import org.eclipse.gmf.runtime.notation.View;

public class TestonaClassNameViewFactory extends BasicNodeViewFactory {

    /**
     * Returns a fresh empty list without calling the superclass version, so none of its styles are
     * added.
     */
    protected List createStyles(View view) {
        List styles = new ArrayList();
        return styles;
    }

}
