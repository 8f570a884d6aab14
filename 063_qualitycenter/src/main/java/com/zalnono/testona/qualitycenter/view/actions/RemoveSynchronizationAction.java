/*
 * Toolbar action that removes the synchronization shown in the QC synchronization view from the
 * shared participant registry after the user confirms. The registry entry is found by the full
 * file name of the participant's editor. When the view has no current participant, nothing
 * happens.
 */
package com.zalnono.testona.qualitycenter.view.actions;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.view.QCSynchronizationView;
import com.zalnono.testona.qualitycenter.view.SynchronizationParticipantRegistry;
import com.zalnono.testona.qualitycenter.view.TestonaQCSynchronizationParticipant;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class RemoveSynchronizationAction extends Action {

	public RemoveSynchronizationAction() {
		super("Remove Synchronization", Activator.getImageDescriptor("/icons/dlcl16/rem.gif"));

	}

	@Override
	public void run() {
		TestonaQCSynchronizationParticipant currentParticipant = QCSynchronizationView.getView().getCurrentParticipant();
		if (currentParticipant != null) {
			// Cancelling the confirmation returns before the registry is touched, so the
			// participant stays registered.
			boolean confirm = MessageDialog.openConfirm(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Remove Synchronization", "Are you sure?");
			if (!confirm) {
				return;
			}
			ITestonaEditor testonaEditor = currentParticipant.getTestonaTestElementProvider().getTestonaEditor();
			// The registry is keyed by the editor's full file name, so the same helper must be
			// used here as when the participant was added.
			SynchronizationParticipantRegistry.getInstance().removeParticipant(EditorHelper.getFullFileName(testonaEditor));
		}
	}

}
