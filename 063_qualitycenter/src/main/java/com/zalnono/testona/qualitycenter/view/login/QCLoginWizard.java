/*
 * Single-page wizard that gathers HP ALM login data and returns a QC client. A client passed to
 * the constructor is handed to the page when the pages are built. On finish, the page's client
 * becomes the result, which is read with getQCClient after the dialog closes.
 */
package com.zalnono.testona.qualitycenter.view.login;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.testona.qualitycenter.Activator;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

public class QCLoginWizard extends Wizard{

	private QCLoginWizardPage loginPage;
	private QCClient qcClient;

	@Override
	public void addPages() {
		// addPages runs when the dialog builds its pages, after construction, so a client set in
		// the constructor decides which page constructor is used.
		if (qcClient != null) {
			loginPage = new QCLoginWizardPage("HP ALM Login", qcClient);
		} else {
			 loginPage = new QCLoginWizardPage("HP ALM Login");
		}
		addPage(loginPage);

	}

	public QCLoginWizard() {
		super();
		setNeedsProgressMonitor(true);
		setWindowTitle("HP ALM Login");
	}

	public QCLoginWizard(final QCClient qcClient) {
		this();
		this.qcClient = qcClient;
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		this.getShell().setImage(Activator.getDefault().getImageRegistry().get("title"));
	}

	@Override
	public boolean performFinish() {
		// Finish always succeeds and replaces any client given to the constructor with the one the
		// page returns.
		qcClient = loginPage.getQCClient();
		return true;
	}

	public QCClient getQCClient() {
		return qcClient;
	}
}
