/*
 * Builds a wizard page where the user picks a source file of the subclass's import type and a
 * TESTONA target, which is either a new .testona file or an editor that is already open.
 * Subclasses supply the file-dialog formats, the import type name and an extension check. Every
 * widget listener ends in validatePage, which sets the page's hint or error message and its
 * completion flag. Typing or choosing a source file fills in a target name by swapping the
 * source's extension for .testona. Once the page is complete, the wizard reads the choices through
 * the public getters.
 */
package com.zalnono.testona.imports.tree;

import com.zalnono.testona.imports.Activator;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Base class for all import wizard pages
 */
public abstract class TreeImportWizardPage extends WizardPage {

	/**
	 * Help path opened by performHelp.
	 */
	private final static String HELP_RESOURCE = "/com.zalnono.testona.help.english/";

	/** For remember last import formats */
	private static final String LAST_IMPORT_FORMATS = "LAST_IMPORT_FORMATS";

	/**
	 * Suffix appended to every derived target name, and required by validatePage in new-file mode.
	 */
	private static final String TESTONA_EXTENSION = ".testona";
	private Text textFileName;
	private Text txtTestonaFileName;
	private Button btnSelectTestonaFile;

	private ListViewer openedFilesListViewer;
	private Button btnAddToOpened;
	private Button btnNewTestonaFile;

	protected Button btnImportFormats;
	protected Group grpOptions;

	/**
	 * Pairs a filter label with an extension pattern; the source-file dialog copies the
	 * descriptions and the extensions into two parallel arrays in list order, so entry i of one
	 * belongs to entry i of the other.
	 */
	public static class FileDescriptor {
		private final String descriptionString;
		private final String extensionString;

		public FileDescriptor(String descriptionString, String extensionString) {
			this.descriptionString = descriptionString;
			this.extensionString = extensionString;
		}
	}

	protected TreeImportWizardPage(String pageTitle) {
		super("");

		setTitle(pageTitle);
	}

	/**
	 * Load online help
	 */
	public void performHelp() {
		if (HELP_RESOURCE != null && !HELP_RESOURCE.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
		}
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group grpSelectFile = new Group(container, SWT.NONE);
		grpSelectFile.setLayout(new GridLayout(2, false));
		GridData gdGrpSelectFile = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		grpSelectFile.setLayoutData(gdGrpSelectFile);
		grpSelectFile.setText("Select " + getImportType() + " file");

		textFileName = new Text(grpSelectFile, SWT.BORDER);

		textFileName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		textFileName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {

				// Derives a default target from the typed source path, e.g. "/in/tree.mm" gives
				// "/in/tree.testona" and "/in/tree" gives "/in/tree.testona".
				String name = textFileName.getText();

				// The target is only rewritten once the text names an existing file, so a
				// half-typed path leaves the target alone; validation still runs either way.
				if (new File(name).exists()) {

					int pIndex = extensionIndex(name);

					if (pIndex == -1) {
						txtTestonaFileName.setText(name + TESTONA_EXTENSION);

						setPageComplete(validatePage());
						return;
					}

					String cteFileName = name.substring(0, pIndex);
					cteFileName += TESTONA_EXTENSION;

					txtTestonaFileName.setText(cteFileName);

				}
				setPageComplete(validatePage());
			}
		});

		final Button btnSelectFile = new Button(grpSelectFile, SWT.NONE);
		btnSelectFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		btnSelectFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);

				ArrayList<String> fileExtensions = new ArrayList<String>();
				ArrayList<String> fileTypes = new ArrayList<String>();
				for (FileDescriptor fd : getImportFormats()) {
					fileTypes.add(fd.descriptionString);
					fileExtensions.add(fd.extensionString);
				}

				fileDialog.setFilterExtensions(fileExtensions.toArray(new String[fileExtensions.size()]));
				fileDialog.setFilterNames(fileTypes.toArray(new String[fileTypes.size()]));

				// open returns null on cancel. Setting textFileName also fires its modify
				// listener, which already derives the target; the target is then set again here
				// from the same name.
				String fname = fileDialog.open();
				if (fname != null && fname.length() != 0) {

					textFileName.setText(fname);

					int pIndex = extensionIndex(fname);
					String cteFileName = pIndex == -1 ? fname : fname.substring(0, pIndex);
					cteFileName += TESTONA_EXTENSION;

					txtTestonaFileName.setText(cteFileName);

					setPageComplete(validatePage());

				}
			}
		});
		btnSelectFile.setText("Select file");

		Group grpSelectTestonaTarget = new Group(container, SWT.NONE);
		grpSelectTestonaTarget.setLayout(new GridLayout(2, false));
		GridData gdGrpSelectTestonaTarget = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		grpSelectTestonaTarget.setLayoutData(gdGrpSelectTestonaTarget);
		grpSelectTestonaTarget.setText("Select TESTONA target");

		btnNewTestonaFile = new Button(grpSelectTestonaTarget, SWT.RADIO);
		btnNewTestonaFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnNewTestonaFile.getSelection()) {
					openedFilesListViewer.getList().setEnabled(false);
					txtTestonaFileName.setEnabled(true);
					// The button is created later in createControl, so it may still be null when
					// this is reached.
					if (btnSelectTestonaFile != null) {
						btnSelectTestonaFile.setEnabled(true);
					}
				}

				setPageComplete(validatePage());
			}
		});
		btnNewTestonaFile.setText("Create new TESTONA file");
		// New-file mode is the default, which is why the opened-files list starts disabled.
		btnNewTestonaFile.setSelection(true);
		new Label(grpSelectTestonaTarget, SWT.NONE);

		txtTestonaFileName = new Text(grpSelectTestonaTarget, SWT.BORDER);
		txtTestonaFileName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtTestonaFileName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});

		btnSelectTestonaFile = new Button(grpSelectTestonaTarget, SWT.NONE);
		btnSelectTestonaFile.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
		btnSelectTestonaFile.setText("Select File");
		btnSelectTestonaFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SAVE mode lets the user name a file that does not exist yet; any extension is
				// replaced, so "out.txt" and "out" both become "out.testona".
				FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE);

				ArrayList<String> fileExtensions = new ArrayList<String>();
				ArrayList<String> fileTypes = new ArrayList<String>();

				fileTypes.add("TESTONA-File (*" + TESTONA_EXTENSION + ")");
				fileExtensions.add("*" + TESTONA_EXTENSION);

				fileDialog.setFilterExtensions(fileExtensions.toArray(new String[fileExtensions.size()]));
				fileDialog.setFilterNames(fileTypes.toArray(new String[fileTypes.size()]));

				String fname = fileDialog.open();
				if (fname != null && fname.length() != 0) {

					int pIndex = extensionIndex(fname);
					String cteFileName = pIndex == -1 ? fname : fname.substring(0, pIndex);
					cteFileName += TESTONA_EXTENSION;

					txtTestonaFileName.setText(cteFileName);

					setPageComplete(validatePage());

				}
			}
		});

		grpOptions = new Group(container, SWT.NONE);
		grpOptions.setLayout(new GridLayout(1, false));
		GridData gdGrpOptions = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		grpOptions.setLayoutData(gdGrpOptions);
		grpOptions.setText("Options");

		// Possible import formats
		btnImportFormats = new Button(grpOptions, SWT.CHECK);
		// Stores the checkbox state per import type under the key from
		// getLastImportFormatsPrefKey, so each subclass remembers its own choice.
		btnImportFormats.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Activator
						.getDefault()
						.getDialogSettings()
						.put(getLastImportFormatsPrefKey(),
								((Button) e.getSource()).getSelection());
			}
		});
		btnImportFormats.setText("Import Style (e.g. Font, Colors)");
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		boolean lastImportFormats;
		// A missing key means the option was never toggled for this import type, so the checkbox
		// starts checked.
		if (dialogSettings.get(getLastImportFormatsPrefKey()) != null) {
			lastImportFormats = dialogSettings.getBoolean(getLastImportFormatsPrefKey());
		} else {
			// On if not present
			lastImportFormats = true;
		}
		btnImportFormats.setSelection(lastImportFormats);

		// Parented to the target group, not the options group, so it shares a radio group with
		// btnNewTestonaFile and the two exclude each other. The target group's 2-column grid then
		// reads: new radio and filler, name text and button, this radio and filler, the list and
		// filler.
		btnAddToOpened = new Button(grpSelectTestonaTarget, SWT.RADIO);
		btnAddToOpened.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Switching to an open editor disables the new-file name field and its button, so
				// only the list is active.
				if (btnAddToOpened.getSelection()) {
					openedFilesListViewer.getList().setEnabled(true);
					txtTestonaFileName.setEnabled(false);
					btnSelectTestonaFile.setEnabled(false);
				}

				setPageComplete(validatePage());
			}
		});
		btnAddToOpened.setEnabled(true);
		btnAddToOpened.setText("Add to opened TESTONA file");
		btnAddToOpened.setSelection(false);
		new Label(grpSelectTestonaTarget, SWT.NONE);

		openedFilesListViewer = new ListViewer(grpSelectTestonaTarget, SWT.V_SCROLL | SWT.BORDER);
		org.eclipse.swt.widgets.List list = openedFilesListViewer.getList();
		list.setEnabled(false);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		new Label(grpSelectTestonaTarget, SWT.NONE);
		// Fills the list before the first validation, so the add-to-opened check can see a
		// preselected entry.
		refreshTestonaFilesList();

		setPageComplete(validatePage());
	}

	/**
	 * The index of the dot that starts the file name's extension, or -1 when the name has none; a
	 * dot in a folder name is no extension ("/a.b/tree" gives -1).
	 */
	private static int extensionIndex(String path) {
		int dot = path.lastIndexOf('.');
		return dot > Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar)) ? dot : -1;
	}

	private String getLastImportFormatsPrefKey() {
		// For an import type "CTE" the key is "LAST_IMPORT_FORMATS_CTE".
		return LAST_IMPORT_FORMATS + "_" + getImportType();
	}

	/**
	 * List rows follow the order of EditorHelper.getAllOpenTestonaEditors, and
	 * getTestonaEditorFromSelectedEditor maps the selected row back by position into a fresh call
	 * of that method, so the two orders must match. The active editor is labelled and selected;
	 * with no active editor row 0 is selected.
	 */
	private void refreshTestonaFilesList() {
		openedFilesListViewer.getList().removeAll();
		ArrayList<ITestonaEditor> editors = (ArrayList<ITestonaEditor>) EditorHelper.getAllOpenTestonaEditors();
		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();

		int index = 0;
		int activeIndex = 0;
		for (ITestonaEditor editor : editors) {

			if (editor.equals(activeEditor)) {
				openedFilesListViewer.add(editor.getTitle() + " (active)");
				activeIndex = index;
			} else {
				openedFilesListViewer.add(editor.getTitle());
			}
			index++;
		}
		openedFilesListViewer.getList().select(activeIndex);

	}

	/**
	 * Checks run in order and the first failure wins: missing input gives only a hint via
	 * setMessage, while invalid input sets an error message. Both messages are cleared first, so a
	 * stale error never outlives the state that caused it.
	 */
	protected boolean validatePage() {
		setMessage(null);
		setErrorMessage(null);

		if (textFileName == null || textFileName.getText().length() == 0) {
			setMessage(getDefaultMessage());
			return false;
		}

		// The subclass decides whether the source extension is acceptable and sets any message
		// itself.
		if (!checkExtension(textFileName.getText())) {
			return false;
		}

		if (txtTestonaFileName == null) {
			setMessage(getDefaultMessage());
			return false;
		}

		if (txtTestonaFileName.getText().length() == 0 && btnNewTestonaFile.getSelection()) {
			setMessage(getDefaultMessage());
			return false;
		}

		// In add-to-opened mode an editor row must be selected.
		if (openedFilesListViewer.getSelection().isEmpty() && btnAddToOpened.getSelection()) {
			setMessage(getDefaultMessage());
			return false;
		}

		// The suffix is enforced only in new-file mode; the name text is ignored when adding to an
		// open editor.
		if (!txtTestonaFileName.getText().endsWith(TESTONA_EXTENSION)
				&& btnNewTestonaFile.getSelection()) {
			setErrorMessage("TESTONA file must must end with \""
					+ TESTONA_EXTENSION + "\".");
			return false;
		}

		if (!(new File(textFileName.getText())).exists()) {
			setErrorMessage("The " + getImportType() + " file does not exist.");
			return false;
		}

		// An empty Path is used only to reach isValidPath, which checks the text's segments for
		// characters a path cannot hold.
		if (!new Path("").isValidPath(txtTestonaFileName.getText())) {
			setErrorMessage("The file name is not valid.");
			return false;
		}

		// These location checks run only when creating a new file. A bare name such as
		// "a.testona" has no parent file and is rejected.
		if (btnNewTestonaFile.getSelection()
				&& ((new File(txtTestonaFileName.getText()).getParentFile() == null)
				|| !(new File(txtTestonaFileName.getText()).getParentFile().exists())
				|| !(new File(txtTestonaFileName.getText()).getParentFile().canWrite()))) {
			setErrorMessage("Cannot create a TESTONA file at that location.");
			return false;
		}

		// Rejects a new target that is already open by comparing its file URI with each open
		// editor input's tooltip text, ignoring case; this check also applies only in new-file
		// mode.
		ArrayList<ITestonaEditor> editors = (ArrayList<ITestonaEditor>) EditorHelper.getAllOpenTestonaEditors();
		for (ITestonaEditor iTestonaEditor : editors) {
			File f = new File(txtTestonaFileName.getText());
			if (f.toURI().toASCIIString().equalsIgnoreCase(
					iTestonaEditor.getEditorInput().getToolTipText())
					&& btnNewTestonaFile.getSelection()) {
				setErrorMessage("File is already open.");
				return false;
			}
		}

		return true;
	}

	protected abstract boolean checkExtension(String fileName);

	/**
	 * Relative text is resolved against the process working directory.
	 */
	public String getFileName() {
		File f = new File(textFileName.getText());
		return f.getAbsolutePath();
	}

	public String getTestonaFileName() {
		File f = new File(txtTestonaFileName.getText());
		return f.getAbsolutePath();
	}

	public Boolean isUseFormats() {
		return btnImportFormats.getSelection();
	}

	public boolean isCreateNewFile() {
		if (btnNewTestonaFile.getSelection())
			return true;
		return false;
	}

	/**
	 * Relies on the list row index matching the editor order; with no row selected the index is -1
	 * and the get call throws, so callers should use this only after validation passed in
	 * add-to-opened mode.
	 */
	public ITestonaEditor getTestonaEditorFromSelectedEditor() {
		int index = getSelectedTestonaEditorSelectionIndex();
		ArrayList<ITestonaEditor> editors = (ArrayList<ITestonaEditor>) EditorHelper.getAllOpenTestonaEditors();
		return editors.get(index);
	}

	private int getSelectedTestonaEditorSelectionIndex() {
		return openedFilesListViewer.getList().getSelectionIndex();
	}

	private String getDefaultMessage() {
		return "Choose " + getImportType() + " file and TESTONA target.";
	}

	/**
	 * Each entry becomes one filter in the source-file dialog, in list order.
	 */
	protected abstract java.util.List<FileDescriptor> getImportFormats();

	/** The type of the import(e.g. CTE, Freemind) */
	protected abstract String getImportType();
}
