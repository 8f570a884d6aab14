/*
 * Builds a grid-layout preference page bound to the plug-in preference store. It holds a radio
 * group that chooses which test step transitions are painted, and a checkbox for transitions to
 * ancestors and descendants of siblings. Each field editor loads from and saves to the store under
 * the public keys, which the initializer also uses for defaults.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.Activator;

import org.eclipse.gmf.runtime.common.ui.preferences.CheckBoxFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TransitionPreferencePage extends FieldEditorPreferencePage 
	implements IWorkbenchPreferencePage {

	public static final String transitionPreferenceKey = "Transitions";
	public static final String advancedTransitionPreferenceKey  = "AdvancedTransitions";
	/**
	 * Each constant's name is the stored value of the transition key, so renaming a constant
	 * changes what is written and no longer matches values already saved.
	 */
	public static enum TransitionPreferenceValues  {Normal, OneToN,All};
	
	public TransitionPreferencePage() {
		super(GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Choose which test step transitions are painted.");
	}
	
	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences. Each field editor knows how to save and
	 * restore itself.
	 */
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		// Three columns put all three choices on one row, and the final true wraps them in a group
		// titled with the label.
		RadioGroupFieldEditor selectionType = new RadioGroupFieldEditor(transitionPreferenceKey,
				"Transition Selection", 3,
				new String[][] { 
					{ "Only normal transitions",  TransitionPreferenceValues.Normal.toString() },
					{ "1 to N transitions", TransitionPreferenceValues.OneToN.toString()},
					{"All",  TransitionPreferenceValues.All.toString() } }, 
				parent,
				true);
		addField(selectionType);
		
		CheckBoxFieldEditor advancedTransitions = new CheckBoxFieldEditor(advancedTransitionPreferenceKey, "Allow Transitions to Ancestors and Descendants of Siblings", parent);
		addField(advancedTransitions);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

}
