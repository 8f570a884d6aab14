/*
 * Collects where the HTML export is written: a folder, a file name and whether to open the result
 * afterwards. The folder and the open-on-finish flag come from the export plugin's store and go
 * back to it. The file name is not stored; each time the page is built it is proposed from the
 * title of the active editor. getOutFile joins folder, name and the ".html" extension through
 * FileUtils.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.html;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.utils.FileUtils;
import com.zalnono.testona.export.wizard.TestonaWizardPage;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page in which the user can choose an output directory and a filename.
 *
 */
public class HtmlPage extends TestonaWizardPage {
	/**
	 * Name of this wizard page
	 */
	private static final String PAGE_NAME = "HTML Export";
	/**
	 * the filename suffix of the output document
	 */
	private static final String FILE_EXTENSION = ".html";
	
	private Text textFolder;
	private Text textFile;
	/**
	 * The active editor when the page was built, or null; it is used only to propose a file name.
	 */
	private ITestonaEditor editor;
	private Button openOnFinishButton;
	
	protected HtmlPage(){
		super(PAGE_NAME);
	}
	/**
	 * creates the GUI components
	 */
	public void createClient(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("Folder");
		
		textFolder = new Text(parent, SWT.BORDER);
		GridData layoutData = new GridData();
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		textFolder.setLayoutData(layoutData);
		
		
		
		// Opens a directory chooser that writes the chosen path into the folder field.
		Button button = new Button(parent, SWT.PUSH);
		button.setText("Browse");
		button.addListener(SWT.Selection, new BrowseFolderListener());
		
		// Empty label that fills one cell of the parent's grid.
		new Label(parent,SWT.NONE);
		
		label = new Label(parent, SWT.NONE);
		label.setText("File");
		
		textFile = new Text(parent, SWT.BORDER); 
		layoutData = new GridData();
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		// Spans two columns so the file field also covers the column used by the Browse button in
		// the row above.
		layoutData.horizontalSpan = 2;
		textFile.setLayoutData(layoutData);
		
		openOnFinishButton = new Button(parent, SWT.CHECK);
		openOnFinishButton.setText("Open file after export has finished");
		layoutData = new GridData();
		layoutData.horizontalSpan = 3;
		openOnFinishButton.setLayoutData(layoutData);
		
		// Fetched before loadPrefs because loadPrefs reads it to propose the file name.
		editor = EditorHelper.getActiveTestonaEditor();
		
		loadPrefs();
	}
	/**
	 * Loads preferences
	 */
	private void loadPrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		textFolder.setText(store.getString("reqcov_html_folder"));
		openOnFinishButton.setSelection(store.getBoolean("reqcov_html_autoopen"));

		// With no active editor, the file field is left empty.
		if (editor != null){
			// For example, an editor titled "Spec" gives "Spec.html".
			textFile.setText(editor.getTitle() + FILE_EXTENSION);
		}
	}
	@Override
	protected void savePrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("reqcov_html_folder", textFolder.getText());
		// The file name is not saved, so it is proposed again from the editor each time.
		store.setValue("reqcov_html_autoopen", openOnFinishButton.getSelection());
	}
	@Override
	public void evaluateClient(Composite parent) {
		setPageComplete(true);
	}
	
	/**
	 * Show a directory dialog to let the user choose an output directory
	 */
	private final class BrowseFolderListener implements Listener {
		public void handleEvent(Event event) {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			// The dialog opens at the folder currently typed in the field.
			dialog.setFilterPath(textFolder.getText());
			dialog.setText("TODO");
			dialog.setMessage("TODO");
			String folder = dialog.open();
			// open returns null when the dialog is cancelled, leaving the field unchanged.
			if (folder != null) {
				textFolder.setText(folder);
			}
		}
	}
	
	/**
	 * Get the file to export to
	 * @return the file to export to
	 */
	public File getOutFile() {		
		// Passes the raw field texts plus the extension; the joining rules are left to FileUtils.
		return FileUtils.getFile(textFolder.getText(),textFile.getText(),FILE_EXTENSION);
	}
	
	/**
	 * If the checkbox was checked, open the file.
	 * @return true if the checkbox was checked
	 */
	public boolean openOnFinish() {
		return openOnFinishButton.getSelection();
	}

}
