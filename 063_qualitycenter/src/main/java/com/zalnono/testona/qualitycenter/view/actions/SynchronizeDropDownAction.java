/*
 * Toolbar drop-down for HP ALM synchronization. A click, and the menu entries, look up the view's
 * current participant each time. With a participant, the click re-runs it after the stored
 * password is checked; without one, it opens the synchronization wizard. The action is its own
 * menu creator: `getMenu` rebuilds the one menu it holds, enabling the Synchronize entry only
 * while a participant exists, and `dispose` releases that menu.
 */
package com.zalnono.testona.qualitycenter.view.actions;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.util.SecureStorageUtil;
import com.zalnono.testona.qualitycenter.view.Images;
import com.zalnono.testona.qualitycenter.view.QCSynchronizationView;
import com.zalnono.testona.qualitycenter.view.TestonaQCSynchronizationParticipant;
import com.zalnono.testona.qualitycenter.view.TestonaQCSynchronizationWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;

/**
 * The Synchronize button of the view: it compares the file of the active editor with its HP ALM
 * test folder again, or, for a file that is not synchronized yet, opens the synchronization wizard.
 * Its drop-down offers both.
 */
public class SynchronizeDropDownAction extends Action implements IMenuCreator {

	/**
	 * The menu built by the latest `getMenu` call, or null before the first call and after
	 * `dispose`.
	 */
	private Menu menu;

	/**
	 * The participant is looked up again on run, since the view's current participant can change
	 * after the menu was built.
	 */
	private final Action synchronizeAction = new Action("Synchronize") {
		@Override
		public void run() {
			TestonaQCSynchronizationParticipant participant = QCSynchronizationView.getView().getCurrentParticipant();
			if (participant != null) {
				synchronize(participant);
			}
		}
	};

	/**
	 * Always opens the wizard, even when a participant exists, so a new synchronization can be set
	 * up.
	 */
	private final Action newSynchronizationAction = new Action("New Synchronization...") {
		@Override
		public void run() {
			openWizard();
		}
	};

	public SynchronizeDropDownAction() {
		// As a drop-down, the button gets an arrow whose menu comes from `getMenu`, because
		// `setMenuCreator(this)` registers this action as the menu creator.
		super("Synchronize", IAction.AS_DROP_DOWN_MENU);
		setImageDescriptor(Activator.getImageDescriptor(Images.SYNC));
		setToolTipText("Synchronize with HP ALM");
		setMenuCreator(this);
	}

	@Override
	public void run() {
		TestonaQCSynchronizationParticipant participant = QCSynchronizationView.getView().getCurrentParticipant();
		if (participant == null) {
			openWizard();
		} else {
			synchronize(participant);
		}
	}

	/**
	 * Reads both trees again, after the password was restored or asked for as the upload does.
	 */
	private void synchronize(TestonaQCSynchronizationParticipant participant) {
		// If the password check fails, the client's domain and password are cleared and the
		// participant is not run, so a later attempt does not reuse them.
		QCClient qcClient = participant.getQcElementProvider().getQcClient();
		if (!SecureStorageUtil.validateQCPassword(qcClient)) {
			qcClient.setDomain(null);
			qcClient.setPassword(null);
			return;
		}
		participant.run();
	}

	private void openWizard() {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
				new TestonaQCSynchronizationWizard());
		dialog.setHelpAvailable(true);
		dialog.open();
	}

	@Override
	public Menu getMenu(Control parent) {
		// The previous menu is disposed first, so opening the drop-down repeatedly keeps only one
		// live menu.
		dispose();
		menu = new Menu(parent);
		// The enabled state is set each time the menu opens, because it depends on the participant
		// at that moment.
		synchronizeAction.setEnabled(QCSynchronizationView.getView().getCurrentParticipant() != null);
		// An index of -1 appends each entry, so Synchronize comes first and New Synchronization
		// second.
		new ActionContributionItem(synchronizeAction).fill(menu, -1);
		new ActionContributionItem(newSynchronizationAction).fill(menu, -1);
		return menu;
	}

	@Override
	public Menu getMenu(Menu parent) {
		// Only the control form is given a menu; as a cascade inside another menu this action
		// offers none.
		return null;
	}

	@Override
	public void dispose() {
		// The null check lets `dispose` run before any menu exists, and more than once.
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
	}
}
