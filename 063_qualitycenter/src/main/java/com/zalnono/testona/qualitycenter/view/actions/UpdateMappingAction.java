/*
 * Lets the user redefine the attribute mapping of the current synchronization participant through
 * a wizard. After the wizard finishes, the new mapping goes into the Testona provider, the QC
 * provider and a fresh diff creator, and the user may start a synchronization at once. The QC
 * password is checked before the wizard opens; if that check fails, the client's domain and
 * password are cleared and the action stops.
 */
package com.zalnono.testona.qualitycenter.view.actions;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.model.QCAttributeMapper;
import com.zalnono.testona.qualitycenter.model.QCAttributeNameMapper;
import com.zalnono.testona.qualitycenter.model.QCTestElementProvider;
import com.zalnono.testona.qualitycenter.model.TestonaQCElementDiffCreator;
import com.zalnono.testona.qualitycenter.model.TestonaTestElementProvider;
import com.zalnono.testona.qualitycenter.util.QCTestElementProviderHelper;
import com.zalnono.testona.qualitycenter.util.SecureStorageUtil;
import com.zalnono.testona.qualitycenter.view.AttributeMappingWizard;
import com.zalnono.testona.qualitycenter.view.QCSynchronizationView;
import com.zalnono.testona.qualitycenter.view.TestonaQCSynchronizationParticipant;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class UpdateMappingAction extends Action {

	public UpdateMappingAction() {
		super("Update Mapping", Activator.getImageDescriptor("/icons/obj16/mapping.gif"));

	}

	@Override
	public void run() {
		TestonaQCSynchronizationParticipant currentParticipant = QCSynchronizationView.getView().getCurrentParticipant();
		if (currentParticipant != null) {
			TestonaTestElementProvider testonaTestElementProvider = currentParticipant.getTestonaTestElementProvider();
			QCTestElementProvider qcElementProvider = currentParticipant.getQcElementProvider();
			// The wizard is given the participant's QC client; the dialog is only built here and
			// is not opened until the password check below passes.
			AttributeMappingWizard wizard = new AttributeMappingWizard(qcElementProvider.getQcClient());
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard);
			dialog.setHelpAvailable(true);

			QCClient qcClient = currentParticipant.getQcElementProvider().getQcClient();
			// The secure-storage check runs only when the client holds no password; a client that
			// already has one goes straight to the wizard.
			if (qcClient.getPassword() == null && !SecureStorageUtil.validateQCPassword(qcClient)) {

				qcClient.setDomain(null);
				qcClient.setPassword(null);

				return;
			}

			// Any return code other than CANCEL is treated as a finished wizard.
			if (dialog.open() != Dialog.CANCEL) {
				QCAttributeMapper attributeMapper = wizard.getAttributeMapper();
				QCAttributeNameMapper attributeNameMapper = wizard.getAttributeNameMapper();

				// All three consumers receive the same mapper instance, so the Testona side, the
				// QC side and the diff compare attributes the same way.
				testonaTestElementProvider.setMapper(attributeMapper);

				QCTestElementProviderHelper.updateQCTestElementProviderMappings(qcElementProvider,
						attributeMapper, attributeNameMapper);

				// The diff creator is replaced rather than updated, so later comparisons use only
				// the new mapping.
				currentParticipant.setDiffCreator(new TestonaQCElementDiffCreator(attributeMapper));

				boolean runSync = MessageDialog.openQuestion(QCSynchronizationView.getView().getViewSite().getShell(), "Synchronization", "Do you want to run a synchronization now?");
				if (runSync) {
					// The synchronization runs only if the user answers yes; otherwise the new
					// mapping takes effect at the next synchronization.
					currentParticipant.run();
				}
			}
		}

	}

}
