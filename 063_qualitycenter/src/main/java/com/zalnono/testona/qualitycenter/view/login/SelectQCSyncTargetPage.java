/*
 * Lets the user choose an HP ALM test folder as the synchronization root, shown as a tree of
 * Element objects fetched through QCClient. Each time the page becomes visible,
 * checkAndUpdateQCTree compares the domain, project, server and user recorded at the last fetch
 * with the client's current values and clears the tree if any differ. It then either restores the
 * stored elements and expands toward the client's last download path, or fetches a fresh tree via
 * updateQCList. A fetch runs inside a ProgressMonitorDialog whose runnable starts a
 * QCThreadToRetrieveFolders on the shared rootElements list and polls it for cancellation. Results
 * go back into WizardElementStorage so later visits reuse them, and the page is complete whenever
 * the tree has a selection.
 */
package com.zalnono.testona.qualitycenter.view.login;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.TestFolder;
import com.zalnono.testona.qualitycenter.util.QCThreadToRetrieveFolders;
import com.zalnono.testona.qualitycenter.util.WizardElementStorage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class SelectQCSyncTargetPage extends WizardPage {
	/**
	 * Milliseconds slept between progress steps and between polls of the retrieval thread.
	 */
	private static final int TIMEOUT_QC = 250;
	/**
	 * Margin in pixels around the checkbox inside the File Attachment group.
	 */
	private static final int FILL_LAYOUT_HINT = 5;
	/**
	 * Key in the plugin's dialog settings holding the checkbox state; IDialogSettings.getBoolean
	 * yields false when the key was never stored.
	 */
	private static final String LAST_UPLOAD_STATUS = "LastUploadStatus";
	private final static String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_sync_qc_login.htm"+"#"+"Select_a_Target_Folder_in_HP_Quality_Center";
	private TreeViewer qcTreeViewer;
	private Tree qcTree;
	private QCListContentProvider contentProvider;
	private QCTreeLabelProvider labelProvider;
	private QCClient qcClient;
	/**
	 * The viewer's input, read by the content provider on every call and handed to the retrieval
	 * thread, so clearing or replacing it changes what the tree shows.
	 */
	private List<Element> rootElements = new ArrayList<Element>();
	private Set<String> qcPathsWithCteFiles = new HashSet<String>();
	private Button btnRefresh;
	private Button btnUpload;
	/**
	 * Set to true once the tree has been populated, and back to false when checkAndUpdateQCTree
	 * detects a different login.
	 */
	private Boolean qcTreeFilled = false;
	/**
	 * Login the tree was fetched for; a null domain means no login is recorded, and
	 * checkAndUpdateQCTree then skips the change comparison.
	 */
	private String domainForQcTree = null;
	private String projectForQcTree = null;
	// checking for matching login
	private String serverForQC = null;
	private String userForQC = null;
	private boolean uploadFile = false;
	/**
	 * Paths of folders already loaded, taken from and written back to qcClient;
	 * updateQCList(TestFolder) returns early for paths in this set.
	 */
	private Set<String> allreadyExpandedTestFolders;
	/**
	 * True before the first check and after a login change; checkAndUpdateQCTree always resets it
	 * to false at its end.
	 */
	private boolean isQcTreeUpdateRequired = true;
	private WizardElementStorage wizardElementStorage = null;



	/**
	 * Providers are created here so createControl can attach them to the viewer.
	 */
	public SelectQCSyncTargetPage(QCClient qcc, WizardElementStorage wes) {
		super("");
		this.qcClient = qcc;
		contentProvider = new QCListContentProvider();
		labelProvider = new QCTreeLabelProvider();
		this.wizardElementStorage = wes;
	}

	/**
	 * Opens the help topic at the anchor for this page.
	 */
	public void performHelp() {
		if( HELP_RESOURCE!=null && !HELP_RESOURCE.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
		}
	}

	@Override
	public void createControl(final Composite parent) {
		setTitle("HP ALM Test Folder");
		setMessage("Please select a test folder in HP ALM. The selected folder will be used as the " +
				"synchronization root node, i.e. its contents will be synchronized.");
		Composite container = new Composite(parent, SWT.NONE);

		setControl(container);
		container.setLayout(new GridLayout(1, false));

		final Group grpSelectQcTarget = new Group(container, SWT.NONE);
		grpSelectQcTarget.setLayout(new GridLayout(2, false));
		grpSelectQcTarget.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpSelectQcTarget.setText("HP ALM Folder");

		qcTreeViewer = new TreeViewer(grpSelectQcTarget, SWT.BORDER | SWT.V_SCROLL);
		qcTreeViewer.setContentProvider(contentProvider);
		qcTreeViewer.setLabelProvider(labelProvider);
		qcTree = qcTreeViewer.getTree();
		qcTree.setToolTipText("");
		qcTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Every tree selection change re-evaluates whether the wizard may continue.
		qcTree.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(validatePage());

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		btnRefresh = new Button(grpSelectQcTarget, SWT.NONE);
		btnRefresh.setText("Refresh");
		btnRefresh.setToolTipText("");
		btnRefresh.setEnabled(true);

		btnRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Remembers expanded folders by path, collapses the tree, clears the loaded-folder
				// set so they are fetched again, then re-expands each remembered folder.
				rootElements.clear();

				// Paths are captured before collapseAll, which would otherwise lose the expansion
				// state.
				TreePath[] tps = qcTreeViewer.getExpandedTreePaths();
				String[] tps_string = new String[tps.length];
				for (int i = 0; i < tps.length; i++) {
					tps_string[i] = ((TestFolder) tps[i].getLastSegment()).getPath();
				}

				qcTreeViewer.collapseAll();

				// Without clearing, updateQCList(tf) would return early for every folder that was
				// loaded before.
				if (allreadyExpandedTestFolders != null)
					allreadyExpandedTestFolders.clear();

				try {
					// The input is the rootElements list given to setInput, so the clear() above
					// normally leaves it empty; the path lookups then return null and the full
					// reload below runs.
					List<TestFolder> input = (List<TestFolder>) qcTreeViewer.getInput();
					for (String tp : tps_string) {
						TestFolder tf = getTestFolderWithPath(input, tp);
						if (tf != null) {
							updateQCList(tf);
							qcTreeViewer.setExpandedState(tf, true);
							for (Element t : tf.getChildren()) {


								qcTreeViewer.update(t, null);
								qcTreeViewer.refresh((TestFolder)t);
							}
						}
					}
					// With nothing loaded, the whole tree is fetched and the root plus its
					// children are shown.
					if (input.isEmpty()) {
						updateQCList(true);
						qcTreeViewer.expandToLevel(2);
					}

				} catch (QualityCenterException e1) {
					Logger.error(e1);
				}

				qcTreeViewer.refresh();
				setPageComplete(validatePage());
			}

			// Paths are backslash-separated with the root folder first; for "Subject\A\B" the loop
			// descends into A, and B is then looked up among A's children by name.
			private TestFolder getTestFolderWithPath(List<TestFolder> input, String tp) {
				if (input.isEmpty())
					return null;

				TestFolder subject = input.get(0);
				if (subject.getPath().equals(tp))
					return subject;

				String[] pathElements = getPathElements(tp);
				List<Element> children = subject.getChildren();
				for (int i = 1; i < pathElements.length - 1; i++) {
					children = findChild(children, pathElements[i]).getChildren();
				}
				return (TestFolder) findChild(children, pathElements[pathElements.length - 1]);
			}

			// Returns the first child with exactly this name, or null when none matches.
			private Element findChild(List<Element> children, String string) {
				for (Element ele : children) {
					if (ele.getName().equals(string))
						return ele;
				}
				return null;
			}

			private String[] getPathElements(String tp) {
				// The regex "\\\\" matches one literal backslash.
				return tp.split("\\\\");
			}
		});
		btnRefresh.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));

		final Group grpUploadingCteFile = new Group(container, SWT.NONE);

		grpUploadingCteFile.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1));
		grpUploadingCteFile.setText("File Attachment");

		// Restores the checkbox state saved in an earlier session.
		uploadFile = Activator.getDefault().getDialogSettings().getBoolean(LAST_UPLOAD_STATUS);
		FillLayout uploadLayout = new FillLayout();
		uploadLayout.marginHeight=FILL_LAYOUT_HINT;
		uploadLayout.marginWidth=FILL_LAYOUT_HINT;
		grpUploadingCteFile.setLayout(uploadLayout);

		btnUpload= new Button(grpUploadingCteFile, SWT.CHECK);
		btnUpload.setToolTipText("If checked, the file will be uploaded each time when changes are commited and/or checked out.");
		// Each toggle is written to the dialog settings at once, so the choice survives cancelling
		// the wizard.
		btnUpload.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				uploadFile = ((Button)e.getSource()).getSelection();
				Activator.getDefault().getDialogSettings().put(LAST_UPLOAD_STATUS, uploadFile);
			}
		});

		btnUpload.setText("Attach the TESTONA file to the selected folder");
		btnUpload.setSelection(uploadFile);		
	}	


	@Override
	public void setVisible(boolean visible) {
		// The tree is checked or loaded only once the page is shown, after the login page has set
		// up qcClient.
		super.setVisible(visible);
		if (visible) {
			checkAndUpdateQCTree();
			// initial check: is this page complete?
			setPageComplete(validatePage());
		}
	}

	/**
	 * Check whether we have a new domain, project, server or user - if so, update the QC tree.
	 */
	public void checkAndUpdateQCTree() {
		// The other three fields are assigned together with the domain in updateQCList, so they
		// are compared only when a domain has been recorded.
		if (domainForQcTree != null && 
				(
						!domainForQcTree.equals(qcClient.getDomain())
						||
						!projectForQcTree.equals(qcClient.getProject())
						||
						!serverForQC.equals(qcClient.getServer())
						||
						!userForQC.equals(qcClient.getUserName())
						))
		{
			// Clearing the storage and the last download path makes the branch below fetch the
			// tree from the server for the new login.
			btnRefresh.setEnabled(false);

			qcTreeViewer.getTree().removeAll(); 
			domainForQcTree = null;
			projectForQcTree = null;
			serverForQC = null;
			userForQC = null;
			qcTreeFilled = false;
			wizardElementStorage.setWizardRootElements(null);
			wizardElementStorage.setWizardPathsWithCteFiles(null);
			qcClient.setLastDownloadPath(null);
			isQcTreeUpdateRequired = true;
		}

		if (isQcTreeUpdateRequired) {
			// A non-null download path means a file came from ALM, so the stored tree is reused
			// and expanded toward that folder.
			String lastDownloadPath = qcClient.getLastDownloadPath();
			if (lastDownloadPath != null) {

				if (!qcTreeFilled) {
					rootElements = wizardElementStorage.getWizardRootElements();
					qcPathsWithCteFiles = wizardElementStorage.getWizardPathsWithCteFiles();
					allreadyExpandedTestFolders = qcClient.getAllreadyExpandedTestFolders();
					qcTreeViewer.getTree().setEnabled(true);
					qcTreeViewer.setInput(rootElements);
					qcTreeViewer.refresh();
					qcTreeFilled = true;
					// A file taken from an ALM folder is attached by default. Setting the
					// selection programmatically fires no selection event, so uploadFile is set
					// with it.
					uploadFile = true;
					btnUpload.setSelection(uploadFile);
				}

				// Each path segment is matched by name among the items at the current level; for
				// "Subject/A/B" it matches Subject at the root, then A under it, then B, and B is
				// selected. A segment with no match is skipped and the next one is searched at the
				// same level.
				String[] nodes = getNodesInOrder(lastDownloadPath);

				TreeItem[] tis = qcTreeViewer.getTree().getItems();
				TreeItem ti = null;
				for (int i = 0; i < nodes.length; i++) {
					for (TreeItem treeItem : tis) {
						if (((TestFolder) treeItem.getData()).getName().equals(nodes[i])) {
							((TestFolder) treeItem.getData()).setExpand(true);
							treeItem.setExpanded(true);
							// Refreshing lets the label provider show the open-folder icon that
							// setExpand(true) selects.
							qcTreeViewer.refresh();
							ti = treeItem;
							tis = treeItem.getItems();
							break;
						}
					}
				}
				if (ti != null) {
					qcTreeViewer.getTree().select(ti);
					qcTreeViewer.getTree().showSelection();

				}

			} else {

				try {
					// Reuses stored elements when present; a null or empty store triggers a fetch
					// from the server.
					rootElements = wizardElementStorage.getWizardRootElements();
					allreadyExpandedTestFolders = qcClient.getAllreadyExpandedTestFolders();

					if (rootElements == null) {
						rootElements = new ArrayList<Element>();
						updateQCList(true);
					}
					else if(rootElements.isEmpty()){
						updateQCList(true);
					}

					qcTreeViewer.setInput(rootElements);
					qcTreeViewer.collapseAll();
					// Level 2 shows the root folders and their direct children.
					qcTreeViewer.expandToLevel(2);
					qcTreeViewer.refresh();
					qcTreeFilled = true;
				} catch (QualityCenterException e) {
					Logger.error(e);
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", e.getMessage());
				}

				// restore/enable the UI.
				qcTreeViewer.getTree().setEnabled(true);
				btnRefresh.setEnabled(true);
				qcTreeFilled = true;
			}
		}
		isQcTreeUpdateRequired = false;
	}

	/**
	 * Backslashes are turned into slashes first, so "Subject\A/B" yields [Subject, A, B].
	 */
	private String[] getNodesInOrder(String lastDownloadPath) {
		String[] nodes = null;
		lastDownloadPath = lastDownloadPath.replace("\\", "/");
		nodes = lastDownloadPath.split("/");
		return nodes;
	}

	/**
	 * Start a thread which retrieves the QC tree from the server.
	 * A progress dialog is shown while the QC tree is retrieved.
	 * @throws QualityCenterException
	 */
	private void updateQCList(final boolean loadSecondTier) throws QualityCenterException {
		// The login is recorded before fetching so checkAndUpdateQCTree can later detect a change.
		domainForQcTree = qcClient.getDomain();
		projectForQcTree = qcClient.getProject();
		serverForQC = qcClient.getServer();
		userForQC = qcClient.getUserName();

		// Cleanup the (obsolete) root element list.
		rootElements.clear();
		qcPathsWithCteFiles.clear();

		// With fork set to true, run executes the runnable outside the UI thread and blocks here
		// until it ends; the second true adds a Cancel button.
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
		try {
			dialog.run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask("Getting data from HP ALM (" + qcClient.getServer() + ")", 6);
					try {
						monitor.subTask("Logging in...");
						Thread.sleep(TIMEOUT_QC);
						monitor.worked(1);
						if (!qcClient.isLoggedIn()) {
							qcClient.login();
						}
						
						monitor.subTask("Connecting...");
						Thread.sleep(TIMEOUT_QC);
						monitor.worked(1);
						qcClient.connect();
					
						monitor.subTask("Getting folders...");
						Thread.sleep(TIMEOUT_QC);
						monitor.worked(1);

						// run blocking QC operations in a separate thread
						// in order to allow canceling them anytime
						if (monitor.isCanceled()){
							// Clearing the recorded domain marks the tree as not belonging to any
							// login.
							domainForQcTree = null;
							return;
						}
						// The blocking folder retrieval runs on its own thread, and the loop below
						// polls it so Cancel takes effect between polls.
						Thread t = new QCThreadToRetrieveFolders(qcClient, rootElements, domainForQcTree, allreadyExpandedTestFolders,false);
						t.start();					

						// react on cancel button and check for a live thread
						while (t.isAlive()) {
							if(monitor.isCanceled()){
								t.interrupt();
								// Partial results are dropped so a half-loaded tree is not shown.
								rootElements.clear();
								domainForQcTree = null;
								return;

							}                		
							Thread.sleep(TIMEOUT_QC);
						}

						monitor.subTask("Disconnecting...");
						monitor.worked(1);
						Thread.sleep(TIMEOUT_QC);
						monitor.worked(1);

						qcClient.isLoggedIn();

					} catch (final QualityCenterException e) {
						Logger.error(e);
						// The runnable runs off the UI thread, so the error dialog must be opened
						// through syncExec.
						PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", e.getMessage());
							}
						});
					}
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			Logger.error(e);
			MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", e.getMessage());
		} catch (InterruptedException e) {
			Logger.error(e);
			MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", e.getMessage());
		}

		// The store is updated even after a cancel or error, in which case it receives the cleared
		// list.
		wizardElementStorage.setWizardRootElements(rootElements);		
		wizardElementStorage.setWizardPathsWithCteFiles(qcPathsWithCteFiles);
		qcTreeFilled = true;

	}


	/**
	 * Update the content of the list of this wizard page by contacting the QC server,
	 * unless the given folder has already been expanded.
	 * @throws QualityCenterException
	 */
	private void updateQCList(final TestFolder tf) throws QualityCenterException {

		// tf is used only for this skip check; the fetch itself reloads into rootElements like the
		// other overload, and errors here are only logged, with no dialog.
		if (allreadyExpandedTestFolders != null && allreadyExpandedTestFolders.contains(tf.getPath()))
			return;

		domainForQcTree = qcClient.getDomain();
		projectForQcTree = qcClient.getProject();
		serverForQC = qcClient.getServer();
		userForQC = qcClient.getUserName();

		ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
		try {
			dialog.run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask("Getting data form HP ALM (" + qcClient.getServer() + ")", 6);
					try {
						monitor.subTask("Logging in...");
						Thread.sleep(50);
						monitor.worked(1);
						if (!qcClient.isLoggedIn()) {
							qcClient.login();
						}
						monitor.subTask("Connecting...");
						Thread.sleep(50);
						monitor.worked(1);
						qcClient.connect();
						monitor.subTask("Getting folders...");
						Thread.sleep(50);
						monitor.worked(1);

						// run blocking QC operations in a separate thread
						// in order to allow canceling them anytime
						if (monitor.isCanceled()){
							domainForQcTree = null;
							return;
						}
						Thread t = new QCThreadToRetrieveFolders(qcClient, rootElements, domainForQcTree, allreadyExpandedTestFolders, false);
						t.start();					

						// react on cancel button and check for a live thread
						while (t.isAlive()) {
							if(monitor.isCanceled()){
								t.interrupt();
								rootElements.clear();
								domainForQcTree = null;
								return;

							}                		
							Thread.sleep(TIMEOUT_QC);
						}

						monitor.subTask("Disconnecting...");
						monitor.worked(1);
						Thread.sleep(TIMEOUT_QC);
						monitor.worked(1);

					} catch (QualityCenterException e) {
						Logger.error(e);
					}
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			Logger.error(e);
		} catch (InterruptedException e) {
			Logger.error(e);
		}

		wizardElementStorage.setWizardRootElements(rootElements);		
		wizardElementStorage.setWizardPathsWithCteFiles(qcPathsWithCteFiles);
		// Writes the set back to the client so the next checkAndUpdateQCTree reads the same set.
		qcClient.setAllreadyExpandedTestFolders(allreadyExpandedTestFolders);
		qcTreeFilled = true;
	}

	/**
	 * Complete as soon as any tree item is selected.
	 */
	private boolean validatePage() {
		boolean valid = false;
		if (!qcTreeViewer.getSelection().isEmpty()) {
			valid = true;
		}
		return valid;
	}


	/**
	 * With nothing selected, a new TestFolder named "Subject" is returned instead of null.
	 */
	public TestFolder getQCTarget() {
		if (!qcTreeViewer.getSelection().isEmpty()) {
			IStructuredSelection selection = (IStructuredSelection) qcTreeViewer.getSelection();
			return (TestFolder) selection.getFirstElement();
		}
		else return new TestFolder("Subject", "2");
	}

	/**
	 * Provides the QC elements (a folder tree) to the tree viewer.
	 * @see ITreeContentProvider
	 */
	private class QCListContentProvider implements ITreeContentProvider {
		public void dispose() {
			// NOOP
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// NOOP
		}

		/**
		 * Reads the field at call time, so replacing rootElements and refreshing changes the
		 * roots; a null list gives an empty tree.
		 */
		public Object[] getElements(Object inputElement) {
			if (rootElements == null)
				return new Element[]{};
			return rootElements.toArray();
		}

		public Object[] getChildren(Object parentElement) {
			Element e = (Element) parentElement;                        
			return e.getChildren().toArray();            
		}

		public Object getParent(Object element) {
			Element e = (Element) element;                         
			return e.getParent();         
		}

		/**
		 * Expand arrows come from children already loaded, so folders with no loaded children show
		 * none.
		 */
		public boolean hasChildren(Object element) {            
			Element e = (Element) element;             
			if (e.getChildren().size() > 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * This class handles images and labels for the QC tree dialog.
	 * @see ILabelProvider
	 */
	private class QCTreeLabelProvider implements ILabelProvider {
		/**
		 * One Image per descriptor, created on first use and disposed together in dispose.
		 */
		private Map<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>();

		public String getText(Object element) {
			if (element instanceof TestFolder) {
				TestFolder tf = (TestFolder) element;
				return tf.getName();
			}
			return element.toString();
		}

		public void addListener(ILabelProviderListener listener) {
			//NOOP
		}

		public void dispose() {
			for (Image i : imageCache.values())
				i.dispose();
			imageCache.clear();
		}

		public boolean isLabelProperty(Object element, String property) {
			return true;
		}

		public void removeListener(ILabelProviderListener listener) {
			//NOOP
		}

		/**
		 * Expanded TestFolders get the open-folder icon; all other elements get the closed one.
		 */
		public Image getImage(Object element) {
			Path path = new Path("icons//folder.gif");
			if (element instanceof TestFolder) {
				TestFolder tf = (TestFolder) element;
				if(tf.isExpand()){
					path = new Path("icons//folder-open.gif");
				}
			}

			Activator.getImageDescriptor(path.toOSString());
			ImageDescriptor descriptor = Activator.getImageDescriptor(path.toOSString());
			Image image = imageCache.get(descriptor);
			if (image == null) {
				image = descriptor.createImage();
				imageCache.put(descriptor, image);
			}
			return image;
		}
	}

	/**
	 * Reflects the checkbox, including the true value forced when a stored tree is restored.
	 */
	public boolean isUploadFile() {
		return uploadFile;
	}
}
