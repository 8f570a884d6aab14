/*
 * Builds a page of five boolean settings inside one labelled group, bound to the diagram editor
 * plugin's store. It also supplies store defaults, through initDefaults, for these keys and
 * several other global diagram keys; DiagramPreferenceInitializer calls initDefaults at startup.
 * On OK the restore-session choice is written, inverted, into the workbench's own store and then
 * the page saves normally.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.GCUtilities;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;

public class DiagramGeneralPreferencePage extends AbstractPreferencePage {
	
	public DiagramGeneralPreferencePage() {
		setPreferenceStore(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore());
	}
	
	/**
	 * Group and field labels are taken from GMF's diagram UI messages, so they follow its
	 * localisation.
	 */
	private String GLOBAL_SETTINGS_GROUP_LABEL = DiagramUIMessages.DiagramsPreferencePage_globalGroup_label;
	private String ENABLE_ANTIALIAS = DiagramUIMessages.DiagramsPreferencePage_enableAntiAlias_label; 
	private String SHOW_STATUS_LINE = DiagramUIMessages.DiagramsPreferencePage_showStatusLine_label; 
	private static String ALLOW_MULTIPLE_LABEL = "Allow Multiple Instances";
	/**
	 * Public so other code can read the same keys from the plugin store.
	 */
	public static String ALLOW_MULTIPLE = "CTE.ALLOW_MULTIPLE";
	private static final String SHOW_TYPE_ICONS_LABEL = "Show Type Indicating Icons";
	public static final String SHOW_TYPE_ICONS = "CTE.SHOW_TYPE_INDICATORS";
	public static final String RESTORE_LAST_SESSION_LABEL = "Restore last session";
	public static final String RESTORE_LAST_SESSION = "CTE.RESTORE_LAST_SESSION";

	private BooleanFieldEditor enableAntiAlias = null;
	private BooleanFieldEditor showStatusLine = null;
	private BooleanFieldEditor allowMultipleEditor = null;
	private BooleanFieldEditor showTypeIndicators = null;
	private BooleanFieldEditor restoreLastSession = null;
	
	protected void addFields(Composite parent) {
		// The group spans both columns of the parent grid and fills horizontally.
		Group generalGlobalGroup = new Group(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		generalGlobalGroup.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		generalGlobalGroup.setLayoutData(gridData);
		generalGlobalGroup.setText(GLOBAL_SETTINGS_GROUP_LABEL);
		// The field editors lay themselves out inside this composite rather than directly in the
		// group.
		Composite composite = new Composite(generalGlobalGroup, SWT.NONE);
		
		enableAntiAlias = new BooleanFieldEditor(
			"Global.enableAntiAlias",
			ENABLE_ANTIALIAS, composite);
		addField(enableAntiAlias);
		// Disabled where advanced graphics are unsupported; the stored value is still loaded and
		// saved.
		enableAntiAlias.setEnabled(GCUtilities.supportsAdvancedGraphics(), composite);
		
		showStatusLine = new BooleanFieldEditor(
			"Global.showStatusLine", SHOW_STATUS_LINE,
			composite);
		addField(showStatusLine);

		allowMultipleEditor = new BooleanFieldEditor(
			ALLOW_MULTIPLE,
			ALLOW_MULTIPLE_LABEL, composite);
		addField(allowMultipleEditor);
		
		
		showTypeIndicators = new BooleanFieldEditor(
				DiagramGeneralPreferencePage.SHOW_TYPE_ICONS,
				DiagramGeneralPreferencePage.SHOW_TYPE_ICONS_LABEL, composite);
		addField(showTypeIndicators);
		
		restoreLastSession = new BooleanFieldEditor(
				DiagramGeneralPreferencePage.RESTORE_LAST_SESSION, 
				DiagramGeneralPreferencePage.RESTORE_LAST_SESSION_LABEL, composite);
		addField(restoreLastSession);
		
	}
	
	/**
	 * Connection handles, popup bars and the two animation keys get defaults here even though this
	 * page shows no editor for them.
	 */
	public static void initDefaults(IPreferenceStore store) {
		store.setDefault("Global.showConnectionHandles", false);
		store.setDefault("Global.showPopupBars", false);
		store.setDefault("Global.enableAnimatedLayout", false);
		store.setDefault("Global.enableAnimatedZoom", false);
		store.setDefault("Global.enableAntiAlias", true);
		store.setDefault("Global.showStatusLine", true);
		store.setDefault(ALLOW_MULTIPLE, false);
		store.setDefault(DiagramGeneralPreferencePage.SHOW_TYPE_ICONS, false);
		// Restoring the last session is on by default.
		store.setDefault(RESTORE_LAST_SESSION, true);
	}
	
	/**
	 * Left empty, so no help context is registered for this page.
	 */
	@Override
	protected void initHelp() {
	}
	
	@Override
	public boolean performOk() {
		// Written before the page's own save and inverted: ticking restore-last-session stores
		// false here. restoreLastSession must have been created by addFields before this runs.
		String pref = "CLOSE_EDITORS_ON_EXIT";
		PlatformUI.getPreferenceStore().setValue(pref, !restoreLastSession.getBooleanValue());
		return super.performOk();
	}
}
