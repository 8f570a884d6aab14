/*
 * Edits the preferences that the TestSpec property section reads when coloring its text: four
 * colors and two on/off flags. Each field editor is bound by key to the plugin's preference store,
 * and because TestSpec listens to that store and refreshes on any change, saving this page
 * recolors an open TestSpec view.
 */
package com.zalnono.testona.tag.testspec.gui;

import com.zalnono.testona.tag.testspec.Activator;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class TestSpecPreferencePage extends AbstractPreferencePage {


    private ColorFieldEditor compositionColorButton;
    private ColorFieldEditor classificationColorButton;
    private ColorFieldEditor classColorButton;
    private ColorFieldEditor delimColorButton;
    private BooleanFieldEditor showCompositions;
    private BooleanFieldEditor showRoot;

    public TestSpecPreferencePage() {
        // Set the preference store for the preference page.
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        // The store must be set before the fields are created so that they load and save their
        // values in the plugin's own store.
        setPreferenceStore(store);
    }

    @Override
    protected void initHelp() {
    }

    @Override
    protected void addFields(Composite parent) {
        Composite group = new Composite(parent, SWT.NONE);

        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout(3, false);
        group.setLayout(gridLayout);

        Composite comp = new Composite(group, SWT.NONE);
        gridLayout = new GridLayout(3, false);
        comp.setLayout(gridLayout);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 3;
        comp.setLayoutData(gridData);

        // Add the color field editors for the TestSpec elements
        compositionColorButton = new ColorFieldEditor("testspec_composition_color", "Composition Color", comp);
        // The key strings must stay identical to those TestSpec passes to
        // PreferenceConverter.getColor, or the chosen color is never read.
        addField(compositionColorButton);

        // TestSpec uses this color only when dark mode is inactive; in dark mode it reads a
        // separate key that this page does not edit.
        classificationColorButton = new ColorFieldEditor("testspec_classification_color", "Classification Color", comp);
        addField(classificationColorButton);

        classColorButton = new ColorFieldEditor("testspec_class_color", "Class Color", comp);
        addField(classColorButton);

        delimColorButton = new ColorFieldEditor("testspec_delim_color", "Mixed and Don't Care Color", comp);
        addField(delimColorButton);

        showCompositions = new BooleanFieldEditor("testspec_show_compositions", "Show Compositions", comp);
        addField(showCompositions);

        showRoot = new BooleanFieldEditor("testspec_show_rootnode", "Show Root Node", comp);
        addField(showRoot);

        // Replaces the three-column layout set on comp above, so after all fields are added comp
        // ends with two columns, no margins and 8-pixel horizontal spacing.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 8;
        comp.setLayout(layout);
    }

}
