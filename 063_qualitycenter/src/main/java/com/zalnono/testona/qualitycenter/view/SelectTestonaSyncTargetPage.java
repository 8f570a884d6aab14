/*
 * Lets the user choose which editor a synchronization will use: either one of the currently open
 * editors shown in cteFilesList, or a folder from a remote tree loaded through the QCClient whose
 * attachment is downloaded, saved locally and opened as a new editor. updateQCList loads the tree
 * inside a progress dialog, fills rootElements and qcPathsWithCteFiles in place, and publishes
 * both to the shared WizardElementStorage so the remote radio handler can reuse them without
 * reloading. setVisible discards that cache when the client's domain, project, server or user no
 * longer match the last load. validatePage decides page completion from the list selection, or
 * from openedPathFormQC, which links downloaded folders to editor names. getTestonaEditor turns
 * the list index back into an editor, so the list must keep the order of
 * EditorHelper.getAllOpenTestonaEditors.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.TestFolder;
import com.zalnono.testona.qualitycenter.util.QCThreadToRetrieveFolders;
import com.zalnono.testona.qualitycenter.util.WizardElementStorage;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Serves as the TestonaEditorProvider for the wizard through getTestonaEditor, which resolves the
 * editor selected in cteFilesList.
 */
public class SelectTestonaSyncTargetPage extends WizardPage implements TestonaEditorProvider {
	private static final String ERROR_NAME = "Error";
	/**
	 * Used as the only filter extension of the save dialog in saveCteFileFromQC.
	 */
	static final String TESTONA_EXTENSION = "*.testona";
	private final static String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_sync_qc_login.htm#Choose_the_TESTONA_File";
	private List cteFilesList;
	private QCClient qcClient;
	private Button btnOpenedCteFile;
	private Button btnQcCteFile;
	private TreeViewer qcTreeViewer;
	private Button btnRefresh;
	/**
	 * These four fields record the connection identity at the last tree load; updateQCList sets
	 * them together and setVisible resets them together, so null here means no loaded tree is
	 * current.
	 */
	private String domainForQcTree = null;
	private String projectForQcTree = null;
	private String serverForQC = null;
	private String userForQC = null;
	/**
	 * Name of the attachment chosen at the last "Save and open"; it starts empty and keeps its
	 * value between clicks.
	 */
	private String file = "";
	/**
	 * Folder selected at the last "Save and open", reused as the key into openedPathFormQC once
	 * the editor opens.
	 */
	private TestFolder tf;
	private java.util.List<Element> rootElements = new ArrayList<Element>();
	/**
	 * Paths of folders that carry attachments; they enable "Save and open" and choose folder
	 * icons, and updateQCList clears and refills them in place.
	 */
	private Set<String> qcPathsWithCteFiles = new HashSet<String>();
	private QCListContentProvider contentProvider;
	/**
	 * Set to true by the load runnable only after a load that was neither cancelled nor failed.
	 */
	private Boolean qcTreeFilled = false;
	private Button btnSaveAndOpen;
	/**
	 * Maps a downloaded folder to the input name of the editor opened for it; validatePage and
	 * getSelectedCteEditorName read it.
	 */
	private Map<TestFolder, String> openedPathFormQC = new HashMap<TestFolder, String>();
	/**
	 * Comes from the client when stored tree elements are reused, starts as a new empty set after
	 * a fresh load, and is cleared on Refresh.
	 */
	private Set<String> allreadyExpandedTestFolders;
	private WizardElementStorage wizardElementStorage = null;

	/**
	 * Only stores the collaborators; widgets exist only after createControl, so no field that
	 * holds a control may be touched before then.
	 */
	protected SelectTestonaSyncTargetPage(QCClient qcc, WizardElementStorage wes) {
		super("");
		qcClient = qcc;
		contentProvider = new QCListContentProvider();
		wizardElementStorage = wes;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		if (visible == true) {
			if (domainForQcTree != null) {
				// When any part of the connection identity changed since the last load, the page
				// goes back to local mode, empties the tree and clears the stored elements, so the
				// next switch to remote mode triggers a fresh load.
				if (!domainForQcTree.equals(qcClient.getDomain()) || !projectForQcTree.equals(qcClient.getProject())
						|| !serverForQC.equals(qcClient.getServer())
						|| !userForQC.equals(qcClient.getUserName())) {
					btnOpenedCteFile.setSelection(true);
					cteFilesList.setEnabled(true);
					btnRefresh.setEnabled(false);
					btnQcCteFile.setSelection(false);
					btnSaveAndOpen.setEnabled(false);
					qcTreeViewer.getTree().removeAll();
					domainForQcTree = null;
					projectForQcTree = null;
					serverForQC = null;
					userForQC = null;
					qcTreeFilled = false;
					wizardElementStorage.setWizardRootElements(null);
					wizardElementStorage.setWizardPathsWithCteFiles(null);
				}
			}
		}
	}
	
	@Override
	public void performHelp() {
		if (HELP_RESOURCE != null && !HELP_RESOURCE.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
		}
	}

	@Override
	public void createControl(final Composite parent) {

		setTitle("TESTONA File");
		setMessage("Please select a TESTONA file. The test cases of the "
				+ "selected file will be synchronized with HP ALM.");
		// Starts incomplete; refreshCteFilesList at the end of this method recomputes completion
		// from the open editors.
		setPageComplete(false);

		final Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group grpOpenedCteFile = new Group(container, SWT.NONE);
		grpOpenedCteFile.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		grpOpenedCteFile.setText("TESTONA file");
		grpOpenedCteFile.setLayout(new GridLayout(2, false));

		btnOpenedCteFile = new Button(grpOpenedCteFile, SWT.RADIO);

		btnOpenedCteFile.setToolTipText("Open a local TESTONA file");
		btnOpenedCteFile.setText("Opened TESTONA file");
		// Returning to local mode selects the first entry when nothing is selected, so the page
		// can complete at once; for example, with three editors and no selection, index 0 is
		// chosen and validatePage passes.
		btnOpenedCteFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnOpenedCteFile.getSelection() == true) {
					cteFilesList.setEnabled(true);
					if (cteFilesList.getItems().length > 0) {
						if (cteFilesList.getSelection().length == 0) {
							cteFilesList.select(0);
						}
					}
					qcTreeViewer.getTree().removeAll();
					btnRefresh.setEnabled(false);
					btnSaveAndOpen.setEnabled(false);
					setPageComplete(validatePage());
				}
			}
		});
		btnOpenedCteFile.setSelection(true);

		// Placeholder labels fill the second column of the two-column grid, so the list, the
		// second radio and the tree each start on their own row.
		new Label(grpOpenedCteFile, SWT.NONE);

		cteFilesList = new List(grpOpenedCteFile, SWT.BORDER | SWT.V_SCROLL);
		cteFilesList.setToolTipText("");
		cteFilesList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1));

		new Label(grpOpenedCteFile, SWT.NONE);

		btnQcCteFile = new Button(grpOpenedCteFile, SWT.RADIO);
		btnQcCteFile.setToolTipText("Load and open remote TESTONA file");
		btnQcCteFile.setText("TESTONA file from HP ALM");
		btnQcCteFile.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Remote mode deselects and disables the list, so validatePage can pass only
				// through the tree branch from here on.
				if (btnQcCteFile.getSelection() == true)
					try {

						cteFilesList.deselectAll();
						cteFilesList.setEnabled(false);
						setPageComplete(validatePage());
						if (!qcTreeFilled) {
							// reuse the stored tree elements if available
							if (wizardElementStorage.getWizardRootElements() != null
									&& !wizardElementStorage
											.getWizardRootElements().isEmpty()) {
								rootElements = wizardElementStorage
										.getWizardRootElements();
								qcPathsWithCteFiles = wizardElementStorage
										.getWizardPathsWithCteFiles();
								allreadyExpandedTestFolders = qcClient
										.getAllreadyExpandedTestFolders();
							} else {
								updateQCList(true);
								allreadyExpandedTestFolders = new HashSet<String>();
							}
							qcTreeViewer.setInput(rootElements);
							// Expands two levels so the top folders show their children right
							// after loading.
							qcTreeViewer.expandToLevel(2);
							qcTreeViewer.refresh();
							btnRefresh.setEnabled(true);
						} else {
							qcTreeViewer.setInput(rootElements);
							qcTreeViewer.expandToLevel(2);
							qcTreeViewer.refresh();
							btnRefresh.setEnabled(true);
						}
					} catch (QualityCenterException e1) {
						Logger.error(e1);
						MessageDialog.openError(PlatformUI.getWorkbench()
								.getDisplay().getActiveShell(), ERROR_NAME,
								e1.getMessage());
					}
			}
		});

		cteFilesList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(validatePage());
			}
		});

		new Label(grpOpenedCteFile, SWT.NONE);

		qcTreeViewer = new TreeViewer(grpOpenedCteFile, SWT.BORDER | SWT.V_SCROLL);
		qcTreeViewer.setContentProvider(contentProvider);
		qcTreeViewer.setLabelProvider(new QCTreeLabelProvider());
		Tree qcTree = qcTreeViewer.getTree();
		qcTree.setToolTipText("");

		// Orders TestFolder elements by name; any other pair compares as equal and keeps its
		// order.
		ViewerSorter ascendingSorter = new ViewerSorter() {
			@Override
			public boolean isSorterProperty(Object element, String property) {
				return true;
			}

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof TestFolder && e2 instanceof TestFolder) {
					return ((TestFolder) e1).getName().compareTo(
							((TestFolder) e2).getName());
				}
				return 0;
			}
		};
		qcTreeViewer.setSorter(ascendingSorter);

		// Context menu actions replace the viewer's sorter; the descending variant swaps the
		// operands of the same name comparison.
		Action a = new Action("Sort by name (ascending)") {
			@Override
			public void run() {
				ViewerSorter ascendingSorter = new ViewerSorter() {
					@Override
					public boolean isSorterProperty(Object element,
							String property) {
						return true;
					}

					@Override
					public int compare(Viewer viewer, Object e1, Object e2) {
						if (e1 instanceof TestFolder
								&& e2 instanceof TestFolder) {
							return ((TestFolder) e1).getName().compareTo(
									((TestFolder) e2).getName());
						}
						return 0;
					}
				};
				qcTreeViewer.setSorter(ascendingSorter);
			}
		};

		Action b = new Action("Sort by name (descending)") {
			@Override
			public void run() {
				ViewerSorter descendingSorter = new ViewerSorter() {
					@Override
					public boolean isSorterProperty(Object element,
							String property) {
						return true;
					}

					@Override
					public int compare(Viewer viewer, Object e1, Object e2) {
						if (e1 instanceof TestFolder
								&& e2 instanceof TestFolder) {
							return ((TestFolder) e2).getName().compareTo(
									((TestFolder) e1).getName());
						}
						return 0;
					}
				};
				qcTreeViewer.setSorter(descendingSorter);
			}
		};

		final MenuManager mgr = new MenuManager();
		// The menu is emptied before each show, so the listener adds both actions again every time
		// it opens.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				mgr.add(a);
				mgr.add(b);
			}
		});

		qcTreeViewer.getControl().setMenu(
				mgr.createContextMenu(qcTreeViewer.getControl()));

		qcTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		// "Save and open" is enabled only when the selected folder's path is among the folders
		// with attachments; the cast assumes every tree item holds a TestFolder.
		qcTree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TestFolder tf = (TestFolder) e.item.getData();
				if (qcPathsWithCteFiles.contains(tf.getPath())) {
					btnSaveAndOpen.setEnabled(true);
				} else {
					btnSaveAndOpen.setEnabled(false);
				}

				setPageComplete(validatePage());
				super.widgetSelected(e);
			}
		});

		btnRefresh = new Button(grpOpenedCteFile, SWT.NONE);
		btnRefresh.setToolTipText("");
		btnRefresh.setEnabled(false);
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// collect the paths of the expanded nodes
				TreePath[] tps = qcTreeViewer.getExpandedTreePaths();
				String[] tps_string = new String[tps.length];
				for (int i = 0; i < tps.length; i++) {
					tps_string[i] = ((TestFolder) tps[i].getLastSegment())
							.getPath();
				}
				// Refresh collapses the tree, forgets the expanded folders and reloads it; load
				// errors are only logged here.
				qcTreeViewer.collapseAll();
				if (allreadyExpandedTestFolders != null)
					allreadyExpandedTestFolders.clear();
				try {
					updateQCList(true);
				} catch (QualityCenterException e1) {
					Logger.error(e1);
				}
				qcTreeViewer.refresh();
			}
		});
		btnRefresh.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false,
				false, 1, 1));
		btnRefresh.setText("Refresh");

		btnSaveAndOpen = new Button(grpOpenedCteFile, SWT.NONE);
		btnSaveAndOpen.setToolTipText("Download the remote file and open it");
		btnSaveAndOpen.setEnabled(false);
		btnSaveAndOpen.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false,
				false, 1, 1));
		btnSaveAndOpen.setText("Save and open");
		btnSaveAndOpen.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Downloads an attachment of the selected folder: login if needed, connect, list
				// the attachment names for the "test-folder" entity type, pick one, save it, then
				// open it.
				Tree qcTree = qcTreeViewer.getTree();
				tf = (TestFolder) qcTree.getSelection()[0].getData();
				String path = null;

				try {

					if (!qcClient.isLoggedIn()) {
						qcClient.login();
					}
					qcClient.connect();
					String[] files = qcClient.getFilesAttachmentNames(
							tf.getId(), "test-folder");

					// find out how many files are not null
					int i = 0;
					for (String f : files) {
						if (f != null) {
							i++;
						}
					}

					// create array with this size
					String[] filesNotNull = new String[i];

					// add not null files to the array
					i = 0;
					for (String f : files) {
						if (f != null) {
							filesNotNull[i] = f;
							i++;
						}
					}

					// get the one file
					for (String f : filesNotNull) {
						if (f != null) {
							file = f;
							break;
						}
					}
					// With more than one name the user picks from a list; for example, names {"a",
					// null, "b"} give filesNotNull {"a","b"} and a dialog, while a single name is
					// used directly.
					if (filesNotNull.length > 1) {
						ListDialog lDialog = new ListDialog(qcTree.getShell());
						lDialog.setContentProvider(new IStructuredContentProvider() {
							@Override
							public void inputChanged(Viewer viewer,
									Object oldInput, Object newInput) {
							}

							@Override
							public void dispose() {
							}

							@Override
							public Object[] getElements(Object inputElement) {
								return (String[]) inputElement;
							}
						});

						lDialog.setLabelProvider(new LabelProvider());
						lDialog.setInput(filesNotNull);
						lDialog.setTitle("Select file");
						lDialog.open();
						// Cancelling returns from inside the try, so the finally block still
						// disconnects the client.
						if (lDialog.getReturnCode() == IDialogConstants.CANCEL_ID)
							return;
						Object[] res = lDialog.getResult();
						if (res != null && res.length != 0 && res[0] != null) {
							file = (String) res[0];
						}
					}
					// saveCteFileFromQC returns null when the user cancels the save or overwrite
					// dialog, which leaves path null and skips opening.
					if (file != null && file.length() > 0) {
						try {
							path = saveCteFileFromQC(tf, file, getShell());
						} catch (QualityCenterException e4) {
							Logger.error(e4);
							MessageDialog.openError(
									PlatformUI.getWorkbench().getDisplay()
											.getActiveShell(), ERROR_NAME,
									e4.getMessage());
						}

					}

				} catch (QualityCenterException e1) {
					Logger.error(e1);
					MessageDialog.openError(PlatformUI.getWorkbench()
							.getDisplay().getActiveShell(), ERROR_NAME,
							e1.getMessage());
				} finally {
					// Disconnects on every exit from the try, whether it succeeded, failed or
					// returned early.
					try {
						qcClient.disconnect();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}

				// After a successful save the file opens in an editor, the folder is mapped to
				// that editor's name, the list is rebuilt and the page switches back to local
				// mode, where the new editor can be selected.
				if (path != null) {
					ITestonaEditor editor = EditorHelper.openEditor(path);

					openedPathFormQC.put(tf, editor.getEditorInput().getName());
					refreshCteFilesList();

					btnOpenedCteFile.setSelection(true);
					btnQcCteFile.setSelection(false);

					cteFilesList.setEnabled(true);
					btnRefresh.setEnabled(false);
					btnSaveAndOpen.setEnabled(false);

					setPageComplete(validatePage());
				}
			}

		});

		refreshCteFilesList();
	}

	/**
	 * Downloads and saves a file from QC
	 */
	public String saveCteFileFromQC(Element tf, String fileName, Shell shell)
			throws QualityCenterException {
		// Asks where to save the attachment, with the extension filter and the attachment name
		// filled in, then downloads it there; returns the chosen file path, or null on cancel or
		// on a non-QualityCenterException failure.
		FileDialog fileDialog = new FileDialog(shell, SWT.SAVE);
		ArrayList<String> fileExtensions = new ArrayList<String>();
		ArrayList<String> fileTypes = new ArrayList<String>();
		fileExtensions.add(0, TESTONA_EXTENSION);
		fileTypes.add(0, "TESTONA File (.testona)");

		fileDialog.setFilterExtensions(fileExtensions.toArray(new String[fileExtensions.size()]));
		fileDialog.setFilterNames(fileTypes.toArray(new String[fileTypes.size()]));
		fileDialog.setFileName(fileName);
		URI newURI;
		File file;
		final String localPath;

		// If the dialog was cancelled
		if (fileDialog.open() == null) {
			return null;
		} else {
			if (fileDialog.getFileName() != null && fileDialog.getFileName().length() > 0) {
				newURI = URI.createFileURI(fileDialog.getFilterPath() + File.separator + fileDialog.getFileName());
				// If file already exists
				if (new File(newURI.toFileString()).exists()) {
					boolean overwrite = MessageDialog.openConfirm(
							shell,
							"Question",
							"The file " + newURI.toFileString()
									+ " already exists. Do you want to replace the existing file?");
					if (overwrite == false) {
						return null;
					}
				}
				file = new File(newURI.toFileString());
				// Keeps the directory part up to and including the last backslash; for example,
				// C:\work\suite.testona gives C:\work\.
				localPath = file.getAbsolutePath().substring(0,
						file.getAbsolutePath().lastIndexOf("\\") + 1);

				ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
				try {
					// Runs in a separate thread and cannot be cancelled. Download or rename errors
					// end the method without returning the path.
					dialog.run(true, false, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {
							monitor.beginTask("Downloading file...", IProgressMonitor.UNKNOWN);
							try {
								// The client saves the attachment into localPath and returns the
								// saved file name; an existing target is then deleted and the
								// downloaded file renamed to the name the user chose.
								String fileN = qcClient.saveAttachmentFile(tf.getId(), fileName, localPath, "test-folder", true);
								File fileToRename = new File(localPath + "\\" + fileN);
								if (file.exists())
									file.delete();
								Thread.sleep(100);
								if (!fileToRename.renameTo(file))
									throw new InvocationTargetException(new IOException("Could not rename " + fileToRename + " to " + file));
								// Records the folder path on the client only after the rename
								// succeeded.
								qcClient.setLastDownloadPath(tf.getPath());

							} catch (QualityCenterException e) {
								Logger.error(e);
								throw new InvocationTargetException(e);
							} finally {
								monitor.done();
							}
						}
					});
				} catch (InvocationTargetException e) {
					// A QualityCenterException from the download is rethrown to the caller; any
					// other cause, such as the rename IOException, is shown in a dialog and ends
					// with null.
					if (e.getCause() instanceof QualityCenterException)
						throw (QualityCenterException) e.getCause();
					e.printStackTrace();
					MessageDialog.openError(shell, ERROR_NAME, e.getCause().getMessage());
					return null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// An interrupted run also reaches this line and returns the chosen path.
				return newURI.toFileString();
			} else {
				return null;
			}
		}
	}

	/**
	 * Rebuilds the list in the order returned by EditorHelper.getAllOpenTestonaEditors, marking
	 * the active editor; for example, editors A, B, C with B active give "A", "B (active)", "C"
	 * with index 1 selected, and with no active match index 0 is selected.
	 */
	private void refreshCteFilesList() {
		cteFilesList.removeAll();

		ArrayList<ITestonaEditor> editors = (ArrayList<ITestonaEditor>) EditorHelper.getAllOpenTestonaEditors();
		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();

		int index = 0;
		int activeIndex = 0;
		for (ITestonaEditor editor : editors) {
			if (editor.equals(activeEditor)) {
				cteFilesList.add(editor.getTitle() + " (active)");
				activeIndex = index;
			} else {
				cteFilesList.add(editor.getTitle());
			}
			index++;
		}

		cteFilesList.select(activeIndex);

		// With no open editors the local radio is deselected and completion is left unchanged.
		if (cteFilesList.getItemCount() > 0) {
			setPageComplete(validatePage());
		} else {
			btnOpenedCteFile.setSelection(false);
		}
	}

	/**
	 * In local mode this returns the list label, which may carry the " (active)" suffix; in remote
	 * mode it returns the mapped editor name, or null when the selected folder was not downloaded
	 * here.
	 */
	public String getSelectedCteEditorName() {
		if (btnOpenedCteFile.getSelection() == true) {
			return cteFilesList.getSelection()[0];
		} else if (qcTreeViewer.getTree().getSelectionCount() > 0) {
			TestFolder tf = (TestFolder) qcTreeViewer.getTree()
					.getSelection()[0].getData();
			return openedPathFormQC.get(tf);
		} else {
			return null;
		}
	}

	/**
	 * Returns -1 when nothing in the list is selected.
	 */
	public int getSelectedTestonaEditorSelectionIndex() {
		return cteFilesList.getSelectionIndex();
	}

	/**
	 * Records the connection identity, clears the shared collections in place and loads them in a
	 * forked, cancellable progress dialog; once the dialog returns without a thrown
	 * QualityCenterException, the collections are published to the storage.
	 */
	private void updateQCList(final boolean loadSecondTier)
			throws QualityCenterException {
		domainForQcTree = qcClient.getDomain();
		projectForQcTree = qcClient.getProject();
		serverForQC = qcClient.getServer();
		userForQC = qcClient.getUserName();

		qcPathsWithCteFiles.clear();
		rootElements.clear();
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
		try {
			dialog.run(true, true, new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					// Six work units are ticked across the login, connect, folder and disconnect
					// steps, with 250 ms pauses between steps.
					monitor.beginTask("Getting data form HP ALM ("
							+ qcClient.getServer() + ")", 6);
					try {
						monitor.subTask("Logging in...");
						Thread.sleep(250);
						monitor.worked(1);
						if (!qcClient.isLoggedIn()) {
							qcClient.login();
						}
						monitor.subTask("Connecting...");
						Thread.sleep(250);
						monitor.worked(1);
						qcClient.connect();
						monitor.subTask("Getting folders...");
						Thread.sleep(250);
						monitor.worked(1);
						// A cancel before the folder load disconnects, empties the elements,
						// clears the stored list and leaves the tree unfilled.
						if (monitor.isCanceled()) {
							qcClient.disconnect();
							rootElements.clear();
							wizardElementStorage.setWizardRootElements(null);
							qcTreeFilled = false;
							return;
						}
						// The retrieval thread is given rootElements and qcPathsWithCteFiles; it
						// is polled every 250 ms so that a cancel can interrupt it and reset the
						// same state as above.
						Thread t = new QCThreadToRetrieveFolders(qcClient, rootElements, ERROR_NAME, qcPathsWithCteFiles, true);
						t.start();
						while (t.isAlive()) {
							if (monitor.isCanceled()) {
								t.interrupt();
								qcClient.disconnect();
								rootElements.clear();
								wizardElementStorage.setWizardRootElements(null);
								qcTreeFilled = false;
								return;
							}
							Thread.sleep(250);
						}

						monitor.subTask("Disconnecting...");
						monitor.worked(1);
						Thread.sleep(250);
						monitor.worked(1);
						qcClient.disconnect();
					} catch (QualityCenterException e) {
						e.printStackTrace();
						try {
							qcClient.disconnect();
						} catch (QualityCenterException e2) {
							e2.printStackTrace();
						}
						// A failure marks the tree unfilled and is wrapped for the dialog; the
						// outer catch unwraps it and rethrows the QualityCenterException.
						qcTreeFilled = false;
						throw new InvocationTargetException(e);
					}
					monitor.done();
					// Reached only when the load did not fail.
					qcTreeFilled = true;
				}
			});
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof QualityCenterException)
				throw (QualityCenterException) e.getCause();
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Also runs after a cancel; then the published list is empty, so the reuse check in the
		// remote radio handler still triggers a fresh load.
		wizardElementStorage.setWizardRootElements(rootElements);
		wizardElementStorage.setWizardPathsWithCteFiles(qcPathsWithCteFiles);

	}

	/**
	 * Passes in local mode when a list entry is selected; otherwise a selected tree folder passes
	 * only if it was downloaded here and the selected list label starts with its editor name, for
	 * example "suite.testona" against "suite.testona (active)".
	 */
	private boolean validatePage() {
		if (cteFilesList.isEnabled() == true && cteFilesList.getSelectionCount() > 0) {
			return true;
		} else if (qcTreeViewer.getTree().getSelectionCount() > 0) {
			TestFolder tf = (TestFolder) qcTreeViewer.getTree()
					.getSelection()[0].getData();
			if (cteFilesList.getSelectionCount() > 0 && openedPathFormQC.containsKey(tf) &&
					cteFilesList.getSelection()[0].startsWith(openedPathFormQC.get(tf))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reads the page's rootElements field rather than the viewer input, so changes made in place
	 * show up on the next refresh.
	 */
	private class QCListContentProvider implements ITreeContentProvider {

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			if (rootElements == null) {
				return new Element[] {};
			} else {
				return rootElements.toArray();
			}
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			return ((Element) parentElement).getChildren().toArray();
		}

		@Override
		public Object getParent(Object element) {
			return ((Element) element).getParent();
		}

		@Override
		public boolean hasChildren(Object element) {
			if (((Element) element).getChildren().size() > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Caches one image per descriptor and disposes all of them when the viewer disposes the
	 * provider.
	 */
	private class QCTreeLabelProvider implements ILabelProvider {
		private Map<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>();

		@Override
		public String getText(Object element) {
			if (element instanceof TestFolder) {
				TestFolder tf = (TestFolder) element;
				return tf.getName();
			} else {
				return element.toString();
			}
		}

		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
			for (Image i : imageCache.values()) {
				i.dispose();
			}
			imageCache.clear();
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return true;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		@Override
		public Image getImage(Object element) {
			// Chooses one of four folder icons from whether the element's string form is among the
			// paths with attachments and whether the folder is expanded.
			IPath path = new Path("icons//folder.gif");

			if (element instanceof TestFolder) {
				TestFolder tf = (TestFolder) element;
				if (qcPathsWithCteFiles.contains(element.toString())) {
					if (tf.isExpand()) {
						path = new Path("icons//folder-file-open.gif");
					} else {
						path = new Path("icons//folder-file.gif");
					}
				} else if (tf.isExpand()) {
					path = new Path("icons//folder-open.gif");
				}
			}

			Activator.getImageDescriptor(path.toOSString());

			ImageDescriptor descriptor = Activator.getImageDescriptor(path.toOSString());
			// Creates each distinct image once and then returns the cached instance.
			Image image = imageCache.get(descriptor);
			if (image == null) {
				image = descriptor.createImage();
				imageCache.put(descriptor, image);
			}

			return image;
		}
	}

	@Override
	public ITestonaEditor getTestonaEditor() {
		// Uses the list index as a position in the editor list, which relies on
		// refreshCteFilesList having added the editors in this same order.
		int index = getSelectedTestonaEditorSelectionIndex();
		ArrayList<ITestonaEditor> editors = (ArrayList<ITestonaEditor>) EditorHelper.getAllOpenTestonaEditors();
		return editors.get(index);
	}
}
