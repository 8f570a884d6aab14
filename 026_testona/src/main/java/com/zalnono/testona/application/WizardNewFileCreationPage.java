package com.zalnono.testona.application;

import com.zalnono.testona.Activator;
import com.zalnono.testona.part.Messages;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page that asks for the path of a new file in the file system: a text field with the full
 * path and a button that picks it in a file dialog. The folder starts at the one last used for a
 * new file of this page's class, else at the user's home folder.
 * 
 * @generated
 */
public class WizardNewFileCreationPage extends WizardPage {

	/**
	 * @generated
	 */
	private final IStructuredSelection currentSelection;

	/**
	 * @generated
	 */
	private String initialFileName;

	/**
	 * @generated
	 */
	private IPath initialContainerFullPath;

	/**
	 * @generated
	 */
	private Text fileNameEditor;

	/**
	 * @generated
	 */
	public WizardNewFileCreationPage(String name, IStructuredSelection currentSelection) {
		super(name);
		this.currentSelection = currentSelection;
		String location = Activator.getDefault() == null ? null
				: Activator.getDefault().getPreferenceStore().getString(getClass().getCanonicalName() + "NEW_FILE_LOCATION"); //$NON-NLS-1$
		if (location != null && location.length() > 0 && new File(location).isDirectory()) {
			initialContainerFullPath = new Path(location);
		} else {
			initialContainerFullPath = new Path(System.getProperty("user.home")); //$NON-NLS-1$
		}
	}

	/**
	 * @generated
	 */
	protected IStructuredSelection getSelection() {
		return currentSelection;
	}

	/**
	 * @generated
	 */
	public String getFileName() {
		if (fileNameEditor == null) {
			return initialFileName;
		}
		IPath path = getFilePath();
		if (path.isEmpty() || path.hasTrailingSeparator()) {
			return null;
		}
		return path.lastSegment();
	}

	/**
	 * @generated
	 */
	public void setFileName(String fileName) {
		if (fileNameEditor == null) {
			initialFileName = fileName;
			return;
		}
		setFilePath(getContainerFullPath(), fileName);
	}

	/**
	 * @generated
	 */
	public IPath getContainerFullPath() {
		if (fileNameEditor == null) {
			return initialContainerFullPath;
		}
		IPath path = getFilePath();
		IPath containerPath = null;
		if (!path.isEmpty()) {
			containerPath = path.hasTrailingSeparator() ? path : path.removeLastSegments(1);
		}
		return containerPath == null || containerPath.isEmpty() ? initialContainerFullPath : containerPath;
	}

	/**
	 * @generated
	 */
	public void setContainerFullPath(IPath containerPath) {
		if (fileNameEditor == null) {
			initialContainerFullPath = containerPath;
			return;
		}
		setFilePath(containerPath, getFileName());
	}

	/**
	 * @return the path of the file as typed; empty where nothing is typed
	 * @generated
	 */
	protected IPath getFilePath() {
		if (fileNameEditor == null) {
			if (initialContainerFullPath == null || initialFileName == null) {
				return Path.EMPTY;
			}
			return initialContainerFullPath.append(initialFileName);
		}
		return new Path(fileNameEditor.getText().trim());
	}

	/**
	 * @generated
	 */
	protected void setFilePath(IPath containerPath, String fileName) {
		if (fileName == null) {
			fileName = ""; //$NON-NLS-1$
		} else {
			fileName = fileName.trim();
		}
		if (containerPath == null) {
			fileNameEditor.setText(fileName);
		} else if (fileName.length() == 0) {
			fileNameEditor.setText(containerPath.addTrailingSeparator().toOSString());
		} else {
			fileNameEditor.setText(containerPath.append(fileName).toOSString());
		}
	}

	/**
	 * @generated
	 */
	public void createControl(Composite parent) {
		Composite plate = new Composite(parent, SWT.NONE);
		plate.setLayout(new GridLayout(3, false));
		Label label = new Label(plate, SWT.NONE);
		label.setText(Messages.WizardNewFileCreationPage_FileLabel);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		fileNameEditor = new Text(plate, SWT.SINGLE | SWT.BORDER);
		fileNameEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button button = new Button(plate, SWT.PUSH);
		button.setText(Messages.WizardNewFileCreationPage_BrowseButton);
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		// the path given before the page was shown
		setFilePath(initialContainerFullPath, initialFileName);
		fileNameEditor.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});
		button.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
				dialog.setText(Messages.WizardNewFileCreationPage_SelectNewFileDialog);
				IPath path = getFilePath();
				if (!path.isEmpty()) {
					if (path.getFileExtension() != null) {
						dialog.setFilterExtensions(new String[] { "*." + path.getFileExtension() }); //$NON-NLS-1$
					}
					dialog.setFilterPath(getContainerFullPath().toOSString());
					dialog.setFileName(path.lastSegment());
				}
				String fileName = dialog.open();
				if (fileName != null) {
					fileNameEditor.setText(fileName);
				}
			}
		});
		setPageComplete(validatePage());
		setControl(plate);
	}

	/**
	 * A page is complete when the path names a file in an existing folder.
	 * 
	 * @generated
	 */
	protected boolean validatePage() {
		IPath path = getFilePath();
		if (path.isEmpty() || path.hasTrailingSeparator()) {
			setErrorMessage(Messages.WizardNewFileCreationPage_EmptyFileNameError);
			return false;
		}
		File folder = path.removeLastSegments(1).toFile();
		if (!path.isAbsolute() || !folder.isDirectory() || path.toFile().isDirectory()) {
			setErrorMessage(NLS.bind(Messages.WizardNewFileCreationPage_InvalidFileNameError, path.toOSString()));
			return false;
		}
		setErrorMessage(null);
		return true;
	}
}
