/*
 * Guides the user through four pages, covering server login, the local editor target, the remote
 * test folder and the attribute mapping, and on finish turns those choices into a running
 * synchronization. performFinish builds a local and a remote element provider from the chosen
 * editor, client, folder and mapping. It wires them into an ElementSynchronizer with a diff
 * creator and a listener, and wraps all of that in a participant. That participant is registered
 * under the editor's file path, the synchronization view is shown and the participant is run.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.synchronization.synchronizer.ElementDiffCreator;
import com.zalnono.synchronization.synchronizer.ElementSynchronizer;
import com.zalnono.synchronization.synchronizer.SynchronizationListener;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.synchronization.view.model.SynchronizeSchedulingRule;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.QCAttributeMapper;
import com.zalnono.testona.qualitycenter.model.QCAttributeNameMapper;
import com.zalnono.testona.qualitycenter.model.QCTestElementProvider;
import com.zalnono.testona.qualitycenter.model.TestFolder;
import com.zalnono.testona.qualitycenter.model.TestonaQCElementDiffCreator;
import com.zalnono.testona.qualitycenter.model.TestonaTestElementProvider;
import com.zalnono.testona.qualitycenter.util.QCTestElementProviderHelper;
import com.zalnono.testona.qualitycenter.util.WizardElementStorage;
import com.zalnono.testona.qualitycenter.view.login.QCLoginWizardPage;
import com.zalnono.testona.qualitycenter.view.login.SelectQCSyncTargetPage;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;

import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TestonaQCSynchronizationWizard extends Wizard {

	private QCLoginWizardPage loginPage;
	private SelectTestonaSyncTargetPage selectTestonaTargetPage;
	private SelectQCSyncTargetPage selectQCTargetPage;
	private AttributeMappingPage attributeMappingPage;

	/**
	 * Makes the wizard dialog reserve a progress monitor area for long-running work.
	 */
	public TestonaQCSynchronizationWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle("HP ALM Synchronization");
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		Image image = Activator.getDefault().getImageRegistry().get("title");
		// The shell can still be null here, and the registry returns null if no image is
		// registered under "title".
		if (getShell() != null) {
			getShell().setImage(image);
		}
	}

	@Override
	public void addPages() {
		// One QCClient, taken from the login page, and one WizardElementStorage are shared by both
		// target pages, so the later pages use the login made on the first one. The mapping page
		// also reads from the editor target page. Pages are shown in the order they are added.
		loginPage = new QCLoginWizardPage("HP ALM Login");
		QCClient qcc = loginPage.getQCClient();
		WizardElementStorage wes = new WizardElementStorage();
		selectTestonaTargetPage = new SelectTestonaSyncTargetPage(qcc, wes);
		selectQCTargetPage = new SelectQCSyncTargetPage(qcc, wes);
		attributeMappingPage = new AttributeMappingPage(selectTestonaTargetPage, qcc);
		addPage(loginPage);
		addPage(selectTestonaTargetPage);
		addPage(selectQCTargetPage);
		addPage(attributeMappingPage);
	}

	@Override
	public boolean performFinish() {
		TestonaObject cteObj = null; // the Testona Object to work with
		QCClient qcClient = loginPage.getQCClient();
		// The page's index is applied to a fresh list of open editors, so it selects the intended
		// editor only while that list keeps the order and size the page saw.
		int index = selectTestonaTargetPage.getSelectedTestonaEditorSelectionIndex();
		ArrayList<ITestonaEditor> editors = (ArrayList<ITestonaEditor>) EditorHelper
				.getAllOpenTestonaEditors();
		ITestonaEditor selectedEditor = editors.get(index);
		cteObj = selectedEditor.getTestonaObject();
		// Set focus on the currently selected editor
		EditorHelper.setFocus(selectedEditor);

		TestFolder qcTarget = selectQCTargetPage.getQCTarget();
		boolean uploadFile = selectQCTargetPage.isUploadFile();
		if (cteObj != null) {
			// Storing the mapping inside a RecordingCommand makes the model change run through the
			// editor's editing domain and its command stack. It runs before the mapper and name
			// mapper are read below.
			ModelHelper.executeEMFCommand(selectedEditor.getEditingDomain(), new RecordingCommand(
					selectedEditor.getEditingDomain(), "Change HP ALM Attribute Mapping") {
				@Override
				protected void doExecute() {
					attributeMappingPage.storeMapping();
				}
			});
			QCAttributeMapper attributeMapper = attributeMappingPage.getAttributeMapper();
			QCAttributeNameMapper attributeNameMapper = attributeMappingPage.getAttributeNameMapper();
			TestonaTestElementProvider localElementProvider = new TestonaTestElementProvider(
					editors.get(index), qcClient, attributeMappingPage.getMappingType(),
					attributeMappingPage.getLookupListFields());
			localElementProvider.setMapper(attributeMapper);
			QCTestElementProvider remoteElementProvider = new QCTestElementProvider(qcClient,
					qcTarget, attributeMappingPage.getMappingType(),
					attributeMappingPage.getLookupListFields(), localElementProvider,
					attributeMappingPage.getMandatoryFields());
			QCTestElementProviderHelper.updateQCTestElementProviderMappings(remoteElementProvider,
					attributeMapper, attributeNameMapper);
			ElementDiffCreator diffCreator = new TestonaQCElementDiffCreator(
					localElementProvider.getMapper());
			SynchronizationListener qcSynchronizationListener = new QCSynchronizationListener(
					selectedEditor, qcClient, qcTarget, uploadFile);
			Synchronizer synchronizer = new ElementSynchronizer(localElementProvider,
					remoteElementProvider);
			synchronizer.addSynchronizationListener(qcSynchronizationListener);
			TestonaQCSynchronizationParticipant participant = new TestonaQCSynchronizationParticipant();
			participant.init(synchronizer, diffCreator, uploadFile);
			SynchronizationParticipantRegistry.getInstance().putParticipant(
					EditorHelper.getFullFileName(selectedEditor), participant);
			try {
				// show the view after putting the sync participant into the
				// registry
				QCSynchronizationView view = (QCSynchronizationView) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage()
						.showView("com.zalnono.testona.qualitycenter.view");
				view.partActivated(selectedEditor);
			} catch (PartInitException e) {
				Logger.error(e);
			}
			// Runs only after the participant is registered, its listeners notified and the view
			// shown; returning true then lets the wizard close.
			participant.run();
			return true;
		}

		// Returning false keeps the wizard open when the selected editor has no object.
		return false;
	}

	/**
	 * Scans every job the job manager knows and reports true if any is scheduled with the shared
	 * synchronization rule instance, compared by identity.
	 */
	private boolean otherSyncJobsRunning() {
		IJobManager jobMan = Job.getJobManager();
		for (Job job : jobMan.find(null)) {
			if (job.getRule() == SynchronizeSchedulingRule.INSTANCE) {
				return true;
			}
		}
		return false;
	}
}
