package com.zalnono.testona.preferences;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * @generated
 */
public class DiagramEditPreferenceInitializer extends AbstractPreferenceInitializer {

	public static final String PARENT_DEFINITION_STYLE_PREF_KEY = "ParentDefinition.Style"; //$NON-NLS-1$
	public static final String TREE_ITEM_EDIT_POLICY_PREF_KEY = "TreeItemEditPolicy"; //$NON-NLS-1$
	public static final String DIAGRAM_PASTE_COMMAND_OFFSET_PREF_KEY = "DiagramPasteCommand.Offset"; //$NON-NLS-1$
	public static final String DIAGRAM_UNDO_HISTORY_SIZE_PREF_KEY = "UndoHistory.Size"; //$NON-NLS-1$
	public static final String FAST_TEST_CASE_TREE_KEY = "FastTestCaseTree";
	public static final String MARK_ADAPTER_ID = "ImplicitMarkMode";
	public static final String AUTO_ARRANGE_KEY = "AutoArrange";
	
	public static final String CLICK_PROTECTION = "click_protection";

	public static final DiagramEditPreferencePage.ParentDefinitionStyle DEFAULT_PARENT_DEFINITION_STYLE = DiagramEditPreferencePage.ParentDefinitionStyle.ClickByClick;
	public static final DiagramEditPreferencePage.RemovePolicy DEFAULT_REMOVE_POLICY = DiagramEditPreferencePage.RemovePolicy.Node;
	public static final int DEFAULT_DIAGRAM_PASTE_OFFSET = 10;
	public static final int DEFAULT_UNDO_HISTORY_SIZE = 100;
	public static final boolean DEFAULT_FAST_TEST_CASE_TREE = true;
	public static final boolean DEFAULT_AUTO_ARRANGE = true;
	

	//IExplicitMarkManager
	public static final String DEFAULT_MARK_ADAPTER_ID = "com.zalnono.testona.markmanager.ExplicitMarkManagerAdapter"; 
	
	public static final boolean DEFAULT_CLICK_PROTECTION = true;

	public static final int MAX_UNDO_HISTORY_SIZE = 99999;
	public static final int MIN_UNDO_HISTORY_SIZE = 0;

	/**
	 * @generated
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();
		store.setDefault(PARENT_DEFINITION_STYLE_PREF_KEY, DEFAULT_PARENT_DEFINITION_STYLE.toString());
		store.setDefault(TREE_ITEM_EDIT_POLICY_PREF_KEY, DEFAULT_REMOVE_POLICY.toString());
		store.setDefault(DIAGRAM_PASTE_COMMAND_OFFSET_PREF_KEY, DEFAULT_DIAGRAM_PASTE_OFFSET);
		store.setDefault(DIAGRAM_UNDO_HISTORY_SIZE_PREF_KEY, DEFAULT_UNDO_HISTORY_SIZE);
		store.setDefault(FAST_TEST_CASE_TREE_KEY, DEFAULT_FAST_TEST_CASE_TREE);
		store.setDefault(MARK_ADAPTER_ID, DEFAULT_MARK_ADAPTER_ID);
		store.setDefault(AUTO_ARRANGE_KEY, DEFAULT_AUTO_ARRANGE);
		
		store.setDefault(CLICK_PROTECTION, DEFAULT_CLICK_PROTECTION);
	}

}
