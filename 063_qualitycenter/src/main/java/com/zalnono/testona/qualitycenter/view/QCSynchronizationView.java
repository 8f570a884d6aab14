/*
 * Shows one page per open editor that has a registered synchronization participant, and a shared
 * message page otherwise. The constructor restores participants from the registry singleton and
 * listens to it. `dispose` unregisters and stores them. `doCreatePage` wires restored participants
 * on first use into an `ElementSynchronizer` with a `QCSynchronizationListener`. Participant
 * events close the affected editor's page so it is rebuilt on the next activation. Toolbar actions
 * are enabled from the current participant, and the content description shows its domain, project
 * and target. When `Activator.licenseCheckFailed` is set, participants and actions are never
 * created and the other methods skip their work.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.synchronization.synchronizer.ElementDiffCreator;
import com.zalnono.synchronization.synchronizer.ElementSynchronizer;
import com.zalnono.synchronization.synchronizer.SynchronizationListener;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.QCTestElementProvider;
import com.zalnono.testona.qualitycenter.model.TestonaQCElementDiffCreator;
import com.zalnono.testona.qualitycenter.model.TestonaTestElementProvider;
import com.zalnono.testona.qualitycenter.view.actions.RemoveSynchronizationAction;
import com.zalnono.testona.qualitycenter.view.actions.SynchronizeDropDownAction;
import com.zalnono.testona.qualitycenter.view.actions.UpdateMappingAction;
import com.zalnono.testona.qualitycenter.view.actions.UploadFileAction;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * This view shows the synchronization data and provides actions to interact
 * with.
 * 
 */
public class QCSynchronizationView extends PageBookView implements ParticipantListener {

	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String VIEW_ID = "com.zalnono.testona.qualitycenter.view"; //$NON-NLS-1$

	/**
	 * Stays null when the license check failed, so every use sits behind that flag.
	 */
	private SynchronizationParticipantRegistry participantManager;

	private SynchronizeDropDownAction synchronizeAction;
	private UploadFileAction uploadFileAction;
	private RemoveSynchronizationAction removeAction;
	private UpdateMappingAction updateMappingAction;

	/**
	 * The constructor.
	 */
	public QCSynchronizationView() {
		if (!Activator.licenseCheckFailed) {
			participantManager = SynchronizationParticipantRegistry.getInstance();
			participantManager.restoreParticipants();
			participantManager.addParticipantListener(this);
		}
	}

	/**
	 * Returns null when there is no active window or page, or when the view is not open in that
	 * page.
	 */
	public static QCSynchronizationView getView() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null) {
				IWorkbenchPage page = window.getActivePage();
				if (page != null) {
					return (QCSynchronizationView) page.findView(QCSynchronizationView.VIEW_ID);
				}
			}
		}
		return null;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// The page book is created either way. On license failure a label is added and the actions
		// stay null, which is why `updateActions` checks the flag.
		super.createPartControl(parent);
		if (Activator.licenseCheckFailed) {
			Label label = new Label(parent, SWT.NONE);
			label.setText("No valid license for this feature.");
			return;
		}
		createActions();
		contributeToActionBars();

		// The view can open while an editor is already active; activating it here builds that
		// editor's page.
		ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
		if (activeTestonaEditor != null) {
			partActivated(activeTestonaEditor);
		}

		updateActions();

	}

	private void createActions() {
		synchronizeAction = new SynchronizeDropDownAction();
		uploadFileAction = new UploadFileAction();
		removeAction = new RemoveSynchronizationAction();
		updateMappingAction = new UpdateMappingAction();
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(removeAction);

	}

	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(synchronizeAction);
		manager.add(uploadFileAction);
		manager.add(updateMappingAction);
	}

	/**
	 * Used to instantiate a message page, as required by this class.
	 */
	@Override
	protected IPage createDefaultPage(PageBook book) {
		// `initPage` must run before `createControl` so the page has its site; no message text is
		// set.
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(getPageBook());
		return page;
	}

	/**
	 * Restored participants come without a synchronizer. This builds a diff creator from the local
	 * mapper and a listener bound to this editor, the client, the sync target and the upload flag.
	 * It then registers the listener on a local/remote `ElementSynchronizer` and hands everything
	 * to `participant.init`.
	 */
	private void initializeRestoredParticipant(TestonaQCSynchronizationParticipant participant, ITestonaEditor editor) {
		TestonaTestElementProvider localElementProvider = participant.getTestonaTestElementProvider();
		QCTestElementProvider remoteElementProvider = participant.getQcElementProvider();

		ElementDiffCreator diffCreator = new TestonaQCElementDiffCreator(localElementProvider.getMapper());

		SynchronizationListener qcSynchronizationListener = new QCSynchronizationListener(
				editor, remoteElementProvider.getQcClient(), remoteElementProvider.getSyncTarget(),
				participant.isUploadFile());
		Synchronizer synchronizer = new ElementSynchronizer(localElementProvider, remoteElementProvider);
		synchronizer.addSynchronizationListener(qcSynchronizationListener);

		participant.init(synchronizer, diffCreator, participant.isUploadFile());
	}

	/**
	 * Returns a new <code>PageRec</code> holding the page and part provided in
	 * the part. This page record should have all its controls created.
	 */
	@Override
	protected PageRec doCreatePage(IWorkbenchPart part) {
		// The cast holds because `isImportant` admits only `ITestonaEditor` parts, and the page
		// book view creates pages only for important parts.
		ITestonaEditor editor = (ITestonaEditor) part;
		String fileName = EditorHelper.getFullFileName(editor);
		// Participants are looked up by the editor's full file name.
		TestonaQCSynchronizationParticipant participant = participantManager.getParticipant(fileName);

		if (participant == null) {
			// Editors without a participant all share the default message page.
			return getPageRec(getDefaultPage());
		}

		if (!participant.isInitialized()) {
			initializeRestoredParticipant(participant, editor);
		}

		TestonaTestElementProvider testonaTestElementProvider = participant.getTestonaTestElementProvider();
		if (testonaTestElementProvider != null) {
			// Binds the provider to this editor instance; `partClosed` clears it again.
			testonaTestElementProvider.setTestonaEditor(editor);
		}

		IPageBookViewPage page = participant.createPage();
		initPage(page);
		page.createControl(getPageBook());

		updateActions();

		return new PageRec(part, page);
	}

	public TestonaQCSynchronizationParticipant getCurrentParticipant() {
		// Null when no editor currently contributes a page, such as while the default page is
		// shown with no part.
		ITestonaEditor editor = (ITestonaEditor) getCurrentContributingPart();
		if (editor != null) {
			String fileName = EditorHelper.getFullFileName(editor);
			TestonaQCSynchronizationParticipant participant = participantManager.getParticipant(fileName);
			return participant;
		}
		return null;
	}

	/**
	 * Disposes the given page.
	 */
	@Override
	protected void doDestroyPage(IWorkbenchPart part, PageRec pageRecord) {
		IPage page = pageRecord.page;
		page.dispose();
		pageRecord.dispose();
	}

	/**
	 * This view has no active editor to start with. An editor must be opened to
	 * see the view.
	 */
	@Override
	protected IWorkbenchPart getBootstrapPart() {
		// No bootstrap part, so nothing is shown until an editor is activated.
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (!Activator.licenseCheckFailed) {
			participantManager.removeParticipantListener(this);
			// Persists participants so the constructor of a later view can restore them.
			participantManager.storeParticipants();
		}
	}

	/**
	 * Only TESTONA editors contribute pages to this view.
	 */
	@Override
	protected boolean isImportant(IWorkbenchPart part) {
		if (Activator.licenseCheckFailed) {
			return false;
		}
		return part instanceof ITestonaEditor;
	}

	private void updateActions() {
		if (!Activator.licenseCheckFailed) {
			// Synchronize is always enabled. Upload also needs a remote provider, while remove and
			// mapping only need a participant. Each `getCurrentParticipant` call repeats the
			// lookup.
			synchronizeAction.setEnabled(true);
			uploadFileAction.setEnabled(getCurrentParticipant() != null
					&& getCurrentParticipant().getQcElementProvider() != null);
			removeAction.setEnabled(getCurrentParticipant() != null);
			updateMappingAction.setEnabled(getCurrentParticipant() != null);
		}
	}

	@Override
	public void participantAdded(TestonaQCSynchronizationParticipant participant) {
		// Calls `super.partClosed` directly, skipping this class's override, so the page record is
		// dropped without clearing the provider's editor. The page is rebuilt with the new
		// participant state when the editor next becomes active.
		removePage(participant);
		updateActions();
	}

	@Override
	public void participantRemoved(TestonaQCSynchronizationParticipant participant) {
		removePage(participant);
		updateActions();
	}

	private void removePage(TestonaQCSynchronizationParticipant participant) {
		TestonaTestElementProvider elementProvider = participant.getTestonaTestElementProvider();
		if (elementProvider != null) {
			ITestonaEditor editor = elementProvider.getTestonaEditor();
			super.partClosed(editor);
		}
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		// The page is closed first. After that, a registered participant's provider loses its
		// editor, and if no part is left the description is cleared.
		super.partClosed(part);
		if (part instanceof ITestonaEditor && !Activator.licenseCheckFailed) {
			ITestonaEditor editor = (ITestonaEditor) part;
			String fileName = EditorHelper.getFullFileName(editor);
			TestonaQCSynchronizationParticipant participant = participantManager.getParticipant(fileName);
			if (participant == null) {
				return;
			}

			TestonaTestElementProvider testonaTestElementProvider = participant.getTestonaTestElementProvider();
			if (testonaTestElementProvider != null) {
				testonaTestElementProvider.setTestonaEditor(null);
			}

			if (getCurrentContributingPart() == null) {
				setContentDescription("");
			}
		}
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		// The superclass switches pages before the actions and description are refreshed for the
		// new part.
		super.partActivated(part);
		if (part instanceof ITestonaEditor && !Activator.licenseCheckFailed) {
			updateActions();
			TestonaQCSynchronizationParticipant currentParticipant = getCurrentParticipant();
			if (currentParticipant != null) {
				QCTestElementProvider qcElementProvider = currentParticipant.getQcElementProvider();
				QCClient client = qcElementProvider.getQcClient();
				String domain = client.getDomain();
				String project = client.getProject();
				// For example, domain "D", project "P" and target path "Root/Suite" give "D - P -
				// Root/Suite".
				setContentDescription(domain + " - " + project + " - " + qcElementProvider.getSyncTarget().getPath());
			} else {
				setContentDescription("");
			}
		}
	}

}
