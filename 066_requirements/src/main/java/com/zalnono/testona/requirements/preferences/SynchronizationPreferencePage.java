/*
 * Preference page that mixes hand-built SWT checkboxes with a JFace directory field editor. The
 * three checkbox values are copied to and from the plugin preference store by hand in loadPrefs,
 * savePrefs and loadDefaultPrefs, while the directory path is stored by the
 * FieldEditorPreferencePage machinery under FILE_DIRECTORY. The "download into folder of current
 * TESTONA file" checkbox disables the directory editor while it is checked, on load, on defaults
 * and on each click.
 */
package com.zalnono.testona.requirements.preferences;

import com.zalnono.testona.requirements.Activator;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SynchronizationPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	private Button highlightExtends;
    private Group fileGroup;
    private Composite comp;
    private Composite fileComposite;
    private Button compareFiles;
    private Button downloadToTestonaFileDirectory;
    /**
     * Created in createFieldEditors, which runs inside super.createContents; loadPrefs,
     * loadDefaultPrefs and the checkbox listener all depend on that having happened.
     */
    private DirectoryFieldEditor logPathFieldEditor;
    
    /**
     * Preference keys; FILE_DIRECTORY and TESTONA_FILE_DIRECTORY are also the keys
     * DefaultSynchronizationPreferences gives defaults for.
     */
    public static String FILE_DIRECTORY = "file_synchronization_directory";
    public static String FILE_DIRECTORY_NAME = "Download Directory";
    public static String COMPARE_FILES = "compareFilesWhenSyncing";
    public static final String TESTONA_FILE_DIRECTORY = "TestonaFileDirectory";

	public SynchronizationPreferencePage() {
		super(GRID);
		// The same store that savePrefs and loadPrefs reach through Activator, so the field editor
		// and the checkboxes share one store.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}

	@Override
	protected Control createContents(Composite parent) {
		comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1, true));
		highlightExtends = new Button(comp, SWT.CHECK);
		highlightExtends.setText(
				"Highlight Testcases that are linked to classes whose requirements has been changed.");
		 fileGroup = new Group(comp, SWT.NONE);		
			GridLayout gridLayout = new GridLayout(1, true); 
			// One single-column GridLayout instance is shared by parent, fileGroup and
			// fileComposite.
			parent.setLayout(gridLayout);
			fileGroup.setLayout(gridLayout);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.grabExcessHorizontalSpace = true;
			fileGroup.setLayoutData(gridData);
			fileGroup.setText("File Synchronization");
		downloadToTestonaFileDirectory = new Button(fileGroup, SWT.CHECK);
		downloadToTestonaFileDirectory.setText("Download into folder of current TESTONA file");
		
		downloadToTestonaFileDirectory.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (downloadToTestonaFileDirectory.getSelection()) {
					logPathFieldEditor.setEnabled(false, fileComposite);
				} else {
					logPathFieldEditor.setEnabled(true, fileComposite);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
		});
		
		// fileComposite must exist before super.createContents, because createFieldEditors places
		// the directory editor inside it.
		fileComposite = new Composite(fileGroup, SWT.NONE);		
		fileComposite.setLayout(gridLayout);
		fileComposite.setLayoutData(gridData);
		
		// Calls createFieldEditors and loads the field editor's stored value; it must come after
		// fileComposite is built and before loadPrefs uses logPathFieldEditor.
		super.createContents(parent);
		
		// Added after fileComposite, so this checkbox appears below the directory editor in the
		// group.
		compareFiles = new Button(fileGroup, SWT.CHECK);
		compareFiles.setText("Compare file content (this might take a while)");
		// Runs last because it needs all three checkboxes and the field editor to exist.
		loadPrefs();
		return comp;
	}

	@Override
	public void init(IWorkbench workbench) {
	}
	
	@Override
	public boolean performOk() {
		// Checkbox values are written by hand here; super.performOk then stores the directory
		// editor's value.
		savePrefs();
		return super.performOk();
	}

	@Override
	public boolean performCancel() {
		return super.performCancel();
	}

	@Override
	public void performApply() {
		savePrefs();
		super.performApply();
	}

	@Override
	public void performDefaults() {
		// Checkboxes are reset from the store's defaults here; super.performDefaults resets the
		// directory editor.
		loadDefaultPrefs();
		super.performDefaults();
	}

	private void savePrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// This key is a literal repeated in loadPrefs and loadDefaultPrefs, so all three must
		// match.
		store.setValue("reqSyncExtendsHighlight", highlightExtends.getSelection());
		store.setValue(COMPARE_FILES, compareFiles.getSelection());
		store.setValue(TESTONA_FILE_DIRECTORY, downloadToTestonaFileDirectory.getSelection());
	}

	private void loadPrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		highlightExtends.setSelection(store.getBoolean("reqSyncExtendsHighlight"));
		compareFiles.setSelection(store.getBoolean(COMPARE_FILES));
		downloadToTestonaFileDirectory.setSelection(store.getBoolean(TESTONA_FILE_DIRECTORY));
		// Only disables: the editor starts enabled, so an unchecked box needs no call.
		if (downloadToTestonaFileDirectory.getSelection()) {
			logPathFieldEditor.setEnabled(false, fileComposite);
		}
	}

	private void loadDefaultPrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		highlightExtends.setSelection(store.getDefaultBoolean("reqSyncExtendsHighlight"));
		compareFiles.setSelection(store.getDefaultBoolean(COMPARE_FILES));
		downloadToTestonaFileDirectory.setSelection(store.getDefaultBoolean(TESTONA_FILE_DIRECTORY));
		// Sets enablement both ways, because the editor may have been disabled earlier on this
		// page.
		logPathFieldEditor.setEnabled(!downloadToTestonaFileDirectory.getSelection(), fileComposite);
		
	}
	
	@Override
	protected void createFieldEditors() {
		logPathFieldEditor = new DirectoryFieldEditor(SynchronizationPreferencePage.FILE_DIRECTORY,
				SynchronizationPreferencePage.FILE_DIRECTORY_NAME, fileComposite);
		// An empty path makes the editor invalid, so the page cannot be confirmed until a
		// directory is entered.
		logPathFieldEditor.setEmptyStringAllowed(false);
        addField(logPathFieldEditor);
	}

}
