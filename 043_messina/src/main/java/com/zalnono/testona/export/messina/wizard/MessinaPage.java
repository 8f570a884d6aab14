/*
 * Collects two paths: the project folder and the test case file. Each can be typed or picked
 * through a browse dialog, and both start from values in the plugin preference store. createClient
 * builds the controls and registers the inherited listeners. Every edit or browse runs
 * evaluateClient, which disables all tracked controls when no project is set. Otherwise it marks
 * the page complete only when both paths exist on disk. getMessinaFolder and getMessinaTestcase
 * return the current text of the two fields.
 */
package com.zalnono.testona.export.messina.wizard;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.messina.Activator;
import com.zalnono.testona.export.wizard.TestonaWizardPage;

import java.io.File;
import java.util.LinkedList;

import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MessinaPage extends TestonaWizardPage {

	protected Text messinaFolderText;
	protected Text messinaTestcaseText;
	/**
	 * evaluateClient disables these controls together when there is no project.
	 */
	private LinkedList<Control> visualItems = new LinkedList<>();

	protected MessinaPage(final String pageName) {
		super(pageName);
		setTitle("Messina Export Wizard");
		setDescription("Export test cases to MESSINA.");

		setImageDescriptor(Activator.imageDescriptorFromPlugin(
				"com.zalnono.testona.export.messina",
				"/icons/messina_wiz.png"));
	}

	public String getMessinaFolder() {
		// Valid only after createClient has built the field and before it is disposed; the
		// assertion is checked only when assertions are enabled.
		assert messinaFolderText != null && !messinaFolderText.isDisposed();
		return messinaFolderText.getText();
	}

	public String getMessinaTestcase() {
		assert messinaTestcaseText != null && !messinaTestcaseText.isDisposed();
		return messinaTestcaseText.getText();
	}

	@Override
	public void createClient(final Composite container) {
		createBrowseItems(container);
		createOnlyValidTestCombo(container);
		visualItems.add(onlyValidTestcasesCheck);

		// These are inherited fields. The local modifyListener created in createBrowseItems is a
		// separate object.
		selectionListener.registerMe();
		modifyListener.registerMe();
	}

	@Override
	public void evaluateClient(final Composite container) {
		// Completion is not updated on this path; the page keeps whatever state it already had.
		if (getProject() == null) {
			for (Control w : visualItems) {
				w.setEnabled(false);
			}
			return;
		}

		boolean isComplete = false;
		topLabel.setText("You're about to export " + getProjectTitle() + ".");
		// The folder text must be non-empty and both widgets must still exist before any file
		// check is done.
		if ((messinaFolderText != null && !messinaFolderText.isDisposed())
				&& (messinaTestcaseText != null && !messinaTestcaseText
						.isDisposed())
				&& !messinaFolderText.getText().isEmpty()) {
			// Errors while building or checking the paths are logged, and the page is left
			// incomplete.
			try {
				File messinaProjectFolder = new File(
						messinaFolderText.getText());
				File testcaseFile = new File(messinaTestcaseText.getText());

				// Existence only: a file in the folder field, or a directory in the test case
				// field, also completes the page.
				if (messinaProjectFolder.exists() && testcaseFile.exists()) {
					isComplete = true;
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		setPageComplete(isComplete);
	}

	private void createBrowseItems(final Composite container) {
		// first row
		Label messinaFolderLabel = new Label(container, SWT.NONE);
		messinaFolderLabel.setText("Messina Project Folder");
		visualItems.add(messinaFolderLabel);

		messinaFolderText = new Text(container, SWT.BORDER | SWT.SINGLE);

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		assert store != null;
		// The start value comes from the same preference key that the browse dialog falls back to.
		String folderPath = store.getString("MessinaExport.DefaultMessinaFolder");
		messinaFolderText.setText(folderPath);
		visualItems.add(messinaFolderText);

		Button browseMessinaProject = new Button(container, SWT.PUSH);
		browseMessinaProject.setText("Browse");
		visualItems.add(browseMessinaProject);
		browseMessinaProject.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dlg = new DirectoryDialog(
						DisplayUtils.getDefaultShell());

				// When the field is empty, the dialog opens at the stored default folder.
				if (messinaFolderText.getText().isEmpty()) {
					IPreferenceStore store = Activator.getDefault()
							.getPreferenceStore();
					assert store != null;
					String folderPath = store.getString("MessinaExport.DefaultMessinaFolder");
					dlg.setFilterPath(folderPath);
				} else {
					dlg.setFilterPath(messinaFolderText.getText());
				}
				dlg.setText("Select Messina Project Folder");
				dlg.setMessage("Select a Folder");

				// open returns null on cancel, which leaves the text unchanged; the page is
				// re-evaluated either way.
				String dir = dlg.open();
				if (dir != null) {
					messinaFolderText.setText(dir);
				}
				// evaluateClient does not use its container argument, so null is passed.
				evaluateClient(null);

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		messinaFolderText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false));

		// second row
		Label space = new Label(container, SWT.NONE);

		Label messinaTestcaseLabel = new Label(container, SWT.NONE);
		messinaTestcaseLabel.setText("Messina Testcase File");
		visualItems.add(messinaTestcaseLabel);

		messinaTestcaseText = new Text(container, SWT.BORDER | SWT.SINGLE);

		String lastTestCase = store.getString("MessinaExport.LastTestCase");
		messinaTestcaseText.setText(lastTestCase);
		visualItems.add(messinaTestcaseText);

		Button browseMessinaTestcaseButton = new Button(container, SWT.PUSH);
		browseMessinaTestcaseButton.setText("Browse");
		visualItems.add(browseMessinaTestcaseButton);
		browseMessinaTestcaseButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dlg = new FileDialog(DisplayUtils.getDefaultShell());
				dlg.setText("Select Messina Testcase File");
				dlg.setFilterExtensions(new String[] { "*.java" });
				dlg.setFilterNames(new String[] { "MESSINA Test Case (*.java)" });

				// If no file is chosen yet, the dialog starts in the folder's Test_Cases
				// subdirectory, but only when both that subdirectory and the folder exist. For
				// example, the folder /p gives the start path /p/Test_Cases.
				if (messinaTestcaseText.getText().isEmpty()) {
					String messinaFolderPath = messinaFolderText.getText();
					if (!messinaFolderPath.isEmpty()) {
						if (new File(messinaFolderPath).exists()) {
							String testcasePath = messinaFolderPath
									+ File.separatorChar + "Test_Cases";
							if (new File(testcasePath).exists()) {
								dlg.setFilterPath(testcasePath);
							}
						}
					}
				} else {
					dlg.setFilterPath(messinaTestcaseText.getText());
				}
				String fileName = dlg.open();
				if (fileName != null) {
					messinaTestcaseText.setText(fileName);
				}
				evaluateClient(null);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		messinaTestcaseText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false));

		// Re-evaluates completion on every edit to either field. It shadows the inherited
		// modifyListener field that createClient uses.
		ModifyListener modifyListener = new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				evaluateClient(null);
			}
		};

		messinaFolderText.addModifyListener(modifyListener);
		messinaTestcaseText.addModifyListener(modifyListener);
	}
}
